package com.tormenia.memory.christmas.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Loads images from the assets. The shipped game keeps its ".dat" assets encrypted; no decryption
 * is written here, so the placeholder ".dat" files are plain PNG images and are read as they are.
 */
public class FileManager {

	/**
	 * Returns the Drawable of the image stored in the given asset, or null when it cannot be read.
	 */
	public static Drawable getDecryptedDrawableFromAssets(Context context, String assetName) {
		try {
			InputStream inputStream = context.getAssets().open(assetName);
			try {
				return Drawable.createFromStream(inputStream, assetName);
			} finally {
				inputStream.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
