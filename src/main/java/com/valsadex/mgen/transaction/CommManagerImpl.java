/*
 * Keeps one TCP connection to a server, sends raw strings on it and hands each length-prefixed
 * reply to the bound activity's JavaScript. connect starts a background thread that opens the
 * socket, sets the read timeout, publishes the streams and then loops reading packets; the caller
 * waits on a latch only for the open step. Each packet from readPacket is posted through
 * screenHandler, which hides the progress indicator and calls the script function common_recv. The
 * socket, both streams and isStop are shared between callers and the reader thread, and
 * slaveSocketClose tears them all down.
 */
package com.valsadex.mgen.transaction;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.jsinterface.CommManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CommManagerImpl implements CommManager {
	
	/**
	 * Set through setMGenActivity; senddata needs it non-null once connected, while the receive
	 * handler skips delivery when it is null.
	 */
	MGenBaseActivity activity;
	
	boolean isSlaveSocketConnected = false;
	Socket SLAVE_SOCKET;
	OutputStream ops;
	InputStream in;
	/**
	 * Loop guard for the reader threads; stopThread sets it, and slaveSocketClose closes the
	 * socket so that a blocked read returns.
	 */
	boolean isStop = false;

	private static final int MESSAGE_RECEIVE = 1; 
	private static final int MAX_MESSAGE_LEN = 5000;
	
	/**
	 * Seconds; used both as the socket connect timeout (30,000 ms) and as how long connect waits
	 * on the latch.
	 */
	private static final int CONNECTION_TIMEOUT = 30;
	
	/**
	 * Seconds; 180, applied as a 180,000 ms read timeout so that a silent server ends a pending
	 * read in receiveFully.
	 */
	private static final int REQUEST_TIMEOUT = 60*3;
	
	// Attributes
	private Map<String, String> mHeaderMap;
		
	/**
	 * Cursor into the header bytes; setHeaderProp resets it to 0 and each getStrValue call
	 * advances it by the field width.
	 */
	int offset = 0;
	
	String SVR_IP;
	int SLAVE_PORT;
	
	Context context;
	
	private String responseWatingSvcID = "";
	
	MessageCatchThread messageCatchThread = null;
	
	
	public CommManagerImpl(Context context) {
		this.context = context;
		mHeaderMap = new HashMap<String, String>();
	}

	public CommManagerImpl(Context context, String ip, int port) {
		this(context);
		
		SVR_IP = ip;
		SLAVE_PORT = port;
	
		// Connects immediately, so this constructor can block for up to CONNECTION_TIMEOUT
		// seconds.
		this.connect(ip, port);
	}
	
	public void setMGenActivity(MGenBaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean connect(final String ipaddress, final int port){
		
		isStop = false;
		
		boolean socketSt;
		
		try {
			socketSt = isconnect();
			
			// An already open socket is reused: the address arguments are ignored and no second
			// reader thread starts.
			if (socketSt) return socketSt;
			try {
				
				this.SVR_IP = ipaddress;
				this.SLAVE_PORT = port;
				Log.d("connect", "SVR_IP=" + SVR_IP);
				SLAVE_SOCKET = new Socket();
				
				final SocketAddress adr2 = new InetSocketAddress(ipaddress, port);				
				final CountDownLatch connected = new CountDownLatch(1);
				Thread _T = new Thread(new Runnable() {
					
					@Override
					public void run() {
						try{
							SLAVE_SOCKET.connect(adr2, CONNECTION_TIMEOUT * 1000);
							socketSetSoTimeout(REQUEST_TIMEOUT * 1000);
							ops = SLAVE_SOCKET.getOutputStream();
							in = SLAVE_SOCKET.getInputStream();
						}catch(IOException ex)
						{
							ex.printStackTrace();
						}
						// Counted down even after a failed connect, so connect returns promptly;
						// its result then comes from isconnect, and ops and in stay null.
						connected.countDown();
						while (!isStop) {
							try {
								processRecvData();
								// After a zero or unreadable length, slaveSocketClose has nulled
								// SLAVE_SOCKET, so isconnect turns false here and stopThread ends
								// the loop.
								if(!isconnect()) stopThread();
							} catch (Exception e) {
								e.printStackTrace();
								stopThread();
							}
						}
					}
				});
				_T.start();
				// Waits at most 30 seconds; if the connect is still pending, connect returns false
				// from isconnect while the thread keeps trying.
				connected.await(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
			} catch (Exception e) {
					Log.e("connect", "slave socket connect..", e);		
					isStop = true;
					slaveSocketClose();
			}
		} catch (Exception e) {
			Log.e("connect", "socket connect err..", e);
			isStop = true;
			slaveSocketClose();
		}
		
		socketSt = isconnect();
		
		return socketSt;
	}

	@Override
	public void connectclose() {
		stopThread();
	}

	@Override
	public boolean isconnect() {
		// True only for a socket that has connected and not yet been closed locally; it does not
		// detect a peer that has gone away.
		boolean rtn = false;

		if (SLAVE_SOCKET != null) {
			if (SLAVE_SOCKET.isConnected() == true) {
				if (SLAVE_SOCKET.isClosed() == false) {
					rtn = true;
				}
			}
		}
		
		if (SLAVE_SOCKET != null) {
			Log.i("isconnect", "SLAVE_SOCKET.isConnected().." + SLAVE_SOCKET.isConnected());			
			Log.i("isconnect", "SLAVE_SOCKET.isClosed().." + SLAVE_SOCKET.isClosed());
			Log.i("isconnect", "rtn=" + rtn);
		}
		return rtn;
	}

	@Override
	public boolean senddata(String datapart) throws Exception {
		boolean t_rtn = false;
		try {
			// With no output stream it only tries to reconnect and returns false, so the data is
			// not sent and the caller must call again.
			if (ops == null) {
				Log.e("senddata", "is not connected..");
				connect(SVR_IP, SLAVE_PORT);
			} else {
				activity.showProgress();
				// Encoded with the platform default charset; no length prefix is added here, so
				// datapart must already carry the framing the server expects.
				ops.write(datapart.getBytes());
				t_rtn = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return t_rtn;
	}
	
	/**
	 * Process the receive data
	 */
	private void processRecvData() {
		try {
			byte[] receiveAlimiMessage = readPacket();
			if (receiveAlimiMessage != null) {
				String rtn = null;
				rtn = new String(receiveAlimiMessage);
				// The posted text still starts with the five-digit length prefix.
				screenHandler.obtainMessage(MESSAGE_RECEIVE, rtn).sendToTarget();
			} 
			
		} catch (Exception e) {
			Log.e("processRecvData", "processRecvData err..", e);
		}
	}

	/**
	 * Read the receive data from TCP/IP
	 *
	 * @return  Read Message (length prefix and body as byte Array)
	 */
	private byte[] readPacket() throws Exception {

		byte[] bContents = null;
		byte[] buf 	= null;
		byte[] buflen = null;
		try {
		
			// Frame layout is five ASCII digits giving the body length, then the body. For "00012"
			// followed by 12 bytes, len is 12 and the returned array is 17 bytes, prefix included.
			buflen = receiveFully(in, 0, 5);
			
	        String msgLength = new String(buflen, 0, 5);
		  
	        int len = 0;
	        try {
	        	// A non-numeric prefix leaves len at 0 and is handled like an explicit zero.
	        	len = Integer.parseInt(msgLength);
	        } catch (Exception e) {
	        }

			if (len == 0) {
				// A zero length closes the connection and returns null, so processRecvData posts
				// nothing.
				slaveSocketClose();
				bContents = null;
			} else {
				buf = receiveFully(in, 0, len);
				bContents = new byte[buf.length + 5];
				System.arraycopy(buflen, 0, bContents, 0, 5);
				System.arraycopy(buf, 0, bContents, 5, len);
			}
			return bContents;
		} catch (Exception e) {
			Log.e("readPacket", "readpacket err..", e);
			slaveSocketClose();
			throw e;
		}	
	}

	/**
	 * Receive the data from TCP/IP as loop
	 * 
	 * @param is Input stream to read from
	 * @param offset Start Position (unused)
	 * @param len Data Length
	 * @return receive  byte[]
	 */
	private synchronized byte[] receiveFully(InputStream is, int offset, int len) throws Exception {
		int c = -1;
		int idx = 0;
		byte buff[] = new byte[len];
		
		try {
			while (true) {
				// With a null stream, c stays -1 and the loop exits at once, returning an all-zero
				// buffer.
				if (is != null) {
					c = is.read(buff, idx, len - idx);			
				}
				if (c > 0) {
					idx += c;
				}
				// Stops at end of stream or once len bytes have arrived, however many reads that
				// takes.
				if (c < 0 || idx >= len) {
					break;
				}
			}
			return buff;
		} catch (SocketTimeoutException ste) {
			return buff;
		} catch (SocketException se) {
			return buff;
		} catch (Exception e) {
			throw e;
		}		
	}
		
	private synchronized void parseRecvData(byte[] bReceived) throws Exception {			
	}



	/**
	 * Splits a header into fixed-width trimmed fields in this exact order. The widths sum to 100
	 * bytes, and a shorter bHeader makes new String throw IndexOutOfBoundsException partway
	 * through. The map is cleared first, so it holds only the latest header.
	 */
	private void setHeaderProp(byte[] bHeader) {

		if (bHeader != null) {
			int len = 0;			
			
			offset = 0;
			mHeaderMap.clear();
			
			len = 1;			
			mHeaderMap.put("MSG_TP", getStrValue(bHeader, len));	//전문식별코드
			
			len = 8;			
			mHeaderMap.put("SND_IL", getStrValue(bHeader, len));	//전송장치주소
			
			len = 6;			
			mHeaderMap.put("SND_SI", getStrValue(bHeader, len));	//전송세션ID
			
			len = 3;			
			mHeaderMap.put("SND_MS", getStrValue(bHeader, len));	//전송매체코드
			
			len = 12;			
			mHeaderMap.put("MAC_ADDR", getStrValue(bHeader, len));	//MAC ADDRESS
			
			len = 8;			
			mHeaderMap.put("SVC_ID", getStrValue(bHeader, len));	//서비스ID
			
			len = 3;			
			mHeaderMap.put("APP_VER", getStrValue(bHeader, len));
			
			len = 1;			
			mHeaderMap.put("COM_TYPE", getStrValue(bHeader, len)); //통신매체전문여부
			
			len = 1;			
			mHeaderMap.put("OS_CLASS_CD", getStrValue(bHeader, len));
			
			len = 10;			
			mHeaderMap.put("OS_VERSION", getStrValue(bHeader, len));
			
			len = 20;	
			
			mHeaderMap.put("SNS_MGNT_NO", getStrValue(bHeader, len));	//트랜젝션번호
			
			len = 4;			
			mHeaderMap.put("RET_CD", getStrValue(bHeader, len));	// SYMP 전문 결과코드
			
			len = 23;			
			mHeaderMap.put("FILLER", getStrValue(bHeader, len));	// 예비영역
			

		}
	}

	private String getStrValue(byte[] bHeader, int len) {
		String rtnVal = new String(bHeader, offset, len).trim();
		offset += len;
		return rtnVal;
	}

	private void setResponseWatingSvcID(String svcId) {
		this.responseWatingSvcID = svcId;
	}


	/**
	 * Created with the looper of the thread that constructs this object, so the activity callbacks
	 * run there rather than on the reader thread.
	 */
	Handler screenHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				
				case MESSAGE_RECEIVE:
					String recv = (String)msg.obj;
					if(activity != null){
						activity.hideProgress();
						activity.callJsFunction("common_recv", recv);						
					}

					break;

			}
		}
	};
	
	private void socketSetSoTimeout(int iValue){
		
		try{
			SLAVE_SOCKET.setSoTimeout(iValue);
		}catch(SocketException se){
			Log.e("socketSetSoTimeout", "socketSetSoTimeout err..", se);			
		}
	}
	
	/**
	 * Closing the streams and socket unblocks any read in progress; nulling the fields makes
	 * isconnect report false and makes senddata reconnect.
	 */
	private void slaveSocketClose() {
		try {
		 isconnect();
			if(SLAVE_SOCKET != null) {
				if (ops != null) {
					ops.close();
					
				}
				if (in != null) {
					in.close();
				}
				
				ops = null;
				in = null;
				
				SLAVE_SOCKET.close();
				SLAVE_SOCKET = null;
			}
		} catch (Exception e) {
			Log.e("slaveSocketClose", "SocketClose err..", e);			
		}		
	}
	
	class MessageCatchThread extends Thread {
		
		PowerManager.WakeLock wakeLock;
		
		@Override
		public void run() {							
			
			while (!isStop) {
				try {
					processRecvData();
				} catch (Exception e) {			
					slaveSocketClose();
					Log.e("PushMessageCatchThread.run", "thread run err..", e);
					isStop = true;
				}
			}
			
		}
		
		public void stopThread(){	
			
			wakeLock.release();
			wakeLock = null;
			
			isStop = true;        	
			slaveSocketClose();        	
		}
	}	
	
	private void threadStart() {		
		isStop = false;	

		if (messageCatchThread != null) {		
			messageCatchThread.stopThread();
			messageCatchThread = null;
		}
		
		messageCatchThread = new MessageCatchThread();		
		messageCatchThread.start();		
	}
	
	/**
	 * Shutdown path used by connectclose; the reader loop in connect sees isStop once its current
	 * read returns or fails on the closed socket.
	 */
	public void stopThread(){        	
    	isStop = true;
    	
    	slaveSocketClose();
    }


}
