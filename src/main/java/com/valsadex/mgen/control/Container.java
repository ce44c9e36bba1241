/*
 * Implements ContainerInterface as a bridge of helper calls that scripts make into the app,
 * returning Rhino's Undefined where a script value is absent. Navigation calls cast the context to
 * MGenViewerImpl or go through mgen.currentActivity, so the context must be that viewer. Shared
 * state lives in the MGen instance taken from the application (global datasets, shared objects,
 * global telegrams) and in MGen's static shared-string map. File calls are confined to the app's
 * private files directory through resolveInside, and image uploads report back to the script by
 * firing the EVENT_UPLOAD_ASYNC_COMPLETE function with a status flag, result data and a code.
 */
package com.valsadex.mgen.control;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.valsadex.framework.android.Utility;
import com.valsadex.framework.android.io.FileHandler;
import com.valsadex.framework.android.io.HttpFileUploader;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenViewerImpl;
import com.valsadex.mgen.jsinterface.ContainerInterface;
import com.valsadex.mgen.jsinterface.MGenApplicationInterface;
import com.valsadex.mgen.jsinterface.MGenDataset;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.mozilla.javascript.Undefined;

public class Container implements ContainerInterface  {
	Context context;
	Map<String, Ctelegram> globalTelegram;
	/**
	 * Script function fired when an upload ends: status "0" with code "0000" on success, status
	 * "1" with "E001" (no images) or "E002" (upload error) on failure.
	 */
	private static final String EVENT_UPLOAD_ASYNC_COMPLETE = "httpimageuploadasync_complete";

	/**
	 * Holds the app-wide state this class reads and writes: datasets, shared objects, telegrams
	 * and screen-move settings.
	 */
	MGen mgen;
	
	public Container(Context context) {
		this.context = context;
		// The application context must implement MGenApplicationInterface, otherwise this cast
		// throws and the Container cannot be built.
		mgen = ((MGenApplicationInterface) context.getApplicationContext()).getMgenInstance();
	}

	@Override
	public void consoleprint(String strText) {
    	Log.d("consoleprint", strText==null?"null":strText);
	}
    
	@Override
	public void loadscreen(String activity) {
		((MGenViewerImpl) context).startActivity(activity);		
	}
	
	@Override
	public String getsubmitbaseurl() {
		return null;
	}

	@Override
	public int getxdatasetcolumncount(String xDataSetID) {
		MGenDataset ds = getglobalxdataset(xDataSetID);
		// An unknown dataset id yields 0 rather than an error, and so does getxdatasetrowcount
		// below.
		return ds == null ? 0 : ds.getcolumncount();
	}

	@Override
	public String getxdatasetdata(String xDataSetID, String columnID, long rowIdx) throws Exception {
		MGenDataset ds = getglobalxdataset(xDataSetID);
		// The column id is first resolved to a column through getcolumn, then the cell is read by
		// row index; an unknown dataset id yields null.
		return ds == null ? null : ds.getdata(rowIdx, ds.getcolumn(columnID));
	}

	@Override
	public long getxdatasetrowcount(String xDataSetID) {
		MGenDataset ds = getglobalxdataset(xDataSetID);
		return ds == null ? 0 : ds.getrowcount();
	}
	
	@Override
	public void gotourl(String url) {
		((MGenViewerImpl) context).gotourl(url);	
	}

	@Override
	public void gotourlpost(String url, String postData, String header,
			boolean encodeUtf8, String postTimeoutSec, String postFailMsg) {
		Toast.makeText(context, "준비중입니다.", Toast.LENGTH_LONG ).show();
		
	}

	@Override
	public void initallxdataset() {
		// Iterates over a copy of the ids because each initxdataset call writes back into the same
		// map; a failed reload keeps the old dataset, since the entry is only replaced on success.
		for (String id : new ArrayList<String>(mgen.mGlobalXDataset.keySet())) {
			initxdataset(id);
		}
	}

