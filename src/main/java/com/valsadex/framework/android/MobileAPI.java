/*
 * Wraps device features for a screen held in context: dial, browser, SMS and e-mail intents,
 * vibration and a short sound, phone contacts, carrier and device ID, and location tracking. The
 * constructor stores the context and preloads a raw "tick" sound if the app has one, which
 * playSound then plays. startLocationManager first checks that GPS or network location is enabled.
 * If so, it reports any last known fix to the subclass's locationChangeCustom with now=false, then
 * registers this object for updates that arrive through onLocationChanged with now=true.
 * stopLocationManager unregisters and clears the shared m_locationManager field.
 */
package com.valsadex.framework.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.valsadex.framework.android.activity.NeoBaseExtdActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses get cached fixes with now=false and live updates with now=true. context must be an
 * Activity for the action methods, and a NeoBaseExtdActivity for email and progress.
 */
abstract public class MobileAPI implements LocationListener {

	public Context context;

	public ImageView takePictureImage = null;

	/**
	 * Passed to requestLocationUpdates as the minimum gap between updates (5000 ms) and the
	 * minimum movement (4 m).
	 */
	static final float MIN_DISTANCE = (float) 4.0;
	static final long MIN_TIME = 5 * 1000;
	private SoundPool mSoundPool;
	/**
	 * Pool sound ID for the tick; it keeps its default of 0 when no such resource exists.
	 */
	public int sound1;
	/**
	 * Null until startLocationManager runs and again after stopLocationManager.
	 */
	LocationManager m_locationManager;

	/**
	 * 전화걸기
	 * @param phoneNo
	 */
	public void actionDial(String phoneNo) {
		// The number is inserted unchanged; ACTION_DIAL opens the dialer with it filled in but
		// does not place the call.
		Uri uri = Uri.parse("tel:" + phoneNo );
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		((Activity) context).startActivity(it);
	}

	/**
	 * 웹페이지 열기
	 * @param url
	 */
	public void actionWebPage(String url) {

		Uri uri = Uri.parse(url.contains("://") ? url : "http://" + url );
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		((Activity) context).startActivity(it);
	}

