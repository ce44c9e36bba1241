/*
 * Shows a combo box whose rows live in lstComboData as maps keyed "combocode" and "combodata".
 * Rows come from addstring/insertstring or from comborow elements in parseChildNode. The inner
 * SpinnerAdapter reads that list and the font, color and alignment fields directly, so every
 * change is followed by notifyDataSetChanged. Geometry setters update position and then call
 * setrect(), which rebuilds the layout params and applies the stored selectedindex when nothing is
 * selected. Item changes are forwarded to a script function through the hosting MGenBaseActivity.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.control.NeoComboBox;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGComboBox;
import com.valsadex.mgen.util.MGenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * combobox
 *
 */
public class Cmgcombo extends NeoComboBox implements MGComboBox{
	String datasource		= "";					//datasource
	String datacolumn		= "";					//datacolumn
	
	/**
	 * Together with the three font flags below, fontsize is passed to MGenUtil.setFontProp each
	 * time getView renders the closed box.
	 */
	int fontsize			= 15;					//fontsize
	String fontname			= "";					//fontname
	boolean bFontBold		= false;				//fontbold
	boolean bFontItalic		= false;				//fontitalic
	boolean bFontUnderline	= false;				//fontunderline
	int forecolor			= Color.BLACK;			//forecolor
	int backcolor			= Color.WHITE;			//backcolor
	/**
	 * The alignments are kept as numeric strings, parsed by gethorzalign/getvertalign and by the
	 * getAsValign/getAsHalign calls in getView.
	 */
	String vertAlign		= "1";					//vertalign
	String horzAlign		= "0";					//horzalign
	/**
	 * The closed-box text is bold only when this string equals "1". getView applies this typeface
	 * after setFontProp has run.
	 */
	String fontbold			= "0";					//fontbold
	/**
	 * This is the selection wanted by the layout, not the live one. setrect, addstring and
	 * parseChildNode apply it again once rows exist.
	 */
	int selectedindex		= 0;					//selectedindex
	/**
	 * Counts onItemSelected callbacks so that the first one is not forwarded to the script event.
	 * The field is never reset.
	 */
	int count				= 0;
	
	/**
	 * Set by setanimatedvisible. When the flag is true, sethidden fades the view instead of
	 * switching its visibility directly.
	 */
	private boolean bVisibleEffect = false;
	private int iDuration = 0;	
	String defaulText = "";
	
	ID id = new ID();
	Position position = new Position();
	
	List<Map<String, String>> lstComboData = new ArrayList<Map<String, String>>();
	/**
	 * The adapter reads lstComboData directly, so any change to the list must be followed by
	 * notifyDataSetChanged on it.
	 */
	SpinnerAdapter	adapter;
	/**
	 * Constructor
	 * @param context
	 */
	public Cmgcombo(Context context) {
		super(context);
		// The adapter is built here because several setters call adapter.notifyDataSetChanged and
		// need it to exist.
		setAdapter();
	}
	
	/**
	 * Set X
	 * @param x
	 */
	public void addProp_x(String x){
		position.setX(x);;
	}
	
	public void addProp_y(String y){
		position.setY(y);
	}
	
	public void addProp_width(String sWidth){
		position.setWidth(sWidth);
	}
	
	public void addProp_height(String sHeight){
		position.setHeight(sHeight);
	}

	
	public void addProp_description(String description){
		id.description = description;
	}
	
	public void addProp_backgroundimage(String backgroundimage){
		setbackgroundimage(backgroundimage);
	}
	
	public void addProp_datasource(String datasource) {
		this.datasource = datasource; 
	}
	
	public void addProp_datacolumn(String datacolumn) {
		this.datacolumn = datacolumn;
	}
	
	public void addProp_fontbold(String fontbold) {
		this.fontbold = fontbold;
		// Integer.parseInt throws NumberFormatException on non-numeric text, and that exception is
		// not caught here.
		setfontbold(Integer.parseInt(fontbold));
	}
	
	public void addProp_fontsize(String fontsize) {
		
	}
	
