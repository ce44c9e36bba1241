/*
 * Stand-in for com.facebook.android.Facebook of the old Facebook Android SDK (outside code, not the
 * project's). The SDK is served only as an AAR (facebook-android-sdk 3.20.0 and later). Its
 * classes.jar resolves and its Facebook class loads here, but the feed dialog (WebDialog) reads
 * com.facebook.android.R, which the jar does not hold: an Android app build makes that class from
 * the AAR's own resources, and this build (aapt over the app's res) has no library merging. Only
 * the two members MGMobileImpl.facebooklink uses are here.
 *
 * dialog() cannot reach Facebook: it answers the listener with onCancel() at once.
 */
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

public class Facebook {
	
	/**
	 * The app id is not kept: nothing is ever sent to Facebook.
	 */
	public Facebook(String appId) {
	}
	
	/**
	 * No network and no canned success: the dialog counts as cancelled.
	 */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		listener.onCancel();
	}
	
	public static interface DialogListener {
		
		public void onComplete(Bundle values);
		
		public void onFacebookError(FacebookError e);
		
		public void onError(DialogError e);
		
		public void onCancel();
	}
}
