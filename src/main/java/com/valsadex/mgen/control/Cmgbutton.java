/*
 * A push button whose properties arrive as strings through the addProp_ methods and change at run
 * time through lower-case setters and getters. The Position and ID members hold its geometry and
 * identity. Geometry setters update the position fields and then call setrect(), which applies the
 * layout on the UI thread. Images are looked up first as drawable resources by base file name,
 * then downloaded in an AsyncTask; either way they fill the inherited normalDrawable or
 * mousedownDrawable. Touch handlers call JavaScript functions by name on the hosting context,
 * which is cast to Activity, MGenViewerImpl or MGenBaseActivity.
 */
package com.valsadex.mgen.control;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.ImageDownloader;
import com.valsadex.framework.android.control.PushButton;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.activity.MGenViewerImpl;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.control.member.TypefFaceInfo;
import com.valsadex.mgen.jsinterface.MGPushButtonInterface;
import com.valsadex.mgen.jsinterface.MGVoiceInterface;
import com.valsadex.mgen.util.MGenUtil;

import java.util.ArrayList;
import java.util.List;

public class Cmgbutton extends PushButton implements MGPushButtonInterface , MGVoiceInterface {
	ContentValues attributes;

	/**
	 * Keeps the raw string passed to addProp_hidden; the visibility itself is set through
	 * sethidden.
	 */
	String hidden = "";
	String backgroundcolor = "";
	String foregroundcolor = "";
	String normalimage = "";
	String highlightimage = "";


	/**
	 * Raw string from addProp_fontbold; setfontbold applies the parsed value.
	 */
	String fontbold = "0";
	/**
	 * While false, settext replaces the typeface with the one matching the current language code.
	 */
	public boolean check_font = false;

	/**
	 * Alignment codes stored as numeric strings; setGravity converts them through MGenUtil, and
	 * the getters parse them with Integer.parseInt.
	 */
	String vertAlign = "1";
	String horzAlign = "1";

	String datacolumn = "";
	/**
	 * Set only by setanimatedvisible; sethidden reads them to choose between fade animations and a
	 * plain visibility change.
	 */
	private boolean bVisibleEffect = false;
	private int iDuration = 0;

	/**
	 * voice_txt is kept even when voice_flag is false, but it becomes the content description only
	 * while the flag is true.
	 */
	public String voice_txt = "";
	public boolean voice_flag = false;

	ID id = new ID();
	Position position = new Position();

	/**
	 * Scans the app font list for entries whose getContry_code equals MGen.getLang_cd(). A later
	 * match overwrites an earlier one, so the last match wins. If nothing matches, setTypeface
	 * receives null. The text is set in every case.
	 */
	public void settext(String text){
		if(this.check_font == false){

			String contry_code = MGen.getLang_cd();
			if(!contry_code.equals("")){

				List<TypefFaceInfo> f = new ArrayList<TypefFaceInfo>();
				f = MGen.getAppFontInfo();

				Typeface font = null;
				int font_size = 0;
				for(int app_f_index = 0; app_f_index < f.size(); app_f_index++){

					TypefFaceInfo face_info = new TypefFaceInfo();
					face_info = f.get(app_f_index);

					if(face_info.getContry_code().equals(contry_code))
					{
						font = face_info.getFontTypeface();
						font_size = face_info.getFont_size();
					}
				}

				super.setTypeface(font);
			}
		}


		super.setText(text);
	}

	/**
	 * Looks up the name against getContry_code; the last match wins. With no match the typeface is
	 * null and the size stays at 16 px. An empty name skips the font step, but the current text is
	 * still set again.
	 */
	public void setfontname(String fontname){

		if(!fontname.equals("")){

			List<TypefFaceInfo> f = new ArrayList<TypefFaceInfo>();
			f = MGen.getAppFontInfo();

			Typeface font = null;
			int font_size = 16;
			for(int app_f_index = 0; app_f_index < f.size(); app_f_index++){

				TypefFaceInfo face_info = new TypefFaceInfo();
				face_info = f.get(app_f_index);

				if(face_info.getContry_code().equals(fontname))
				{
					font = face_info.getFontTypeface();
					font_size = face_info.getFont_size();
				}
			}
			super.setTypeface( font );
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size);
		}

