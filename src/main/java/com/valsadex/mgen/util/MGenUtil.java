/*
 * Static helpers for a screen-generation layer: they split "dataset:column" link strings, style
 * TextViews, load drawables from app resources or the network, and scale layout values to the
 * device. setLayoutRatio or setFittedLayoutRatio should run first, because getRLParams,
 * handleLayoutParams and getFontsize read the shared static ratios they set, and until then each
 * ratio is 1.
 */
package com.valsadex.mgen.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.framework.android.Utility;
import com.valsadex.mgen.jsinterface.ContainerInterface;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MGenUtil extends Utility
{
	/**
	 * Device width divided by the 480-pixel reference width; it multiplies widths and x offsets in
	 * getRLParams.
	 */
	public static float widthRatio = 1;
	/**
	 * Device height divided by a reference height of 800, or of 690 once the status bar is
	 * removed; it multiplies heights and y offsets.
	 */
	public static float heightRatio = 1;
	public static float fontRatio = 1;
	
	//링크 문자열 포멧 도우미 함수
	//linkprop=데이터셋1:컬럼명1
	public static String getLinkDataDS(String linkData) throws Exception {
		return getLinkDataInfo(linkData,0);
	}
	
	public static String getLinkDataColumn(String linkData) throws Exception
	{
		return getLinkDataInfo(linkData,1);		
	}
	
	/**
	 * dsTp picks the part: 0 for the dataset, 1 for the column, so "ds1:col1" gives "ds1" or
	 * "col1". Without a colon, part 0 returns the input unchanged and part 1 returns null. With
	 * "ds1:", split drops the empty tail, so asking for part 1 throws.
	 */
	private static String getLinkDataInfo(String linkData,int dsTp) throws Exception
	{
		if (isNull(linkData)) linkData= "";
		else {
			String[] linkDSInfo = makeLinkDataInfo(linkData);
			if (linkDSInfo==null) {
				if (dsTp!=0) 
					linkData= null;
			}
			else{ 
				linkData = linkDSInfo[dsTp];
			}
		}
		return linkData;
	}
	
	private static String[] makeLinkDataInfo(String linkData)
	{
		String[] linkDS=null;
		if (linkData.indexOf(":")>=0){
			linkDS = linkData.split(":");
		}	
		return linkDS;
	}
	
	//텍스트뷰의 폰트 사이즈,이탤릭체,볼드체,언더라인 설정한다.
	public static void setFontProp(TextView tv,float fontsize,boolean bBold,boolean bItalic,boolean bUnderline){
		tv.setTextSize(fontsize);
		// Each flag is toggled with XOR only after checking that it is currently set, so the XOR
		// always clears it and never turns it on.
		if (bBold&&!tv.getPaint().isFakeBoldText())
			tv.setPaintFlags(tv.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);
		else if (!bBold&&tv.getPaint().isFakeBoldText())
			tv.setPaintFlags(tv.getPaintFlags()^Paint.FAKE_BOLD_TEXT_FLAG);
		if (bItalic)
			tv.setTypeface(Typeface.SERIF,Typeface.ITALIC);
		else
			tv.setTypeface(Typeface.SERIF,Typeface.NORMAL);
		
		if (bUnderline && !tv.getPaint().isUnderlineText() )
			tv.setPaintFlags(tv.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
		else if (!bUnderline && tv.getPaint().isUnderlineText())
			tv.setPaintFlags(tv.getPaintFlags()^Paint.UNDERLINE_TEXT_FLAG);
	}
	
	//network에서 이미지를 가져온다.
	public static Bitmap loadImageFromNetwork(String url)
	{
		// Any failure, from a malformed URL to a broken read, is swallowed and yields null;
		// decodeStream also returns null for bytes that are not an image.
		Bitmap bitMap = null;
		try 
		{
			URL imageURL = new URL(url);
			URLConnection conn = imageURL.openConnection();
			if (conn==null)
				throw new IOException();
			else
				conn.connect();
			InputStream is = conn.getInputStream();
			if (is==null)
				throw new IOException();
			BufferedInputStream bis = new BufferedInputStream (is);
			bitMap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		}
		catch (MalformedURLException ex){}
		catch (IOException ex) {}
		catch (Exception ex) {}
		return bitMap;
	}
	
	//파일명에 해당하는 리소스가 있으면 가져오며, 없으면 url 다운로드한다.
	public static Drawable getResourceDrawable(Context context,String fileUrl, String defaultDrawableImage)
	{
		Drawable d=null;
		// fileUrl must be non-null; a blank one returns null without any lookup.
		if (fileUrl.trim().length()!=0)
		{
			try
			{
				// Takes the text between the last "/" and the last ".", e.g. "img/logo.png" gives
				// "logo". A name without an extension is used whole after the last "/".
				String filePath = fileUrl.substring(fileUrl.lastIndexOf("/")+1,fileUrl.lastIndexOf(".") > fileUrl.lastIndexOf("/") ? fileUrl.lastIndexOf(".") : fileUrl.length());
				int imgId = context.getResources().getIdentifier( filePath, "drawable",context.getPackageName());
				// A bundled drawable named after the file wins, and the network is tried only when
				// none exists.
				if (imgId!=0)
					d = context.getResources().getDrawable(imgId);
				else {
					d = new BitmapDrawable(loadImageFromNetwork(fileUrl));
					// The default resource is looked up only when the download produced no bitmap.
					if ( ((BitmapDrawable)d).getBitmap() == null && defaultDrawableImage != null ) imgId = context.getResources().getIdentifier( defaultDrawableImage, "drawable",context.getPackageName());
					// With no default name, or one not found either, the BitmapDrawable with a null
					// bitmap is returned.
					if (imgId!=0)
						d = context.getResources().getDrawable(imgId);
				}
			}
			catch (Resources.NotFoundException e) {e.printStackTrace();}
		}
		return d;
	}
	
	//화면 배율을 설정한다.
	public static void setLayoutRatio(Context context)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Example: a 720x1280 display gives widthRatio 1.5 and heightRatio 1.6.
		widthRatio = (float)display.getWidth()/480;
		heightRatio = (float)display.getHeight()/800;
		setFontRatio(context);
	}
	
	//상태바를 제외한 화면 배율을 설정한다.
	public static void setFittedLayoutRatio(Context context)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		widthRatio = (float)display.getWidth()/480;
		// The status bar is removed before dividing; for example, 1280 minus a 50-pixel bar,
		// divided by 690, gives about 1.78.
		heightRatio = (float)(display.getHeight()-getStatusBarHeight(context))/690;		
		setFontRatio(context);
	}
	
	//상태바 높이를 구함
	private static int getStatusBarHeight(Context context)
	{
	      int result = 0;
	      // Returns 0 when the platform defines no status_bar_height dimension, so the full height
	      // is used.
	      int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = context.getResources().getDimensionPixelSize(resourceId);
	      }
	      return result;
	}
	
	private static void setFontRatio(Context context)
	{
		// context must be an Activity, or the cast on the next line throws ClassCastException.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		fontRatio = metrics.scaledDensity/1.5f;
		fontRatio = 1.0f;
	}
	
	//Layout Parameter를 크기와 게재 위치를 조정해준다.
	public static RelativeLayout.LayoutParams getRLParams(Context context,ContentValues cv)
	{
		float density = context.getResources().getDisplayMetrics().density;
		
		// Positive sizes are scaled, while zero and negatives such as MATCH_PARENT (-1) or
		// WRAP_CONTENT (-2) pass through unchanged. For example, width 100 with widthRatio 1.5
		// gives 150. Each key must be present, since a missing one unboxes null and throws.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams( 
				(int)  ( (cv.getAsInteger("width")>0) ? cv.getAsInteger("width")*widthRatio : cv.getAsInteger("width") ),
				(int)  ( (cv.getAsInteger("height")>0) ? cv.getAsInteger("height")*heightRatio : cv.getAsInteger("height") ) 
			);
		rlp.leftMargin= (int) ( cv.getAsInteger("x")*widthRatio);

		// A negative y is clamped to a zero top margin, whereas x is scaled even when it is
		// negative.
		if (cv.getAsInteger("y")<0)
			rlp.topMargin=0;
		else
			rlp.topMargin= (int) ( cv.getAsInteger("y")*heightRatio );
	
		return rlp;
	}
	
	//플레이어 container
	public static ContainerInterface getContainer(Context context)
	{
		return (ContainerInterface)context.getApplicationContext();
	}
	
	//중간 해상도(160dpi)면 배율을 적용시킴
	public static float getFontsize(Context context,float fontsize)
	{
		// Only medium-density (160 dpi) screens scale the size, and they use widthRatio rather
		// than fontRatio; other densities return fontsize as given.
		return context.getResources().getDisplayMetrics().densityDpi==DisplayMetrics.DENSITY_MEDIUM ? fontsize*widthRatio : fontsize;
	}
	
	//정렬 속성 값을 Gravity 값으로 바꾸어 준다.(세로)
	public static int getAsValign(String value) throws Exception
	{
		int ivalue = getAsInt(value);
		
		// Values 0, 1 and 2 map to top, center and bottom; any other number is returned as parsed.
		// Non-numeric text throws NumberFormatException.
		switch(ivalue)
		{
			case 0 :
				ivalue = Gravity.TOP;
				break;
			case 1 :
				ivalue = Gravity.CENTER_VERTICAL;
				break;
			case 2 : 
				ivalue = Gravity.BOTTOM;
				break;
		}
		return ivalue;
	}
	
	//문자열을 정수형으로 바꾼다.
	public static int getAsInt(String value) throws Exception {
		return Integer.parseInt(nvl(value,"0"));
	}
	
	//문자열을  불린형으로 바꾼다.
	public static boolean getAsBool(String value) throws Exception {
		// Only the exact string "1" is true, so "true" or "2" gives false.
		return nvl(value,"").equals("1");
	}
	
	//정렬 속성 값을 Gravity 값으로 바꾸어 준다.(가로)
	public static int getAsHalign(String value) throws Exception {
		int ivalue = getAsInt(value);
		
		// 0 maps to left, 1 to center and 2 to right; any other number passes through unchanged.
		switch(ivalue)
		{
			case 0 :
				ivalue = Gravity.LEFT;
				break;
			case 1 :
				ivalue = Gravity.CENTER_HORIZONTAL;
				break;
			case 2 : 
				ivalue = Gravity.RIGHT;
				break;
		}
		return ivalue;
	}
	
	//핸들러를 통해서 LayoutParams 초기화함
	public static void handleLayoutParams(final Context context, final View v, final ContentValues cv){
		// The Handler binds to the calling thread's Looper, so this must be called on a thread
		// that has one; posting defers setLayoutParams until the current work on that loop
		// finishes.
		Handler handler = new Handler();
		handler.post(new Runnable() {public void run() {
			v.setLayoutParams(getRLParams(context, cv));
		}});
	}
}
