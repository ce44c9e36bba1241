/*
 * Declares the calls a row adapter makes on a list: data source, cell layouts, radio-check state,
 * bitmap cache and control updates. CX, CY, CW and CH are the indices getCheckboxLocation takes
 * for x, y, width and height.
 */
package com.valsadex.mgen.control;

import android.graphics.Bitmap;
import android.view.View;

public interface ListAdapterInterface {
	public int getCheckboxLocation(int attrLo);
	public boolean getRadioCheck();
	public int getRadioCheckPosition();
	void setRadioCheckPosition(int mRadioCheckPosition);
	void notifyAdapter();
	Cdatasource getDataSource();
	public void saveBitmap(String key, Bitmap bmp);
	public Bitmap getBitmap(String key);
	public boolean islocked();
	int getMapCellIdx(int position);
	Clistviewcell getCellLayoutInfo(int cellIdx);
	public void updateControl(View v, String sDataIdx, String type);
	public int CX = 0;
	public int CY = 1;
	public int CW = 2;
	public int CH = 3;
}
