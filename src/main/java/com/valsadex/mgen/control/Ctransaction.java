/*
 * Container for all transactions parsed from XML, kept in a map keyed by transaction name.
 * addSubObject stores each Ctran, registers it with the activity's _jsSelf under that name,
 * registers this container with the activity and makes it the current transaction. Lookups and key
 * lists read that map, and setTranmap swaps the object stored under an existing key.
 */
package com.valsadex.mgen.control;

import android.content.Context;

import com.valsadex.framework.android.control.NeoParentObject;
import com.valsadex.mgen.activity.MGenBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;

public class Ctransaction implements SystemControlInterface, NeoParentObject {
	MGenBaseActivity activity;
	public HashMap<String, Ctran> tranmap;
	Ctran currentTran;
	
	public Ctransaction(Context context) {
		this.activity = (MGenBaseActivity)context;
		
		tranmap = new HashMap<String, Ctran>();
	}

	static final String TRAN = "tran";
	static final String TELEGRAM = "telegram";
	static final String IN = "in";
	static final String COLUMN = "column";
	static final String OUT = "out";

	@Override
	public void addSubObject(Object object) {
		if (object instanceof Ctran) {
			Ctran tran = (Ctran)object;

			// A second transaction with the same name replaces the first in the map.
			tranmap.put(tran.id.name, tran);
			
			activity._jsSelf.addObject(tran, tran.id.name);
			
			activity.setCTransaction(this);
			// The most recently added transaction becomes current.
			currentTran = (Ctran)tran;
		}
	}
	
	public void parseChildNode(Node node) {
		if (node != null)
			activity.createControl(this, node);
	}	
	
	/**
	 * Unknown keys yield null.
	 */
	public Ctran getTran(String tranKey){
		if(tranmap.containsKey(tranKey)) {
			Ctran tran = tranmap.get(tranKey);
			return tran;
		}else {
			return null;
		}
	}
	
	/**
	 * Builds a new list, so changing it leaves the map untouched; the order follows HashMap
	 * iteration and is not defined.
	 */
	public List<String> getListKeys() {
		List<String> keyList = new ArrayList<String>();
		Set<String> keys = tranmap.keySet();
		for(Iterator<String> it = keys.iterator(); it.hasNext();) {
			String keyName = it.next();
			keyList.add(keyName);
		}
		return keyList;
	}
	
	public void setTranmap(Ctran tran, String tranid) {
		// Acts only when an entry keyed by tranid exists. Otherwise the map is left unchanged.
		if(tranmap.containsKey(tranid)) {
			tranmap.remove(tranid);
			// tranid keeps its key even if it differs from the new transaction's own name.
			tranmap.put(tranid, tran);
		}
			
	}
}
