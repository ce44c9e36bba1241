/*
 * A WebView control whose properties, geometry and events are set through string-valued addProp_*
 * calls and through script-facing getters and setters. Every geometry change writes into the
 * shared Position and then calls setrect(), which rebuilds the layout params, so the view follows
 * position. Page start, finish and error callbacks, plus intercepted mgenlink: URLs, forward the
 * stored event function names to the hosting activity. The context must be an Activity, and an
 * MGenViewerImpl or MGenBaseActivity when those callbacks fire, because each is cast directly.
 */
package com.valsadex.mgen.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.control.NeoKakaoLink;
import com.valsadex.framework.android.control.NeoWebView;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.activity.MGenViewerImpl;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGWebBrowser;
import com.valsadex.mgen.util.MGenUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.commons.lang3.StringEscapeUtils;

public class Cmgwebview extends NeoWebView implements MGWebBrowser {

	ID id;
	Position position;
	private Context context;
	private Activity activity;
	/**
	 * When true, sethidden fades the view in or out over iDuration instead of switching visibility
	 * at once; set only through setanimatedvisible.
	 */
	private boolean bVisibleEffect = false;
	private int		iDuration = 0;
	
	private String eventOnStartLoad 	= "";
	private String eventOnFinishLoad 	= "";
	private String eventOnLoadError 	= "";
	private String eventOnMgenLink		= "";
	String enable = "";
	String hidden = "";
	String url = "";
	String datacolumn = "";

	/**
	 * Parsed to int by getvertalign and gethorzalign, so both report 1 unless changed elsewhere in
	 * the package.
	 */
	String vertalign = "1";
	String horzalign = "1";
	
	@SuppressLint("SetJavaScriptEnabled")
	public Cmgwebview(Context context) {
		super(context);

		this.context = context;
		// Throws ClassCastException for a non-Activity context; the activity is needed to start
		// dial and map intents.
		this.activity = (Activity) context;

		id 			= new ID();
		position	= new Position();

		getSettings().setJavaScriptEnabled(true);

		
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);

		if(!(getSettings().getUserAgentString().indexOf("Mgen") >= 0)) {
			
			
			
    	}

		// The " Mgen" suffix is appended each time a view is constructed.
		getSettings().setUserAgentString(getSettings().getUserAgentString()+" Mgen");
    	
