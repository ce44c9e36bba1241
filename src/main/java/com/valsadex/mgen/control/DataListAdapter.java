/*
 * DataListAdapter builds one row view per list position and keeps it for reuse. The row count and
 * values come from the list's Cdatasource. Each row is built from the cell layout node that the
 * list picks for that position: a RelativeLayout that holds a height spacer, an optional radio
 * checkbox and the controls created from the cell's child nodes. Built rows are cached in vArray
 * by position and are refreshed with new data instead of being rebuilt, and convertView is not
 * used. Images missing from the list's bitmap cache are loaded through mHandler, which stores each
 * result back into that cache.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.valsadex.framework.android.Utility;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.activity.MGenViewerImpl;
import com.valsadex.mgen.jsinterface.ListControlInterface;
import com.valsadex.mgen.util.MGenUtil;

import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * List에서 Table과 mapview의 공통적인 Adapter
 */
public class DataListAdapter extends MgenListAdapter {
    private Context mContext;
    LayoutInflater mInflater;
    CheckBox cb;
    CmglistviewExtension lstv;
    /**
     * Caches row views by position. A row is rebuilt only after remove or removeAll drops it.
     */
    SparseArray<View> vArray;
    public Handler mHandler;

	public DataListAdapter(CmglistviewExtension lstv) {
		this.lstv = lstv;
		this.mContext = lstv.getContext();
		this.vArray = new SparseArray<View>();
		// The no-argument Handler binds to the looper of the thread that builds the adapter. Each
		// message's obj must be a Map with a String "url" and a Bitmap "bitmap".
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				Map<String, Object> tMap = (Map<String, Object>) msg.obj;
				String key = (String) tMap.get("url");
				Bitmap value = (Bitmap) tMap.get("bitmap");
				lstv.saveBitmap(key, value);
			}
		};
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		int cnt = 0;
		Cdatasource datasource = lstv.getDataSource();
			if (datasource != null) {
				// Without a data source the list reports 0 rows.
				cnt = datasource.nvt.getRecordCount();
			}
		return cnt;
	}

	public Object getItem(int position) {
		Object item = null;
		Cdatasource datasource = lstv.getDataSource();
			// Returns null for a position at or beyond the end of dataList.
			if (datasource.nvt.dataList.size() > position) {
				item = datasource.nvt.dataList.get(position);
			}
		return item;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// position 에 해당하는 cell 정보를 가져온다.
		Integer tableCellIdx = lstv.getMapCellIdx(position);
		// A position with no mapped cell falls back to cell layout 0.
		tableCellIdx = tableCellIdx !=null?tableCellIdx:0;

		View returnview = vArray.get(position);
		if (returnview == null) {
			MGLayout rl = new MGLayout(mContext);
			View v1 = new View(mContext);
			// A blank spacer, 50 wide and as tall as the cell's iCellHeight, gives the row that
			// height before any control is added.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(50, lstv.getCellLayoutInfo(tableCellIdx).iCellHeight);
			v1.setLayoutParams(rlp);
			rl.addView(v1);
			
			// In radio-check mode each row gets a checkbox, and only the row at
			// getRadioCheckPosition starts checked. Checking any box stores its row and calls
			// notifyAdapter so the list can redraw.
			if(lstv.getRadioCheck()) {
				cb = new CheckBox(mContext);
				cb.setTag(new Integer(position));
				if(position==lstv.getRadioCheckPosition())
					cb.setChecked(true);
				ContentValues cv = new ContentValues();
				// Arguments 0 to 3 fetch x, y, width and height, matching CX, CY, CW and CH.
				cv.put("x", lstv.getCheckboxLocation(0));
				cv.put("y", lstv.getCheckboxLocation(1));
				cv.put("width", lstv.getCheckboxLocation(2));
				cv.put("height", lstv.getCheckboxLocation(3));
				cb.setLayoutParams(MGenUtil.getRLParams(mContext, cv));
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						lstv.setRadioCheckPosition(position);
						lstv.notifyAdapter();
						
				    }	
				});
				rl.addView(cb);
			}
			
			returnview = rl;

			Node cellnode = lstv.getCellLayoutInfo(tableCellIdx).controlNode;

			if (cellnode.hasAttributes()) {
				ContentValues sectionAttr = new ContentValues();
				NamedNodeMap nnm = cellnode.getAttributes();
				for (int i = 0; i < nnm.getLength(); i++) 
					sectionAttr.put(nnm.item(i).getNodeName(), nnm.item(i).getNodeValue());
				
				// The cell's background color is applied only when the cell node has attributes.
				returnview.setBackgroundColor(lstv.getCellLayoutInfo(tableCellIdx).iBackcolor);

			}
			if (cellnode.hasChildNodes()) {
				NodeList sectionControls = cellnode.getChildNodes();
				// Every child node of the cell becomes a control in this row, and each is given
				// the row position.
				for (int k = 0; k < sectionControls.getLength(); k++) {
					((MGenBaseActivity)mContext).createListControl((ViewGroup) returnview, sectionControls.item(k), position);
				}
			}
			ViewGroup vg = (ViewGroup) returnview;
			final int count = vg.getChildCount();
			// Only direct children of the row are bound to data, and the spacer and checkbox are
			// skipped because they are not ListControlInterface.
			for (int i = 0; i < count; i++) {
				View v = vg.getChildAt(i);
				if (v instanceof ListControlInterface) {
					ListControlInterface lcif = (ListControlInterface) v;
					lcif.setRowIndex(position);
					Map<String, Object> map = lcif.getPropertys();
					// A "hidden" value of "1" hides the control. No other value un-hides it.
					if (map.containsKey("hidden")) {
						if (((String) map.get("hidden")).equals("1")) {
							lcif.sethidden(true);
						}
					}
					String value = "";
					try {
						// If reading the column throws, value stays "".
						value = Utility.nvl
								(lstv.getDataSource().nvt.getValue(
										position, lcif.getDataColumn()));
					} catch (Exception e1) {

						e1.printStackTrace();
					}
					if (value != null)
						value = value.trim();
					lcif.setListViewControl(lstv);
					// On a first build, image controls get only setImageData, with no setData and
					// no updateControl.
					if (v instanceof CListmgimageview) {
						setImageData((CListmgimageview) v, value);
					} else {
						if (v instanceof CListmgbutton) {
							final CListmgbutton btn = (CListmgbutton) v;

							if (btn.eventOnTouchUp != null) {
								btn.setFocusable(true);
								btn.setClickable(true);
								// The touch-up handler runs as a click and calls the script
								// function with this row's position. The activity must be an
								// MGenViewerImpl, and a script error is shown through alert.
								btn.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										try {
										((MGenViewerImpl)mContext)
											.callJsFunction(btn.eventOnTouchUp, position);
										} catch (Exception e) {
											((MGenViewerImpl)mContext).alert(e.getMessage());
										}
									}
								});
							}
							
							if (btn.eventOnTouchDown != null) {
								btn.setFocusable(true);
								btn.setClickable(true);
								btn.setOnTouchListener(new View.OnTouchListener(){

									public boolean onTouch(View paramView,
											MotionEvent paramMotionEvent) {
										if(paramMotionEvent.getAction()==MotionEvent.ACTION_DOWN){
											((MGenBaseActivity) mContext).callJsFunction(btn.eventOnTouchDown, position);
										}
										// Returning true consumes every touch event on the button,
										// including those that would produce a click.
										return true;
									}});
							}
							
							if(btn.eventOnTouchUp == null && btn.eventOnTouchDown == null) {
								// A button with no handlers does not take focus or clicks, so
								// touches on it are not handled by the button.
								btn.setFocusable(false);
								btn.setClickable(false);
							}
						}
						lcif.setData(value);
						// The view's tag is passed as the control type, and the position as a
						// string.
						lstv.updateControl(v, Integer.toString(position), (String)v.getTag());
					}
				}

			}
		} else {
			// A cached row is not rebuilt: its controls get the row index, the hidden state and
			// the row's current values (an image or a text field only when its value changed, so
			// the text field raises no on_change), then updateControl.
			ViewGroup vg = (ViewGroup) returnview;
			final int count = vg.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = vg.getChildAt(i);
				if (v instanceof ListControlInterface) {
					ListControlInterface lcif = (ListControlInterface) v;
					lcif.setRowIndex(position);
					Map<String, Object> map = lcif.getPropertys();
					if (map.containsKey("hidden")) {
						if (((String) map.get("hidden")).equals("1")) {
							lcif.sethidden(true);
						}
					}
					String value = "";
					try {
						value = Utility.nvl(
								lstv.getDataSource().nvt.getValue(
										position, lcif.getDataColumn()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (value != null)
						value = value.trim();
					if (v instanceof CListmgtextfield) {
						if (!value.equals(((CListmgtextfield) v).gettext()))
							lcif.setData(value);
					} else if (!(v instanceof CListmgimageview))
						lcif.setData(value);
					else if (!value.equals(((CListmgimageview) v).getimage())) {
						((CListmgimageview) v).setImageBitmap(null);
						setImageData((CListmgimageview) v, value);
					}
					lstv.updateControl(v, Integer.toString(position), (String)v.getTag());
				}

			}
		}
		// The row's tag records which cell layout built it, for example "0".
		returnview.setTag(tableCellIdx+"");
		returnview.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				lstv.gPosition = position;
				// Returns false, so the touch still reaches the row's children and the list after
				// gPosition is recorded.
				return false;
			}

		});
		this.notifyDataSetChanged();

		vArray.put(position, returnview);
		return returnview;
	}

	/**
	 * While the list is locked, only the value is set and no bitmap is shown or fetched. For
	 * example, with URL X, the first row misses the cache and calls setDataImg. mHandler later
	 * saves X's bitmap, so the next row with X takes it straight from getBitmap.
	 */
	private void setImageData(CListmgimageview cmv, String value) {
		cmv.setData(value);
		if(!lstv.islocked()) {
			Bitmap bmp = lstv.getBitmap(value);
			if (bmp == null) {
				cmv.setDataImg(mHandler, value);
			} else {
				cmv.setImageBitmap(bmp);
			}
		}
	}
	
	public void removeAll() {
		vArray.clear();
	}
	
	public void remove(int position) {
		// Drops only this position's cached row. Later positions keep their cached views and are
		// not shifted.
		vArray.remove(position);
	}
}
