/*
 * Runs Image.Process on a background thread for the first image passed in, then calls that image's
 * Complete on the UI thread so the camera gets its frame buffer back.
 */
package com.drameto.camera;

import android.os.AsyncTask;

import myutils.Logger;

public class ImageProcessingTask extends AsyncTask<MyCamera.Image, Void, MyCamera.Image> {
        private static final String TAG = "ImageProcessingTask";

        @Override
        protected MyCamera.Image doInBackground(MyCamera.Image... params) {
            try {
                MyCamera.Image img = params[0];
                img.Process();
            } catch(Exception e) {
                Logger.OnCatchException(TAG, e);
            }
            // This is returned even when Process throws, so onPostExecute still hands the buffer
            // back.
            return params[0];
        }

        @Override
        protected void onPostExecute(MyCamera.Image result) {
            super.onPostExecute(result);

            result.Complete();
        }
    }
