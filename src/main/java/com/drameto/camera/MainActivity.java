/*
 * Shows a splash layout for SPLASH_DELAY milliseconds, then swaps in the main layout. It builds a
 * MyCamera on the preview surface and routes all three sliders through one shared listener. The
 * camera is closed on pause and reopened on resume, but only after the main screen exists, because
 * camera stays null while the splash is showing.
 */
package com.drameto.camera;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import myutils.activity.DummyAdActivity;
import myutils.window.Splash;

/**
 * The start: shows the splash, then the camera screen with its sliders and buttons.
 */
public class MainActivity extends DummyAdActivity {
    private static final int SPLASH_DELAY = 2000; // milliseconds

    BasicGLSurfaceView glView;
    private MyCamera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new Splash(this, R.layout.splash, new Runnable() {
            @Override
            public void run() {
                ShowMain();
            }
        }, SPLASH_DELAY);
    }

    private void ShowMain() {
        setContentView(R.layout.main);
        glView = (BasicGLSurfaceView) findViewById(R.id.glSurfaceView);
        camera = new MyCamera(this, (SurfaceView) findViewById(R.id.surfaceView01), null);

        ((SeekBar) findViewById(R.id.seekBarBrightness)).setOnSeekBarChangeListener(sliders);
        ((SeekBar) findViewById(R.id.seekBarExposure)).setOnSeekBarChangeListener(sliders);
        ((SeekBar) findViewById(R.id.seekBarZoom)).setOnSeekBarChangeListener(sliders);
    }

    private final SeekBar.OnSeekBarChangeListener sliders = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Progress is scaled to 0..1 against the bar's own maximum, so 75 on a bar whose
            // maximum is 100 becomes 0.75 whatever the bar's range.
            float value = (float) progress / bar.getMax();
            switch (bar.getId()) {
                case R.id.seekBarBrightness:
                    camera.SetBrightness(value);
                    break;
                case R.id.seekBarExposure:
                    camera.SetExposure(value);
                    break;
                case R.id.seekBarZoom:
                    camera.SetZoom(value);
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }
    };

    /**
     * Takes a View, as a click handler does, and assumes ShowMain has run, because camera is null
     * before that.
     */
    public void TakePicture(View view) {
        camera.Take();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume and onPause also run on the first start, before the splash ends, while camera
        // is still null; these checks skip the call then.
        if (camera != null)
            camera.Close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera != null)
            camera.Open();
    }
}
