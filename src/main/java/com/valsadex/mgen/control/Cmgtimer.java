/*
 * A repeating timer control that calls the script function named by eventOnTime on the handler's
 * thread every inteval milliseconds while enabled. setenable(true) starts or restarts the
 * schedule, and setenable(false) cancels it; startThread and stopThread are the same two calls.
 * The constructor marks the timer enabled but does not start it, so ticks begin only after
 * setenable, addProp_enable or startThread.
 */
package com.valsadex.mgen.control;

import android.content.Context;
import android.os.Handler;

import com.valsadex.framework.android.control.NeoThreadInterface;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.jsinterface.MGTimer;
import com.valsadex.mgen.util.MGenUtil;

import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class Cmgtimer implements MGTimer, NeoThreadInterface, SystemControlInterface {
	ID id;
	Timer timer = null;
	TimerTask myTask = null;
	/**
	 * The period in milliseconds; the default of 10000 gives one tick every 10 seconds.
	 */
	int inteval = 10000;
	boolean bEnable;
	String eventOnTime = null;
	MGenBaseActivity activity;
	

	public Cmgtimer(Context context) {
		activity = (MGenBaseActivity) context;
		id = new ID();
		bEnable = true;
		inteval = 10000;
	}
	
	public int getobjectkind() {
		return 1;
	}
	
	public String getname() {
		return id.name;
	}
	
	public boolean getenable() {
		return bEnable;
	}

	public void setenable(boolean bable) {
		bEnable = bable;
		
		if ( bable == true ) {
			// Timer 생성.
			GregorianCalendar cal = new GregorianCalendar();
			
			try {
				// Cancelling the old Timer first keeps a restart from leaving two schedules
				// running.
				if ( timer != null ) {
					timer.cancel();
				}
				
				this.timer = new Timer();
				this.myTask = new TimerTask() {
					@Override
					public void run() {
						// 화면이 닫히면 타이머도 멈춘다.
						if (activity.isFinishing() || activity.isDestroyed()) {
							stopThread();
							return;
						}
						// The task runs on the Timer's own thread, so the script call is posted to
						// the handler's thread.
						handler.post(new Runnable() {
							public void run() {
								activity.callJsFunction(eventOnTime);
							}
						});
					}
				};
				// The start time is now, so the first tick fires at once and later ones follow at
				// a fixed rate.
				timer.scheduleAtFixedRate(myTask, cal.getTime(), inteval);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if ( timer != null ) {
				timer.cancel();
				timer = null;
			}
			
			if ( myTask != null ) {
				myTask.cancel();
				myTask = null;
			}
		}
	}

	@Override
	public boolean startThread() {
		this.setenable(true);
		return true;
	}

	@Override
	public boolean stopThread() {
		this.setenable(false);
		return true;
	}

	/**
	 * new Handler() binds to the Looper of the thread that creates this object, so the constructor
	 * must run on a thread with a Looper, normally the main thread.
	 */
	protected Handler handler = new Handler();
	
	@Override
	public void on_time() {

	}
	
	public void addProp_hidden(String hidden){

	}
	
	public void addProp_description(String description){
		id.description = description;
	}
	
	public void addProp_name(String name){
		id.name = name;
	}
	
	public void addProp_enable(String enable){
		try {
			setenable(MGenUtil.getAsBool(enable));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addProp_interval(String interval){
		try {
			// A new interval only affects the schedule made by the next setenable(true); a running
			// timer keeps its old period.
			this.inteval = MGenUtil.getAsInt(interval);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addProp_on_time(String on_time){
		eventOnTime = on_time;
	}
	
	public void addProp_control_id(String control_id){
		try {
			id.control_id = MGenUtil.getAsInt(control_id);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_x(String x) {		
	}

	public void addProp_y(String y) {
		
	}

	@Override
	public Object getInterface() {
		return this;
	}

	@Override
	public int getcontrolid() {
		return id.control_id;
	}



}