        requestFocus();

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        // Focus is taken on press and release so page input fields can get the keyboard; returning
        // false leaves scrolling, zoom and clicks to the WebView.
        this.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
			        	if(!v.hasFocus()){
			        		v.requestFocus();
			        	}
					break;
					case MotionEvent.ACTION_UP:
						if(!v.hasFocus()) {
							v.requestFocus();
						}
					break;
                }
				
				return false;
			}
		});
	}

	public void addProp_x( String x ) {
		
		position.setX(x);
	}
	
	public void addProp_y( String y ) {
		
		position.setY(y);
	}
	
	public void addProp_width( String sWidth ) {
		
		position.setWidth(sWidth);
	}
	
	public void addProp_height( String sHeight ) {
		
		position.setHeight(sHeight);
	}
	
	public void addProp_description( String description ) {
		
		id.description = description;
	}
	
	public void addProp_name( String name ) {
		
		id.name = name;
	}

	public void addProp_enable( String enable ) {
		try {
			this.setenable(MGenUtil.getAsBool(enable));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_hidden( String hidden ) {
		try {
			this.sethidden(MGenUtil.getAsBool(hidden));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_url(String url) {
		if(url.startsWith("http://") || url.startsWith("https://")) {
			this.loadUrl(url);
		}
		else {
			this.loadUrl("http://"+url);
		}
	}

	public void addProp_datacolumn(String datacolumn) {
		this.datacolumn = datacolumn;
	}
	
	/**
	 * Turns the current position into layout params via MGenUtil.getRLParams under the keys x, y,
	 * width and height.
	 */
	public void setrect ( )
	{
		ContentValues cv = new ContentValues();

		cv.put("x", position.x);
		cv.put("y", position.y);
		cv.put("width", position.width);
		cv.put("height", position.height);

		setLayoutParams(MGenUtil.getRLParams(context, cv));
	}

	/**
	 * Runs the script function named by eventOnStartLoad; if on_startload was never set, the empty
	 * string is passed.
	 */
	public void procPageStart() {
		MGenViewerImpl xact = (MGenViewerImpl) context;
		xact.callJsFunction(eventOnStartLoad);
	}

	public void procPageFinished()
	{
		MGenViewerImpl xact = (MGenViewerImpl) context;
		xact.callJsFunction(eventOnFinishLoad);
	}

	public void procErrorReceived(int errorCode, String description)
	{
		MGenViewerImpl xact = (MGenViewerImpl) context;
		xact.callJsFunction(eventOnLoadError);
	}

	public String getURL() {
		return super.getUrl();
	}
	
	public void addProp_on_startload( String ft )
	{
		eventOnStartLoad = ft;
	}
	
	public void addProp_on_finishload( String ft )
	{
		eventOnFinishLoad = ft;
	}

	public void addProp_on_loaderror( String ft )
	{
		eventOnLoadError = ft;
	}

	public void addProp_on_mgenlink( String ft )
	{
		eventOnMgenLink = ft;
	}

	public void addProp_control_id(String control_id)
	{
		try {
			id.control_id = MGenUtil.getAsInt(control_id);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
//////////////////////////////////////////////web_attr 공유용함수들/////////////////////////////////////////////////////////////    
    public int getobjectkind() {
        return 1;
    }

    public int getcontrolkind() {
        return 15;
    }

    public String getname() {
        return id.name;
    }

    public int getheight() {
    	return position.height; 
    }

    public int getwidth() {
        return position.width;
    }
    
    public int gettop() {
        return position.y;
    }
    
    public int getbottom() {
        // Derived from the stored geometry rather than the laid-out view, so y=10 with height=50
        // gives 60.
        return position.y+position.height;
    }
    
    public int getleft() {
    	return position.x;
    }
    
    public int getright()
    {
        return position.x+position.width;
    }

    /**
     * Ordered left, top, right, bottom, the same order setrect(int,int,int,int) accepts.
     */
    public int[] getrect() {
    	int[] values = new int[] { getleft(), gettop(), getright(), getbottom() };
    	
    	return values;
    }
    
    public boolean ispanelchild() {
        return position.panelChild;
    }

    public boolean istabpanelchild() {
        return position.tabChild;
    }

    public String getdescription() {
        return id.description;
    }
    
    public boolean setx(int nX) {
    	position.x = nX;
    	setrect();
    	
    	return true;
    }
    
    public boolean sety(int nY) {
    	position.y = nY;
    	setrect();

    	return true;
    }
    
    public boolean setrectex(int nX, int nY, int nWidth, int nHeight) {
    	position.setPosition(nX, nY, nWidth, nHeight);
    	setrect();

    	return true;
	}
    
    public boolean setsize(int nWidth, int nHeight) {
    	position.width	= nWidth;
    	position.height	= nHeight;
    	setrect();

    	return true;
	}

    public void setenable(boolean tf)
    {
		this.setEnabled(tf);
    }
    ///////////////////////////////////////////////web_attr/////////////////////////////////////////////////////////////   
	public Object getInterface( )
	{
		return this;
	}

	public String geturl( ) {
		return super.getUrl();
	}
	public void seturl( String strUrl ) {
		if(strUrl.startsWith("http://")||strUrl.startsWith("https://")) {
			url = strUrl;
		}
		else {
			url = "http://"+strUrl;
		}
		this.loadUrl(url);
	}

	public void goback( ) {
		super.goBack();
	}

	public void goforward( ) {
		super.goForward();
	}

	public void pagereload( ) {
		super.reload();
	}
	/**
	 * HTML3 entities are unescaped before loading, so "&lt;b&gt;" becomes "<b>"; the meta tag
	 * forces UTF-8, and a null base URL leaves relative links unresolved.
	 */
	public void loaddata( String strhtml ) {
		String data = "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />"+StringEscapeUtils.unescapeHtml3(strhtml);
		this.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}

	public boolean getenable( ) {
		try {
			return this.isEnabled();
		} catch(Exception e) {
			e.printStackTrace();
			// Reports enabled when the state cannot be read.
			return true;
		}
	}

	public int gethorzalign( ) {
		return Integer.parseInt(horzalign);
	}

	public int getvertalign( ) {
		return Integer.parseInt(vertalign);
	}

	public void sethidden(boolean sethidden) {
		if(bVisibleEffect) {
			if(!sethidden) {
				this.startAnimation(AnimationHelper.fadeInAnimation(this, iDuration));
			} else {
				// A fade-out runs only if the view is currently visible; a fade-in always runs.
				if(this.getVisibility() == View.VISIBLE) {
					this.startAnimation(AnimationHelper.fadeOutAnimation(this, iDuration));
				}
			}
		} else {
			if(sethidden) {
				// INVISIBLE keeps the view's space in the layout.
				this.setVisibility(View.INVISIBLE);
			} else {
				this.setVisibility(View.VISIBLE);
			}
		}
	}

	public boolean gethidden( ) {
		// Anything other than VISIBLE, including GONE, counts as hidden.
		if(this.getVisibility() == View.VISIBLE) {
			return false;
		}
		else {
			return true;
		}
	}

	public boolean setwidth(int width) {
		position.width = width;
		setrect();
		return true;
	}

	public boolean setheight(int height) {
		position.height = height;
		setrect();
		return true;
	}

	public void setanimatedvisible(boolean bVisible, int durationsecond) {
		bVisibleEffect = bVisible;
		// Stored unchanged and later passed to AnimationHelper as the fade duration.
		iDuration = durationsecond;
	}

	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
		position.x = nLeft;
		position.y = nTop;
		// Converts edges to size: (10, 20, 110, 70) gives width 100 and height 50; no check stops
		// right below left.
		position.width = nRight - nLeft;
		position.height = nBottom - nTop;
		setrect();
		return true;
	}

	public boolean move(int x, int y) {
		position.x = x;
		position.y = y;
		setrect();
		return true;
	}

	public int getcontrolid() {
		return id.control_id;
	}

	public boolean procShouldOverrideUrlLoading(WebView view, String url) {
		String str = null;
		try {
			// Decoding first lets percent-encoded scheme markers match; a malformed escape throws
			// IllegalArgumentException and the raw URL is used instead.
			str = URLDecoder.decode(url,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			str = url;
		}
		// Matching uses contains, not startsWith, so the first scheme found anywhere in the URL
		// wins, tested in this order.
		if (str.contains("tel:"))
		{
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(str));
			activity.startActivity(intent);
			return true;
		}
		else
		if (str.contains("kakaolink:"))
		{
			NeoKakaoLink.getLink(context).openKakaoLink(activity, str);
			return true;
		}
		else
		if (str.contains("geo:"))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
			activity.startActivity(intent);
			return true;
		}
		else
		if (str.contains("mgenlink:"))
		{
			((MGenBaseActivity)context).callJsFunction(eventOnMgenLink, str.substring(9));
			return true;
		}
		else
		if (str.contains("nicepayt://"))
		{
			String result = str.substring(11);

			if(result.equals("ISPCancel"))
			{
				((MGenBaseActivity) context).loadscreen("horm_payment_main", true);
			}
			else
			{
				this.loadUrl(result);
			}

			return true;
		}

		// False lets the WebView load the URL itself; true means it was handled here.
		return false;
	}
	public void setalpha(int alpha) {
		Drawable back = getBackground();
		if (back == null)
			return;
		// Drawable alpha runs from 0 (transparent) to 255 (opaque); with no background nothing
		// changes.
		back.setAlpha(alpha);
		setBackgroundDrawable(back);
	}

	public boolean cangoback(){
		return canGoBack();
	}

	public boolean cangoforward(){
		return canGoForward();
	}


}
