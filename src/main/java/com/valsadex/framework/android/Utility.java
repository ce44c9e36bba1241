/*
 * Static helpers for an Android app: blank-string checks, parsing color strings into color ints,
 * formatting the current or an offset date-time, byte-based substrings, reading ContentValues with
 * defaults, loading, saving and resizing bitmaps, density scaling, and debug-gated logging. Shared
 * state lives in the static fields: initApplicationInfo fills res and pkgName, and
 * getStringFromResources dereferences res, so initApplicationInfo must run first or that call
 * throws NullPointerException. Every other method works only from its arguments or from a Context
 * passed in.
 */
package com.valsadex.framework.android;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Calendar;

public class Utility {
	
	private static final String TAG = Utility.class.getSimpleName();
	
	public static Resources res;
	public static String pkgName;
	/**
	 * No fraction digits in the pattern, so values are grouped by thousands and rounded to a whole
	 * number, e.g. 1234567 formats as "1,234,567" using the default locale's grouping separator.
	 */
	public static DecimalFormat curr = new DecimalFormat("###,###,###,###,###,###");
	
	public static boolean isApp = false;
	
	/**
	 * Caches the Resources and package name in the static fields that getStringFromResources and
	 * other callers read; call it once with a Context before those are used.
	 */
	public static void initApplicationInfo(Context context){
		res = context.getResources();
		pkgName = context.getPackageName();
	}

