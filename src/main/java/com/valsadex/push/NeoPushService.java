/*
 * Builds a pipe-separated request that registers or unregisters a device token, sends it through a
 * SocketConnector and passes the split reply to the handler. setConnector and setHandler must both
 * be called before register or unregister, because send uses both fields without checking for
 * null.
 */
package com.valsadex.push;

import android.content.Context;

import com.valsadex.push.comm.SocketConnector;

import java.io.IOException;

/**
 * Client of the push gateway: registers or unregisters a device token. Requests are
 * "REGISTER|phone|svcCode|osType|token" and "UNREGISTER|phone|svcCode"; the reply is "code|message".
 * Code "0000" goes to handleResponse(message), any other code to handleError(code, message), and an
 * I/O failure to handleError("9999", its message).
 */
public class NeoPushService {
	
	private static final String SUCCESS_CODE = "0000";
	private static final String IO_ERROR_CODE = "9999";
	
	Context context;
	SocketConnector connector;
	NeoPushHandlerInterface handler;
	
	public NeoPushService(Context context) {
		this.context = context;
	}
	
	public void setConnector(SocketConnector connector) {
		this.connector = connector;
	}
	
	public void setHandler(NeoPushHandlerInterface handler) {
		this.handler = handler;
	}
	
	public void register(String phoneNo, String svcCode, String osType, String token) {
		send("REGISTER|" + phoneNo + "|" + svcCode + "|" + osType + "|" + token);
	}
	
	public void unregister(String phoneNo, String svcCode) {
		send("UNREGISTER|" + phoneNo + "|" + svcCode);
	}
	
	/**
	 * Runs synchronously: the handler is called exactly once per request, before register or
	 * unregister returns.
	 */
	private void send(String request) {
		String reply;
		
		try {
			reply = connector.request(request);
		} catch (IOException e) {
			e.printStackTrace();
			handler.handleError(IO_ERROR_CODE, e.getMessage());
			return;
		}
		
		// A reply without "|" is all code and no message.
		String code = reply;
		String message = "";
		// Only the first pipe splits, so a reply of 1001|bad|token gives code 1001 and message
		// bad|token.
		int idx = reply.indexOf('|');
		if (idx >= 0) {
			code = reply.substring(0, idx);
			message = reply.substring(idx + 1);
		}
		
		if (SUCCESS_CODE.equals(code))
			handler.handleResponse(message);
		else
			handler.handleError(code, message);
	}
}
