/*
 * ImageView with helpers to fetch a bitmap from a URL and to store a bitmap as a JPEG in a folder
 * named after the app package on external storage. Both helpers report failure through their
 * return value rather than by throwing.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class NeoImageView extends ImageView{
	
	private static final String TAG = NeoImageView.class.getSimpleName();
	protected Context context;

	public NeoImageView(Context context){
		super(context);
		this.context = context;
	}

	protected void unbindDrawables() {
	    if (getBackground() != null) {
	        getBackground().setCallback(null);
	    }

	}

	public void setImage(int rid) {
		super.setImageResource(rid);
	}

	/**
	 * Returns null on a malformed URL, a missing connection or stream, or any error while reading.
	 * A stream that decodes to no image also gives null.
	 */
	protected Bitmap loadImageFromNetwork(String url) {
		Bitmap bitMap =null;
		try {
			URL imageURL = new URL(url);
			URLConnection conn;

			conn = imageURL.openConnection();

			if (conn == null) {
				throw new IOException();
			}

			conn.connect();
			InputStream is = conn.getInputStream();

			if (is == null) {
				throw new IOException();
			}

			BufferedInputStream bis = new BufferedInputStream(is);
			bitMap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (MalformedURLException e) {
		} catch (IOException e1) {
		} catch(Exception e2) {
		}

		return bitMap;
	}

	/**
	 * Creates the package folder if it is missing, then writes at full JPEG quality. Returns true
	 * once compress returns without throwing, unless flushing or closing fails afterwards; any
	 * exception gives false.
	 */
	protected boolean SaveDownloadedImage(Bitmap image, String FileName) {
		boolean result = false;

		File tmpFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/"+context.getPackageName());
		File saveFile = new File(tmpFile, FileName);

		if (!tmpFile.isDirectory()) {
			tmpFile.mkdirs();
		}

		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(saveFile);
			image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			result = true;
		} catch (FileNotFoundException e) {
			result = false;
		} catch (Exception e) {
			result = false;
		} finally {
			if (fos != null) {
				try 
				{
					fos.flush();
					fos.close();
				} catch (Exception e) {
					result = false;
				}
			}
		}

		return result;
	}	

}
