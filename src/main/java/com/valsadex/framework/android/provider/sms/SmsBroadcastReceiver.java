/*
 * Forwards each received broadcast, intent unchanged, to SmsIntentService through
 * runIntentInService, which holds a wake lock until the service finishes, then reports RESULT_OK
 * as the broadcast result.
 */
package com.valsadex.framework.android.provider.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SmsBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "SmsBroadcastReceiver";

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.v(TAG, "onReceive: " + intent.getAction());

		String className = SmsIntentService.class.getName();
		SmsIntentService.runIntentInService(context, intent, className);
		setResult(Activity.RESULT_OK, null, null);
	}

}
