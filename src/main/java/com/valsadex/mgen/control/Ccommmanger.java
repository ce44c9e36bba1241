/*
 * Exposes the inherited communication manager's connect, connection check and send calls as
 * system-control methods, each delegating unchanged to the superclass, so results and thrown
 * exceptions come straight from CommManagerImpl.
 */
package com.valsadex.mgen.control;

import android.content.Context;

import com.valsadex.mgen.transaction.CommManagerImpl;

public class Ccommmanger  extends CommManagerImpl implements SystemControlInterface {
	public Ccommmanger(Context context){
		super(context);
	}

	// boolean
	public boolean connect(String aIpaddress,int aPort){
		return super.connect(aIpaddress, aPort);
	}
	
	// boolean
	public boolean isconnect(){
		return super.isconnect();
	}
	
	// boolean
	public boolean senddata(String aDatagram)throws Exception {
		return super.senddata(aDatagram);		
	}

	public void addProp_common_recv(final String event){
		
	}

}
