/*
 * Hosts a GLRenderer on an OpenGL ES 2.0 surface and hands it work on the GL thread through
 * queueEvent. SendImageToRender uploads a camera image, asks for one redraw and reports completion
 * on the UI thread. ConvertPicture passes a picture on for block-by-block conversion.
 */
package com.drameto.camera;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

class BasicGLSurfaceView extends GLSurfaceView {
    private final GLRenderer render;
    private final Activity activity;

    public BasicGLSurfaceView(Context context) {
        super(context);
        // The cast throws ClassCastException unless the view is built with an Activity context,
        // which is needed to post completion to the UI thread.
        activity = (Activity)context;
        setEGLContextClientVersion(2);
        render = new GLRenderer(context);
        setRenderer(render);
        // Frames are drawn on request rather than continuously, so onDrawFrame, and with it any
        // pending picture block, waits for requestRender.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public BasicGLSurfaceView(Context context, AttributeSet atts) {
        super(context, atts);
        activity = (Activity)context;
        setEGLContextClientVersion(2);
        render = new GLRenderer(context);
        setRenderer(render);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
    
    public void SendImageToRender(final MyCamera.Image img) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                render.UpdateTexture(img.src, img.width, img.height, GLES20.GL_ALPHA, GLES20.GL_UNSIGNED_BYTE, img.scale);
                requestRender();
                // Complete is posted only after the texture upload and the redraw request have
                // been issued on the GL thread.
                activity.runOnUiThread(new Runnable() { @Override public void run() { img.Complete(); } });
            }
        });
    }
    
    public void ConvertPicture(final MyCamera.Picture pic) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                render.ConvertPicture(pic);
            }
        });
    }
}
