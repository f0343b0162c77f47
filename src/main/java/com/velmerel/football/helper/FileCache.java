package com.velmerel.football.helper;

import android.content.Context;

import java.io.File;

/**
 * Downloaded images kept on disk, in the app's cache folder "images", one file per URL.
 */
public class FileCache {

	private final File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/** The file for the URL (named by the URL's hash code); it exists only once the image was saved. */
	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
