/*
 * Stand-in for com.facebook.android.Facebook of the old Facebook Android SDK (outside code, not the
 * project's). The SDK is served only as an AAR (facebook-android-sdk 3.20.0 and later) that needs
 * support-v4 21, whose android.support.v4 classes clash with the support-v4 r7 ViewPager and
 * PagerAdapter the code calls. Only the two members MGMobileImpl.facebooklink uses are here.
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
