/*
 * Implements a single-line Android edit field that is configured by string properties and scripted
 * through the MGNormalField interface. Layout code calls the addProp_* setters, which store raw
 * strings in Position, ID and the fields below, then calls setrect(). setrect() installs the focus
 * listener when focus scripts are set, builds the number pattern or mask list with setFormat(),
 * applies gravity and pushes layout params. The text watcher runs the change script on each edit.
 * For types "1" and "2" it then rewrites the text through changeMaskFormat() or
 * changeNumericFormat(). The type, numericformat, mask and pointlength properties must therefore
 * be set before setrect() for formatting to take effect.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.control.NeoEditText;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.activity.MGenViewerImpl;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.control.member.TypefFaceInfo;
import com.valsadex.mgen.jsinterface.MGNormalField;
import com.valsadex.mgen.util.MGenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Cmgtextfield extends NeoEditText implements MGNormalField {
	/**
	 * Built by setFormat() from mask, one entry per mask character, only for type "1" with
	 * numericformat "3"; it stays null until then, and the watcher then skips masking.
	 */
	public ArrayList<Character> al; // mask 문자 목록
	protected Context context;
	/**
	 * While false, settext() swaps in the typeface registered for the current language code before
	 * setting text.
	 */
	public boolean check_font = false;// 폰트설정 제어

	ID id;
	Position position;
	/**
	 * Set by setanimatedvisible(); when true, sethidden() fades the view for iDuration instead of
	 * switching visibility directly.
	 */
	private boolean bVisibleEffect = false;
	private int iDuration = 0;

	// property warehouse
	String vertalign = "1";
	String horzalign = "1";
	String datacolumn = "";
	/**
	 * Input codes as handled in addProp_type(): "1" digits, "2" signed decimal, "3" password; "0"
	 * or any other code leaves the input type unchanged.
	 */
	String type = "";
	String mask = "";
	/**
	 * "0" selects a grouped integer pattern and "3" the mask for type "1"; "1" and "2" select
	 * decimal patterns without or with grouping for type "2".
	 */
	String numericformat = "";
	/**
	 * Count of fraction digits; it feeds the type "2" pattern in setFormat() and the truncation in
	 * changeNumericFormat(), so it must parse as an int.
	 */
	String pointlength = "2";
	String fontbold = "0";
	/**
	 * Stays null until setFormat() builds a pattern, and the watcher skips numeric reformatting
	 * while it is null.
	 */
	DecimalFormat df = null;
	String hidden = "";
	boolean bAutosize = false;
	/**
	 * Kept so setborder() with a non-zero value can restore the image after the background was
	 * cleared.
	 */
	String mBackgroundimage = ""; // backgroundimage

	private String eventOnFocusIn = ""; //control의 focusin 이벤트 처리를 위한 변수
	private String eventOnFocusOut = ""; //control의 focusout 이벤트 처리를 위한 변수
	private String eventOnChange = ""; //control의 change 이벤트 처리를 위한 변수

	public Cmgtextfield(Context context) {
		super(context);
		this.context = context;
		setSingleLine(true);

		id = new ID();
		position = new Position();

		/*
		 * 입력값 변화처리
		 */
		addTextChangedListener(new TextWatcher() {

			/**
			 * mask가 되면서 setText를 할 때 다시 onTextChanged가 호출되는
			 * 무한루프빠짐 방지
			 */
			private boolean isChange = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This runs before the isChange check, so the change script also fires for the
				// watcher's own setText; a keystroke that gets reformatted calls it twice.
				try {
					((MGenViewerImpl)context).callJsFunction(eventOnChange);
				} catch(Exception e) {
					((MGenViewerImpl)context).alert(e.getMessage());
				}

				// Every setText below re-enters onTextChanged. The flag makes that nested call
				// skip formatting once and then clears itself.
				if (isChange) {
					isChange = false;
				} else if ((type.equals("1") || type.equals("2"))
						&& !numericformat.equals("") && numericformat != null) {
					// A lone point is left as typed and is not handed to the formatter.
					if (s.length() == 1 && s.charAt(0) == '.') {
						// skip point
					} else if (s.length() == 1 && s.charAt(0) == '-') {
						// A lone minus is rewritten as "-" with the cursor placed after it.
						isChange = true;
						setText("-");
						setSelection(1);
					} else if (s.length() > 0) {
						if (numericformat.equals("3")) {//mask
							if (!mask.equals("") && mask != null && al != null) {
								String maskedStr = changeMaskFormat(s
										.toString());
								isChange = true;
								setText(maskedStr);
								// setText resets the selection, so the cursor is moved back to the
								// end of the formatted text.
								setSelection(getText().length());
							}
						} else if (df != null) {
							//change numeric format
							String newStr = changeNumericFormat(s.toString());
							// Example: with df "#,###", typing "1234" is rewritten as "1,234".
							isChange = true;
							setText(newStr);
							setSelection(getText().length());
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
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

	public void addProp_width(String sWidth) {
		position.setWidth(sWidth);
	}

	public void addProp_height(String sHeight) {
		position.setHeight(sHeight);
	}

	public void addProp_description(String description) {
		id.description = description;
	}

	public void addProp_backgroundcolor(String backgroundcolor) {
		// "FFFFFFFF" is treated as a no-op and leaves the existing background drawable in place.
		if (!backgroundcolor.equals("FFFFFFFF"))
			setBackgroundColor(MGenUtil.getArgbColor(backgroundcolor));
	}

	public void addProp_foregroundcolor(String foregroundcolor) {
		setTextColor(MGenUtil.getArgbColor(foregroundcolor));
	}

	public void addProp_backgroundimage(String backgroundimage) {
		mBackgroundimage = backgroundimage;
		if (backgroundimage.trim().length() > 0)
			setbackgroudimage(backgroundimage);
	}

	public void addProp_fontsize(String fontsize) {
		// The size is scaled to 90% and truncated, so "15" gives (int) 13.5 = 13 dip; non-numeric
		// input throws NumberFormatException.
		setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) ((Integer.parseInt(fontsize)) * 0.9f));
	}

	public void addProp_name(String name) {
		id.name = name;
	}

	public void addProp_maxlength(String maxlength) {
		setMaxLength(Integer.parseInt(maxlength));
	}

	public void addProp_enable(String enable) {
		try {
			setenable(MGenUtil.getAsBool(enable));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_hidden(String hidden) {
		this.hidden = hidden;
		try {
			sethidden(MGenUtil.getAsBool(hidden));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_type(String type) {
		this.type = type;
		// The password branch resets the typeface to null, which selects the default typeface.
		if (!type.equals("0")) {
			if (type.equals("1")) {
				setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (type.equals("2")) {
				setInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_SIGNED
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			} else if (type.equals("3")) {
				setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				super.setTypeface(null);
			}
		}
	}

	public void addProp_text(String text) {
		setText(text);
	}

	public void addProp_vertalign(String vertalign) {
		this.vertalign = vertalign;
	}

	public void addProp_horzalign(String horzalign) {
		this.horzalign = horzalign;
	}

	public void addProp_datacolumn(String datacolumn) {
		this.datacolumn = datacolumn;
	}

	public void addProp_mask(String mask) {
		this.mask = mask;
	}

	public void addProp_pointlength(String pointlength) {
		this.pointlength = pointlength;
	}

	public void addProp_numericformat(String numericformat) {
		this.numericformat = numericformat;
	}

	public void addProp_fontbold(String fontbold) {
		this.fontbold = fontbold;
		// Only 0 and 1 change the typeface, and a non-numeric string throws here.
		setfontbold(Integer.parseInt(fontbold));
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
		// Example: y 10 with height 30 gives a bottom of 40.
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
		// The order is left, top, right, bottom.
		int[] values = { getleft(), gettop(), getright(), getbottom() };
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
	public int gethorzalign() {
		// This throws NumberFormatException if the stored property is not numeric.
		return Integer.parseInt(horzalign);
	}

	@Override
	public int getvertalign() {
		return Integer.parseInt(vertalign);
	}

	@Override
	public void sethidden(boolean bool) {
		// With the effect on, showing always fades in, while hiding fades out only from the
		// VISIBLE state. Without it, the view toggles between GONE and VISIBLE.
		if(bVisibleEffect) {
			if(!bool) {
				startAnimation(AnimationHelper.fadeInAnimation(this, iDuration));
			} else {
				if(getVisibility() == View.VISIBLE) {
					startAnimation(AnimationHelper.fadeOutAnimation(this, iDuration));
				}
			}
		} else {
			if(bool) {
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public boolean gethidden() {
		// Both INVISIBLE and GONE count as hidden.
		return getVisibility() != View.VISIBLE;
	}

	@Override
	public boolean setrectex(int nX, int nY, int nWidth, int nHeight) {
		// Each position setter updates Position and then calls setrect(), which rebuilds the
		// layout params.
		position.setPosition(nX, nY, nWidth, nHeight);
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
	public boolean setsize(int nWidth, int nHeight) {
		position.width = nWidth;
		position.height = nHeight;
		setrect();
		return true;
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
	public void setanimatedvisible(boolean bVisible, int durationsecond) {
		bVisibleEffect = bVisible;
		iDuration = durationsecond;
	}

	@Override
	public void setfontsize(String strFontName, int nFontSize,
			boolean bFontBold, boolean bFontItalic, boolean bFontUnderline) {
		// The int size goes through a string to a float before MGenUtil converts it.
		MGenUtil.setFontProp(this, MGenUtil.getFontsize(context, Float.parseFloat(nFontSize + "")), bFontBold, bFontItalic, bFontUnderline);
	}

	@Override
	public void setforecolor(String scolor) {
		setTextColor(MGenUtil.getColorInt(scolor));

	}

	@Override
	public void setbackcolor(int nRValue, int nGValue, int nBValue, float alpha) {
		// The alpha is truncated to int and is expected in 0–255; 127.9f becomes 127.
		setBackgroundColor(Color.argb((int) alpha, nRValue, nGValue, nBValue));

	}

	@Override
	public void settext(String strText) {
		// Only the typeface is applied; when several registered entries match the language, the
		// last one wins.
		if (check_font == false) {
			if (!type.equals("2")) {
				String country = MGen.getLang_cd();// 국가코드

				if (!(country.equals(""))) {
					List<TypefFaceInfo> info = new ArrayList<TypefFaceInfo>(); // 폰트
																				// 임시
																				// 정보
																				// 저장
																				// 가변
																				// 벡터
					Typeface font_type = null;
					TypefFaceInfo typfFaceInfo = null;
					int font_size = 16; // 정상적으로 설정안될 경우
										// 임의의 사이즈값

					info = MGen.getAppFontInfo(); // 등록된 폰트 정보 가져옴

					for (int i = 0; i < info.size(); i++) {

						typfFaceInfo = new TypefFaceInfo();
						typfFaceInfo = (TypefFaceInfo) info.get(i);

						if (typfFaceInfo.getContry_code().equals(country)) {
							font_type = typfFaceInfo.getFontTypeface();
							font_size = typfFaceInfo.getFont_size();
						}
					}

					// A null typeface, used when no entry matches, falls back to the default.
					super.setTypeface(font_type);
				}
			}
		}
		// This still goes through the text watcher, so formatting and the change script apply.
		super.setText(strText);
	}

	@Override
	public String gettext() {
		String returnText = null;
		try {
			String inputStr;
			// Text that MGenUtil considers null is returned as ""; if an exception occurs, the
			// method returns null.
			if (MGenUtil.isNull(super.getText().toString())) {
				inputStr = "";
			} else {
				inputStr = super.getText().toString();
			}
			returnText = inputStr;
		} catch (Exception e) {
			returnText = null;
		}
		return returnText;
	}

	@Override
	public int getmaxlength() {
		return super.getMaxLength();
	}

	@Override
	public void setmaxlength(int iMaxLength) {
		super.setMaxLength(iMaxLength);
	}

	@Override
	public void setenable(boolean bEnable) {
		setEnabled(bEnable);
	}

	@Override
	public boolean getenable() {
		// Reports enabled if isEnabled() throws.
		boolean returnRet = true;
		try {
			returnRet = isEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnRet;
	}

	@Override
	public int gettype() {
		// Throws NumberFormatException while type is still "", before addProp_type() or settype()
		// has run.
		return Integer.parseInt(type);
	}

	@Override
	public void settype(int type) {
		// The code is stored as a string so the watcher and setFormat() compare it the same way as
		// property-set types.
		this.type = Integer.toString(type);
		String types = this.type;
		if (!types.equals("0")) {
			if (types.equals("1")) {
				setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (types.equals("2")) {
				setInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_SIGNED
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			} else if (types.equals("3")) {
				setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				super.setTypeface(null);
			}
		}
	}

	@Override
	public Object getInterface() {
		return this;
	}

	@Override
	public void setvisible(boolean tf) {
		if (tf) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void setborder(int bBorder) {
		// 0 removes the background; any other value reapplies the stored image, which does nothing
		// if that image is blank.
		if (bBorder == 0)
			setBackgroundResource(0);
		else
			addProp_backgroundimage(mBackgroundimage);
	}

	@Override
	public void setbordercolor(int iRed, int iGreen, int iBlue) {
		// Background 효과라 수정될 필요가 없음, invalidate만 호출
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
		requestFocus();
		// inputMethodManager comes from the superclass; focus is requested first so the keyboard
		// attaches to this view.
		inputMethodManager.showSoftInput(this, 0);
	}

	@Override
	public void hidekeyboard() {
		inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	@Override
	public void setfontname(String fontname) {
		// The fontname is matched against each entry's country code. A match applies that entry's
		// typeface and dip size; without a match the typeface becomes null and the size 16 dip.
		if (!fontname.equals("")) {

			if (!type.equals("2")) {

				List<TypefFaceInfo> info = new ArrayList<TypefFaceInfo>(); // 폰트
																			// 임시
																			// 정보
																			// 저장
																			// 가변
																			// 벡터
				Typeface font_type = null;
				TypefFaceInfo typfFaceInfo = null;
				int font_size = 16; // 정상적으로 설정안될 경우
									// 임의의 사이즈값

				info = MGen.getAppFontInfo(); // 등록된 폰트 정보 가져옴

				for (int i = 0; i < info.size(); i++) {

					typfFaceInfo = new TypefFaceInfo();
					typfFaceInfo = (TypefFaceInfo) info.get(i);

					if (typfFaceInfo.getContry_code().equals(fontname)) {
						font_type = typfFaceInfo.getFontTypeface();
						font_size = typfFaceInfo.getFont_size();

					}
				}
				super.setTypeface(font_type);
				super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
			}
		}

		// Re-setting the current text re-renders it and runs the watcher again, including the
		// change script.
		String text = gettext();
		super.setText(text);
	}

	@Override
	public void setfonttext(String fontname, String fontText) {
		// Unlike setfontname(), this applies the lookup for every type, including "2", before
		// showing fontText.
		if (!fontname.equals("")) {

			List<TypefFaceInfo> info = new ArrayList<TypefFaceInfo>(); // 폰트
																		// 임시
																		// 정보
																		// 저장
																		// 가변
																		// 벡터
			Typeface font_type = null;
			TypefFaceInfo typfFaceInfo = null;
			int font_size = 16; // 정상적으로 설정안될 경우
								// 임의의 사이즈값

			info = MGen.getAppFontInfo(); // 등록된 폰트 정보 가져옴

			for (int i = 0; i < info.size(); i++) {

				typfFaceInfo = new TypefFaceInfo();
				typfFaceInfo = (TypefFaceInfo) info.get(i);

				if (typfFaceInfo.getContry_code().equals(fontname)) {
					font_type = typfFaceInfo.getFontTypeface();
					font_size = typfFaceInfo.getFont_size();

				}
			}
			super.setTypeface(font_type);
			super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
		}

		super.setText(fontText);
	}

	@Override
	public void setLineText(int line) {
		int startIdx = 0;
		Paint paint = super.getPaint();
		String text = gettext();
		if(!text.equals("")) {
			// breakText counts the characters that fit in the stored width, or in the measured
			// view width when the stored width is WRAP_CONTENT. The text is split into at most
			// `line` lines joined by "\n". When text remains, the last kept line loses its final
			// two characters to "...".
			float width = getwidth() < 0 ? getWidth() : getwidth();
			int endIdx = paint.breakText(text, true, width, null);
			String tmpText = text.substring(startIdx,endIdx);
			int lines = 0;
			for(int i=0, leng=line; i<leng; i++){
				text = text.substring(endIdx);
				if(text.length()==0) {
					break;
				} else if(++lines == line ){
					tmpText = tmpText.substring(0, Math.max(0, tmpText.length()-2))+"...";
					break;
				} else {
					endIdx = paint.breakText(text, true, width, null);
					tmpText += "\n"+text.substring(0,endIdx);
				}
			}

			// setText runs the watcher, so numeric or mask formatting may reshape the wrapped
			// text.
			setText(tmpText);
		}
	}

	@Override
	public void setvertalign(int vertalign) {
		try {
			this.vertalign = Integer.toString(vertalign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both alignments are reapplied together because the gravity combines them.
		setGravity();
	}

	@Override
	public void sethorzalign(int horzalign) {
		try {
			this.horzalign = Integer.toString(horzalign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setGravity();
	}

	private void setGravity() {
		// Any failure from the MGenUtil lookups is swallowed and the gravity stays as it was.
		try {
			super.setGravity(MGenUtil.getAsValign(vertalign)
					| MGenUtil.getAsHalign(horzalign));
		} catch (Exception e) {
		}
	}

	@Override
	public void setbackgroudimage(String imagepath) {
		setBackgroundDrawable(MGenUtil.getResourceDrawable(context, imagepath,
				null));
	}

	public void addProp_on_change(String event) {
		// The change script is read on each edit, but the focus scripts must be set before
		// setrect() for the listener to be installed.
		this.eventOnChange = event;
	}

	public void addProp_on_focusin(String event) {
		this.eventOnFocusIn = event;
	}

	public void addProp_on_focusout(String event) {
		this.eventOnFocusOut = event;
	}

	public void addProp_control_id(String controlId) {
		try {
			id.control_id = MGenUtil.getAsInt(controlId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_tag(String tag) {
		id.tag = tag;
	}

	public void addProp_autosize(String size) {
		// Only "1" enables autosize, and no setter turns it off again.
		if(size.equals("1")) bAutosize = true;
	}

	@Override
	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
		position.x = nLeft;
		position.y = nTop;
		// Example: left 10, top 20, right 110, bottom 60 gives width 100 and height 40.
		position.width = nRight - nLeft;
		position.height = nBottom - nTop;
		setrect();

		return true;
	}

	public String getnumbertext() {
		if (type.equals("1") || type.equals("2")) {
			// Commas and the won sign are stripped before parsing, so "1,234.5" gives "1234.5" and
			// "1234" gives "1234.0". Empty text throws NumberFormatException.
			return Double.parseDouble(numberReplaceAll(gettext())) + "";
		}
		return "";
	}

	public void setrect() {
		// Focus 이벤트가 실제적으로 들어가는 경우에만 리스너를 설정하도록 제한함.
		if(eventOnFocusOut.length() > 0 || eventOnFocusIn.length() > 0) {
			setOnFocusChangeListener(new OnFocusChangeListener() {
				String event = "";
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus) {
						event = Cmgtextfield.this.eventOnFocusOut;
					} else {
						event= Cmgtextfield.this.eventOnFocusIn;
					}
					
					if(event.length() > 0) {
						((MGenBaseActivity)context).callJsFunction(event);
					}

				}
			});
		}
		// The format runs before layout so df or al exist before the user types.
		setFormat();
		setGravity();

		// Position keeps WRAP_CONTENT (-2) as its width, so getwidth() returns it and
		// setLineText() falls back to the measured width.
		if(bAutosize) position.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		// ContentValues serves as the key/value bag that MGenUtil.getRLParams() reads.
		ContentValues cv = new ContentValues();
		cv.put("x", position.x);
		cv.put("y", position.y);
		cv.put("width", position.width);
		cv.put("height", position.height);
		setLayoutParams(MGenUtil.getRLParams(context, cv));
	}

	/**
	 * numeric format 형식에 맞게 변경한다.
	 */
	public String changeNumericFormat(String s) {
		String newStr = null;
		// Example with pointlength "2" and df "#,###.##": "1234.567" truncates to "56" and formats
		// as "1,234.56". "12." splits to one part and stays "12." so the user can keep typing the
		// fraction.
		if (s.contains(".")) {
			int pointLen = -1;
			// -1 means no truncation when pointlength is blank.
			if (!pointlength.equals("") && pointlength != null)
				pointLen = Integer.parseInt(pointlength);
			String[] numbers = s.split("\\.");
			if (numbers.length == 1) {
				// ex. 123.
				newStr = numbers[0] + ".";
			} else {
				if (pointLen != -1 && numbers[1].length() > pointLen)
					numbers[1] = numbers[1].substring(0, pointLen);
				// Typed fraction digits, zeros included, are kept up to the pattern's limit.
				DecimalFormat fractionDf = (DecimalFormat) df.clone();
				fractionDf.setMinimumFractionDigits(Math.min(numbers[1].length(),
						fractionDf.getMaximumFractionDigits()));
				newStr = fractionDf.format(Double.parseDouble(numberReplaceAll(numbers[0]) + "."
						+ numbers[1]));
			}
		} else
			newStr = df.format(Double.parseDouble(numberReplaceAll(s)));
		return newStr;
	}

	/**
	 * mask format 형식에 맞게 변경한다.
	 */
	public String changeMaskFormat(String s) {
		String retStr = "";
		// i walks the mask and j the input. A '#' slot takes one digit. A literal slot is inserted
		// when the input character is a digit, without advancing j, or is replaced by a non-digit
		// input character. Example: mask "###-####" turns "1234" into "123-4", and "123-4" stays
		// "123-4". The output is never longer than the mask.
		for (int i = 0, j = 0; i < al.size(); i++) {
			if (s.length() <= j)
				break;
			char c = s.charAt(j);
			if (al.get(i).toString().equals("#")) {
				if (c == '0' || c == '1' || c == '2' || c == '3' || c == '4'
						|| c == '5' || c == '6' || c == '7' || c == '8'
						|| c == '9') {
					retStr += c;
					j++;
				} else {
					// number mask인데 일반문자가 들어오면 그냥 종료한다.
					break;
				}
			} else if (c == '0' || c == '1' || c == '2' || c == '3' || c == '4'
					|| c == '5' || c == '6' || c == '7' || c == '8' || c == '9') {
				retStr += al.get(i);
			} else {
				retStr += c;
				j++;
			}
		}
		return retStr;
	}

	/**
	 * , ￦ 값을 없애 버린다.
	 */
	public String numberReplaceAll(String number) {
		// Removes grouping commas and the fullwidth won sign (U+FFE6) so Double.parseDouble()
		// accepts the text.
		String result = number.replaceAll(",", "");
		result = result.replaceAll("\uffe6", "");
		return result;
	}

	/**
	 * 필드타입별로 어떤 형식으로 쓸지 설정한다.
	 */
	public void setFormat(){
		if(!numericformat.equals("") && numericformat != null) {
			// Combinations not listed leave df and al as an earlier call set them.
			if (type.equals("1")) {
				if(numericformat.equals("0")){
					//no decimal
					df = new DecimalFormat("#,###");
				} else if(numericformat.equals("3") && !mask.equals("") && mask != null){
					//mask
					al = new ArrayList<Character>();
					for (int i = 0, leng=mask.length(); i < leng; i++) {
						al.add(mask.charAt(i));
					}
				}
			} else if (type.equals("2")) {
				String decimalStr = "";
				// Example: pointlength "2" gives "##", so the patterns are "####.##" or
				// "#,###.##".
				for (int i = 0; i < Integer.parseInt(pointlength); i++)
					decimalStr += "#";
				if(numericformat.equals("1")){
					//no mark
					df = new DecimalFormat("####." + decimalStr);
				} else if(numericformat.equals("2")){
					//use mark
					df = new DecimalFormat("#,###." + decimalStr);
				}
			}
		}
	}

	@Override
	public int getcontrolid() {

		return id.control_id;
	}

	@Override
	public void setfontbold(int fontbold) {
		// Values other than 0 and 1 leave the typeface unchanged.
		if (fontbold == 0) {
			super.setTypeface(Typeface.DEFAULT);
		} else if (fontbold == 1) {
			super.setTypeface(Typeface.DEFAULT_BOLD);
		}
	}

	@Override
	public void setalpha(int alpha) {
		Drawable back = getBackground();
		// Without a background, as after setborder(0), nothing changes.
		if (back != null) {
			// Drawable alpha runs from 0 to 255.
			back.setAlpha(alpha);
			setBackgroundDrawable(back);
		}
	}

	@Override
	public void sethint(String text) {
		// A null or empty hint keeps the current hint.
		if(text != null && !text.equals(""))
			setHint(text);
	}

	@Override
	public void sethintcolor(int red, int green, int blue) {
		// Color.rgb() makes the hint color fully opaque.
		int color = Color.rgb(red,green,blue);
		setHintTextColor(color);
	}
}