		String text = gettext();
		super.setText(text);
	}

	/**
	 * Uses the same lookup as setfontname, but sets the given text instead of re-setting the
	 * current one.
	 */
	public void setfonttext(String fontname , String text){


		if(!fontname.equals("")){

			List<TypefFaceInfo> f = new ArrayList<TypefFaceInfo>();
			f = MGen.getAppFontInfo();

			Typeface font = null;
			int font_size = 16;
			for(int app_f_index = 0; app_f_index < f.size(); app_f_index++){

				TypefFaceInfo face_info = new TypefFaceInfo();
				face_info = f.get(app_f_index);

				if(face_info.getContry_code().equals(fontname))
				{
					font = face_info.getFontTypeface();
					font_size = face_info.getFont_size();
				}
			}
			super.setTypeface( font );
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size);
		}

		super.setText(text);
	}

	public String gettext() {
		return super.getText().toString() ;
	}

	public void setenable(boolean bEnable){
		setEnabled(bEnable);
	}

	/**
	 * Falls back to true if isEnabled throws.
	 */
	public boolean getenable(){
		boolean bRet = true;
		try {
			bRet = isEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}


	/**
	 * Type 0 fills the normal drawable and type 1 the pressed one. A downloaded image arrives
	 * later, and onPostExecute then calls setDrawableState again.
	 */
	public void setnormalimage(String strImagePath){
		getImageId(0,strImagePath);
		super.setDrawableState();
	}

	public void sethighlightimage(String strImagePath){
		getImageId(1,strImagePath);
		super.setDrawableState();
	}


	/**
	* constructor
	*/
	@SuppressWarnings("deprecation")
	public Cmgbutton(Context context) {
		super(context);
	}

	public int getobjectkind(){
		return 1;
	}

	public int getcontrolkind(){
		return 4;
	}


	public String getname(){
		return id.name;
	}

	public int getheight(){
		return position.height;
	}

	public int getwidth(){
		return position.width;
	}

	public int gettop(){
		return position.y;
	}

	/**
	 * Bottom and right are derived from the origin plus size, for example y 100 and height 40 give
	 * 140. getrect returns left, top, right, bottom in that order.
	 */
	public int getbottom(){
		return position.y+position.height;
	}

	public int getleft(){
		return position.x;
	}

	public int getright(){
		return position.x+position.width;
	}

	public int[] getrect(){
		int[] ret = {getleft(),gettop(),getright(),getbottom()};
		return ret;
	}

	public boolean ispanelchild(){
		return position.panelChild;
	}

	public boolean istabpanelchild(){
		return position.tabChild;
	}

	public String getdescription(){
		return id.description;
	}

	/**
	 * Throws NumberFormatException if a non-numeric value was stored through addProp_horzalign or
	 * addProp_vertalign.
	 */
	public int gethorzalign(){
		return Integer.parseInt(this.horzAlign);
	}
	public int getvertalign(){
		return Integer.parseInt(this.vertAlign);
	}

	/**
	 * With the effect on, visibility is left to the AnimationHelper fades. A fade-out starts only
	 * from VISIBLE, so hiding an already hidden button does nothing. Without the effect, GONE is
	 * used, so the button also gives up its layout space.
	 */
	public void sethidden(boolean sethidden){

		if(bVisibleEffect) {
			if(!sethidden) {
				startAnimation(AnimationHelper.fadeInAnimation(this, iDuration));
			} else {
				if(getVisibility() == View.VISIBLE) {
					startAnimation(AnimationHelper.fadeOutAnimation(this, iDuration));
				}

			}
		} else {
			if(sethidden) {
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Both INVISIBLE and GONE count as hidden.
	 */
	public boolean gethidden(){
		return getVisibility() == View.VISIBLE ? false : true;
	}


	public boolean setx(int nX){
		position.x = nX;
		setrect();
		return true;
	}

	public boolean sety(int nY){
		position.y = nY;
		setrect();
		return true;
	}

	public boolean setrectex(int nX, int nY, int nWidth, int nHeight) {
		position.x = nX;
		position.y = nY;
		position.width = nWidth;
		position.height = nHeight;
		setrect();
		return true;
	}

	public boolean setsize(int nWidth,int nHeight){
		position.width = nWidth;
		position.height = nHeight;
		setrect();
		return true;
	}

	/**
	 * Starts a thread only to post work through runOnUiThread, so the context must be an Activity.
	 * The layout change happens after the caller returns. Gravity and drawable state are applied
	 * again, then RelativeLayout params are built from x, y, width and height.
	 */
	public void setrect(){



		new Thread(new Runnable() {
			@Override
			public void run() {

				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {

						setGravity();
						setDrawableState();

						ContentValues cv = new ContentValues();
						Log.d("ratio",  id.name + "button layout. " + position.y);
						Log.d("ratio",  id.name + "button layout. " + position.x);
						cv.put("x", position.x);
						cv.put("y", position.y);
						cv.put("width", position.width);
						cv.put("height", position.height);

						setLayoutParams(MGenUtil.getRLParams(context, cv));
					}
				});
			}
		}).start();


	}

	public void setborder(int iBorder) {

		invalidate();
	}

	public void setbordercolor(int iRed, int iGreen, int iBlue) {

		invalidate();
	}

	/**
	 * Reduces the path to a resource name, e.g. "img/btn_ok.png" becomes "btn_ok". getIdentifier
	 * returns 0 when no drawable has that name. A relative path is then appended whole to ROOT_URL
	 * plus IMAGE_URL plus "/", and an http or https address is used as is. Any non-zero imgType is
	 * treated as the pressed image.
	 */
	protected void getImageId(int imgType, String url) {
		String imagename = url;

		if (imagename.contains("/")) {
			imagename = imagename.substring(imagename.lastIndexOf("/") + 1);
		}
		if (imagename.contains(".")) {
			imagename = imagename.substring(0, imagename.lastIndexOf("."));
		}
		int imgid = getResources().getIdentifier(imagename, "drawable", this.context.getPackageName());
		if (imgid == 0) {
			String fileUrl = url;
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				fileUrl = MGen.getEnv("ROOT_URL") + MGen.getEnv("IMAGE_URL") + "/" + url;
			} else {
				//http이면 풀주소
				fileUrl = url;
			}
			imagesThreadMethod(imgType, fileUrl);
		} else {
			if (imgType == 0) {
				this.normalDrawable = context.getResources().getDrawable(imgid);
			} else {
				this.mousedownDrawable = context.getResources().getDrawable(imgid);
			}
		}
	}

	/**
	 * Downloads off the UI thread. Any exception leaves the bitmap null, and the current drawables
	 * are then kept. onPostExecute assigns the result and redraws on the UI thread.
	 */
	private void imagesThreadMethod(final int imgType, final String fileUrl) {
		AsyncTask<Object, Object, Bitmap> ast = new AsyncTask<Object, Object, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Object... params) {
				Bitmap b = null;
				try {
					ImageDownloader imageDownloader = new ImageDownloader();
					b = imageDownloader.download(fileUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return b;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {

				if(bitmap != null) {
					if (imgType == 0) {
						normalDrawable = new BitmapDrawable(bitmap);
					} else {
						mousedownDrawable = new BitmapDrawable(bitmap);

					}
					setDrawableState();
				}
			}
		};
		ast.execute(null, null, null);

	}

	/**
	 * Size is in raw pixels with no scaling, unlike addProp_fontsize.
	 */
	public void settextsize(int size){

		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);


	}

	/**
	 * The size passes through MGenUtil.getFontsize before setFontProp applies it with the bold,
	 * italic and underline flags.
	 */
	public void setfontsize(String strFontName, int nFontSize, boolean bFontBold, boolean bFontItalic, boolean bFontUnderline) {
		MGenUtil.setFontProp(this, MGenUtil.getFontsize(context, Float.parseFloat("" + nFontSize)), bFontBold, bFontItalic, bFontUnderline);
	}

	// wraps the text over the given number of lines, cutting the last one off with "..."
	public void setLineText(int line) {
		int iLine = 0;
		String tx = gettext();
		Paint tp = super.getPaint();
		int st = 0;
		int ln = 0;
		if(!tx.equals("")){
			ln = tp.breakText(tx, true, (float)this.position.width, null);
			String sln = tx.substring(st, ln);
			for(int i=0; i<line; i++){
				tx = tx.substring(ln);
				if(tx.length() == 0) {
					break;
				}
				iLine = iLine + 1;
				if(iLine == line){
					sln = sln.substring(0, sln.length()-2);
					sln = sln + "...";
					break;
				}else{
					ln = tp.breakText(tx, true, (float)this.position.width, null);
					sln = sln + "\n" + tx.substring(0, ln);
				}

			}
			super.setText(sln);
		}

	}

	public void setforecolor(String scolor) {
		super.setTextColor(MGenUtil.getColorInt(scolor));
	}
	/**
	 * alpha is truncated to int and given to Color.argb, so it is on the 0–255 scale, e.g. 127.9
	 * becomes 127.
	 */
	public void setbackcolor(int red, int green, int blue, float alpha) {

		super.setBackgroundColor(Color.argb((int)alpha, red, green, blue));
	}

	public boolean setwidth(int width){
		position.width = width;
		setrect();
		return true;
	}

	public boolean setheight(int height){
		position.height = height;
		setrect();
		return true;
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

	public void addProp_description(String description){
		id.description = description;
	}

	public void addProp_backgroundcolor(String backgroundcolor) {
		super.setBackgroundColor(MGenUtil.getColorInt(backgroundcolor));
	}

	public void addProp_foregroundcolor(String foregroundcolor) {
		super.setTextColor(MGenUtil.getColorInt(foregroundcolor));
	}

	/**
	 * A blank or whitespace-only path is ignored. A resource drawable found here shows the next
	 * time setDrawableState runs, for example inside setrect.
	 */
	public void addProp_normalimage(String normalimage){
		if (normalimage.trim().length() > 0) {
			getImageId(0, normalimage);
		}
	}

	public void addProp_highlightimage(String highlightimage){
		if (highlightimage.trim().length() > 0) {
			getImageId(1, highlightimage);
		}
	}

	/**
	 * Scales to 90 percent, then by MGenUtil.fontRatio, truncates, and applies the result in dip:
	 * "20" with ratio 1.0 gives 18. A non-numeric string is logged and the size is left unchanged.
	 */
	public void addProp_fontsize(String fontsize) {
		try {
			super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int)((Integer.parseInt(fontsize) * 0.9f) * MGenUtil.fontRatio));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_name(String name) {
		id.name = name;
	}

	public void addProp_enable(String enable) {
		try {
			setenable(MGenUtil.getAsBool(enable));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_hidden(String hidden){
		this.hidden = hidden;
		try {
			sethidden(MGenUtil.getAsBool(hidden));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_text(String text) {
		settext(text);
	}

	public void addProp_vertalign(String value) {
		vertAlign = value;
	}

	public void addProp_horzalign(String value) {
		horzAlign = value;
	}

	public void addProp_tag(String value) {
		id.tag = value;
	}

	public void addProp_datacolumn(String datacolumn){
		this.datacolumn = datacolumn;
	}

	/**
	 * A non-numeric value throws from parseInt, since nothing catches it here.
	 */
	public void addProp_fontbold(String fontbold){
		this.fontbold=fontbold;
		setfontbold(Integer.parseInt(fontbold));
	}

	/**
	 * Gravity is applied again immediately, not deferred as in setrect.
	 */
	public void sethorzalign(int sethorzalign) {
		try {
			horzAlign = Integer.toString(sethorzalign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setGravity();
	}

	public void setvertalign(int setvertalign) {
		try {
			vertAlign = Integer.toString(setvertalign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setGravity();
	}


	public boolean move(int x, int y){
		position.x = x;
		position.y = y;
		setrect();
		return true;
	}

	/**
	 * Converts edges to a size, e.g. (10, 20, 110, 70) gives width 100 and height 50.
	 */
	public boolean setrect(int nLeft , int nTop, int nRight, int nBottom) {
		position.x = nLeft;
		position.y = nTop;
		position.width = nRight - nLeft;
		position.height = nBottom - nTop;
		setrect();
		return true;
	}

	/**
	 * Only stores the settings; they take effect on the next sethidden call.
	 */
	public void setanimatedvisible(boolean bVisible, int durationsecond) {
		bVisibleEffect = bVisible;
		iDuration = durationsecond;
	}

	/**
	 * Replaces any earlier click listener. Errors from the script call are shown through the
	 * viewer's alert with the exception message.
	 */
	public void addProp_on_touchup(final String event) {
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					((MGenViewerImpl) context).callJsFunction(event);
					Log.i("test123","on_touchup");
				} catch (Exception e) {
					((MGenViewerImpl) context).alert(e.getMessage());
				}
			}
		});
	}

	/**
	 * The touch listener calls the function on ACTION_DOWN only and returns true for every event,
	 * consuming all touches. That path casts the context to MGenBaseActivity and catches nothing.
	 */
	public void addProp_on_touchdown(final String event) {
		super.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event1) {
				int ma = event1.getAction();
				if(ma == MotionEvent.ACTION_DOWN) {
					((MGenBaseActivity)context).callJsFunction(event);
				}

				return true;
			}
		});
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					((MGenViewerImpl) context).callJsFunction(event);
				} catch (Exception e) {
					((MGenViewerImpl) context).alert(e.getMessage());
				}
			}
		});

	}

	/**
	 * An unparsable value is logged, and the previous control id is kept.
	 */
	public void addProp_control_id(String controlId) {
		try {
			this.id.control_id = MGenUtil.getAsInt(controlId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object getInterface() {
		return this;
	}

	/**
	 * ORs the vertical and horizontal gravity flags. Any exception is swallowed, and the previous
	 * gravity stays.
	 */
	private void setGravity() {
		try {
			int b = MGenUtil.getAsValign(vertAlign);
			super.setGravity(b | MGenUtil.getAsHalign(horzAlign));

		} catch (Exception e) {
		}
	}


	@Override
	public int getcontrolid() {
		return this.id.control_id;
	}

	/**
	 * Values other than 0 and 1 leave the typeface as it is. Either branch replaces a language
	 * typeface set by settext.
	 */
	public void setfontbold(int fontbold) {
        if (fontbold == 0) {
            super.setTypeface(Typeface.DEFAULT);
        } else if (fontbold == 1) {
            super.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

	/**
	 * Sets the alpha of the current background drawable on the 0–255 scale, then sets it as the
	 * background again.
	 */
	public void setalpha(int alpha) {
		Drawable back = this.getBackground();
		back.setAlpha(alpha);
		this.setBackgroundDrawable(back);
	}

	@Override
	public void setvoiceover(boolean param) {
		voice_flag = param;
	}

	@Override
	public boolean getvoiceover() {
		return voice_flag;
	}

	/**
	 * Turning voice over on later does not apply text stored while it was off; this method must be
	 * called again.
	 */
	@Override
	public void setvoiceovertext(String txt) {
		voice_txt = txt;
		if(voice_flag) {
			setContentDescription(txt);
		}
	}

}
