/*
 * Bridges calls from the app's script layer to native Android features: alert dialogs, date and
 * time fields, dialer, SMS and email, location updates, HTTP geocoding, image files, app launching
 * and push registration. One shared instance is created from the first Context passed to
 * getInstance, and most results go back to script through MGenBaseActivity.callJsFunction with a
 * caller-supplied function name, so that Context must be an MGenBaseActivity. Push setup is
 * asynchronous: registerpush or getdevicetokenasync registers a one-shot broadcast receiver and
 * asks GCMRegistrar for a token. That receiver then either sends the token to the push gateway on
 * an AsyncTask or hands it to script. The date and time fields are shared state that the picker
 * methods fill and updateDisplay writes back.
 */
package com.valsadex.mgen.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.facebook.android.FacebookPost;
import com.valsadex.framework.android.MobileAPI;
import com.valsadex.framework.android.Utility;
import com.valsadex.framework.android.control.NeoEditText;
import com.valsadex.framework.android.control.NeoKakaoLink;
import com.valsadex.framework.android.control.PushButton;
import com.valsadex.framework.android.provider.gcm.GCMRegistrar;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.MGenDefine;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.TypefFaceInfo;
import com.valsadex.mgen.jsinterface.MGMobile;
import com.valsadex.mgen.jsinterface.MGenApplicationInterface;
import com.valsadex.push.NeoPushHandlerInterface;
import com.valsadex.push.NeoPushService;
import com.valsadex.push.comm.SocketConnector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import twitter4j.Twitter;
import twitter4j.TwitterStream;
import twitter4j.http.RequestToken;

public class MGMobileImpl extends MobileAPI implements MGMobile {
	
	/**
	 * Set once by getInstance(Context) and never cleared here, so every later caller gets the
	 * object bound to the first Context.
	 */
	public static MGMobileImpl _instance = null;
	private static SharedPreferences mSharedPreferences;
	private static RequestToken requestToken;
	private static Twitter twitter;
	private static TwitterStream twitterStream;
	/**
	 * mYear, mMonth and mDay hold a Calendar-style date whose month is zero-based. mHourOfDay and
	 * mMinute hold a 24-hour time. The picker methods prime these fields and updateDisplay
	 * overwrites them.
	 */
	Calendar cal = Calendar.getInstance();
	public int mYear=0;
	public int mMonth=0;
	public int mDay=0;
	public int mHourOfDay=0;
	public int mMinute=0;
	
	/**
	 * Only written by selectService; nothing in this class reads it.
	 */
	public String MOBILE_NO;
	public ProgressDialog progressDialog;
	public DatePickerDialog.OnDateSetListener mDateSetListener;
	public TimePickerDialog.OnTimeSetListener mTimeSetListener;
    public static final int TAKE_PICTURE = 7000;
	
    /**
     * Both task fields are reset to null in onPostExecute, so a non-null value means that request
     * is still running. taskSendTokenKey and taskUnregistServer share mSendToServerTask, and the
     * later call replaces the earlier reference.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;
	AsyncTask<Void, Void, Void> mSendToServerTask;
    /**
     * Defaults until registerpush stores the caller's gateway address, phone number and service
     * code. mHandleMessageReceiver reads these fields later, once the token arrives.
     */
    String svrIp = "";
    int svrPort = 80;
    String myPhoneNo = "99999999999";
    String mySvcCode = "XXX";
    
