/*
 * Saves a captured Picture off the UI thread. Unless it is already converted, each pixel is first
 * turned into a green-tinted, brightness-scaled tone. The bitmap is then written as the next
 * numbered JPEG in the public Pictures directory and registered with the media store. A toast
 * posted to the UI thread reports success or failure, so the context must be an Activity.
 */
package com.drameto.camera;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;

import com.drameto.camera.MyCamera.Picture;

import myutils.Logger;

public class PictureSaverTask extends AsyncTask<Picture, Void, Void> {
	private final Context context;
	private static final String TAG = "PictureSaverTask";
	
	public PictureSaverTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(final Picture ...arg) {
		// Only the first Picture is processed and any others are ignored; a null array or a null
		// first element only logs an error.
		if (arg != null && arg[0] != null) {
			try {
				final Picture picture = arg[0];
				if (!picture.converted)
					ApplyPostEffect(picture);
				final boolean no_error = SavePicture(picture);
				// The bitmap reference is dropped after saving and a collection is requested, to
				// release its pixel memory.
				picture.bmp = null;
				System.gc();
				final Resources res = context.getResources();
				final String text = res.getString(no_error ? R.string.txt_pic_saved : R.string.txt_pic_failed);
				// If the context is not an Activity, this cast throws, the catch below logs it,
				// and no toast is shown.
				final Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
					}
				});
			} catch (Exception e) {
				Logger.OnCatchException(TAG, e);
			}
		}
		else
			Logger.E(TAG, "Invalid arguments");
		return null;
	}

	// Replaces every pixel with a green-tinted value of its average intensity, scaled by the picture's brightness
	private void ApplyPostEffect(Picture picture) {
		Bitmap bmp = picture.bmp;
		// An immutable bitmap is copied as a mutable RGB_565 bitmap so that setPixel works; the
		// original is left untouched.
		if (!bmp.isMutable())
			bmp = picture.bmp.copy(Config.RGB_565, true);
		final float br = picture.brightness;
		final int w = bmp.getWidth();
		final int h = bmp.getHeight();
		for (int y = 0; y < h; ++y) {
			for (int x = 0; x < w; ++x) {
				final int color = bmp.getPixel(x, y);
				// Light is the mean channel intensity in 0..1 times brightness; for example, color
				// (120,120,120) with br 1 gives 360/765, about 0.47, and the new color is about
				// (36,120,60).
				float light = (Color.red(color) + Color.green(color) + Color.blue(color)) / 765f * br;
				// Each channel is rounded by adding 0.5 before truncation and capped at 255, so a
				// brightness above 1 saturates instead of overflowing.
				final int new_color = Color.rgb((int)Math.min(255f, .3f * light * 255f + 0.5f), (int)Math.min(255f, 1f * light * 255f + 0.5f), (int)Math.min(255f, light * 0.5f * 255f + 0.5f));
				bmp.setPixel(x, y, new_color);
			}		
		}

		picture.bmp = bmp;
		// Marking the Picture as converted stops the effect from being applied twice if the same
		// Picture is saved again.
		picture.converted = true;
	}

	private boolean SavePicture(Picture picture) {
		boolean no_error = true;
		final File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// A null root fails the save without writing anything.
		if (root == null) {
			no_error = false;
			Logger.E(TAG, "can't open external directory!");
		}
		else {
			// Files are numbered NVC_0001.jpg, NVC_0002.jpg, ...; the next one follows the highest existing number,
			// and names with the prefix but no number and dot after it are not counted
			int last_ind = 0;
			final String names[] = root.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					// At most nine digits are allowed, so every matched number fits in an int when
					// parsed below.
					return filename.matches(PREFIX + "\\d{1,9}\\..*");
				}
				
				private static final String PREFIX = "NVC_";
			});
			if (names != null) {
				for (String name : names) {
					// The filter guarantees digits between the prefix and the first dot, so this
					// parse succeeds; for example, NVC_0012.jpg gives 12.
					final int ind = Integer.parseInt(name.substring("NVC_".length(), name.indexOf('.'))); 
					last_ind = Math.max(ind, last_ind);
					Logger.I(TAG, "found: " + name);
				}
			}

			// Pads to at least four digits: last_ind 11 gives 0012, while numbers above 9999 keep
			// all their digits.
			String temp_number = Integer.toString(last_ind + 1);
			for (int i = temp_number.length(); i < 4; ++i)
				temp_number = "0" + temp_number;

			Logger.I(TAG, "number: " + temp_number);

			final String fileName = "NVC_" + temp_number + ".jpg";
			final File path = new File(root.getAbsolutePath() + '/' + fileName);

			Logger.I(TAG, "path: " + path.getAbsolutePath());

			// The directory is listed before this check, and mkdirs creates it when it is missing.
			if ((root.isDirectory() && root.exists()) || root.mkdirs()) { 
				OutputStream fos = null;
				no_error = true;
				try {
					fos = new FileOutputStream(path);
					// A false result fails the save, so the file is not added to the gallery.
					if (!picture.bmp.compress(CompressFormat.JPEG, picture.quality, fos)) {
						Logger.E(TAG, "picture compressing failed!");						
						no_error = false;
					}
				} catch (Exception e) {
					Logger.OnCatchException(TAG, e);
					no_error = false;
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
						}
					}
				}

				if (no_error) {
					final String description = context.getString(R.string.app_name);
					// DATE_ADDED and DATE_MODIFIED hold seconds since the epoch; AddToGalery gives
					// DATE_TAKEN milliseconds.
					final long date_taken = System.currentTimeMillis() / 1000;
					
					AddToGalery(fileName, fileName, description, date_taken, path);
				}
			}
			else {
				Logger.E(TAG, "can't create directory for photos");						
				no_error = false;
			}
		}

		return no_error;
	}

	private void AddToGalery(String imageTitle, String imageDisplayName, String imageDescription, long captureTime,
			File imageFile) {
		final ContentValues image = new ContentValues();

		image.put(ImageColumns.TITLE, imageTitle);
		image.put(ImageColumns.DISPLAY_NAME, imageDisplayName);
		image.put(ImageColumns.DESCRIPTION, imageDescription);
		image.put(ImageColumns.DATE_ADDED, Long.valueOf(captureTime));
		image.put(ImageColumns.DATE_TAKEN, Long.valueOf(captureTime * 1000));
		image.put(ImageColumns.DATE_MODIFIED, Long.valueOf(captureTime));
		image.put(ImageColumns.MIME_TYPE, "image/jpeg");
		image.put(ImageColumns.ORIENTATION, 0);

		final File dir = imageFile.getParentFile();
		final String dirPath = dir.toString().toLowerCase();
		final String dirName = dir.getName().toLowerCase();

		// The bucket id is the hash of the lowercased parent path, so all files in one folder
		// share a bucket.
		image.put(ImageColumns.BUCKET_ID, Integer.valueOf(dirPath.hashCode()));
		image.put(ImageColumns.BUCKET_DISPLAY_NAME, dirName);
		image.put(ImageColumns.SIZE, Long.valueOf(imageFile.length()));
		image.put(ImageColumns.DATA, imageFile.getAbsolutePath());

		// The row's DATA column holds the file's absolute path, which ties the media store entry
		// to the written JPEG.
		context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, image);
	}
}