	/** Registers a receiver of the app's own broadcasts; on API 33 and later it is not exported. */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		// RECEIVER_NOT_EXPORTED is only defined from API 33, so older versions use the
		// two-argument overload without export flags.
		if (Build.VERSION.SDK_INT >= 33)
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(receiver, filter);
	}

    /**
     * Whitespace-only input counts as empty, e.g. "  " gives true. The declared Exception is never
     * thrown by the body, but callers still have to handle it.
     */
    public static boolean isNull(String sData) throws Exception {
        return sData == null || sData.trim().length() == 0;
    }

    public static String nvl(String str) throws Exception {
        return nvl(str,"");
    }
    
    /**
     * str1 is returned untrimmed when it has any non-blank character, e.g. (" a ", "x") gives " a
     * ", while (" ", "x") gives "x".
     */
    public static String nvl(String str1, String str2) throws Exception {
        return (!isNull(str1)) ? str1 : str2;
    }
    
    private static final String TRANSPARENT = "Transparent";
    
    /**
     * Only the exact string "Transparent" is special-cased; null throws NullPointerException here.
     * A six-character string is read with its last pair as red and first pair as blue, e.g.
     * "0000FF" gives opaque red. With eight characters the first pair is parsed but dropped, so
     * the result is always opaque. Any other length gives opaque black, and non-hex text throws
     * NumberFormatException.
     */
    public static int getRgbColor(String rgb){
		int r = 0;		int g = 0;		int b = 0;
		if(rgb.equals(TRANSPARENT)) {
			return Color.TRANSPARENT;
		}
		if(rgb.length() == 6){
			r = Integer.parseInt(rgb.substring(4, 6), 16);
			g = Integer.parseInt(rgb.substring(2, 4), 16);
			b = Integer.parseInt(rgb.substring(0, 2), 16);
		}else if(rgb.length() == 8){
			 @SuppressWarnings("unused")
			 int a = Integer.parseInt(rgb.substring(0, 2), 16);
			r = Integer.parseInt(rgb.substring(6, 8), 16);
			g = Integer.parseInt(rgb.substring(4, 6), 16);
			b = Integer.parseInt(rgb.substring(2, 4), 16);
		}
		return Color.rgb(r,g,b);
	}
    
    /**
     * Unlike getRgbColor, eight-character input is read with alpha first, then red, green and
     * blue, and the alpha is kept, e.g. "80FF0000" gives red with alpha 128. Six-character input
     * still uses the reversed order, with the last pair as red. Other lengths give opaque black.
     */
    public static int getColorInt(String rgb){
    	int color = 0;
		int r = 0;		int g = 0;		int b = 0;
		if(rgb.equals(TRANSPARENT)) {
			return Color.TRANSPARENT;
		}
		if(rgb.length() == 6){
			r = Integer.parseInt(rgb.substring(4, 6), 16);
			g = Integer.parseInt(rgb.substring(2, 4), 16);
			b = Integer.parseInt(rgb.substring(0, 2), 16);
			color = Color.rgb(r,g,b);
		}else if(rgb.length() == 8){
			 int a = Integer.parseInt(rgb.substring(0, 2), 16);
			r = Integer.parseInt(rgb.substring(2, 4), 16);
			g = Integer.parseInt(rgb.substring(4, 6), 16);
			b = Integer.parseInt(rgb.substring(6, 8), 16);
			color = Color.argb(a, r, g, b);
		}else{
			color = Color.rgb(r,g,b);
		}
		return color;
	}
    
    /**
     * Color.parseColor needs a leading "#", so one is added when missing, e.g. "FF0000" becomes
     * "#FF0000", opaque red in normal channel order. Malformed input throws
     * IllegalArgumentException.
     */
    public static int getArgbColor(String rgb){
    	int color = 0;
    	if(rgb.startsWith("#") == false)	{
			rgb = "#"+rgb;
		}
    	color = Color.parseColor(rgb);
    	return color;
    }
    
    public static String getToday(int pType){
    	return getToday(pType, 0, 0);
    }
    
	/**
	 * Starts from the current time. The day offset is applied before the month offset, and the
	 * order changes results: on the 30th of a 31-day month followed by a 28-day month, +1 day then
	 * +1 month gives the 28th, while the reverse order would give the 1st of the month after.
	 * Negative offsets move backwards.
	 */
	public static String getToday(int pType, int dayInt, int monthInt){
		Calendar cal = Calendar.getInstance();
		
		if(dayInt != 0){
			cal.add(Calendar.DAY_OF_MONTH, dayInt);
		}
		if(monthInt != 0){
			cal.add(Calendar.MONTH, monthInt);
		}
		
		int nowYear        = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to get 1 to 12.
		int nowMonth       = cal.get(Calendar.MONTH) + 1;
		int nowDay         = cal.get(Calendar.DAY_OF_MONTH);
		int nowHour        = cal.get(Calendar.HOUR_OF_DAY);
		int nowHour12 	   = cal.get(Calendar.HOUR);
		int nowMinute      = cal.get(Calendar.MINUTE);
		int nowSecond      = cal.get(Calendar.SECOND);
		int ampm = cal.get(Calendar.AM_PM);
		String strToday;
		// pType picks the layout. Type 1 and the default give 14 digits (year, month, day, hour,
		// minute, second), 7 gives 8 date digits, 26 appends 3 millisecond digits, and 27 puts an
		// underscore between the date and the time. String.format uses the default locale, so its
		// digits apply.
		switch(pType){
    	case 1:
    		strToday = String.format("%04d%02d%02d%02d%02d%02d",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond);
    		break;
    	case 2:
    		strToday = String.format("%04d-%02d-%02d %02d:%02d:%02d",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond);
    		break;
    	case 3:
    		strToday = String.format("%04d-%02d-%02d %02d/%02d/%02d",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond);
    		break;
    	case 4:
    		strToday = String.format("%04d/%02d/%02d %02d/%02d/%02d",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond);
    		break;
    	case 5:
    		strToday = String.format("%04d/%02d/%02d %02d:%02d:%02d",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond);
    		break;
    	case 6:
    		// The Korean characters after each field are its year, month, day, hour, minute and
    		// second units.
    		strToday = String.format("%04d년 %02d월 %02d일 %02d시 %02d분 %02d초",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond);
    		break;
    	case 7:
    		strToday = String.format("%04d%02d%02d",nowYear,nowMonth,nowDay);
    		break;
    	case 8:
    		strToday = String.format("%04d/%02d/%02d",nowYear,nowMonth,nowDay);
    		break;
    	case 9:
    		strToday = String.format("%04d-%02d-%02d",nowYear,nowMonth,nowDay);
    		break;
    	case 10:
    		strToday = String.format("%04d:%02d:%02d",nowYear,nowMonth,nowDay);
    		break;
    	case 11:

    		strToday = String.format("%04d %02d %02d",nowYear,nowMonth,nowDay);
    		break;
    	case 12:
    		strToday = String.format("%04d년 %02d월 %02d일",nowYear,nowMonth,nowDay);
    		break;
    	case 13:
    		strToday = String.format("%02d%02d%02d",nowHour,nowMinute,nowSecond);
    		break;
    	case 14:
    		strToday = String.format("%02d/%02d/%02d",nowHour,nowMinute,nowSecond);
    		break;
    	case 15:
    		strToday = String.format("%02d-%02d-%02d",nowHour,nowMinute,nowSecond);
    		break;
    	case 16:
    		strToday = String.format("%02d:%02d:%02d",nowHour,nowMinute,nowSecond);
    		break;
    	case 17:
    		strToday = String.format("%02d %02d %02d",nowHour,nowMinute,nowSecond);
    		break;
    	case 18:
    		strToday = String.format("%02d시 %02d분 %02d초",nowHour,nowMinute,nowSecond);
    		break;

    	case 19:
        	strToday = String.format("%02d%02d%02d%02d%02d",nowMonth,nowDay,nowHour,nowMinute,nowSecond);
    		break;
    	case 20:
    		strToday = String.format("%02d%02d%02d",nowMonth, nowDay,nowHour);
    		break;
    	case 21:
    		strToday = String.format("%02d%02d",nowHour,nowMinute);
    		break;
    	case 22:
    		strToday = ""+nowYear;
    		break;
    	case 23:
    		// Gives the calendar year plus five, not a formatted date.
    		strToday = ""+(nowYear+5);
    		break;
    	case 24:
    		// Calendar.HOUR runs 0 to 11, so noon and midnight print as 00. The am/pm text carries
    		// its own spaces, so the output has double spaces around it.
    		strToday = String.format("%04d.%02d.%02d %s %02d:%02d", nowYear,nowMonth,nowDay, ampm == 0?" am ":" pm ", nowHour12, nowMinute);
    		break;
    	case 25: // YYYYMM
    		strToday = String.format("%04d%02d", nowYear, nowMonth);
    		break;
		case 26:
			int nowMilliSecond = cal.get(Calendar.MILLISECOND);
        	strToday = String.format("%04d%02d%02d%02d%02d%02d%03d",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond, nowMilliSecond);
    		break;
		case 27:
    		strToday = String.format("%04d%02d%02d_%02d%02d%02d",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond);
    		break;
    		
    	default:
    		strToday = String.format("%04d%02d%02d%02d%02d%02d",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond);
    		break;
		}
		
		return strToday;
	}
	
	/**
	 * Only year and month are replaced, with month given as 1 to 12. Day of month and time of day
	 * stay current, so on the 31st, asking for a 30-day month rolls over to the 1st of the next
	 * month under the lenient default Calendar. Offsets are then applied as in the other overload.
	 */
	public static String getToday(int pType, int year, int month, int dayInt, int monthInt){
		Calendar cal = Calendar.getInstance();
		
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month-1);
		
		if(dayInt != 0){
			cal.add(Calendar.DAY_OF_MONTH, dayInt);
		}
		if(monthInt != 0){
			cal.add(Calendar.MONTH, monthInt);
		}
		
		int nowYear        = cal.get(Calendar.YEAR);
		int nowMonth       = cal.get(Calendar.MONTH) + 1;
		int nowDay         = cal.get(Calendar.DAY_OF_MONTH);
		int nowHour        = cal.get(Calendar.HOUR_OF_DAY);
		int nowHour12 	   = cal.get(Calendar.HOUR);
		int nowMinute      = cal.get(Calendar.MINUTE);
		int nowSecond      = cal.get(Calendar.SECOND);
		int ampm = cal.get(Calendar.AM_PM);
		String strToday;
		// Only types 1 to 23 are handled. Types such as 24 to 27 fall to this default, which gives
		// "yyyy.MM.dd HHmmss" rather than the 14-digit default of the other overload.
		switch(pType){
		case 1:
			strToday = String.format("%04d%02d%02d%02d%02d%02d",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond);
			break;
		case 2:
			strToday = String.format("%04d-%02d-%02d %02d:%02d:%02d",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond);
			break;
		case 3:
			strToday = String.format("%04d-%02d-%02d %02d/%02d/%02d",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond);
			break;
		case 4:
			strToday = String.format("%04d/%02d/%02d %02d/%02d/%02d",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond);
			break;
		case 5:
			strToday = String.format("%04d/%02d/%02d %02d:%02d:%02d",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond);
			break;
		case 6:
			strToday = String.format("%04d년 %02d월 %02d일 %02d시 %02d분 %02d초",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond);
			break;
		case 7:
			strToday = String.format("%04d%02d%02d",nowYear,nowMonth,nowDay);
			break;
		case 8:
			strToday = String.format("%04d/%02d/%02d",nowYear,nowMonth,nowDay);
			break;
		case 9:
			strToday = String.format("%04d-%02d-%02d",nowYear,nowMonth,nowDay);
			break;
		case 10:
			strToday = String.format("%04d:%02d:%02d",nowYear,nowMonth,nowDay);
			break;
		case 11:
			
			strToday = String.format("%04d %02d %02d",nowYear,nowMonth,nowDay);
			break;
		case 12:
			strToday = String.format("%04d년 %02d월 %02d일",nowYear,nowMonth,nowDay);
			break;
		case 13:
			strToday = String.format("%02d%02d%02d",nowHour,nowMinute,nowSecond);
			break;
		case 14:
			strToday = String.format("%02d/%02d/%02d",nowHour,nowMinute,nowSecond);
			break;
		case 15:
			strToday = String.format("%02d-%02d-%02d",nowHour,nowMinute,nowSecond);
			break;
		case 16:
			strToday = String.format("%02d:%02d:%02d",nowHour,nowMinute,nowSecond);
			break;
		case 17:
			strToday = String.format("%02d %02d %02d",nowHour,nowMinute,nowSecond);
			break;
		case 18:
			strToday = String.format("%02d시 %02d분 %02d초",nowHour,nowMinute,nowSecond);
			break;
		case 19:
	    	strToday = String.format("%02d%02d%02d%02d%02d",nowMonth,nowDay,nowHour,nowMinute,nowSecond);
			break;
		case 20:
			strToday = String.format("%02d%02d%02d",nowMonth, nowDay,nowHour);
			break;
		case 21:
			strToday = String.format("%02d%02d",nowHour,nowMinute);
			break;
		case 22:
			strToday = ""+nowYear;
			break;
		case 23:
			strToday = ""+(nowYear+5);
			break;
		default:
			strToday = String.format("%04d.%02d.%02d %02d%02d%02d",nowYear,nowMonth,nowDay,nowHour,nowMinute,nowSecond);
			break;
		}
		
		return strToday;
	}
	
	/**
	 * Works on the encoded bytes, not on characters, using the platform default charset for
	 * encoding and UTF-8 for decoding. The output buffer is always length bytes, so if the source
	 * runs out early the unused zero bytes decode as U+0000 characters, e.g. ("abc", 1, 5) gives
	 * "bc" plus three of them. Cutting inside a multibyte character yields replacement characters.
	 */
	public static String substringByte(String srcStr, int strIdx, int length){
		byte[] srcBytes = srcStr.getBytes();
		int srcLength = srcBytes.length;
		byte[] rtnBytes = new byte[length];
		for(int i = 0; i < length; i++){
			if(srcLength <= (strIdx + i))
				break;
			rtnBytes[i] = srcBytes[i+strIdx];
		}
		String result = "";
		try {
			result = new String(rtnBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getContentValueString(ContentValues cv, String key, String defaultVal){
		
		// A key that is present with a null value returns null rather than the default.
		return cv.containsKey(key)? cv.getAsString(key) : defaultVal;
	}
	
	public static int getContentValueInt(ContentValues cv, String key, int ival){
		
		// getAsInteger returns null for a null or non-convertible value, and unboxing that to int
		// throws NullPointerException.
		return cv.containsKey(key)? cv.getAsInteger(key) : ival;
	}
		
	public static boolean getContentValueBool(ContentValues cv, String key, boolean bval){
		
		// True only for the string "1", so "true" or "2" give false. A present null value throws
		// NullPointerException.
		return cv.containsKey(key)?cv.getAsString(key).equals("1") : bval;
	}
	
	/**
	 * Blocking network I/O; on the main thread Android throws NetworkOnMainThreadException, which
	 * the final catch swallows. Any failure, or data BitmapFactory cannot decode, returns null.
	 */
	public static Bitmap loadImageFromNetwork(String url){
		
		Bitmap bitMap = null;
		try {
			URL imageURL = new URL(url);
			URLConnection conn = imageURL.openConnection();
			if(conn == null) {
				throw new IOException();
			}
			conn.connect();
		 
			InputStream is = conn.getInputStream();
			if(is == null) {
				throw new IOException();
			}
			BufferedInputStream bis = new BufferedInputStream(is);
			bitMap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}catch(Exception e){
		}
		return bitMap;
	}
	
	public static int getDipCalc(Context context, int pxVal){
		float density = context.getResources().getDisplayMetrics().density;
		
		// Divides the real density by 1.5, treating pxVal as measured at density 1.5: 1.5 becomes
		// 1, 1.0 becomes 2/3 and 0.75 becomes 0.5. Any other density is used unchanged, e.g. pxVal
		// 300 gives 200 at density 1.0 but 600 at density 2.0.
		if(density == 1.5){
			density = 1f;
		}else if(density == 1.0){
			density = 0.666666667f;
		}else if(density == 0.75){
			density = 0.5f;
		}
		
		// The cast truncates toward zero, e.g. 300 × 0.666666667 = 200.0000001 gives 200.
		int rtnDip = (int)(pxVal*density);
		return rtnDip;
	}
	
	public static boolean isDebuggable(Context context) {
		// Starts true, so a failed package lookup reports the app as debuggable. Otherwise the
		// result follows FLAG_DEBUGGABLE in the manifest's application info.
		boolean m_bDebug = true;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo aInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
			if ((aInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) 
				m_bDebug = false;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return m_bDebug;
	}
	
	public static void debugString(Context context, String tag, String text){
		// Queries PackageManager on every call.
		if(isDebuggable(context)){
			Log.d(tag, text);
		}
	}
	
	public static String getTypefaceNm(String fontname){
		String font_name="";
		// Every code except "VN" maps to the same font file, unknown codes included; a null code
		// throws NullPointerException.
		if		(fontname.equals("KR"))		font_name = "TimesNewRomanMon.ttf";
		else if	(fontname.equals("EN"))		font_name = "TimesNewRomanMon.ttf";
		else if	(fontname.equals("CN"))		font_name = "TimesNewRomanMon.ttf";
		else if	(fontname.equals("JP"))		font_name = "TimesNewRomanMon.ttf";
		else if	(fontname.equals("LK"))		font_name = "TimesNewRomanMon.ttf";
		else if	(fontname.equals("VN"))		font_name = "kalpurush.ttf";
		else if	(fontname.equals("TH"))		font_name = "TimesNewRomanMon.ttf";
		else if	(fontname.equals("ID"))		font_name = "TimesNewRomanMon.ttf";
		else if	(fontname.equals("MN"))		font_name = "TimesNewRomanMon.ttf";
		else if	(fontname.equals("NP"))		font_name = "TimesNewRomanMon.ttf";
		else if	(fontname.equals("PH"))		font_name = "TimesNewRomanMon.ttf";
		else if	(fontname.equals("DB"))		font_name = "TimesNewRomanMon.ttf";
		else 											font_name = "TimesNewRomanMon.ttf";

		return font_name;
	}

	public static int getStringFromResources(Context context, String key){
		// Uses the cached res, so it needs initApplicationInfo first. It returns 0 when no string
		// resource has that name.
		return res.getIdentifier(key, "string", context.getPackageName());
	}
	
	/**
	 * Decodes as UTF-8 in 1024-character chunks. The stream is closed in finally even if reading
	 * fails, and null input gives an empty string rather than an exception.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        } else {
            return "";
        }
    }
	
	public static boolean SaveDownloadedImage(Context context, Bitmap image, String FileName){
		String c_strFileName = FileName.trim();
		
		// The folder named after the package sits at the external storage root. The mkdirs result
		// is not checked, so a failure shows up later as a caught exception and a false return.
		File savePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/"+context.getPackageName());
		File file = new File(savePath, c_strFileName);
		 
		if(!savePath.isDirectory()){
			savePath.mkdirs();
		}
		
		FileOutputStream out = null;
		boolean rtnFl= true;
		try {
			// With no dot, lastIndexOf gives -1 and the whole name is taken as the extension. Only
			// "png" in any case selects PNG; everything else is written as JPEG.
			String strFileExt = c_strFileName.substring(c_strFileName.lastIndexOf(".")+1);
			out = new FileOutputStream(file);
			Bitmap.CompressFormat cf = Bitmap.CompressFormat.JPEG;
			
			if(strFileExt.toUpperCase().equals("PNG")){
				cf = Bitmap.CompressFormat.PNG;
			}
			
			// The quality of 100 affects JPEG only, since PNG is lossless.
			image.compress(cf, 100, out);
		} catch (FileNotFoundException e) {
			rtnFl = false;
		}catch (Exception e) {
			rtnFl = false;
		} finally {
	         //스트림 사용후 닫아줌.
			try{
				if(out != null){
					out.flush();
			        out.close();
				}
			}catch(Exception e){
				// A flush or close failure also turns the result into false, even if compress
				// succeeded.
				rtnFl = false;
			}
	    }
		return rtnFl;
	}
	
	/**
	 * 이미지 리사이즈. 긴 변이 maxResolution을 넘으면 비율을 유지하며 줄임.
	 * @param source
	 * @param maxResolution
	 * @return
	 */
	public static Bitmap resizeBitmapImage(Bitmap source, int maxResolution)
    {
    	int width = source.getWidth();
        int height = source.getHeight();
        int newWidth = width;
        int newHeight = height;
        float rate = 0.0f;
     
        // Square images take the height branch. Example: 4000×3000 with maxResolution 1000 gives
        // rate 0.25 and a 1000×750 result. Images already within the limit keep their size, so
        // nothing is ever enlarged.
        if(width > height)
        {
            if(maxResolution < width)
            {
	            rate = maxResolution / (float) width;
	            newHeight = (int) (height * rate);
	            newWidth = maxResolution;
            }
        }
        else
        {
            if(maxResolution < height)
            {
                rate = maxResolution / (float) height;
                newWidth = (int) (width * rate);
                newHeight = maxResolution;
            }
        }
     
        // The scaled side is truncated, and filtering is on for smoother downscaling.
        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
    }
}
