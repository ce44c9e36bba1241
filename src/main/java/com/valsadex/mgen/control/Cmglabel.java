/*
 * Shows a text label whose look and layout come from string properties set through the addProp_
 * methods, and which scripts then drive through the MGCaption methods. Geometry lives in the
 * Position object, and each geometry setter ends in setrect(), which rebuilds the layout params
 * and then reapplies gravity. Text setting picks a typeface and size from the app font list by
 * language code and caps the line count by the stored height, so height should be set before text.
 * A background image comes from a drawable resource, then from a stored file listed in the
 * database, or else from an async download. Touch and size-change events call script functions on
 * the hosting viewer context.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.ImageDownloader;
import com.valsadex.framework.android.Utility;
import com.valsadex.framework.android.control.NeoTextView;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenViewerImpl;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.control.member.TypefFaceInfo;
import com.valsadex.mgen.jsinterface.MGCaption;
import com.valsadex.mgen.util.MGenUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps the label's layout values as strings from the properties and converts them only when they
 * are applied, so a bad value usually surfaces in a parse step.
 */
public class Cmglabel extends NeoTextView implements MGCaption {
	ID id;
	Position position;
	/**
	 * When this is "1", setrect() replaces the stored width and height with WRAP_CONTENT before
	 * building the layout params.
	 */
	private String autosize      = "0";
	/**
	 * Both alignment codes stay strings, and gethorzalign/getvertalign parse them with
	 * Integer.parseInt, which throws on a non-numeric value.
	 */
	String vertAlign = "1";
	String horzAlign = "1";
	String datacolumn = "";
	private DbManagerImpl dbmanager;
	/**
	 * Set only by setanimatedvisible; when true, sethidden fades instead of switching visibility
	 * directly, using iDuration.
	 */
	private boolean bVisibleEffect = false;
	private int iDuration = 0;
	String hidden = "";
	String fontbold = "0";
	// The size NeoTextView starts with, so a label without fontsize keeps a visible text size.
	private int baseFontsize = 13;
	/**
	 * Holds the listener from addProp_on_touch so removeuserontouchevent can put it back after a
	 * script listener is removed.
	 */
	OnTouchListener mTouchListener;
	
	// 사용자가 정의한 OnSizeChanged 이벤트를 등록하기 위한 속성.
	private String onSizeChangedEvent = null;
	
	// Font 적용 속성
	public boolean check_font = false;
	
	public Cmglabel(Context context) {
		super(context);
		dbmanager = new DbManagerImpl(context);
		id = new ID();
		position =  new Position();
		this.setEllipsize(TextUtils.TruncateAt.END);
	}
	
	public void addProp_x(String x) {
		position.setX(x);
	}
	
	public void addProp_y(String y) {
		position.setY(y);
		
	}

	public void addProp_width(String width) {
		position.setWidth(width);
		
	}

	public void addProp_height(String height) {
		position.setHeight(height);
		
	}

	public void addProp_description(String description) {
		id.description = description;
		
	}

	public void addProp_backgroundcolor(String backgroundcolor) {
		// The color applies only when no background drawable exists yet, so a resource image
		// applied earlier keeps priority over backgroundcolor.
		if (getBackground() == null) {
			setBackgroundColor(MGenUtil.getArgbColor(backgroundcolor));
		}
	}

	public void addProp_foregroundcolor(String foregroundcolor) {
		setTextColor(MGenUtil.getColorInt(foregroundcolor));
	}

	public void addProp_backgroundimage(String backgroundimage) {
		setimage(backgroundimage);
	}

	public void addProp_autosize(String autosize) {
		this.autosize = autosize;
		
	}

