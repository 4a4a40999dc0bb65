/*
 * Drives the legacy android.hardware.Camera. Open either restores the settings Close saved or
 * picks preview size, frame rate and picture size itself, then allocates preview buffers and
 * starts preview once the surface exists. Surface callbacks attach and detach the preview display.
 * Each non-empty preview frame is wrapped in an Image and sent to the activity's GL view, and its
 * buffer returns to the camera through OnTaskComplete. Take autofocuses and captures a JPEG, which
 * onPictureTaken decodes and converts through the GL view when enough heap remains, before
 * restarting the camera with Close then Open; the camera handle, surfaceCreated, takePicture and
 * the brightness gain are shared across these paths.
 */
package com.drameto.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import myutils.Logger;

public class MyCamera implements SurfaceHolder.Callback, Camera.PictureCallback,
        Camera.PreviewCallback, Camera.AutoFocusCallback {
    private static final String TAG = "MyCamera";

    public static final String PICTURE_PREFIX = "NVC_";

    /**
     * These are per-channel weights applied to luminance in convertYUV420_NVGrayscaleRGB8: green
     * keeps full strength while red and blue are scaled down.
     */
    public static final float RED_SCALE = 0.3f;
    public static final float GREEN_SCALE = 1.0f;
    public static final float BLUE_SCALE = 0.5f;

    /**
     * This is the largest gain SetBrightness adds, so a slider value of 1 gives brightness 11.
     */
    private static final float MAX_BRIGHTNESS = 10.0f;
    /**
     * Take compares this against elapsed milliseconds divided by 1000 with integer division, so
     * part-seconds are dropped.
     */
    private static final int MAX_PICTURE_DELAY = 30; // seconds
    private static final boolean USE_BUFFERS = true;
    private static final boolean USE_GL = true;
    /**
     * With buffered callbacks a frame is delivered only into a queued buffer, so at most this many
     * frames are out at once.
     */
    private static final int PREVIEW_BUFFERS = 3;

    private final MainActivity activity;
    private final SurfaceView preview;
    private final SurfaceHolder surfaceHolder;
    private final MySurfaceView customPreview;
    private final MemManager memMngr;

    private Camera camera;
    /**
     * Close fills this with the flattened parameters; Open applies them once, clears the field,
     * and skips its own setup when they apply.
     */
    private String savedCameraParams = null;
    private long lastUpdate = 0;
    private long lastPictureTaken = 0;
    private boolean surfaceCreated = false;
    /**
     * Take sets this before autofocus, and Open or a failed capture in onAutoFocus clears it;
     * while it is set, Take refuses new captures within the delay.
     */
    private boolean takePicture = false;
    /**
     * This gain is applied to preview frames and saved pictures; the default 1.5 equals
     * SetBrightness(0.05).
     */
    private float brightness = 1.5f;
    /**
     * Open derives this from the chosen picture size, and onPictureTaken needs this many bytes of
     * heap growth before it converts.
     */
    private long requiredPictureSize = 0;
    private int previewWidth = 0;
    private int previewHeight = 0;

    /**
     * Open allocates these and queues them to the camera; Close sets them to null.
     */
    private final byte[][] previewBuffers = new byte[PREVIEW_BUFFERS][];

    public MyCamera(MainActivity _activity, SurfaceView view, MySurfaceView customView) {
        activity = _activity;

        memMngr = null;

        preview = view;

        customPreview = null;

        // Registering this object makes surfaceCreated, surfaceChanged and surfaceDestroyed drive
        // the preview; push buffers is the legacy surface type used for camera preview.
        surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * This gives a finished frame's source array back to the camera queue so later frames can be
     * delivered into it; it is skipped while the camera is closed.
     */
    public void OnTaskComplete(Image img) {
        if (camera != null)
            camera.addCallbackBuffer(img.src);

        lastUpdate = System.currentTimeMillis();
    }

    /**
     * Gives how far the heap can still grow: maxMemory minus totalMemory, where totalMemory is the
     * heap already reserved, free part included.
     */
    private final long GetAvailableMemSize() {
        final Runtime runtime = Runtime.getRuntime();
        final long maxMemory = runtime.maxMemory();
        final long usedMemory = runtime.totalMemory();
        return maxMemory - usedMemory;
    }

    /**
     * Caps picture area in pixels at a twelfth of the maximum heap and never above 5,500,000; for
     * example, a 32 MiB heap gives 33,554,432 / 12 = 2,796,202.
     */
    private static final long GetPictureSizeForTotalMem() {
        final Runtime runtime = Runtime.getRuntime();
        final long maxMemory = runtime.maxMemory();

        return Math.min(5500000, maxMemory / 12);
    }

    /**
     * Does nothing while a camera is already open. If Camera.open fails, it returns early with the
     * camera still null; each failed setParameters is logged and the later steps go on with what
     * the camera accepted.
     */
    public void Open() {
        try {
            if (camera == null) {
                try {
                    camera = Camera.open();
                } catch (Exception e) {
                    Logger.OnCatchException(TAG, e);
                    return;
                }

                boolean restoredCameraParams = false;
                if (savedCameraParams != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    // When the saved parameters apply, they replace all three setup blocks below,
                    // so preview size, frame rate and picture size stay as they were at Close.
                    parameters.unflatten(savedCameraParams);
                    restoredCameraParams = true;
                    savedCameraParams = null;

                    try {
                        camera.setParameters(parameters);
                        Logger.I(TAG, "camera params restored");
                    } catch (Exception e) {
                        Logger.OnCatchException(TAG, e);
                        restoredCameraParams = false;
                    }
                }

                if (!restoredCameraParams) {
                    Camera.Parameters parameters = camera.getParameters();

                    DisplayMetrics metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                    // The display size goes in raw, and ChooseResolution orders it as landscape
                    // before matching.
                    int[] resolution = ChooseResolution(metrics.widthPixels, metrics.heightPixels);
                    parameters.setPreviewSize(resolution[0], resolution[1]);
                    Logger.I(TAG, "preview size: " + resolution[0] + "x" + resolution[1]);

                    try {
                        camera.setParameters(parameters);
                    } catch (Exception e) {
                        Logger.OnCatchException(TAG, e);
                    }

                    // The size is read back because the camera may not have taken the requested
                    // one.
                    parameters = camera.getParameters();
                    previewWidth = parameters.getPreviewSize().width;
                    previewHeight = parameters.getPreviewSize().height;
                }

                if (!restoredCameraParams) {
                    // Rates are in thousandths of a frame per second, so 30000 asks for 30 fps.
                    int[] fpsRange = GetNearFpsRange(30000);

                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);

                    parameters.setExposureCompensation(0);
                    parameters.setSceneMode("auto");
                    parameters.setWhiteBalance("auto");

                    Logger.I(TAG, "exposure min/max: " +
                            parameters.getMinExposureCompensation() + " / " +
                            parameters.getMaxExposureCompensation());

                    try {
                        camera.setParameters(parameters);
                    } catch (Exception e) {
                        Logger.OnCatchException(TAG, e);
                    }

                    // This overwrites fpsRange with the range the camera actually applied, for the
                    // log line.
                    camera.getParameters().getPreviewFpsRange(fpsRange);
                    Logger.I(TAG, "camera preview fps: " + fpsRange[0] + " - " + fpsRange[1]);
                }

                if (!restoredCameraParams) {
                    //Set optimal picture size

                    Camera.Parameters parameters = camera.getParameters();

                    List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();

                    int[] chosenResolution = {0, 0};
                    int chosenResDiff = 0;

                    final long maxPictureSize = GetPictureSizeForTotalMem();

                    // The loop keeps the size with the largest width plus height among those whose
                    // area fits the cap. With 2592x1944 and 3264x2448 and a cap of 5,500,000,
                    // 3264x2448 (7,990,272 pixels) is skipped and 2592x1944 is kept; if no size
                    // fits, 0x0 is requested.
                    for (int i = 0; i < supportedPictureSizes.size(); i++) {
                        Camera.Size s = supportedPictureSizes.get(i);

                        if (s.width * s.height > maxPictureSize)
                            continue;

                        int diff = Math.abs(s.width + s.height);
                        if (diff > chosenResDiff) {
                            chosenResolution[0] = s.width;
                            chosenResolution[1] = s.height;
                            chosenResDiff = diff;
                        }
                    }

                    // For example, 2592x1944 gives 5,038,848 * 4 * 5 / 4 = 25,194,240 bytes; the
                    // area cap keeps the intermediate product within int range.
                    requiredPictureSize = chosenResolution[0] * chosenResolution[1] * 4 * 5 / 4;

                    parameters.setPictureSize(chosenResolution[0], chosenResolution[1]);

                    try {
                        camera.setParameters(parameters);
                    } catch (Exception e) {
                        Logger.OnCatchException(TAG, e);
                    }
                }


                // Set preview buffers

                Camera.Parameters parameters = camera.getParameters();
                Camera.Size previewSize = parameters.getPreviewSize();

                // Each buffer holds bitsPerPixel * width * height / 5 bytes, so a 12-bit format at
                // 640x480 gives 12 * 307,200 / 5 = 737,280. The arrays are made fresh on every
                // Open because Close set them to null.
                int bitsPerPixel = ImageFormat.getBitsPerPixel(parameters.getPreviewFormat());

                for (int i = 0; i < previewBuffers.length; ++i) {
                    previewBuffers[i] = new byte[bitsPerPixel * previewSize.width * previewSize.height / 5];
                }


                // A live surface gets them in the resumed branch below, so each is queued once.
                if (!surfaceCreated)
                    AddPreviewBuffers();

                Logger.I(TAG, "Camera opened");

                // When the surface already exists, as after a picture restart, the new camera
                // instance still lacks the display and callback set in surfaceCreated, so they are
                // attached here before preview starts.
                if (surfaceCreated) {
                    try {
                        camera.setPreviewDisplay(surfaceHolder);
                        camera.setPreviewCallbackWithBuffer(this);

                        AddPreviewBuffers();

                        camera.startPreview();
                    } catch (Exception e) {
                        Logger.OnCatchException(TAG, e);
                    }

                    Logger.I(TAG, "Camera resumed");
                }

                // Any pending capture is dropped here, so Take can start again right after a
                // restart.
                takePicture = false;
            }
        } catch (Exception e) {
            Logger.OnCatchException(TAG, e);
        }
    }

    /**
     * This queues every preview buffer and relies on Open having allocated them first.
     */
    private void AddPreviewBuffers() {
        for (int i = 0; i < previewBuffers.length; ++i) {
            camera.addCallbackBuffer(previewBuffers[i]);
        }
    }

    /**
     * The parameters are saved first so the next Open restores them; the frame callbacks are
     * cleared before stopPreview and release.
     */
    public void Close() {
        try {
            if (camera != null) {
                savedCameraParams = camera.getParameters().flatten();

                for (int i = 0; i < previewBuffers.length; ++i) {
                    previewBuffers[i] = null;
                }

                camera.setPreviewCallbackWithBuffer(null);
                camera.setPreviewCallback(null);
                camera.stopPreview();

                camera.release();
                camera = null;
                takePicture = false;

                Logger.I(TAG, "Camera closed");
            }
        } catch (Exception e) {
            Logger.OnCatchException(TAG, e);
        }
    }

    /**
     * A capture in flight blocks new ones for MAX_PICTURE_DELAY seconds: with one started at 0 ms,
     * a call at 29,999 ms yields 29 and is refused, while one at 30,000 ms proceeds. The capture
     * continues in onAutoFocus and then onPictureTaken.
     */
    public void Take() {
        if (takePicture) {
            long currentPictureTimeStamp = System.currentTimeMillis();
            if ((currentPictureTimeStamp - lastPictureTaken) / 1000 < MAX_PICTURE_DELAY) {
                Logger.I(TAG, "can't take picture while previous is not taken");
                return;
            }
        }

        Logger.I(TAG, "TakePicture");

        try {
            // The flag and timestamp are set before autoFocus, so if that call throws, for example
            // with no open camera, the flag stays set until Open clears it or the delay passes.
            lastPictureTaken = System.currentTimeMillis();
            takePicture = true;
            camera.autoFocus(this);
        } catch (Exception e) {
            Logger.OnCatchException(TAG, e);
        }
    }

    /**
     * The slider value maps linearly: 0 gives 1, 0.5 gives 6 and 1 gives 11.
     */
    public void SetBrightness(float value) {
        brightness = 1 + MAX_BRIGHTNESS * value;
    }

    /**
     * Rounds value across the supported compensation range: with min -12, max 12 and value 0.5,
     * (int)(24 * 0.5 + 0.5) = 12, plus -12, gives 0. Parameters are written only when the index
     * changes.
     */
    public void SetExposure(float value) {
        if (camera != null) {
            Camera.Parameters p = camera.getParameters();
            int min = p.getMinExposureCompensation();
            int max = p.getMaxExposureCompensation();
            int valueIndex = (int) ((max - min) * value + 0.5f) + min;
            if (valueIndex != p.getExposureCompensation()) {
                p.setExposureCompensation(valueIndex);
                try {
                    camera.setParameters(p);
                } catch (Exception e) {
                    Logger.OnCatchException(TAG, e);
                }
            }
        }
    }

    /**
     * Rounds value times getMaxZoom, so max 60 and 0.25 give 15; an unchanged zoom skips
     * setParameters.
     */
    public void SetZoom(float value) {
        if (camera != null) {
            Camera.Parameters p = camera.getParameters();
            int maxValue = p.getMaxZoom();
            int valueIndex = Math.round(maxValue * value);
            if (valueIndex != p.getZoom()) {
                p.setZoom(valueIndex);
                try {
                    camera.setParameters(p);
                } catch (Exception e) {
                    Logger.OnCatchException(TAG, e);
                }
            }
        }
    }

    //SurfaceHolder.Callback implementation
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This starts preview on the display attached in surfaceCreated; with no camera open, the
        // resulting exception is only logged.
        try {
            camera.startPreview();
            Logger.I(TAG, "surfaceChanged");
        } catch (Exception e) {
            Logger.OnCatchException(TAG, e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Open runs here while surfaceCreated is still false, so it only queues buffers; the
        // display, callback and flag are set afterwards, and preview starts in surfaceChanged.
        try {
            if (camera == null)
                Open();

            camera.setPreviewDisplay(holder);
            camera.setPreviewCallbackWithBuffer(this);
            surfaceCreated = true;
            Logger.I(TAG, "surfaceCreated");
        } catch (Exception e) {
            Logger.OnCatchException(TAG, e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // Clearing surfaceCreated below makes the next Open queue buffers without starting
            // preview.
            if (camera != null) {
                camera.stopPreview();

                camera.setPreviewDisplay(null);
                camera.setPreviewCallback(null);
            }

            surfaceCreated = false;
            Logger.I(TAG, "surfaceDestroyed");
        } catch (Exception e) {
            Logger.OnCatchException(TAG, e);
        }
    }
    //SurfaceHolder.Callback implementation

    //AutoFocusCallback implementation
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The picture is taken whether or not focus succeeded; only the JPEG callback is passed,
        // so onPictureTaken receives compressed data.
        Logger.I(TAG, "onAutoFocus: " + success);

        try {
            camera.takePicture(null, null, null, this);
        } catch (Exception e) {
            Logger.OnCatchException(TAG, e);
            takePicture = false;
        }
    }
    //AutoFocusCallback implementation

    //PreviewCallback and PictureCallback implementation
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // With buffered callbacks, data is one of previewBuffers. It is wrapped with the current
        // gain and sent to the GL view, and goes back to the camera only through Image.Complete
        // and OnTaskComplete.
        if (data == null || data.length == 0) {
            Logger.W(TAG, "empty preview data");
        } else {
            Camera.Parameters params = this.camera.getParameters();
            Camera.Size size = params.getPreviewSize();

            Image img = new Image(null, data, size.width, size.height, brightness);
            img.Run();
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            System.gc();
            Logger.I(TAG, "onPictureTaken");

            //saving picture on background and reset camera ...
            Toast.makeText(activity, "Saving picture...", Toast.LENGTH_SHORT).show();

            // The JPEG is decoded and the gain and JPEG quality are recorded; conversion runs only
            // if the heap can still grow by requiredPictureSize, otherwise the picture is dropped
            // with a message.
            Picture pic = new Picture();
            pic.bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            pic.brightness = brightness;
            pic.quality = camera.getParameters().getJpegQuality();

            long mem = GetAvailableMemSize();
            Logger.W(TAG, "mem size: " + (mem / 1024 / 1024));
            if (mem < requiredPictureSize) {
                Toast.makeText(activity, "No memory for processing picture. Try later.", Toast.LENGTH_LONG).show();
            } else {
                pic.Convert();
            }
        } catch (Exception e) {
            Logger.OnCatchException(TAG, e);
        }

        // This runs even after a failure. Posting defers Close and Open until this callback
        // returns; because preview stops after a capture, reopening restores the saved parameters
        // and restarts preview.
        new Handler().post(restartCameraPreview);
    }

    private Runnable restartCameraPreview = new Runnable() {
        public void run() {
            Close();
            Open();
        }
    };
    //PreviewCallback and PictureCallback implementation

    public class Image {
        /**
         * src is the camera's preview buffer, which must come back through Complete; dst is an
         * ARGB output and is null for preview frames; scale carries the brightness gain.
         */
        public byte[] src;
        public int[] dst;
        public int width;
        public int height;
        public float scale;

        public Image(int[] _dest, byte[] _source, int _width, int _height, float _scale) {
            src = _source;
            dst = _dest;
            width = _width;
            height = _height;

            scale = _scale;
        }

        public void Process() {
        }

        /**
         * ImageProcessingTask calls this on the UI thread after processing, and it queues src back
         * to the camera.
         */
        public void Complete() {
            OnTaskComplete(this);
        }

        /**
         * This hands the frame to the activity's GL view for rendering.
         */
        public void Run() {
            activity.glView.SendImageToRender(this);
        }
    }

    /**
     * Holds a captured photo with the gain and JPEG quality it was taken with; Convert passes it
     * to the GL view, and Save schedules writing through PictureSaverTask.
     */
    public class Picture {
        public Bitmap bmp;
        public float brightness;
        public int quality;
        public boolean converted;

        public Picture() {
            bmp = null;
            brightness = 1.0f;
            quality = 100;
            converted = false;
        }

        /**
         * BitmapFactory decodes to an immutable bitmap by default, so a mutable ARGB_8888 copy is
         * made before the GL view works on it.
         */
        public void Convert() {
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
            activity.glView.ConvertPicture(this);
        }

        public void AsyncSave() {
            new PictureSaverTask(activity).execute(this);
        }

        /**
         * This can be called from any thread; since an AsyncTask must be started on the UI thread,
         * the start is posted there.
         */
        public void Save() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AsyncSave();
                }
            });
        }
    }

    /**
     * The target and the ranges are in thousandths of fps, and each range scores the sum of both
     * ends' distances from the target, with the first range winning ties. For 30000, [15000,30000]
     * scores 15000 and [30000,30000] scores 0, so the second is chosen; an empty list yields a
     * fixed 15 fps.
     */
    private int[] GetNearFpsRange(int fps) {
        Camera.Parameters params = camera.getParameters();
        List<int[]> supportedPreviewFpsRanges = params.getSupportedPreviewFpsRange();

        if (supportedPreviewFpsRanges.isEmpty()) {
            return new int[]{15000, 15000};
        }

        int[] nearestRange = supportedPreviewFpsRanges.get(0);
        int diff = Math.abs(nearestRange[0] - fps) + Math.abs(nearestRange[1] - fps);

        int size = supportedPreviewFpsRanges.size();
        for (int i = 1; i < size; ++i) {
            int[] range = supportedPreviewFpsRanges.get(i);
            int curdiff = Math.abs(range[0] - fps) + Math.abs(range[1] - fps);
            if (curdiff < diff) {
                nearestRange = range;
                diff = curdiff;
            }
        }

        return nearestRange;
    }

    /**
     * Sizes are compared in landscape order: a 1080x1920 display looks for 1920x1080, scoring each
     * size by its width gap plus height gap and keeping the first lowest. An empty list returns w
     * and h unswapped.
     */
    private int[] ChooseResolution(int w, int h) {
        int needWidth = Math.max(w, h);
        int needHeight = Math.min(w, h);

        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();

        if (supportedPreviewSizes.isEmpty()) {
            return new int[]{w, h};
        }

        Camera.Size nearestSize = supportedPreviewSizes.get(0);
        int diff = Math.abs(nearestSize.width - needWidth) + Math.abs(nearestSize.height - needHeight);

        int size = supportedPreviewSizes.size();
        for (int i = 1; i < size; ++i) {
            Camera.Size candidate = supportedPreviewSizes.get(i);
            int curdiff = Math.abs(candidate.width - needWidth) + Math.abs(candidate.height - needHeight);
            if (curdiff < diff) {
                nearestSize = candidate;
                diff = curdiff;
            }
        }

        return new int[]{nearestSize.width, nearestSize.height};
    }

    /**
     * Reads only the first width*height bytes, the luminance plane, so argb must be at least that
     * long. For example, Y=128 with gain 1.5 gives G=192, R=(int)(57.6+0.5)=58 and
     * B=(int)(96+0.5)=96, each clamped at 255 and with opaque alpha.
     */
    public static void convertYUV420_NVGrayscaleRGB8(int[] argb, byte[] inbuf, int width, int height, float gain) {
        int frameSize = width * height;

        for (int i = 0; i < frameSize; ++i) {
            int Y = inbuf[i] & 0xff;

            float brightness = Y / 255.0f * gain;

            int R = (int) Math.min(255, RED_SCALE * brightness * 255 + 0.5f);
            int G = (int) Math.min(255, GREEN_SCALE * brightness * 255 + 0.5f);
            int B = (int) Math.min(255, BLUE_SCALE * brightness * 255 + 0.5f);

            argb[i] = (0xFF << 24) | (R << 16) | (G << 8) | B;
        }
    }

    /**
     * A last-in-first-out pool of int arrays. Get pops from the end and discards any popped array
     * shorter than size, allocating only once the pool is empty: with a pool of lengths [100, 50],
     * Get(80) discards 50 and returns 100. Release appends without checks, and Free empties the
     * pool.
     */
    private static class MemManager {
        private ArrayList<int[]> pool = new ArrayList<int[]>();

        public MemManager() {
        }

        int[] Get(int size) {
            while (pool.isEmpty() == false) {
                int i = pool.size() - 1;
                int[] a = pool.get(i);
                pool.remove(i);

                if (a.length >= size) {
                    return a;
                }
            }

            return new int[size];
        }

        void Release(int[] arr) {
            pool.add(arr);
        }

        void Free() {
            pool.clear();
        }
    }
}
