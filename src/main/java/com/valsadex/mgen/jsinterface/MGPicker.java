/*
 * Declares two showpicker overloads. Java picks one by the listener type passed in, a time-set or
 * a date-set listener. Both may throw a checked Exception, so callers must handle it.
 */
package com.valsadex.mgen.jsinterface;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

public abstract interface MGPicker {
	public abstract void showpicker(String arg1, TimePickerDialog.OnTimeSetListener arg2) throws Exception;
	public abstract void showpicker(String arg1, DatePickerDialog.OnDateSetListener arg2) throws Exception;
}
