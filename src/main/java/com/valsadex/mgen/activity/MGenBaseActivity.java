/*
 * Turns a screen id into a running screen. onCreate reads the id from the "screen_id" extra or the
 * activity's meta-data and builds the helper objects: container, database manager, mobile API and
 * DOM parser. handle_js then registers those helpers with a HandleJs script engine. An AsyncTask
 * loads the screen XML in the background, either from the local SCREEN table or by downloading it,
 * and then on the UI thread parses it into controls created by reflection, registers the named
 * controls with the script engine and fires the queued, onload and onactivate script events.
 * Static MGen flags and the MGen instance's move flag and screen count are shared by all screens
 * and checked in onResume to finish stacked activities. Camera and gallery results, SMS, the back
 * key and submit completion are forwarded to script functions named by mgViewer.
 */
package com.valsadex.mgen.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valsadex.framework.android.UtilApiImpl;
import com.valsadex.framework.android.Utility;
import com.valsadex.framework.android.activity.NeoBaseExtdActivity;
import com.valsadex.framework.android.control.NeoParentObject;
import com.valsadex.framework.android.control.NeoSubObject;
import com.valsadex.framework.android.io.FileHandler;
import com.valsadex.framework.android.javascript.HandleJs;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.MGenDefine;
import com.valsadex.mgen.control.CDomparser;
import com.valsadex.mgen.control.Container;
import com.valsadex.mgen.control.Ctransaction;
import com.valsadex.mgen.control.Cviewer;
import com.valsadex.mgen.control.DbManagerImpl;
import com.valsadex.mgen.control.MGMobileImpl;
import com.valsadex.mgen.control.MGenViewGroupInterface;
import com.valsadex.mgen.control.SystemControlInterface;
import com.valsadex.mgen.control.UserObject;
import com.valsadex.mgen.jsinterface.BindableControl;
import com.valsadex.mgen.jsinterface.ListControlInterface;
import com.valsadex.mgen.jsinterface.MGActiveXContol;
import com.valsadex.mgen.jsinterface.MGenActivityInterface;
import com.valsadex.mgen.jsinterface.MGenApplicationInterface;
import com.valsadex.mgen.jsinterface.MGenBaseControl;
import com.valsadex.mgen.jsinterface.MGenViewer;
import com.valsadex.mgen.transaction.CommManagerImpl;
import com.valsadex.mgen.util.MGenUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class MGenBaseActivity extends NeoBaseExtdActivity implements MGenActivityInterface {

	/**
	 * Supplies the script function names for onload, onactivate, back, SMS, camera, image and
	 * submit-complete events. It is never assigned in this class, so it must be set before
	 * handle_domXml calls setScreen on it; most callbacks check it for null first.
	 */
	public Cviewer mgViewer;

	public UserObject userobject;
	public static HashMap<String, String> mapControl = null;
	
	public Container container;
	public DbManagerImpl dbmanager;
	public MGMobileImpl mobile;
	/**
	 * Script engine created in handle_js and filled with helpers and named controls; it stays null
	 * if the HandleJs constructor throws, which is why most callbacks test it first.
	 */
	public HandleJs _jsSelf;
	/**
	 * Created when the activity object is constructed, so it posts to the main thread;
	 * executeOnSubmitComplete uses it to run script callbacks there.
	 */
	protected Handler handler = new Handler();
	/**
	 * Stays true until executeOnloadScript has fired onactivate for the first load; onResume skips
	 * its own onactivate call while it is true, so the first activation is not fired twice when
	 * onResume runs before the viewer task finishes.
	 */
	boolean onActiviteFlag = true;
	
	ProgressDialog mProgressDialog = null;
	boolean isCreated = false;

	public CDomparser mDomParser;

	public Ctransaction ctransaction;

	public CommManagerImpl mCommManager;

	/**
	 * MGen 프레임웤을 참조하기 위한 변수.
	 */
	public MGen mMgen;
	/**
	 * The screen identifier used for the script name (id + ".js") and, with every "/" removed and
	 * ".xml" appended, as the SCREEN table key; for example "main/login" becomes "mainlogin.xml".
	 */
	protected String mScreenId;
	/**
	 * Script function names waiting for the viewer; executeOnloadScript polls them in FIFO order
	 * before the onload event.
	 */
	protected LinkedList<String> eventQueue;
	
	/**
	 * viewer를 생성하는 task
	 * xml을 읽어서 DOM 형태로 변환하고
	 * parsing을 통해 각각의 control을 생성
	 */
	AsyncTask<Void,Void,Void> mViewerCreateTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("================================onCreate============================");
        // Without the static environment the screen cannot be built, so the user is told to
        // restart and the activity finishes. onRestoreInstanceState, which puts mgenEnv back, only
        // runs after onCreate, so it cannot prevent this.
        if (MGen.mgenEnv == null) {
    		Toast.makeText(this, "정상적으로 시작되지 않았습니다. 어플 종료후 다시 실행하여 주십시요.", Toast.LENGTH_LONG).show();
    		this.finish();
    		return;
    	}
       
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);

		ComponentName topActivity = taskList.get(0).topActivity;

		String packageName = topActivity.getPackageName();
		
		// The intent extra wins over the manifest meta-data. If neither is present and the
		// meta-data bundle is null, the NullPointerException is logged and mScreenId stays null.
		try {
			ActivityInfo ai = this.getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			mScreenId = this.getIntent().getStringExtra("screen_id");
			if (mScreenId == null) {
				mScreenId = bundle.getString("screen_id");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("onCreate", "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e("onCreate", "Failed to load meta-data, NullPointer: " + e.getMessage());
		}
       
        // The subclass hooks callPopupOption and setBackgroundLayout run before setContentView, so
        // whatever they change on the window or on rllayout happens before the layout is attached.
        rllayout = new RelativeLayout(this);   
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);    		
        rllayout.setBackgroundColor(MGenDefine.DEFAULT_BACKGROUND_COLOR);
        rllayout.setLayoutParams(rlp);
        callPopupOption();
        setBackgroundLayout(rllayout);
        setContentView(rllayout);          
      
		eventQueue = new LinkedList<String>();
		
		// The application context must implement MGenApplicationInterface; otherwise this cast
		// throws and onCreate fails.
		mMgen = ((MGenApplicationInterface) this.getApplicationContext()).getMgenInstance();

		mCommManager = ((MGenApplicationInterface) this.getApplicationContext()).getCommManagerInstance();
		if (mCommManager != null) {
			mCommManager.setMGenActivity(this);
		}
		// Clears the app-wide finish flag so that onResume of this new screen does not immediately
		// finish it.
		MGen.mAppFinish = false;
		// 레이아웃 비율 설정
		if (MGenDefine.FIT_VIEWER == 0) {
			MGenUtil.setLayoutRatio(this);
		} else {
			MGenUtil.setFittedLayoutRatio(this);
		}

		// The helpers must exist before handle_js runs, because handle_js registers these exact
		// references as script objects.
		container = new Container(this);
		dbmanager = new DbManagerImpl(this); // dbManager를 생성한다
		mobile = new MGMobileImpl(this);
		
		mDomParser = new CDomparser(this);
		userobject = this.getUserObject();
		
		// The optional "params" and "target_id" extras are exposed to scripts through container
		// shared data under PARAMS and TARGET_ID.
		try {
			String params = MGenUtil.nvl(this.getIntent().getStringExtra("params"),null) ;
			String targetId = MGenUtil.nvl(this.getIntent().getStringExtra("target_id"),null) ;
			if(params!=null){
				container.setshareddata("PARAMS", params);
			}
			if(targetId!=null){
				container.setshareddata("TARGET_ID", targetId);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Marks this as the current activity; callJsFunction ignores events while another activity
		// is current.
		mMgen.setActivity(this);
		mMgen.setMove_flag(false);
		try { 
			// Without ROOT_URL no screen URL can be built, so the app's launch activity is started
			// again and this one is finished.
			if(MGen.getEnv("ROOT_URL") == null) {
				Intent in = getPackageManager().getLaunchIntentForPackage(getPackageName());
	      		finish();
	      		if (in != null) {
	      			startActivity(in);
	      		}
	      		return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        
        
        // The dialog cannot be cancelled by the user; it is dismissed when the viewer task
        // finishes or in onDestroy.
        if(MGenDefine.ENABLE_PROGRESS_VIEWER_CREATE)
        	mProgressDialog = ProgressDialog.show(this, "", "데이타 처리중 입니다.",false,false);
        
		// js 관련 처리는 handle_domXml() 이전에 수행
		handle_js(mScreenId);
		
		// Only the XML fetch, which may touch the network and database, runs in doInBackground.
		// Views and script calls are made in onPostExecute on the UI thread. xmlLoaded becomes
		// true only if onCreateScreen returns without throwing.
		mViewerCreateTask = new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... params) {
				try {
					onCreateScreen();
					xmlLoaded = true;
				}catch(Exception e){
					e.printStackTrace();
				}
				return null;
			}
			
			protected void onPostExecute(Void result) {
				// The order matters. handle_domXml creates the controls and registers the named
				// ones with _jsSelf, setViewer runs next, and only then do the onload scripts run,
				// so they can reach those controls. The SMS receiver is registered under the same
				// condition that onDestroy uses to unregister it.
				handle_domXml();
	
    		    setViewer();
    		    
    		    executeOnloadScript();
    		    
    		    if(_jsSelf!=null&&mgViewer!=null&&mgViewer.getOnsmsreceived()!=null){
    		    	Utility.registerAppReceiver(MGenBaseActivity.this, mHandleSmsReceiver, new IntentFilter(getPackageName()+".SMS_ACTION"));
    		    }
    			mViewerCreateTask = null;
					
				mViewerCreateTask = null;
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				
				onViewerCreatedEvent();
			};
			
		};
		mViewerCreateTask.execute(null, null, null);
		
		// Set as soon as the task is started, not when the viewer is finished.
		isCreated = true;
    }


    
    
    /**
     * Runs queued events in order, then onload through callJsFunction, which drops calls when this
     * is not the current activity. onactivate is called on _jsSelf directly, so that check does
     * not apply to it. Clearing onActiviteFlag at the end lets later onResume calls fire
     * onactivate.
     */
    private void executeOnloadScript(){
    	while(eventQueue.peek()!=null){
    		callJsFunction(eventQueue.poll());
    	}
    	
    	try {
			if (_jsSelf != null&&mgViewer!=null&&mgViewer.getOnloadEvent() != null) {
				callJsFunction(mgViewer.getOnloadEvent());
			}
		} catch (Exception e) {
			e.printStackTrace();
			showAlertDialog("Could not find function..(" + e.getMessage() + ")");
		} 

		try {
			if (_jsSelf != null&&mgViewer!=null&&mgViewer.getOnactivateEvent() != null) {
				_jsSelf.callJsFunction(mgViewer.getOnactivateEvent());
			}
		} catch (NoSuchMethodException e) {
			showAlertDialog("Could not find function..(screen_on_activate)");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Could not find function..(" + e.getMessage() + ")", Toast.LENGTH_LONG).show();
			showAlertDialog("Could not find function..(" + e.getMessage() + ")");
		} 
		onActiviteFlag = false;
    }
    
    protected void onResume() {
		super.onResume();
		
		System.out.println("================================onResume============================");
		
		// Another screen asked the whole app to close, so every activity that resumes finishes.
		if (MGen.mAppFinish ) {
			finish();
			return;
		}
		
			// Activity 종료 처리..
			if (mMgen.getMove_flag()) {
				if (mMgen.getHome_id().equals("") || mMgen.getHome_id() == null) {
					ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
					am.restartPackage(this.getPackageName());
				} else {
					if (!getMgenViewerId().equals(mMgen.getHome_id())) {
						finish();
					} else {
						mMgen.setMove_flag(false);
						if (!mMgen.getMove_id().equals("")) {
							loadscreen(mMgen.getMove_id());
						}
					}
				}
			}
	
			// While MGen's screen count is positive, one unit is popped and this activity
			// finishes; loadscreen and popupscreen add to that count.
			if (mMgen.getcurrscreencount() > 0) {
				mMgen.popscreencount();
				finish();
			}
	
			// Re-registers this screen as current after returning from another one, so
			// callJsFunction and the comm manager target it again.
			mMgen.setActivity(this);
			if (mCommManager != null) {
				mCommManager.setMGenActivity(this);
			}
	
	
			// Only after the first load has completed. A screen that has a script engine but no
			// viewer is finished; otherwise the viewer's onactivate function is called.
			if (!onActiviteFlag) {
				try {
					if (_jsSelf != null&&mgViewer==null) {
						finish();
					}
					
					if (_jsSelf != null&&mgViewer.getOnactivateEvent() != null) {
						_jsSelf.callJsFunction(mgViewer.getOnactivateEvent());
					}
				} catch (NoSuchMethodException e) {
					showAlertDialog("Could not find function..(screen_on_activate)");
				} catch (Exception e) {
					e.printStackTrace();
					showAlertDialog("Could not find function..(" + e.getMessage() + ")");
				}
			}
			
		
	}

	protected void onDestroy() {
		System.out.println("================================onDestroy============================");
		// Dismissing here keeps the dialog window from outliving the activity when it is destroyed
		// before the viewer task finishes.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		// Unregisters under the same condition used for registration in onPostExecute.
		if(_jsSelf!=null&&mgViewer!=null&&mgViewer.getOnsmsreceived()!=null){
  		    unregisterReceiver(mHandleSmsReceiver);
  	    }
		
		if (mobile != null) {
			mobile.destroy();
		}
		
		try {
			if(_jsSelf!=null)
				_jsSelf.exit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
		}
		
		super.onDestroy();
	}

	/**
	 * Passes the received SMS text as the single argument of the viewer's SMS handler.
	 */
	public void execSmsReceivedAction(String smsMessage){
		if(_jsSelf!=null&&mgViewer!=null&&mgViewer.getOnsmsreceived()!=null){
	           callJsFunction(mgViewer.getOnsmsreceived(),smsMessage); 
	    }
	}
 	
 	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("================================onActivityResult============================");
		
		// Request 7000 returns a camera picture written to a fixed file on external storage;
		// request 7001 returns an image picked from the media store.
		switch (requestCode) {
			case 7000: 
				// A result code of 0 is RESULT_CANCELED, so any other result is treated as a taken
				// picture.
				if (resultCode != 0) {
					super.setScreenLockYn(false);
					
					try {
						String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hormtemp.jpg";
						Uri pictureUri = Uri.fromFile(new File(fileUrl));


						Bitmap mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pictureUri);

						// The camera file's EXIF orientation tag decides the rotation, so the
						// bitmap reaches the script upright.
						int orientation = resolveBitmapOrientation(new File(fileUrl));
						mBitmap = applyOrientation(mBitmap, orientation);

						// The callback gets the bitmap, today's date, empty latitude and
						// longitude, and an empty size. A camera picture goes to on_camera when
						// the screen names one, else to on_take_image.
						String cameraEvent = mgViewer.oncamera != null ? mgViewer.oncamera : mgViewer.getOnTakeImage();
						if(_jsSelf!=null&&cameraEvent!=null){

							Object[] objparam = new Object[]{mBitmap,Utility.getToday(1),"","",""};
							callJsFunction(cameraEvent, new Object[]{objparam});

							return;
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			break;
			
			case 7001:
				super.setScreenLockYn(false);
				
			// Media store rows give the file path, which ExifInterface needs to read the shooting
			// date and GPS tags.
			if (data != null) {
				Uri imgUri = data.getData();
				String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION};

					Uri imageUri = data.getData();
					String sLatitude = "";
					String sLongitude = "";
					String shootingdate = "";

					Cursor cursor = managedQuery(imageUri, proj, null,null, null);
					// 절대경로(full path)를 얻기 위해 파일 경로 컬럼의 인덱스 값을 받아낸다
					int file_ColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
					int orientation = getOrientation(this, imgUri);

					if (cursor.moveToFirst()) {
						// 받아낸 인덱스 값으로 실제 절대 경로를 받아낸다
						String filepath = cursor.getString(file_ColumnIndex);

						try {
							ExifInterface exifInterface = new ExifInterface(filepath);
							// 촬영 날짜 구하기
							shootingdate = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);

							if (shootingdate != null) {
								// An EXIF date "YYYY:MM:DD HH:MM:SS" becomes "YYYYMMDDHHMMSS" once
								// colons and spaces are removed; a missing tag gives "".
								shootingdate = shootingdate.replace(":",	"").replace(" ", "");
							} else {
								shootingdate = "";
							}

							String attrLATITUDE = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
							String attrLATITUDE_REF = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
							String attrLONGITUDE = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
							String attrLONGITUDE_REF = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
							float Latitude = 0.0f;
							float Longitude = 0.0f;

							// All four GPS tags must be present. Southern latitudes and western
							// longitudes become negative. If any tag is missing, both values are
							// sent as "0.0".
							if ((attrLATITUDE != null) && (attrLATITUDE_REF != null) && (attrLONGITUDE != null) && (attrLONGITUDE_REF != null)) {
								if (attrLATITUDE_REF.equals("N")) {
									Latitude = convertToDegree(attrLATITUDE);
								} else {
									Latitude = 0.0f - convertToDegree(attrLATITUDE);
								}

								if (attrLONGITUDE_REF.equals("E")) {
									Longitude = convertToDegree(attrLONGITUDE);
								} else {
									Longitude = 0.0f - convertToDegree(attrLONGITUDE);
								}

							}

							sLatitude = (Float.toString(Latitude));
							sLongitude = (Float.toString(Longitude));

						} catch (IOException e) {
							e.printStackTrace();
						}

					}

					try {
						Bitmap selPhoto = MediaStore.Images.Media.getBitmap(getContentResolver(), imgUri);
						// The media store orientation is in degrees. getOrientation returns -1
						// when the row count is not one, and this test treats that the same as 0,
						// so no rotation is applied.
						if(orientation > 0) {
					        Matrix matrix = new Matrix();
					        matrix.postRotate(orientation);
					        selPhoto = Bitmap.createBitmap(selPhoto, 0, 0, selPhoto.getWidth(), selPhoto.getHeight(), matrix, true);
					    }
						
						if (_jsSelf != null&&mgViewer.getOnTakeImage() != null) {
							Object[] objparam = new Object[]{selPhoto,shootingdate,sLatitude,sLongitude,null};
							// The image is compressed to JPEG at quality 100 only to measure its
							// byte size, which becomes the fifth callback argument.
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							selPhoto.compress(Bitmap.CompressFormat.JPEG, 100, stream);
							objparam[4] = stream.size(); 
							callJsFunction(mgViewer.getOnTakeImage(), new Object[]{objparam});	
						}
					} catch (Exception e) {
						e.printStackTrace();
		    			showAlertDialog("Could not find function..(" + e.getMessage() + ")");
					}
			}
			break;
		
		}
	}
	
	private int resolveBitmapOrientation(File bitmapFile) throws IOException {
	    ExifInterface exif = new ExifInterface(bitmapFile.getAbsolutePath());
	    // When the tag is absent, ORIENTATION_NORMAL is returned, and applyOrientation leaves the
	    // bitmap as it is.
	    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

	    return orientation;
	}


	private Bitmap applyOrientation(Bitmap bitmap, int orientation) {
	    int rotate = 0;
	    // Only the three pure rotations are applied. Normal, flipped and transposed orientations
	    // return the input bitmap unchanged.
	    switch (orientation) {
	        case ExifInterface.ORIENTATION_ROTATE_90:
	            rotate = 90;
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_180:
	            rotate = 180;
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_270:
	            rotate = 270;
	            break;
	        default:
	            return bitmap;
	    }

	    Matrix matrix = new Matrix();
	    matrix.postRotate(rotate);
	    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
	    bitmap.getHeight(), matrix, true);

	    return bitmap;
	}
	
	/**
	 * Reads the degrees column for the image. It returns -1 unless the query yields exactly one
	 * row.
	 */
	public int getOrientation(Context context, Uri photoUri) {
	    Cursor cursor = context.getContentResolver().query(photoUri,
	            new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

	    if (cursor.getCount() != 1) {
	        return -1;
	    }
	    cursor.moveToFirst();
	    return cursor.getInt(0);
	} 

    /**
     * Called from the viewer task's background thread, so it and createScreen must not touch
     * views.
     */
    public void onCreateScreen() {
		createScreen();
	}

	/**
	 * 화면의 viewer xml 을 읽어온다
	 */
	protected void createScreen() {
		getViewerXML();
	}
	
	
	/**
	 * Written on the background thread by getViewerXML and read in onPostExecute by handle_domXml;
	 * AsyncTask makes the background result visible to onPostExecute.
	 */
	InputStream viewerXml = null;
	boolean xmlLoaded = false;
	boolean isStop = false;
	String hashKey = "";
	/**
	 * viewer에 대한 xml 문서를 읽어옴
	 * 
	 */
	private void getViewerXML()
	{
		FileHandler fh = FileHandler.create();
		// The database is opened here and closed in the finally block on every path out of this
		// method.
		dbmanager.dbOpen(null);
		
		try
		{
			// db 에 현재 읽고자 하는 xml 의 정보를 확인한다 
			// 현재 version 과  db 에 있는 version 을 비교한다.
			
			String after_version = "";			/** 현재 version*/
			String xmlCode = "";
			String before_screen_version = "";	/** db 에 있는 version */
			
			StringBuffer query4 = new StringBuffer();
			query4.append("SELECT VERSION FROM SCREEN WHERE SCREEN_ID = ");
			// sqlEscapeString quotes and escapes the key, so a quote in the screen id cannot break
			// the query.
			query4.append(DatabaseUtils.sqlEscapeString(mScreenId.replace("/", "") + ".xml"));

			Cursor cursor4 = null;
			try {
				cursor4 = dbmanager.executeQuery(query4.toString());
				cursor4.moveToFirst();
				if (!cursor4.isAfterLast()) {
					before_screen_version = cursor4.getString(0);
				}
			} catch (SQLException  e) {
				e.fillInStackTrace();
				if (cursor4 != null && !cursor4.isClosed()) {
					cursor4.close();
				}
			} finally {
				if (cursor4 != null && !cursor4.isClosed()) {
					cursor4.close();
				}
			}
			
			// after_version stays empty in this method, so the outcome depends only on whether the
			// SCREEN table holds a version: if it does, the stored CONTENTS are used; if not, the
			// XML is downloaded.
			if (!"".equals(after_version) && !"".equals(before_screen_version)) {
				// 두 version 이 같을 경우 db 에서 data 를 select 한다.
				if (after_version.equals(before_screen_version)) {
					StringBuffer sbQuery = new StringBuffer();
					sbQuery.append("SELECT CONTENTS FROM SCREEN WHERE SCREEN_ID=").append(DatabaseUtils.sqlEscapeString(mScreenId.replace("/", "") + ".xml"));
					xmlCode = dbmanager.getstring(sbQuery.toString());
				} else {
					// 두 version 이 다를 경우 서버에 있는 xml file을 읽어온다
					try{
						// ROOT_URL and SCREEN_URL are joined into one format pattern, whose
						// placeholders receive the screen id and the extension "xml".
						String scurl = String.format(MGen.getEnv("ROOT_URL")+MGen.getEnv("SCREEN_URL"),mScreenId,"xml");
						viewerXml = fh.openUrl(scurl);
						xmlCode = fh.readString(viewerXml);
					
						StringBuffer sb = new StringBuffer().append("UPDATE SCREEN SET VERSION = ") 
							.append("'").append(after_version).append("',") 
							.append(" CONTENTS = ").append("'").append(xmlCode.replace("'", "MGNmgn''")).append("', ").append(" REG_DATE = ") 
							.append("'").append(Utility.getToday(1)).append("' ").append("WHERE SCREEN_ID = ") 
							.append("'").append(mScreenId.replace("/", "") + ".xml").append("'");
						ContentValues cv = new ContentValues();
						cv.put("SCREEN_ID",mScreenId.replace("/", "")+".xml");
						cv.put("EXTENSION", "xml");
						cv.put("VERSION", "1.0");
						cv.put("CONTENTS", xmlCode);
						cv.put("REG_DATE", Utility.getToday(1));
					}catch(Exception e){
						e.printStackTrace();
					}
				}	
			} else {
				if ("".equals(after_version) && !"".equals(before_screen_version)) {
					StringBuffer sbQuery = new StringBuffer();
					sbQuery.append("SELECT CONTENTS FROM SCREEN WHERE SCREEN_ID=").append(DatabaseUtils.sqlEscapeString(mScreenId.replace("/", "") + ".xml"));
					
					xmlCode = dbmanager.getstring(sbQuery.toString());
					
				} else {
					try{
						String scurl = String.format(MGen.getEnv("ROOT_URL")+MGen.getEnv("SCREEN_URL"),mScreenId,"xml");
						//url 로부터 파일을 읽어온다
						viewerXml = fh.openUrl(scurl);
						xmlCode = fh.readString(viewerXml);
						
						StringBuffer sbQuery = new StringBuffer();
						sbQuery.append("INSERT INTO SCREEN (SCREEN_ID, EXTENSION, VERSION, CONTENTS, REG_DATE) ");
						sbQuery.append("VALUES ('").append(mScreenId.replace("/", "")).append(".").append("xml").append("', ");
						sbQuery.append("'").append("xml").append("', ");
						if (after_version.equals("")) {
							sbQuery.append("'").append("1.0").append("', ");
						} else {
							sbQuery.append("'").append(after_version).append("', ");
						}
						// Single quotes in stored contents are replaced by the MGNmgn'' marker,
						// which is reversed after reading.
						sbQuery.append("'").append(xmlCode.replace("'", "MGNmgn''")).append("', ");
						sbQuery.append("'").append(Utility.getToday(1)).append("'); ");
						
						ContentValues cv = new ContentValues();
						cv.put("SCREEN_ID",mScreenId.replace("/", "")+".xml");
						cv.put("EXTENSION", "xml");
						cv.put("VERSION", "1.0");
						cv.put("CONTENTS", xmlCode);
						cv.put("REG_DATE", Utility.getToday(1));
					}catch(Exception e){
						e.printStackTrace();
						
						// This runs on the loader's background thread: the toast is shown on the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(MGenBaseActivity.this, "잠시후 다시 시도하여 주십시요.", Toast.LENGTH_LONG).show();
							}
						});
						// finish is requested from the background thread, but the method carries
						// on and sets an empty stream, which then fails to parse in handle_domXml.
						this.finish();
					}
				}
			}			
			
			// 저장 시 MGNmgn'' 로 치환된 작은따옴표를 복원한다
			viewerXml = new ByteArrayInputStream(xmlCode.replace("MGNmgn''", "'").trim().getBytes());
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			dbmanager.close();
		}		
	    return;
	}	
	
	/**
	 * Downloads the URL line by line into the app-private "xml_file" directory as <screenId>.xml
	 * in UTF-8, overwriting any earlier file and ending every line with CRLF.
	 */
	private void xmlSave(String scurl, String mScreenId)
	{
		try {

			URL url = new URL(scurl);
			BufferedReader in;

			HttpURLConnection huc = (HttpURLConnection) url.openConnection();
			InputStream is = huc.getInputStream();
			in = new BufferedReader(new InputStreamReader(is));
			File mkDir = this.getDir("xml_file", MODE_PRIVATE);
			String createDir = mkDir.getAbsolutePath() + "/";			
			File f = new File(createDir+mScreenId+".xml");			
			if (!f.exists()) {
				f.createNewFile();
			}
			
			FileOutputStream fos = new FileOutputStream(f, false);
			Writer out = new OutputStreamWriter(fos, "UTF-8");			
			
			String line = "";
			while ((line = in.readLine()) != null) {
				out.write(line + "\r\n");
			}
			
			in.close();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}    	
	}
    
	private void handle_js(String screenId)
    {
    	handle_js(screenId, "");
    }
    
    /**
     * The container is registered under both "container" and "factory". Each helper is registered
     * under a fixed global name, then the app-wide embedded script is added, and then any extra
     * code. If the HandleJs constructor throws, _jsSelf stays null.
     */
    private void handle_js(String screenId, String jsCode){
    	try{
	    	_jsSelf = new HandleJs(screenId+".js","");
	    	
	    	_jsSelf.addObject(container,"container");
			_jsSelf.addObject(container,"factory");
			_jsSelf.addObject(mobile,"mobile");
			_jsSelf.addObject(mDomParser,"domparser");
			_jsSelf.addObject(dbmanager,"dbmanager");
			_jsSelf.addObject(mCommManager,"commmanager");
			_jsSelf.addObject(new UtilApiImpl(), "commonutil");
			_jsSelf.addObject(userobject,"userobject");
			
			_jsSelf.addCode_string(MGen.getEmbededScript()); 
			
			if(jsCode.trim().length() > 0 ) {
				_jsSelf.addCode_string(jsCode);
			}
    	} catch (Exception e) {
		    e.printStackTrace();
		}
    }
    
    /**
	 * 
	 * DomParser를 이용하여 각각의 control을 생성시키는 method
	 */
    private void handle_domXml(){
    	// Each direct child of the root element becomes a top-level control inside rllayout; text
    	// and comment nodes are dropped by createControl. setScreen runs only after every child
    	// has been created, and any failure, including a null mgViewer, is caught and printed.
    	try{

    		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    		// 외부 엔티티를 읽지 않도록 설정 (지원하지 않는 파서에서는 무시)
    		try {
    			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		} catch (ParserConfigurationException e) {
    			e.printStackTrace();
    		}
    		DocumentBuilder db = dbf.newDocumentBuilder(); //Document객체를 얻어냄
    		Document doc = db.parse(this.viewerXml);// xml을 parsing
    		Element root = doc.getDocumentElement(); // Document 객체에서 root 객체를 얻어냄.
    		NodeList nl = root.getChildNodes(); // root 객체의 자식 노드들을 얻어냄.

    		for (int i = 0; i < nl.getLength(); i++) 
    			 createControl(rllayout, nl.item(i));
    		
    		mgViewer.setScreen(); 
    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}

	/**
	 * viewer의 node중 element로 사용될 노드가 있으면 그 노드를 parsing하여 그 해당객체를 찾아 생성하고,
	 * node에서 얻어 온 값으로 property set해주는 method
	 * 
	 * @param parentView : 부모 view, base layout
	 * @param node : node 로부터 parsing 한 각 요소
	 */
	public void createControl(Object parentView,Node node)
	{
		try
		{
			if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.COMMENT_NODE) {
				return;
			}
			
			String controlName = node.getNodeName();
			ContentValues attributes = new ContentValues();
			
			try {
				Class<?> c1 = null;
				// For mglistview, an optional Extension subclass takes precedence; if it is
				// missing, the plain class is used.
				if(controlName.equals("mglistview")) {
					try{
						c1 = Class.forName("com.valsadex.mgen.control.C"+controlName+"Extension");
					}catch(ClassNotFoundException e){
						
					}
					
				}
				
				if(c1==null){
					// The element name maps to the class com.valsadex.mgen.control.C<name>, which
					// needs a public constructor taking a Context. An unknown element throws, and
					// the whole element, children included, is skipped.
					c1 = Class.forName("com.valsadex.mgen.control.C"+controlName);
				}
				
				Class<?> ptype[] = { Context.class };
				Constructor<?> ct = c1.getConstructor(ptype);
				Object arglist[] = { this };
				Object object = ct.newInstance(arglist);

				if (node.hasAttributes()) {
					Method excuteMethod = null;
					NamedNodeMap nnm = node.getAttributes();

					// Each attribute becomes a call to addProp_<attribute>(String). A control
					// without the matching method just prints the error, and the remaining
					// attributes are still applied.
					for (int i = 0; i < nnm.getLength(); i ++)
					{
						attributes.put(nnm.item(i).getNodeName(), nnm.item(i).getNodeValue());

						// reflection 기능을 이용하여 제어 클래스에 정의된 addProp_~ 메소드를 호출한다
						// 단, 각각 객체가 addProp_~을 구현해야 한다
						try
						{
							excuteMethod = object.getClass().getMethod("addProp_" + nnm.item(i).getNodeName(), String.class);
							excuteMethod.invoke(object, nnm.item(i).getNodeValue());
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// System controls are never attached. Group controls add their getView() to a
				// ViewGroup parent, sub-objects are handed to the parent object, and any other
				// control is laid out by setrect() and then added as a View.
				if(!(object instanceof SystemControlInterface)){
					if(parentView instanceof ViewGroup && object instanceof MGenViewGroupInterface){
						((ViewGroup)parentView).addView(((MGenViewGroupInterface)object).getView());
					} else if(object instanceof NeoSubObject){
						((NeoParentObject)parentView).addSubObject(object);
					} else {
	            		Method excuteMethod = object.getClass().getMethod("setrect");
	            		excuteMethod.invoke(object);
	            		addView((ViewGroup)parentView, (View)object);
					}
				}

				
				// Nested elements are not turned into controls here; each element child goes to
				// the control's own parseChildNode, and CDATA text goes to addNodeValue unparsed.
				if (node.hasChildNodes()) {
					NodeList nodelist = node.getChildNodes();
					for (int i = 0; i < nodelist.getLength(); i++) {
						Node n = nodelist.item(i);
                
						switch (n.getNodeType()) {
							case Node.COMMENT_NODE :
							break;
							case Node.ELEMENT_NODE :
							try {
								Method excuteMethod = object.getClass().getMethod("parseChildNode",Node.class);
								excuteMethod.invoke(object, n);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							break;
							case Node.TEXT_NODE :
							break;
							case Node.CDATA_SECTION_NODE :
							// 원래 들어왔던 text 를 파싱하지 않고 입력된 그대로 읽어들일 때
							try {
								Method excuteMethod = object.getClass().getMethod("addNodeValue", String.class);
								excuteMethod.invoke(object, n.getNodeValue());
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							break;
							case Node.DOCUMENT_TYPE_NODE :
							break;
							default :
							break;
						}
					}
				}

				// Registration comes last, after attributes and children are applied, so the
				// script sees the control fully set up.
				addJsObject(object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    
    protected void addJsObject(Object object) 
	{
		// Views get their Android id from getcontrolid and their tag from getname. Only named
		// controls become script globals under that name, so an unnamed control cannot be reached
		// from scripts.
		if(object instanceof MGenBaseControl){
			MGenBaseControl mgc = (MGenBaseControl)object;
			if(mgc instanceof View){
				((View)mgc).setId(mgc.getcontrolid());
				((View)mgc).setTag(mgc.getname());
			}
			if(mgc.getname()!=null){
				_jsSelf.addObject(mgc.getInterface(), mgc.getname());
			}
		}
	}
    
    private void addView(ViewGroup parentView, View childView) {
    	// A null parent makes the child the whole content view.
    	if (parentView == null) {
			setContentView(childView);
		} else {
			parentView.addView(childView);
		}
    }
    
	/**
	 * Builds a control for one list row. The class is com.valsadex.mgen.control.CList<name> with a
	 * public constructor (Context, Integer); getConstructor matches parameter types exactly, so a
	 * constructor taking int is not found. The "name" attribute also becomes the view tag, which
	 * requires the control to be a View. The control must implement ListControlInterface, and its
	 * properties are saved as "hidden" after the attributes and before it is attached.
	 */
	public void createListControl(Object parentView, Node node,int rowIndex)
	{
		try
		{
			if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.COMMENT_NODE) {
				return;
			}
			
			String controlName = node.getNodeName();
			ContentValues attributes = new ContentValues();
			
			try {
				Class<?> c1 = Class.forName("com.valsadex.mgen.control.CList" + controlName);
				Class<?> ptype[] = { Context.class, Integer.class };
				Constructor<?> ct = c1.getConstructor(ptype);
				Object arglist[] = { this, rowIndex };
				Object object = ct.newInstance(arglist);

				if (node.hasAttributes() == true) {
					Method excuteMethod = null;
					NamedNodeMap nnm = node.getAttributes();

					for (int i = 0; i < nnm.getLength(); i++)
					{
						attributes.put(nnm.item(i).getNodeName(), nnm.item(i).getNodeValue());

						// reflection 기능을 이용하여 제어 클래스에 정의된 addProp_~ 메소드를 호출한다
						// 단, 각각 객체가 addProp_~을 구현해야 한다
						try
						{
							excuteMethod = object.getClass().getMethod("addProp_" + nnm.item(i).getNodeName(), String.class);
							excuteMethod.invoke(object, nnm.item(i).getNodeValue());
							// The tag is set only after addProp_name succeeds, since both lines
							// are inside the same try block.
							if (nnm.item(i).getNodeName().equals("name"))
								((View) object).setTag(nnm.item(i).getNodeValue());
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				((ListControlInterface) object).savePropertys("hidden");

				if (!(object instanceof SystemControlInterface)) {
					if(parentView instanceof ViewGroup && object instanceof MGenViewGroupInterface){
						((ViewGroup)parentView).addView(((MGenViewGroupInterface)object).getView());
					} else if(object instanceof NeoSubObject){
						((NeoParentObject)parentView).addSubObject(object);
					} else {
	            		// Unlike createControl, there is no fallback for a null parent here; the
	            		// control is added to the cast parent directly.
	            		Method excuteMethod = object.getClass().getMethod("setrect");
	            		excuteMethod.invoke(object);
	            		((ViewGroup) parentView).addView((View) object);
					}
				}

				if (node.hasChildNodes() == true) {
					NodeList nodelist = node.getChildNodes();
					for (int i = 0; i < nodelist.getLength(); i++) {
						Node n = nodelist.item(i);

						switch (n.getNodeType()) {
							case Node.COMMENT_NODE :
							break;

							case Node.ELEMENT_NODE :
							try {
								Method excuteMethod = object.getClass().getMethod("parseChildNode", Node.class);
								excuteMethod.invoke(object, n);
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;

							case Node.TEXT_NODE :
							break;

							case Node.CDATA_SECTION_NODE :
							// 원래 들어왔던 text 를 파싱하지 않고 입력된 그대로 읽어들일 때
							try {
								Method excuteMethod = object.getClass().getMethod("addNodeValue", String.class);
								excuteMethod.invoke(object, n.getNodeValue());
							} catch (Exception e) {
								e.printStackTrace();
							}


							break;

							case Node.DOCUMENT_TYPE_NODE :
							break;

							default :
							break;
						}
					}
				}

				addJsObject(object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void loadscreen(String activity, int animationType, Class<?> cls) {
		try {
			// The count is raised before the new activity starts; onResume reads it. The animation
			// type is also passed to the new screen as FROM_ANIM_TYPE.
			mMgen.addscreencount();
			Intent intent = new Intent(this, cls);

			intent.putExtra("screen_id", activity);
			intent.putExtra("FROM_ANIM_TYPE", animationType);

			startActivity(intent);
			execScreenAnimation(animationType);
		} catch (Exception e) {
			showAlertDialog(e.getMessage());
		}
	}
	
	/**
	 * activity 를 생성한다. screen_id 를 parameter 로 전달
	 * 
	 * @param activity : loadscreen 에서 넘겨받은 화면 id
	 * @param cls : 생성할 activity class
	 */
	public void loadscreen(String activity, Class<?> cls)
	{
		try
		{
			mMgen.addscreencount();
			Intent intent = new Intent(this, cls);

			intent.putExtra("screen_id", activity);

			startActivity(intent);
		}catch (Exception e) {
			showAlertDialog(e.getMessage());
		}
	}
	
	/**
	 * popup 형태 화면 처리
	 * 
	 * @param cls
	 * @param popupname
	 * @param popupurl
	 * @param title
	 * @param x
	 * @param y
	 * @param iscenter
	 */
	public void popupscreen(Class<?> cls, String popupname, String popupurl, String title, long x, long y, boolean iscenter)
	{
		try
		{
			// The popup's URL is passed as screen_id, so the target activity's onCreate treats it
			// as the screen to load; position and centering go through separate extras.
			mMgen.addscreencount();
			Intent intent = new Intent(this, cls);
			
			intent.putExtra("popupname", popupname);
			intent.putExtra("title", title);
			intent.putExtra("x", x);
			intent.putExtra("y", y);
			intent.putExtra("iscenter", iscenter);
			intent.putExtra("screen_id", popupurl);
			startActivity(intent);
		}catch (Exception e) {
			showAlertDialog(e.getMessage());
		}
	}
	    
	public void loadscreen(String activity, boolean historyFlag, Class<?> cls)
	{
		try
		{
			mMgen.addscreencount();
			Intent intent = new Intent(this, cls);

			intent.putExtra("screen_id", activity);
			
			/**
			 * historyFlag 가 true 인 경우 Activity Stack을 비우고 activity를 생성
			 * back key를 눌렀을 때 직전 activity 가 호출되는것을 방지
			 */
			if (historyFlag == true) {
				// FLAG_ACTIVITY_CLEAR_TOP only removes activities above an existing instance of
				// cls in the task; if no instance exists, a new one is simply pushed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			
			startActivity(intent);
			
		} catch (Exception e) {
			showAlertDialog(e.getMessage());
		}
	}
	
	public void gotourl(String url)
	{
		// Opens the URL with whatever app handles ACTION_VIEW; if none exists, startActivity
		// throws to the caller, because nothing here catches it.
		Intent i = new Intent(Intent.ACTION_VIEW);
	    Uri u = Uri.parse(url);
	    i.setData(u);
	    startActivity(i);
	}
    
	private void processRequestSubmit(String msg)
	{
	}


	protected void executeOnSubmitComplete(String msg, int result, String errcode, Object errmsg)
	{
		// Posted to the main-thread handler so that the script call and any dialog run on the UI
		// thread. _jsSelf is called directly, so this runs even when another activity is current.
		handler.post(new Runnable() {
			public void run() {
				procAddonMethod();
				try {
					if(mgViewer.onserivcecomplete != null) {
						_jsSelf.callJsFunction(mgViewer.onserivcecomplete, msg, result, errcode, errmsg);
					}
				} catch(NoSuchMethodException e) {
					 showAlertDialog("Could not find function(screen_on_submitcomplete)");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MGenBaseActivity.this, "Could not find function....("+ e.getMessage() + ")" , Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * Empty hook that subclasses can override; it runs just before the submit-complete script
	 * callback.
	 */
	protected void procAddonMethod() {
	}

	/**
	 * eventName에 해당하는 javascript 함수를 호출한다.
	 * 
	 * @param eventName : javascript에 정의된 함수명 (function 함수명())
	 * @param args : Native에서 입력 받을 파라미터 (eventName의 프로토타입과 동일)
	 */
	public void callJsFunction(String eventName, Object... args)
	{
		// The viewer's screen id labels error toasts; "NONE" is used when no viewer exists yet.
		String vid = "NONE";
		if(mgViewer!=null){
			vid = mgViewer.getScreenId();
		}
		
		try
		{
			/**
			 * javascript 함수명이 비어있거나, 현재 activity 가 이 activity 가 아닐 때
			 * 바로 return
			 */
			if(MGenUtil.isNull(eventName)||(mMgen.getCurrentActivity()!=this))
				return;
			_jsSelf.callJsFunction(eventName, args);
		}
		catch (NoSuchMethodException e)
		{
			Toast.makeText(this, String.format("[%s] Can't find method %s", vid, eventName), Toast.LENGTH_LONG).show();
			Toast.makeText(this, String.format("Can't find method %s", eventName), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this, String.format("[%s] error %s", vid, e.getMessage()), Toast.LENGTH_LONG).show();
		}		
	}
	
	public void toast(String text, int length)
	{
		Toast.makeText(this, text, length).show();
	}

	/**
	 * 
	 * jsInterface의 MGenActivityInterface의 메소드들 구현부.
	 */
	
	public void startActivity(String activity) {
		loadscreen(activity);
	}
	
	public void startActivity(String activity, int animationtype) {
		loadscreen(activity, animationtype);
	}
	
	public void popupActivity(String activity) {
		popupscreen(activity);
	}

	public void popupActivity(String popupname, String popupurl, String title, long x, long y, boolean iscenter) {
		popupscreen(popupname, popupurl, title, x, y, iscenter);
	}

	public abstract void callPopupOption();

	public abstract MGActiveXContol getCustomControlContainer();

	public abstract String getScreenUrl(String screenId, String extension);

	public abstract UserObject getUserObject();

	public abstract void loadscreen(String activity);

	public abstract void loadscreen(String activity, int animationType);

	public abstract void loadscreen(String activity, boolean historyFlag);

	public abstract void popupscreen(String activity);

	public abstract void popupscreen(String popupname, String popupurl, String title, long x, long y, boolean iscenter);

	public abstract void setBackgroundLayout(ViewGroup layout);

	public abstract void setFiledownloaderInterface();

	public void runOnThread(final HashMap<String , List<BindableControl>> hm, final int sender,final String datasetId,final String _columnId)
	{
		// Runs on the UI thread and touches every control bound to datasetId except the sender,
		// each with a fresh empty map. For example, with controls 3, 5 and 7 bound and sender 5,
		// only controls 3 and 7 are touched; an unknown datasetId touches none.
		runOnUiThread(new Runnable() {
			public void run() {
				if(hm.containsKey(datasetId)){

					List<BindableControl> comList = hm.get(datasetId);
					if(comList != null) {
						try {
							for(int i=0 ; i< comList.size() ; i++)
							{
								if(sender != comList.get(i).getControlId())
								{
									HashMap<String, Object> map = new HashMap<String, Object>(); 
									comList.get(i).touch(map);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});		
	}

	protected RelativeLayout rllayout;
	protected RelativeLayout mainView;
	protected RelativeLayout.LayoutParams mainParams;
	public abstract void setViewer();
	public abstract void onViewerCreatedEvent();

	public void exitApp() {
		// API levels above 7 kill this process; older ones use restartPackage.
		if (Build.VERSION.SDK_INT > 7) {
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(this.getPackageName());
		}
	}
	
	public MGenViewer getactivescreen() {
		// The subclass must implement MGenViewer, or this cast throws ClassCastException.
		return (MGenViewer)this;
	}
	
	/**
	 * Returns 0 when either version is missing or its query failed, 1 when both parse to equal
	 * floats, and 2 otherwise; for example "1.0" and "1" give 1. A non-numeric version throws
	 * NumberFormatException to the caller.
	 */
	public int checkScreenJsVersion(String screenId, String fileType) 
	{
		int result = 0;
		
		String after_version 	= ""; //현재 버전...
		String before_version 	= "";	//db 버전...
		//현재 버전이 존재 하는지 확인 
		
		dbmanager.dbOpen(null);
		StringBuffer query1 = new StringBuffer();
		query1.append("SELECT SCREEN_VERSION FROM SCREEN_VERSION WHERE SCREEN_ID = ");
		query1.append(DatabaseUtils.sqlEscapeString(screenId));
		
		Cursor cursor1 = null;
		try
		{
			cursor1 = dbmanager.executeQuery(query1.toString());

			cursor1.moveToFirst();
			if (!cursor1.isAfterLast()) {
				after_version = cursor1.getString(0);
			}
		}
		catch(SQLException se)
		{
			se.fillInStackTrace();
			if (cursor1 != null && !cursor1.isClosed()) {
				cursor1.close();
			}
			result = 0;
		}
		finally {
			if (cursor1 != null && !cursor1.isClosed()) {
				cursor1.close();
			}
		}

		
		StringBuffer query2 = new StringBuffer();
		query2.append("SELECT VERSION FROM SCREEN WHERE SCREEN_ID = ");
		// Unlike the first query, this key is screenId followed directly by fileType. To match
		// keys such as "<id>.xml" or "<id>.js", fileType must include the dot.
		query2.append(DatabaseUtils.sqlEscapeString(screenId + fileType));
		
		Cursor cursor2 = null;
		try
		{
			cursor2 = dbmanager.executeQuery(query2.toString());
			cursor2.moveToFirst();
			if (!cursor2.isAfterLast()) {
				before_version = cursor2.getString(0);
			}
		}
		catch(SQLException se)
		{
			se.fillInStackTrace();
			if (cursor2 != null && !cursor2.isClosed()) {
				cursor2.close();
			}
			result = 0;
		}
		finally {
			if (cursor2 != null && !cursor2.isClosed()) {
				cursor2.close();
			}
		}
		dbmanager.close();
		
		if (!"".equals(after_version) && !"".equals(before_version)) {
			// 두 version 이 같으면 1, 다르면 2
			if (Float.parseFloat(after_version) == Float.parseFloat(before_version)) {
				result = 1;
			} else {
				result = 2;
			}	
		}
		
		return result;
		
	}
	

	public void addJsCodeString(String jscode) 
	{
		try {
			if(_jsSelf==null)
				throw new Exception("jsSelf is not initialized..");
			
			// The code takes effect in the running engine at once, before any database work.
			_jsSelf.addCode_string(jscode);
			
			dbmanager.dbOpen(null);
			
			String screenId = mgViewer.getScreenId();
			String squery = String.format("SELECT COUNT(SCREEN_ID) FROM SCREEN WHERE SCREEN_ID=%s",DatabaseUtils.sqlEscapeString(screenId + ".js"));
			Integer cnt = Integer.parseInt(dbmanager.getstring(squery));
			
			String query = "";
			
			// With no "<screen>.js" row, the INSERT form uses version "1.0"; otherwise the UPDATE
			// form replaces CONTENTS. In both, quotes are replaced by the MGNmgn'' marker.
			if(cnt == 0) {
				query = String.format("INSERT INTO SCREEN" +
								" (SCREEN_ID, EXTENSION, VERSION, CONTENTS, REG_DATE)" +
								" VALUES " +
								"('%s.js', 'js', '1.0','%s', '%s')", 
								screenId,jscode.replace("'", "MGNmgn''"),Utility.getToday(1));
			} else {
				query = String.format("UPDATE SCREEN" +
								" SET CONTENTS = '%s'" +
								" WHERE SCREEN_ID='%s.js' AND EXTENSION='js' ",
								jscode.replace("'", "MGNmgn''"),screenId);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbmanager.close();
		}
		
	}

	@Override
	public void endActivity() {
		finish();
		execFinishScreenAnimation();
	}
	
	@Override
	public void endActivity(int animationtype) {
		finish();		
		execFinishScreenAnimation();
	}
	
	/**
	 * Shows a dialog with a single confirm button that only dismisses it.
	 */
	protected void showAlertDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("확인", null);
		builder.show();
	}
	
	public void setCTransaction(Ctransaction transaction) {
		this.ctransaction = transaction;
	}
	
	/**
	 * Converts an EXIF rational "d/d,m/m,s/s" into decimal degrees: degrees + minutes/60 +
	 * seconds/3600. For example, "37/1,30/1,3600/100" gives 37 + 0.5 + 0.01 = 37.51. A zero
	 * denominator yields Infinity or NaN, since the division is floating point.
	 */
	private Float convertToDegree(String stringDMS){     
		Float result = null;      
		String[] DMS = stringDMS.split(",", 3);      
		
		String[] stringD = DMS[0].split("/", 2);      
		Double D0 = new Double(stringD[0]);     
		Double D1 = new Double(stringD[1]);     
		Double FloatD = D0/D1;       
		
		String[] stringM = DMS[1].split("/", 2);      
		Double M0 = new Double(stringM[0]);     
		Double M1 = new Double(stringM[1]);     
		Double FloatM = M0/M1;      
		
		String[] stringS = DMS[2].split("/", 2);      
		Double S0 = new Double(stringS[0]);     
		Double S1 = new Double(stringS[1]);     
		Double FloatS = S0/S1;       
		
		result = new Float(FloatD + (FloatM/60) + (FloatS/3600));       
		
		return result;      
	} 
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
    }
    
   @Override
    public void onBackPressed() {
        // When the viewer names a back handler, the script alone decides, and the default back
        // action is skipped.
        if(_jsSelf != null&&mgViewer!=null&&mgViewer.getOnBackpressedEvent() != null) {
            callJsFunction(mgViewer.getOnBackpressedEvent());
        } else {
            super.onBackPressed();
            
            ActivityManager actM = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = actM.getRunningTasks(10);
            
            ActivityManager.RunningTaskInfo task = tasks.get(0);
            
		    // If this class was the only activity in the top task, the process is killed after the
		    // default back action.
		    if(task.numActivities == 1 && 
		       task.topActivity.getClassName().equals(this.getClass().getName())) {
		    		
				Log.i(TAG, "This is last activity in the stack");
				if (Build.VERSION.SDK_INT > 7) {
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
					am.restartPackage(this.getPackageName());
				}
    		}
        }
    }
    
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	System.out.println("================================onSaveInstanceState============================");
    	super.onSaveInstanceState(savedInstanceState);
        // Saves the static environment and app id so that onRestoreInstanceState can put them back
        // into MGen's static fields after the system recreates the activity.
        savedInstanceState.putParcelable(ENV, MGen.mgenEnv);
        savedInstanceState.putString(APPID, MGen.appid);
    }
	
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        System.out.println("================================onRestoreInstanceState============================");
        MGen.mgenEnv = (ContentValues) savedInstanceState.getParcelable(ENV);
        MGen.appid = savedInstanceState.getString(APPID);
        super.onRestoreInstanceState(savedInstanceState);
    }
	private final static String LISTVIEW_CONTROL = "mglistview";	
    /**
     * Bundle keys for the saved environment and app id.
     */
    private static final String ENV = "ENV";
    private static final String APPID = "APPID";
    private static final String TAG = MGenBaseActivity.class.getSimpleName();
}
