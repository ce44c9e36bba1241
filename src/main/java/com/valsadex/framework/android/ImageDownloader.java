/*
 * Thin wrapper that turns a URL into a Bitmap by passing it to Utility.loadImageFromNetwork. The
 * mode field is only kept for callers that set it.
 */
package com.valsadex.framework.android;

import android.graphics.Bitmap;

/**
 * Downloads an image URL into a Bitmap. download always works synchronously on the calling
 * thread, whatever the mode, so callers run it inside their own AsyncTask.
 */
public class ImageDownloader {

	public enum Mode {
		NO_ASYNC_TASK
	}

	/**
	 * Defaults to the enum's only value, so setMode can store only that value or null.
	 */
	private Mode mode = Mode.NO_ASYNC_TASK;

	public ImageDownloader() {
	}

	/**
	 * The mode is only stored; it does not change how download works.
	 */
	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * Returns null if the URL is bad, the connection fails or the data is not an image.
	 */
	public Bitmap download(String url) {
		return Utility.loadImageFromNetwork(url);
	}
}
