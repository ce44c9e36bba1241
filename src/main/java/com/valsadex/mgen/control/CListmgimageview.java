/*
 * An image view in a list row that chooses its picture from a data value. A name matching a
 * bundled drawable is decoded locally; any other name is downloaded in the background. In both
 * cases the resulting bitmap is passed to the caller's Handler as a map holding "url" and
 * "bitmap". setData shows the image directly, while setDataImg goes through setimageAtList so the
 * Handler is told. Empty or missing values fall back to defaultImage, or to a transparent
 * background when that is blank.
 */
package com.valsadex.mgen.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.valsadex.framework.android.ImageDownloader;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.jsinterface.ListControlInterface;
import com.valsadex.mgen.jsinterface.MGListView;
import com.valsadex.mgen.util.MGenUtil;

import java.util.HashMap;
import java.util.Map;

public class CListmgimageview extends Cmgimageview implements
		ListControlInterface {

	public Map<String, Object> Propertys = new HashMap<String, Object>();
	public int rowIndex = 0;
	String dataColumn = null;
	private MGListView listview = null;

	/**
	 * The most recent download. A request for a different URL cancels it before starting a new
	 * one.
	 */
	ImageDownloadAsyncTask ast1;

	/**
	 * One map is reused for every Handler message and cleared before each new one, so the receiver
	 * must read it before the next load.
	 */
	public Map<String, Object> tempMap = new HashMap<String, Object>();

	View.OnTouchListener mTouchListener = null;

	public CListmgimageview(Context context, Integer rowIndex) {
		super(context);
		this.rowIndex = rowIndex;
	}

	@Override
	public void setData(String value) {
		// "0" always clears the view to transparent, even when no data column is set.
		if (value != null && value.equals("0")) {
			setBackgroundColor(android.graphics.Color.TRANSPARENT);
			return;
		}

		// The value is shown only when a column is set and the value is not null, not the text
		// "null", and not blank.
		if (dataColumn != null && value != null && !value.equals("null")
				&& !(value.trim().equals(""))) {
			super.setimage(value);
		} else {
			String img = defaultImage.trim();
			if (img == null || img.trim().equals("")) {
				setBackgroundColor(android.graphics.Color.TRANSPARENT);
				return;
			} else {
				this.setimage(img);
			}
		}
	}

	public void setDataImg(Handler handler, String value) {
		if (dataColumn != null && value != null && !value.equals("null")
				&& !(value.trim().equals(""))) {

			setimageAtList(handler, value);

		} else {
			String img = defaultImage.trim();
			if (img == null || img.trim().equals("")) {
				setBackgroundColor(android.graphics.Color.TRANSPARENT);
				return;
			} else {
				this.setimage(img);
			}
		}
	}

	/**
	 * Derives a resource name from the image path. For example, "img/icon_home.png" gives
	 * imagename "icon_home.png" and imagenameonly "icon_home". Returns false only when
	 * MGenUtil.isNull rejects the path, and true otherwise, even if loading later fails.
	 */
	public boolean setimageAtList(Handler handler, String setImage) {

		try {
			if (MGenUtil.isNull(setImage))
				return false;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		this.image = setImage;
		String imagename = setImage;

		if (imagename.contains("/")) {
			int l = imagename.lastIndexOf("/");
			imagename = imagename.substring(l + 1);
		}

		String imagenameonly = imagename;
		if (imagenameonly.contains(".")) {
			int l = imagename.lastIndexOf(".");
			imagenameonly = imagename.substring(0, l);
		}

		int tmpID = 0;
		// A name made only of digits, such as "123.jpg", becomes empty after the digits are
		// removed. In that case the drawable lookup is skipped and tmpID stays 0, so the image is
		// downloaded.
		if (!removeNumber(imagenameonly).equals("")) {
			tmpID = this.getResources().getIdentifier(imagenameonly,
					"drawable", context.getPackageName());
		}

		try {
			// getIdentifier returns 0 when no drawable has that name, which sends the request to
			// the download path.
			if (tmpID == 0) {
				imagesThreadMethod(handler, imagename, setImage);

			} else {
				Bitmap temp = BitmapFactory.decodeResource(getResources(),
						tmpID);
				this.setImageBitmap(temp);


				tempMap.clear();
				tempMap.put("url", setImage);
				tempMap.put("bitmap", temp);
				handler.obtainMessage(0, tempMap).sendToTarget();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public String removeNumber(String url) {
		return url.replaceAll("[0-9]", "");
	}

	protected void imagesThreadMethod(Handler handler, String imgName,
			String fileUrl) {

		// A relative path gets ROOT_URL, IMAGE_URL and a slash in front. For example, "img/a.png"
		// becomes ROOT_URL + IMAGE_URL + "/img/a.png", using the full path rather than only the
		// file name.
		if (!(fileUrl.startsWith("http://") || fileUrl.startsWith("https://"))) {

			fileUrl = MGen.getEnv("ROOT_URL") + MGen.getEnv("IMAGE_URL") + "/"
					+ fileUrl;
		}

		// A pending task for the same URL is not cancelled, yet a new task still starts, so both
		// may finish and report.
		if (ast1 != null && !ast1.mFileurl.equals(fileUrl)) {
			ast1.cancel(true);
		}
		ast1 = new ImageDownloadAsyncTask(handler, imgName, fileUrl);
		ast1.execute(null, null, null);
	}

	class ImageDownloadAsyncTask extends AsyncTask<Object, Object, Bitmap> {
		public String mFileurl;
		public String imgName;
		public Handler handler;

		public ImageDownloadAsyncTask(Handler handler, String imgName,
				String fileUrl) {
			this.imgName = imgName;
			this.mFileurl = fileUrl;
			this.handler = handler;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			try {
				ImageDownloader imageDownloader = new ImageDownloader();
				imageDownloader.setMode(ImageDownloader.Mode.NO_ASYNC_TASK);
				Bitmap b = imageDownloader.download(this.mFileurl);
				return b;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A failed download returns null, so no message is sent and the image is unchanged.
			// AsyncTask skips onPostExecute for a cancelled task, so a superseded download never
			// overwrites the newer image.
			if (bitmap != null) {

				CListmgimageview.this.setImageBitmap(bitmap);
				tempMap.clear();
				tempMap.put("url", mFileurl);
				tempMap.put("bitmap", bitmap);
				handler.obtainMessage(0, tempMap).sendToTarget();


			}
		}

	}

	public String getDefaultImage() {
		return defaultImage;
	}

	@Override
	public void setRowIndex(int rowindex) {
		rowIndex = rowindex;
	}

	@Override
	public String getDataColumn() {
		return dataColumn;
	}

	@Override
	public void addProp_on_touch(final String event) {
		mTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, final MotionEvent mevent) {
				// The script is called on release. Returning true consumes every event for this
				// view.
				if (mevent.getAction() == MotionEvent.ACTION_UP) {
					((MGenBaseActivity) context)
							.callJsFunction(event, rowIndex);
				}

				return true;
			}
		};
		this.setOnTouchListener(mTouchListener);
	}

	@Override
	public void addProp_datacolumn(String datacolumn) {
		if (!datacolumn.equals("SRControlLib.DataColumnList")) {
			dataColumn = datacolumn;
		}

	}

	@Override
	public void controlhidden(boolean hidden) {
		sethidden(hidden);
	}

	@Override
	public void controlsety(int pointy) {
		sety(pointy);
	}

	@Override
	public void controlsetheight(int height) {
		setheight(height);
	}

	@Override
	public void controlsetbackground(String imagepath) {
		if (imagepath.trim().length() > 0) {
			setimage(imagepath);
		}

	}

	@Override
	public void savePropertys(String property) {

		Propertys.put("hidden", hidden);
	}

	@Override
	public Map<String, Object> getPropertys() {
		return Propertys;
	}

	@Override
	public void doInitialization() {
		// Resets the background to transparent.
		this.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	}

	/**
	 * An image has no text, so colour and bold requests do nothing.
	 */
	@Override
	public void controlsetforegroundcolor(String colorstring) {

	}

	@Override
	public void controlsetfontbold(int boldtype) {

	}

	@Override
	public void setListViewControl(MGListView listview) {
		this.listview = listview;

	}

}
