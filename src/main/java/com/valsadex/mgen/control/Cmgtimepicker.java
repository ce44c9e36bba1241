/*
 * A non-view time picker control that shows a TimePickerDialog preset from a time string and
 * reports the chosen time to a script function. addProp_on_selected must run before showpicker,
 * because without its listener showpicker shows nothing. The dialog is created on the first show
 * and reused afterwards with updated values, and the caller name passed to showpicker is forwarded
 * with each result.
 */
package com.valsadex.mgen.control;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Log;
import android.widget.TimePicker;

import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.MGenProperty;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGDatePicker;
import com.valsadex.mgen.jsinterface.MGPicker;
import com.valsadex.mgen.util.MGenUtil;

import java.util.Calendar;

public class Cmgtimepicker implements MGDatePicker , SystemControlInterface{

	Context context;
	MGenProperty xproperty;
	ID id;
	Position position;
	MGPicker picker;
	MGMobileImpl mobile;
	boolean enabled = true;
	TimePickerDialog tmDialog = null;
	TimePickerDialog.OnTimeSetListener mTimeSetListener = null;
	String caller;
	
	/**
	 * The last parsed or defaulted time, kept between calls so that an unparsed string length
	 * reuses it.
	 */
	public int mHourOfDay = 0;
	public int mMinute = 0;
	
	public Cmgtimepicker(Context context) {
		
		this.context = context;
		
		id = new ID();
		position = new Position();
		
	}
	
	@Override
	public int getobjectkind() {
		return 1;
	}
	

	@Override
	public String getname() {
		return id.name;
	}

	/**
	 * Only this overload checks enabled; the two-argument overload shows the dialog whatever
	 * enabled holds.
	 */
	public void showpicker(String date) throws Exception {
		if ( enabled ) {
			showpicker(date, null);
		}
	}
	@Override
	public Object getInterface() {
		return this;
	}

	@Override
	public void showpicker(String date, String callername) throws Exception {
		this.caller=callername;
		Log.i("nhw",date+callername);
		if ( mTimeSetListener != null ) {
			try {
				int nLen = date.length();
				
				// An empty string uses the current time; lengths 8 and up and exactly 4 are
				// parsed, and any other length keeps the previous hour and minute.
				if ( nLen == 0 ) {
					Calendar cal = Calendar.getInstance();
					
					mHourOfDay = cal.get(Calendar.HOUR_OF_DAY);
					mMinute =  cal.get(Calendar.MINUTE);
				} else if ( nLen >= 8 ) { 
					// 08:00:00 형식만 사용한다. 
					String buf = date.replaceAll(":", "");
					// For "08:00:00" the hour comes from the raw "08" and the minute from buf
					// "080000" at 2 to 4, giving 8 and 0.
					mHourOfDay = Integer.parseInt(date.substring(0, 2));
					mMinute = Integer.parseInt(buf.substring(2, 4));
				} else if ( nLen == 4 ) {
					// 0800 형식만 사용한다.
					String buf = date.replaceAll(":", "");
					mHourOfDay = Integer.parseInt(buf.substring(0, 2));
					mMinute = Integer.parseInt(buf.substring(2, 4));
				}
			} catch ( Exception e ) {
				e.printStackTrace();
				Calendar cal = Calendar.getInstance();
				mHourOfDay = cal.get(Calendar.HOUR_OF_DAY);
				mMinute =  cal.get(Calendar.MINUTE);
			}
			 
			// The dialog is built once with 24-hour mode; later calls only update its time before
			// showing it again.
			if ( this.tmDialog == null ) {
				this.tmDialog = new TimePickerDialog(context, mTimeSetListener, mHourOfDay, mMinute, true);
			} else {
				this.tmDialog.updateTime(mHourOfDay, mMinute);
			}
			
			this.tmDialog.show();
		}
	}
	
	public void addProp_name(String name) {
		id.name = name;
	}
	
	public void addProp_on_selected(final String event) {
		// The result is sent as four zero-padded digits, e.g. 9:05 becomes "0905", together with
		// the caller stored by the last showpicker call.
		mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				((MGenBaseActivity) context).callJsFunction(event,
	                    String.format("%02d%02d", hourOfDay, minute), caller );
			}
		};
	}
	public void addProp_control_id(String control_id){
		try {
			id.control_id = MGenUtil.getAsInt(control_id);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void on_selected(String date, String callername) {
		Log.i("nhw", "date : " + date + "callername : "+callername);
	}
	@Override
	public int getcontrolid() {
		return id.control_id;
	}
	
}
