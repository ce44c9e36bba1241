/*
 * Database calls over raw SQL strings: a file is opened or deleted by name, executeupdate returns
 * success, executequery returns Object[], and begintransaction pairs with commit or rollback.
 */
package com.valsadex.mgen.jsinterface;

public interface DbManager {
	
	public abstract boolean dbopen(String dbfilename);
	public abstract boolean dbfiledelete(String dbfileName);	
	public abstract boolean executeupdate(String query);
	public abstract Object[] executequery(String query);
	public abstract boolean begintransaction();
	public abstract void commit();
	public abstract void rollback();
	public abstract String getstring(String sql);
	public abstract void close();
	
	// 리소스 비우기!!
	public abstract boolean clearresource();
	public abstract boolean isopen();
    
}