	//for Push Message
	private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
		// Unregisters itself before doing anything else, so each registerpush call is answered by
		// at most one broadcast. A missing rcv_code reads as 9 and is handled like any value other
		// than 1. With 1, the message is the new token and is forwarded to the gateway in the
		// background using the fields stored by registerpush. Any other code only shows the
		// message as a toast.
		@Override
        public void onReceive(Context context, Intent intent) {
			try{
				// Each request is answered once.
				MGMobileImpl.this.context.unregisterReceiver(this);
				int rcvCode = intent.getIntExtra("rcv_code"	, 9);
				String newMessage = intent.getExtras().getString("message");
				if(rcvCode==1){
					String regId = newMessage;
					taskSendTokenKey(svrIp, svrPort, myPhoneNo, regId, mySvcCode);
				}
				else{
					toast(newMessage);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
        }
    };
	
	//getdevicetokenasync 에서 pushkey 를 받을 때 사용하는 broadcast
    private String getTokenCallbackFunc = null;
    /**
     * Listens on the same action name as mHandleMessageReceiver but answers script instead. It
     * always calls getTokenCallbackFunc exactly once per broadcast: with the token when rcv_code
     * is 1, otherwise with an empty string, including when handling throws.
     */
    private final BroadcastReceiver mGetTokenReceiver =
            new BroadcastReceiver() {
		@Override
        public void onReceive(Context context, Intent intent) {
			try{
				// Each request is answered once.
				MGMobileImpl.this.context.unregisterReceiver(this);
				int rcvCode = intent.getIntExtra("rcv_code"	, 9);
				String newMessage = intent.getExtras().getString("message");
				if(rcvCode==1){
					String regId = newMessage;
					((MGenBaseActivity)MGMobileImpl.this.context).callJsFunction(getTokenCallbackFunc, regId);
				}
				else{
					((MGenBaseActivity)MGMobileImpl.this.context).callJsFunction(getTokenCallbackFunc, "");
				}
			}catch(Exception e){
				e.printStackTrace();
				((MGenBaseActivity)MGMobileImpl.this.context).callJsFunction(getTokenCallbackFunc, "");
			}
        }
    };
    private boolean running = false;
    
	public MGMobileImpl(Context context) {
		super(context);
	}
	
	/**
	 * Lazily creates the shared instance. Later Contexts are ignored, and the no-argument overload
	 * returns null until this one has run.
	 */
	public static MGMobileImpl getInstance(Context context) {
		if(_instance==null) {
			_instance = new MGMobileImpl(context);
		}
		return _instance;
	}
	
	public static MGMobileImpl getInstance() {
		return _instance;
	}
	
	/**
	 * Stops location updates and unregisters both push receivers. A receiver that was never
	 * registered, or that already unregistered itself after its broadcast, throws
	 * IllegalArgumentException, which is swallowed so destroy can be called in any state.
	 */
	public void destroy(){
		stopLocationManager();
		// Each receiver gets its own try, so a failure on the first does not skip the second.
		for(BroadcastReceiver receiver : new BroadcastReceiver[]{mHandleMessageReceiver, mGetTokenReceiver}){
			try{
				context.unregisterReceiver(receiver);
			}catch(IllegalArgumentException e){
				// 등록되지 않은 receiver
			}
		}
	}
	
	/**
	 * The view that updateDisplay writes the chosen date into. It is only set by showCalendar.
	 */
	protected TextView targetTextView;
	
	/**
	 * Only records the target view and primes mYear/mMonth/mDay from its text; nothing here opens
	 * a dialog. Empty text uses today. Text of 8 or more characters is read as yyyy-MM-dd or
	 * yyyyMMdd after dashes are removed, so a month field of 03 becomes 2. Lengths 1 to 7 leave
	 * the previous values. Unparsable digits fall back to today.
	 */
	@Override
	public void showCalendar(TextView DT_NM1, TextView targetTextView) {
		this.targetTextView = targetTextView;
		try{
			String txt = targetTextView.getText().toString().trim(); 
			int txtLength = txt.length();
			if(txtLength==0){
				final Calendar cal = Calendar.getInstance();
			    mYear = cal.get(Calendar.YEAR);
			    mMonth = cal.get(Calendar.MONTH);
			    mDay = cal.get(Calendar.DAY_OF_MONTH);
			} else if(txtLength>=8){
				String reprText = txt.replaceAll("-", "");
				mYear = Integer.parseInt(reprText.substring(0,4));
		        mMonth = Integer.parseInt(reprText.substring(4,6))-1;
		        mDay = Integer.parseInt(reprText.substring(6,8));			
			}
		}catch(Exception e){
			e.printStackTrace();
			final Calendar cal = Calendar.getInstance();
		    mYear = cal.get(Calendar.YEAR);
		    mMonth = cal.get(Calendar.MONTH);
		    mDay = cal.get(Calendar.DAY_OF_MONTH);
		}
	}

	/**
	 * Same parsing as showCalendar, but from a string rather than a view, and it stores the
	 * listener instead of a target view. A null stdDate throws inside the try and also falls back
	 * to today.
	 */
	public void showDatePcker(String stdDate, DatePickerDialog.OnDateSetListener mDateSetListener) {
		this.mDateSetListener = mDateSetListener;
		try{
			int txtLength = stdDate.length();
			if(txtLength==0){
				final Calendar cal = Calendar.getInstance();
			    mYear = cal.get(Calendar.YEAR);
			    mMonth = cal.get(Calendar.MONTH);
			    mDay = cal.get(Calendar.DAY_OF_MONTH);
			} else if(txtLength>=8){
				String reprText = stdDate.replaceAll("-", "");
				mYear = Integer.parseInt(reprText.substring(0,4));
		        mMonth = Integer.parseInt(reprText.substring(4,6))-1;
		        mDay = Integer.parseInt(reprText.substring(6,8));			
			}
		}catch(Exception e){
			e.printStackTrace();
			final Calendar cal = Calendar.getInstance();
		    mYear = cal.get(Calendar.YEAR);
		    mMonth = cal.get(Calendar.MONTH);
		    mDay = cal.get(Calendar.DAY_OF_MONTH);
		}
	}
	
	/**
	 * Empty input takes the current hour and minute. Input of 8 or more characters such as
	 * 09:30:00 gives hour 09 from the raw text and minute 30 from characters 2 to 4 of 093000.
	 * Shorter input such as 09:30 leaves the previous values. Parse failures fall back to now.
	 */
	public void showTimePcker(String stdTime, TimePickerDialog.OnTimeSetListener mTimeSetListener) {
		this.mTimeSetListener = mTimeSetListener;
		try{
			int txtLength = stdTime.length();
			if(txtLength==0){
				final Calendar cal = Calendar.getInstance();
			    mHourOfDay = cal.get(Calendar.HOUR_OF_DAY);
			    mMinute = cal.get(Calendar.MINUTE);
			} else if(txtLength>=8){
				String reprText = stdTime.replaceAll(":", "");
				mHourOfDay = Integer.parseInt(stdTime.substring(0,2));
				mMinute = Integer.parseInt(reprText.substring(2,4));			
			}
		}catch(Exception e){
			e.printStackTrace();
			final Calendar cal = Calendar.getInstance();
			mHourOfDay = cal.get(Calendar.HOUR_OF_DAY);
			mMinute = cal.get(Calendar.MINUTE);
		}
	}

	@Override
	public void call(String phoneNo) {
		super.actionDial(phoneNo);
	}

	@Override
	public void sendsms(String[] phoneNo, String message) {
		super.actionSendSMS(phoneNo, message);
	}

	@Override
	public void sendsms(String phoneNo) {
		// Opens the SMS composer for a single number with a fixed prefilled body.
		super.actionSendSMS(new String[]{phoneNo}, "내용을 입력하십시요");
	}

	@Override
	public void sendemail(String[] emailAddr, String sender, String title, String content) {
		// The sender argument is not passed on; only recipients, title and content reach
		// actionSendEmail.
		super.actionSendEmail(emailAddr, title, content);
	}

	@Override
	public void selectService(String phoneNo) {
		MOBILE_NO = phoneNo;
	}

	@Override
	public void showprogress() {
		super.showProgress();
	}

	@Override
	public void hideprogress() {
		super.hideProgress();
	}
	
	/**
	 * Shows a platform dialog whose layout is chosen by nButtonType and reports the pressed button
	 * to script as a code. Abort is 3, Retry 4, Ignore 5, OK/확인 1, Cancel/취소 2, Yes 6 and No 7.
	 * Types 5 and 6 both answer 6 and 7 for their first two buttons. A type outside 1 to 6 shows
	 * nothing and never calls back.
	 */
	@Override
	public void messagebox(final String strMsg, 
			final String strTitle, final int nButtonType, final String callbackfunctionname) {
		
		
		TextView myView = new TextView(context);
		// Messages starting with "[" skip the font lookup. Otherwise the last font entry whose
		// country code equals the current language code wins, and no match leaves the typeface
		// null.
		if(!strMsg.startsWith("[")){
			String lang_cd = MGen.getLang_cd();
			TypefFaceInfo faceinfo = null;
			List<TypefFaceInfo> typeFaceList = new ArrayList<TypefFaceInfo>();
			typeFaceList = com.valsadex.mgen.MGen.getAppFontInfo();
			Typeface typeface = null;
			for(int i=0;i<typeFaceList.size();i++){
				faceinfo=new TypefFaceInfo();
				faceinfo =typeFaceList.get(i);
				String contry_code = faceinfo.getContry_code();
				if (contry_code.equals(lang_cd)){
					typeface = faceinfo.getFontTypeface();
				}
			}
			myView.setTypeface(typeface);
		}

		myView.setText(strMsg);
		
		switch (nButtonType) {
		case 1: // ARI
				AlertDialog dlg = new AlertDialog.Builder(context)
				.setTitle(strTitle)
				.setMessage(strMsg)
				.setPositiveButton("Abort", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int)3);
					}
				})
				.setNeutralButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int)4);
					}
				})
				.setNegativeButton("Ignore", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int)5);
					}
				})
				.show();
			break;
		case 2: // OK
				AlertDialog alert = new AlertDialog.Builder(this.context).setTitle(strTitle).setMessage(strMsg)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int)1);
					}
				})
				.show();
				
			break;
		case 3: // OKC
				AlertDialog alertOKC = new AlertDialog.Builder(this.context).setTitle(strTitle).setMessage(strMsg)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int)1);
					}
				})
				.setNeutralButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int)2);
					}
				})
				.show();
			break;
		case 4: //RC
			AlertDialog alertRC = new AlertDialog.Builder(this.context).setTitle(strTitle).setMessage(strMsg)
			.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					 ((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int) 4);
				}
			})
			.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				     ((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int) 2);
				}
			})
			.show();
			break;
		case 5: //YN
			AlertDialog alertYNC = new AlertDialog.Builder(this.context).setTitle(strTitle).setMessage(strMsg)
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					 ((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int) 6);
				}
			})
			.setNeutralButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				     ((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int) 7);
				}
			})
			.show();
			break;
		case 6: // YNC
			AlertDialog alertYNC1 = new AlertDialog.Builder(this.context).setTitle(strTitle).setMessage(strMsg)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					 ((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int) 6);
				}
			})
			.setNeutralButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				     ((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int) 7);
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				     ((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int) 2);
				}
			})
			.show();
			
		
		break;
	}
}
	
	/**
	 * Same dialog types and callback codes as messagebox, but button captions come from buttontext
	 * in the order positive, neutral, negative. Types 1 and 6 need three entries and types 3 to 5
	 * need two. A shorter array throws ArrayIndexOutOfBoundsException before the dialog is shown.
	 */
	@Override
	public void messageboxex(final String strMsg, 
			final String strTitle, final int nButtonType, final String callbackfunctionname, String[] buttontext) {

		TextView myView = new TextView(context);
		if(!strMsg.startsWith("[")){
			String lang_cd = MGen.getLang_cd();
			TypefFaceInfo faceinfo = null;
			List<TypefFaceInfo> typeFaceList = new ArrayList<TypefFaceInfo>();
			typeFaceList = com.valsadex.mgen.MGen.getAppFontInfo();
			Typeface typeface = null;
			for(int i=0;i<typeFaceList.size();i++){
				faceinfo=new TypefFaceInfo();
				faceinfo =typeFaceList.get(i);
				String contry_code = faceinfo.getContry_code();
				if (contry_code.equals(lang_cd)){
					typeface = faceinfo.getFontTypeface();
				}
			}
			myView.setTypeface(typeface);
		}

		myView.setText(strMsg);

		switch (nButtonType) {
		case 1: // ARI
				AlertDialog dlg = new AlertDialog.Builder(context)
				.setTitle(strTitle)
				.setMessage(strMsg)
				.setPositiveButton(buttontext[0], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int)3);
					}
				})
				.setNeutralButton(buttontext[1], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int)4);
					}
				})
				.setNegativeButton(buttontext[2], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int)5);
					}
				})
				.show();
			break;
		case 2: // OK
				AlertDialog alert = new AlertDialog.Builder(this.context).setTitle(strTitle).setMessage(strMsg)
				.setPositiveButton(buttontext[0], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int)1);
					}
				})
				.show();
				
			break;
		case 3: // OKC
				AlertDialog alertOKC = new AlertDialog.Builder(this.context).setTitle(strTitle).setMessage(strMsg)
				.setPositiveButton(buttontext[0], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int)1);
					}
				})
				.setNeutralButton(buttontext[1], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int)2);
					}
				})
				.show();
			break;
		case 4: //RC
			AlertDialog alertRC = new AlertDialog.Builder(this.context).setTitle(strTitle).setMessage(strMsg)
			.setPositiveButton(buttontext[0], new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					 ((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int) 4);
				}
			})
			.setNeutralButton(buttontext[1], new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				     ((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int) 2);
				}
			})
			.show();
			break;
		case 5: //YN
			AlertDialog alertYNC = new AlertDialog.Builder(this.context).setTitle(strTitle).setMessage(strMsg)
			.setPositiveButton(buttontext[0], new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					 ((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int) 6);
				}
			})
			.setNeutralButton(buttontext[1], new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				     ((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int) 7);
				}
			})
			.show();
			break;
		case 6: // YNC
			AlertDialog alertYNC1 = new AlertDialog.Builder(this.context).setTitle(strTitle).setMessage(strMsg)
			.setPositiveButton(buttontext[0], new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					 ((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int) 6);
				}
			})
			.setNeutralButton(buttontext[1], new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				     ((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int) 7);
				}
			})
			.setNegativeButton(buttontext[2], new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				     ((MGenBaseActivity)context).callJsFunction(callbackfunctionname, (int) 2);
				}
			})
			.show();
		break;
	}
}

	/**
	 * The camera app writes the photo to a fixed file in the external storage root, overwriting
	 * the previous capture. The hosting Activity receives the outcome in onActivityResult with
	 * request code TAKE_PICTURE.
	 */
	@Override
	public void pickcamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,  
				Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/hormtemp.jpg")));
        intent.putExtra("android.intent.extra.screenOrientation", 90);
		((Activity)context).startActivityForResult(intent, TAKE_PICTURE);
	}

	/**
	 * Stores the picked date and writes it as yyyy-MM-dd into targetTextView when it is a
	 * PushButton or NeoEditText. The zero-based month is shifted back, so mMonth 2 prints as 03.
	 * Any other view type only updates the fields.
	 */
	public void updateDisplay(int mYear,int mMonth, int mDay) {
		this.mYear = mYear;
		this.mMonth = mMonth;
		this.mDay = mDay;
		if(targetTextView instanceof PushButton) {
			((PushButton)targetTextView).setText(
					String.format("%04d-%02d-%02d", mYear, mMonth+1, mDay));
		}
		else if(targetTextView instanceof NeoEditText){
			((NeoEditText)targetTextView).setText(
					String.format("%04d-%02d-%02d", mYear, mMonth+1, mDay));
		}
	}

	@Override
	public void playvibrate() {
		super.vibrate();
	}

	@Override
	public void playsound() {
		super.playSound();
	}

	@Override
	public void playsoundandvibrate() {
		super.playSoundAndVibrate();
	}

	/**
	 * Function name that locationChangeCustom calls on every fix; each startlocationmanager call
	 * replaces it.
	 */
	private String callbackFunc;

	@Override
	public void startlocationmanager(String callbackfunctionname) {
		callbackFunc=callbackfunctionname;
		super.startLocationManager();
	}

	@Override
	public void stoplocationmanager() {
		super.stopLocationManager();
	}

	/**
	 * Sends coordinates scaled by one million, so latitude 37.5 reaches script as 37500000.0. The
	 * calls go in the order latitude then longitude, to whatever callback startlocationmanager
	 * stored last.
	 */
	@Override
	public void locationChangeCustom(Location location, boolean bAutoLoad) {
		double fXNEW = location.getLatitude() * 1000000;
		double fYNEW = location.getLongitude() * 1000000;

		((MGenBaseActivity)context).callJsFunction(callbackFunc, fXNEW, fYNEW);
	}

	/**
	 * Creates a new non-indeterminate, cancelable dialog only when none exists or the last one is
	 * no longer showing, so repeated calls do not stack dialogs.
	 */
	@Override
	public void showProgress() {
		if(progressDialog==null || (progressDialog!=null && !progressDialog.isShowing())) {
			progressDialog= ProgressDialog.show(context, "처리중", "데이터 송수신중입니다.", false, true);
		}
	}

	@Override
	public void hideProgress() {
		if(progressDialog!=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Measures from the view's current layout rather than the given text: for example, 3 laid-out
	 * lines at a line height of 20 px give 60. A view that has not been laid out yet reports 0
	 * lines.
	 */
	@Override
	public float labelheightwithfont(TextView view, String text,
			int maxheight) {
		float rtnHeight=0;
		
		rtnHeight = view.getLineCount() * view.getLineHeight();
		
		return rtnHeight;
	}

	/**
	 * Each contact becomes a three-element array of name, number and an empty third field. Any
	 * exception is swallowed and returns whatever was built so far, which is an empty array if it
	 * failed before the loop.
	 */
	@Override
	public Object[] getphonebooklist() {
		Object[] rtnArray = new Object[0];
		try{
			ArrayList<HashMap<String, Object>> contentList=super.getContentinfo();
			if(contentList!=null && !contentList.isEmpty()){
				rtnArray = new Object[contentList.size()];
				for(int i=0;i<contentList.size();i++){
					HashMap<String, Object> contentMap=contentList.get(i);
					Object[] datas = new Object[]{
							(String)contentMap.get("NAME"),
							(String)contentMap.get("NUMBER"),
							""};
					rtnArray[i]=datas;
				}
			}
		}catch(Exception e){
			
		}
		return rtnArray;
	}

	@Override
	public void callwebbrowser(String url) {
		super.actionWebPage(url);
	}

	/**
	 * Requests an address for the coordinates as XML and concatenates the name1, name2 and name3
	 * attributes of every rcode element, separated by spaces within one element. A network or
	 * parse error returns an empty string.
	 */
	public String getreversegeocode(String latitude,
			String longitude) {
		String rtnText="";
		
		String apiurl = "http://apis.daum.net/local/geo/coord2addr?apikey=DAUM_LOCAL_DEMO_APIKEY&"; //DAUM_LOCAL_DEMO_APIKEY == your API key
		apiurl += "longitude=" + longitude + "&";
		apiurl += "latitude=" + latitude + "&";
		apiurl += "format=simple&output=xml&inputCoordSystem=WGS84";
		
		try{
			rtnText="";
			URL url = new URL(apiurl);
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        XmlPullParser parser = factory.newPullParser();

	        parser.setInput( url.openStream(), "UTF-8" );

	        int eventType = parser.getEventType();
	        String tag;
	        // Advances past the first event before the loop, so the loop starts at the first event
	        // after the initial one.
	        eventType = parser.next();
	        Log.i("eventType => ", eventType+"");
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch (eventType) {
		            case XmlPullParser.START_DOCUMENT:
		            	break;
		            case XmlPullParser.END_DOCUMENT:
		            	break;
		            case XmlPullParser.START_TAG:
		            	tag = parser.getName();
		               
		            	if(tag.equals("rcode")){
		            		rtnText = rtnText + parser.getAttributeValue("", "name1") + " ";
		            		rtnText = rtnText + parser.getAttributeValue("", "name2") + " ";
		            		rtnText = rtnText + parser.getAttributeValue("", "name3");
		            	}
		            	break;
		            case XmlPullParser.TEXT:
		                break;
		            case XmlPullParser.END_TAG:
		                tag = parser.getName();
		                Log.i("tag => ", "END_TAG");
		                break;
	            }
	            eventType = parser.next();
	        }
		}catch (Exception e) {
			e.printStackTrace();
			rtnText="";
		}
		return rtnText;
	}
	
	public static final String geoUrl = "http://maps.google.com/maps/api/geocode/xml?sensor=false&address=%s";
	
	/**
	 * Returns {lat, lng} as text from the first lat and lng elements of the XML geocode response.
	 * Returns null on a non-200 status, an encoding or network error, or a parse failure. If the
	 * response has neither tag, the array holds two nulls.
	 */
	@Override
	public String[] getgeocode(String address) {
		
		String[] result = new String[2];
		
		//String웹에서 받아오는 것이기 때문에 UTF-8
		try{
			String addr = URLEncoder.encode( address, "UTF-8" );
			URL url = new URL(String.format(geoUrl, addr));
			HttpURLConnection http = (HttpURLConnection)url.openConnection();
			// Connect and read each give up after 10 seconds, which surfaces as an exception and a
			// null result.
			http.setConnectTimeout(10000); // 10초 후 응답이 없으면 connection초과
			http.setReadTimeout(10000); // 10 초 간 응답이 없으면 읽기 초과
			if(http.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 웹으로부터 값을 읽어오기
				InputStream isData = http.getInputStream();
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			    XmlPullParser parser = factory.newPullParser();
			    parser.setInput( isData, "euc-kr" );
			    
			    
			    int nEventType = parser.getEventType();	// event type을 얻음
			    
			    while( nEventType != XmlPullParser.END_DOCUMENT ) {
		            
			        if( nEventType == XmlPullParser.START_TAG ) {
		                if( parser.getName().equalsIgnoreCase( "lat" ) ) {
		                	result[0] = parser.nextText();
		                } else if( parser.getName().equalsIgnoreCase( "lng" ) ) {
		                	result[1] = parser.nextText();
			                // Leaves the while loop after the first lng, so later lat/lng pairs in
			                // the response are ignored.
			                break;
		                }
			        }
			        nEventType = parser.next();
				}
			} else {
				result = null;
			}
		} catch (Exception e) {
			result = null;
		}
		
		return result;
	}

	@Override
	public String getsimoperatorname() {
		return super.getNetworkOperatorName();
	}

	/**
	 * Returns the versionName of this app's package, or Unknown when the package lookup fails.
	 */
	@Override
	public String getappversion() {
		String rtnVersion="Unknown";
		
		try{
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if(pi!=null){
				rtnVersion=pi.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return rtnVersion;
	}

	@Override
	public String getosversion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The gallery result is delivered to the hosting Activity's onActivityResult with request code
	 * 7001.
	 */
	@Override
	public void pickalbum() {
    	Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		((Activity)context).startActivityForResult(intent, 7001);
	}

	@Override
	public void callwebbrowsr(String url) {
		callwebbrowser(url);
	}

	@Override
	public void startaccelerometer() {
		
	}

	@Override
	public void stopaccelerometer() {
		
	}

	@Override
	public String getreversegeocode(double latitude, double longitude) {
		return getreversegeocode(String.valueOf(latitude), String.valueOf(longitude));
	}

	/**
	 * When the messenger package checked here is missing, opens installurl and returns false.
	 * Otherwise it builds a link carrying message, referenceurl, this app's package name as appid,
	 * a fixed appver of 1.0 and appname, passes it to NeoKakaoLink and returns true. The
	 * executeurl argument is not used.
	 */
	@Override
	public Boolean kakaolink(String appname, String message, String referenceurl, String installurl, String executeurl) {
		Boolean returnValue;
		
		/***
		 * 카카오톡 소개
		 *  String msg, String url, String appid, String appver, String appname
		 */
		
		if(!isInstall(context, "com.kakao.talk")){
			Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse(installurl));
    		context.startActivity(intent);
    		returnValue = false;
		}else{
			StringBuffer sb = new StringBuffer();
			
			try{
				String link = String.format("kakaolink://sendurl?msg=%s&url=%s&appid=%s&appver=1.0&appname=%s", message, referenceurl, context.getPackageName(), appname);
				sb.append(link);
				
			}catch(Exception e){
				e.printStackTrace();
			}
			NeoKakaoLink.getLink(context).openKakaoLink(context, sb.toString());
	
			returnValue = true; 
		}

		return returnValue;
	}
	
	/***
	 * 패키지 설치 여부 체크
	 */
	public boolean isInstall(Context context, String packageName) {
		// Scans every installed application and compares package names exactly; the first match
		// returns true.
		List<ApplicationInfo> appList = context.getPackageManager()
				.getInstalledApplications(PackageManager.GET_META_DATA);
		
		for (ApplicationInfo appInfo : appList) {
			if (appInfo.packageName.equals(packageName)) {
				return true;
			}
		}
	
		return false;
	}

	/**
	 * Returns the seven dates, as yyyyMMdd, of the Sunday-first week that contains the given date.
	 * The input must have at least 8 characters or substring throws.
	 */
	@Override
	public String[] getweekday(String yyyymmdd) {
		
		String[] result = new String[7];
		

		Calendar cal = Calendar.getInstance();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");         

        cal.set(Integer.parseInt(yyyymmdd.substring(0,4)), Integer.parseInt(yyyymmdd.substring(4,6))-1, Integer.parseInt(yyyymmdd.substring(6,8)));

        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so a Wednesday (4) moves back 3 days to that
        // week's Sunday; the loop then adds one day per slot.
        cal.add(Calendar.DATE, 1-cal.get(Calendar.DAY_OF_WEEK));

        for (int i = 0; i < result.length; i++) {

	        if(i == 0){

	            Date d = cal.getTime();

	           result[i] = formatter.format(d);

	        }else{
	
	            cal.add(Calendar.DATE, 1);
	
	            Date d = cal.getTime();
	
	           result[i] = formatter.format(d);

	        }
        }
        
		return result;
	}

	@Override
	public String getphonemodel() {
		return Build.MODEL;
	}

	/**
	 * Stores the gateway details for later use and always returns true; the real outcome is only
	 * shown through toasts. With no stored token it starts a GCM registration whose answer arrives
	 * in mHandleMessageReceiver. With a token already known to the gateway it does nothing but
	 * toast. With a token the gateway has not confirmed, it re-sends it on a background task.
	 */
	@Override
	public boolean registerpush(final String ip, final int port, 
			String phonenumber, final String svccode) {
        this.svrIp = ip;
        this.svrPort = port;
        this.myPhoneNo = phonenumber;
        this.mySvcCode = svccode;
        
        // Make sure the device has the proper dependencies.
        final String regId = GCMRegistrar.getRegistrationId(context);

        // An empty registration ID means GCM has not issued a token on this device yet.
        if (regId.equals("")) {
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
            // The receiver is registered before register is called so the broadcast carrying the
            // new token cannot be missed. The application object must implement
            // MGenApplicationInterface to supply the sender id, or the cast throws.
            Utility.registerAppReceiver(context, mHandleMessageReceiver, new IntentFilter(context.getPackageName()+"."+
                    "GCM_DISPLAY_MESSAGE_ACTION"));
            
    		//Application에서 GCM sender id를 가져옴
    		String senderid = ((MGenApplicationInterface)(context.getApplicationContext())).getGcmSenderId();
            GCMRegistrar.register(context, senderid);
            Log.v("onClick", "registered");
        } else {
            // Device is already registered on GCM, check server.
            if (GCMRegistrar.isRegisteredOnServer(context)) {
                // Skips registration.
                toast("Device is already registered.");
            } else {
                // Try to register again, but not in the UI thread.
            	mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        try{
                    		// Network work runs off the UI thread. If sending fails with an
                    		// exception, the device is unregistered from GCM so the next call
                    		// starts over with a fresh token.
                    		sendTokenKey(ip, port, myPhoneNo, regId, svccode);
                        }catch(Exception e){
                            e.printStackTrace();
                            GCMRegistrar.unregister(context);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        mRegisterTask = null;
                    }
                };
                mRegisterTask.execute(null, null, null);
            }
        }
        return true;
	}

	/**
	 * Drops the local GCM registration and the registered-on-server flag first, then asks the
	 * gateway to forget the device in the background. It returns true even when the local step
	 * threw.
	 */
	@Override
	public boolean removepush(final String ip, 
			final int port, String phonenumber, String svccode){
		System.out.println("=====================================removepush===================================");
		myPhoneNo = phonenumber;
		try{
			GCMRegistrar.unregister(context);
			GCMRegistrar.setRegisteredOnServer(context, false);
			GCMRegistrar.onDestroy(context);
		}catch(Exception e){
			e.printStackTrace();
		}
		taskUnregistServer(ip, port, myPhoneNo, svccode);
		return true;
	}
	
    /**
     * Runs sendTokenKey on an AsyncTask, because the socket exchange must not block the UI thread.
     */
    private void taskSendTokenKey(final String ip, final int port, 
    		final String phoneNo, final String regId, final String svcCd) {
        mSendToServerTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                sendTokenKey(ip, port, phoneNo, regId, svcCd);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mSendToServerTask = null;
            }
        };
        mSendToServerTask.execute(null, null, null);
    }
	
	/**
	 * Sends the token to the push gateway over a socket connection, under service code svcCd and
	 * type G. It blocks, so callers run it off the UI thread.
	 */
	private void sendTokenKey(final String ip, final int port, final String phoneNo, final String regId, final String svcCd){
		
		// Set connection info of the push gateway
		NeoPushService nps = new NeoPushService(context);
		SocketConnector sc = new SocketConnector(ip, port);
		nps.setConnector(sc);
		
		// Set handler for the gateway response or error
		nps.setHandler(new NeoPushHandlerInterface() {

			// Both handler callbacks post their toasts through runOnUiThread because they may run
			// on the background thread that made the request.
			@Override
			public void handleError(final String errCode, final String errMessage) {
				// Display the error to UI
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        toast(String.format("[%s] %s", errCode, errMessage));
                    }
                });
			}

			@Override
			public void handleResponse(String responseMessage) {
				// Display the success message to UI
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        toast("From GCM: device successfully registered!");
                    }
                });
                // Setting this flag makes the next registerpush take the already-registered branch
                // instead of re-sending the token.
                GCMRegistrar.setRegisteredOnServer(context, true);
                GCMRegistrar.resetBackoff(context);
			}
		});
		
		// Process the send request
		try{
			// A blank phone number falls back to the SIM's line number from getPhoneNumber.
			if(Utility.isNull(phoneNo))
				nps.register(getPhoneNumber(), svcCd, "G", regId);
			else
				nps.register(phoneNo, svcCd, "G", regId);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of sendTokenKey for unregistering. Success only resets the GCM backoff, because
	 * removepush already cleared the registered-on-server flag.
	 */
	private void unregistServer(final String ip, 
			final int port, final String phoneNo, final String svcCd){
		
		// Set connection info of the push gateway
		NeoPushService nps = new NeoPushService(context);
		SocketConnector sc = new SocketConnector(ip, port);
		nps.setConnector(sc);
		
		// Set handler for the gateway response or error
		nps.setHandler(new NeoPushHandlerInterface() {

			@Override
			public void handleError(final String errCode, final String errMessage) {
				// Display the error to UI
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        toast(String.format("[%s] %s", errCode, errMessage));
                    }
                });
			}

			@Override
			public void handleResponse(String responseMessage) {
				// Display the success message to UI
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        toast("From GCM: device successfully unregistered!");
                    }
                });
                GCMRegistrar.resetBackoff(context);
			}
		});
		
		// Process the send request
		try{
			if(Utility.isNull(phoneNo))
				nps.unregister(getPhoneNumber(), svcCd);
			else
				nps.unregister(phoneNo, svcCd);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
    /**
     * Runs unregistServer on an AsyncTask and, like taskSendTokenKey, tracks it in
     * mSendToServerTask.
     */
    private void taskUnregistServer(final String ip, final int port, 
    		final String phoneNo, final String svcCd) {
        mSendToServerTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
            	unregistServer(ip, port, phoneNo, svcCd);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mSendToServerTask = null;
            }
        };
        mSendToServerTask.execute(null, null, null);
    }

	/**
	 * Returns the SIM's line number in domestic form, or an empty string when the number is null
	 * or blank.
	 */
	private String getPhoneNumber(){
		String phoneNumber;

		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		
		if(mTelephonyMgr.getLine1Number() != null && !mTelephonyMgr.getLine1Number().trim().equals("")) 
		{ 
			// Every +82 in the number is replaced by 0, so a number beginning with +82 becomes the
			// same digits beginning with 0.
			phoneNumber = mTelephonyMgr.getLine1Number().replace("+82", "0"); 
		} 
		else 
		{ 
			phoneNumber = ""; 
		} 
		
		return phoneNumber;
	}

	/**
	 * For a TextView, estimates height from the text's explicit line breaks, without wrapping,
	 * multiplied by the font spacing of the view's typeface and size, capped at maxheight. For
	 * example, a\nb is 2 lines; at a spacing of 20 that gives 40, cut to 30 when maxheight is 30.
	 * Other views return their layout height.
	 */
	@Override
	public float labelheightwithfont(View targetcontrol, String text, int maxheight) {
		
		float rtnHeight=0;
		
		if(targetcontrol instanceof TextView){
			TextView tv=(TextView)targetcontrol;
			
			Paint textpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textpaint.setTypeface(tv.getTypeface());
			textpaint.setTextSize(tv.getTextSize());
			
			// Counting newlines plus one means an empty string still counts as one line.
			int icnt = StringUtils.countMatches(text, "\n")+1;
			
			Rect r = new Rect();
			textpaint.getTextBounds(text, 0, text.length(), r);
			
			rtnHeight= icnt * textpaint.getFontSpacing();
			
			if(rtnHeight>maxheight)
				rtnHeight=maxheight;
		}else{
			// The layout parameters must already be set here, or getLayoutParams returns null and
			// this throws.
			rtnHeight = targetcontrol.getLayoutParams().height;
		}
		
		return rtnHeight;
	}
	
	/**
	 * Estimates wrapped height without measuring glyphs: Hangul characters count as two font sizes
	 * wide and all others as one. Each explicit line adds one line, plus one more whenever the
	 * running width passes labelwidth. Blank or whitespace-only text returns 0.
	 */
	@Override
	public float getlabelheightwithsize(int labelwidth, int labelheight, String str, 
			int fontsize, int maxheight){

		String[] dstr = str.trim().split("\n");
		int cntLines = 0;
		float tmp = 0;
		float rtnHeight=0;
		if(str.trim().length() != 0) {
			for (int i = 0; i < dstr.length; i++) {
				float strWidth = 0.0f;
				for (int j = 0; j < dstr[i].length(); j++) {
					strWidth += (containsHangul(dstr[i].charAt(j) ) ? 2 : 1) * fontsize;
					// On overflow the counted line closes and the width restarts with the
					// overflowing character. Example: labelwidth 100, fontsize 10 and 12 Latin
					// letters overflow at the 11th letter (110 > 100), end with 2 lines and yield
					// (2 + 1) × 10 = 30.
					if(strWidth > labelwidth) {
						cntLines++;
						strWidth = (containsHangul(dstr[i].charAt(j) ) ? 2 : 1) * fontsize;
					}
				}
				cntLines++;
			}
			// One extra line of font size is added as padding before capping at maxheight.
			tmp = ( (cntLines > 0) ? cntLines + 1 : 0 ) * fontsize;
			if (tmp > maxheight) 
				tmp = maxheight;
			rtnHeight = tmp;
		}
		
		return rtnHeight;
	}
	
	/**
	 * True for characters in the Hangul syllables, compatibility jamo or jamo Unicode blocks; the
	 * extended jamo blocks are not included.
	 */
	private boolean containsHangul(char ch){
		Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
		return(
			(Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock)) ||
			(Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(unicodeBlock)) ||
			(Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock))
		);
	}

	@Override
	public String getdevicetoken() {
		return GCMRegistrar.getRegistrationId(context);
	}
	
	@Override
	public String getdeviceid() {
		return  super.getDeviceId();
	}

	@Override
	public void callmap(String latitude, String longitude, String address) {

		String url="geo:"+latitude+","+longitude+"?q="+address;
		Intent intent=new Intent("android.intent.action.VIEW",Uri.parse(url));
		context.startActivity(intent);

	}

	/**
	 * If a token is already stored, the callback runs immediately on the calling thread. Otherwise
	 * the callback name is saved and mGetTokenReceiver answers once GCM replies. A second call
	 * before that reply replaces the saved name, so only the latest callback is invoked.
	 */
	@Override
	public void getdevicetokenasync(String callbackfunc) {
		getTokenCallbackFunc = callbackfunc;
        // Make sure the device has the proper dependencies.
        final String regId = GCMRegistrar.getRegistrationId(context);

        if (regId.equals("")) {
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
            Utility.registerAppReceiver(context, mGetTokenReceiver, new IntentFilter(context.getPackageName()+"."+
                    "GCM_DISPLAY_MESSAGE_ACTION"));
            
    		//Application에서 GCM sender id를 가져옴
    		String senderid = ((MGenApplicationInterface)(context.getApplicationContext())).getGcmSenderId();
            GCMRegistrar.register(context, senderid);
            Log.v("onClick", "registered");
        } else {
			((MGenBaseActivity)context).callJsFunction(callbackfunc, regId);
        }
	}
	
	/**
	 * Shown only when MGenDefine.ENABLE_TOAST is on. The image save and load methods call Toast
	 * directly, so their messages appear regardless of this flag.
	 */
	private void toast(String message) {
		if(MGenDefine.ENABLE_TOAST)
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void me2daylink(String title, String contenttext, Bitmap imagedata) {
		/*
		 * 미투데이 연동
		 */
}
	
	/**
	 * A null bitmap only shows the failure toast. Otherwise the image is written as PNG into a
	 * fixed folder under external storage, creating the folder when needed. A failure toast is
	 * shown when the file cannot be created or written.
	 */
	@Override
	public void savetophotoalbum(Bitmap imagedata) {
		File tmpFile = null;
		if(imagedata==null){
			Toast.makeText(context, "저장에 실패하였습니다.", Toast.LENGTH_SHORT).show();
		}else {
			tmpFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/memmem/");
			if(!tmpFile.isDirectory())
				tmpFile.mkdirs();
			
			// Utility.getToday supplies the file's base name, so two saves that get the same value
			// from it write to the same file.
			File file = new File(tmpFile, Utility.getToday(27)+".png");
			OutputStream out=null;
			try{
				file.createNewFile();
				out = new FileOutputStream(file);
				imagedata.compress(Bitmap.CompressFormat.PNG, 100, out);
			}catch(FileNotFoundException e){
				Toast.makeText(context, "저장에 실패하였습니다.", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}catch(IOException e){
				Toast.makeText(context, "저장에 실패하였습니다.", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}finally{
				// The finally block closes the stream on both the success and failure paths; a
				// close error is only logged.
				try {
					if(out!=null){
						out.flush();
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}	

	/**
	 * Writes the bitmap as JPEG at quality 100 to FilePath, resolved against the external storage
	 * root. Paths that resolve outside that root are refused with a failure toast. The caller's
	 * folders are created when missing.
	 */
	@Override
	public void saveimage(String FilePath, Bitmap ImageResource) {
		
		String defaultUrl = Environment.getExternalStorageDirectory().getAbsolutePath();

		String folder = "";
		String filename = "";

		File tmpFile = null;
		if(ImageResource==null){
			Toast.makeText(context, "저장에 실패하였습니다.", Toast.LENGTH_SHORT).show();
		}else {
			// Splits at the last slash, so /pics/a.jpg gives folder /pics and file a.jpg. The
			// folder is appended to the root path without adding a separator, so paths are
			// expected to begin with a slash; a bare name lands directly in the root.
			int index = FilePath.lastIndexOf("/");
			if(index ==-1 ){
				filename= FilePath;
			}else{
				folder = FilePath.substring(0, index);
				filename = FilePath.substring(index+1, FilePath.length());
			}

			tmpFile = new File(defaultUrl+folder);
			File file = new File(tmpFile, filename);
			// The containment check runs before mkdirs, so a rejected path never creates
			// directories.
			if(!isInsideDirectory(new File(defaultUrl), file)){
				Toast.makeText(context, "저장에 실패하였습니다.", Toast.LENGTH_SHORT).show();
				return;
			}

			if(!tmpFile.isDirectory())
				tmpFile.mkdirs();

			OutputStream out=null;
			try{
				file.createNewFile();
				out = new FileOutputStream(file);
				ImageResource.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}catch(FileNotFoundException e){
				Toast.makeText(context, "저장에 실패하였습니다.", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}catch(IOException e){
				Toast.makeText(context, "저장에 실패하였습니다.", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}finally{
				try {
					if(out!=null){
						out.flush();
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Uses the same path rules as saveimage. Returns null with a toast when the path resolves
	 * outside the storage root or the file is missing. Otherwise it returns BitmapFactory's
	 * result, which is null for data it cannot decode.
	 */
	@Override
	public Bitmap loadimage(String FilePath) {

		String defaultUrl = Environment.getExternalStorageDirectory().getAbsolutePath();

		String folder = "";
		String filename = "";

		int index = FilePath.lastIndexOf("/");
		if(index ==-1 ){
			filename= FilePath;
		}else{
			folder = FilePath.substring(0, index);
			filename = FilePath.substring(index+1, FilePath.length());
		}

		File tmpFile = new File(defaultUrl+folder);
		File file = new File(tmpFile, filename);
		Bitmap bitmap;
		if(!isInsideDirectory(new File(defaultUrl), file) || !file.exists()){
			Toast.makeText(context, "파일이 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
			bitmap = null;
		}else{
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		return bitmap;
	}

	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
	 * test. An IOException counts as outside.
	 */
	private boolean isInsideDirectory(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			// The trailing separator makes a sibling such as /root2/x fail the prefix test for
			// base /root.
			if(!basePath.endsWith(File.separator))
				basePath = basePath + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Launches an explicit component by package and class name. An unknown component makes
	 * startActivity throw ActivityNotFoundException to the caller.
	 */
	@Override
	public void startandroidapp(String packagename, String classname) {
		Intent intent = new Intent();
		intent.setClassName(packagename, classname);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		((MGenBaseActivity)context).startActivity(intent);
		
	}
	
	/**
	 * Uses data as the Facebook app key and value as the post name, with an empty caption. The
	 * addr argument is only logged.
	 */
	@Override
	public void facebooklink(String data, String value, String addr) {
		Log.i("facebooklink" , "data => " + data + " value => " + value + " addr => " + addr);
		 // 페이스북 계정 생성시 할당된 app key
		String key=data;
		Facebook mfb = new Facebook(key);
		Bundle bundle = new Bundle();
		bundle.putString("name", value);
		bundle.putString("caption", "");
		mfb.dialog(context, "feed", bundle, new FacebookPost());
	}

	@Override
	public void twitterlink(String data, String value, String addr) {

	}
	
}
