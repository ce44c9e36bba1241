/*
 * Implements a seek bar that works as a page selector and is exposed to scripts through
 * MGPagingBar. The constructor creates the ID, Position and property holders and listens for the
 * end of each drag. When the drag ends, it toasts the progress and calls callJsFunction, which
 * runs the script function stored under "on_pageclick", if one is set. Every geometry setter
 * writes Position first and then calls the private setrect(), which turns Position into
 * RelativeLayout params. The getters therefore return the last requested rectangle, not the
 * measured one.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.widget.SeekBar;

import com.valsadex.framework.android.control.NeoSeekBar;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.MGenProperty;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGPagingBar;
import com.valsadex.mgen.util.MGenUtil;

public class MGPagingBarImpl extends NeoSeekBar implements MGPagingBar{
	ID id ;
	Position position;
	MGenProperty xproperty;

	public MGPagingBarImpl(Context context,ContentValues attributes){
		super(context);
		id = new ID();
		position = new Position();
		// The varargs constructor reads this as one key/value pair, so the only property so far is
		// hidden=0.
		xproperty = new MGenProperty("hidden","0");
		
		// control_id is still 0 here, and addProp_control_id replaces it later.
		setId(id.control_id);
		// getmaxpagecount reports this value until setmaxpagecount replaces it.
		_maxPageCount = 100;
		setPadding(20, 0, 20, 0);
		this.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Log.v("D start", getProgress()+"");
			}
			// This fires once per release, so the script is called once per drag, not once per
			// progress step.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Log.v("D", getProgress()+"");
				toast(seekBar.getProgress());
				callJsFunction();
			}

		});

	}

	public void callJsFunction(){
		// Without an "on_pageclick" entry nothing is called, and the activity receives the handler
		// name and the current progress.
		if(xproperty.containsKey("on_pageclick")) 
			((MGenBaseActivity)context).callJsFunction(xproperty.getAsString("on_pageclick"), getProgress());
	}
	public void toast(int seekbarProgress){
		((MGenBaseActivity)context).toast(seekbarProgress+"", 0);

	}

	/* m/g object interface method store */
	@Override
	public int getobjectkind(){
		return 1;
	}
	@Override
	public int getcontrolkind(){
		return 22;
	};
	@Override
	public String getname(){
		return id.name;
	};
	@Override
	public int getheight(){
		return position.height;
		
	};
	@Override
	public int getwidth(){
		return position.width;
		
	};
	@Override
	public int gettop(){
		return position.y;
		
	};
	@Override
	public int getbottom(){
		// The bottom is derived from y plus height, so y 10 with height 40 gives 50.
		return position.y + position.height;
		
	};
	@Override
	public int getleft(){
		return position.x;
		
	};
	@Override
	public int getright(){
		return position.x + position.width;
		
	};
	@Override
	public int[] getrect(){
		// The order is left, top, right, bottom, with right and bottom derived from the stored
		// size.
		int[] values = { getleft(),gettop(),getright(),getbottom() }; 
		return values;
		
	};
	@Override
	public boolean ispanelchild(){
		return position.panelChild;
		
	};
	@Override
	public boolean istabpanelchild(){
		return position.tabChild;
		
	};
	@Override
	public String getdescription(){
		return id.description;
		
	};
	@Override
	public boolean setx(int nX){
		position.x = nX;
		setrect();
		return true;
	};
	@Override
	public boolean sety(int nY){
		position.y = nY;
		setrect();
		return true;
	};
	@Override
	public boolean setrectex(int nX,int nY, int nWidth,int nHeight){
		position.height = nHeight;
		position.width = nWidth;
		position.x = nX;
		position.y = nY;
		setrect();
		return true;
	};
	@Override
	public boolean setsize(int nWidth,int nHeight){
		position.height = nHeight;
		position.width = nWidth;
		setrect();
		return true;
	};

	/**
	 * Copies Position into x, y, width and height keys and replaces the layout params with those
	 * built by MGenUtil.getRLParams.
	 */
	private void setrect(){
		ContentValues cv = new ContentValues();
		cv.put("x", getleft());
		cv.put("y", gettop());
		cv.put("width", getwidth());
		cv.put("height", getheight());
		this.setLayoutParams(MGenUtil.getRLParams(context, cv));
	}


	private int _maxPageCount;

	@Override
	public int getmaxpagecount(){
		return _maxPageCount;
	};
	@Override
	public void setmaxpagecount(int nMaxPageCount){
		// setMax comes first, so the bar's range and the stored count agree once both lines have
		// run.
		setMax(nMaxPageCount);
		_maxPageCount = nMaxPageCount;
	};


    @Override
    public Object getInterface() {
           return this;
    }	

    @Override
    public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) { 
	    position.x=nLeft;
	    position.y=nTop;
	    position.width=nRight-nLeft;
	    position.height=nBottom-nTop;
        setrect();
	 return true;
    }

    @Override
    public boolean move(int x, int y) { 
	    position.x= x;
	    position.y=y;
        setrect();
	 return true;
    }    
    
    /**
     * On a parse failure control_id and the view id keep their values.
     */
    public void addProp_control_id(String controlId) {
        try {
              // setId runs only after the parse succeeds, so the view id and control_id change
              // together.
              id.control_id = MGenUtil.getAsInt(controlId);
              setId(id.control_id);
        } catch (Exception e) {
              e.printStackTrace();
        }
	}		
	
	public void addProp_on_pageclick(String event) {
		// callJsFunction reads this entry when a drag ends.
		xproperty.set("on_pageclick", event);
	}
	
	
	/* property get method */	
	@Override
	public int getcontrolid(){
		return id.control_id;
	}


}
