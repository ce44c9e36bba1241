/*
 * HTTP variant of the transaction; senddata builds the send bytes through the base class, discards
 * them and returns false.
 */
package com.valsadex.mgen.transaction;

import com.valsadex.mgen.control.Ctransaction;

public class MGenHttpTransaction extends MGenTransactionImpl {

	public MGenHttpTransaction(Ctransaction tran, String messageId) {
		super(tran, messageId);
	}

	@Override
	public boolean senddata() throws Exception{
		getSendByteData();
		return false;
	}
}
