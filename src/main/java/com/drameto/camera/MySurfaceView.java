/*
 * A SurfaceView subclass that adds no behaviour of its own.
 */
package com.drameto.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Custom camera preview view; MyCamera takes one but drops it.
 */
public class MySurfaceView extends SurfaceView {
    public MySurfaceView(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one Android calls when the view is inflated from a layout.
     */
    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
