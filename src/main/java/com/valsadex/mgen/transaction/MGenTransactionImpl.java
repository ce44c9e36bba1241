/*
 * Base for transactions built from a Ctransaction and a message id. getSendByteData runs
 * makeSendData and then returns the bSendData field. senddata and getReceiveData return false and
 * null unless a subclass overrides them.
 */
package com.valsadex.mgen.transaction;

import com.valsadex.mgen.control.Ctransaction;

public abstract class MGenTransactionImpl implements MGenTransaction {

	Ctransaction tran;
	String messageId;
	
	private byte[] bSendData;
	
	public MGenTransactionImpl(Ctransaction tran, String messageId){
		this.tran = tran;
		this.messageId = messageId;
	}

	private void makeSendData(){
		
	}
	
	public byte[] getSendByteData() {
		
		makeSendData();
		return bSendData;
	}
	
	@Override
	public boolean senddata() throws Exception {
		
		getSendByteData();
	return false;
	}

	@Override
	public String getReceiveData() throws Exception {
		return null;
	}
}
