/*
 * An Android multi-line, vertically scrolling edit field whose layout, colours, fonts, text and
 * events are set from string properties (the addProp_ methods) and from script calls made through
 * MGNormalField. Geometry lives in position: the addProp_ setters only store values, while each
 * numeric setter also calls setrect, which rebuilds the layout parameters through
 * MGenUtil.getRLParams and attaches a focus listener. Text changes and focus in/out each call a
 * named script function on the hosting MGenBaseActivity, so the Context passed in must be that
 * activity. Typefaces are looked up by code in the app font list from MGen.getAppFontInfo.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Scroller;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.control.NeoEditText;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.control.member.TypefFaceInfo;
import com.valsadex.mgen.jsinterface.MGNormalField;
import com.valsadex.mgen.util.MGenUtil;

import java.util.ArrayList;
import java.util.List;

public class Cmgtextview extends NeoEditText implements MGNormalField {
	Position position;
	ID id;
	
	/**
	 * These properties are kept as strings; gethorzalign, getvertalign and gettype parse them on
	 * each call, so a non-numeric value stored here throws NumberFormatException only when it is
	 * read.
	 */
	String datacolumn = "";
	String vertalign = "1";
	String horzalign = "1";
	String fontbold = "0";
	String type = "0";
	private Context context;
	
	/**
	 * Only setanimatedvisible sets these; sethidden reads them to choose between a fade animation
	 * and a plain visibility change.
	 */
	private boolean bVisibleEffect = false;
	private int iDuration = 0;
	
	public Cmgtextview(Context context) {
		super(context);
		this.context = context;
		id = new ID();
		position = new Position();
		
		// Top gravity, multi-line mode, a Scroller and ScrollingMovementMethod together let text
		// longer than the fixed height scroll vertically inside the field.
		super.setGravity(Gravity.TOP);
		setEnabled(true);
		super.setSingleLine(false);
		super.setScroller(new Scroller(context));
        super.setVerticalScrollBarEnabled(true);
        super.setMovementMethod(new ScrollingMovementMethod());
        // The watcher fires on every edit, including programmatic ones from settext, setfontname,
        // setfonttext and setLineText, so the change script runs for those too; the cast fails if
        // the context is not an MGenBaseActivity.
        addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				((MGenBaseActivity)Cmgtextview.this.context).callJsFunction(eventOnChange);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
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
		try{
			if(!MGenUtil.isNull(backgroundcolor)) {
				setBackgroundColor(MGenUtil.getColorInt(backgroundcolor));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addProp_foregroundcolor(String foregroundcolor) {
		try{
			if(!MGenUtil.isNull(foregroundcolor)) {
				setTextColor(MGenUtil.getColorInt(foregroundcolor));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 입력한 이미지로 배경을 설정해준다.
	 * 
	 * @param backgroundimage
	 */
	public void addProp_backgroundimage(String backgroundimage) {
		try{
			if(!MGenUtil.isNull(backgroundimage)) {
				setbackgroudimage(backgroundimage);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addProp_fontsize(String fontsize) {
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP; the value is scaled by 0.9 and fontRatio, then
		// truncated, e.g. "15" with a ratio of 1 gives 13.5, stored as 13 dip.
		setTextSize(1, (int) (Integer.parseInt(fontsize) * 0.9f * MGenUtil.fontRatio ));
	}
	
	public void addProp_name(String name) {
		id.name = name;
		
	}
	
	/**
	 * There is no try here, so a non-numeric value throws NumberFormatException to the caller.
	 */
	public void addProp_maxlength(String maxlength) {
		setMaxLength(Integer.parseInt(maxlength));
	}
	
	public void addProp_enable(String enabled) {
		try {
			setenable(MGenUtil.getAsBool(enabled));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addProp_hidden(String hidden) {
		try {
			sethidden(MGenUtil.getAsBool(hidden));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addProp_text(String text) {
		settext(text);
	}
	
	public void addProp_datacolumn(String datacolumn) {
		this.datacolumn = datacolumn;
	}
	
	public void addProp_fontbold(String fontbold) {
		this.fontbold = fontbold;
		// Parsed without a try, so a non-numeric value throws; values other than 0 or 1 are stored
		// but leave the typeface unchanged.
		setfontbold(Integer.parseInt(fontbold));
	}
	
	public void addProp_type(String type) {
		this.type = type;
	}
	
	/**
	 * Applies the stored position as layout parameters; each position setter calls it again after
	 * changing position.
	 */
	public void setrect() {
		// The focus listener is attached only if a focus event name is already set, so
		// addProp_on_focusin or addProp_on_focusout must run before a setrect call for focus
		// scripts to fire.
		if ( eventOnFocusOut.length() > 0 || eventOnFocusIn.length() > 0 ) {
			setOnFocusChangeListener(new OnFocusChangeListener () {
				String event = "";
				public void onFocusChange(View v, boolean hasFocus) {
					// The event name is read from the fields when focus changes, so later changes
					// to the event names take effect without a new listener.
					if ( !hasFocus ) { event = Cmgtextview.this.eventOnFocusOut; } else { event = Cmgtextview.this.eventOnFocusIn; }
					if ( event.length() > 0 ) {
						((MGenBaseActivity)Cmgtextview.this.context).callJsFunction(event);
					}
				}
			});
		}
		// The keys x, y, width and height are what MGenUtil.getRLParams receives to build the
		// layout parameters.
		ContentValues cv = new ContentValues();
		cv.put("x", position.x);
		cv.put("y", position.y);
		cv.put("width", position.width);
		cv.put("height", position.height);
		setLayoutParams(MGenUtil.getRLParams(context, cv));
	}
	
	@Override
	public int getobjectkind() {
		return 1;
	}

	@Override
	public int getcontrolkind() {
		return 4;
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
		// Bottom and right are derived from the stored size, e.g. y=20 and height=50 give bottom
		// 70.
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
		// The order is left, top, right, bottom, e.g. x=10, y=20, width=100, height=50 gives {10,
		// 20, 110, 70}.
		int [] values = new int [] {getleft(), gettop(), getright(), getbottom()};
		return values;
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
	public boolean setx(int x) {
		position.x = x;
		setrect();
		return true;
	}

	@Override
	public boolean sety(int y) {
		position.y = y;
		setrect();
		return true;
	}

	@Override
	public boolean setrectex(int x, int y, int width, int height) {
		position.setPosition(x, y, width, height);
		setrect();
		return true;
	}

	@Override
	public boolean setsize(int width, int height) {
		position.width = width;
		position.height = height;
		setrect();
		return true;
	}

	@Override
	public Object getInterface() {
		return this;
	}

	@Override
	public void setbackcolor(int r, int g, int b, float alpha) {
		// The float alpha is truncated to an int for Color.argb, which takes 0 to 255, e.g. 127.9
		// becomes 127.
		setBackgroundColor(Color.argb((int)alpha, r, g, b));
	}

	@Override
	public void setforecolor(String color) {
		setTextColor(MGenUtil.getColorInt(color));
	}
	public boolean check_font = false;
	@Override
	public void settext(String text) {
		// Entities are replaced one at a time with &amp; last, so "&amp;lt;" becomes "&lt;" and
		// not "<".
		if(text.contains("&quot;")){
			text = text.replace("&quot;", "\"");
		}
		if(text.contains("&apos;")){
			text = text.replace("&apos;", "'");
		}
		if(text.contains("&lt;")){
			text = text.replace("&lt;", "<");
		}
		if(text.contains("&gt;")){
			text = text.replace("&gt;", ">");
		}
		if(text.contains("&amp;")){
			text = text.replace("&amp;", "&");
		}
		// The language typeface is applied only while check_font is false and MGen.getLang_cd() is
		// non-empty.
		if(check_font == false){
			String lang_cd = MGen.getLang_cd();
			if(!lang_cd.equals("")){
				List<TypefFaceInfo> typeFaceList = new ArrayList<TypefFaceInfo>();
				Typeface typeface = null;
				typeFaceList = MGen.getAppFontInfo();
				// Every entry is checked, so when several entries share the language code the last
				// one wins.
				for(int i = 0 ; i < typeFaceList.size() ; i++){
					TypefFaceInfo appTypeFaceInfo = new TypefFaceInfo();
					appTypeFaceInfo = (TypefFaceInfo) typeFaceList.get(i);
					String fontName = appTypeFaceInfo.getContry_code();
					if(fontName.equals(lang_cd)){
						typeface = appTypeFaceInfo.getFontTypeface();
						int font_size = appTypeFaceInfo.getFont_size();
					}
				}
				// With no matching entry, typeface is still null when it is passed here.
				super.setTypeface(typeface);
				
			}
		}
		
		// The typeface is set before the text, and setting the text triggers the change script
		// through the watcher.
		super.setText(text);
	}

	@Override
	public String gettext() {
		CharSequence cs = super.getText();
		return cs == null ? "" : cs.toString();
	}

	@Override
	public int getmaxlength() {
		return getMaxLength();
	}

	@Override
	public void setmaxlength(int maxlength) {
		setMaxLength(maxlength);
	}

	/**
	 * Tracks the logical enabled state separately, because setenable changes only focusability and
	 * leaves View.isEnabled as set in the constructor.
	 */
	boolean mEnable = true;
	@Override
	public void setenable(boolean tf) {
		mEnable = tf;
		super.setFocusable(tf);
	}

	@Override
	public boolean getenable() {
		return mEnable;
	}
	
	/**
	 * Hiding here uses GONE, which drops the view from layout, whereas sethidden uses INVISIBLE,
	 * which keeps its space.
	 */
	public void setvisible(boolean tf) {
		if ( tf ) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void setborder(int borderwidth) {
		
		invalidate();
	}
	
	@Override
	public void setbordercolor(int r, int g, int b) {
		
		invalidate();
	}

	@Override
	public void addTextChangeListener() {
		
	}

	@Override
	public void removeTextChangeListener() {
		
	}

	@Override
	public void setfocus() {
		
		requestFocus();
	}

	@Override
	public void showkeyboard() {
		inputMethodManager.showSoftInput(this, 0);
	}

	@Override
	public void hidekeyboard() {
		inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
	}
	
	@Override
	public void setfontname(String fontname) {
		// Looks up the typeface and size whose country code equals fontname, defaulting the size
		// to 16 dip; the last match wins, and with no match a null typeface is set.
		if(!fontname.equals("")){
			List<TypefFaceInfo> typeFaceList = new ArrayList<TypefFaceInfo>();
			Typeface typeface = null;
			int font_size = 16;
			typeFaceList = MGen.getAppFontInfo();
			for(int i = 0 ; i < typeFaceList.size() ; i++){
				TypefFaceInfo appTypeFaceInfo = new TypefFaceInfo();
				appTypeFaceInfo = (TypefFaceInfo) typeFaceList.get(i);
				String contry_code = appTypeFaceInfo.getContry_code();
				if(contry_code.equals(fontname)){
					typeface = appTypeFaceInfo.getFontTypeface();
					font_size = appTypeFaceInfo.getFont_size();
				}
			}
			super.setTypeface(typeface);
			super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
		}
		// The current text is set again after the font change, which also fires the change script.
		String text = this.gettext();
		super.setText(text);
	}
	
	@Override
	public void setfonttext(String fontname, String text) {
		// Same lookup as setfontname, but sets the given text instead of re-setting the current
		// one; an empty fontname changes only the text.
		if(!fontname.equals("")){
			List<TypefFaceInfo> typeFaceList = new ArrayList<TypefFaceInfo>();
			Typeface typeface = null;
			int font_size = 16;
			typeFaceList = MGen.getAppFontInfo();
			for(int i = 0 ; i < typeFaceList.size() ; i++){
				TypefFaceInfo appTypeFaceInfo = new TypefFaceInfo();
				appTypeFaceInfo = (TypefFaceInfo) typeFaceList.get(i);
				String contry_code = appTypeFaceInfo.getContry_code();
				if(contry_code.equals(fontname)){
					typeface = appTypeFaceInfo.getFontTypeface();
					font_size = appTypeFaceInfo.getFont_size();
				}
			}
			super.setTypeface(typeface);
			super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
		}
		super.setText(text);
	}
	
	@Override
	public void setLineText(int lineCount) {
		Paint pnt = super.getPaint();
		String text = gettext();
		int offset = 0;
		if ( text.equals("") == false ) {			
			// breakText counts how many characters fit in the stored width (position.width, not
			// the measured view width), measured forwards.
			offset = pnt.breakText(text, true, this.getwidth(), null);
			String line = text.substring(0, offset);
			int count = 0;
			// Trace with lineCount 2, 10 characters per line and 25 characters of text: line holds
			// the first 10; pass one leaves 15, count 1, adds the next 10; pass two leaves 5,
			// count reaches 2, so the last two characters are dropped and "..." is appended.
			for ( int i = 0; i < lineCount; i++ ) {
				text = text.substring(offset);
				// When the text ends within lineCount lines it is shown whole with no ellipsis,
				// e.g. 20 characters with lineCount 2.
				if ( text.length() == 0 ) {
					break;
				}
				
				count++; // 루프 증가시킬때 카운트 증가시킨후 마지막일 경우 생략 출력
				if ( count == lineCount ) {
					// Math.max keeps the cut at zero when the built text is shorter than two
					// characters.
					line = line.substring(0, Math.max(0, line.length()-2));
					line = line + "...";
					break;
				}
				
				offset = pnt.breakText(text, true, this.getwidth(), null);
				line = line + "\n" + text.substring(0, offset);
			}
			this.setText(line);
		}
	}

	/**
	 * 미구현이나 반환값 넘김
	 */
	@Override
	public int gethorzalign() {
		return Integer.parseInt(horzalign);
	}

	@Override
	public void sethorzalign(int param) {
		
	}

	/**
	 * 미구현이나 반환값 넘김
	 */
	@Override
	public int getvertalign() {
		return Integer.parseInt(vertalign);
	}

	@Override
	public void setvertalign(int param) {
		
	}
	
	public void sethidden(boolean hidden){		
		// With the effect on, showing always fades in, while hiding fades out only if the view is
		// currently visible.
		if(bVisibleEffect){
			if ( !hidden ) {
				startAnimation(AnimationHelper.fadeInAnimation(this, iDuration));
			} 
			else{
				if(getVisibility()==View.VISIBLE)
					startAnimation(AnimationHelper.fadeOutAnimation(this, iDuration));
			}
		} else{
			// INVISIBLE keeps the layout space; setvisible(false) uses GONE instead.
			if(hidden)
				setVisibility(View.INVISIBLE);
			else
				setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean gethidden() {		
		// Both INVISIBLE and GONE count as hidden.
		return getVisibility() == View.VISIBLE ? false : true ;
	}

	@Override
	public int gettype() {
		return Integer.parseInt(type);
	}

	@Override
	public void settype(int type) {
		this.type = Integer.toString(type);
	}

	public void setbackgroudimage(String url) {
		setBackgroundDrawable(MGenUtil.getResourceDrawable(context, url, null));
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

	public void setanimatedvisible(boolean bVisible, int durationsecond) {
		this.bVisibleEffect = bVisible;
		this.iDuration = durationsecond;
	}
	
	@Override
	public void setfontsize(String fontfamily, int fontsize, boolean bold, boolean italic, boolean underline) {
		// The font family argument is not used; only the size and the bold, italic and underline
		// flags go to MGenUtil.setFontProp.
		MGenUtil.setFontProp(this, MGenUtil.getFontsize(context, Float.parseFloat(fontsize+"")), bold, italic, underline);
	}
	
	
	/* Event */	
	private String eventOnFocusIn = "";
	private String eventOnFocusOut = "";
	private String eventOnChange = "";
	
	public void addProp_on_change(String event) {
		this.eventOnChange = event;
	}
	
	public void addProp_on_focusin(String event) {
		this.eventOnFocusIn = event;
	}
	
	public void addProp_on_focusout(String event) {
		this.eventOnFocusOut = event;
	}

	
	public void addProp_control_id(String control_id){
		try {
			id.control_id = MGenUtil.getAsInt(control_id);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void addProp_tag(String string) {
		id.tag = string;
		
	}
	
	@Override
	public boolean setrect (int left, int top, int right, int bottom) {
		position.x = left;
		position.y = top;
		// Edges are converted to size, e.g. (10, 20, 110, 70) gives width 100 and height 50.
		position.width = right - left;
		position.height = bottom - top;
		setrect();
		return true;
	}
	@Override
	public boolean move(int left, int top) {
		position.x = left;
		position.y = top;

		setrect();
		return true;
	}
	@Override
	public int getcontrolid() {
		
		return id.control_id;
	}


	@Override
	public void setfontbold(int fontbold) {
		// Stores the value first; only 0 and 1 change the typeface, and either one replaces any
		// typeface chosen by a font lookup.
		this.fontbold = new StringBuilder(String.valueOf(fontbold)).toString();
		if ( fontbold == 0 ) {
			super.setTypeface(Typeface.DEFAULT);
		} else if ( fontbold == 1 ) {
			super.setTypeface(Typeface.DEFAULT_BOLD);
		}
	}

	@Override
	public void setalpha(int alpha) {
		// Alpha, 0 to 255, is applied to the background drawable only, not to the text.
		Drawable back = getBackground();
    	back.setAlpha(alpha);
    	setBackgroundDrawable(back);
    	
		
	}

	@Override
	public void sethint(String hint) {
		// A null or empty hint leaves the current hint unchanged.
		if ( hint != null && !hint.equals("")) {
			setHint(hint);
		}
	}
	
	@Override
	public void sethintcolor(int red, int green, int blue) {
		// The hint colour is fully opaque because Color.rgb sets alpha to 255.
		int color = Color.rgb(red, green, blue);
		setHintTextColor(color);
	}
}
