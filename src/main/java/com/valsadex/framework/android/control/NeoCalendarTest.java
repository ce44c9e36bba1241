/*
 * An abstract Android month-calendar widget that fills a grid with seven weekday header cells
 * followed by day cells, and lets subclasses react to month swipes and day taps. createCalendar
 * must run first: it builds the date engine, inflates the layout, wires the buttons and the fling
 * listener, and calls makeCalendar, which creates dayList and gridAdapter. Every later call
 * (setDate, setmark, setHolidays and the like) reads those two objects. Marks in valueList and
 * holidays in holidayList outlive month changes and are copied onto the fresh dayList each time
 * makeCalendar runs.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.framework.android.ImageDownloader;
import com.valsadex.framework.android.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public abstract class NeoCalendarTest {
	/**
	 * A fling changes month only when its horizontal speed exceeds VELOCITY and its horizontal
	 * travel exceeds DISTANCE pixels.
	 */
	private static final int VELOCITY = 100;
	private static final int DISTANCE = 50;

	private NeoCalendarEngine nEngine;
	/**
	 * Marks added by setmark and the setmarkNumber methods; kept across months and copied onto
	 * matching cells by marked and numbering.
	 */
	private ArrayList<Day> valueList;
	/**
	 * Holiday dates added by setHolidays, kept across months and copied onto matching cells by
	 * checkHolidays.
	 */
	private ArrayList<Day> holidayList;
	
	protected Context context;
	protected View calendarV;
	
	private LinearLayout calendar_head;
	protected NeoGridView calendar_body;
	private TextView today_text;
	private ImageButton calendar_bt_lef;
	private ImageButton calendar_bt_my;
	private ImageButton calendar_bt_rig;
	private ImageButton calendar_bt_today;
	
	/**
	 * Grid cells for the shown month: seven header cells, then previous-month padding, this month
	 * and next-month padding; replaced by every makeCalendar call.
	 */
	private ArrayList<Day> dayList;
	protected GridAdapter gridAdapter;
	
	/**
	 * Pixel height that day-cell heights are computed from; stays 0 until setViewHeight is called.
	 */
	private int viewHeight=0;
	/**
	 * weekNames1 starts the week on Monday and weekNames2 on Sunday; isWeekType chooses between
	 * them.
	 */
	private String[] weekNames1 = { "월", "화", "수", "목", "금", "토", "일" };
	private String[] weekNames2 = { "일", "월", "화", "수", "목", "금", "토" };
	private boolean isWeekType = false;
	private String selectedDay="";
	/**
	 * Grid rows including the header row: 6 when five week rows suffice, 7 when six are needed;
	 * applyCellHeight divides by row-1.
	 */
	private int row = 6;
	
	protected float heightRatio = 0.0f;
	protected int height = 0;
	
	/**
	 * Written by each header cell render in getView and read when day cells compute their height.
	 */
	int weeksHeight=0;
	
	/**
	 * Column indexes (0 to 6) of Saturday and Sunday in the current week order, compared with
	 * position%7 in setTextColor.
	 */
	private int saturday;
	private int sunday;
	
	private String today;
	
	protected enum Condition { Prev, This, Next };
	
	/**
	 * Called with a yyyyMM string after a fling has moved the calendar to another month.
	 */
	protected abstract void changeCal(String _yyyymm);
	/**
	 * Called with a yyyy-MM-dd string when a day cell of the shown month is tapped.
	 */
	protected abstract void selectCal(String _date);
	
	/**
	 * Builds nothing; the caller must call createCalendar and attach the returned view itself.
	 */
	public NeoCalendarTest(Context context){
		this.context = context;
	}
	
	/**
	 * Builds a Monday-first calendar with its header and navigation buttons hidden and adds it to
	 * the given parent.
	 */
	public NeoCalendarTest(Context context, ViewGroup v){
		this.context = context;
		v.addView(createCalendar(true, true));
	}
	
	/**
	 * Sets today and the selected day, builds the views and listeners, then draws today's month
	 * with no slide animation; returns the root view.
	 */
	public View createCalendar(boolean _isWeekType, boolean _hidden){
		this.nEngine = new NeoCalendarEngine(this.context);
		this.valueList = new ArrayList<Day>();
		this.holidayList = new ArrayList<Day>();
		
		// Zero-pads month and day so today reads yyyy-MM-dd, e.g. year 2010, month 3, day 7 gives
		// "2010-03-07"; getView parses it at fixed offsets.
		this.setToday(this.nEngine.getThisYear() + "-" + (this.nEngine.getThisMonth()<10?"0"+this.nEngine.getThisMonth():this.nEngine.getThisMonth()) + "-" + (this.nEngine.getThisDay()<10?"0"+this.nEngine.getThisDay():this.nEngine.getThisDay()));
		this.selectedDay = today;
		this.isWeekType = _isWeekType;
		
		cerateView(_hidden);
		createEvent();
		makeCalendar(nEngine.getThisYear(), nEngine.getThisMonth(), Condition.This);
		
		return calendarV;
	}
	
	private void cerateView(boolean togleHidden){
		LayoutInflater vi = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
		
		calendarV = vi.inflate(R.layout.neo_calendar, null);
		
		calendar_head = (LinearLayout)calendarV.findViewById(R.id.calendar_head);
		calendar_body = (NeoGridView)calendarV.findViewById(R.id.calendar_body);
		
		today_text = (TextView)calendarV.findViewById(R.id.today_text);
		calendar_bt_lef = (ImageButton)calendarV.findViewById(R.id.calendar_bt_lef);
		calendar_bt_my = (ImageButton)calendarV.findViewById(R.id.calendar_bt_my);
		calendar_bt_today = (ImageButton)calendarV.findViewById(R.id.calendar_bt_today);
		calendar_bt_rig = (ImageButton)calendarV.findViewById(R.id.calendar_bt_rig);

		// Hiding hides only the head and buttons; the fling gesture on the grid still changes
		// months.
		if(togleHidden){
			calendar_head.setVisibility(View.GONE);
			calendar_bt_lef.setVisibility(View.GONE);
			calendar_bt_my.setVisibility(View.GONE);
			today_text.setVisibility(View.GONE);
			calendar_bt_today.setVisibility(View.GONE);
			calendar_bt_rig.setVisibility(View.GONE);
		}
	}
	
	private void createEvent(){
		// The buttons redraw the grid through initMonthOnclick but, unlike a fling, do not call
		// changeCal.
		calendar_bt_lef.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				initMonthOnclick(NeoCalendarTest.Condition.Prev);
			}
		});
		
		calendar_bt_my.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		
		calendar_bt_today.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				initMonthOnclick(NeoCalendarTest.Condition.This);
			}
		});
		
		calendar_bt_rig.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				initMonthOnclick(NeoCalendarTest.Condition.Next);
			}
		});
		
		calendar_body.setOnGestureListener(mGestureListner);
	}
	
	/**
	 * Expects yyyyMM with at least six characters, e.g. "201103" gives 2011 and 3; redraws without
	 * animation.
	 */
	public void showmonth(String _yyyymm){
		int y = Integer.parseInt(_yyyymm.substring(0,4));
		int m = Integer.parseInt(_yyyymm.substring(4,6));
		
		makeCalendar(y, m, Condition.This);
	}
	
	/**
	 * This jumps to today's month, not the selected one; Next and Prev ask the engine for the
	 * month beside the one it last refreshed, so repeated calls keep stepping.
	 */
	public String initMonthOnclick(NeoCalendarTest.Condition day){
		int y = 0;
		int m = 0;
		
		if(day == NeoCalendarTest.Condition.This) {
			y = Integer.parseInt(getToday().replace("-", "").substring(0,4));
			m = Integer.parseInt(getToday().replace("-", "").substring(4,6));
		}else if(day == NeoCalendarTest.Condition.Next) {
			y = nEngine.getNextYear();
			m = nEngine.getNextMonth();
		}else if(day == NeoCalendarTest.Condition.Prev) {
			y = nEngine.getPreYear();
			m = nEngine.getPreMonth();
		}
		
		makeCalendar(y, m, day);
		
		// Returns yyyyMM with a two-digit month, e.g. 2011 and 3 give "201103", the form changeCal
		// receives.
		return y+""+(m<10?"0"+m:m);
	}
	
	/**
	 * pos is a grid position, so it counts the seven header cells; only that cell keeps isSelected
	 * and the adapter is not notified here.
	 */
	public void changeBackgoundImage(int pos){
		int count = dayList.size();
		for(int i=0;i<count;i++){
			if(i==pos){
				dayList.get(i).isSelected = true;
			}else{
				dayList.get(i).isSelected = false;
			}
		}
	}
	
	/*
	 * 오늘날짜 2010-11-29
	 */
	public String getToday(){
		return today;
	}
	
	/**
	 * Must stay in yyyy-MM-dd form because getView reads it with substring offsets 0-4, 5-7 and
	 * 8-10; the grid is not redrawn.
	 */
	public void setToday(String today){
		this.today = today;
	}
	
	/*
	 * 선택날짜 2010-11-29
	 */
	public String getDate(){
		return selectedDay;
	}
	
	/**
	 * Accepts yyyy-MM-dd or yyyyMMdd; Calendar.add carries over month and year ends, e.g.
	 * "2010-11-29" plus 3 becomes "20101202", which setDate then selects.
	 */
	public void addDate(String _date, int _plusDay){
		_date = _date.replace("-", "");

		
		Calendar calendar = Calendar.getInstance();
		int year = Integer.parseInt(_date.substring(0, 4));
		int month = Integer.parseInt(_date.substring(4, 6));
		int day = Integer.parseInt(_date.substring(6, 8));

		// Calendar 의 월은 0부터 시작
		calendar.set(year, month - 1, day);
			
		calendar.add(Calendar.DATE, _plusDay);
		
		int newMonth = calendar.get(Calendar.MONTH) + 1;
		int newDay = calendar.get(Calendar.DATE);
		
		this.setDate(calendar.get(Calendar.YEAR)+""+(newMonth<10?"0"+newMonth:newMonth)+(newDay<10?"0"+newDay:newDay));
	}
	/*
	 * 선택날짜 2010-11-29
	 */
	public void setDate(String _date){
		// Dashes are removed only for parsing; selectedDay keeps the argument in the form it was
		// passed.
		String date = _date.replace("-", "");
		
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6));
		int day = Integer.parseInt(date.substring(6, 8));
		
		Day d;
		
		// Only sets the flag on matching cells and clears none, so earlier selections stay set
		// unless changeBackgoundImage resets them; header cells hold year 0 and never match.
		for(int i=0,s=dayList.size();i<s;i++){
			d = dayList.get(i);
			
			if(d.year==year && d.month==month && d.day==day){
				d.isSelected = true;
			}
		}
		
		selectedDay = _date;
		gridAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Appends a mark even if one exists for the date; the later entry wins when marks are applied.
	 */
	public void setmark(int _idx, String _date){
		_date = _date.replace("-", "");
		
		int year = Integer.parseInt(_date.substring(0, 4));
		int month = Integer.parseInt(_date.substring(4, 6));
		int day = Integer.parseInt(_date.substring(6, 8));
		
		valueList.add(new Day(year, month, day, _idx,"",""));
		
		marked();
	}
	
	/**
	 * Copies only idx from marks onto cells without resetting unmatched cells; makeCalendar calls
	 * numbering right after, which recomputes idx from the same list.
	 */
	public void marked(){
		// 표시 목록의 날짜와 일치하는 날의 idx 를 갱신
		
		int countDay = dayList.size();
		int countMark = valueList.size();
		
		Day d;
		Day mark;
		
		for(int i=0;i<countDay;i++){
			d = dayList.get(i);
			
			for(int h=0;h<countMark;h++){
				mark = valueList.get(h);
				
				// Every mark is checked, so with duplicate dates the last one in valueList
				// decides.
				if(d.year==mark.year && d.month==mark.month && d.day==mark.day){ 
					d.idx = mark.idx;
				}
			}
		}
		
		gridAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Stores idx and both counts for the date, then reapplies every mark through numbering.
	 */
	public void setmarkNumber(int _idx, String _date, String _count1, String _count2){
		_date = _date.replace("-", "");
		
		int year = Integer.parseInt(_date.substring(0, 4));
		int month = Integer.parseInt(_date.substring(4, 6));
		int day = Integer.parseInt(_date.substring(6, 8));
		
		valueList.add(new Day(year, month, day, _idx, _count1, _count2));

		numbering();
	}

	/**
	 * Like setmarkNumber, but also keeps two icon strings that setIconImage later resolves.
	 */
	public void setmarkNumberWithIcon(int _idx, String _date, String _count1, String _count2, String _img1, String _img2 ){
		_date = _date.replace("-", "");

		int year = Integer.parseInt(_date.substring(0, 4));
		int month = Integer.parseInt(_date.substring(4, 6));
		int day = Integer.parseInt(_date.substring(6, 8));

		Day d = new Day(year, month, day, _idx, _count1, _count2);
		
		d.setIcon1(_img1);
		d.setIcon2(_img2);
		valueList.add(d);

		numbering();
	}
	
	/**
	 * Resets each cell's idx, counts and icons before copying, so cells whose marks were removed
	 * go blank and the last matching mark wins.
	 */
	public void numbering(){
		
		int countDay = dayList.size();
		int countMark = valueList.size();
		
		Day d;
		Day mark;
		
		for(int i=0;i<countDay;i++){
			d = dayList.get(i);
			d.idx = 0;
			d.count1="";
			d.count2="";
			d.icon1 = "";
			d.icon2 = "";
			
			for(int h=0;h<countMark;h++){
				mark = valueList.get(h);
				
				if(d.year==mark.year && d.month==mark.month && d.day==mark.day){ 
					d.idx = mark.idx;
					d.count1 = mark.count1;
					d.count2 = mark.count2;
					d.icon1 = mark.icon1;
					d.icon2 = mark.icon2;
				}
			}
		}
		
		gridAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Shared by the grid through createEvent; only onFling acts, and it moves the calendar and
	 * then reports the new yyyyMM through changeCal.
	 */
	public GestureDetector.OnGestureListener mGestureListner = new GestureDetector.OnGestureListener () {
		public boolean onDown (MotionEvent e) {
			return false;
		}
		public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			
			// A right-to-left swipe goes to the next month and a left-to-right swipe to the
			// previous; both tests cannot pass at once.
			if (Math.abs(velocityX) > VELOCITY) {
				if (e1.getX() - e2.getX() > DISTANCE) changeCal(initMonthOnclick(Condition.Next));
				if (e2.getX() - e1.getX() > DISTANCE) changeCal(initMonthOnclick(Condition.Prev));
			}
	
			// Returns true for every fling, even one too slow or too short to change month.
			return true;
		}
		
		public void onLongPress (MotionEvent e) {
		}
		
		public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}
		
		public void onShowPress (MotionEvent e) {
		}
		
		public boolean onSingleTapUp (MotionEvent e) {
			return false;
		}
	};

	
	/**
	 * Rebuilds dayList for the month the engine is refreshed to, installs a new adapter and
	 * reapplies marks and holidays.
	 */
	public void makeCalendar(int _year, int _month, Condition _type){
		nEngine.refresh(_year, _month);
		
		dayList = new ArrayList<Day>();
		setAnimation(this.calendar_body, _type);
		
		WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		
		// Width minus 14 pixels split eight ways, e.g. a 480-pixel display gives columns of 58.
		int col = (disp.getWidth() - 14) / 8;
		
		calendar_body.setColumnWidth(col);
		
		if (isWeekType) {
			for (int i = 0; i < this.weekNames1.length; i++) {
				dayList.add(new Day(this.weekNames1[i]));
			}
			
			// Monday-first order puts Saturday at column 5 and Sunday at 6; Sunday-first order
			// uses 6 and 0.
			saturday = 5;
			sunday = 6;
			
		} else {
			for (int i = 0; i < this.weekNames2.length; i++) {
				dayList.add(new Day(this.weekNames2[i]));
			}
			
			saturday = 6;
			sunday = 0;
		}
		int preFirstDay = nEngine.getThisFirstDayOfWeek();

		// Adds getThisFirstDayOfWeek()-1 trailing days of the previous month, e.g. first 4 and
		// previous last day 31 give preblankDate 28 and cells 29, 30, 31.
		int preblankDate = nEngine.getPreLastDay() - preFirstDay + 1;
		for (int i = 1; i < nEngine.getThisFirstDayOfWeek(); i++) {
			dayList.add(new Day(nEngine.getPreYear(), nEngine.getPreMonth(),
					preblankDate + i, Condition.Prev));
		}
		
		for (int i = 1; i <= nEngine.getThisLastDay(); i++) {
			dayList.add(new Day(nEngine.getThisYear(), nEngine.getThisMonth(), i, Condition.This));
		}
		
		// With a 31-day month and first 4, blankDays is 7, so row becomes 6 and the loop adds one
		// cell: 7+3+31+1 = 42 cells; a 30-day month with first 7 gives 5, row 7 and six cells, 49
		// in all.
		int blankDays = 42 - (nEngine.getThisLastDay() + preFirstDay);
		if (blankDays >= 6) {
			this.row = 6;
			blankDays -= 7;
		} else {
			this.row = 7;
		}
		
		for (int i = 0; i <= blankDays; i++) {
			dayList.add(new Day(nEngine.getNextYear(), nEngine.getNextMonth(), i + 1, Condition.Next));
		}

		// A new adapter per month, so no view or state carries over from the previous grid.
		gridAdapter = new GridAdapter(context, android.R.layout.simple_list_item_1, dayList);
		calendar_body.setAdapter(gridAdapter);
		today_text.setText(nEngine.getThisYear() + "년 " + (nEngine.getThisMonth()) + "월");
		
		// Reapplies the persistent marks and holidays to the new cells; numbering overrides what
		// marked just set.
		marked();
		numbering();
		checkHolidays();
	}

	/**
	 * Prev slides in one way and Next the other, each forced to 500 ms; This draws with no
	 * animation.
	 */
	public void setAnimation(View v, Condition _type){
		Animation anim_slide_in = null;
		
		if(_type != Condition.This) {
			if(_type == Condition.Prev) {
				anim_slide_in = AnimationUtils.loadAnimation(context, R.anim.slide_left_to_right);
			}else if(_type == Condition.Next) {
				anim_slide_in = AnimationUtils.loadAnimation(context, R.anim.slide_right_to_left);
			}
			
			anim_slide_in.setDuration(500);
			v.setAnimation(anim_slide_in);
			v.startAnimation(anim_slide_in);
		}
		
	}
	
	/**
	 * Unlike the other date setters it strips no dashes, so the date must be passed as yyyyMMdd
	 * digits.
	 */
	public void setHolidays(String _date){
		int year = Integer.parseInt(_date.substring(0, 4));
		int month = Integer.parseInt(_date.substring(4, 6));
		int day = Integer.parseInt(_date.substring(6, 8));
		
		holidayList.add(new Day(year, month, day, true));
		
		checkHolidays();
	}
	
	/**
	 * Sets isHoliday on matching cells but never clears it; cells from makeCalendar start false,
	 * so removals show only after the month is redrawn.
	 */
	public void checkHolidays(){
		int countDay = dayList.size();
		int countMark = holidayList.size();
		
		Day d;
		Day mark;
		
		for(int i=0;i<countDay;i++){
			d = dayList.get(i);
			
			for(int h=0;h<countMark;h++){
				mark = holidayList.get(h);
				
				if(d.year==mark.year && d.month==mark.month && d.day==mark.day){ 
					d.isHoliday = mark.isHoliday;
				}
			}
		}
		
		gridAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Splits what is left of the parent height among row-1 week rows after the header and a
	 * 2*heightRatio gap per row; e.g. 600, 30, row 6, ratio 1.5 gives (600-30-21)/5 = 109.
	 */
	public int applyCellHeight(int parents_height, int weeks_height){
		int cell_height = (int) (parents_height-weeks_height-((row+1) * (heightRatio*2)))/(row-1);
		
		// When heightRatio is exactly 1.0 another 2 pixels are removed, e.g. (600-30-2-14)/5 =
		// 110.
		if(heightRatio==1.0f){
			cell_height = (int) (parents_height-weeks_height-heightRatio*2-((row+1) * (heightRatio*2)))/(row-1);
		}
		
		return cell_height;
	}
	
	/**
	 * One grid cell, mark or holiday; header cells hold only week and keep year, month and day at
	 * 0.
	 */
	private class Day{
		public int year;
		public int month;
		public int day;
		
		public String icon1 = "";
		public String icon2 = "";
		
		public String count1 = "";
		public String count2 = "";
		
		public int idx;
		public boolean isSelected = false;
		
		public String week = null;
		
		/**
		 * Set only for day cells: Prev or Next for padding days, This for the shown month; null on
		 * header, mark and holiday objects.
		 */
		public Condition condition;
		public boolean isHoliday = false;
		

		public Day(int _year, int _month, int _day, int _idx, String _count1, String _count2 ){ 
			year=_year; month=_month; day=_day;
			idx = _idx; count1=_count1; count2=_count2;
		}
		public Day(int _year, int _month, int _day, Condition _condition){ year=_year; month=_month; day=_day; condition=_condition;}
		public Day(int _year, int _month, int _day, boolean _holiday){ year=_year; month=_month; day=_day; isHoliday=_holiday;}
		public Day(String _week){ week=_week; }
		
		public String getIcon1() {
			return icon1;
		}
		public void setIcon1(String icon1) {
			this.icon1 = icon1;
		}
		public String getIcon2() {
			return icon2;
		}
		public void setIcon2(String icon2) {
			this.icon2 = icon2;
		}
	}
	
	/**
	 * Inflates a fresh view on every getView call, ignoring convertView, so no old cell state
	 * leaks into a new position.
	 */
	public class GridAdapter extends ArrayAdapter{
		ArrayList<Day> info;
		Context context;
		
		public GridAdapter(Context context, int textViewResourceId, ArrayList<Day> info) {
			
			super(context, textViewResourceId, info);
			
			this.context = context;
			this.info = info;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Day dayInfo = info.get(position);
			
			View v;
			RelativeLayout calendar_day;
			TextView txtday;
			LayoutInflater vi = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
			
			// The first seven positions are the weekday header row.
			if(position<7){
				v = vi.inflate(R.layout.neo_calendar_week, null);
				
				calendar_day = (RelativeLayout) v.findViewById(R.id.calendar_day);
				txtday = (TextView) v.findViewById(R.id.week);
				
				calendar_day.setBackgroundResource(R.drawable.calendarbox_bt);
				txtday.setText(dayInfo.week);
				// The header height is the text size plus 8 pixels, also stored for later day
				// cells.
				weeksHeight = (int) txtday.getTextSize() + 8;
				calendar_day.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,  weeksHeight ));
			} else { 
				v = vi.inflate(R.layout.neo_calendar_day, null);
			
				calendar_day = (RelativeLayout) v.findViewById(R.id.calendar_day);
				txtday = (TextView) v.findViewById(R.id.day);
				
				ImageView plan_s = (ImageView) v.findViewById(R.id.plan_s);
				TextView plan_s_count = (TextView) v.findViewById(R.id.plan_s_count);
				
				ImageView plan_e = (ImageView) v.findViewById(R.id.plan_e);
				TextView plan_e_count = (TextView) v.findViewById(R.id.plan_e_count);

				calendar_day.setBackgroundResource(R.drawable.calendarbox_bt);

				// Compares with today's parsed yyyy-MM-dd fields, so a padding cell from another
				// month is highlighted too when it falls on today.
				if (dayInfo.year == Integer.parseInt(today.substring(0, 4)) &&
					dayInfo.month == Integer.parseInt(today.substring(5, 7)) &&
					dayInfo.day == Integer.parseInt(today.substring(8, 10))) {
					calendar_day.setBackgroundResource(R.drawable.calendarboxtodayover_bt);
				}
	
				// Height comes from viewHeight and the weeksHeight left by the latest header
				// render.
				int cellHeight = applyCellHeight(viewHeight, weeksHeight);
				
				calendar_day.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,  cellHeight ));
				
				MarkAndNumbering(dayInfo, plan_s_count, plan_e_count, plan_s, plan_e);
				
				// Any day cell updates the selection flags, but selectCal fires only for days of
				// the shown month.
				calendar_day.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) { 
						changeBackgoundImage(position);
						
						if(dayInfo.condition == Condition.This){
							selectCal(dayInfo.year+"-"+(dayInfo.month<10?"0"+dayInfo.month:dayInfo.month)+"-"+(dayInfo.day<10?"0"+dayInfo.day:dayInfo.day) );
						}
					}
				});
				
				txtday.setText(dayInfo.day + "");
			}
			
			txtday.setTypeface(Typeface.SERIF);
			
			setTextColor(dayInfo, txtday, position);
				
			return v;
		}
		
	}
	
	/**
	 * Padding days are grey; other cells, headers included, are blue or red by Saturday and Sunday
	 * column, black otherwise.
	 */
	public void setTextColor(Day dayInfo, TextView txtday, int position){
		if(dayInfo.condition == Condition.Prev || dayInfo.condition == Condition.Next){
			txtday.setTextColor(Color.GRAY);
		}else{
			if(position%7 == saturday){
				txtday.setTextColor(Color.BLUE);
			}else if(position%7 == sunday){
				txtday.setTextColor(Color.RED);
			}else{
				txtday.setTextColor(Color.BLACK);
			}
			
			// Applied after the column colour, so a holiday is red even on Saturday.
			if(dayInfo.isHoliday){
				txtday.setTextColor(Color.RED);
			}
		}
	}
	
	/**
	 * Treats null counts and icons as empty, then shows the plan views by idx; other idx values
	 * leave the views as inflated.
	 */
	public void MarkAndNumbering(Day dayInfo, TextView plan_s_count, TextView plan_e_count, ImageView plan_s, ImageView plan_e){
		String str_plan_s_count = "";
		String str_plan_e_count = "";
		
		String str_plan_s_icon = "";
		String str_plan_e_icon = "";
		
		if(dayInfo.count1 == null || dayInfo.count1.equals("")){
			str_plan_s_count = "";
		}else{
			str_plan_s_count = dayInfo.count1;
		}
		
		if(dayInfo.icon1 == null || dayInfo.getIcon1().equals("")){
			str_plan_s_icon = "";
		}else{
			str_plan_s_icon = dayInfo.getIcon1();
		}
		
		if(dayInfo.count2 == null || dayInfo.count2.equals("")){
			str_plan_e_count = "";
		}else{
			str_plan_e_count = dayInfo.count2;
		}
		
		if(dayInfo.icon2 == null || dayInfo.getIcon2().equals("")){
			str_plan_e_icon = "";
		}else{
			str_plan_e_icon = dayInfo.getIcon2();
		}
		
		// With idx 1 only one side shows: the end side when count1 is empty, else the start side
		// when count2 is empty; with both counts set nothing is shown.
		if(dayInfo.idx == 1){
			if (str_plan_s_count.equals("")){
				plan_e.setVisibility(View.VISIBLE);
				plan_e_count.setVisibility(View.VISIBLE);
				plan_e_count.setText(str_plan_e_count);
				setIconImage(plan_e, str_plan_e_icon);
			} else if (str_plan_e_count.equals("")) {
				plan_s.setVisibility(View.VISIBLE);
				plan_s_count.setVisibility(View.VISIBLE);
				plan_s_count.setText(str_plan_s_count);
				setIconImage(plan_s, str_plan_s_icon);
			} 
		}else if(dayInfo.idx == 2){
			// idx 2 shows both sides even if a count or icon is empty.
			plan_s.setVisibility(View.VISIBLE);
			plan_s_count.setVisibility(View.VISIBLE);
			plan_s_count.setText(str_plan_s_count);
			
			setIconImage(plan_s, str_plan_s_icon);
			
			plan_e.setVisibility(View.VISIBLE);
			plan_e_count.setVisibility(View.VISIBLE);
			plan_e_count.setText(str_plan_e_count);
			
			setIconImage(plan_e, str_plan_e_icon);
		}
	}
	
	/**
	 * Tries a drawable named after the file, then a file under the package folder on external
	 * storage, then a download.
	 */
	public void setIconImage(ImageView img, String _url){
		if(_url == null || _url.equals("")) {
			return;
		}
		
		img.setBackgroundColor(Color.TRANSPARENT);
		
		int tmpID = 0;
		String fileurl ="";
		String removeNumberurl ="";
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
		String url = _url;
		
		// "http://url/aaa.png"  -> "aaa.png"
		if (url.contains("/")) {
			url = url.substring(url.lastIndexOf("/") + 1);
		}
		fileurl = url;
		
		// "aaa.png" -> "aaa"
		if (url.contains(".")) {
			url = url.substring(0, url.lastIndexOf("."));
		}
		// getIdentifier is tried only when the base name has a non-digit, e.g. "a/b/icon2.png"
		// looks up "icon2", while "123.png" skips it.
		removeNumberurl = removeNumber(url);
		if (!removeNumberurl.equals("")) {
			tmpID = context.getResources().getIdentifier( url , "drawable", context.getPackageName());
		}
		
		try {
			// getIdentifier returns 0 for an unknown name, so the file and download paths also
			// cover lookups that failed.
			if( tmpID == 0 ) {
				File file = new File(sdPath + "/" + fileurl);
				
				if(file.exists()){
					Bitmap bm = BitmapFactory.decodeFile(sdPath + "/" + fileurl);
					img.setImageBitmap( bm );
				} else {
					// The download gets the original string, not the trimmed file name.
					imagesThreadMethod(img, _url);
				}
			} else {
				img.setImageResource( tmpID );			
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes every ASCII digit, e.g. "icon12" becomes "icon".
	 */
	public String removeNumber(String url) {
		String specialCharRegExp	= "[0-9]";
		return url.replaceAll(specialCharRegExp, "");
	}
	
	/**
	 * The parameters passed to execute are never read by the task.
	 */
	protected void imagesThreadMethod(ImageView img, String fileUrl) {
	    ImageDownloadAsyncTask ast = new ImageDownloadAsyncTask(img, fileUrl);
	    ast.execute(null, null, null);
	  }
	
	/**
	 * Downloads in doInBackground and sets the bitmap in onPostExecute; a failure is only printed
	 * and leaves the image unchanged.
	 */
	class ImageDownloadAsyncTask extends AsyncTask<Object, Object, Bitmap> {
	    public String mFileurl;
	    public ImageView iv;
	    public ImageDownloadAsyncTask(ImageView img, String fileUrl) {
	      mFileurl = fileUrl;
	      iv = img;
	    }

	    @Override
	    protected Bitmap doInBackground(Object... params) {
	      Bitmap b = null;
	      try {
	        ImageDownloader imageDownloader = new ImageDownloader();
	        imageDownloader.setMode(ImageDownloader.Mode.NO_ASYNC_TASK);
	        b = imageDownloader.download(mFileurl);
	      } catch (Exception e) {
	        e.printStackTrace();
	      }
	      return b;
	    }

	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	      // A null result or a cancelled task leaves the ImageView as it was.
	      if (bitmap != null && !isCancelled()) {
	        iv.setImageBitmap(bitmap);
	      }

	    }
	  }
	
    // marking list 비우기
	protected void clearMarkedList(){
		// numbering after clearing blanks all counts, icons and idx on the shown month.
		valueList.clear();
		numbering();
	}
	
	protected void setViewHeight(int height){
		// Scales by heightRatio, e.g. 800 at 0.75 gives 600; with the default ratio 0 the result
		// is 0.
		this.viewHeight = (int) (height*heightRatio);
	}
}
