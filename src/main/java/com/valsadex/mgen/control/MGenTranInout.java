/*
 * Collects Ctelegram objects in a map keyed by each telegram's id.name. parseChildNode passes a
 * non-null XML node to the activity's createControl with this object as the parent. addSubObject
 * casts each object it receives to Ctelegram and stores it.
 */
package com.valsadex.mgen.control;

import android.content.Context;

import com.valsadex.framework.android.control.NeoParentObject;
import com.valsadex.framework.android.control.NeoSubObject;
import com.valsadex.mgen.activity.MGenBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;

public class MGenTranInout implements NeoParentObject,NeoSubObject{
	protected MGenBaseActivity activity;
	public Map<String,Ctelegram> mapTelegram;
	
	public MGenTranInout(Context context){
		// A context that is not an MGenBaseActivity throws ClassCastException here.
		this.activity =(MGenBaseActivity) context;
		mapTelegram = new HashMap<String,Ctelegram>();
	}
	public void parseChildNode(Node node){
		if(node != null)
			activity.createControl(this, node);
	}

	public void addSubObject(Object object) {
		Ctelegram ct = (Ctelegram)object;
		
		// A second telegram with the same name replaces the first.
		mapTelegram.put(ct.id.name, ct); 
	}

}
