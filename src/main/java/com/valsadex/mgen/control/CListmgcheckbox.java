/*
 * A checkbox in a list row. The list's data sets its checked state through setData, and user
 * changes are written back to the list as "1" or "0" for its row and column. The constructor
 * installs the write-back listener. setrect chooses the touch behaviour from whether
 * addProp_on_touch has already stored an event, so that call must come before setrect.
 */
package com.valsadex.mgen.control;

import android.content.Context;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.ListControlInterface;
import com.valsadex.mgen.jsinterface.MGListView;

import java.util.HashMap;
import java.util.Map;

public class CListmgcheckbox extends Cmgcheckbox implements ListControlInterface {
	public Map<String, Object> Propertys = new HashMap<String, Object>();

	public int rowIndex = 0;
	private String dataColumn = null;
	private MGListView listview = null;

	public String eventOnTouch = null;
	ID id;
	Position position;

	protected Context context;

	public CListmgcheckbox(Context context, Integer rowIndex) {
		super(context);
		this.context = context;
		this.rowIndex = rowIndex;
		id = new ID();
		position = new Position();
		this.setTypeface(Typeface.SERIF);

		// Writes back only when both a data column and a list view are set. For example, checking
		// the box on row 3 calls setdatabyname(0, 0, 3, column, "1").
		this.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				try {
					if (dataColumn != null && listview != null) {
						listview.setdatabyname(0, 0, rowIndex, dataColumn, (isChecked?"1":"0"));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void addProp_on_touch(String event) {

		this.eventOnTouch = event;
	}

	public void addProp_forcheck(String event) {
		// A CompoundButton holds only one checked-change listener, so this empty listener replaces
		// the constructor's write-back listener. After this call, changes are no longer copied
		// into the list data.
		this.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

			}
		});
	}

	@Override
	public void setData(String value) {
		addProp_checked(value);

	}

	@Override
	public void setRowIndex(int rowindex) {
		rowIndex = rowindex;
	}

	@Override
	public String getDataColumn() {
		return dataColumn;
	}

	@Override
	public void controlhidden(boolean hidden) {
		sethidden(hidden);

	}

	@Override
	public void controlsety(int pointy) {
		sety(pointy);

	}

	@Override
	public void controlsetheight(int height) {
		setheight(height);

	}

	@Override
	public void controlsetbackground(String imagepath) {
		if (imagepath.trim().length() > 0) {
			setbackgroundimage(imagepath);
		}

	}

	@Override
	public void savePropertys(String property) {
		Propertys.put("hidden", hidden);

	}

	@Override
	public Map<String, Object> getPropertys() {
		return Propertys;
	}

	@Override
	public void doInitialization() {

	}

	@Override
	public void controlsetforegroundcolor(String colorstring) {
		setforecolor(colorstring);

	}

	@Override
	public void controlsetfontbold(int boldtype) {
		setfontbold(boldtype);

	}

	public void addProp_datacolumn(String datacolumn) {
		// The literal placeholder column name is ignored, so no write-back or data binding happens
		// for it.
		if (!datacolumn.equals("SRControlLib.DataColumnList")) {
			dataColumn = datacolumn;
		}

	}

	@Override
	public void setListViewControl(MGListView listview) {
		this.listview = listview;
	}

	public void setrect() {
		super.setrect();
		// Returning false after the script call lets the checkbox still handle the touch and
		// toggle.
		if (eventOnTouch != null) {
			this.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, final MotionEvent mevent) {
					if (mevent.getAction() == MotionEvent.ACTION_DOWN) {
						((MGenBaseActivity) context).callJsFunction(eventOnTouch,
								rowIndex);
					}

					return false;
				}
			});
		} else {                       
			// Without a touch event the checkbox takes neither focus nor clicks.
			setFocusable(false);
			setClickable(false);
		}
	}

}
