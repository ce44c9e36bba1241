/*
 * Exposes the inherited database manager's open, delete, query, update and transaction calls under
 * the same names, each delegating unchanged to DbManagerImpl, so return values and behaviour are
 * the superclass's.
 */
package com.valsadex.mgen.control;

import android.content.Context;

public class Cdbmanager extends DbManagerImpl implements SystemControlInterface {
	public Cdbmanager(Context context) {
		super(context);
	}

	public boolean isopen() {
		return super.isopen();
	}

	public boolean dbopen(String aOriginalDbFileName) {
		return super.dbopen(aOriginalDbFileName);
	}
	
	public boolean dbfiledelete(String aDbFileName) {
		return super.dbfiledelete(aDbFileName);
	}

	public Object[] executequery(String aQuery) {		
		return super.executequery(aQuery);
	}

	public boolean executeupdate(String aQuery) {		
		return super.executeupdate(aQuery);
	}

	public boolean begintransaction() {
		return super.begintransaction();
	}


	public void commit() {
		super.commit();
	}

	public void rollback() {
		super.rollback();
	}

	public void close() {
		super.close();
	}
}
