/*
 * Extends the base Define with mutable static switches for logging, toasts, progress viewer
 * creation, viewer fitting and default background color.
 */
package com.valsadex.mgen;

import android.graphics.Color;

import com.valsadex.framework.android.Define;

public class MGenDefine extends Define {

	public static boolean ENABLE_LOGGING							= true;

	public static boolean ENABLE_TOAST								= true;

	public static  boolean ENABLE_PROGRESS_VIEWER_CREATE			= true;
	
	public static int FIT_VIEWER									= 0;

	public static  int DEFAULT_BACKGROUND_COLOR						= Color.WHITE;
}
