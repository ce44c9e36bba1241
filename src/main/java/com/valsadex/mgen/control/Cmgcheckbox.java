/*
 * Implements a script-controlled checkbox with its own position record, visibility handling,
 * typeface choice and custom check images. Setters keep x, y, width and height in a Position and
 * reapply them through setrect as layout params. addProp_ methods take string property values and
 * parse them into the same state the script-facing setters use. Check and uncheck images are found
 * by base name among packaged drawables; if none is found they are downloaded on a background
 * task. Both paths then call setDrawableState, which combines them into the button drawable once
 * the unchecked image is present.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.ImageDownloader;
import com.valsadex.framework.android.control.NeoCheckbox;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.control.member.TypefFaceInfo;
import com.valsadex.mgen.jsinterface.MGRadioButton_Interface;
import com.valsadex.mgen.util.MGenUtil;

import java.util.ArrayList;
import java.util.List;

public class Cmgcheckbox extends NeoCheckbox implements MGRadioButton_Interface {
	
	ID id;
	Position position;
	
	private boolean bVisibleEffect = false;
	private int iDuration = 0;
	
	public boolean check_font = false;
	
	/**
	 * Default is opaque white; backgroundalpha holds the last value given to setalpha.
	 */
	int backcolor = Color.argb(255, 255, 255, 255);
	String backgroundimage = "";
	String datacolumn = "";
	String check = "";
	String vertalign = "1";
	String horzalign = "1";
	String hidden = "";
	String fontbold = "0";
	int backgroundalpha = 0;
	
	/**
	 * Kept for layout params, resource lookups and casting to MGenBaseActivity for script
	 * callbacks.
	 */
	private Context context;
	
	public Cmgcheckbox( Context context )
	{
		super( context );
		
		this.context = context;
		
		this.id = new ID();
		this.position = new Position();
		
		// SERIF is the default face; settext and setfontbold also fall back to SERIF.
		setTypeface(Typeface.SERIF);
	}
	
	public void addProp_x( String x )
	{
		position.setX(x);
	}

	public void addProp_y( String y )
	{
		position.setY(y);
	}

	public void addProp_width( String sWidth )
	{
		position.setWidth(sWidth);
	}

	public void addProp_height( String sHeight )
	{
		position.setHeight(sHeight);
	}

	public void addProp_description(String description)
	{
		this.id.description = description;
	}
	
	public void addProp_backgroundimage(String backgroundimage)
	{
		this.backgroundimage = backgroundimage;
		// Passing type 0 routes this image into the unchecked button slot through getImageId.
		getImageId(0, backgroundimage);
	}

	public void addProp_fontsize(String fontsize)
	{

		// Scales the size by 0.9 and the shared font ratio, then truncates, e.g. "15" with a ratio
		// of 1 gives 13.5, set as 13.
		setTextSize((int) ((Integer.parseInt(fontsize) * 0.9f)*MGenUtil.fontRatio));
	}

    public void addProp_name(String name)
    {
            this.id.name = name;
    }
    public void addProp_enable(String enable) {
            try {
                    setenable(MGenUtil.getAsBool(enable));
            } catch (Exception e) {
                    e.printStackTrace();
            }
    }
	
	public void addProp_hidden(String hidden) {
    	// The raw string is kept; a value getAsBool rejects is printed and leaves visibility
    	// unchanged.
    	this.hidden = hidden;
    	try {
    		sethidden(MGenUtil.getAsBool(hidden));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	public void addProp_text(String text) {
		setText(text);
	}	
    
    public void addProp_check(String check)
    {
    	this.check = check;
    	// The raw value is stored before being applied through addProp_checked.
    	addProp_checked(check);
    }
    public void addProp_datacolumn(String datacolumn) {
		this.datacolumn = datacolumn;
	}
    
    public void addProp_fontbold(String fontbold)
    {
    	this.fontbold = fontbold;
        // Parsed with parseInt, so a non-numeric value throws; values other than 0 and 1 leave the
        // typeface as it was.
        setfontbold(Integer.parseInt(fontbold));
    }

	public void setrect()
	{
		ContentValues cv = new ContentValues();
		cv.put("x", position.x);
		cv.put("y", position.y);
		cv.put("width", position.width);
		cv.put("height", position.height);
		setLayoutParams(MGenUtil.getRLParams(context, cv));
	}
	public void addProp_control_id(String control_id) {
        try {
                // On a parse failure control_id keeps its previous value.
                this.id.control_id = Integer.parseInt(control_id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


	public void addProp_checked(String checked) {
		try {
			setcheck(MGenUtil.getAsBool(checked));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_on_touch(final String event) {
		// The listener returns true for every touch, which consumes it, so the toggle is done here
		// on ACTION_UP before the named script function runs.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					if (isChecked()) {
						setChecked(false);
					} else {
						setChecked(true);
					}
					((MGenBaseActivity) context).callJsFunction(event);
				}
				return true;
			}
		});
	}

	public void addProp_checkimage(String checkimage) {
		getImageId(1, checkimage);
	}

	public void addProp_uncheckimage(String uncheckimage) {
		getImageId(0, uncheckimage);
	}
	
	public int getobjectkind() {
		return 1;
	}
	
	public int getcontrolkind() {
		return 4;
	}

	
	public String getname() {
		return this.id.name;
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
		return position.y+position.height;
	}

	public int getleft() {
		return position.x;
	}

	public int getright() {
		return position.x+position.width;
	}

	public int[] getrect() {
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
		return this.id.description;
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
	public void sethidden(boolean sethidden) {
		// With the effect on, a fade-out only starts when the box is still visible.
		if(bVisibleEffect)
		{
			if(!sethidden){
				startAnimation(AnimationHelper.fadeInAnimation(this, iDuration));	
			}else{
				if(getVisibility()==VISIBLE)
					startAnimation(AnimationHelper.fadeOutAnimation(this, iDuration));	
			}
			
		}else{
			if(sethidden)
				setVisibility(View.GONE);
			else
				setVisibility(VISIBLE);
		}
	}
	@Override
	public boolean gethidden() {
		// Any state other than VISIBLE counts as hidden.
		return (getVisibility() != View.VISIBLE);
	}
	
	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
		this.position.x=nLeft;
		this.position.y=nTop;
		this.position.width=nRight-nLeft;
		// Converts edges to a size, e.g. top 20 and bottom 70 give a height of 50.
		this.position.height=nBottom-nTop;
		setrect();
		return true;
	}
	@Override
	public boolean setrectex(int nX, int nY, int nWidth, int nHeight) {
		position.setPosition(nX, nY, nWidth, nHeight);
		setrect();
		return true;
	}
	public boolean setsize(int nWidth, int nHeight) {
		position.width= nWidth;
		position.height =  nHeight;
		setrect();
		return true;
	}
	public boolean setx(int nX) {
		position.x = nX;
		setrect();
		return true;
	}
	public boolean sety(int nY) {
		position.y = nY;
		setrect();
		return true;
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
	public boolean move(int x, int y) {	
		this.position.x = x;
		this.position.y = y;
		setrect();
		return true;
	}
	@Override
	public boolean setwidth(int width) {
		this.position.width = width;
		setrect();
		return true;
	}
	@Override
	public boolean setheight(int height) {
		this.position.height = height;
		setrect();
		return true;
	}
    @Override
    public void setanimatedvisible(boolean bVisible, int durationsecond) {
            this.bVisibleEffect = bVisible;
            this.iDuration = durationsecond;
    }
    @Override
    public void setforecolor(String hexcolor) {
    	setTextColor(MGenUtil.getColorInt(hexcolor));
    }
    
	@Override
	public void setbackcolor(int red, int green, int blue, float alpha) {
		// alpha is a fraction, e.g. 0.5 becomes 127 after the int cast.
		setBackgroundColor(Color.argb((int)(alpha*255), red, green, blue));
		
	}
	@Override
	public void settext(String settext) {
		// With check_font false and a non-empty language code, the app font list is scanned; the
		// last entry whose country code matches wins, and SERIF stays when none matches.
		if(check_font == false) {
			String lang_cd = MGen.getLang_cd();
			if(!lang_cd.equals("")) {
				List<TypefFaceInfo> typefFaceList = new ArrayList<TypefFaceInfo>();
				Typeface tf = Typeface.SERIF;
				typefFaceList = MGen.getAppFontInfo();
				for(int l=0; l<typefFaceList.size(); l++) {
					TypefFaceInfo typefFaceInfo = new TypefFaceInfo();
					typefFaceInfo = typefFaceList.get(l);
					if(typefFaceInfo.getContry_code().equals(lang_cd)) {
						tf = typefFaceInfo.getFontTypeface();
						typefFaceInfo.getFont_size();
					}
				}
				super.setTypeface(tf);
			} else {
				super.setTypeface(Typeface.SERIF);
			}
		} else {
			super.setTypeface(Typeface.SERIF);
		}
		// The text is set only after the typeface, so it is drawn in the chosen face.
		super.setText(settext);
	}
	@Override
	public String gettext() {
		return super.getText().toString();
	}
	@Override
	public boolean getenable() {
		// Reports true if isEnabled throws.
		boolean check = true;
		try {
			check = isEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return check;
	}
	@Override
	public void setbackgroundimage(String imagepath) {
		setBackgroundDrawable(MGenUtil.getResourceDrawable(context,imagepath,null));
	}
	@Override
	public void setcheck(boolean setcheck) {
		if(!setcheck) {
			setChecked(setcheck);
		}else {
			setChecked(setcheck);
		}
	}
	
	@Override
	public boolean getcheck() {
		return super.isChecked();
	}
	@Override
	public int getcontrolid() {
		return this.id.control_id;
	}

	@Override
	public void setfontbold(int fontbold) {
		if(fontbold == 0) {
			super.setTypeface(Typeface.SERIF, Typeface.NORMAL);
		}
		else if(fontbold == 1) {
			super.setTypeface(Typeface.SERIF, Typeface.BOLD);
		}
	}
	@Override
	public void setfontsize(int fontsize) {
		setTextSize(fontsize);
	}
	/**
	 * Reduces a path to its base name, e.g. "img/btn_on.png" to "btn_on", and looks that up as a
	 * drawable; type 0 fills the unchecked slot and type 1 the checked slot.
	 */
	protected void getImageId(int imgType, String url) {
		String imagename = url;
		if (imagename.contains("/")) {
			imagename = imagename.substring(imagename.lastIndexOf("/") + 1);
		}

		if (imagename.contains(".")) {
			imagename = imagename.substring(0, imagename.lastIndexOf("."));
		}
		int imgid = getResources().getIdentifier(imagename, "drawable",
				context.getPackageName());
		if (imgid == 0) { // 로컬경로에 이미지가 없음
			imagesThreadMethod(imgType, url.startsWith("http://") || url.startsWith("https://") ? url
					: MGen.getEnv("ROOT_URL") + MGen.getEnv("IMAGE_URL") + "/"
							+ url);
		} else {
			if (imgType == 0) {
				uncheckImage = context.getResources().getDrawable(imgid);
			} else {
				checkImage = context.getResources().getDrawable(imgid);
			}
			setDrawableState();
		}
	}

	/**
	 * 이미지다운로드 처리 Thread
	 */
	private void imagesThreadMethod(final int imgType, final String fileUrl) {
		AsyncTask<Object, Object, Bitmap> ast = new AsyncTask<Object, Object, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Object... downloadData) {
				Bitmap b = null;
				try {
					ImageDownloader imageDownloader = new ImageDownloader();
					// Runs off the UI thread; a failed download is printed and yields null.
					b = imageDownloader.download(fileUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return b;

			}

			@Override
			protected void onPostExecute(final Bitmap bitmap) {
				// Runs on the UI thread; a null bitmap leaves both image slots unchanged.
				if (bitmap != null) {
					if (imgType == 0) {
						uncheckImage = new BitmapDrawable(bitmap);
					} else {
						checkImage = new BitmapDrawable(bitmap);
					}
					setDrawableState();
				}
			}
		};
		ast.execute(null, null, null);
	}
	
	/**
	 * Nothing is applied until the unchecked image exists, so a checked image that arrives first
	 * waits for it.
	 */
	public void setDrawableState() {
		if(uncheckImage != null) {
			if (checkImage != null) {
				StateListDrawable states = new StateListDrawable();
				states.addState(new int[] { android.R.attr.state_checked },
						checkImage);
				// The empty state set matches any state, so it must be added after the checked
				// entry, or the checked image would never be picked.
				states.addState(new int[] {}, uncheckImage);
				super.setButtonDrawable(states);
			} else {
				super.setButtonDrawable(uncheckImage);
			}
		}
	}

	@Override
	public void setalpha(int alpha) {
		this.backgroundalpha = alpha;
		// The alpha is stored even when there is no background to apply it to.
		Drawable back = getBackground();
		if (back == null)
			return;
		back.setAlpha(alpha);
		setBackgroundDrawable(back);
	}

	@Override
	public void setcheckimage(String imagepath) {
		getImageId(1, imagepath);
	}

	@Override
	public void setuncheckimage(String imagepath) {
		getImageId(0, imagepath);
	}
}
