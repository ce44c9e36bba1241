/*
 * Image control built from screen XML: the addProp_ setters receive attribute strings, and screen
 * scripts call the MGImage methods. Position and ID hold the geometry and identity. Every geometry
 * setter updates Position, then setrect turns it into layout params from MGenUtil.getRLParams.
 * setimage resolves a name to one of three sources: a bundled drawable, a file recorded in the
 * IMAGES table, or a background download. After a download, onPostExecute saves the file, records
 * it and shows it, so the next setimage of the same name reads the saved file. Visibility changes
 * fade when setanimatedvisible has switched effects on.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.ImageDownloader;
import com.valsadex.framework.android.Utility;
import com.valsadex.framework.android.control.NeoImageView;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenViewerImpl;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGImage;
import com.valsadex.mgen.util.MGenUtil;

import java.util.Calendar;

/**
 * Image control. Like the label and button images, the picture is shown as the background
 * drawable: a bundled drawable of the same base name, else a file cached from an earlier download,
 * else a download from the image server.
 */
public class Cmgimageview extends NeoImageView implements MGImage {
	ID id;
	Position position;
	/**
	 * Nothing in this class changes these strings. gethorzalign and getvertalign parse them with
	 * Integer.parseInt.
	 */
	String vertAlign = "1";
	String horzAlign = "1";
	/**
	 * Name of the data column a list row takes its image from. It is only stored here.
	 */
	String datacolumn = "";
	String defaultImage = "";
	/**
	 * The last name given to setimage, which is what getimage returns.
	 */
	String image = "";
	String hidden = "";
	/**
	 * Opened and closed around each use, in setimage and in the download callback.
	 */
	private DbManagerImpl dbmanager;
	/**
	 * Set by setanimatedvisible. When it is true, sethidden fades over iDuration instead of
	 * switching visibility directly.
	 */
	private boolean bVisibleEffect = false;
	private int iDuration = 0;
	/**
	 * The listener from addProp_on_touch, kept so that removeuserontouchevent can put it back.
	 */
	OnTouchListener mTouchListener;

	public Cmgimageview(Context context) {
		super(context);
		dbmanager = new DbManagerImpl(context);
		id = new ID();
		position = new Position();
	}

	public void addProp_x(String x) {
		position.setX(x);
	}

	public void addProp_y(String y) {
		position.setY(y);
	}

	public void addProp_width(String width) {
		position.setWidth(width);
	}

	public void addProp_height(String height) {
		position.setHeight(height);
	}

	public void addProp_description(String description) {
		id.description = description;
	}

	public void addProp_name(String name) {
		id.name = name;
	}

