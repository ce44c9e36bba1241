/*
 * A scrolling panel control built from parsed document nodes. The addProp_ setters fill an ID, a
 * Position and the panel-size, layout-rule and background fields. setrect then attaches the inner
 * RelativeLayout and applies layout params, and parseChildNode hands child nodes to the activity
 * so they are built inside that inner layout. Script-facing setters update Position and call
 * resetrect, which posts a rebuild of the inner layout. Background images come from a bundled
 * drawable, else a cached file registered in the database, else a background download that is
 * saved and registered. thisview starts as the panel but becomes a HorizontalScrollView when
 * content is wider than the panel.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.ImageDownloader;
import com.valsadex.framework.android.Utility;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGPanel;
import com.valsadex.mgen.util.MGenUtil;

import java.util.Calendar;

import org.w3c.dom.Node;

public class Cmgpanel extends ScrollView implements MGPanel, HasChildViewInterface  {
	
	/**
	 * Held as strings and parsed on every get; nothing in this class changes them from "1".
	 */
	String vertalign = "1";
	String horzalign = "1";
	/**
	 * The initial values are the negative MATCH_PARENT and WRAP_CONTENT constants, so any positive
	 * position size wins the larger-of comparison in setrect and resetrect.
	 */
	int panelheight=LayoutParams.WRAP_CONTENT;
	int panelwidth=LayoutParams.MATCH_PARENT;
	
	
	String backgroundimage="";
	private boolean bVisibleEffect = false;
	private int iDuration = 0;
	/**
	 * 1 aligns to the parent's top, 2 left, 3 right and 4 bottom; 0 or any other value adds no
	 * rule.
	 */
	int layout_prop=0;
	/**
	 * Container that receives the inner layout; addProp_panelwidth may redirect it to a
	 * HorizontalScrollView.
	 */
	ViewGroup thisview = this;
	
	private Context mContext;
	
	int mControlCount = 0;

	private DbManagerImpl dbmanager;
	boolean tf = false;
	MGenBaseActivity activity;
	ID id;
	Position position;
	
	public RelativeLayout layout;
	public Cmgpanel(Context context) {
		super(context);
		mContext = context;
		dbmanager = new DbManagerImpl(context);
		 thisview = this; 
		// The cast requires the context to be an MGenBaseActivity, otherwise construction throws
		// ClassCastException.
		activity = (MGenBaseActivity)context;
		this.setKeepScreenOn(false);
		this.setScrollbarFadingEnabled(true);
		this.id = new ID();
		this.position = new Position();
		// Content container: children from parseChildNode and background ImageViews go here, and
		// getMainView returns it.
		layout = new RelativeLayout(context);
		
	}

	public int getobjectkind(){
		
		return 1;
	}
	
	public int getcontrolkind(){
		return 8;
	}
	
	public String getname(){
		return this.id.name;
	}
	
	public int getheight(){
		return this.position.height;
	}
	
	public int getwidth(){
		return this.position.width;
	}
	
	public int gettop(){
		return this.position.y;
	}
	
	public int getbottom(){
		// Edges are derived from origin plus size, e.g. y 10 and height 50 give bottom 60;
		// getright works the same way.
		return this.position.y + this.position.height;
	}
	
	public int getleft(){
		return this.position.x;
	}
	
	public int getright(){
		return this.position.x + this.position.width;
	}
	
	public int[] getrect(){
		
		// Order is left, top, right, bottom.
		int value[] = {getleft(), gettop(), getright(), getbottom()};
		return value;
	}
	
	public boolean ispanelchild(){
		return this.position.panelChild;
	}
	
	public boolean istabpanelchild(){
		 return this.position.tabChild;
	}
	public String getdescription(){
		return this.id.description;
	}
	
	/**
	 * Like the other position setters it always returns true; the view itself only changes when
	 * the posted resetrect runs.
	 */
	public boolean setx(int nX){
		this.position.x = nX;
		this.resetrect();
		return true;
	}
	
	public boolean sety(int nY){
		this.position.y = nY;
		this.resetrect();
		return true;
	}
	
	public boolean setrectex(int nX, int nY, int nWidth, int nHeight){
		this.position.setPosition(nX, nY, nWidth, nHeight);
		this.resetrect();
		return true;
	}

	public boolean setsize(int nWidth, int nHeight){
		this.position.height = nHeight;
		this.position.width = nWidth;
		this.resetrect();
		return true;
	}

	@Override
	public void setvisible(boolean tf) {
				
		// Always fades in, but fades out only while visible; unlike sethidden it ignores the
		// stored animation flag and duration.
		if(tf==true)
		{
					this.startAnimation(AnimationHelper.fadeInAnimation(this));

		}
		else
		{
			if(getVisibility() == View.VISIBLE ){
			this.startAnimation(AnimationHelper.fadeOutAnimation(this));
			}

		}
	
	}
	
	public void setenable(boolean bEnable){
		setEnabled(bEnable);
	}
	
	public void setpanelcontentsize(float width, float height)
	{
		// Heights equal to the MATCH_PARENT or WRAP_CONTENT constants are ignored; any other
		// height is scaled by heightRatio and triggers a rebuild.
		if(height != LayoutParams.MATCH_PARENT && height != LayoutParams.WRAP_CONTENT)
		{
			panelheight = (int) (height * MGenUtil.heightRatio);
			this.resetrect();
		}
	}
	
	public void addProp_name(String name) {
		this.id.name = name;
	}

	public void setrect() {
		RelativeLayout.LayoutParams param_layout = new RelativeLayout.LayoutParams(position.width > panelwidth ? position.width : panelwidth, position.height > panelheight ? position.height : panelheight);

		
		ContentValues cv = new ContentValues();
		cv.put("x", position.x);
		cv.put("y", position.y);
		cv.put("width", position.width);
		cv.put("height", position.height);
		
		// Built from the raw position values and used both for the background image and for the
		// panel itself.
		RelativeLayout.LayoutParams rlp1 = MGenUtil.getRLParams(activity, cv);
		if (!backgroundimage.equals(""))
		{
			// Keeps only the base name as the drawable lookup key: "img/bg.png" becomes "bg". A
			// value without an extension is used whole after the last "/".
			String res = backgroundimage.substring(backgroundimage.lastIndexOf("/")+1, backgroundimage.lastIndexOf(".") > backgroundimage.lastIndexOf("/") ? backgroundimage.lastIndexOf(".") : backgroundimage.length());
			// getIdentifier returns 0 when no drawable has that name.
			int tmpID = getResources().getIdentifier(res, "drawable", mContext.getPackageName());
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(tmpID);
			layout.addView(iv);
			iv.setLayoutParams(rlp1);
		}
		
	    // setrect adds layout without removing it first, so it must run only once; later changes
	    // go through resetrect, which removes before re-adding.
	    thisview.addView(layout);
	    // The alignment rule zeroes the margins on its axis, so, for example, layout_prop 4 pins
	    // the panel to the bottom whatever y says.
	    if(layout_prop!=0)
		{
			if(layout_prop == 1)
			{
				rlp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rlp1.topMargin = 0;
				rlp1.bottomMargin = 0;
			}else if(layout_prop == 2)
			{
				rlp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rlp1.leftMargin = 0;
				rlp1.rightMargin = 0;
			}else if(layout_prop == 3)
			{
				rlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rlp1.leftMargin = 0;
				rlp1.rightMargin = 0;
			}else if(layout_prop == 4)
			{
				rlp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlp1.bottomMargin = 0;
				rlp1.topMargin = 0;
			}
		}
    	// These are RelativeLayout params, so the panel is expected to sit in a RelativeLayout
    	// parent.
    	this.setLayoutParams(rlp1);
	}
	
	public void resetrect(){
		
		// new Handler() binds to the calling thread's Looper, so callers need a Looper thread;
		// each call queues its own rebuild, which reads position when it runs, not when it is
		// queued.
		Handler handler = new Handler();
		handler.post(new Runnable() {
		
			@Override
			public void run() {
				// Removing first lets the addView below succeed, since a view can have only one
				// parent.
				thisview.removeView(layout);
				
				RelativeLayout.LayoutParams param_layout = new RelativeLayout.LayoutParams(
						position.width > panelwidth ? position.width : panelwidth, position.height > panelheight ? position.height : panelheight);
				
				ContentValues cv = new ContentValues();
				cv.put("x", position.x);
				cv.put("y", position.y);
				cv.put("width", position.width);
				cv.put("height", position.height);
				
				RelativeLayout.LayoutParams rlp = MGenUtil.getRLParams(activity, cv);
				
			    if(layout_prop!=0)
				{
					if(layout_prop == 1)
					{
						rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						rlp.topMargin = 0;
						rlp.bottomMargin = 0;
					}else if(layout_prop == 2)
					{
						rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						rlp.leftMargin = 0;
						rlp.rightMargin = 0;
					}else if(layout_prop == 3)
					{
						rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						rlp.leftMargin = 0;
						rlp.rightMargin = 0;
					}else if(layout_prop == 4)
					{
						rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						rlp.bottomMargin = 0;
						rlp.topMargin = 0;
					}
				}
				// The content is sized to the larger of position and panel size; position height
				// 300 with panelheight 900 gives 900 tall content, leaving 600 to scroll.
				layout.setLayoutParams(param_layout);
				if (!backgroundimage.equals(""))
				{
					int tmpID = getResources().getIdentifier(backgroundimage, "drawable", mContext.getPackageName());
					ImageView iv = new ImageView(mContext);
					iv.setLayoutParams(param_layout);
					iv.setImageResource(tmpID);
					layout.addView(iv);
				}
					
				
				thisview.addView(layout);
				
				
				// Only the panel's own params get the alignment rule; the inner layout keeps
				// param_layout.
				setLayoutParams(rlp);
			
			}
		});
		
		
	}
	
	public void 	parseChildNode(Node node)
	{
		
		// Null nodes are ignored; children are created inside layout, because a ScrollView hosts a
		// single direct child.
		if(node != null)
		{
			activity. createControl(layout, node);
		}
	}
	
	public void addProp_x(String x) {
		this.position.setX(x);

	}

	public void addProp_y(String y) {

		this.position.setY(y);
	}

	public void addProp_height(String sHeight) {
		this.position.setHeight(sHeight);
		
	}

	public void addProp_width(String sWidth) {
		this.position.setWidth(sWidth);
		
	}

	/**
	 * If getAsBool throws, the trace is printed and the enabled state stays as it was.
	 */
	public void addProp_enable(String enable) {
		try {
			this.setenable(MGenUtil.getAsBool(enable));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_hidden(String hidden) {
		try {
			// Going through sethidden means that, with animated visibility on, the panel fades
			// instead of switching at once.
			this.sethidden(MGenUtil.getAsBool(hidden));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_description(String description) {
		this.id.description = description;
	}

	public void addProp_backgroundimage(String backgroundimage) {
		this.backgroundimage = backgroundimage;
		
	}

	public void addProp_layout(String layout) {
		
		// Non-numeric text throws NumberFormatException here, since this setter, unlike enable or
		// hidden, has no try block.
		this.layout_prop = Integer.parseInt(layout);
		
	}
	
	public void setimage(String setImage)
	{
		try {
			// An exception from isNull is printed and execution continues with the value.
			if (MGenUtil.isNull(setImage)) return;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// Cache folder for downloaded images; onPostExecute registers the same path.
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getPackageName();
		String imagename = setImage;
		
		// "img/sub/bg.png" becomes imagename "bg.png" and imagenameonly "bg": the drawable lookup
		// uses "bg", while the cache check and saving use "bg.png".
		if(imagename.contains("/"))
		{
			imagename = imagename.substring(imagename.lastIndexOf("/")+1);		
		}
		
		String imagenameonly = imagename;
		if(imagenameonly.contains(".")){
			imagenameonly = imagename.substring(0, imagename.lastIndexOf("."));
		}

		
		int	tmpID = getResources().getIdentifier(imagenameonly, "drawable", mContext.getPackageName());

		if(tmpID == 0)
		{
			// not a bundled drawable: use the cached copy if registered, otherwise download it
			try {
				this.dbmanager.open();
				// A non-null, non-empty result from IsFile means the file was registered as
				// cached.
				if(this.dbmanager.IsFile(imagename) != null && !this.dbmanager.IsFile(imagename).equals("")) {

				    Bitmap bm = BitmapFactory.decodeFile(sdPath +"/"+imagename);
				    Drawable d = new BitmapDrawable(bm);
				    layout.setBackgroundDrawable(d);
				} else {
					final String fileUrl;
					// Absolute URLs are used as given; otherwise the whole original value, path
					// included, is appended, so "img/bg.png" becomes ROOT_URL + IMAGE_URL +
					// "/img/bg.png".
					if(setImage.startsWith("http://") || setImage.startsWith("https://")){
						fileUrl = setImage;
					}else {
						fileUrl = MGen.getEnv("ROOT_URL") + MGen.getEnv("IMAGE_URL")+ "/" + setImage;						
					}
					imagesThreadMethod(imagename, fileUrl);
				}
			}catch (Exception e) {
				e.printStackTrace();
			} finally
			{
				// Runs even when an exception is thrown; the download runs asynchronously and
				// reopens the database in onPostExecute.
				this.dbmanager.close();
			}
		} else {
			// A bundled drawable is shown as the background of a new ImageView added to the inner
			// layout.
			ImageView iv = new ImageView(mContext);
			iv.setBackgroundResource(tmpID);
			layout.addView(iv);
		}
	}	
	
	
	
	public void addProp_panelwidth(String panelwidth) {
		
		// "0" means use the position width, so width 320 with widthRatio 1.5 gives 480; other
		// values are parsed and scaled the same way.
		if(panelwidth.equals("0"))
		{
			this.panelwidth = (int) (this.getwidth() * MGenUtil.widthRatio);
		}
		else
		{
			this.panelwidth = (int) (Integer.parseInt(panelwidth) * MGenUtil.widthRatio);
		}
		
		// When the content is wider than the panel, a HorizontalScrollView is added and becomes
		// thisview, so setrect later puts layout inside it. This must happen before setrect, and
		// addProp_panelheight must come first for the scroll view to get the scaled height.
		if(this.panelwidth > this.getwidth())
		{
			HorizontalScrollView hsv = new HorizontalScrollView(activity);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 
					panelheight);
			
			hsv.setLayoutParams(rlp);
			thisview.addView(hsv);
			thisview = hsv;
		}

	}

	public void addProp_panelheight(String panelheight) {
		
		// Same "0" rule as panel width, but height never adds a scroll view.
		if(panelheight.equals("0"))
		{
			this.panelheight = (int) (this.getheight() * MGenUtil.heightRatio);
		}
		else
		{
			this.panelheight = (int) (Integer.parseInt(panelheight) * MGenUtil.heightRatio);
		}

	}

	public void addProp_backgroundcolor(String backcolor) {
		
		// Colours the panel itself, while setbackcolor colours the inner layout.
		this.setBackgroundColor(MGenUtil.getColorInt(backcolor));

	}

	public void addProp_control_id(String controlId) {
		try {
			this.id.control_id = MGenUtil.getAsInt(controlId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void addProp_tag(String tag) {
		this.id.tag = tag;
		
	}

	public void addProp_controlcount(String controlcount) {
		try {
			this.mControlCount = MGenUtil.getAsInt(controlcount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ViewGroup getMainView() {
		return layout;
	}

	@Override
	public ViewGroup getParentView() {
		return (ViewGroup)this.getParent();
	}

	@Override
	public Object getInterface() {
		return (MGPanel)this;
	}



	public void setbackcolor(int nRValue, int nGValue, int nBValue, float alpha)
   	{
		// Alpha runs from 0 to 1 and is scaled to 0 to 255, e.g. 0.5 gives (int)127.5, which is
		// 127.
		layout.setBackgroundColor(Color.argb((int)(0xFF * alpha), nRValue, nGValue, nBValue));
   	}
   	
   	public void setbackgroundimage(String imagepath)
   	{
   		setimage(imagepath);
   	}
   	
	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom)
	{

		// Edges become a size: (10, 20, 110, 70) gives width 100 and height 50.
		this.position.x = nLeft;
		this.position.y = nTop;
		this.position.width = nRight - nLeft;
		this.position.height = nBottom - nTop;
		
		this.resetrect();
		return true;
	}

	public boolean move(int x, int y)
	{
		this.position.x = x;
		this.position.y = y;
		this.resetrect();
		return true;
   	}
   	
	public int gethorzalign()
	{
		return Integer.parseInt(this.horzalign);
	}

	public int getvertalign()
	{
		return Integer.parseInt(this.vertalign);
	}

	@Override
	public int sethorzalign() {
		return 0;
	}

	@Override
	public int setvertalign() {
		return 0;
	}

	@Override
	public void sethidden(boolean hidden) {
		// With animated visibility on, fades over iDuration and skips the fade-out when not
		// visible; otherwise hidden means GONE, not INVISIBLE.
		if(bVisibleEffect)
		{
			if(!hidden){
				this.startAnimation(AnimationHelper.fadeInAnimation(this, iDuration));
			}else{
				if(getVisibility() == View.VISIBLE ){
					this.startAnimation(AnimationHelper.fadeOutAnimation(this, iDuration));
				}					
			}
		}else{
			if(hidden){
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
   	 * 멤버의 실제 설정 값을 반환한다.
   	 */
   	public boolean gethidden()
   	{
   		// Any state other than VISIBLE, so INVISIBLE or GONE, counts as hidden.
   		return (getVisibility() != View.VISIBLE) ? true : false;
   	}
	
	public boolean setwidth(int width)
	{
		this.position.width = width;
		
		this.resetrect();
		return true;
	}
	
	/**
	 * 0 keeps the current height. Like every position setter this goes through the deferred
	 * resetrect, whose layout params scale the height by heightRatio once.
	 */
	public boolean setheight(int height)
	{
		if(height==0)
		{
			this.position.height = this.getheight();
		}
		else
		{
			this.position.height = height;
		}
		this.resetrect();
		return true;
	}
	
	public int getcontrolid()
	{
		return this.id.control_id;
	}

	@Override
	public void setanimatedvisible(boolean bVisible, int durationsecond) {
		// Only stores the settings; they take effect on the next sethidden call.
		this.bVisibleEffect = bVisible;
		this.iDuration = durationsecond;
	}
	
	private void imagesThreadMethod(final String imgName, final String fileUrl)
	{
		// doInBackground runs off the UI thread; onPostExecute runs on the UI thread, so view
		// changes happen there.
		final AsyncTask<Object, Object, Bitmap> ast = new AsyncTask<Object, Object, Bitmap>() {
			
		    @Override
		    protected Bitmap doInBackground(Object... params)
		    {
		    	ImageDownloader imageDownloader;
		    	Bitmap b = null;
		    	try
		    	{
		    		imageDownloader = new ImageDownloader();
		    		// A failed download leaves b null, and onPostExecute then skips saving and
		    		// registering.
		    		b = imageDownloader.download(fileUrl);
		    	}
		    	catch(Exception e){
		    		e.printStackTrace();
		    	}
		    	return b;
		    }
		    
		    @Override
		    protected void onPostExecute(Bitmap bitmap)
		    {
		    	if(bitmap != null)
		    	{
		    		dbmanager.open();
			   		// The bitmap is shown and registered only when saving it to storage succeeds.
			   		if(Utility.SaveDownloadedImage(mContext, bitmap, imgName))
			   		{
			   			Drawable d = new BitmapDrawable(bitmap);
					    setBackgroundDrawable(d);
		    			
		    		  try {
		    			Calendar cal = Calendar.getInstance();
		    			// Calendar.MONTH is zero-based, so adding 1 makes March print as 03; the
		    			// fields form a zero-padded four-two-two digit stamp.
		    			String today = String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
		    			
		    			String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getPackageName();
			    		// quotes in the file name are doubled to keep the SQL literal intact
			    		dbmanager.executeupdate(String.format("INSERT INTO IMAGES(IMAGE_NAME, IMAGE_PATH, REG_DATE) VALUES ('%s', '%s', '%s')",imgName.replace("'", "''"),sdPath, today));
		    		  } catch(Exception e)
		    		  {
	    				e.printStackTrace();
	    			  }
			   		}
		    		
		    	}
		    }
		    
		};
		
		// The three nulls are ignored, since doInBackground reads only the captured fileUrl.
		ast.execute(null, null, null);
			
	}
	
}
