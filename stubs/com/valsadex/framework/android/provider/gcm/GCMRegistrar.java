/*
 * Stand-in for the GCM client (the API of Google's com.google.android.gcm.GCMRegistrar, here in the
 * package MGMobileImpl imports, with resetBackoff public). Neither the client library nor the GCM
 * service can be had: no GCM client is served on Maven Central and Google has shut GCM down.
 *
 * The registration id and the "registered on server" flag live in SharedPreferences. register()
 * plays the part of the service and of the app's GCM intent service: it makes a deterministic id,
 * stores it and broadcasts <package>.GCM_DISPLAY_MESSAGE_ACTION with rcv_code 1 and the id in
 * message, the broadcast MGMobileImpl's receivers wait for.
 */
package com.valsadex.framework.android.provider.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GCMRegistrar {
	
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";
	
	private static final String DISPLAY_MESSAGE_ACTION = ".GCM_DISPLAY_MESSAGE_ACTION";
	private static final String EXTRA_RCV_CODE = "rcv_code";
	private static final String EXTRA_MESSAGE = "message";
	/** rcv_code value meaning message holds the registration id. */
	private static final int RCV_CODE_REGISTERED = 1;
	
	private GCMRegistrar() {}
	
	/**
	 * There is no Google service to look for, so every device passes.
	 */
	public static void checkDevice(Context context) {
	}
	
	/**
	 * Throws IllegalStateException when the package does not declare
	 * &lt;package&gt;.permission.C2D_MESSAGE.
	 */
	public static void checkManifest(Context context) {
		// Only the permission is checked, unlike the GCM client, which also throws when no
		// broadcast receiver guarded by the C2DM send permission is declared.
		String permissionName = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			context.getPackageManager().getPermissionInfo(permissionName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permissionName);
		}
	}
	
	/**
	 * Stores an id made from the package name and the sender ids (the same input gives the same id)
	 * and broadcasts it to the app.
	 */
	public static void register(Context context, String... senderIds) {
		StringBuilder source = new StringBuilder(context.getPackageName());
		for (String senderId : senderIds) {
			source.append(':').append(senderId);
		}
		String regId = "APA91-" + UUID.nameUUIDFromBytes(source.toString().getBytes(StandardCharsets.UTF_8))
				.toString().replace("-", "");
		
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		
		Intent intent = new Intent(context.getPackageName() + DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_RCV_CODE, RCV_CODE_REGISTERED);
		intent.putExtra(EXTRA_MESSAGE, regId);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	 * Clears the registration id. No broadcast: nothing in the app waits for one.
	 */
	public static void unregister(Context context) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, "").commit();
	}
	
	/**
	 * The real client unregisters its retry receiver here; the stand-in has none.
	 */
	public static void onDestroy(Context context) {
	}
	
	/**
	 * "" when not registered.
	 */
	public static String getRegistrationId(Context context) {
		// The app version is neither stored nor compared, unlike the GCM client, which returns ""
		// after an app update so that the app registers again.
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}
	
	public static boolean isRegisteredOnServer(Context context) {
		// The flag never expires, unlike the GCM client, which stores an expiry time in
		// setRegisteredOnServer and reports false once that time has passed.
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}
	
	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}
	
	/**
	 * The stand-in never retries, so there is no back-off to reset.
	 */
	public static void resetBackoff(Context context) {
	}
	
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
