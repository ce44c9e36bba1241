/*
 * Caches bitmaps as JPEG files in one directory on external storage, each named after its URL's
 * hash code, through one lazily created shared instance. getImage and setImage read and write
 * single entries. ClearCacheTask and MeasureCacheTask run clearCache and length off the UI thread
 * and report back through callbacks. Both tasks and the cancel methods share the instance's
 * cacheDir and cancel flags. When the directory can't be made, or writes keep failing, cacheDir
 * becomes null and the image and size methods return null, -1 or nothing. getInstance then retries
 * preparing the directory on every 21st call.
 */
package com.valsadex.framework.android.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.valsadex.framework.android.activity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageFileCache {

	private static final String CACHE_SUBDIR = ".connecting_cache";
	/**
	 * True selects the external storage root; false selects the app's private files directory.
	 */
	private static final boolean USE_EXTERNAL = true;

	private static ImageFileCache instance = null;

	private File cacheDir = null;

	/**
	 * Counts getInstance calls made while cacheDir is null; the 21st such call triggers a retry.
	 */
	private int cntCacheDirNull = 0;
	/**
	 * Counts FileNotFoundException failures in setImage; the 21st one drops cacheDir.
	 */
	private int cntCacheWriteError = 0;

	/**
	 * Each flag is checked on every loop pass of clearCache or length, so a cancel from another
	 * thread stops the loop after the current file.
	 */
	private boolean clearCanceled = false;
	private boolean measureCanceled = false;

	public static interface ClearCacheTaskCallback {

		abstract void clearFinished(boolean canceled, long size);
	}

	/**
	 * Sums the cache size on a background thread and passes it to the callback on the UI thread.
	 * As a cancel listener it only records the cancel, which the callback sees as its first
	 * argument; the measurement itself keeps running.
	 */
	public static class MeasureCacheTask extends AsyncTask<Void, Void, Long> implements DialogInterface.OnCancelListener {

		private MeasureCacheTaskCallback callback = null;
		private ImageFileCache cache = null;

		private boolean canceled = false;

		public MeasureCacheTask(Context context, MeasureCacheTaskCallback callback) {
			this.callback = callback;
			cache = ImageFileCache.getInstance(context);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Long doInBackground(Void... arg0) {
			return cache.length();
		}

		@Override
		protected void onPostExecute(Long result) {
			if (callback != null) {
				try {
					// The result is never null because length returns a primitive that gets boxed;
					// anything the callback throws is swallowed.
					callback.measureFinished(canceled, result.longValue());
				}
				catch (Exception e) {
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			canceled = true;
		}
	}

	public static interface MeasureCacheTaskCallback {

		abstract void measureFinished(boolean canceled, long size);
	}

	/**
	 * Deletes the cache files in the background while a loading dialog is shown. Cancelling the
	 * dialog stops deletion after the current file, and the callback gets the bytes removed so
	 * far, or -1 when there was no directory.
	 */
	public static class ClearCacheTask extends AsyncTask<Void, Void, Long> implements DialogInterface.OnCancelListener {

		private Dialog loadingDialog = null;
		private Context context = null;
		private ClearCacheTaskCallback callback = null;
		private ImageFileCache cache = null;

		private boolean canceled = false;

		public ClearCacheTask(Context context, ClearCacheTaskCallback callback) {
			this.context = context;
			this.callback = callback;
			cache = ImageFileCache.getInstance(context);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is up, with this task as
			// its cancel listener, before any file is deleted.
			loadingDialog = new LoadingDialog(context);
			loadingDialog.setOnCancelListener(this);
			loadingDialog.show();
		}

		@Override
		protected Long doInBackground(Void... arg0) {
			return cache.clearCache();
		}

		@Override
		protected void onPostExecute(Long result) {
			try {
				// The dialog is dismissed before the callback runs, and any error from dismissing
				// is ignored.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
			catch (Exception e) {
			}

			if (callback != null) {
				try {
					callback.clearFinished(canceled, result.longValue());
				}
				catch (Exception e) {
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Sets the shared clearCanceled flag that the running loop in clearCache reads.
			if (cache != null) {
				cache.cancelClearCache();
			}
			canceled = true;
		}

		public class LoadingDialog extends Dialog {
			public LoadingDialog(Context context) {
				this(context, R.style.Transparent);
			}

			public LoadingDialog(Context context, int theme) {
				super(context, theme);
				setContentView(R.layout.popup_loading);
				System.gc();
			}
		}
	}

	/**
	 * Creates the single instance on first use. Example: with cacheDir null, calls 1 to 20 only
	 * count. Call 21 reaches 21 > 20, retries prepareCacheDir and resets the counter to 0.
	 */
	public static ImageFileCache getInstance(Context context) {

		if (instance == null)
			instance = new ImageFileCache(context);

		if (instance.cacheDir == null) {
			instance.cntCacheDirNull++;
			if (instance.cntCacheDirNull > 20) {
				instance.prepareCacheDir(context);
				instance.cntCacheDirNull = 0;
			}
		}

		return instance;
	}

	private ImageFileCache(Context context) {
		prepareCacheDir(context);
	}

	/**
	 * Creates the directory when it is missing and assigns cacheDir only if the directory exists
	 * afterwards, so a failed mkdir leaves cacheDir as it was; returns cacheDir either way.
	 */
	private File prepareCacheDir(Context context) {
		File tmp_cacheDir = null;

		if (USE_EXTERNAL) {
			tmp_cacheDir = new File(Environment.getExternalStorageDirectory(), CACHE_SUBDIR);
		}
		else {
			tmp_cacheDir = new File(context.getFilesDir(), CACHE_SUBDIR);
		}

		if (!tmp_cacheDir.exists()) {
			tmp_cacheDir.mkdir();
		}

		if (tmp_cacheDir.exists()) {
			cacheDir = tmp_cacheDir;
		}

		return cacheDir;
	}

	/**
	 * The name is the decimal String hash code of the URL and may carry a minus sign; URLs with
	 * equal hash codes share one file.
	 */
	public static String getFilename(String url) {
		// 적당히 unique ID 값 만들기
		int code = url.hashCode();

		String filename = "" + code;

		return filename;
	}

	public static String getTmpFilename(String url) {
		return getFilename(url) + ".tmp";
	}

	/**
	 * Returns null when the directory is unset, the URL is null, no file exists, or decoding fails
	 * or throws.
	 */
	public Bitmap getImage(String url) {
		Bitmap image = null;

		if (cacheDir == null)
			return null;

		if (url == null)
			return null;

		String filename = getFilename(url);

		File saveFile = new File(cacheDir, filename);

		if (saveFile.exists()) {
			try {
				image = BitmapFactory.decodeFile(saveFile.getAbsolutePath());
			}
			catch (Exception e) {
				image = null;
			}
		}

		return image;
	}

	/**
	 * Writes at JPEG quality 100 to the .tmp name, closes the stream, then renames the file, so
	 * the final name only appears after the stream has been closed.
	 */
	public void setImage(String url, Bitmap bitmap) {

		if (cacheDir == null)
			return;

		if (url == null)
			return;

		if (bitmap == null)
			return;

		String tmpFilename = getTmpFilename(url);
		String saveFilename = getFilename(url);

		File tmpFile = new File(cacheDir, tmpFilename);
		File saveFile = new File(cacheDir, saveFilename);

		// 이미지를 임시 파일로 저장한다.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(tmpFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		}
		catch (FileNotFoundException e) {
			// After 21 such failures the directory is dropped, and getImage and setImage do
			// nothing until getInstance prepares it again.
			cntCacheWriteError++;
			if (cntCacheWriteError > 20) {
				cntCacheWriteError = 0;
				cacheDir = null;
			}
		}
		catch (Exception e) {
		}
		finally {
			if (fos != null) {
				try {
					fos.close();
				}
				catch (Exception e) {
				}
			}
		}

		// 임시 파일의 이름을 바꾼다.
		tmpFile.renameTo(saveFile);
	}

	public void cancelClearCache() {
		clearCanceled = true;
	}

	/**
	 * Returns -1 when there is no directory; otherwise returns the summed length of the files
	 * visited before any cancel.
	 */
	public long clearCache() {

		long totalSize = -1;

		if (cacheDir != null && cacheDir.exists()) {
			// Reset here so a cancel left over from an earlier run doesn't stop this one.
			clearCanceled = false;
			
			File[] fileList = cacheDir.listFiles();

			totalSize = 0;

			// Deletion runs while holding the class lock.
			synchronized (ImageFileCache.class) {
				for (int i = 0; i < fileList.length && !clearCanceled; i++) {
					totalSize += fileList[i].length();
					fileList[i].delete();
				}
			}
		}

		return totalSize;
	}

	public void cancelMeasureCache() {
		measureCanceled = true;
	}

	public long length() {
		return length(-1);
	}

	/**
	 * A limitBytes of -1 means no limit; otherwise the sum is capped. Example: limit 1000 with
	 * files of 600 and 700 bytes gives 600, then 1300 > 1000, so 1000 is returned and no further
	 * files are read.
	 */
	public long length(int limitBytes) {

		long totalSize = -1;

		if (cacheDir != null && cacheDir.exists()) {
			// Reset so an earlier cancelMeasureCache doesn't cut this run short.
			measureCanceled = false;
			
			File[] fileList = cacheDir.listFiles();

			totalSize = 0;
			for (int i = 0; i < fileList.length && !measureCanceled; i++) {
				totalSize += fileList[i].length();

				// it's over limit
				if (limitBytes > -1 && totalSize > limitBytes) {
					totalSize = limitBytes;
					return totalSize;
				}
			}
		}

		return totalSize;
	}
}
