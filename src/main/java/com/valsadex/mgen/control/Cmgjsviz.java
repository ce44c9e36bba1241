/*
 * Hosts script-driven web content in a WebView with JavaScript enabled, exposing geometry,
 * visibility and URL controls. Each geometry setter writes the shared Position and then calls
 * setrect, which rebuilds the relative-layout params through MGenUtil.getRLParams. The client
 * installed in the constructor watches page starts: a URL containing "mgjsbizonitemclick" forwards
 * its query string to the script function named by addProp_on_itemtouch. The Handler reloads the
 * stored URL when it gets a message and swaps in a client that shows load errors as toasts and
 * cancels SSL errors.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.mgen.activity.MGenViewerImpl;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGJsvizBrowser;
import com.valsadex.mgen.util.MGenUtil;

public class Cmgjsviz extends WebView  implements MGJsvizBrowser {
	ID id;
	private boolean bVisibleEffect = false;
	private int iDuration = 0;
	
	String enable = "",hidden = "",url = "",vertalign = "1",horzalign = "1";
	Position position;
	
	
	public Cmgjsviz(Context myParent_context) {
		super(myParent_context);
		context=myParent_context;
		id = new ID();
		position = new Position();
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The text after the first "?" becomes the event argument. A URL with no "?" makes
				// param[1] throw, and the exception message is shown through alert instead.
				if(url.contains("mgjsbizonitemclick")) {
					String [] param = url.split("\\?");
					try {
						((MGenViewerImpl)context).callJsFunction(eventFunctionName, param[1]);
					}catch (Exception e) {
						((MGenViewerImpl)context).alert(e.getMessage());
					}
				}				
				// procPageStart, procPageFinished and procErrorReceived are empty here and only
				// give overriding classes a hook.
				procPageStart();
			}
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				procPageFinished();
			}
			
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				procErrorReceived(errorCode, description);
			}
		});
		setWebChromeClient(new WebChromeClient());
		
	}

	public void addProp_x(String x) {
		position.setX(x);
	}
	public void addProp_y(String y) {
		position.setY(y);
	}
	public void addProp_width(String sWidth) {		
		position.setWidth(sWidth);
	}
	public void addProp_height(String sHeight) {
		position.setHeight(sHeight);
	}

	public void addProp_description(String description) {
		id.description = description;
	}
	public void addProp_name(String name) {
		id.name = name;
	}
	public void addProp_enable(String enable) {
		
	}
	public void addProp_hidden(String hidden) {
		try {
			 sethidden(MGenUtil.getAsBool(hidden) );
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void addProp_url(String url) {
		seturl(url);
		
	}
	/**
	 * Packs the current Position into ContentValues for MGenUtil.getRLParams, so every geometry
	 * change goes through this method.
	 */
	public void setrect() {
		ContentValues cv = new ContentValues();
		cv.put("x", position.x);
		cv.put("y", position.y);
		cv.put("width", position.width);
		cv.put("height", position.height);
		setLayoutParams( MGenUtil.getRLParams( context, cv));
	}

	private Context context;
	String eventFunctionName = "";
	
	public void procPageStart(){
		
	}
	
	public void procPageFinished(){
		
		
	}
	public void procErrorReceived(int errorCode, String description){
		
		
	}
	public String getURL(){
		return geturl();
		
	}
	
	public void addProp_on_itemtouch(String event) {
		eventFunctionName = event;
	}

	protected final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String url = getURL();
			
			getSettings().setJavaScriptEnabled(true);
			getSettings().setSavePassword(false);
			
			if (!url.startsWith("http://")&&!url.startsWith("https://"))
				 loadUrl("http://" + url);
			else{
				
				loadUrl(url);
			}
			// This replaces the constructor's client, so after the first message, page starts no
			// longer forward item-touch events or call the proc hooks.
			setWebViewClient(new WebViewClient() {
				@Override
			    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			        Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
			    }
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
			        return super.shouldOverrideUrlLoading(view, url);
			    }
				
				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					// Cancelling aborts any load that reports an SSL error rather than going on
					// with it.
					handler.cancel();
				}
				
			
			});
			
			
			
		}
	};
	public void addProp_control_id(String controlId) {
		try {
			id.control_id = MGenUtil.getAsInt(controlId);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public int getobjectkind() {
		return 1;
	}

	
	public int getcontrolkind() {
		return 30;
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
	/**
	 * The right and bottom edges are derived from the origin plus the size, so x 10 with width 100
	 * gives a right edge of 110.
	 */
	public int getbottom() {
		return position.y + position.height;
	}
	public int getleft() {
		return position.x;
	}
	public int getright() {
		return position.x + position.width;
	}
	public int[] getrect() {
		int [] values = { getleft() ,gettop() ,getright() ,getbottom() };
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
		position.width = nWidth;
		position.height = nHeight;
		setrect();
		return true;
	}
	public Object getInterface() {
		return this;
	}
	public String geturl() {
		return url;
	}
	/**
	 * Adds "http://" when the URL has no scheme and records it for geturl; addProp_url comes here
	 * too.
	 */
	public void seturl(String strUrl) {
		if (!strUrl.startsWith("http://")&&!strUrl.startsWith("https://"))
	    	this.url = "http://" + strUrl;
	    else		
	    	this.url = strUrl;
		loadUrl(url);
			
	}
	public int gethorzalign() {
		return Integer.parseInt(horzalign);
	}
	public int getvertalign() {
		return Integer.parseInt(vertalign);
	}
	/**
	 * With effects on, showing always starts a fade-in, while hiding fades out only when the view
	 * is currently VISIBLE. With effects off, hiding uses GONE, so the view also gives up its
	 * layout space.
	 */
	public void sethidden(boolean sethidden) {
		if (bVisibleEffect) {
			if (!sethidden)
				startAnimation(AnimationHelper.fadeInAnimation(this, iDuration));
			else if (getVisibility() ==View.VISIBLE)
				startAnimation(AnimationHelper.fadeOutAnimation(this, iDuration));
		} else {
			if (sethidden)
				setVisibility(View.GONE);
			else
				setVisibility(View.VISIBLE);
		}
	}
	public boolean gethidden() {
		// 0 is View.VISIBLE, so both INVISIBLE and GONE count as hidden.
		return this.getVisibility()!=0;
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
	/**
	 * Only stores the flag and duration, which sethidden reads on its next call.
	 */
	public void setanimatedvisible(boolean bVisible, int durationsecond) {
		bVisibleEffect = bVisible;
		iDuration = durationsecond;
	}
	
	/**
	 * Converts edges to a size, so (10, 20, 110, 70) gives width 100 and height 50.
	 */
	@Override
	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
		position.x=nLeft;
		position.y=nTop;
		position.width=nRight-nLeft;
		position.height=nBottom-nTop;
		setrect();
		return true;
	}
	@Override
	public boolean move(int x, int y) {
		position.x=x;
		position.y=y;
		setrect();
		return true;
	}


	@Override
	public int getcontrolid() {
		return id.control_id;
	}
	
}