	/**
	 * A value that getAsInt rejects is only logged, and control_id keeps its previous value.
	 */
	public void addProp_control_id(String control_id) {
		try {
			id.control_id = MGenUtil.getAsInt(control_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The raw string is stored before it is parsed. If parsing throws, the visibility is left
	 * unchanged.
	 */
	public void addProp_hidden(String hidden) {
		this.hidden = hidden;
		try {
			sethidden(MGenUtil.getAsBool(hidden));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_enable(String enable) {
		try {
			setEnabled(MGenUtil.getAsBool(enable));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_image(String image) {
		setimage(image);
	}

	/**
	 * The image a list row shows when its column value is empty.
	 */
	public void addProp_defaultimage(String defaultimage) {
		defaultImage = defaultimage;
	}

	public void addProp_datacolumn(String datacolumn) {
		this.datacolumn = datacolumn;
	}

	/**
	 * The handler gets no arguments. Returning false leaves the touch unconsumed.
	 */
	public void addProp_on_touch(final String event) {
		// Calls the handler by name with no extra arguments, unlike adduserontouchevent, which
		// also passes the control's name.
		mTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event1) {
				try {
					((MGenViewerImpl) context).callJsFunction(event);
				} catch (Exception e) {
					((MGenViewerImpl) context).alert(e.getMessage());
				}
				return false;
			}
		};
		setOnTouchListener(mTouchListener);
	}

	/**
	 * Every position setter calls this, so changes reach the layout right away.
	 */
	public void setrect() {
		// The layout params are rebuilt from the current Position on every call.
		ContentValues cv = new ContentValues();
		cv.put("x", getleft());
		cv.put("y", gettop());
		cv.put("width", getwidth());
		cv.put("height", getheight());
		this.setLayoutParams(MGenUtil.getRLParams(context, cv));
	}

	/**
	 * Digits are removed, e.g. "icon2" gives "icon". A name that is only digits gives "", and
	 * setimage then skips the drawable lookup.
	 */
	public String removeNumber(String url) {
		return url.replaceAll("[0-9]", "");
	}

	@Override
	public boolean setimage(String setImage) {
		// When MGenUtil.isNull reports the name as missing, nothing changes and false is returned.
		// If isNull throws, the exception is only logged and resolution goes on.
		try {
			if (MGenUtil.isNull(setImage))
				return false;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Set before resolving, so getimage returns the new name even while a download is still
		// pending.
		this.image = setImage;

		// The folder read from here is the same path that the download callback records in
		// IMAGE_PATH: the external storage root plus the package name.
		String sdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + context.getPackageName();
		int tmpID = 0;
		String imagename = setImage;
		// Only the last path segment counts. For example, "img/sub/icon2.png" gives imagename
		// "icon2.png".
		if (imagename.contains("/")) {
			imagename = imagename.substring(imagename.lastIndexOf("/") + 1);
		}
		String imagenameonly = imagename;
		// Only the text after the last dot is dropped, so "icon2.png" gives "icon2" and "a.b.png"
		// gives "a.b".
		if (imagenameonly.contains(".")) {
			imagenameonly = imagename.substring(0, imagename.lastIndexOf("."));
		}
		// "img/icon.png" is looked up as the drawable "icon".
		if (!removeNumber(imagenameonly).equals("")) {
			// The lookup uses the name with its digits, for example the drawable "icon2";
			// removeNumber only decides whether to look at all. getIdentifier returns 0 when there
			// is no such drawable.
			tmpID = getResources().getIdentifier(imagenameonly, "drawable",
					context.getPackageName());
		}
		// With no bundled drawable, an IMAGES record from an earlier download means the file is
		// read from sdPath. Otherwise the image is fetched again.
		if (tmpID == 0) {
			try {
				// Opened here and closed in the finally block, which also runs on the early return
				// and on any exception.
				dbmanager.open();
				if (dbmanager.IsFile(imagename) != null
						&& !dbmanager.IsFile(imagename).equals("")) {
					Bitmap bm = BitmapFactory.decodeFile(sdPath + "/" + imagename);
					Drawable d = new BitmapDrawable(bm);
					setBackgroundDrawable(d);
					return true;
				}

				// http and https names are downloaded as given. Anything else is appended to the
				// ROOT_URL and IMAGE_URL env values, so "img/icon2.png" becomes ROOT_URL +
				// IMAGE_URL + "/img/icon2.png", while the file is saved and recorded under the
				// bare name "icon2.png".
				String strDownUrl = (setImage.startsWith("http://") || setImage.startsWith("https://") ? setImage
						: MGen.getEnv("ROOT_URL") + MGen.getEnv("IMAGE_URL") + "/" + setImage);
				// The download runs in the background, so setimage returns true before the picture
				// appears. The finally block closes the database before onPostExecute opens it
				// again.
				imagesThreadMethod(imagename, strDownUrl);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbmanager.close();
			}
		} else {
			// A bundled drawable never touches the database.
			setBackgroundResource(tmpID);
		}
		// True means resolution has started, not that a picture is already shown.
		return true;
	}

	/**
	 * Downloads in the background. On success the file is saved, recorded in IMAGES and shown; a
	 * failed download leaves the current image.
	 */
	private void imagesThreadMethod(final String imgName, final String fileUrl) {
		// doInBackground runs off the UI thread and onPostExecute runs on it, so the view is
		// changed only in onPostExecute.
		AsyncTask<Object, Object, Bitmap> ast = new AsyncTask<Object, Object, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Object... params) {
				Bitmap b = null;
				try {
					ImageDownloader imageDownloader = new ImageDownloader();
					// download is synchronous, which is why it runs inside this task. A null
					// result means the download failed.
					b = imageDownloader.download(fileUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return b;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					dbmanager.open();
					// The picture is shown only when saving succeeds, so a bitmap that cannot be
					// written is not displayed either.
					if (Utility.SaveDownloadedImage(context, bitmap, imgName)) {
						Drawable d = new BitmapDrawable(bitmap);
						setBackgroundDrawable(d);
						try {
							Calendar cal = Calendar.getInstance();
							// REG_DATE is the local date as eight digits for year, month and day.
							// Calendar's zero-based MONTH is shifted by one, so MONTH 2 is written
							// as 03.
							String today = String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
							String sdPath = Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/" + context.getPackageName();
							// Single quotes in the name are doubled so that the SQL string literal
							// stays intact.
							dbmanager.executeupdate(String.format("INSERT INTO IMAGES(IMAGE_NAME, IMAGE_PATH, REG_DATE) VALUES ('%s', '%s', '%s')",
									imgName.replace("'", "''"), sdPath, today));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		// doInBackground takes nothing from its params, so nulls are passed.
		ast.execute(null, null, null);
	}

	@Override
	public String getimage() {
		return image;
	}

	/**
	 * The shown image as a Bitmap, or null when the background is not a bitmap.
	 */
	@Override
	public Bitmap getimagedata() {
		Drawable back = getBackground();
		if (back instanceof BitmapDrawable) {
			return ((BitmapDrawable) back).getBitmap();
		}
		return null;
	}

	@Override
	public boolean setimagedata(Bitmap bitmap) {
		// Replaces the background without changing image, so getimage keeps returning the last
		// name that was set.
		setBackgroundDrawable(new BitmapDrawable(bitmap));
		return true;
	}

	/**
	 * Size of the shown image in pixels, 0 when there is none.
	 */
	@Override
	public int getimagewidth() {
		Bitmap bm = getimagedata();
		return (bm == null) ? 0 : bm.getWidth();
	}

	@Override
	public int getimageheight() {
		Bitmap bm = getimagedata();
		return (bm == null) ? 0 : bm.getHeight();
	}

	/**
	 * The image is the background drawable, which always fills the view, so there is no view mode
	 * to apply.
	 */
	@Override
	public void setimageviewmode(int nMode) {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setalpha(int alpha) {
		// With no image there is nothing to fade.
		Drawable back = getBackground();
		if (back != null) {
			// Drawable.setAlpha takes 0 (transparent) to 255 (opaque).
			back.setAlpha(alpha);
			setBackgroundDrawable(back);
		}
	}

	@Override
	public void setbackcolor(String color) {
		// Replaces any image with a plain colour, so getimagedata returns null afterwards.
		setBackgroundColor(MGenUtil.getArgbColor(color));
	}

	@Override
	public int gethorzalign() {
		return Integer.parseInt(horzAlign);
	}

	@Override
	public int getvertalign() {
		return Integer.parseInt(vertAlign);
	}

	@Override
	public void sethidden(boolean hidden) {
		// With effects on, the AnimationHelper fades handle visibility instead of setVisibility
		// here. Fade-out runs only if the view is currently VISIBLE; fade-in always runs.
		if (bVisibleEffect) {
			if (!hidden) {
				startAnimation(AnimationHelper.fadeInAnimation(this, iDuration));
			} else {
				if (getVisibility() == VISIBLE) {
					startAnimation(AnimationHelper.fadeOutAnimation(this, iDuration));
				}
			}
		} else {
			if (hidden) {
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean gethidden() {
		// Both GONE and INVISIBLE count as hidden.
		return (getVisibility() != View.VISIBLE);
	}

	@Override
	public void setanimatedvisible(boolean bVisible, int durationsecond) {
		// Only stores the settings, which take effect on the next sethidden.
		bVisibleEffect = bVisible;
		iDuration = durationsecond;
	}

	@Override
	public void adduserontouchevent(final String ontoucheventfunctionname) {
		// Replaces the current touch listener, including one set by addProp_on_touch. The script
		// function gets the control's name as its argument.
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					((MGenViewerImpl) context).callJsFunction(ontoucheventfunctionname, getname());
				} catch (Exception e) {
					((MGenViewerImpl) context).alert(e.getMessage());
				}
				return false;
			}
		});
	}

	@Override
	public void removeuserontouchevent() {
		// Puts back the listener from addProp_on_touch, if there is one.
		setOnTouchListener(null);
		if (mTouchListener != null) {
			setOnTouchListener(mTouchListener);
		}
	}

	@Override
	public Object getInterface() {
		return this;
	}

	@Override
	public int getobjectkind() {
		return 1;
	}

	@Override
	public int getcontrolkind() {
		return MGN_CTRLKIND_IMAGE;
	}

	@Override
	public int getcontrolid() {
		return id.control_id;
	}

	@Override
	public String getname() {
		return id.name;
	}

	@Override
	public String getdescription() {
		return id.description;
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
		return position.y;
	}

	/**
	 * Right and bottom are derived from Position. For example, y 20 and height 50 give bottom 70.
	 */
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
		// The order is left, top, right, bottom, the same order setrect takes.
		return new int[]{getleft(), gettop(), getright(), getbottom()};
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
	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
		position.x = nLeft;
		position.y = nTop;
		// Right and bottom become a size, e.g. 10, 20, 110, 70 gives width 100 and height 50.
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
	public boolean setrectex(int nX, int nY, int nWidth, int nHeight) {
		position.height = nHeight;
		position.width = nWidth;
		position.x = nX;
		position.y = nY;
		setrect();
		return true;
	}

	@Override
	public boolean setsize(int nWidth, int nHeight) {
		position.height = nHeight;
		position.width = nWidth;
		setrect();
		return true;
	}
}
