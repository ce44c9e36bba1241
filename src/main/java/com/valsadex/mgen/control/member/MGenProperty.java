/*
 * Stores every property as a string under its key and parses it only when a typed getter is
 * called. It can be built from ContentValues, from key/value argument pairs, or from pairs of
 * defaults combined with ContentValues entries. The setters encode booleans as "1" or "0", colours
 * as hex strings, and fonts as comma-joined fields. The getters reverse these encodings: getAsBool
 * checks for "1", and getAsHalign and getAsValign turn 0, 1 and 2 into Gravity constants.
 */
package com.valsadex.mgen.control.member;

import android.content.ContentValues;
import android.view.Gravity;

import com.valsadex.framework.android.Utility;
import com.valsadex.mgen.util.MGenUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * xml 안에 들어있는 속성들
 */
public class MGenProperty {
	HashMap<String, String> propHm = new HashMap<String, String>();;

	public MGenProperty(ContentValues cv){
		setPropHm(cv);
	}
	
	public MGenProperty(String... items){	
		try{
			// Arguments are read in key/value pairs, and a trailing key without a value gets "".
			// For example, ("a", " b ", "c") stores a=" b " and c="", since only keys are trimmed.
			for(int i=0; i<items.length;){
				String keyString = items[i++].trim();
				String valueString = null;
				// A null item throws inside trim, and the catch then ends the loop, keeping the
				// pairs already stored.
				if(keyString==null) return;
				if(i==items.length) valueString = "";
				else valueString = items[i++];
				propHm.put(keyString,valueString);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	//String...은 가변 파라미터라고 한다.
	//String..의 의미는 String의 배열로 생각하면 된다.
	//즉, 인자를 몇개든 받을 수 있다. 그러나 인자의 수 만큼 값을 처리해 주어야 하기 때문에 처리가 만만치는 않다.
	//약간 java스럽지는 않은 코드라는 생각이든다.
	public MGenProperty(ContentValues cv, String...items){
		try{
			for(int i=0; i<items.length;){
				String keyString = items[i++].trim();
				String valueString = null;
				if(keyString==null) break;
				if(i==items.length) valueString = "";
				else valueString = items[i++];

				// The key, its default and cv are passed to Utility.getContentValueString, and its
				// result is what gets stored.
				valueString = Utility.getContentValueString(cv, keyString, valueString);
				propHm.put(keyString,valueString);
				// Removing each listed key changes the caller's ContentValues, and it stops
				// setPropHm from overwriting the value just stored.
				cv.remove(keyString);
			}
			// Keys that were not listed are copied over unchanged as strings.
			setPropHm(cv);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private void setPropHm(ContentValues cv){
		try{
			Set<Map.Entry<String, Object>> s = cv.valueSet();
			for(Iterator<Map.Entry<String, Object>> it = s.iterator(); it.hasNext();){
				Map.Entry<String, Object> entry = it.next();
				// A null value throws here, and the catch skips every entry not yet copied.
				propHm.put(entry.getKey(), entry.getValue().toString());
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public String getAsString(String key){
		return propHm.get(key);
	}
	
	public int getAsInt(String key) throws Exception{
		// A stored value that is not numeric throws NumberFormatException to the caller.
		return Integer.parseInt(MGenUtil.nvl(propHm.get(key), "0"));
	}

	public boolean getAsBool(String key) throws Exception{
		// Only the exact string "1" reads as true.
		return MGenUtil.nvl(propHm.get(key), "").equals("1");
	}
	
	public int getAsColor(String key) throws Exception{
		int color = MGenUtil.getColorInt(propHm.get(key));
		return color;
	}
	
	//property에 정의 되어 있는 contentview의 halign 값을 androgid LinearLayout의 halign값으로 변경 
    public int getAsHalign(String key) throws Exception{
		int ivalue = getAsInt(key);
		// The codes 0, 1 and 2 map to LEFT, CENTER_HORIZONTAL and RIGHT, and any other number is
		// returned unchanged, so 5 stays 5.
		switch(ivalue){
		case 0: ivalue = Gravity.LEFT;
			break;
		case 1: ivalue = Gravity.CENTER_HORIZONTAL;
			break;
		case 2: ivalue = Gravity.RIGHT;
			break;
		}
		return ivalue;
    }
    
    //property에 정의 되어 있는 contentview의 valign값을 androgid LinearLayout의 valign 값으로 변경 
    public int getAsValign(String key) throws Exception{
		int ivalue = getAsInt(key);
		
		// The codes 0, 1 and 2 map to TOP, CENTER_VERTICAL and BOTTOM, and any other number is
		// returned unchanged.
		switch(ivalue){
		case 0: ivalue = Gravity.TOP;
			break;
		case 1: ivalue = Gravity.CENTER_VERTICAL;
			break;
		case 2: ivalue = Gravity.BOTTOM;
			break;
		}
		return ivalue;
    }


	public void set(String key,String value){
		propHm.put(key, value);
	}
	
	public void setInt(String key,int value){
		propHm.put(key, value+"");
	}
	
	public void setBoolean(String key,boolean bValue){
		String s = "0";
		if (bValue == true) 
			s = "1";
		else 
			s = "0";
		propHm.put(key, s);
	}
	public void setColor(String key,int nRValue, int nGValue,int nBValue){
		String hR = Integer.toHexString(nRValue);
		String hG = Integer.toHexString(nGValue);
		String hB = Integer.toHexString(nBValue);
		
		// Each part is padded to two hex digits, and the parts are written in blue, green, red
		// order. For example, r 255, g 16, b 1 gives "000110ff". A value above 255 gives three
		// digits and lengthens the string.
		if(hR.length()==1) hR = "0"+hR;
		if(hG.length()==1) hG = "0"+hG;
		if(hB.length()==1) hB = "0"+hB;
		
		propHm.put(key, "00"+hB+hG+hR);
	}
	
	public void setColor(String key, int nRValue, int nGValue,int nBValue, int alpha){
		String hR = Integer.toHexString(nRValue);
		String hG = Integer.toHexString(nGValue);
		String hB = Integer.toHexString(nBValue);
		String hA = Integer.toHexString(alpha);
		
		if(hR.length()==1) hR = "0"+hR;
		if(hG.length()==1) hG = "0"+hG;
		if(hB.length()==1) hB = "0"+hB;
		if(hA.length()==1) hA = "0"+hA;
		
		// Alpha is appended after red, so the alpha-128 version of the example above becomes
		// "000110ff80".
		propHm.put(key, "00"+hB+hG+hR+hA);
	}
	
	public void setFont(String key, String strFontName,String nFontSize,boolean bFontBold,boolean bFontItalic,boolean bFontUnderline){
		// The stored form is name, size, bold, italic, underline, joined by commas, for example
		// "serif,12,1,0,0".
		propHm.put(key, strFontName+(",")+nFontSize+(",")+(bFontBold?"1":"0")+","+(bFontItalic?"1":"0")+","+(bFontUnderline?"1":"0"));
	}
	
	public boolean containsKey(String key){
		return propHm.containsKey(key);
	}
	
}
