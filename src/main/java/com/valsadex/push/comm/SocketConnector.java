/*
 * Carries one request and one reply over each TCP connection, each framed by a five-digit decimal
 * byte count. request opens the socket and writes the framed UTF-8 body. It then calls
 * receiveFully twice, first for the length prefix and then for exactly that many body bytes, and
 * closes the socket on every exit.
 */
package com.valsadex.push.comm;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Connection to the push gateway. Each request opens one TCP connection, sends one message, reads
 * one reply and closes. A message is a 5-digit ASCII decimal byte length followed by that many bytes
 * of UTF-8 text, in both directions.
 */
public class SocketConnector {
	
	/**
	 * Seconds; multiplied by 1000 because connect takes milliseconds.
	 */
	private static final int CONNECTION_TIMEOUT = 30;
	
	/**
	 * Three minutes, applied as the read timeout, which limits each blocking read rather than the
	 * whole exchange.
	 */
	private static final int REQUEST_TIMEOUT = 60*3;
	
	private static final int LENGTH_SIZE = 5;
	
	String host;
	int port;
	
	public SocketConnector(String host, int port) {
		this.host = host;
		this.port = port;
	}
	
	/**
	 * Sends the message and returns the reply text. Any connect, send or receive failure throws.
	 */
	public String request(String message) throws IOException {
		
		Socket socket = new Socket();
		
		try {
			socket.connect(new InetSocketAddress(host, port), CONNECTION_TIMEOUT * 1000);
			socket.setSoTimeout(REQUEST_TIMEOUT * 1000);
			
			OutputStream ops = socket.getOutputStream();
			InputStream in = socket.getInputStream();
			
			byte[] body = message.getBytes("UTF-8");
			// The prefix counts encoded bytes, not characters: a five-letter body with one
			// two-byte letter is sent with the prefix 00006.
			ops.write(String.format("%05d", body.length).getBytes("US-ASCII"));
			ops.write(body);
			ops.flush();
			
			byte[] buflen = receiveFully(in, LENGTH_SIZE);
			int len = Integer.parseInt(new String(buflen, "US-ASCII"));
			
			byte[] buf = receiveFully(in, len);
			
			return new String(buf, "UTF-8");
		} finally {
			socket.close();
		}
	}
	
	/**
	 * Reads exactly len bytes; the stream ending first throws EOFException.
	 */
	private byte[] receiveFully(InputStream is, int len) throws IOException {
		int idx = 0;
		byte buff[] = new byte[len];
		
		// read may return fewer bytes than asked for, so the loop carries on from idx; a len of 0
		// returns an empty array without reading.
		while (idx < len) {
			int c = is.read(buff, idx, len - idx);
			if (c < 0) {
				throw new EOFException("connection closed after " + idx + " of " + len + " bytes");
			}
			idx += c;
		}
		
		return buff;
	}
}