	public void addProp_maxwidth(String maxwidth) {
		// "0" means no limit and is skipped; a value that fails to parse is logged and leaves the
		// max width unchanged.
		if(!maxwidth.equals("0")){
			try { 
				setMaxWidth(MGenUtil.getAsInt(maxwidth));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	public void addProp_maxheight(String maxheight) {
		if(!maxheight.equals("0")){
			try { 
				setMaxHeight(MGenUtil.getAsInt(maxheight));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	public void addProp_fontsize(String fontsize) {
		try { 
			setfontsize(MGenUtil.getAsInt(fontsize));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_name(String name) {
		id.name = name;
		
	}

	public void addProp_hidden(String hidden) {
		// The raw string is kept even when parsing it fails and sethidden is never reached.
		this.hidden = hidden;
		try { 
			sethidden(MGenUtil.getAsBool(hidden));
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void addProp_text(String text) {
		settext(text);
	}

	public void addProp_vertalign(String vertalign) {
		vertAlign = vertalign;
		
	}

	public void addProp_horzalign(String horzalign) {
		horzAlign = horzalign;
		
	}

	public void addProp_enable(String enable) {
		try { 
			setEnabled(MGenUtil.getAsBool(enable));
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void addProp_tag(String tag) {
		id.tag = tag;
	}

	public void addProp_forecolor(String foreColor) {
		setTextColor(MGenUtil.getColorInt(foreColor));
	}

	public void addProp_downimage(String img) {
	}

	public void addProp_background(String img) {
	}

	public void addProp_datacolumn(String datacolumn){
		this.datacolumn = datacolumn;
	}
	
	public void addProp_fontbold(String fontbold){
		this.fontbold = fontbold;
		// Integer.parseInt is not guarded here, so a non-numeric fontbold throws to the caller.
		setfontbold(Integer.parseInt(fontbold));
	}
	
	@Override
	public int gethorzalign() {
		return Integer.parseInt(horzAlign);
	}

	@Override
	public int getvertalign() {
		return Integer.parseInt(vertAlign);
	}

	@Override
	public void sethidden(boolean hidden) {
		// With the fade effect on, showing always starts a fade-in, but hiding fades out only when
		// the view is currently VISIBLE.
		if (bVisibleEffect) {
			if (!hidden) {
				startAnimation(AnimationHelper.fadeInAnimation(this, iDuration));
			} else {
				if (getVisibility() == VISIBLE) {
					startAnimation(AnimationHelper.fadeOutAnimation(this, iDuration));
				}
			}
		} else {
			if (hidden) {
				setVisibility(android.view.View.GONE);
			} else {
				setVisibility(android.view.View.VISIBLE);
			}
		}
	}

	@Override
	public boolean gethidden() {
		// Any state other than VISIBLE, including INVISIBLE, counts as hidden.
		return (getVisibility() != android.view.View.VISIBLE);
	}

	@Override
	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
		// Edges become origin plus size, e.g. (10, 20, 110, 70) stores x=10, y=20, width=100,
		// height=50.
		position.x = nLeft;
		position.y = nTop;
		position.width = nRight - nLeft;
		position.height = nBottom - nTop;
		setrect();
		return true;
	}

	@Override
	public boolean move(int x, int y) {
		position.x = x;
		position.y = y;
		setrect();
		return true;
	}

	@Override
	public void setanimatedvisible(boolean bVisible, int durationsecond) {
		bVisibleEffect = bVisible;
		iDuration = durationsecond;
	}

	@Override
	public boolean getenable() {
		return isEnabled();
	}

	@Override
	public void setbackgroudimage(String imagepath) {
		setBackgroundDrawable(MGenUtil.getResourceDrawable(this.context, imagepath, null));
	}

	@Override
	public int getobjectkind() {
		return 1;
	}

	@Override
	public int getcontrolkind() {
		return 1;
	}

	@Override
	public String getname() {
		return id.name;
	}

	@Override
	public int getheight() {
		return position.height;
	}

	@Override
	public int getwidth() {
		return position.width;
	}

	@Override
	public int gettop() {
		return position.y;
	}

	@Override
	public int getbottom() {
		// Bottom and right are derived from the stored size, so after autosize replaces the size
		// with WRAP_CONTENT they are not pixel edges.
		return position.y + position.height;
	}

	@Override
	public int getleft() {
		return position.x;
	}

	@Override
	public int getright() {
		return position.x + position.width;
	}

	@Override
	public int[] getrect() {
		return new int[]{getleft(),gettop(),getright(),getbottom()};
	}

	@Override
	public boolean ispanelchild() {
		return position.panelChild;
	}

	@Override
	public boolean istabpanelchild() {
		return position.tabChild;
	}

	@Override
	public String getdescription() {
		return id.description;
	}

	@Override
	public boolean setx(int nX) {
		position.x = nX;
		setrect();
		return true;
	}

	@Override
	public boolean sety(int nY) {
		position.y = nY; 
		setrect();
		return true;
	}

	@Override
	public boolean setwidth(int width) {
		position.width = width;
		setrect();
		return true;
	}

	@Override
	public boolean setheight(int height) {
		position.height = height;
		setrect();
		return true;
	}

	@Override
	public boolean setrectex(int nX, int nY, int nWidth, int nHeight) {
		position.height = nHeight;
		position.width = nWidth;
		position.x = nX;
		position.y = nY;
		setrect();
		return true;
	}

	@Override
	public boolean setsize(int nWidth, int nHeight) {
		position.height = nHeight;
		position.width = nWidth;
		setrect();
		return true;
	}
	
	/**
	 * Places x and y first, then lets autosize override the size, so an autosize label is
	 * positioned but sized by its content.
	 */
	public void setrect() {
		ContentValues cv = new ContentValues();
		cv.put("x", getleft());
		cv.put("y", gettop());
		if (autosize.equals("1")) {
			position.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			position.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		cv.put("width", getwidth());
		cv.put("height", getheight());
		this.setLayoutParams(MGenUtil.getRLParams(context, cv));
		// 사이즈를 조절한 이후에 정렬 옵션 적용을 해주어야 한다. 
		setGravity();
	}


	@Override
	public void setenable(boolean tf) {
		setEnabled(tf);
	}

	@Override
	public void setfontsize(String strFontName, int nFontSize,
			boolean bFontBold, boolean bFontItalic, boolean bFontUnderline) {
		MGenUtil.setFontProp(this, nFontSize, bFontBold, bFontItalic, bFontUnderline);
	}

	@Override
	public void setfontsize(int nFontSize) {
		// Label은 0.9f 비율로 처리함.
		baseFontsize =(int)(nFontSize * 0.9f * MGenUtil.fontRatio);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int)(nFontSize * 0.9f * MGenUtil.fontRatio));
	}
	@Override
	public void setbackcolor(int red, int green, int blue, float alpha) {
		setBackgroundColor(Color.argb((int)alpha, red, green, blue));
		
	}

	@Override
	public void setbackcolor(String scolor) {
		setBackgroundColor(MGenUtil.getArgbColor(scolor));
		
	}
	
	@Override
	public void setforecolor(String scolor) {
		setTextColor(MGenUtil.getColorInt(scolor));
		
	}
	
	@Override
	public void settext(String strText) {
		// When check_font is true the language lookup is skipped and the typeface is reset to the
		// default, leaving the size as it is.
		if (!check_font) {
			// 언어별 Font 설정 
			String lang_cd = MGen.getLang_cd();
			Typeface typeface = null;
			int fontSize = baseFontsize;
			
			// With an empty language code only the typeface is cleared; the current text size is
			// kept.
			if (!lang_cd.equals("")) {
				List<TypefFaceInfo> typeFaceList = new ArrayList<TypefFaceInfo>();
				TypefFaceInfo app_Font;
				
				typeFaceList = MGen.getAppFontInfo();
				// The loop does not break, so the last entry whose country code matches wins; with
				// no match the typeface is null and the size falls back to baseFontsize.
				for (int i=0; i<typeFaceList.size(); i++){
					app_Font = new TypefFaceInfo();
					
					app_Font = typeFaceList.get(i);
					
					if (app_Font.getContry_code().equals(lang_cd)) {
						typeface = app_Font.getFontTypeface();
						fontSize = app_Font.getFont_size();
					}
				}
				super.setTypeface(typeface);
				super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
			} else {
				super.setTypeface(null);
			}
		} else {
			super.setTypeface(null);
		}
		// 높이에 맞춰 최대 줄 수를 제한함.
		if (position.height > 0) {
			// Lines that fit the scaled height, minus one: height 100, heightRatio 1.5 and text
			// size 30 px give 150/30 = 5, so 4 lines. Results below 1 are raised to 1.
			int nline = ((int)((position.height) * MGenUtil.heightRatio / this.getTextSize()) - 1);
			if (nline < 1) nline = 1;
			setMaxLines(nline);
		}
		
		super.setText(strText);
	}

	@Override
	public String gettext() {
		return super.getText().toString();
	}

	@Override
	public void sethorzalign(int nHorzAlign) {
		horzAlign = Integer.toString(nHorzAlign);
		setGravity();
	}

	@Override
	public void setvertalign(int nVertAlign) {
		vertAlign = Integer.toString(nVertAlign);
		setGravity();
	}

	/**
	 * Treats the font name as a country code in the same font list settext uses; an empty name
	 * changes no font.
	 */
	@Override
	public void setfontname(String fontname) {
		// 국가별 폰트 설정
		if (!fontname.equals("")) {
			List<TypefFaceInfo> typeFaceList = new ArrayList<TypefFaceInfo>();
			TypefFaceInfo app_Font;
			Typeface typeface = null;
			int fontSize = baseFontsize;
			typeFaceList = MGen.getAppFontInfo();
			
			for (int i=0; i<typeFaceList.size(); i++){
				app_Font = new TypefFaceInfo();
				
				app_Font = typeFaceList.get(i);
				
				if (app_Font.getContry_code().equals(fontname)) {
					typeface = app_Font.getFontTypeface();
					fontSize = app_Font.getFont_size();
				}
			}
			super.setTypeface(typeface);
			super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		}
		// Re-setting the current text applies the new typeface, but it bypasses settext, so the
		// max line count is not recomputed.
		String strText = gettext();
		super.setText(strText);
	}

	@Override
	public void setfonttext(String fontname, String fontText) {
		// 국가별 폰트 설정
		if (!fontname.equals("")) {
			List<TypefFaceInfo> typeFaceList = new ArrayList<TypefFaceInfo>();
			TypefFaceInfo app_Font;
			Typeface typeface = null;
			int fontSize = baseFontsize;
			typeFaceList = MGen.getAppFontInfo();
			
			for (int i=0; i<typeFaceList.size(); i++){
				app_Font = new TypefFaceInfo();
				
				app_Font = typeFaceList.get(i);
				
				if (app_Font.getContry_code().equals(fontname)) {
					typeface = app_Font.getFontTypeface();
					fontSize = app_Font.getFont_size();
				}
			}
			super.setTypeface(typeface);
			super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		}
		super.setText(fontText);
	}

	@Override
	public void setLineText(int line) {
		Paint paint = super.getPaint();
		int cnt = 0;
		String text = gettext();
		if( !text.equals("") )
		{
			// An autosize label stores WRAP_CONTENT as its width, so its measured width is used.
			float width = getwidth() < 0 ? getWidth() : getwidth();
			int idx = paint.breakText(text, true, width, null);
			String ret = text.substring(0, idx);
			for ( int i = 0; i < line; i++ ) {
				text = text.substring(idx);
				if( text.length() == 0 )
					break;
				if( ++cnt == line )
				{
					ret = ret.substring(0, Math.max(0, ret.length() - 2)) + "...";
					break;
				}
				idx = paint.breakText(text, true, width, null);
				String tmp = text.substring(0, idx);
				ret += "\n" + tmp;
			}
			this.setText(ret);
		}
	}

	
	/**
	 * Strips the folder and everything from the first dot, so "img/a.b.png" looks up "a"; returns
	 * 0 when no drawable has that name.
	 */
	public int getImageId(String url) {
		String imagename = url;
		if ( imagename.contains("/")){
			imagename = imagename.substring(imagename.lastIndexOf("/")+1);
		}
		if (imagename.contains(".")){
			imagename = imagename.substring(0, imagename.indexOf("."));
		}
		return this.getResources().getIdentifier(imagename, "drawable", context.getPackageName());
	}
	
	@Override
	public Object getInterface() {
		return this;
	}
	
	private void setGravity(){
	  try {
		// A parse failure in either alignment is swallowed and the previous gravity stays in
		// effect.
		super.setGravity(MGenUtil.getAsValign(vertAlign) | MGenUtil.getAsHalign(horzAlign));
	  } catch (Exception e) {
	  }
	}
	
	/**
	 * The script function is called with no arguments, and returning false leaves the touch
	 * unconsumed for the view's own handling.
	 */
	public void addProp_on_touch(final String event) {
		mTouchListener = new android.view.View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event1) {
				try {
					((MGenViewerImpl)context).callJsFunction(event);
				} catch (Exception e) {
					((MGenViewerImpl)context).alert(e.getMessage());
				}
				return false;
			}
		};
		setOnTouchListener(mTouchListener);
	}

	public void addProp_control_id(String control_id) {
		try { 
			id.control_id = MGenUtil.getAsInt(control_id);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	// 사용자가 정의한 OnSizeChanged 이벤트를 등록하기 위한 속성.
	public void addProp_onsizechanged(String event) {
		onSizeChangedEvent = event;
	}
	
	@Override
	public int getcontrolid() {
		return id.control_id;
	}

	/**
	 * Resolution order is a packaged drawable, then a file already recorded in the database, then
	 * a background download; an empty name does nothing.
	 */
	public void setimage(String setImage) {

		try {
			if ( MGenUtil.isNull(setImage) ) return;
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String sdPath =  Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + context.getPackageName();
		int tmpID = 0;
		String imagename = setImage;
		if ( imagename.contains("/")){
			imagename = imagename.substring(imagename.lastIndexOf("/")+1);
		}
		String imagenameonly = imagename;
		if ( imagenameonly.contains(".")){
			// Unlike getImageId, only the last extension is removed here, so "a.b.png" looks up
			// "a.b".
			imagenameonly = imagename.substring(0, imagename.lastIndexOf("."));
		}
		tmpID = getResources().getIdentifier(imagenameonly, "drawable",
				context.getPackageName());
		// An identifier of 0 means no packaged drawable has this name.
		if (tmpID == 0) {
			try {
				// The finally block closes the database even when the local-file branch returns
				// early.
				dbmanager.open();
				// imagename.xxx이면 path/ 없이 name만 넘어옴.
				if (dbmanager.IsFile(imagename) != null
						&& !dbmanager.IsFile(imagename).equals("")) {
					// 설정된 이미지가 단말의 SD경로에 해당 이미지로 존재
					Bitmap bm = BitmapFactory.decodeFile(sdPath + "/"
							+ imagename);
					Drawable d = new BitmapDrawable(bm);
					setBackgroundDrawable(d);
					return;
				}
				
				// Full http or https URLs are used as given; any other name is appended to
				// ROOT_URL plus IMAGE_URL.
				String strDownUrl = (setImage.startsWith("http://") || setImage.startsWith("https://")?setImage:MGen.getEnv("ROOT_URL")+MGen.getEnv("IMAGE_URL")+"/"+setImage);
				imagesThreadMethod(imagename, strDownUrl);
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbmanager.close();
			}
		} else {
			setBackgroundResource(tmpID);
		}
	}
	
	/**
	 * The download runs in doInBackground, while onPostExecute runs on the UI thread, where it
	 * saves the bitmap, shows it and records it.
	 */
	private void imagesThreadMethod(final String imgName, final String fileUrl) {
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
				if (bitmap != null) {
					dbmanager.open();
					// The background is set and the row inserted only when the save succeeds; a
					// null bitmap from a failed download changes nothing.
					if (Utility.SaveDownloadedImage(context, bitmap, imgName)) {
						Drawable d = new BitmapDrawable(bitmap);
						setBackgroundDrawable(d);
						try{
							Calendar cal = Calendar.getInstance();
							// Calendar.MONTH is zero-based, so one is added to store the date as
							// yyyyMMdd with a calendar month.
							String today = String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
							String sdPath = Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/" + context.getPackageName();
							// SQL 문자열 안의 작은따옴표는 이스케이프함.
							dbmanager.executeupdate(String.format("INSERT INTO IMAGES(IMAGE_NAME, IMAGE_PATH, REG_DATE) VALUES ('%s', '%s', '%s')",
									imgName.replace("'", "''"), sdPath, today));
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}

		};
		ast.execute(null, null, null);
	}
	
	@Override
	public void setfontbold(int fontbold) {
		// 0 and 1 map to the default and default bold faces; other values leave the typeface
		// unchanged. Either value replaces any language typeface chosen by settext.
		if( fontbold == 0 ){
    		super.setTypeface(Typeface.DEFAULT);
    	}else if( fontbold == 1 ){
    		super.setTypeface(Typeface.DEFAULT_BOLD);
    	}    	

	}
	@SuppressWarnings("deprecation")
	@Override
	public void setalpha(int alpha) {
		// Only the background drawable's alpha changes; the text is unaffected, and a label
		// without a background is left as is.
		Drawable back = getBackground();
		if (back != null) {
			back.setAlpha(alpha);
			setBackgroundDrawable(back);
		}
	}
	/////////////OnTouchEvent
	@Override
	public void adduserontouchevent(final String ontoucheventfunctionname) {
		// Replaces any current touch listener and passes the label's name to the script function.
		setOnTouchListener(new android.view.View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					((MGenViewerImpl)context).callJsFunction(ontoucheventfunctionname,getname());
				} catch (Exception e) {
					((MGenViewerImpl)context).alert(e.getMessage());
				}
				return false;
			};
		});
	}
	
	@Override
	public void removeuserontouchevent() {
		// Clears the script listener, then restores the one from addProp_on_touch when it exists.
		setOnTouchListener(null);
		if(mTouchListener != null) {
			setOnTouchListener(mTouchListener);
		}
	}
	
	/* 사용자가 정의한 OnSizeChanged 이벤트를 등록하기 위한 함수. */	
	@Override
	public void adduseronsizechanged(String onsizechangedevent) {
		this.addProp_onsizechanged(onsizechangedevent);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Sizes reported to the script are divided by widthRatio and heightRatio, e.g. w=300 with
		// widthRatio 1.5 is reported as 200.
		super.onSizeChanged(w, h, oldw, oldh);
		
		if(onSizeChangedEvent != null) {	// 사용자가 정의한 이벤트가 등록되어 있을 경우 처리.
			if(oldw != w || oldh != h) {	// w, h와 oldw, oldh가 동일하다면 의미가 없으므로 이런 경우는 이벤트를 호출하지 않음.
				((MGenViewerImpl)context).callJsFunction(onSizeChangedEvent, (w / MGenUtil.widthRatio), (h / MGenUtil.heightRatio));
			}
		}
	}
}