	/**
	 * sms 보내기
	 * @param phoneNo
	 * @param message
	 */
	public void actionSendSMS(String[] phoneNo, String message) {
		try {
			message = Utility.nvl(message, "내용을 입력하세요.");

			StringBuffer sb = new StringBuffer();

			// Every number gets a leading comma and the first comma is then removed, so {"A","B"}
			// yields "A,B"; the array needs at least one entry for deleteCharAt(0) to have a
			// character to remove.
			for(int i=0; i< phoneNo.length; i++){
				sb.append(",").append(phoneNo[i]);
			}
			sb.deleteCharAt(0);

			Uri uri = Uri.parse("smsto:" + sb.toString());
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", message);
			((Activity) context).startActivity(it);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void actionSendEmail(String[] emailAddr,  String title, String content) {

		StringBuffer sb = new StringBuffer();

		// Same comma joining as for SMS, with the same need for at least one address.
		for(int i=0; i< emailAddr.length; i++){
			sb.append(",").append(emailAddr[i]);
		}
		sb.deleteCharAt(0);

		Uri uri = Uri.parse("mailto:" + sb.toString());
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra(Intent.EXTRA_SUBJECT, title);
		// The recipients go both into the mailto URI and into EXTRA_EMAIL.
		it.putExtra(Intent.EXTRA_EMAIL, emailAddr);
		it.putExtra(Intent.EXTRA_TEXT, content);
		((NeoBaseExtdActivity) context).startActivity(it);
	}

	public void showProgress() {
		((NeoBaseExtdActivity)context).showProgress();
	}

	public void hideProgress() {
		((NeoBaseExtdActivity)context).hideProgress();
	}

	public void vibrate() {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(500);
	}

	public void playSound() {
		// Plays sound1 at full left and right volume, priority 0, with no loop and at normal rate.
		mSoundPool.play(sound1, 1, 1, 0, 0, 1);
	}

	public void playSoundAndVibrate() {
		vibrate();
		playSound();
	}

	abstract public void locationChangeCustom(Location location, boolean now);

	public MobileAPI( Context context ) {
		this.context = context;
		// With maxStreams 1, at most one sound plays at a time.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// getIdentifier returns 0 when the app has no raw resource named "tick", and then loading
		// is skipped.
		int sndId = context.getResources().getIdentifier( "tick", "raw", context.getPackageName() );
		if( sndId != 0 ) {
			sound1 = mSoundPool.load( context, sndId, 1);
		}
	}


	public void startLocationManager() {
		setLocationAndSenseorManager();
	}

	public void stopLocationManager() {

		// Without a prior start there is nothing to remove.
		if (m_locationManager == null)
			return;
		m_locationManager.removeUpdates(this);
		m_locationManager = null;

	}

	/**
	 * GPS 사용여부 확인 후 현재 위치 찾기
	 */
	private void setLocationAndSenseorManager() {
		try {
			m_locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			// The toast appears and the lookup is skipped only when both GPS and network providers
			// are off.
			if (!m_locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
					&& !m_locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				Toast.makeText(context, "GPS수신중.", 1000).show();

			}else {
				// 현재 위치 찾기
				findCurrentPos();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 현재 위치 찾기
	 */
	private void findCurrentPos() {
		try {
			// 위치 객체 찾기
			Criteria ca = new Criteria();
			ca.setAccuracy(Criteria.ACCURACY_FINE);
			// enabledOnly=true limits the choice to providers that are currently enabled,
			// preferring fine accuracy.
			String strBest = m_locationManager.getBestProvider(ca, true);

			// Uses the best provider's cached fix and falls back to the network provider's; either
			// goes out with now=false, and nothing is reported when both are null.
			Location lt = m_locationManager.getLastKnownLocation(strBest);
			if (null != lt) {
				locationChangeCustom(lt,false);
			}
			else {
				Location lt1 = m_locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (null != lt1) {
					locationChangeCustom(lt1, false);
				}
			}

			// Registration happens whether or not a cached fix was found; later fixes arrive
			// through onLocationChanged.
			m_locationManager.requestLocationUpdates(strBest, MIN_TIME, MIN_DISTANCE, (LocationListener) this);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Live fixes are flagged now=true so subclasses can tell them from cached ones.
		locationChangeCustom(location,true);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}


	/**
	 * 주소록 정보 가져오기
	 * @return
	 */
	public ArrayList<HashMap<String, Object>> getContentinfo() {

		Cursor phoneCursor = null;
		// This list is returned even when the query fails, so callers may get an empty or partial
		// list.
		ArrayList<HashMap<String, Object>> contentList = new ArrayList<HashMap<String, Object>>();

		try {

			Uri uContactsuri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			String strProjection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;

			// A null projection returns every column, and rows come sorted by display name.
			phoneCursor = context.getContentResolver().query(uContactsuri, null, null, null, strProjection);

			// On an empty cursor isAfterLast is already true, so the loop body never runs.
			phoneCursor.moveToFirst();

			final int nameColum = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			final int numberColum = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);

			while (!phoneCursor.isAfterLast())       // 끝까지 읽음?
			{
				String name = phoneCursor.getString(nameColum);  // 이름
				String number = phoneCursor.getString(numberColum);  // 번호

				// Each phone row becomes a map keyed NAME and NUMBER, so a contact with several
				// numbers appears once per number.
				HashMap<String, Object> contentMap = new HashMap<String, Object>();

				contentMap.put("NAME", name);
				contentMap.put("NUMBER", number);

				contentList.add(contentMap);
				phoneCursor.moveToNext();
			}

		} catch (Exception e) {
			e.fillInStackTrace();
		} finally {
			// Closing in finally releases the cursor on both the success and exception paths.
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}

		return contentList;
	}


	//SKT : 45005 , KT : 45008, LGT : 45006
	public static final String OPERATOR_SKT = "45005";
	public static final String OPERATOR_KT  = "45008";
	public static final String OPERATOR_LGT = "45006";

	/**
	 * 통신사 알기
	 * @return
	 */
	public String getNetworkOperatorName(){
		String result;

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		result = tm.getNetworkOperator();

		// The three known operator codes become short names; any other code is returned unchanged.
		if( result.equals(OPERATOR_SKT))
			result = "SKT";
		else if( result.equals(OPERATOR_KT))
			result = "KT";
		else if( result.equals(OPERATOR_LGT))
			result = "LGT";

		return result;
	}

	public String getDeviceId(){
		TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceID = telMan.getDeviceId();
		return deviceID;
	}

}
