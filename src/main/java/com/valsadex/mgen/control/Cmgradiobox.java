/*
 * A radio-button control whose properties arrive as strings through the addProp_ methods and which
 * a script then reads and changes through the MGRadioButton_Interface methods. Geometry is stored
 * in a Position object. Each geometry setter updates those fields and then calls setrect(), which
 * turns them into layout params through MGenUtil.getRLParams, so the getters report stored values
 * rather than the measured view size. Checking a radio unchecks the other radios under the same
 * parent that share its selectgroup string. A touch listener checks the radio on release and then
 * calls a script function on the hosting activity.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.control.NeoRadioButton;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.control.member.TypefFaceInfo;
import com.valsadex.mgen.jsinterface.MGRadioButton_Interface;
import com.valsadex.mgen.util.MGenUtil;

import java.util.ArrayList;
import java.util.List;

public class Cmgradiobox extends NeoRadioButton implements MGRadioButton_Interface	{
	/**
	 * settext looks up the language font only while this is false.
	 */
	public boolean check_font = false;
	/**
	 * Set together with iDuration by setanimatedvisible. While true, sethidden fades the view
	 * instead of setting its visibility directly.
	 */
	private boolean bVisibleEffect = false;
	private int iDuration = 0;
	/**
	 * Records the last value passed to setcheck. getcheck reads isChecked() instead, so the
	 * widget's own state is what scripts see.
	 */
	public boolean setcheck = false;
	/**
	 * Only stored here. A drawable is applied only through setbackgroundimage.
	 */
	String backgroundimage = "";
	/**
	 * Both alignments are kept as strings and parsed on every get, so a non-numeric value throws
	 * NumberFormatException in gethorzalign or getvertalign, not when it is set.
	 */
	String vertalign = "1";
	String horzalign = "1";
	/**
	 * Empty means no group. setChecked clears siblings only when this is non-empty.
	 */
	String selectgroup = "";
	String datacolumn = "";
	String fontbold = "0";
	
	ID	 id;
	Position position;
	protected Context context;
	/**
	 * Holds the last value given to setalpha, even when there was no background to apply it to.
	 */
	int backgroundalpha = 0;
	public Cmgradiobox(Context context) 	{
		super(context);
		this.context = context;
		
        id = new ID();
        position = new Position();
	}
	
	/**
	 * The addProp_ geometry setters only store values. Nothing moves until setrect() runs.
	 */
	public void addProp_x( String x ) {
        position.setX(x);
    }

    public void addProp_y( String y ) {
        position.setY(y);
    }

    public void addProp_width( String sWidth ) {
        position.setWidth(sWidth);
    }

    public void addProp_height( String sHeight ) {
        position.setHeight(sHeight);
    }
    
    public void addProp_description( String description ) {
        id.description = description;
    }

    public void addProp_backgroundcolor( String backgroundcolor ) {
        setBackgroundColor( MGenUtil.getColorInt(backgroundcolor) );
    }

    public void addProp_foregroundcolor( String foregroundcolor ) {
        setTextColor( MGenUtil.getColorInt(foregroundcolor) );
    }
    
    public void addProp_backgroundimage( String backgroundimage )	 {
    	this.backgroundimage = backgroundimage;
	}
    
    public void addProp_fontsize( String fontsize )	 {
    	// Unlike enable and hidden, a non-numeric size is not caught here and the exception
    	// reaches the caller.
    	setTextSize( Integer.parseInt(fontsize) );
    }

    
    public void addProp_name( String name )	 {
        id.name = name;
    }
    
    /**
     * A value that getAsBool cannot read is printed and swallowed, so the enabled state stays as
     * it was.
     */
    public void addProp_enable( String enable )	 {
		try {
			setenable( MGenUtil.getAsBool(enable) );
		}	catch( Exception e )	{
			e.printStackTrace();
		}
    }
    public void addProp_hidden( String hidden )	 {
		try {
			sethidden( MGenUtil.getAsBool(hidden) );
		}	catch( Exception e )	{
			e.printStackTrace();
		}
    }

    public void addProp_text( String text )	 {
    	setText(text);
    }
    
    public void addProp_vertalign( String vertalign )	 {
    	this.vertalign = vertalign;
    }
    public void addProp_horzalign( String horzalign )	 {
    	this.horzalign = horzalign;
    }
    public void addProp_selectgroup( String selectgroup )	 {
    	this.selectgroup = selectgroup;
    }
	
    public void addProp_datacolumn( String datacolumn )	 {
    	this.datacolumn = datacolumn;
    }
    public void addProp_fontbold( String fontbold )	 {
    	// Values other than 0 and 1 are stored but leave the typeface unchanged, because
    	// setfontbold recognises only those two.
    	this.fontbold = fontbold;
    	setfontbold(Integer.parseInt(fontbold));
    }

    /**
     * Copies the four stored position fields into the ContentValues keys that getRLParams reads.
     * Every geometry setter below ends here.
     */
    public void setrect()	{
		ContentValues cv = new ContentValues();
		cv.put("x", 		position.x);
		cv.put("y", 		position.y);
		cv.put("width", 	position.width);
		cv.put("height", 	position.height);
		this.setLayoutParams(MGenUtil.getRLParams(context, cv));
	}


	@Override
	public int getobjectkind() {
		return 1;
	}
	
	@Override
	public int getcontrolkind() {
		return 6;
	}

	@Override
	public String getname() {
		return id.name;
	}

	@Override
	public int getheight() {
		return	position.height;
	}

	@Override
	public int getwidth() {
		return	position.width;
	}

	@Override
	public int gettop() {
		return	position.y;
	}

	@Override
	public int getbottom() {
		// Example: y = 10 and height = 30 give a bottom of 40.
		return	position.y + position.height;
	}

	@Override
	public int getleft() {
		return	position.x;
	}

	@Override
	public int getright() {
		return	position.x + position.width;
	}

	@Override
	public int[] getrect() {
		// Order is left, top, right, bottom. For example, x = 5, y = 10, width = 100 and height =
		// 30 give {5, 10, 105, 40}.
		int[] values = { getleft(), gettop(), getright(), getbottom() };
		return values;
	}

	@Override
	public boolean ispanelchild() {
		return	position.panelChild;
	}

	@Override
	public boolean istabpanelchild() {
		return	position.tabChild;
	}

	@Override
	public String getdescription() {
		return id.description;
	}

	@Override
	public boolean setx(int nX) {
		position.x = nX;
		setrect();
		return	true;
	}

	@Override
	public boolean sety(int nY) {
		position.y = nY;
		setrect();
		return	true;
	}

	@Override
	public boolean setrectex( int nX, int nY, int nWidth, int nHeight ) {
		position.x = nX;
		position.y = nY;
		position.width = nWidth;
		position.height = nHeight;
		setrect();
		return	true;
	}

	@Override
	public boolean setsize( int nWidth, int nHeight) {
        position.width = nWidth;
        position.height = nHeight;
        setrect();
        return  true;
    }

	@Override
	public void setenable(boolean tf) {
		 setEnabled(tf);
	}

	@Override
	public Object getInterface() {
		return this;
	}

	@Override
	public int gethorzalign() {
		return Integer.parseInt(horzalign);
	}

	@Override
	public int getvertalign() {
		return Integer.parseInt(vertalign);
	}

	@Override
	public void sethidden(boolean sethidden) {
		// In animated mode, showing always fades in, but hiding fades out only while the view is
		// VISIBLE, so hiding an already hidden radio starts no animation.
		if ( bVisibleEffect )
		{
			if ( !sethidden )
				startAnimation(AnimationHelper.fadeInAnimation(this,iDuration));
			else
			{
				if ( getVisibility()==VISIBLE )
					startAnimation(AnimationHelper.fadeOutAnimation(this,iDuration));
			}
		}
		else
		{
			if ( sethidden )
				setVisibility(View.GONE);
			else
				setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean gethidden() {
		return getVisibility() != View.VISIBLE;
	}

	@Override
	public boolean setwidth( int width )    	{
        position.width = width;
        setrect();
        return	true;
    }


    @Override
    public boolean setheight( int height )    	{
        position.height = height;
        setrect();
        return	true;
    }


	@Override
	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
		position.x = nLeft;
		position.y = nTop;
		// Converts edges to a size. For example, (10, 20, 110, 50) stores width 100 and height 30.
		position.width = nRight - nLeft;
		position.height = nBottom - nTop;
		setrect();
		return true;
	}
	
	@Override
	public boolean move(int x, int y) {
		position.x = x;
		position.y = y;
		setrect();
		return true;
	}


	@Override
	public void setanimatedvisible(boolean bVisible, int durationsecond) {
		bVisibleEffect = bVisible;
		iDuration = durationsecond;
		
	}
	@Override
	public void setforecolor(String scolor) {
		setTextColor( MGenUtil.getColorInt(scolor));
		
	}
	@Override
	public void setbackcolor(int red, int green, int blue, float alpha) {
		// The 0..1 alpha is scaled and truncated, so 0.5 becomes 127.
		setBackgroundColor(Color.argb((int) (255 * alpha), red, green, blue));		
	}
	@Override
	public void settext(String settext) {
		if( !check_font ){
			// The font lookup runs only when a language code is set. With an empty code the
			// current typeface is kept.
			String lang_cd =  MGen.getLang_cd();
			
			if( !lang_cd.equals("") ){
			
				List<TypefFaceInfo> typeFaceList = new ArrayList<TypefFaceInfo>();
				typeFaceList = MGen.getAppFontInfo();
				
				Typeface typeface = null;
				float size = 8;
				
				// The loop does not stop at the first match, so when several entries share the
				// language code, the last one sets the typeface.
				for( int i=0; i< typeFaceList.size(); i++ ){
					
					TypefFaceInfo  object = new TypefFaceInfo();
					object = typeFaceList.get(i);

					if( object.getContry_code().equals(lang_cd) ){
						
						typeface = object.getFontTypeface();
						size = object.getFont_size();
						
					}
				}
				
				super.setTypeface(typeface);
			}
		}
		
		super.setText(settext);
		
	}

	@Override
	public String gettext() {
		return super.getText().toString();
	}
	@Override
	public boolean getenable() {
		// Falls back to true if isEnabled throws.
		boolean enable = true;
		try	{
			enable = isEnabled();
		}	catch( Exception e )	{
			e.printStackTrace();
		}

		return enable;
	}
	@Override
	public void setalpha(int alpha) {
		backgroundalpha = alpha;
		// Without a background nothing changes.
		Drawable back = getBackground();
		if (back == null)
			return;

		back.setAlpha(alpha);
		// The same drawable is set again after its alpha changes, so the view picks up the change.
		setBackgroundDrawable(back);
	}
	@Override
	public void setbackgroundimage(String imagepath) {
		setBackgroundDrawable(MGenUtil.getResourceDrawable(context, imagepath,null));
	}
	@Override
	public void setcheckimage(String imagepath) {
    }
	@Override
	public void setuncheckimage(String imagepath) {
    }
	
	/**
	 * Both the field and the widget receive the new value. setChecked below also clears the group.
	 */
	@Override
	public void setcheck( boolean setcheck ) {
        if (setcheck==false)        {
            this.setcheck = setcheck;
            setChecked(setcheck);
        }
        else
        {
            this.setcheck = setcheck;
            setChecked(setcheck);
        }
    }
	@Override
    public boolean getcheck()   {
        return  isChecked();
    }

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// 같은 selectgroup의 다른 라디오는 해제한다.
		if (checked && selectgroup != null && selectgroup.length() > 0 && getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) getParent();
			// Only direct children of this radio's own parent are scanned, so grouped radios under
			// another parent stay checked. Each sibling is cleared with setcheck(false), which
			// reaches setChecked(false) and so does not scan again.
			for (int i = 0; i < parent.getChildCount(); i++) {
				View v = parent.getChildAt(i);
				if (v != this && v instanceof Cmgradiobox && selectgroup.equals(((Cmgradiobox) v).selectgroup)) {
					((Cmgradiobox) v).setcheck(false);
				}
			}
		}
	}
    
	 public void addProp_on_touch(final String event) {
	        setOnTouchListener(new OnTouchListener() {
	            public boolean onTouch(View v, MotionEvent e) {
	                // The radio is checked before the script runs, so the script sees the new state.
	                // Returning false leaves the event unconsumed, so normal touch handling still
	                // runs.
	                if (e.getAction() == MotionEvent.ACTION_UP) {
	                    setcheck(true);
	                    ((MGenBaseActivity) context).callJsFunction(event);
	                }
	                return false;
	            }
	        });
	    }
	    
	public void addProp_control_id( String controlId ) {
        try    {
            // A value that cannot be parsed is printed and leaves control_id unchanged.
            id.control_id = MGenUtil.getAsInt(controlId);
        }    catch( Exception e )    {
            e.printStackTrace();
        }
    }
   
    
    @Override
    public int getcontrolid() {
        return   id.control_id;
    }
    @Override
	public void setfontbold(int fontbold) {
    	// Only 0 (normal) and 1 (bold) are handled. Any other value leaves the typeface as it is.
    	if( fontbold == 0 ){
    		super.setTypeface(Typeface.DEFAULT);
    	}else if( fontbold == 1 ){
    		super.setTypeface(Typeface.DEFAULT_BOLD);
    	}
	}
	@Override
	public void setfontsize(int fontsize) {
		// setTextSize with a single number uses scaled-pixel units, the same as addProp_fontsize.
		setTextSize( fontsize );
	}
    
	
	
}
