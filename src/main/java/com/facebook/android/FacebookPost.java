/*
 * Receives a dialog's four possible outcomes through the DialogListener callbacks and writes each
 * one to the Android log under the tag FacebookPost.
 */
package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

/**
 * Result listener of the "feed" dialog opened by MGMobileImpl.facebooklink. Each outcome is only
 * logged.
 */
public class FacebookPost implements Facebook.DialogListener {
	
	public FacebookPost() {}
	
	@Override
	public void onComplete(Bundle values) {
		Log.i("FacebookPost", "onComplete => " + values);
	}
	
	@Override
	public void onFacebookError(FacebookError e) {
		Log.e("FacebookPost", "onFacebookError => " + e.getMessage(), e);
	}
	
	@Override
	public void onError(DialogError e) {
		// onError and onFacebookError differ only in the error type they receive. Neither
		// rethrows, so the caller that opened the dialog never sees a failure.
		Log.e("FacebookPost", "onError => " + e.getMessage(), e);
	}
	
	@Override
	public void onCancel() {
		Log.i("FacebookPost", "onCancel");
	}
}
