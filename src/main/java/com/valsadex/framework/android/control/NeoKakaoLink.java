/*
 * Opens a URL by firing a VIEW intent. The class keeps no state, so getLink ignores its context
 * and returns a new object.
 */
package com.valsadex.framework.android.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a prepared kakaolink:// URL to the KakaoTalk app. The caller builds the URL and checks that
 * the app is installed.
 */
public class NeoKakaoLink {
	
	public NeoKakaoLink() {}
	
	public static NeoKakaoLink getLink(Context context) {
		return new NeoKakaoLink();
	}
	
	/**
	 * Fires ACTION_VIEW for the URL. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
	 */
	public void openKakaoLink(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		
		if(!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// If no installed app handles the URL, startActivity throws ActivityNotFoundException to
		// the caller.
		context.startActivity(intent);
	}
}
