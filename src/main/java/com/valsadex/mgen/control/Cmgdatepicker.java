/*
 * Shows a date picker that script code drives, in one of two modes chosen by id.type: "0" opens
 * the platform DatePickerDialog, and "1" opens a custom year-month dialog built from the
 * month_picker layout. The addProp_* calls configure the control first. addProp_on_selected builds
 * the date-set listener only for type "0", and showpicker uses whether that listener exists to
 * pick its branch. Both modes read the incoming param as digits with dashes removed, or fall back
 * to today. The choice goes back through the activity's callJsFunction with the stored event name
 * and caller, as yyyyMMdd for full dates or yyyyMM for months.
 */
package com.valsadex.mgen.control;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.valsadex.mgen.R;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.MGenProperty;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGDatePicker;
import com.valsadex.mgen.jsinterface.MGPicker;
import com.valsadex.mgen.util.MGenUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Cmgdatepicker implements MGDatePicker,SystemControlInterface {
	boolean enabled = true;
	
	MGenBaseActivity myactivity;
	MGPicker picker;
	
	
	DatePickerDialog dpDialog = null;
	DatePickerDialog.OnDateSetListener mDateSetListener = null;
	
	/**
	 * Kept from the latest showpicker call and passed back unchanged with each result, so the
	 * script can tell which invocation answered.
	 */
	String caller;
	
	/**
	 * In type "0" mMonth is zero-based, as DatePickerDialog expects; in type "1" it is one-based.
	 */
	public int mYear = 0;
    public int mMonth = 0;
    public int mDay = 0;
    
    /**
     * Filled only by initMonth from the month string; these seed the dialog inputs and are what
     * the OK button reports.
     */
    private int selectedYear = 0;
	private int selectedMonth = 0;
	
    private int itemIndex = 0;
    private int tidi = 0;
    private int iCount = -1;
    private int iDayCount = 1;

	MGenProperty xproperty;
	ContentValues attributes;

	AlertDialog dialog = null; 

	private EditText monthInput;
    private EditText yearInput;
    private LayoutInflater layoutInflater;

    /**
     * Selected month as "year-month"
     */
    private String month = "";
    
    ID id;
    
    public Cmgdatepicker(Context myParent_context) {
		context=myParent_context;
		id = new ID();
		position = new Position();
	}


	Context context;

	Position position;
	
	public void addProp_description(String des) {
		id.description = des;
	}
	public void addProp_name(String n) {
		id.name = n;
	}
	public void addProp_type(String type) {
		id.type = type;
	}
	
	

	@Override
	public int getobjectkind() {
		return 1;
	}

	@Override
	public String getname() {
		return id.name;
	}

	public void showpicker(String param)
			throws Exception {
		// Passes a null caller, so the script callback receives null as its caller argument.
		if (enabled)
			showpicker(param, null);

	}
	@Override
	public Object getInterface() {
		return this;
	}
	
	@Override
	public void showpicker(String param, String caller) throws Exception {
		
		this.caller = caller;
		
		// A non-null listener means addProp_on_selected ran with type "0"; with a listener and any
		// other type, nothing is shown.
		if (mDateSetListener != null) {
						
			if(id.type.equals("0")) {	
				 try {
					 
					 // An empty param means today. Lengths 1 to 7 leave mYear, mMonth and mDay at
					 // their previous values. Length 8 or more is read as yyyyMMdd after the
					 // dashes are removed.
					 int txtLength = param.length();
					 if(txtLength == 0) {
						 final Calendar cal = Calendar.getInstance();
				         mYear = cal.get(Calendar.YEAR);
				         mMonth = cal.get(Calendar.MONTH);
				         mDay = cal.get(Calendar.DAY_OF_MONTH);
					 } else if(txtLength >= 8) {
						 param = param.replaceAll("-", "");
						 mYear = Integer.parseInt(param.substring(0, 4));
						 // For example, "2024-03-15" becomes "20240315", giving year 2024, month 2
						 // (zero-based) and day 15.
						 mMonth = Integer.parseInt(param.substring(4, 6))-1;
						 mDay = Integer.parseInt(param.substring(6, 8));
					 }
			     } catch(Exception e) {
			    	// Non-digit text makes parseInt throw, so the dialog opens on today instead.
			    	e.printStackTrace();
			    	
			    	final Calendar cal = Calendar.getInstance();
			         mYear = cal.get(Calendar.YEAR);
			         mMonth = cal.get(Calendar.MONTH);
			         mDay = cal.get(Calendar.DAY_OF_MONTH);
			     }
				 // The dialog is created once and then reused, with updateDate moving it to the
				 // newly parsed date.
				 if(dpDialog == null) {
					 dpDialog = new DatePickerDialog(context, mDateSetListener, mYear, mMonth, mDay);
				 } else {
					 dpDialog.updateDate(mYear, mMonth, mDay);
				 }
				 dpDialog.show();
			} 
			
		} else {
			if(id.type.equals("1")) {	
				try {
                    int txtLength = param.length();
                    if(txtLength == 0) {
					    final Calendar cal = Calendar.getInstance();
					    
					    mYear = cal.get(Calendar.YEAR);
						// Adds 1 because Calendar.MONTH is zero-based while this mode keeps
						// one-based months.
						mMonth = cal.get(Calendar.MONTH)+1;
					} else if(txtLength >= 8) {
						param = param.replaceAll("-", "");
						mYear = Integer.parseInt(param.substring(0, 4));
						mMonth = Integer.parseInt(param.substring(4, 6));
					}
			    } catch(Exception e) {
			    	e.printStackTrace();
			    	final Calendar cal = Calendar.getInstance();
				    mYear = cal.get(Calendar.YEAR);
					mMonth = cal.get(Calendar.MONTH)+1; 
			    }
				// Not zero-padded, so March 2024 is stored as "2024-3"; initMonth needs exactly
				// this "year-month" shape.
				month = mYear + "-" + mMonth;
				initMonth();
				createDialog();    
			}
		}
		
		
	}
	
	/**
	 * id.type must already be set, or the equals call fails. For type "0" this must run before
	 * showpicker, which does nothing until the listener exists. Other types only keep the event,
	 * which the year-month dialog's OK button calls.
	 */
	public void addProp_on_selected(final String event) {
		this.event = event;
		if(id.type.equals("0")) {		
			mDateSetListener = new DatePickerDialog.OnDateSetListener() {
				@Override
	        	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	        		((MGenBaseActivity) context).callJsFunction(event,
							String.format("%04d%02d%02d", year, monthOfYear + 1, dayOfMonth),
							caller);
	            }
			};
		}
	}
	
	String event;
	
	public void addProp_control_id(String controlId) {
		
		try {
			// If parsing fails, control_id keeps whatever value ID already held.
			id.control_id = MGenUtil.getAsInt(controlId);
		} catch(Exception e) {
			e.printStackTrace();
		} 
	}
	
	public void addProp_x(String x) {
		
	}
	
	public void addProp_y(String y) {
		
	}
	
	public void addProp_width(String width) {
		
	}
	
	public void addProp_height(String height) {
		
	}
	@Override
	public void on_selected(String date, String calledername) {
		
	}
	
	
	

	/**
	 * A new dialog is built on every call. Its input and button views are looked up only after
	 * show(), because the dialog installs its content when first shown.
	 */
	public void createDialog() {
		 layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		dialog = new AlertDialog.Builder(context)
		.setPositiveButton("설정", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {
				  
				  // The values are parsed before clamping, so the checks run on the raw text. A
				  // year "1850" with month "13" rewrites the inputs to "1900" and "12".
				  int y = Integer.parseInt(getTextOrDefault(yearInput, "1900"));
				  int m = Integer.parseInt(getTextOrDefault(monthInput, "01"));
				  
				  if(y < 1900) {
					  yearInput.setText("1900");
				  }
				  
				  if(m > 12) {
					  monthInput.setText("12");
				  } else if(m == 0) {
					  monthInput.setText("01");
				  }
				  
				  // The inputs are read again after clamping, so tmp holds the corrected values.
				  String tmp = getTextOrDefault(yearInput, "0") + "-" + 
					getTextOrDefault(monthInput, "01");
				
				  
				  // The padded input text can differ from an unpadded month string: "2024-03"
				  // versus "2024-3". The month is then re-parsed, which yields the same numbers.
				  if(!tmp.equals(month)) {
					  	
					  	month = getTextOrDefault(yearInput, "0") + "-" + 
					    		getTextOrDefault(monthInput, "01");
					   
					    
					    
					    initMonth();
					    onoffEditTextView(yearInput, false);
					    onoffEditTextView(monthInput, false);
					   
				  } 
				  
				  
				  ((MGenBaseActivity) context).callJsFunction(event, String.format("%04d%02d", selectedYear, selectedMonth), caller);
			  };
		})
		.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {
			  };
		}).create();
		
		
		
		View textEntryView = layoutInflater.inflate(R.layout.month_picker, null);
		
		dialog.setIcon(android.R.drawable.presence_away);
		dialog.setTitle("월 선택");
		dialog.setView(textEntryView);
		dialog.show();
		
		
		
		yearInput = (EditText) dialog.findViewById(R.id.year_input);
		monthInput = (EditText) dialog.findViewById(R.id.month_input);
		
		Button yi = (Button) dialog.findViewById(R.id.yincrement);
		yi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yearInput.requestFocus();
				// The year stops rising at 9999.
				if(!yearInput.getText().toString().equals("9999")) {
					yearInput.setText(""+(Integer.parseInt(getTextOrDefault(yearInput, "0")) + 1));
				}
				setEndOfSelection();
			}
		});
		Button yd = (Button) dialog.findViewById(R.id.ydecrement);
		yd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yearInput.requestFocus();
				// The year stops falling at 0.
				if(!yearInput.getText().toString().equals("0")) {
					yearInput.setText(""+(Integer.parseInt(getTextOrDefault(yearInput, "0")) - 1));
				}
				setEndOfSelection();
			}
		});
		
		Button mi = (Button) dialog.findViewById(R.id.mincrement);
		mi.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				monthInput.requestFocus();
				// At December the month rolls over to January of the next year, except at 9999-12,
				// where nothing changes.
				if(!yearInput.getText().toString().equals("9999") || !monthInput.getText().toString().equals("12")) {
					if(monthInput.getText().toString().equals("12")) {
						yearInput.setText(""+(Integer.parseInt(getTextOrDefault(yearInput, "0")) + 1));
						monthInput.setText("01");
					} else {
						monthInput.setText(getDay2len(Integer.parseInt(getTextOrDefault(monthInput, "0"))+1));
					}
				}
				setEndOfSelection();
			}
		});
		
		Button md = (Button) dialog.findViewById(R.id.mdecrement);
		md.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				monthInput.requestFocus();
				// At January the month rolls back to December of the previous year, except at
				// 0-01.
				if(!yearInput.getText().toString().equals("0") || !monthInput.getText().toString().equals("01")) {
					if(monthInput.getText().toString().equals("01")) {
						yearInput.setText(""+(Integer.parseInt(getTextOrDefault(yearInput, "0")) - 1));
						monthInput.setText("12");
					} else {
						// The default "02" makes an empty month field step down to "01".
						monthInput.setText(getDay2len(Integer.parseInt(getTextOrDefault(monthInput, "02"))-1));
					}
				}
				setEndOfSelection();
			}
		});
		
		// The inputs start from the parsed selection, with the month padded to two digits.
		yearInput.setText(""+selectedYear);
		monthInput.setText(""+getDay2len(selectedMonth));
		
		setEndOfSelection();
	}
	
	/**
	 * Puts the cursor after the last character in both fields, so typing appends.
	 */
	private void setEndOfSelection() {
		yearInput.setSelection(yearInput.length()); 	
		monthInput.setSelection(monthInput.length()); 
	}
	
	private String getTextOrDefault(EditText source, String target) {
		return getTextOrDefault(source, target, 1);
	}
	/**
	 * Mode 1 keeps only the digits, so "20a24" gives "2024". Empty text, "null", or text with no
	 * digits returns the default. Any other mode returns the raw text.
	 */
	private String getTextOrDefault(EditText source, String target, int tp) {
		String s = source.getText().toString();
		if(s != null && (!s.equals("") && !s.toLowerCase().equals("null"))) {
			if(tp == 1) { //number
				String t = s.replaceAll("[^0-9]","");
				if(!t.equals("")) {
					target = t;
				}
			} else { //string
				target = s;
			}
		} 
		return target;
	}
	
	/**
	 * A month string without a dash makes d[1] throw ArrayIndexOutOfBoundsException.
	 */
	private void initMonth() {
		String[] d = month.split("-");
		
		selectedYear = Integer.parseInt(d[0]);
		selectedMonth = Integer.parseInt(d[1]);
		
	}
	/**
	 * Pads single digits, so 3 becomes "03" and 12 stays "12".
	 */
	private String getDay2len(int c) {
		return (c >= 10)? String.valueOf(c) : "0" + String.valueOf(c);
	}
	
	public String getToday() {
		return getDay(0);
	}
	/**
	 * @param i day offset from today, 0 for today
	 * @return the date as yyyy-MM-dd
	 */
	private String getDay(int i) {
		return getAfterIntervalMonthDay(i);
	}
	
	private String getAfterIntervalMonthDay(int pInterval) {
		return getAfterIntervalMonthDay(pInterval, "yyyy-MM-dd");
	}
	/**
	 * Adds pInterval days to the current time and formats the result with the given pattern; 0
	 * gives today, and -1 gives yesterday.
	 */
	private String getAfterIntervalMonthDay(int pInterval, String pType) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, pInterval);
 
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern(pType);
        return sdf.format(calendar.getTime());
    }

	/**
	 * Returns sysdate minus strDate in whole days, truncated. For example, "2024-03-15" and
	 * "2024-03-10" give 5. A parse failure, or a difference of 2147483647 or more, returns 0.
	 */
	private int compareDate1(String sysdate, String strDate) throws Exception {
		int i = 0;
		  try {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
	
			Date param_date1 = fmt.parse(sysdate);
			Date param_date2 = fmt.parse(strDate);
			
			long millisDiff = (param_date1.getTime() - param_date2.getTime()) /(1000*60*60*24);
			if(millisDiff <2147483647) {
				i = Integer.parseInt(Long.toString(millisDiff));
			}
		  } catch(Exception e) {
		  }
		  return i;
	}
	
	/**
	 * A true flag shows the soft keyboard for the view; false hides it from the view's window.
	 */
	private void onoffEditTextView(View v, boolean flag) {
		 InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		 if(flag) {
			 
			 imm.showSoftInput(v, 0);
		 } else {
			 imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		 }
	 }

	
	@Override
	public int getcontrolid() {
		return id.control_id;
	}
}