	/**
	 * Loads the server's dataset file (COMMON_XDATASET_URL with the id and "txt") as the global
	 * dataset of that id, replacing an earlier one. The fetch runs on its own thread, because the
	 * UI thread may not use the network; false when the file cannot be read.
	 */
	@Override
	public boolean initxdataset(final String xdatasetID) {
		// One-element array so the worker thread can hand its dataset back, since the anonymous
		// class may only capture final locals.
		final MGenDataset[] ds = new MGenDataset[1];
		Thread loader = new Thread() {
			public void run() {
				try {
					// The combined URL setting is a format string that takes the dataset id and
					// then the "txt" extension.
					InputStream is = FileHandler.create().openUrl(String.format(
							MGen.getEnv(MGen.ROOT_URL) + MGen.getEnv(MGen.COMMON_XDATASET_URL), xdatasetID, "txt"));
					ds[0] = new MGenDataset(context, is);
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		loader.start();
		try {
			// Blocks the caller until the fetch ends, so the method still behaves synchronously.
			loader.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Any exception inside the thread leaves the slot null, which is reported as false.
		if (ds[0] == null) {
			return false;
		}
		ds[0].dsName = xdatasetID;
		ds[0].isGlobal = true;
		// Name and global flag are set before the dataset is published, so readers never see it
		// half set up.
		mgen.mGlobalXDataset.put(xdatasetID, ds[0]);
		return true;
	}

	@Override
	public int rgb(short rValue, short gValue, short bValue) {		
		// Color.rgb always gives an opaque color (alpha 255).
		return Color.rgb(rValue, gValue, bValue);
	}

	@Override
	public int rgbex(String colorValue) {
		// Both prefixes are stripped wherever they occur, so "0xFF8800" and "#FF8800" both reach
		// getColorInt as "FF8800".
		colorValue = colorValue.replaceAll("0x", "");
		return Utility.getColorInt(colorValue.replaceAll("#", ""));
	}

	@Override
	public boolean setxdatasetdata(String xdatasetID, String columnID,
			int rowIdx, String sData) {
		MGenDataset ds = getglobalxdataset(xdatasetID);
		try {
			// False when the dataset is missing, when setdatabyname returns false, or when it
			// throws.
			return ds != null && ds.setdatabyname(rowIdx, columnID, sData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public long stringindexof(String srcStr, String findStr, long startIdx) {
		// The start index is narrowed to int; -1 comes back when findStr does not occur.
		return srcStr.indexOf(findStr, (int) startIdx);
	}

	@Override
	public long stringlastindexof(String srcStr, String findStr, long startIdx) {
		return srcStr.lastIndexOf(findStr, (int) startIdx);
	}

	@Override
	public String substringbyte(String srcStr, int startIdx, int length) {		
		return Utility.substringByte(srcStr, startIdx, length);
	}

	@Override
	public void popscreen(){
		((MGenViewerImpl) context).endActivity();
	}

	@Override
	public void popscreenwithcount(int count){
		// This call closes one screen itself, so mgen keeps count minus one; for example 3 is
		// stored as 2.
		mgen.setPopscreenCount(count-1);
		((MGenViewerImpl) context).endActivity();			
	}

        
	@Override
	public boolean createfolder(String strFolderName) {
		// Stays true even when mkdirs fails or the path already exists; only an exception, such as
		// resolveInside rejecting the path, gives false.
		boolean result = true;
		try{
			final String strDirPath = context.getFilesDir().getPath()+"/";		
            File filedel = resolveInside(strDirPath, strFolderName);
            
            // Create Folder..
            if(!filedel.exists()){
            	filedel.mkdirs();
            }
		}catch(Exception e){
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
    
	@Override
	public boolean filedelete(String strFilePath) {
		// True also when the path is missing or names a directory; false only when an exception is
		// thrown, for example a path outside the files directory.
		boolean result = true;
		try{
			final String strDirPath = context.getFilesDir().getPath()+"/";		
            File filedel = resolveInside(strDirPath, strFilePath);
            
            // Delete File..
            if(filedel.isFile()){
                filedel.delete();
            }
		}catch(Exception e){
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}

	@Override
	public boolean filewrite(String strFilePath, String strContent,
			int nWriteOption) {
		// Options other than 0 and 1 write nothing and still return true.
		boolean result = true;
        try{
            final String strDirPath = context.getFilesDir().getPath()+"/";	
            File dir = new File(strDirPath);

            // 경로가 없을경우 만들어 준다.
            if(!dir.exists()){
                dir.mkdirs();
            }

            // 해당 디렉토리에 해당 파일 객체를 얻어온다.
            File file = resolveInside(strDirPath, strFilePath);

            // 항상 덮어씌우기
            if(nWriteOption == 0){

                FileOutputStream fo = new FileOutputStream(file);
                // Encodes with the platform default charset, which readfile and the append branch
                // also use when decoding.
                byte[] bb = strContent.getBytes( );
                fo.write(bb);
                fo.close();    
            }
            // 기존의 내용 뒤에 붙이기
            else if(nWriteOption == 1){

                // Append mode needs an existing file, otherwise FileInputStream throws and false
                // is returned. The old content is read as written, line breaks kept, and then the
                // whole file is rewritten. For example, "a\nb" plus "c" becomes "a\nbc".
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        new FileInputStream(file)));                        
                StringBuffer sb = new StringBuffer();                   

                // 기존의 내용을 가져옴.
                while (true)
                {
                    int ch = br.read();                           
                    if(ch == -1)
                        break;
                    sb.append((char)ch);                                       
                }               

                br.close();
                FileOutputStream fo = new FileOutputStream(file);           
                fo.write((sb.toString()+strContent).getBytes());
                fo.close();
            }
        }catch(Exception e){
            e.printStackTrace();
            result = false;
        }

        return result;
    }
	
	@Override
	public String readfile(String strFilePath) {
		String result = "";
		StringBuffer sb = new StringBuffer();

		try{
			final String strDirPath = context.getFilesDir().getPath()+"/";	

			File file = resolveInside(strDirPath, strFilePath);
			// A missing file yields an empty string, the same as a read error. The text is read
			// as written, line breaks kept.
			if(file.exists()){

				BufferedReader br = new BufferedReader(new InputStreamReader(
						new FileInputStream(file)));		

                // 내용을 가져옴.
                while (true){
                    int ch = br.read();					
                    if(ch == -1)
                        break;
                    sb.append((char)ch);						
                }
                br.close();
                result = sb.toString();
            }
        }catch(Exception e){
            e.printStackTrace();
            result = "";
        }
        return result;
    }
	
	
	private static File resolveInside(String baseDir, String name) throws IOException {
		// Canonical paths resolve ".." and symbolic links, so a name such as "../shared_prefs/x"
		// lands outside base and is rejected with an IOException that callers turn into a false or
		// empty result.
		File base = new File(baseDir).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		// The base itself is allowed; the appended separator keeps a sibling such as "files2" from
		// passing a plain prefix test against "files".
		if (!target.equals(base)
				&& !target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("path outside of base directory: " + name);
		}
		return target;
	}

	@Override
	public boolean loadpopup(String activityname, String title, String url, long nWidth,long nHeight, boolean isModel){
		((MGenViewerImpl) context).popupActivity(activityname, title, url, nWidth, nHeight, isModel);		
		// Returns false whether or not the popup opened.
		return false;
	}

	@Override
	public void closepopup(String popupname){
		// The popup name is not used; the current screen is closed.
		popscreen();	
	}    

	@Override
	public MGenDataset getglobalxdataset(String strGlobalXDataSetID) {
		return mgen.mGlobalXDataset.get(strGlobalXDataSetID);
	}

	@Override
	public String getlocalmacaddress() {
		String macadr = "";
		WifiManager wfm = (WifiManager)context.getSystemService( Context.WIFI_SERVICE );
		WifiInfo wfi = wfm.getConnectionInfo();		
		
		try{
			macadr = Utility.nvl(wfi.getMacAddress());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Colons are dropped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; a failure leaves the
		// empty string.
		return macadr.replace(":", "");
	}

	@Override
	public String getshareddata(String strKey) {
		try{
			// MGen.mSharedDatas is static and so shared by every Container, unlike mSharedObjects,
			// which belongs to the mgen instance.
			if(MGen.mSharedDatas.containsKey(strKey)){
				return MGen.mSharedDatas.get(strKey);
			}			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// A missing key gives null.
		return null;
	}

	@Override
	public void setshareddata(String strKey, String strValue) {
		try{
			MGen.mSharedDatas.put(strKey, strValue);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}

	@Override
	public void removeshareddata(String strKey) {
		try{
			MGen.mSharedDatas.remove(strKey);
		}catch(Exception e){
			e.printStackTrace();
		}				
	}

	@Override
	public Object getsharedobject(String strKey) {		
		try{
			if(mgen.mSharedObjects.containsKey(strKey)){
				return mgen.mSharedObjects.get(strKey);
			}			
		}catch(Exception e){
			e.printStackTrace();
		}
		// A missing key gives Rhino's Undefined, so the script sees undefined instead of null.
		return Undefined.instance;
	}

	@Override
	public void setsharedobject(String strKey, Object strValue) {
		try{
			mgen.mSharedObjects.put(strKey, strValue);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}

	@Override
	public void removesharedobject(String strKey) {
		try{
			mgen.mSharedObjects.remove(strKey);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}

	@Override
	public int getcurrscreencount() {
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// The screens (activities) in the app's task.
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(5);
		int rtn = list.get(0).numActivities; 
		// Logs the count through consoleprint before returning it.
		consoleprint("getcurrscreencount="+rtn);
		return rtn;
	}

	@Override
	public void popscreenwithid(String home_id, String move_id) {
		// The move flag and both ids are stored on mgen before deciding, so they stay set when the
		// current screen is closed in the else branch.
		mgen.setMove_flag(true);
		mgen.setHome_id(home_id);
		mgen.setMove_id(move_id);
		
		// Already on the home screen: no screen is closed, the flag is cleared and the target
		// screen is opened unless move_id is empty.
		if(mgen.currentActivity.getMgenViewerId().equals(home_id)){
			mgen.setMove_flag(false);
			
			if(!mgen.getMove_id().equals("")){
				loadscreen(mgen.getMove_id());
			}
		}else{
			mgen.currentActivity.endActivity();
		}
	}

	@Override
	public void loadscreenanimation(String screenname, int animationtype) {
		// Goes through mgen.currentActivity rather than this Container's context.
		mgen.currentActivity.startActivity(screenname, animationtype);	
	}

	@Override
	public boolean httpimgupload(String hostUrl, Bitmap imageBitmap, String user) {
		try {

			URL connectURL = new URL(hostUrl);
	        HttpURLConnection conn = (HttpURLConnection)connectURL.openConnection();

	        conn.setDoInput(true);
	        conn.setDoOutput(true);
	        conn.setUseCaches(false);
	        conn.setRequestMethod("POST");

	        // Multipart data를 위한 값 정의
	        String boundary = "a!Ab@B$DG^dkejf";
	        
	        conn.setRequestProperty("Connection",    "Keep-Alive");
	        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
	        
	        String imgFileNm = "mgimage" + ".png";
	        // Java가 제공하는 DataOutputStream을 이용하여 데이터 전송

	          DataOutputStream dos = new DataOutputStream( conn.getOutputStream() );

	          // 전송할 첫번째 경계선(Boundary)
	          dos.writeBytes( String.format( "\r\n--%s\r\n", boundary ) );

	          // 전송할 파라미터명
	          dos.writeBytes( String.format( "content-disposition: form-data;name=\"sender\";\r\n" ) );
	          dos.writeBytes( String.format( "Content-Type: text/plain\r\n\r\n" ) );

	          // 파라미터를 전송
	          dos.write( user.getBytes("UTF-8") );

	          // 전송할 두번째 경계선(Boundary)
	          dos.writeBytes( String.format( "\r\n--%s\r\n", boundary ) );

	          // 전송할 파라미터명
	          dos.writeBytes( String.format( "content-disposition: form-data;name=\"filename\";\r\n" ) );
	          dos.writeBytes( String.format( "Content-Type: text/plain\r\n\r\n" ) );

	          // 파라미터를 전송
	          dos.writeBytes( imgFileNm );

	          // 전송할 세번째 경계선(Boundary)
	          dos.writeBytes( String.format( "\r\n--%s\r\n", boundary ) );

	          // content-disposition 전송
	          dos.writeBytes( String.format( "Content-Disposition: form-data; name=\"datafile\"; filename=\"%s\"\r\n", imgFileNm ) );

	          // Content_type 전송
	          dos.writeBytes( String.format( "Content-Type: image/pjpg\r\n\r\n" ) );

	          // 파라미터(Bitmap Data)를 전송
	          ByteArrayOutputStream bao = new ByteArrayOutputStream();
	          // The bitmap is compressed as JPEG at quality 70 into memory before being written as
	          // the file part.
	          imageBitmap.compress(Bitmap.CompressFormat.JPEG, 70 ,bao);

	          byte[] imgBuffer = bao.toByteArray();
	          dos.write(imgBuffer, 0, imgBuffer.length );


	          // 전송할 네번째 경계선(Boundary)
	          dos.writeBytes( String.format( "\r\n--%s--\r\n", boundary ) );

	          // 자원정리
	          bao.close();
	          dos.flush();

	          // Response Message 받음
	          InputStream is = conn.getInputStream();

	          // A response without a known length reports -1, which is clamped to a zero-length
	          // buffer.
	          byte[] rtn = new byte[Math.max(conn.getContentLength(), 0)];
	          is.read(rtn);

	          is.close();
	          // True once the response stream can be opened; its content is not inspected.
	          return true;
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		return false;
	}
	
	
	
	
	
	private boolean httpimgupload(String hostUrl, Bitmap[] imageBitmap, String user) {
		try {

			HttpFileUploader fileLoader = new HttpFileUploader();
		    HashMap<String, Object> data = new HashMap<String, Object>();
	        
	        
		        // Each bitmap is keyed by a number starting at 1: "mgimage1.png", "mgimage2.png"
		        // and so on, next to the "sender" entry.
		        String imgFileNm = "mgimage%d.png";
		        
		        data.put("sender", user);
		        
		        
		        int seq = 1;
		        for(int inx = 0;inx < imageBitmap.length;inx++){
		        	
		        	data.put(String.format(imgFileNm ,seq++ ), imageBitmap[inx]);
		        }
		        
		        HttpResponse response =  (HttpResponse)	
	        		fileLoader.uploadSync(hostUrl, data);
        		
		        // Runs on the calling thread; the response lines are collected and passed to the
		        // script as the event's data.
		        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
		        
		        String sResponse;
		        StringBuilder s = new StringBuilder(); 

		        List<String> sres = new ArrayList<String>();
		        while ((sResponse = reader.readLine()) != null) { 
		        	sres.add(sResponse);
		        }
		        
				((MGenViewerImpl)context).callJsFunction(EVENT_UPLOAD_ASYNC_COMPLETE,								
					"0", sres.toArray(), "0000", "");
			
				
				return true;
		} catch(Exception e) {
        	
			
			((MGenViewerImpl)context).callJsFunction(EVENT_UPLOAD_ASYNC_COMPLETE,								
								"1"
							, " ", "E002", "file upload failed..");
			
			e.printStackTrace();
        }
		
		return false;
	}

	@Override
	public Bitmap resizeimage(Bitmap imagedata, int width, int height) {
		return Bitmap.createScaledBitmap(imagedata, width, height, true);
	}
	
	@Override
	public Bitmap resizeimagewidthratio(Bitmap imagedata, int width) {
		int w = imagedata.getWidth();
    	int h = imagedata.getHeight();
    	// Integer scaling keeps the aspect ratio: a 400x300 image resized to width 200 gets height
    	// 300*200/400 = 150.
    	int height = (h*width)/w;
    	
		return Bitmap.createScaledBitmap(imagedata, width, height, true);
	}
	
	@Override
	public Bitmap resizeimageheightratio(Bitmap imagedata, int height) {
		int w = imagedata.getWidth();
    	int h = imagedata.getHeight();
    	// Same rule the other way: 400x300 resized to height 150 gets width 400*150/300 = 200.
    	int width = (w*height)/h;
    	
		return Bitmap.createScaledBitmap(imagedata, width, height, true);
	}
	

	@Override
	public int[] getimagesize(Bitmap imagedata) {
		
		int[] sizeinfo = new int[2];
		// A null image gives {0, 0}.
		if(imagedata != null){
			sizeinfo[0] = imagedata.getWidth();
			sizeinfo[1] = imagedata.getHeight();
		}
		
		return sizeinfo;
	}

	@Override
	public void exitapp() {
		// Sets the finish flag and clears static shared strings, instance shared objects and
		// global functions before closing the current screen.
		MGen.mAppFinish = true;
		MGen.mSharedDatas.clear();
		mgen.mSharedObjects.clear();
		MGen.clearMGenGlobalFunction();
		((MGenViewerImpl)context).endActivity();
		
	}

	@Override
	public byte[] getbytesfromstring(String str) {
		byte[] brtn = null;
		
		try {
			// UTF-8 is always supported by Java, so the null result is not reached in practice.
			brtn = str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return brtn;
	}

	@Override
	public String bytesubstring(byte[] bytedata, int startidx, int length) {
		byte[] rtnbyte = new byte[length];
		// Throws when startidx plus length runs past the array; the copied bytes are decoded with
		// the platform default charset.
		System.arraycopy(bytedata, startidx, rtnbyte, 0, length); 
		return new String(rtnbyte);
	}
	
	@Override
	public boolean httpimguploadasync(String svraddr,
			android.graphics.Bitmap[] uploadimage, String key) {
		boolean result = true;

		// An empty array is reported to the script at once with "E001" and false.
		if (uploadimage.length <= 0) {
			((MGenViewerImpl) context)
					.callJsFunction(EVENT_UPLOAD_ASYNC_COMPLETE, "1", " ",
							"E001", "upload image data not found");
			result = false;
		} else {
			// True here only means the upload was started; its outcome arrives later through the
			// event.
			new ImageUploadAsyncTask(svraddr, key, uploadimage).execute(null,
					null, null);
		}

		return result;
	}

	/**
	 * Uploads off the UI thread; doInBackground fills result and rtnmsg, and onPostExecute reads
	 * them on the UI thread, where the script is called.
	 */
	class ImageUploadAsyncTask extends AsyncTask<Void, Void, Void> {
		public Bitmap[] imageBitmap = null;
		public String user;
		public String hostUrl;
		/**
		 * Starts as failure ("1") and is set to "0" only after the full response was read.
		 */
		String result = "1";
		Object[] rtnmsg = null;

		public ImageUploadAsyncTask(String hostUrl, String user, Bitmap[] imageBitmap) {
			this.user = user;
			this.imageBitmap = imageBitmap;
			this.hostUrl = hostUrl;
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			try { 

				HttpFileUploader fileLoader = new HttpFileUploader();
			    HashMap<String, Object> data = new HashMap<String, Object>();
		        
		        
			        String imgFileNm = "mgimage%d.png";
			        
			        // The key given to httpimguploadasync is sent as the "sender" field.
			        data.put("sender", user);
			        
			        
			        int seq = 1;
			        for(int inx = 0;inx < imageBitmap.length;inx++){
			        	
			        	data.put(String.format(imgFileNm ,seq++ ), imageBitmap[inx]);
			        }
			        
			        HttpResponse response =  (HttpResponse)	
		        		fileLoader.uploadSync(hostUrl, data);
	        		
			        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			        
			        String sResponse;
			        StringBuilder s = new StringBuilder(); 

			        List<String> sres = new ArrayList<String>();
			        while ((sResponse = reader.readLine()) != null) { 
			        	sres.add(sResponse);
			        }
			        result = "0";
			        rtnmsg = sres.toArray();

					return null;
			} catch(Exception e) {
				e.printStackTrace();

	        }
			
			
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void no) {
			if (result.equals("0")) {
			((MGenViewerImpl) context).callJsFunction(
					EVENT_UPLOAD_ASYNC_COMPLETE, "0", rtnmsg,
					"0000", "");			
			} else {
				((MGenViewerImpl) context)
						.callJsFunction(EVENT_UPLOAD_ASYNC_COMPLETE, "1", " ",
								"E002", "file upload failed..");
			}			
		}		
	}

	@Override
	public void setimageserverbaseurl(String strBaseURL) {
		// Stored in MGen's environment under the same key getimageserverbaseurl reads.
		MGen.setEnv("IMAGE_SERVER_ROOT_URL", strBaseURL);
	}

	@Override
	public String getimageserverbaseurl() {
    	return MGen.getEnv("IMAGE_SERVER_ROOT_URL");		
	}

    
    @Override
	public boolean addglobaltelegram(String telegramname) {
    	boolean result = false;
    	
    	try{
			// A fresh telegram replaces any existing one with the same name.
			Ctelegram tlg = new Ctelegram(null);
			mgen.mGlobalTelegram.put(telegramname, tlg);
    		result = true;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return result;
    }

	@Override
	public boolean removeglobaltelegram(String telegramname) {
		boolean result = false;
    	
    	try{
    		mgen.mGlobalTelegram.remove(telegramname);
    		result = true;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return result;
	}

	@Override
	public boolean addglobaltelegramcolumn(String telegramname, String columnname) {
		boolean result = false;
    	
    	try{
    		// The new column is always typed "string" with an empty comment; any exception ends in
    		// false.
    		Ccolumn col = new Ccolumn(null);
    		col.name = columnname;
    		col.type = "string";
			col.comment = "";
    		
    		mgen.mGlobalTelegram.get(telegramname).addSubObject(col);
    		result = true;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return result;
	}

	@Override
	public boolean isappexist(String packagename) {
		boolean rst = false;

		try {
			PackageManager mPackageManager = ((MGenViewerImpl) context)
					.getPackageManager();
			// Surrounding spaces in the name are trimmed; an uninstalled package throws
			// NameNotFoundException, which leaves false.
			mPackageManager.getPackageInfo(packagename.trim(),
					PackageManager.GET_META_DATA);

			rst = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return rst;
	}

	@Override
	public void callapp(String packagename, String activity) {
		try {
			Intent GoIntent;
			PackageManager mPackageManager = ((MGenViewerImpl) context)
					.getPackageManager();

			// getLaunchIntentForPackage returns null when the package has no launch entry, and
			// then nothing is started; the activity parameter is not used.
			GoIntent = mPackageManager.getLaunchIntentForPackage(packagename);

			if (GoIntent != null) {
				((MGenViewerImpl) context).startActivity(GoIntent);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	

}
