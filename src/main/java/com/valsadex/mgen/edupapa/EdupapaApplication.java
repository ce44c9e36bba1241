/*
 * Creates one MGen and one CommManagerImpl in onCreate and hands them out through the getters, so
 * both exist before any activity asks for them. setshareddata and getshareddata write and read the
 * static MGen.mSharedDatas directly, so every user of it sees the same values.
 */
package com.valsadex.mgen.edupapa;

import android.app.Application;

import com.valsadex.mgen.MGen;
import com.valsadex.mgen.jsinterface.MGenApplicationInterface;
import com.valsadex.mgen.transaction.CommManagerImpl;

/**
 * The application object every screen takes the one MGen and the one CommManagerImpl from.
 * Its shared data is the MGen shared data that the env and container.setshareddata also fill.
 */
public class EdupapaApplication extends Application implements MGenApplicationInterface {

	private static final String GCM_SENDER_ID = "edupapa";

	private MGen mMgen;
	private CommManagerImpl mCommManager;

	@Override
	public void onCreate() {
		super.onCreate();
		mMgen = new MGen(this);
		mCommManager = new CommManagerImpl(this);
	}

	public MGen getMgenInstance() {
		return mMgen;
	}

	public String getGcmSenderId() {
		return GCM_SENDER_ID;
	}

	public void setshareddata(String key, String value) {
		MGen.mSharedDatas.put(key, value);
	}

	public String getshareddata(String key) {
		return MGen.mSharedDatas.get(key);
	}

	public CommManagerImpl getCommManagerInstance() {
		return mCommManager;
	}
}
