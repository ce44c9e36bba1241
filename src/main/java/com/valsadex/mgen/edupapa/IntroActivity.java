/*
 * Fills MGen's env entries from string resources before the intro runs. finish is overridden so
 * that ending the intro opens ScreenActivity on the start page.
 */
package com.valsadex.mgen.edupapa;

import android.content.Intent;

import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenIntroActivity;

/**
 * Launcher: sets the viewer defaults from the app's strings, lets the intro fetch the server env,
 * and when the intro ends opens the start screen that the env names.
 */
public class IntroActivity extends MGenIntroActivity {

	@Override
	public void initMgenEnv() {
		// Each call maps an MGen key to a string resource. ScreenActivity.getScreenUrl and
		// Cmgimageview later read ROOT_URL, SCREEN_URL and IMAGE_URL back.
		MGen.setEnv(MGen.ROOT_URL, getString(R.string.root_ip));
		MGen.setEnv(MGen.JSP_URL, getString(R.string.jsp_root_url));
		MGen.setEnv(MGen.SCREEN_URL, getString(R.string.screen_url));
		MGen.setEnv(MGen.COMMON_MODULE_URL, getString(R.string.common_module_url));
		MGen.setEnv(MGen.COMMON_XDATASET_URL, getString(R.string.common_xdataset_url));
		MGen.setEnv(MGen.IMAGE_URL, getString(R.string.image_url));
	}

	/** The intro's thread calls finish() when it is done: the start screen opens then. */
	@Override
	public void finish() {
		// finish may be called off the UI thread, so the work is posted to it. super.finish is
		// called inside because calling finish would run this override again.
		runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(IntroActivity.this, ScreenActivity.class);
				intent.putExtra("screen_id", MGen.START_PAGE);
				startActivity(intent);
				IntroActivity.super.finish();
			}
		});
	}
}
