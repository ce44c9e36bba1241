/*
 * Wraps the inherited calendar view as a script-controlled control. Script calls that move or
 * resize it update a shared Position record, and each of them ends in setrect, which rebuilds
 * calendarV's layout params from that record. Date selection and month changes from the parent
 * calendar reach selectCal and changeCal, which forward the date with dashes removed to the script
 * function named by the on_itemclick or on_change property. String-valued addProp_ methods fill
 * the name, position, handler and enable fields.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.control.NeoCalendarTest;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGCalendarView;
import com.valsadex.mgen.jsinterface.MGenViewer;
import com.valsadex.mgen.util.MGenUtil;

public class Cmgcalendarview extends NeoCalendarTest implements MGCalendarView, MGenViewGroupInterface {

	/**
	 * Kept as strings and parsed on each call to gethorzalign or getvertalign, so a non-numeric
	 * value would throw NumberFormatException there.
	 */
	String vertalign = "1";
	String horzalign = "1";
	
	/**
	 * When true, sethidden fades calendarV in or out for iDuration instead of switching visibility
	 * directly.
	 */
	private boolean bVisibleEffect = false;
	private int iDuration = 0;
	/**
	 * Names of script functions to call; null means selectCal or changeCal does nothing.
	 */
	private String onitemclick = null;
	private String onchange = null;
	
	ID id = new ID();
	Position position = new Position();;
	
	public Cmgcalendarview(Context context) {
		super(context);
		
		this.heightRatio = MGenUtil.heightRatio;
		createCalendar(false, true);

	}
	
	public int getobjectkind() {
		return 1;
	}

	public int getcontrolkind() {
		return 24;
	}

	public String getname() {
		return id.name;
	}

	public int getheight() {
		return position.height;
	}

	public int getwidth() {
		return position.width;
	}

	public int gettop() {
		return position.y;
	}

	public int getbottom() {
		// Derived edge, e.g. y=10 and height=40 give a bottom of 50.
		return position.y+position.height;
	}

	public int getleft() {
		return position.x;
	}

	public int getright() {
		return position.x+position.width;
	}

	public int[] getrect() {
		// Ordered left, top, right, bottom, all derived from position.
		int[] values = {getleft(),gettop(),getright(),getbottom()};
		return values;	
	}

	public boolean ispanelchild() {
		return position.panelChild;
	}

	public boolean istabpanelchild() {
		return position.tabChild;
	}

	public String getdescription() {
		return id.description;
	}

	
	public boolean setx(int nX) {
		this.position.x=nX;
		setrect();
		return true;
	}

	@Override
	public boolean sety(int nY) {
		this.position.y=nY;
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
	public boolean setsize(int nWidth, int nHeight) {
		this.position.height = nHeight;
		this.position.width = nWidth;
		setrect();
		return true;
	}

	@Override
	public void selectCal(String selDt){
		if(onitemclick!=null){
			try{
				((MGenBaseActivity)context).callJsFunction(onitemclick, selDt.replace("-", ""));				
			}catch(Exception e){
				((MGenViewer)context).alert(e.getMessage());			
			}
		}
	}
	@Override
	protected void changeCal(String changeDt) {
		if(onchange!=null){
			try{
				((MGenBaseActivity)context).callJsFunction(onchange, changeDt.replace("-", ""));
			}catch(Exception e){
				((MGenViewer)context).alert(e.getMessage());			
			}
		}
	}
	@Override
	public String getcurrdate() {
		// Returned as the parent gives it, dashes kept, unlike getdate.
		return super.getToday();
	}
	
	@Override
	public String getdate() {
		return super.getDate().replaceAll("-", "");
	}
	@Override
	public void setdate(String strDate) {
		super.setDate(strDate);
	}

	@Override
	public String adddays(String strDate,int daycount) {
		// The result is whatever getdate reports after addDate runs, dashes stripped.
		super.addDate(strDate,daycount);
		return getdate();
	}

	@Override
	public void setmarked(String day) {
	}
	
	@Override
	public boolean setheight(int height) {
		// The height is passed both to the parent's view sizing and to the layout record, so the
		// two stay in step.
		super.setViewHeight(height);
		position.height=height;
		setrect();
		return true;
	}
	@Override
	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
		position.x=nLeft;
		position.y=nTop;
		// Converts edges to a size, e.g. left 10 and right 110 give a width of 100.
		position.width=nRight-nLeft;
		position.height=nBottom-nTop;
		setrect();
		return true;
	}
	
	@Override
	public boolean move(int x, int y) {
		position.x=x;
		position.y=y;
		setrect();
		return true;
	}
	@Override
	public void sethidden(boolean hidden) {
		
		// With the effect on, a fade-out only starts when the view is still visible, so hiding an
		// already hidden calendar starts no animation.
		if(bVisibleEffect)
		{
			if(!hidden){
				calendarV.startAnimation(AnimationHelper.fadeInAnimation(calendarV, iDuration));
			}else{
				if(calendarV.getVisibility()==View.VISIBLE){
					calendarV.startAnimation(AnimationHelper.fadeOutAnimation(calendarV, iDuration));
				}
			}
		}else{
			if(hidden){
				// INVISIBLE keeps the calendar's layout space while hiding it.
				calendarV.setVisibility(View.INVISIBLE);
			}else{
				calendarV.setVisibility(View.VISIBLE);
			}
		}		 
	}
	@Override
	public int gethorzalign() {
		return Integer.parseInt(this.horzalign);
	}
	@Override
	public int getvertalign() {
		return Integer.parseInt(this.vertalign);
	}
	@Override
	public void setanimatedvisible(boolean bVisible, int durationsecond) {
		this.bVisibleEffect = bVisible;
		this.iDuration = durationsecond;
	}
	@Override
	public boolean setwidth(int width) {
		position.width=width;
		setrect();
		return true;
	}
	@Override
	public boolean gethidden() {
		// Both INVISIBLE and GONE (where the animated fade ends) count as hidden.
		return (calendarV.getVisibility()!=View.VISIBLE);
	}
	public void addProp_x( String x )
	{
		position.setX(x);
	}

	public void addProp_y( String y )
	{
		position.setY(y);
	}

	public void addProp_height( String sHeight )
	{		
		position.setHeight(sHeight);
	    // The height string is parsed again here, so a non-numeric value throws before the parent
	    // view is sized.
	    super.setViewHeight(Integer.parseInt(sHeight));
	}

	public void addProp_width( String sWidth )
	{
		position.setWidth(sWidth);
	}

	public void addProp_description(String description)
	{
		this.id.description = description;
	}
	public void addProp_hidden(String hidden)
	{
	}
	public void setrect()
	{		
		// Rebuilds layout params from the current position record through MGenUtil.getRLParams, so
		// every setter that ends here applies its change at once.
		ContentValues cv = new ContentValues();
		cv.put("x", position.x);
		cv.put("y", position.y);
		cv.put("width", position.width);
		cv.put("height", position.height);
		calendarV.setLayoutParams(MGenUtil.getRLParams(context,cv));
	}
	
	// name="aa" on_itemclick="bb" on_change = "" 
	public void addProp_name(String name)
	{
		this.id.name = name;
	}
	public void addProp_on_itemclick(String event)
	{
		this.onitemclick = event;
	}
	public void addProp_on_change(String event)
	{
		this.onchange = event;
	}
	public void addProp_enable(String sEnable) {
		try {
			// A value MGenUtil.getAsBool rejects is printed and leaves the enabled state as it
			// was.
			this.calendarV.setEnabled(MGenUtil.getAsBool(sEnable));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_control_id(String control_id) {
		try {
			this.id.control_id = MGenUtil.getAsInt(control_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String nextmonth() {
		String yyyymm = "";
		try{
			// Returns the parent's result, or an empty string when the month change throws.
			yyyymm = super.initMonthOnclick(Condition.Next);
		}
		catch(Exception e)
		{
			
		}
		return yyyymm;
	}
	@Override
	public String prevmonth() {
		String yyyymm = "";
		try{
			yyyymm = super.initMonthOnclick(Condition.Prev);
		}
		catch(Exception e)
		{
			
		}
		return yyyymm;
	}
	@Override
	public void showmonth(String yyyymm) {
		super.showmonth(yyyymm);		
	}
	@Override
	public ViewGroup getView() {
		// Applies the stored rectangle before handing out the view, so a container gets current
		// layout params.
		setrect();
		return (ViewGroup)calendarV;
	}
	@Override
	public Object getInterface() {
		return (MGCalendarView)this;
	}
	@Override
	public void setmarked(int index, String date) {
		super.setmark(index, date);
	}
	@Override
	public int getcontrolid() {
		return this.id.control_id;
	}
	@Override
	public void setmarkednumber(int index, String date, String count1,
			String count2) {
		super.setmarkNumber(index, date, count1, count2);
	}
	@Override
	public void setholiday(String holiday) {
		super.setHolidays(holiday);
	}

	@Override
	public void reloadcalendar() {
		// Only the marked-day list is cleared; the shown month and date stay as they are.
		super.clearMarkedList();		
	}

	@Override
	public void setmarkedicon(int index, String yyyymmdd, String count1,
			String count2, String icon1, String icon2) {
		super.setmarkNumberWithIcon(index, yyyymmdd, count1, count2, icon1, icon2);
		
	}
}
