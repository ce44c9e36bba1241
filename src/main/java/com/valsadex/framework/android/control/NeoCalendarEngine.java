/*
 * Calendar arithmetic for a month view. It holds a current year, month and day, with the first
 * weekday and length of that month, plus the previous and next month and the previous month's
 * length. The constructor starts from today, and each refresh moves to another month, recomputing
 * these values through setPrevious and setNext. Months are 1 to 12 throughout and converted to
 * Calendar's 0-based months on each set. The date helpers work on fresh Calendar objects and
 * return yyyyMMdd strings. getDayOfWeek and the 7-day helpers also store weekday values that the
 * getters read back.
 */
package com.valsadex.framework.android.control;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NeoCalendarEngine {

    private Context context;

    private Calendar cal;

    private Calendar preCal;

    private Calendar nextCal;

    private int thisYear;

    private int thisMonth;

    private int thisDay;

    private int thisFirstDayOfWeek;

    private int thisLastDay;

    private int thisDayOfWeek;
    private int thisDayOfWeekInMonth;

    private int preYear;

    private int preMonth;

    private int preLastDay;

    private int nextYear;

    private int nextMonth;

    /**
     * Formats digits only, zero-padded; day 8 of month 3 ends in 0308.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    // 설 존재월 저장
    private int newYearMonth = 0;
    // 설 시작일 저장
    private int newYearDay = 0;

    public NeoCalendarEngine(Context context) {
        this.context = context;
        cal = Calendar.getInstance();
        preCal = Calendar.getInstance();
        nextCal = Calendar.getInstance();

        //이번달 설정
        thisYear = cal.get(Calendar.YEAR);
        thisMonth = cal.get(Calendar.MONTH) + 1;
        thisDay = cal.get(Calendar.DAY_OF_MONTH);

        //전달 설정
        setPrevious(thisYear, thisMonth);
        //다음달 설정
        setNext(thisYear, thisMonth);

        //이번달 1일의 요일, 그리고 이번달의 마지막날 설정
        cal.set(thisYear, thisMonth - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        thisFirstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // getActualMaximum gives the month's real length, for example 29 for February in a leap
        // year.
        thisLastDay = cal.getActualMaximum(Calendar.DATE);
    }

    /**
     * Moves to the given 1-based month with the day reset to 1.
     */
    public void refresh(int _year, int _month) {
        thisYear = _year;
        thisMonth = _month;
        thisDay = 1;

        //전달 설정
        setPrevious(thisYear, thisMonth);
        //다음달 설정
        setNext(thisYear, thisMonth);

        //이번달 1일의 요일, 그리고 이번달의 마지막날 설정
        cal.set(thisYear, thisMonth - 1, thisDay);
        thisFirstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        thisLastDay = cal.getActualMaximum(Calendar.DATE);
    }

    /**
     * Works like the two-argument refresh but keeps _day as the current day; the first weekday
     * still comes from the 1st.
     */
    public void refresh(int _year, int _month, int _day) {
        thisYear = _year;
        thisMonth = _month;
        thisDay = _day;

        //전달 설정
        setPrevious(thisYear, thisMonth);
        //다음달 설정
        setNext(thisYear, thisMonth);

        //이번달 1일의 요일, 그리고 이번달의 마지막날 설정
        cal.set(thisYear, thisMonth - 1, 1);
        thisFirstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        thisLastDay = cal.getActualMaximum(Calendar.DATE);
    }

    /**
     * Example: _month 1 gives preMonth 0, which wraps to month 12 of the year before, and
     * preLastDay is then 31.
     */
    public void setPrevious(int _year, int _month) {
    	preYear = _year;
    	preMonth = _month - 1;

        if (preMonth < 1) {
        	preYear--;
        	preMonth = 12;
        }

        preCal.set(preYear, preMonth - 1, 1);
        preLastDay = preCal.getActualMaximum(Calendar.DATE);
    }

    public void setNext(int _year, int _month) {
    	nextYear = _year;
    	nextMonth = _month + 1;

        if (nextMonth > 12) {
        	nextYear++;
        	nextMonth = 1;
        }

        // Unlike setPrevious, no month length is stored for the next month.
        nextCal.set(nextYear, nextMonth - 1, 1);
    }

    /**
     * Also stores the weekday and its occurrence in the month for the getters. For example, day 15
     * is the third of its weekday, so it stores 3.
     */
    public int getDayOfWeek(int _year, int _month, int _day) {
        Calendar cal = Calendar.getInstance();
        cal.set(_year, _month - 1, _day);
        thisDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        thisDayOfWeekInMonth = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

        return thisDayOfWeek;
    }

    /**
     * Calendar.add crosses month and year bounds: day 3 of month 1 yields day 27 of month 12 of
     * the year before. The result also overwrites thisDayOfWeekInMonth for the shifted date.
     */
    public String get7DaysAgo(int _year, int _month, int _day) {
        Calendar c = Calendar.getInstance();
        c.set(_year, _month - 1, _day);
        c.add(Calendar.DATE, -7);

        thisDayOfWeekInMonth = c.get(Calendar.DAY_OF_WEEK_IN_MONTH);

        return dateFormat.format(c.getTime());
    }

    /**
     * Adds seven days instead of subtracting them, and likewise overwrites thisDayOfWeekInMonth.
     */
    public String getAfter7Days(int _year, int _month, int _day) {
        Calendar c = Calendar.getInstance();
        c.set(_year, _month - 1, _day);
        c.add(Calendar.DATE, 7);

        thisDayOfWeekInMonth = c.get(Calendar.DAY_OF_WEEK_IN_MONTH);

        return dateFormat.format(c.getTime());
    }
    
    /**
     * Day 1 of a month gives the last day of the month before.
     */
    public String getYesterday(int _year, int _month, int _day) {
        Calendar c = Calendar.getInstance();
        c.set(_year, _month - 1, _day);    	
        c.add(Calendar.DATE, -1);

        return dateFormat.format(c.getTime());
    }

    public String getTomorrow(int _year, int _month, int _day) {
        Calendar c = Calendar.getInstance();
        c.set(_year, _month - 1, _day);    	
        c.add(Calendar.DATE, 1);

        return dateFormat.format(c.getTime());
    }
    
    /**
     * Joins the numbers without padding, so month 3 and day 5 end the string in 35, unlike the
     * zero-padded yyyyMMdd strings.
     */
    public String getToday() {
        return "" + thisYear + thisMonth + thisDay;
    }

    public int getThisYear() {
        return thisYear;
    }

    public int getThisMonth() {
        return thisMonth;
    }

    public int getThisDay() {
        return thisDay;
    }

    public int getThisLastDay() {
        return thisLastDay;
    }

    public int getThisFirstDayOfWeek() {
        return thisFirstDayOfWeek;
    }

    public int getThisDayOfWeek() {
        return thisDayOfWeek;
    }

    public int getThisDayOfWeekInMonth() {
        return thisDayOfWeekInMonth;
    }

    public int getPreYear() {
        return preYear;
    }

    public int getPreMonth() {
        return preMonth;
    }

    public int getPreLastDay() {
        return preLastDay;
    }

    public int getNextYear() {
        return nextYear;
    }

    public int getNextMonth() {
        return nextMonth;
    }

    /**
     * Not computed here; returns whatever setNewYearMonth last stored, or 0 by default.
     */
    public int getNewYearMonth() {
    	return newYearMonth;
    }

    public int getNewYearDay() {
    	return newYearDay;
    }
    
    public void setNewYearMonth(int newYearMonth) {
    	this.newYearMonth = newYearMonth;
    }
    
    public void setNewYearDay(int newYearDay) {
    	this.newYearDay = newYearDay;
    }
}
