/*
 * TCP variant of the transaction; senddata only builds the send bytes through the base class and
 * reports false.
 */
package com.valsadex.mgen.transaction;

import com.valsadex.mgen.control.Ctransaction;

public class MGenTcpTransaction extends MGenTransactionImpl {

	public MGenTcpTransaction(Ctransaction tran, String messageId) {
		super(tran, messageId);
	}

	@Override
	public boolean senddata() throws Exception{	
		
		super.getSendByteData();
		return false;
	}
}
