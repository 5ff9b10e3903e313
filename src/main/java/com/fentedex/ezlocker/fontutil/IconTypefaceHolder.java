/*
 * Holds one process-wide typeface loaded from assets: each loadTypeface call replaces it, and
 * getTypeface returns it or throws IllegalStateException if it was never loaded.
 */
package com.fentedex.ezlocker.fontutil;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class IconTypefaceHolder {

	private static Typeface typeface;

	public static Typeface getTypeface() {
		if (typeface == null) {
			throw new IllegalStateException();
		} else {
			return typeface;
		}
	}

	public static void loadTypeface(AssetManager assetManager, String typefaceName) {
		typeface = Typeface.createFromAsset(assetManager, typefaceName);
	}
}
