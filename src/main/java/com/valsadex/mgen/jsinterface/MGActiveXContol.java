package com.valsadex.mgen.jsinterface;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

/**
 * The second overload takes a cell index so the same ActiveX control can be created once for each
 * list cell.
 */
public interface MGActiveXContol {
	
	/**
	 * ActiveX View 가져오기 
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	View getCustomeControl(Context context, ContentValues info);


	/**
	 * ListView에 Activex 삽입을 위한 ActiveX View 가져오기.
	 * 
	 * @param context
	 * @param info
	 * @param nCellIndex
	 * @return
	 */
	View getCustomeControl(Context context, ContentValues info, int nCellIndex);
    
}
