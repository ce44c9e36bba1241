/*
 * Fills in the viewer's hooks for this app. Every loadscreen and popupscreen variant passes
 * ScreenActivity.class, so each new screen or popup is another instance of this class.
 * getScreenUrl builds a screen's address from the env. The layout and content hooks are left
 * empty, and no custom control container is returned.
 */
package com.valsadex.mgen.edupapa;

import android.view.ViewGroup;

import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenViewerImpl;
import com.valsadex.mgen.control.UserObject;
import com.valsadex.mgen.jsinterface.MGActiveXContol;

/**
 * The screen activity: every screen and popup of the app is one of these, built from the screen
 * XML named by the "screen_id" extra.
 */
public class ScreenActivity extends MGenViewerImpl {

	/** A popup shows the title that popupscreen put in its intent. */
	public void callPopupOption() {
		if (getIntent().hasExtra("popupname")) {
			// The title extra is read only when popupname is present, so a normal screen keeps its
			// default title.
			setTitle(getIntent().getStringExtra("title"));
		}
	}

	public MGActiveXContol getCustomControlContainer() {
		return null;
	}

	public String getScreenUrl(String screenId, String extension) {
		// ROOT_URL + SCREEN_URL is used as a format string with screenId and extension as
		// arguments. For example, a SCREEN_URL of "/screen/%s.%s" with id main and extension xml
		// gives ROOT_URL + "/screen/main.xml".
		return String.format(MGen.getEnv(MGen.ROOT_URL) + MGen.getEnv(MGen.SCREEN_URL), screenId, extension);
	}

	public UserObject getUserObject() {
		// A new UserObject is created on every call.
		return new UserObject(this);
	}

	public void loadscreen(String activity) {
		loadscreen(activity, ScreenActivity.class);
	}

	public void loadscreen(String activity, int animationType) {
		loadscreen(activity, animationType, ScreenActivity.class);
	}

	public void loadscreen(String activity, boolean historyFlag) {
		loadscreen(activity, historyFlag, ScreenActivity.class);
	}

	public void popupscreen(String activity) {
		// The one-argument form uses the screen id as both the popup name and its URL, with an
		// empty title and position 0, 0, centred.
		popupscreen(ScreenActivity.class, activity, activity, "", 0, 0, true);
	}

	public void popupscreen(String popupname, String popupurl, String title, long x, long y, boolean iscenter) {
		popupscreen(ScreenActivity.class, popupname, popupurl, title, x, y, iscenter);
	}

	public void setBackgroundLayout(ViewGroup layout) {
	}

	public void setFiledownloaderInterface() {
	}

	public void createLayout() {
	}

	public void setContentView() {
	}
}
