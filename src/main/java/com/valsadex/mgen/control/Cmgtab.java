/*
 * Builds a tab control from a sideways-scrolling strip of buttons over a ViewFlipper of panels,
 * and exposes it to script through the MGTab getters and setters. The constructor creates the
 * strip. addTabitem then lazily creates the flipper and, for each panel, appends a button whose
 * index matches the panel's index in the flipper, so touching button i or calling
 * settabitemfocus(i) shows panel i and swaps the button images. tabItemHeight and tabItemPosition
 * are read when each button is built, so they need to be set through the addProp methods before
 * items are added; the image paths are read again on every selection. Position and size changes
 * all go through setrect, which rebuilds the layout params from the stored Position.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.control.NeoTab;
import com.valsadex.framework.android.control.NeoTabItem;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGTab;
import com.valsadex.mgen.util.MGenUtil;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class Cmgtab extends NeoTab implements MGTab, HasChildViewInterface {
	
	public static final String ATTR_TAB_COLOR = "attr_tab_color";
	static final String DEFALUT_TAB_ITEM_BACKGROUND_COLOR = "00D2D2D2";
	
	public static final String TITLEBAR_FONT = "titlebar_font";
    public static final String TITLEBAR_ICON = "titlebar_icon";
    public static final String TITLEBAR_HEIGHT = "titlebar_height";
    public static final String TITLEBAR_BACKCOLOR = "titlebar_backcolor";
    public static final String TITLEBAR_FORECOLOR = "titlebar_forecolor";
    public static final String TITLEBAR_SHOW = "titlebar_show";
    public static final String TITLEBAR_MAXIMIZEBOX = "titlebar_maximizebox";
    public static final String TITLEBAR_MINIMIZEBOX = "titlebar_minimizebox";

    public static final String TABITEM_HEIGHT = "tabitem_height";
    public static final String TABITEM_IMAGE = "tabitem_image";
    public static final String TABITEM_SELIMAGE = "tabitem_selimage";
    public static final String TABITEM_DISABLEIMAGE = "tabitem_disableimage";
    public static final String TABITEM_POSITION = "tabitem_position";
    public static final String TABITEM_FONT = "tabitem_font";
    public static final String TABITEM_SELFONT= "tabitem_selfont";
    public static final String TABITEM_FORECOLOR = "tabitem_forecolor";
    public static final String TABITEM_BACKCOLOR = "tabitem_backcolor";
    public static final String TABITEM_SELFORECOLOR = "tabitem_selforecolor";
    public static final String TABITEM_SELBACKCOLOR = "tabitem_selbackcolor";
    public static final String TABITEM_FITIMAGE = "tabitem_fitimage";
    public static final String TABITEM_HIDDEN = "tabitem_hidden";
	
	MGenBaseActivity activity;
	
	/**
	 * Height of each tab button and, for a top strip, the panel's top offset before scaling by
	 * MGenUtil.heightRatio.
	 */
	int	tabItemHeight			= 0;
	int	tabItemWidth			= 0;
	/**
	 * 0 puts the buttons at the top with the panels below them; any other value puts them at
	 * getheight() - tabItemHeight with no panel offset.
	 */
	int 	tabItemPosition			= 0;
	String tabItemForegroundColor	= "00000000";
	String	tabItemSelForgroundColor = "00000000";
	String	tabItemSelBackgroundColor = "00EBEBEB";
	/**
	 * Read both when a button is built and on every selection; null leaves that button's image
	 * untouched.
	 */
	String	tabItemNormalImage	= null;
	String	tabItemSelectedImage= null;
	String	tabItemFontSize		= null;
	String	tabitemSelectedFontSize = null;
	
	String	eventOnItemCreate   	= null;
	String	eventOnItemTouch     	= null;
	String	eventOnItemChange		= null;
	
	int 		border 					= 0;
	String	borderColor 			= null;
	
	ID				id;
	Position			position;
	
    String			vertalign 				= "1";
	String            horzalign 				= "1";
	
	/**
	 * Set through setanimatedvisible; when true, sethidden fades the tab through AnimationHelper
	 * for iDuration instead of switching visibility.
	 */
	private	  boolean			bVisibleEffect = false;
	private	  int				iDuration = 0;
	
	public Cmgtab(Context context) {
		super(context);

		this.activity = (MGenBaseActivity)context;
		printversion();
		id = new ID();
		position = new Position();
		setId(id.control_id);
		
		// sv and ll form the button strip: ll lays out one cell per tab side by side, and sv lets
		// the strip scroll sideways when the cells are wider than the tab.
		sv = new HorizontalScrollView(context);
		RelativeLayout.LayoutParams sparams =  new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		sv.setLayoutParams(sparams);
		
		ll = new LinearLayout(context);
		RelativeLayout.LayoutParams linearParams =  new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		ll.setLayoutParams(linearParams);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		
		sv.addView(ll);
		addView(sv);
		
		// horizontal swipe flips between the tab panels
		setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent touchevent) {
				// Every event is consumed. A finger moving right (down x smaller than up x) shows
				// the next panel, and moving left shows the previous one; an equal x does nothing.
				switch (touchevent.getAction()) {
                case MotionEvent.ACTION_DOWN :
                    oldTouchValue = touchevent.getX();
                    break;
                case MotionEvent.ACTION_UP :
                    float currentX = touchevent.getX();
                    if(oldTouchValue < currentX) {
                        vf.showNext();
                    }
                    if(oldTouchValue > currentX) {
                        vf.showPrevious();
                    }
                    break;
				}                
				return true;
			}
		});
	}
    /**
     * X of the last ACTION_DOWN on the tab, compared with the ACTION_UP x to pick the swipe
     * direction.
     */
    private float oldTouchValue;
	
	@Override
	public void addTabitem(NeoTabItem tabitem) {	
		final Ctabitem item  = (Ctabitem)tabitem;
		// The flipper and the button list are created on first use, so a tab with no items has
		// neither; methods that index them need at least one item added.
		if(vf == null) {
			vf = new ViewFlipper(context);
			super.addView(vf);
		}
		if(tapbuttons == null ) {
			tapbuttons = new ArrayList<>();
		}
		
		try {
			// Panels are appended to vf at the end of this method, so the child count before
			// adding is this item's index: 0 for the first, 1 for the second. The button, its
			// touch handler and settabitemfocus all rely on that match.
			final int btnIdx 	  = vf.getChildCount();
			RelativeLayout.LayoutParams flipperParam= (RelativeLayout.LayoutParams)vf.getLayoutParams();
			Cmgbutton b      = new Cmgbutton(context);
			
			final String xpos;
			if(btnIdx > 0) { 
				// The x is the width of the previous button, not a running sum; the first button
				// gets 0.
				xpos = Integer.toString( ((Cmgbutton) tapbuttons.get(btnIdx-1)).getwidth() );
			} else {
				xpos = "0";
			}
			b.addProp_x(xpos);
			
			// For a top strip with tabItemHeight 50 and heightRatio 1.5, the button sits at y 0
			// and the flipper is pushed down by 75; a negative height gives no offset. For a
			// bottom strip on a tab 400 high, the button y is 350 and the flipper starts at the
			// top.
			if(tabItemPosition == 0) {
				b.addProp_y("0");
				flipperParam.topMargin = tabItemHeight < 0 ? 0:(int)(tabItemHeight * MGenUtil.heightRatio);
			} else {
				b.addProp_y(Integer.toString(getheight()-tabItemHeight));
				flipperParam.topMargin = 0;
			}
			
			b.addProp_width(Integer.toString(LayoutParams.WRAP_CONTENT));
			b.addProp_height(Integer.toString(tabItemHeight));
			b.addProp_text(item.title);
			b.addProp_horzalign(item.titleHorzAlign);
			b.addProp_vertalign(item.titleVertAlign);
			
			// The first button starts with the selected image because the flipper shows its first
			// child until another is chosen.
			if(btnIdx == 0 && tabItemSelectedImage != null) {
				b.addProp_normalimage(tabItemSelectedImage);
			} else if(tabItemNormalImage!= null){
				b.addProp_normalimage(tabItemNormalImage);
			}
			if(tabItemSelectedImage != null) { 
				b.addProp_highlightimage(tabItemSelectedImage);
			}

			b.setOnTouchListener(new OnTouchListener() {				
				@Override
				public boolean onTouch(View v, MotionEvent touchevent) {
					// Only ACTION_UP acts: it shows this button's panel, gives it the selected
					// image and the others the normal one, then calls the onItemTouch script
					// function with the index. Every event is consumed.
					switch (touchevent.getAction()) {
		               case MotionEvent.ACTION_UP:
		                   vf.setDisplayedChild(btnIdx);
		                   for(int i = 0; i < tapbuttons.size(); ++i) {
		                	   Cmgbutton tap= (Cmgbutton) tapbuttons.get(i);
		                	   if(btnIdx == i && tabItemSelectedImage != null) {
		                		   tap.setnormalimage(tabItemSelectedImage);
		                	   } else if(tabItemNormalImage!= null) {
		                		   tap.setnormalimage(tabItemNormalImage);
		                	   }
		                   }
		                   
		                   if(eventOnItemTouch != null) {
		                	   activity.callJsFunction(eventOnItemTouch, btnIdx);
		                   }
		                   
		                   break;
		                default:
		                	break;
					}
					return true;
				}
			});
			// setrect turns the addProp values into the button's layout params; the flipper's
			// params are written back because topMargin was changed above.
			b.setrect();
			vf.setLayoutParams(flipperParam);
			
			tapbuttons.add(b);			
			// The button's setrect gives it RelativeLayout params, so it sits in a RelativeLayout
			// cell of the strip.
			RelativeLayout cell = new RelativeLayout(context);
			cell.addView(b);
			ll.addView(cell);
		} catch(Exception e) {
			e.printStackTrace();
		}		
		// Outside the try, so the panel is added even when building its button threw. A sub-object
		// gets no setrect from createControl, so its size and scroller are applied here.
		item.setrect();
		vf.addView(item);
	}

	@Override
	public void setborder(int iBorder) {
		border = iBorder;
	}

	@Override
	public void setbordercolor(int red, int green, int blue) {
		// Builds an eight-digit string of 00 followed by blue, green and red, each padded to two
		// hex digits: red 255, green 10, blue 0 gives 00000aff.
		String hexRed  = Integer.toHexString(red);
		String hexGree = Integer.toHexString(green);
		String hexBlue = Integer.toHexString(blue);
		if(hexRed.length() == 1) {
			hexRed = "0" + hexRed;
		}
		if(hexGree.length() == 1) {
			hexGree = "0" + hexGree;
		}
		if(hexBlue.length() == 1) {
			hexBlue = "0" + hexBlue;
		}
		borderColor = "00"+ hexBlue + hexGree + hexRed;
	}

	@Override
	public int getobjectkind() {
		return 1;
	}

	@Override
	public int getcontrolkind() {
		return 7;
	}
	
	@Override
	public String getname() {
		return id.name;
	}	
	@Override
	public int getheight() {
		return position.height;
	}
	@Override
	public int getwidth() {
		return position.width;
	}
	@Override
	public int gettop() {
		return (position.y );
	}
	@Override
	public int getbottom() {
		return position.y + position.height;
	}	
	@Override
	public int getleft() {
		return position.x;
	}
	@Override
	public int getright() {
		return position.x + position.width;
	}
	@Override
	public int[] getrect() {
		int[] values = new int[4];
		values[0] = getleft();
		values[1] = gettop();
		values[2] = getright();
		values[3] = getbottom();
		return values;
	}	
	@Override
	public boolean ispanelchild() {
		return position.panelChild;
	}
	@Override
	public boolean istabpanelchild() {
		return position.tabChild;
	}
	
	@Override
	public String getdescription() {
		return id.description;
	}

	/**
	 * Each position setter updates the stored Position and re-applies it through setrect, always
	 * returning true.
	 */
	@Override
	public boolean setx(int nX) {
		position.x = nX;
		setrect();
		return true;
	}

	@Override
	public boolean sety(int nY) {
		position.y = nY;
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
		position.height= nHeight;
		position.width = nWidth;
		setrect();
		return true;
	}

	/**
	 * Builds RelativeLayout params from the stored x, y, width and height through
	 * MGenUtil.getRLParams, replacing any earlier params on the tab.
	 */
	public void setrect() {
		ContentValues v = new ContentValues();
		v.put("x", getleft());
		v.put("y", gettop());
		v.put("width", getwidth());
		v.put("height", getheight());
		
		setLayoutParams(MGenUtil.getRLParams(context, v));
	}
	@Override
	public void setvisible(boolean tf) {
		// GONE rather than INVISIBLE, so a hidden tab takes no room in its parent's layout.
		if(tf) {
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
	}
	
	private void printversion() {
	}

	@Override
	public void settabitemenable(int tabitemindex, boolean enable) {
		// tabitemindex indexes the button list, which matches the panel index; an index outside
		// the items added throws.
		Cmgbutton tb = (Cmgbutton) tapbuttons.get(tabitemindex);
		tb.setenable(enable);
	}

	@Override
	public boolean gettabitemenable(int tabitemindex) {
		return ((Cmgbutton) tapbuttons.get(tabitemindex)).getenable();
	}

	@Override
	public void settabitemfocus(int tabitemindex) {
		// Same selection as a button's ACTION_UP, but without calling the onItemTouch script
		// function.
		vf.setDisplayedChild(tabitemindex);
        for(int i = 0; i < tapbuttons.size(); ++i) {
     	   Cmgbutton tap= (Cmgbutton) tapbuttons.get(i);
     	   // As on a touch, a tab without images keeps its look.
     	   if(tabitemindex != i) {
     		   if(tabItemNormalImage != null) tap.setnormalimage(tabItemNormalImage);
     	   } else if(tabItemSelectedImage != null) { 
     		   tap.setnormalimage(tabItemSelectedImage);
     	   }
        }
	}

	@Override
	public int gettabitemfocus() {
		// Also reflects swipes, since swipes move the same flipper, although they leave the button
		// images as they were.
		return vf.getDisplayedChild();
	}
	
	@Override
	public Object getInterface() {
		return this;
	}
	
	public void addProp_name(String name) {
		id.name = name;		
	}
	
	public void addProp_x(String x) {
		position.setX(x);		
	}
	public void addProp_y(String y) {
		position.setY(y);		
	}
	/** 
	 * 높이 값을 설정한다.
	 * 
	 * @param sHeight height
	 */
	public void addProp_height(String sHeight) {
		position.setHeight(sHeight); 
	}
	
	/** 
	 * Width 값을 설정한다.
	 * 
	 * @param sWidth width
	 */
	public void addProp_width(String sWidth) {
		position.setWidth(sWidth);
	}
	public void addProp_description(String description) {
		id.description = description;
	}
	public void addProp_enable(String enable) {
		// A value MGenUtil cannot read as a boolean is logged and leaves the enabled state as it
		// was.
		try {
			setEnabled(MGenUtil.getAsBool(enable));
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	public void addProp_hidden(String hidden) {
		try {
			setvisible(!MGenUtil.getAsBool(hidden));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	public void addProp_tab(String tab) {		
	}
	public void addProp_tabitemheight(String tabitemheight) {
		try {
			// An unparseable value is logged, and the previous height, 0 by default, stays.
			tabItemHeight = MGenUtil.getAsInt(tabitemheight);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void addProp_tabitemwidth(String tabitemwidth) {
		try {
			tabItemWidth = MGenUtil.getAsInt(tabitemwidth);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	public void addProp_tabitemposition(String tabitemposition) {
		try {
			tabItemPosition = MGenUtil.getAsInt(tabitemposition);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	public void addProp_tabitemforegroundcolor(String tabitemforegroundcolor) {
		tabItemForegroundColor = tabitemforegroundcolor;
	}
	
	public void addProp_tabitembackgroundcolor(String tabitembackgroundcolor) {
		// Applied at once to the strip behind the buttons rather than stored.
		ll.setBackgroundColor(MGenUtil.getColorInt(tabitembackgroundcolor));
	}
	public void addProp_tabitemselforgroundcolor(String tabitemselforgroundcolor) {
		tabItemSelForgroundColor = tabitemselforgroundcolor;
	}
	public void addProp_tabitemselbackgroundcolor(String tabitemselbackgroundcolor) {
		tabItemSelBackgroundColor = tabitemselbackgroundcolor;
	}
	public void addProp_tabitemnormalimage(String tabitemnormalimage) {
		tabItemNormalImage = tabitemnormalimage;
	}
	public void addProp_tabitemselectedimage(String tabitemselectedimage) {
		tabItemSelectedImage = tabitemselectedimage;
	}
	public void addProp_tabitemfontsize(String tabitemfontsize) {
		tabItemFontSize = tabitemfontsize;
	}
	public void addProp_tabitemselectedfontsize(String tabitemselectedfontsize) {
		tabitemSelectedFontSize = tabitemselectedfontsize;
	}
	
	public void addProp_on_itemcreate(String event) {
		eventOnItemCreate = event;
	}
	public void addProp_on_itemtouch(String event) {
		eventOnItemTouch = event;
	}
	public void addProp_on_itemchange(String event) {
		eventOnItemChange = event;
	}
	
	public void addProp_control_id(String control_id) {
		try {
			id.control_id = MGenUtil.getAsInt(control_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    @Override
    public ViewGroup getMainView() {
        // Both views are the tab itself.
        return this;
    }

    @Override
    public ViewGroup getParentView() {
        return this;
    }

    public void parseChildNode(Node node) {
        if (node != null) {
            // Hands the node to the activity's createControl with this tab as the parent; a null
            // node is ignored.
            activity.createControl(this, node);
        }            
    }

	@Override
	public int gethorizalign() {
		// horzalign and vertalign default to "1", which parses to 1 on each call.
		return Integer.parseInt(horzalign);
	}

	@Override
	public int getvertalign() {
		return Integer.parseInt(vertalign);
	}
	@Override
	public void sethidden(boolean hidden) {
		// With animated visibility on, showing always starts a fade-in, while a fade-out runs only
		// if the tab is currently VISIBLE, so hiding an already hidden tab does nothing.
		if(bVisibleEffect) {
			if(!hidden) {
				startAnimation(AnimationHelper.fadeInAnimation(this, iDuration));
			} else {
				if(getVisibility() == VISIBLE) {
					startAnimation(AnimationHelper.fadeOutAnimation(this, iDuration));
				}
			}
		} else {
			if(hidden) {
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public boolean gethidden() {
		// Both GONE and INVISIBLE count as hidden.
		return getVisibility() != View.VISIBLE;
	}

	@Override
	public boolean setrect(int left, int top, int right, int bottom) {
		// Converts edges to a size: (10, 20, 110, 70) stores width 100 and height 50.
		position.x = left;
		position.y = top;
		
		position.width = right - left;
		position.height = bottom - top;
		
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
	public boolean setwidth(int width) {
		position.width = width;
		setrect();
		return true;
	}

	@Override
	public boolean setheight(int height) {
		position.height = height;
		setrect();
		return true;
	}

	@Override
	public void setanimatedvisible(boolean visible, int durationsecond) {
		// Only stores the settings; they take effect on the next sethidden call.
		bVisibleEffect = visible;
		iDuration = durationsecond;
	}
	
	@Override
	public int getcontrolid() {
		return id.control_id;
	}
}
