/*
 * Drag-and-drop list base that keeps a table reference and a row cell layout for subclasses, and
 * offers a network bitmap loader.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;

import com.valsadex.framework.android.data.NeoVirtualTable;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public abstract class NeoListView extends DragNDropListView{
	protected NeoVirtualTable mDB;
	protected Context mContext;
	private static final String TAG = NeoListView.class.getSimpleName();
	private ViewGroup vgCell = null;
	
	public NeoListView(Context context) {
		super(context);
		this.mContext = context;
		// A transparent cache color hint keeps the list from painting a solid color behind rows
		// while it scrolls over a background.
		this.setCacheColorHint(Color.TRANSPARENT);
	}
	
	public void setTableViewCell(ViewGroup row_cell){
		vgCell = row_cell;
	}
	
	/**
	 * Yields null on any failure instead of throwing.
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
}
