/*
 * Runs MainActivity under Robolectric as the launcher would, and plays the display, the camera and
 * the GL thread by hand. Helpers idle the main looper past the splash, fire the preview surface
 * callbacks and push preview frames through the shadow camera. They also run work on the GL thread
 * behind a latch and read private fields of MyCamera, the GL view and GLRenderer by reflection.
 * Each test follows one path: slider to camera parameter, frame to renderer, photo button to a
 * saved and numbered gallery file, or pause and resume to a reopened camera.
 */
package com.drameto.camera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera app as the launcher starts it; the test stands in for the display and the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Starts the activity through the package's launch intent, and registers Gallery under the
     * media authority before setup, since setup already drives create, start and resume.
     */
    @Before
    public void launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.drameto.camera");
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    @Test
    public void startShowsSplashThenMainScreen() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Before the delay, the content's first child is the splash showing the app name, and the
        // main layout's views do not exist yet.
        assertEquals(activity.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
        assertNull(activity.findViewById(R.id.glSurfaceView));

        // 2000 ms equals SPLASH_DELAY, so idling that long runs the posted ShowMain.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertTrue(activity.findViewById(R.id.surfaceView01) instanceof SurfaceView);
        assertSame(activity.glView, activity.findViewById(R.id.glSurfaceView));
        for (int id : new int[]{R.id.seekBarBrightness, R.id.seekBarExposure, R.id.seekBarZoom})
            assertTrue(activity.findViewById(id) instanceof SeekBar);
        assertEquals("Photo", text(R.id.button1));
        assertEquals("More apps", text(R.id.button2));
        assertEquals("Exit", text(R.id.button3));
    }

    @Test
    public void previewFrameReachesRendererAndBufferGoesBack() throws Exception {
        Camera cam = startPreview();
        Camera.Parameters p = cam.getParameters();
        // The screen is 320x470: 320x240 is the nearest preview size.
        assertEquals(320, p.getPreviewSize().width);
        assertEquals(240, p.getPreviewSize().height);
        // Camera preview fps ranges are in thousandths of a frame per second, so this range is 10
        // to 30 fps.
        int[] fps = new int[2];
        p.getPreviewFpsRange(fps);
        assertEquals(10000, fps[0]);
        assertEquals(30000, fps[1]);
        assertEquals(800, p.getPictureSize().width);
        // The shadow records every buffer ever added, so its size counts additions rather than the
        // buffers currently free.
        List<byte[]> buffers = shadowOf(cam).getAddedCallbackBuffers();
        assertEquals(3, buffers.size());
        assertTrue(shadowOf(cam).isPreviewing());

        byte[] frame = buffers.get(0);
        sendFrame(cam, frame);

        // The frame must reach the renderer, which then holds a luminance texture, and the frame's
        // own array must be queued back as the fourth addition.
        assertTrue((Integer) field(render(), "luminanceTexture") != 0);
        assertEquals(4, buffers.size());
        assertSame(frame, buffers.get(3));
    }

    @Test
    public void brightnessSliderScalesFollowingFrames() throws Exception {
        Camera cam = startPreview();
        // Half the bar must become brightness 6.0 in the renderer, which is read only after a
        // frame has passed.
        slide(R.id.seekBarBrightness, 50);
        sendFrame(cam, shadowOf(cam).getAddedCallbackBuffers().get(0));
        assertEquals(6.0f, (Float) field(render(), "brightness"), 1e-6f);
    }

    @Test
    public void exposureSliderSetsCompensation() throws Exception {
        Camera cam = startPreview();
        // -6..6: 0.75 gives 3, 0 gives the minimum.
        slide(R.id.seekBarExposure, 75);
        assertEquals(3, cam.getParameters().getExposureCompensation());
        slide(R.id.seekBarExposure, 0);
        assertEquals(-6, cam.getParameters().getExposureCompensation());
    }

    @Test
    public void zoomSliderSetsZoom() throws Exception {
        Camera cam = startPreview();
        Camera.Parameters p = cam.getParameters();
        // Zoom support and a maximum of 30 are set on the shadow's parameters first, so half the
        // bar then gives zoom 15.
        p.set("zoom-supported", "true");
        p.set("max-zoom", "30");
        cam.setParameters(p);
        slide(R.id.seekBarZoom, 50);
        assertEquals(15, cam.getParameters().getZoom());
    }

    @Test
    public void photoButtonSavesNumberedPicturesToGallery() throws Exception {
        Camera cam = startPreview();
        GLRenderer render = render();
        // Gives the renderer a GL surface of the screen's 320x470 size before any frame arrives,
        // as the display would.
        onGlThread(() -> {
            render.onSurfaceCreated(null, null);
            render.onSurfaceChanged(null, 320, 470);
        });
        sendFrame(cam, shadowOf(cam).getAddedCallbackBuffers().get(0));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // The first picture in an empty Pictures folder is numbered 0001, and converted is true
        // only if the renderer held the picture.
        takePicture(cam);
        assertTrue(new File(pictures, "NVC_0001.jpg").exists());
        assertTrue(converted);

        // The camera field is read afresh after the first picture instead of reusing cam.
        cam = camera();
        // The live surface's restart queues each preview buffer once.
        assertEquals(3, shadowOf(cam).getAddedCallbackBuffers().size());
        takePicture(cam);
        File second = new File(pictures, "NVC_0002.jpg");
        // jpeg() makes 800x600 pictures, so a height of 600 shows the saved file kept the device's
        // full size.
        assertEquals(600, BitmapFactory.decodeFile(second.getPath()).getHeight());
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(activity.getContentResolver()).getInsertStatements();
        // Only the last insert is checked, which is the second picture's row.
        ContentValues row = rows.get(rows.size() - 1).getContentValues();
        assertEquals("NVC_0002.jpg", row.getAsString(ImageColumns.DISPLAY_NAME));
        assertEquals(second.getAbsolutePath(), row.getAsString(ImageColumns.DATA));
        assertEquals("image/jpeg", row.getAsString(ImageColumns.MIME_TYPE));
        // DATE_TAKEN is in milliseconds, DATE_ADDED in seconds.
        assertEquals(row.getAsLong(ImageColumns.DATE_ADDED) * 1000, (long) row.getAsLong(ImageColumns.DATE_TAKEN));
    }

    @Test
    public void pictureSmallerThanABlockConverts() throws Exception {
        Camera cam = startPreview();
        GLRenderer render = render();
        onGlThread(() -> render.onSurfaceCreated(null, null));
        sendFrame(cam, shadowOf(cam).getAddedCallbackBuffers().get(0));
        // Picture is an inner class, so it is created through the activity's MyCamera; 300x200 is
        // the picture the test name calls smaller than a block.
        MyCamera.Picture pic = ((MyCamera) field(activity, "camera")).new Picture();
        pic.bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);

        // The conversion and two draws run as one GL task, and converted must be set once they
        // finish.
        onGlThread(() -> {
            render.ConvertPicture(pic);
            render.onDrawFrame(null);
            render.onDrawFrame(null);
        });
        assertTrue(pic.converted);
    }

    @Test
    public void takeIsRefusedWhilePictureIsPending() throws Exception {
        Camera cam = startPreview();
        activity.findViewById(R.id.button1).performClick();
        assertTrue(shadowOf(cam).hasRequestedAutoFocus());
        shadowOf(cam).invokeAutoFocusCallback(true, cam);

        // This relies on the autofocus callback having cleared the shadow's request, so false here
        // means the second click, made while the first picture is pending, asked for no focus.
        activity.findViewById(R.id.button1).performClick();
        assertFalse(shadowOf(cam).hasRequestedAutoFocus());
    }

    @Test
    public void unconvertedPictureGetsGreenEffect() throws Exception {
        startPreview();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // With NVC_0007 present, the next picture must be NVC_0008, because numbering continues
        // after the highest number found.
        assertTrue(new File(pictures, "NVC_0007.jpg").createNewFile());
        // Not numbered, so it is not counted.
        assertTrue(new File(pictures, "NVC_copy").createNewFile());
        // This Picture is saved directly and never passed to the renderer, so it stays
        // unconverted.
        MyCamera.Picture pic = ((MyCamera) field(activity, "camera")).new Picture();
        byte[] white = jpeg(Color.WHITE);
        pic.bmp = BitmapFactory.decodeByteArray(white, 0, white.length);

        pic.Save();
        // Saving finishes off the test thread, so waitFor polls until the saved toast appears.
        waitFor(() -> activity.getString(R.string.txt_pic_saved).equals(ShadowToast.getTextOfLatestToast()));

        // White at brightness 1 becomes (77, 255, 128).
        int color = BitmapFactory.decodeFile(new File(pictures, "NVC_0008.jpg").getPath()).getPixel(10, 10);
        // A tolerance of 6 absorbs JPEG rounding in the saved file.
        assertEquals(77, Color.red(color), 6);
        assertEquals(255, Color.green(color), 6);
        assertEquals(128, Color.blue(color), 6);
    }

    @Test
    public void pictureIsDroppedWhenMemoryIsShort() throws Exception {
        Camera cam = startPreview();
        MyCamera camera = field(activity, "camera");
        // Setting the required size to Long.MAX_VALUE makes the memory check fail whatever the
        // machine has.
        Field required = MyCamera.class.getDeclaredField("requiredPictureSize");
        required.setAccessible(true);
        required.setLong(camera, Long.MAX_VALUE);

        camera.onPictureTaken(jpeg(Color.GRAY), cam);
        shadowOf(getMainLooper()).idle();

        assertEquals("No memory for processing picture. Try later.", ShadowToast.getTextOfLatestToast());
        // An empty GL task drains whatever onPictureTaken queued there, so the null check sees its
        // full effect.
        onGlThread(() -> { });
        assertNull(render().picture);
    }

    @Test
    public void pauseAndResumeRestoreParameters() throws Exception {
        Camera cam = startPreview();
        slide(R.id.seekBarExposure, 75);

        // Pausing must release the camera. Resuming opens a different Camera that keeps the
        // exposure the slider set and is previewing again.
        controller.pause();
        assertTrue(shadowOf(cam).isReleased());
        controller.resume();

        Camera reopened = camera();
        assertNotSame(cam, reopened);
        assertEquals(3, reopened.getParameters().getExposureCompensation());
        assertTrue(shadowOf(reopened).isPreviewing());
    }

    @Test
    public void exitFinishesAndMoreAppsStays() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        // button2 (More apps) must leave the activity running; only button3 (Exit) finishes it.
        activity.findViewById(R.id.button2).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.button3).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grayscaleToGreenTintedArgb() {
        int[] argb = new int[2];
        // Width 2 and height 1 make the first two bytes the luminance plane, and the third byte
        // lies past it. At factor 1.5, Y 128 gives 192, which becomes green 192 with red 58 and
        // blue 96. Y 255 gives 382.5, so green clips at 255 while red 115 and blue 191 still
        // follow the unclipped value.
        MyCamera.convertYUV420_NVGrayscaleRGB8(argb, new byte[]{(byte) 128, (byte) 255, 7}, 2, 1, 1.5f);
        assertEquals(Color.argb(255, 58, 192, 96), argb[0]);
        assertEquals(Color.argb(255, 115, 255, 191), argb[1]);
    }

    @Test
    public void imageProcessingTaskQueuesBufferBack() throws Exception {
        Camera cam = startPreview();
        byte[] buffer = new byte[16];
        // A 4x4 frame needs 16 luminance bytes, which is the buffer's size.
        MyCamera.Image img = ((MyCamera) field(activity, "camera")).new Image(null, buffer, 4, 4, 1f);
        // The task runs in the background, so waitFor polls until this buffer is queued back to
        // the camera.
        new ImageProcessingTask().execute(img);
        List<byte[]> buffers = shadowOf(cam).getAddedCallbackBuffers();
        waitFor(() -> buffers.contains(buffer));
    }

    /**
     * Written on the GL thread in takePicture and read on the test thread after the latch, which
     * orders the write before the read.
     */
    private boolean converted;

    /**
     * The device's gallery, which takes each row as it comes: an app that targets SDK 22 may set
     * the _data column, which Robolectric's own media provider refuses.
     */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Accepts every row and answers with the given uri; query returns null, so nothing reads
         * rows back.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Photo button, autofocus, the device's JPEG, then conversion frames until the saved toast. */
    private void takePicture(Camera cam) throws Exception {
        // Cleared first so the toast checks below can only see this picture's toasts.
        ShadowToast.reset();
        activity.findViewById(R.id.button1).performClick();
        shadowOf(cam).invokeAutoFocusCallback(true, cam);
        MyCamera camera = field(activity, "camera");
        // The device's JPEG, an 800x600 gray picture, is delivered by hand, and the Saving toast
        // must appear at once.
        camera.onPictureTaken(jpeg(Color.GRAY), cam);
        assertEquals("Saving picture...", ShadowToast.getTextOfLatestToast());
        GLRenderer render = render();
        // converted records whether the renderer holds the picture by the time the GL queue
        // reaches this task.
        onGlThread(() -> converted = render.picture != null);
        // Eight draws give the conversion frames to run on before the wait for the saved toast.
        for (int i = 0; i < 8; ++i)
            onGlThread(() -> render.onDrawFrame(null));
        waitFor(() -> activity.getString(R.string.txt_pic_saved).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static byte[] jpeg(int color) {
        Bitmap bmp = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the solid color close to exact after decoding.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** Past the splash, the display creates the preview surface. */
    private Camera startPreview() throws Exception {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        SurfaceView view = activity.findViewById(R.id.surfaceView01);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Every callback the activity registered gets surfaceCreated and then surfaceChanged at
        // 320x470, the order a display uses.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
        }
        // The device's JPEG quality, which the camera reports with each picture.
        Camera cam = camera();
        Camera.Parameters p = cam.getParameters();
        p.setJpegQuality(90);
        cam.setParameters(p);
        return cam;
    }

    private Camera camera() throws Exception {
        // Idles the main looper first so posted camera work has run before the field is read.
        shadowOf(getMainLooper()).idle();
        return field(field(activity, "camera"), "camera");
    }

    private GLRenderer render() throws Exception {
        return field(activity.glView, "render");
    }

    private void sendFrame(Camera cam, byte[] frame) throws Exception {
        shadowOf(cam).invokePreviewCallback(frame);
        onGlThread(() -> { });
    }

    private void slide(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs on the GL thread after what is queued there, then runs what it posted to the UI. */
    private void onGlThread(Runnable runnable) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        activity.glView.queueEvent(() -> {
            runnable.run();
            done.countDown();
        });
        // Fails instead of hanging if the GL thread does not run the task within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper each time so
        // posted toasts appear.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); ++i) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses. The
        // unchecked cast fails at the caller's assignment if the type is wrong.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
