package com.cyrero.findnumber.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileAccess {

	/**
	 * Writes the bitmap as a PNG file in the app's pictures folder on external storage, where
	 * other apps can read it, and returns that file.
	 */
	public static File savePhoto(Context context, Bitmap bitmap) {
		File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				"FindNumber_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Log.d("FileAccess", "Save photo: " + e.getMessage());
		}
		return file;
	}
}
