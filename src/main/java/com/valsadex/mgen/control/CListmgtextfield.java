/*
 * A text field for one list row that fills itself from a bound data column and passes its row
 * index to script handlers for clicks and text changes. setData acts only after addProp_datacolumn
 * has set a column, and picks the typeface and size from the app font list for the current
 * language code. The change listener reformats numeric or masked input and uses a flag so that its
 * own edits are not reformatted again.
 */
package com.valsadex.mgen.control;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;

import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenViewerImpl;
import com.valsadex.mgen.control.member.MGenProperty;
import com.valsadex.mgen.control.member.TypefFaceInfo;
import com.valsadex.mgen.jsinterface.ListControlInterface;
import com.valsadex.mgen.jsinterface.MGListView;
import com.valsadex.mgen.util.MGenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CListmgtextfield extends Cmgtextfield implements ListControlInterface{
	MGenProperty xproperty;
	public Map<String, Object> Propertys= new HashMap<String, Object>();
	public int rowIndex = 0;
	/**
	 * Set in the constructor when the inherited id's description is "1"; then setData always uses
	 * the serif default and skips the language font lookup.
	 */
	public boolean check_font =false;
	private String dataColumn = null; 
	private MGListView listview = null;
	private Typeface defalutTypeface;
	
	public CListmgtextfield(Context context, Integer rowIndex) {
		super(context);
		this.rowIndex =rowIndex;
		this.setFocusable(false);
		defalutTypeface = Typeface.SERIF;
		this.setTypeface(defalutTypeface);
		if(this.id.description !=null &&this.id.description.equals("1")){
			check_font =true;
		}
	}
	
	/**
	 * Does nothing until a data column has been set. The size stays at 10 dip unless a font entry
	 * for the language matches, and an empty language code gives the serif default at 10 dip.
	 */
	public void setData(String a_str_text) {
		if(dataColumn != null) {
			try {
				int fontsize = 10;
				if(!check_font){
					String lang_cd = MGen.getLang_cd();
					if(!lang_cd.equals("")){
						List<TypefFaceInfo> appFontList = new ArrayList<TypefFaceInfo>();
						Typeface  typefc =defalutTypeface;
						appFontList = MGen.getAppFontInfo();
						// the last entry matching the language code wins
						for(int i =0; i < appFontList.size();i++){
							TypefFaceInfo finList = new TypefFaceInfo();
							finList = appFontList.get(i);
							if(finList.getContry_code().equals(lang_cd)){
								typefc = finList.getFontTypeface();
								fontsize = finList.getFont_size();
							}
						}
						super.setTypeface(typefc);
							
					}else{
						super.setTypeface(defalutTypeface);
					}
				}else{
					super.setTypeface(defalutTypeface);
				}
				super.setText(a_str_text);
				super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// wraps the text to the view width, cutting with "..." after lineNum lines
	public void setLineText(int lineNum) {
		Paint paint = super.getPaint();
		String label = gettext();
		if (!label.equals("")) {
			int i = 0, count = 0, lines = 0;
			// breakText counts how many leading characters fit in the view width, so count marks
			// the end of the first line.
			count = paint.breakText(label, true, getwidth(), null);
			String temp = label.substring(i, count), temp2 = temp;
			// Each pass removes the consumed line. For lineNum 2 and text that fills three lines,
			// pass one appends line two, and pass two finds a third line, reaches lines == 2 and
			// replaces the last two characters of the kept text with "...". Text that fits exactly
			// gets no ellipsis, and lineNum 0 shows only the first line.
			for (i = 0; i < lineNum; i++) {
				label = label.substring(count);
				if (label.length() == 0) {
					break;
				}
				++lines;
				if (lines == lineNum) {
					temp = temp.substring(0, temp.length() - 2);
					temp += "...";
					break;
				}
				count = paint.breakText(label, true, getwidth(), null);
				temp2 = label.substring(0, count);
				temp += "\n" + temp2;
			}
			setText(temp);
		}
	}
	
	public void setRowIndex(int aRowIndex) {
		this.rowIndex = aRowIndex;
	}

	public String getDataColumn() {
		return dataColumn;
	}

	public void addProp_on_click(final String on_click_function) {
		this.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				final MGenViewerImpl xact = (MGenViewerImpl)context;
				try {
					// The middle argument is always 0 here, and any exception from the script call
					// is shown as an alert instead of propagating.
					xact.callJsFunction(on_click_function, 0, rowIndex);
				} catch(Exception ex) {
					xact.alert(ex.getMessage());
				}
			}
		});
	}

	public void addProp_on_change(final String event) {
		addTextChangedListener(new TextWatcher(){
			private boolean isChange = false;
			// The script handler runs on every change before the flag is checked, including the
			// change caused by the reformatting below.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try{
					((MGenViewerImpl)context).callJsFunction(event, rowIndex);
				}catch(Exception e){
					((MGenViewerImpl)context).alert(e.getMessage());
				}
				// skip the change made by the reformatting below
				if (isChange) { isChange = false; return; }

				// Only field types "1" and "2" with a non-empty numeric format are reformatted,
				// and a lone "." is left alone so a decimal can be typed.
				if (!(type.equals("1") || type.equals("2"))) return;
				if (numericformat.equals("") || numericformat == null) return;
				if (s.length() == 1 && s.charAt(0) == '.') return;
				// A lone "-" is written back with the cursor after it, and the flag makes the
				// nested change call return early.
				if (s.length() == 1 && s.charAt(0) == '-') {
					isChange = true;
					setText("-");
					setSelection(1);
				} else if (s.length() > 0){
					String changed = null;
					// Format "3" applies the mask and needs a non-empty mask; other formats use
					// the inherited number formatter only when it exists. Either way the cursor
					// moves to the end.
					if (numericformat.equals("3")){
						if (mask.equals("") || mask == null) return;
						changed = changeMaskFormat(s.toString());
						isChange = true;
						setText(changed);
						setSelection(getText().length());
					} else if (df != null){
						changed = changeNumericFormat(s.toString());
						isChange = true;
						setText(changed);
						setSelection(changed.length());
					}
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	public void addProp_datacolumn(String datacolumn) {
		dataColumn = datacolumn;
	}

	@Override
	public void controlhidden(boolean a_hidden) {
		sethidden(a_hidden);
	}
	
	public void controlsety(int y) {
		sety(y);
	}
	
	public void controlsetheight(int y) {
		setheight(y);
	}
	public void controlsetbackground(String background) {
		// A blank or whitespace-only name leaves the current background unchanged.
		if (background.trim().length() > 0)
			this.setBackgroundDrawable(MGenUtil.getResourceDrawable(context, background, null));

	}
	@Override
	public void savePropertys(String readXml) {
		Propertys.put("hidden", this.hidden);
	}
	@Override
	public Map<String, Object> getPropertys() {
		return Propertys;
	}

	@Override
	public void doInitialization() {
		this.setText("");
	}

	// 글자색
	@Override
	public void controlsetforegroundcolor(String setforecolor) {
		setforecolor(setforecolor);
	}

	//font
	@Override
	public void controlsetfontbold(int setfontbold) {
		setfontbold(setfontbold);
	}

	// 현재 컨트롤이 속한 리스트뷰 컨트롤 정보 설정
	@Override
	public void setListViewControl(MGListView aListView) {
		this.listview = aListView;
	}

}