	public void addProp_name(String name) {
		id.name = name;
	}
	public void addProp_enable(String enable){
		try{
			setenable(MGenUtil.getAsBool(enable));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addProp_hidden(String hidden){
		try{
			sethidden(MGenUtil.getAsBool(hidden));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addProp_selectedindex(String selectedindex) {
		try{
			// If the conversion throws, selectedindex keeps its previous value, 0 by default.
			this.selectedindex = MGenUtil.getAsInt(selectedindex);
		}
		catch (Exception e) {
			e.printStackTrace();
		};
	}
	
	/**
	 * Applies the current position as layout params and restores the selection
	 */
	public void setrect() {
		ContentValues cv = new ContentValues();
		// The box is placed from a ContentValues holding x, y, width and height taken from
		// position.
		cv.put("x", position.x);
		cv.put("y", position.y);
		cv.put("width", position.width);
		cv.put("height", position.height);
		
		setLayoutParams(MGenUtil.getRLParams(context, cv));
		// The stored selectedindex property is applied only when nothing is selected yet, so a
		// rect change keeps the current selection.
		if(getSelectedItemPosition() < 0)
			setselectedindex(selectedindex);
	}

	@Override
	public int getobjectkind() {
		return 1;
	}

	@Override
	public String getname() {
		return this.id.name;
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
		// Bottom and right are derived from origin plus size, for example y 20 and height 40 give
		// a bottom of 60.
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
		// The order is left, top, right, bottom, the same order setrect(int,int,int,int) takes.
		int[] values = new int[4];
		values[0] = getleft();
		values[1] = gettop();
		values[2] = getright();
		values[3] = getbottom();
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
		return this.id.description;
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
		if(bVisibleEffect){
			// Showing always starts a fade-in. Hiding fades out only when the view is currently
			// VISIBLE, so an already hidden box is not animated.
			if(!hidden){				
				startAnimation(AnimationHelper.fadeInAnimation(this, iDuration));
			}else{
				if(getVisibility() == View.VISIBLE){
					startAnimation(AnimationHelper.fadeOutAnimation(this, iDuration));	
				}
			}
		}else{
			// GONE also frees the box's layout space. gethidden treats any state other than
			// VISIBLE as hidden.
			if(hidden)
				this.setVisibility(View.GONE);
			else
				this.setVisibility(View.VISIBLE);			
		}
	}

	@Override
	public boolean gethidden() {
		return getVisibility() != View.VISIBLE;
	}

	@Override
	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
		// Corner values are turned into a size, for example (10, 20, 110, 70) gives x 10, y 20,
		// width 100, height 50.
		position.setPosition(nLeft, nTop, nRight - nLeft, nBottom - nTop);			
		setrect();
		return true;
	}

	@Override
	public boolean setrectex(int nX, int nY, int nWidth, int nHeight) {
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
		return false;
	}

	@Override
	public boolean setx(int nX) {
		position.x = nX;
		setrect();
		return true;
	}

	@Override
	public boolean sety(int nY) {
		position.y=nY;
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
		this.bVisibleEffect = bVisible;
		// The duration is passed unchanged to the AnimationHelper fade calls.
		this.iDuration = durationsecond;		
	}

	@Override
	public void setfontsize(String strFontName, int nFontSize, boolean bFontBold, boolean bFontItalic,
			boolean bFontUnderline) {
		this.fontname = strFontName;
		try{
			this.fontsize = nFontSize;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.bFontBold = bFontBold;
		this.bFontItalic = bFontItalic;
		this.bFontUnderline = bFontUnderline;
		adapter.notifyDataSetChanged();
		
	}

	@Override
	public void setforecolor(String scolor) {
		forecolor = MGenUtil.getColorInt(scolor);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setbackcolor(int nRValue, int nGValue, int nBValue, float nAlpha) {
		// nAlpha is expected in 0..1 and is scaled to 0..255. For example, 0.5 gives (int)127.5 =
		// 127.
		setBackgroundColor(Color.argb((int)(255 * nAlpha), nRValue, nGValue, nBValue));
	}

	@Override
	public String gettext() {
		return getselectedcomment();
	}

	@Override
	public void setenable(boolean bEnable) {
		setEnabled(bEnable);
	}

	@Override
	public boolean getenable() {
		return isEnabled();
	}

	@Override
	public int getcontrolkind() {
		return 9;
	}

	@Override
	public void setbackgroundimage(String imagepath) {
		// Only the bare file name is used as a drawable resource name, for example
		// "img/bg.main.png" becomes "bg", cut at the first dot.
		if(imagepath.contains("/"))
			imagepath = imagepath.substring(imagepath.lastIndexOf("/") + 1);
		
		if(imagepath.contains("."))
			imagepath = imagepath.substring(0, imagepath.indexOf("."));
		
		int resid = getResources().getIdentifier(imagepath, "drawable", context.getPackageName());
		// getIdentifier returns 0 when no drawable has that name, and in that case the background
		// is left unchanged.
		if(resid != 0)
			setBackgroundResource(resid);

	}

	@Override
	public int addstring(String value, String code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("combocode", code);
		map.put("combodata", value);
		lstComboData.add(map);
		adapter.notifyDataSetChanged();
		// Reapplying the stored selectedindex after each add lets the wanted row become selected
		// as soon as it exists. The return value is the index of the new row.
		setSelection(selectedindex);
		return lstComboData.size()-1;
	}

	@Override
	public void removeall() {
		lstComboData.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public String getselectedcode() {
		int pos = getSelectedItemPosition();
		// An empty string is returned when nothing is selected or the position is outside the
		// list.
		return lstComboData == null || pos < 0 || pos >= lstComboData.size() ? "" : lstComboData.get(pos).get("combocode");
	}

	@Override
	public String getselectedcomment() {
		int pos = getSelectedItemPosition();
		return lstComboData == null || pos < 0 || pos >= lstComboData.size() ? "" : lstComboData.get(pos).get("combodata");
	}

	@Override
	public int getselectedindex() {
		return getSelectedItemPosition();
	}

	@Override
	public int getcount() {
		return lstComboData == null ? 0 : lstComboData.size();
	}

	@Override
	public String getitemdata(int index) {
		// An index at or beyond the list size gives an empty string. Negative indexes reach
		// List.get, which throws.
		return lstComboData.size() > index ? lstComboData.get(index).get("combocode").trim() : "";
	}

	@Override
	public String getitemtext(int index) {
		return lstComboData.size() > index ? lstComboData.get(index).get("combodata").trim() : "";
	}

	@Override
	public void insertstring(int in, String data, String code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("combocode", code);
		map.put("combodata", data);
		// The rows from in on move down by one. An in outside 0..size throws.
		lstComboData.add(in, map);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void deletestring(int index) {
		// List.remove throws for an index outside 0..size-1.
		lstComboData.remove(index);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setselectedindex(int nindex) {
		if(lstComboData != null){
			// Indexes at or beyond the row count are ignored, and the current selection stays.
			if(nindex < lstComboData.size())
				setSelection(nindex);
		}
	}

	@Override
	public void setselectedcode(String strCode) { 
	
		//:: select the first item with a matching code, otherwise the first item
		if(lstComboData != null){
			// With codes A, B, C, "B" selects index 1 and "Z" falls back to index 0. strCode must
			// not be null because equals is called on it.
			int position = 0;			
			int size = lstComboData.size();
			
			for(int i=0;i<size;i++){				
				if(strCode.equals(lstComboData.get(i).get("combocode"))){
					position =i;
					break;
				}
			}
			setSelection(position);
		}
	}

	public void addProp_on_itemchange(final String event){
		final String name = id.name;
		
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Holds the last selected position, starting at -1, so the script receives both the
			// old and the new index.
			int prevSelection = -1;
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Skipping the callback while count is 0 means the first selection, such as the
				// initial one, raises no script event.
				if(count != 0){
					int pPosition = position;
					try{
						((MGenBaseActivity)context).callJsFunction(event, prevSelection, pPosition);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				prevSelection = position;
				count = count + 1;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	}

	public void addProp_control_id(String controlId) {
		try{
			id.control_id = MGenUtil.getAsInt(controlId);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_text(String text) {
		defaulText = text;
	}

	public void addProp_tag(String tag){
		id.tag = tag;
	}
	
	@Override
	public Object getInterface() {
		return this;
	}
	
	public void setAdapter(){
		try{
			// The layout id given here is not used for drawing, because getView and
			// getDropDownView inflate their own layouts.
			adapter = new SpinnerAdapter(context, android.R.layout.simple_spinner_dropdown_item);
			super.setAdapter(adapter);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Parsing child node
	 *
	 * @param node
	 */
	public void parseChildNode(Node node) {
		if(node != null){
			NodeList ndl = node.getChildNodes();
			Node cnode;
			for(int i=0;i<ndl.getLength();i++){
				cnode = ndl.item(i);
				// Only element children named comborow become rows. Each of their element children
				// becomes a map entry, for example
				// <combocode>1</combocode><combodata>One</combodata> gives {combocode=1,
				// combodata=One}.
				if(cnode.getNodeName().equals("comborow")){
					if(cnode.getNodeType() == Node.ELEMENT_NODE){
						Map<String, String> mapdata = new HashMap<String, String>();
						NodeList cndl = cnode.getChildNodes();
						Node ccnode;
						for(int j=0;j<cndl.getLength();j++){
							ccnode = cndl.item(j);
							if(ccnode.getNodeType() == Node.ELEMENT_NODE){
								mapdata.put(ccnode.getNodeName(), ccnode.getTextContent());
							}
						}
						lstComboData.add(mapdata);
					}
				}
			}
			// This builds a fresh adapter over the grown list. Parsed rows are appended after any
			// rows already present. The fresh adapter starts at row 0, so the stored selectedindex
			// is applied again.
			setAdapter();
			setselectedindex(selectedindex);
		}	
	}

	@Override
	public int getcontrolid() {
		return id.control_id;
	}

	@Override
	public void setfontbold(int fontbold) {
		this.fontbold = Integer.toString(fontbold);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setalpha(int alpha) {
		Drawable back = getBackground();
		// alpha is in the Drawable range 0..255 and is applied to the drawable already set as
		// background.
		back.setAlpha(alpha);
		setBackgroundDrawable(back);
	}
	
	private class SpinnerAdapter extends ArrayAdapter<Object>{
		Context context;
		
		public SpinnerAdapter(Context context, int textViewResourceId){
			super(context, textViewResourceId);
			this.context = context;
		}
		
		@Override
		public int getCount() {
			// Returns the live size of lstComboData, so rows added later are counted once
			// notifyDataSetChanged is called.
			return lstComboData.size() == 0 ? 0: lstComboData.size();
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused, and a new row view is inflated only when none is passed
			// in.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
			}
			
			TextView tv = (TextView)convertView.findViewById(android.R.id.text1);
			tv.setText(lstComboData.get(position).get("combodata"));
			// Dropdown rows are always drawn in black, whatever forecolor holds.
			tv.setTextColor(Color.BLACK);
			
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// The parent padding is set only when a new view is inflated, not for recycled
				// ones.
				parent.setPadding(10, 0, 0, 0);
				convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
			}
			
			TextView tv = (TextView)convertView.findViewById(android.R.id.text1);
			try{
				// Any failure while building the gravity is caught and printed, and the text then
				// keeps its previous gravity.
				tv.setGravity(MGenUtil.getAsValign(vertAlign) | MGenUtil.getAsHalign(horzAlign));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			tv.setPadding(5, 0, 5, 0);
			tv.setText(lstComboData.get(position).get("combodata"));
			try{
				MGenUtil.setFontProp(tv, fontsize, bFontBold, bFontItalic, bFontUnderline);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			// This typeface is set after setFontProp, so the fontbold string decides the final
			// typeface here.
			if(fontbold.equals("1")){
				tv.setTypeface(Typeface.DEFAULT_BOLD);
			}
			else{
				tv.setTypeface(Typeface.DEFAULT);
			}
			
			tv.setTextColor(forecolor);
			
			return convertView;
		}
		
	}
	
	

}
