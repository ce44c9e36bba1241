/*
 * Handles SMS intents off the main thread: runIntentInService acquires a shared partial wake lock,
 * redirects the intent to this service and starts it; onHandleIntent then decodes the "pdus" extra
 * into messages, rebroadcasts each body within the app's own package, and releases the lock. Wake
 * locks count acquisitions by default, so each acquire is matched by exactly one release in
 * onHandleIntent's finally block. The lock is created lazily once and guarded by LOCK.
 */
package com.valsadex.framework.android.provider.sms;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsIntentService extends IntentService {
	private static final Object LOCK = SmsIntentService.class;
	private static final String WAKELOCK_KEY = "GCM_LIB";
	private static PowerManager.WakeLock sWakeLock;

	public static final String SMS_EXTRA_NAME = "pdus";

	public static final String TAG = "SmsBaseIntentService";

	/**
	 * Numbers instances in construction order so each IntentService worker thread gets a distinct
	 * name.
	 */
	private static int sCounter = 0;


	/**
	 * Creates an {@link SmsIntentService} instance with default name.
	 */
	public SmsIntentService() {
		super("SmsIntentService-" + ++sCounter);
	}

	/**
	 * Creates an {@link SmsIntentService} instance using the given sender id as
	 * name.
	 * 
	 * @param sid
	 *            sender id.
	 */
	public SmsIntentService(String sid) {
		super("SmsIntentService-" + sid + "-" + ++sCounter);
	}

	@Override
	public final void onHandleIntent(Intent intent) {

		try {
			Context context = getApplicationContext();
			intent.getAction();
			onMessage(context, intent);
		} finally {
			// release the wake lock acquired in runIntentInService.
			synchronized (LOCK) {
				if (sWakeLock != null) {
					Log.v(TAG, "Releasing wakelock");
					sWakeLock.release();
				} else {
					Log.e(TAG, "Wakelock reference is null");
				}
			}
		}
	}

	public static void runIntentInService(Context context, Intent intent,
			String className) {
		synchronized (LOCK) {
			// Created only on first use, needing a Context to reach PowerManager; later calls
			// reuse the same lock.
			if (sWakeLock == null) {
				PowerManager pm = (PowerManager) context
						.getSystemService(Context.POWER_SERVICE);
				sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
						WAKELOCK_KEY);
			}
		}

		Log.v(TAG, "Acquiring wakelock");
		// Acquired before startService so the device stays awake until the worker thread runs and
		// releases it.
		sWakeLock.acquire();

		Log.v(TAG, "className=" + className);
		intent.setClassName(context, className);
		context.startService(intent);
	}

	protected void onMessage(Context context, Intent intent) {
		String message = "";

		Log.i(TAG, "Received message");
		try {

			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A bundle without the "pdus" key gives null here, and the loop's
				// NullPointerException is caught and printed below.
				Object pdus[] = (Object[]) bundle.get(SMS_EXTRA_NAME);
				for (Object _pdu : pdus) {
					// Each PDU is decoded separately, so a message split into several parts
					// produces one broadcast per part.
					SmsMessage sms = SmsMessage.createFromPdu((byte[]) _pdu);

					String body = sms.getMessageBody().toString();
					String address = sms.getOriginatingAddress();

					message += "SMS from " + address + " :\n";
					message += body + "\n";

					displayMessage(context, body);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(context.getPackageName() + ".SMS_ACTION");
		// Restricting the package limits delivery to receivers in this app, which get the body
		// under the "SMS_ACTION" extra.
		intent.setPackage(context.getPackageName());
		intent.putExtra("SMS_ACTION", message);
		context.sendBroadcast(intent);
	}
}
