/*
 * A switch built from a SlidingDrawer inflated into this RelativeLayout, where an open drawer
 * means checked. Properties arrive as strings through the addProp_ methods. Geometry is kept in a
 * Position object, and setrect() applies it to the inner rl, the drawer handle and the drawer
 * content. The drawer listeners keep the scroll flags, the open and closed flags and check in
 * step, and they run the on_change script through the hosting MGenViewerImpl. Enable, visibility
 * and alpha act on rl and the drawer rather than on this outer layout, and the context must be an
 * MGenViewerImpl for callScript's cast to succeed.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.mgen.R;
import com.valsadex.mgen.activity.MGenViewerImpl;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGSwitch;
import com.valsadex.mgen.util.MGenUtil;

public class Cmgswitch extends RelativeLayout implements MGSwitch {
	String enable = "";
 	String hidden = "";
 	/**
 	 * Mirrors the drawer's open state. The open and close listeners write it, and setcheck writes
 	 * it ahead of the animation.
 	 */
 	boolean check = false;
 	String vertalign = "1";
	String horzalign = "1";
	private boolean bVisibleEffect = false;
	private int iDuration = 0;
	/**
	 * These public flags are written only by the listeners. Both scroll flags are false until the
	 * first scroll starts, and after that at most one of them is true.
	 */
	public boolean onScrollStarted = false;
	public boolean onScrollEnded = false;
	public boolean onDrawerOpened = false;
	public boolean onDrawerClosed = false;
	/**
	 * Name of the script function. It stays empty until addProp_on_change sets it, and callScript
	 * passes it on as it stands.
	 */
	private String eventOnChange = "";
	

	 ID	 identity;
	 Position position;
	 protected Context context;

	 public RelativeLayout rl;
	 public  SlidingDrawer mSlidingDrawer;
	 public  View mActivity;
	 public  View mHandle;
	 public  View mContent;

	 public Cmgswitch(Context context) {
	        super(context);
	        this.context = context;
	        
	        identity = new ID();
	        position = new Position();
	        
	        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Because a root is given, inflate attaches the layout to this view and returns this
	        // view, so the lookups below search this switch's own children.
	        mActivity = vi.inflate(R.layout.slidingdrawer_layout, this);
	        rl = (RelativeLayout) mActivity.findViewById(R.id.rl_slidingdrawer);
	        mSlidingDrawer = (SlidingDrawer) mActivity.findViewById(R.id.slidingdrawer);
	        
	        mSlidingDrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {

				@Override
				public void onScrollStarted() {
					onScrollStarted = true;
					onScrollEnded = false;
				}

				@Override
				public void onScrollEnded() {
					onScrollStarted = false;
					onScrollEnded = true;
				}
			});
	        
	        mSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
				
				@Override
				public void onDrawerOpened() {
					// The open and close flags and check flip together, also when the user slides
					// the drawer, and the script runs on every open or close, including those
					// started by setcheck.
					onDrawerOpened = true;
					onDrawerClosed = false;
					check = true;
					callScript();
				}
			});
	        
	        mSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
				
				@Override
				public void onDrawerClosed() {
					onDrawerOpened = false;
					onDrawerClosed = true;
					check = false;
					callScript();
				}
			});
	        
	        // The handle and content views are captured once here. setrect resizes these same
	        // views.
	        mHandle = (View)mSlidingDrawer.getHandle();
	        mContent = (View)mSlidingDrawer.getContent();
	    }
	 	
	 public void addProp_x( String x ) {
	        this.position.setX(x);
	    }

	    public void addProp_y( String y ) {
	        this.position.setY(y);
	    }

	    public void addProp_width( String sWidth ) {
	        this.position.setWidth(sWidth);
	    }

	    public void addProp_height( String sHeight ) {
	        this.position.setHeight(sHeight);
	    }
	    
	    public void addProp_description( String description ) {
	        identity.description = description;
	    }

	    public void addProp_name( String name )	 {
	        this.identity.name = name;
	    }
	    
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
	    
	    public void addProp_checked( String scheck )	 {
			try {
				// A true value goes through setcheck and opens the drawer with an animation. When
				// the animation ends, onDrawerOpened runs the on_change script.
				setcheck( MGenUtil.getAsBool(scheck) );
			}	catch( Exception e )	{
				e.printStackTrace();
			}
	    }
	    public void addProp_control_id( String controlId ) {
	        try    {
	            identity.control_id = MGenUtil.getAsInt(controlId);
	        }    catch( Exception e )    {
	            e.printStackTrace();
	        }
	    }
	    
	    public void addProp_on_change( String event ) {
	        eventOnChange = event;
	    }
	    
	 public void addProp_backgroundimage( String image )	 {
	    
	 }

	    /**
	     * rl gets the full rectangle, while the handle and content each get half the width at the
	     * same x and y. For example, a width of 121 gives 60 to each, because integer division
	     * drops the remainder.
	     */
	    public void setrect()	{
			ContentValues cv = new ContentValues();
			cv.put("x", 		getleft());
			cv.put("y", 		gettop());
			cv.put("width", 	getwidth());
			cv.put("height", getheight());
			this.rl.setLayoutParams(MGenUtil.getRLParams(context, cv));
			
			
			ContentValues cv1 = new ContentValues();
			cv1.put("x", 		getleft());
			cv1.put("y", 		gettop());
			cv1.put("width", 	getwidth()/2);
			cv1.put("height", getheight());
			mHandle.setLayoutParams(MGenUtil.getRLParams(context, cv1));
			
			ContentValues cv2 = new ContentValues();
			cv2.put("x", 		getleft());
			cv2.put("y", 		gettop());
			cv2.put("width", 	getwidth()/2);
			cv2.put("height", getheight());
			mContent.setLayoutParams(MGenUtil.getRLParams(context, cv2));
		}


	    @Override
	    public int getobjectkind() {
	        return 1;
	    }
		
		@Override
		public int getcontrolkind() {
			return 29;
		}

	@Override
	public String getname() {
		return identity.name;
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
		return identity.description;
	}

	@Override
	public boolean setx(int nX) {
		position.x= nX;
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
		// The order of these assignments does not matter, since setrect() reads all four values
		// only afterwards.
		position.height = nHeight;
		position.width = nWidth;
		position.x = nX;
		position.y = nY;
		setrect();
		return	true;
	}

	@Override
	public boolean setsize( int nWidth, int nHeight) {
        position.height = nHeight;
        position.width = nWidth;
        setrect();
        return  true;
    }
	
	@Override
	public boolean move(int x, int y) {
		position.x = x;
		position.y = y;
		setrect();
		return true;
	}

	@Override
	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
		position.x = nLeft;
		position.y = nTop;
		// For example, (0, 0, 80, 40) stores width 80 and height 40.
		position.width = nRight - nLeft;
		position.height = nBottom - nTop;
		setrect();
		return true;
	}

	@Override
	public Object getInterface() {
		return this;
	}

	@Override
	public void setenable(boolean bEnable) {
		// The enabled state is held on rl, and getenable reads it back from there. A locked
		// drawer ignores taps and drags on its handle.
		rl.setEnabled( bEnable );
		// rl's enabled flag and the drawer lock always change together, so getenable, which reads
		// rl, matches whether the handle responds.
		if ( bEnable )
			mSlidingDrawer.unlock();
		else
			mSlidingDrawer.lock();
        
	}

	@Override
	public boolean getenable() {
		return rl.isEnabled();
	}

	@Override
	public void sethidden(boolean hidden) {
		 if ( bVisibleEffect )
	        {
	            // The fades run on rl, not on this outer layout, and a hide starts a fade only
	            // while rl is VISIBLE.
	            if ( !hidden )
	            	rl.startAnimation(AnimationHelper.fadeInAnimation(rl,iDuration));
	            else
	            {
	                if ( rl.getVisibility()==VISIBLE )
	                	 rl.startAnimation(AnimationHelper.fadeOutAnimation(rl,iDuration));
	           }
	        }
	        else
	        {
	            if ( hidden )
	            	 rl.setVisibility(View.INVISIBLE);
	            else
	            	 rl.setVisibility(View.VISIBLE);
	        }
		
	}

	@Override
	public boolean gethidden() {
		// Both INVISIBLE and GONE (where the animated fade ends) count as hidden.
		return rl.getVisibility() != View.VISIBLE;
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
	public void sethorzalign(int horzalign) {
		// Stored as text so that the getters' parseInt round-trips it. For example, 2 is stored as
		// "2" and read back as 2.
		this.horzalign = Integer.toString(horzalign) ;
	}

	@Override
	public void setvertalign(int vertalign) {
		this.vertalign = Integer.toString(vertalign);
	}

	@Override
	public boolean setwidth(int width) {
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
    public boolean getcheck(){
    	return check;
    }
    
    @Override
    public void setcheck( boolean check ){
		// check changes at once, before the animation finishes. The drawer listeners update the
		// open and closed flags later. The current state is left as it is.
		if ( this.check == check )
			return;
		this.check = check;
		if ( check )
			mSlidingDrawer.animateOpen();
		else
			mSlidingDrawer.animateClose();
    }

	@Override
	public void setanimatedvisible(boolean bVisible, int durationsecond) {
		bVisibleEffect = bVisible;
		iDuration = durationsecond;
	}
	 
	@Override
    public int getcontrolid() {
        return   identity.control_id;
    }

	/**
	 * Throws ClassCastException if the control was created with a context that is not an
	 * MGenViewerImpl.
	 */
	private void callScript(){
		 ((MGenViewerImpl)context).callJsFunction(eventOnChange);
	}
	@Override
	public void setimage(String image) {
		// Blank or whitespace-only names are ignored. If no drawable matches the name,
		// getIdentifier returns 0, and setBackgroundResource(0) clears the background.
		if(image.trim().length()>0){
			int	tmpID = this.getResources().getIdentifier(image, "drawable", context.getPackageName());
			// Finds the same view that is held in rl.
			ViewGroup vg = (ViewGroup) findViewById(R.id.rl_slidingdrawer);
			vg.setBackgroundResource(tmpID);
		}
	}
	@Override
	public void setalpha(int alpha) {
		// Acts on rl's background, where setimage puts the image. Without one nothing changes.
		Drawable back = rl.getBackground();
		if (back == null)
			return;
		back.setAlpha(alpha);
		rl.setBackgroundDrawable(back);
	}
	
}
