/*
 * Builds a length-prefixed text request from one transaction's header map and its input and output
 * telegrams, sends it over HTTP or a raw TCP socket, and parses the reply back into the
 * transaction's output telegrams. The constructor resolves the transaction by id and loads the
 * default header values, then getReciv fills the shared buffer baIn and hands it to getHttpConnect
 * for type 0 or getTCPConnect for type 1. On TCP, readPacket and receiveFully read from tcp_in,
 * which is assigned only in getTCPConnect, so they need that connection to be open. loadMDataSet
 * takes the reply bytes, strips the header into mHeader through recvInputHeadDataSet, and passes
 * the rest to parseMData.
 */
package com.valsadex.mgen.mgdataset;

import android.util.Log;

import com.valsadex.mgen.control.Cin;
import com.valsadex.mgen.control.Cout;
import com.valsadex.mgen.control.Ctelegram;
import com.valsadex.mgen.control.Ctran;
import com.valsadex.mgen.control.Ctransaction;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MGDataSet {

	Ctransaction ctran = null;
	/**
	 * The transaction that every row count, cell read and cell write in this class goes through.
	 */
	Ctran currentTran = null;
	String addr = "";
	String tranid = "";
	HashMap<String, String> mHeader;
	List<String> in_telegramNames = null;
	List<String> out_telegramNames = null;
	/**
	 * 0 sends over HTTP to the server address plus service id, 1 sends over TCP, and getReciv
	 * returns null for any other value.
	 */
	int type;

	/**
	 * Request buffer reused by every getReciv call and read by both connection methods.
	 */
	ByteArrayOutputStream baIn = null;
	int inCount = 0, outCount = 0;

	Cin in;
	Cout out;
	
	/**
	 * Connect timeout in seconds; getTCPConnect multiplies it by 1000, so 10 gives 10000 ms.
	 */
	int timeout = 10;

	OutputStream tcp_out;
	InputStream tcp_in;

	/**
	 * Reply body left after the header is stripped, kept from the last loadMDataSet call.
	 */
	byte[] baData = null;

	public MGDataSet(Ctransaction tran, int type, String tranId) {

		ctran = tran;
		addr = "";
		tranid = tranId;
		mHeader = new HashMap<String, String>();

		this.type = type;
		baIn = new ByteArrayOutputStream();
		currentTran = ctran.getTran(tranId);

		// Side 0 is the input side and side 1 the output side, the same values that getrowcount
		// and getdata take below.
		in_telegramNames = currentTran.getTelegramNames(0);
		out_telegramNames = currentTran.getTelegramNames(1);
		inCount = in_telegramNames.size();
		outCount = out_telegramNames.size();

		in = currentTran.getIn();
		out = currentTran.getOut();

		// getReciv calls getBytes on these header values, so a missing key would make it return
		// null.
		setInputHeaderCreate();
	}

	public void setAddr(String url)
	{
		// getReciv overwrites addr from the transaction before sending, so a value set here does
		// not reach a send made through getReciv.
		this.addr = url;
	}
	
	public void setInputHeaderData(String key, String value) {
		mHeader.put(key, value);
	}

	public HashMap<String, String> getInputHeader() {
		return mHeader;
	}

	public String getHeaderData(String name) {
		return mHeader.get(name);
	}
	
	/**
	 * Returns the reply bytes, or null when building fails, when the connection fails, or when
	 * type is neither 0 nor 1.
	 */
	public byte[] getReciv() throws MGDataException {

		if (type == 0) {
			addr = currentTran.getServerAddr() + currentTran.getServiceId();
		} else {
			addr = currentTran.getServerAddr();
		}

		String userData = mHeader.get("USER_DATA");
		String errMess  = mHeader.get("ERR_CODE_MESS");

		try {

			// Cleared so that a repeated call does not append to the previous request.
			baIn.reset();

			// CharacterSet
			baIn.write(mHeader.get("CharacterSet").getBytes());

			// ZIPTYPE
			baIn.write(mHeader.get("ZIP_TYPE").getBytes());

			// SEQURITYTYPE
			baIn.write(mHeader.get("SECURITY_TYPE").getBytes());

			// USERDATALEN
			if (type == 0) {
				// The length counts UTF-8 bytes of USER_DATA at width 6, and recvInputHeadDataSet
				// reads this field back as exactly six characters.
				baIn.write(MyUtil.getZeroString(
						Integer.toString(mHeader.get("USER_DATA").getBytes(
								"UTF-8").length), 6).getBytes());
				baIn.write(mHeader.get("USER_DATA").getBytes());
			} else {
				// For TCP the service id takes the user-data slot, and its length is the character
				// count.
				baIn.write(MyUtil.getZeroString(
						Integer.toString(currentTran.getServiceId().length()),
						6).getBytes());
				baIn.write(currentTran.getServiceId().getBytes());
			}

			// ERRCODE
			baIn.write(mHeader.get("ERR_CODE").getBytes());

			// ERRCODELEN
			baIn.write(MyUtil.getZeroString(
					Integer.toString(mHeader.get("ERR_CODE_MESS").getBytes(
							"UTF-8").length), 4).getBytes());

			// ERRCODEMESS
			baIn.write(mHeader.get("ERR_CODE_MESS").getBytes());

			// In Flag
			baIn.write("1".getBytes());

			// Number of Telegrams
			baIn.write(MyUtil.getZeroString(Integer.toString(inCount), 4).getBytes());

			// Input telegrams are written from the last name in the list to the first, so the
			// names [A, B] go out as B and then A.
			for (int i = 0; i < inCount; i++) {

				String teleName = in_telegramNames.get(inCount-1-i);

				// Telegram Name Length
				baIn.write(MyUtil.getZeroString(
						Integer.toString(teleName.length()), 4).getBytes());

				// Telegram Name
				baIn.write(teleName.getBytes());

				// Number of Column
				Ctelegram tmpT = in.mapTelegram.get(teleName);
				// A name that is missing from in.mapTelegram throws here, and the catch below
				// turns that into a null result.
				int columnCount = tmpT.columns.size();
				baIn.write(MyUtil.getZeroString(Integer.toString(columnCount), 4).getBytes());

				// Column Name
				int j;
				for (j = 0; j < tmpT.columns.size(); j++) {
					// ColumnName Length
					String columName = tmpT.columns.get(j).getName();
					baIn.write(MyUtil.getZeroString(
							Integer.toString(columName.length()), 4).getBytes());
					baIn.write(columName.getBytes());
				}

				// Number of Rows
				baIn.write(MyUtil.getZeroString(
						Long.toString(currentTran.getrowcount(0, teleName)), 6)
						.getBytes());

				// Cell Data
				for (int k = 0; k < Integer.parseInt(MyUtil.getZeroString(
						Long.toString(currentTran.getrowcount(0, teleName)), 6)); k++) {
					// Cells go out row by row, and every value is followed by the byte 31 (0x1F)
					// that parseMData splits on.
					for (j = 0; j < tmpT.columns.size(); j++) {
						String columValue = currentTran.getdata(0, teleName, k, j);

						if(columValue == null) {
							Log.e("getReciv",
									String.format("columValue is null.. currentTran.getdata(0, %s, %d, %d)",
											teleName, k, j));
							// A null cell still writes the separator, so the receiver sees an
							// empty value and the columns stay aligned.
							baIn.write(31);
						} else {
							baIn.write(columValue.getBytes("UTF-8"));
							baIn.write(31);
						}
					}
				}
			}// - for inCount

			// Skipped entirely when the transaction has no output telegrams; otherwise it sends
			// their layouts and any rows already held on side 1.
			if (outCount > 0) {

				// Output Telegram

				// Out Flag
				baIn.write("2".getBytes());

				// Number of Telegrams
				baIn.write(MyUtil.getZeroString(Integer.toString(outCount), 4).getBytes());

				for (int i = 0; i < outCount; i++) {

					// Unlike the input side, output telegrams keep list order.
					String teleName = out_telegramNames.get(i);

					// Telegram Name Length
					baIn.write(MyUtil.getZeroString(
							Integer.toString(teleName.length()), 4).getBytes());

					// Telegram Name
					baIn.write(teleName.getBytes());

					Ctelegram tmpT = out.mapTelegram.get(teleName);

					// Number of Column
					int columnCount = tmpT.columns.size();
					baIn.write(MyUtil.getZeroString(Integer.toString(columnCount), 4).getBytes());

					// Column Name
					int j;
					for (j = 0; j < columnCount; j++) {
						// ColumnName Length
						String columName = tmpT.columns.get(j).getName();
						baIn.write(MyUtil.getZeroString(
								Integer.toString(columName.length()), 4)
								.getBytes());
						baIn.write(columName.getBytes());
					}

					// Number of Rows
					if (currentTran.getrowcount(1, teleName) > 0) {
						// When rows exist, the count is followed by cells ordered column by
						// column, with the outer loop over columns and the inner loop over rows,
						// each cell followed by 0x1F.
						baIn.write(MyUtil.getZeroString(
								Long.toString(currentTran.getrowcount(1,
										teleName)), 6).getBytes());

						// Cell Data
						for (j = 0; j < columnCount; j++) {
							for (int k = 0; k < Integer.parseInt(MyUtil
									.getZeroString(
											Long.toString(currentTran
													.getrowcount(1, teleName)),
											6)); k++) {
								String columValue = currentTran.getdata(1,
										teleName, k, j);
								baIn.write(columValue.getBytes("UTF-8"));
								baIn.write(31);
							}
						}// - for column
					} else {
						// With no rows only the zero count is written, and no cell data follows.
						baIn.write(MyUtil.getZeroString(
								Long.toString(0L), 6).getBytes());
					}
				}// - for outCount loop
			}// - if outCount > 0
		} catch (Exception e) {
			// Any failure while building, such as a missing header key or telegram, ends here with
			// null, and nothing is sent.
			e.printStackTrace();
			return null;
		}

		byte[] outputByte = null;

		if (type == 0) {
			outputByte = getHttpConnect(baIn);
		} else if (type == 1) {
			outputByte = getTCPConnect(baIn);
		}

		return outputByte;
	}// - getReciv()


	/**
	 * This function creates inputHeaderDataSet 생성
	 */
	public void setInputHeaderCreate() {
		// One-character flags and fixed-width fields are written by getReciv as they are.
		// USER_DATA_LEN and ERR_CODE_LEN are never written there, because getReciv computes both
		// lengths itself.
		mHeader.put("CharacterSet", "2");
		mHeader.put("ZIP_TYPE", "1");
		mHeader.put("SECURITY_TYPE", "0");
		mHeader.put("USER_DATA_LEN", "000000");
		mHeader.put("USER_DATA", "");
		mHeader.put("ERR_CODE", "0000");
		mHeader.put("ERR_CODE_LEN", "0000");
		mHeader.put("ERR_CODE_MESS", "");
	} // setInputHeaderCreate

	/**
	 * This function HttpConnection MDataSet 전달
	 */
	public byte[] getHttpConnect(ByteArrayOutputStream bain) {
		
		byte[] resultByte = null;
		
		try {
			HttpClient hc = new DefaultHttpClient();
			// Posts to addr, which getReciv sets before calling, with the request sent as the
			// single form field MGENTRAN, URL-encoded as UTF-8.
			HttpPost post = new HttpPost(addr);
			List<NameValuePair> pair = new ArrayList<NameValuePair>();
			// Reads the field baIn rather than the bain argument; when called from getReciv they
			// are the same object.
			pair.add(new BasicNameValuePair("MGENTRAN", new String(baIn
					.toByteArray())));
			post.setEntity(new UrlEncodedFormEntity(pair, "UTF-8"));
			HttpResponse response = hc.execute(post);
			HttpEntity re = response.getEntity();
			if (re != null) {
				// The local in shadows the Cin field. The body is decoded with the platform
				// default charset and then re-encoded as UTF-8.
				BufferedReader in = new BufferedReader(new InputStreamReader(
						re.getContent()));
				StringBuilder sb = new StringBuilder();
				char[] cbuf = new char[4096];
				int n;
				while ((n = in.read(cbuf)) != -1) {
				  sb.append(cbuf, 0, n);
				}
				// An empty body or a missing entity leaves the result null, the same as a failure.
				if (sb.length() > 0) {
				  resultByte = sb.toString().getBytes("UTF-8");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultByte;
	}

	
	/**
	 * This function TCPConnection MDataSet 전달
	 */
	public byte[] getTCPConnect(ByteArrayOutputStream bain) {
		
		byte[] resultByte = null;
		
		Socket socket = new Socket();
		
		try {
			
			// The server address must be host:port; without a colon, addr[1] throws and the method
			// returns null.
			String[] addr = currentTran.getServerAddr().split(":");
			
			SocketAddress adr = new InetSocketAddress(addr[0], Integer.parseInt(addr[1]));
			socket.connect(adr, timeout*1000);
			
			tcp_out = socket.getOutputStream();
			tcp_in = socket.getInputStream();
	
			//body 전송
			String reqContent = new String(baIn.toByteArray());
			
			//header 전송(길이)
			byte[] len = int2bytes(baIn.toByteArray().length, 6);
			// A six-digit ASCII length, counting the buffer's raw bytes, goes out before the body.
			tcp_out.write(len, 0, len.length);
			
			tcp_out.write(reqContent.getBytes(), 0, reqContent.getBytes().length);
	
			// The reply is read on the same socket before finally closes it.
			resultByte = readPacket();
			
		} catch (Exception e) {
			
			e.printStackTrace();
		
		} finally {
		
			if(socket != null) {
				try {
					// Close errors are ignored, and a reply already read is still returned.
					socket.close();
				} catch(Exception e) {
				}
			}
		}
		
		return resultByte;
	}

	/**
	 * Writes num as right-aligned decimal ASCII digits with leading zeros, so 1234 with length 6
	 * gives "001234". Only the low digits fit, so 1234567 becomes "234567". A negative num gives
	 * all '0', because each remainder is zero or negative.
	 */
	private byte[] int2bytes(int num, int length) {
		byte[] tmp = new byte[length];
		int remain;

		for (int i = 1; i <= length; i++) {
			remain = num % 10;
			num = num / 10;
			tmp[length - i] = (byte) (remain < 0 ? 0x30 : remain + 0x30);
		}
		
		return tmp;
	}

	/**
	 * Reads a six-digit ASCII length header and then exactly that many bytes, which caps a reply
	 * at 999999 bytes. Any non-digit in the header throws IOException before parseInt runs.
	 */
	protected byte[] readPacket() throws Exception {
		byte[] buf = new byte[6];

		receiveFully(buf, 0, 6);
		String lenField = new String(buf, 0, 6);
		for (int i = 0; i < lenField.length(); i++) {
			char ch = lenField.charAt(i);
			if (ch < '0' || ch > '9') {
				throw new IOException("invalid packet length: " + lenField);
			}
		}
		int len = Integer.parseInt(lenField);

		buf = new byte[len];
		receiveFully(buf, 0, len);

		return buf;
	}

	public void receiveFully(byte[] buff, int offset, int len)
			throws IOException {
		// Written as offset > buff.length - len so that offset + len cannot overflow int.
		if (offset < 0 || len < 0 || offset > buff.length - len) {
			throw new IOException("invalid read range");
		}

		int idx = 0;
		int c;

		// read may return fewer bytes than asked, so this loops until len bytes arrive. An early
		// end of stream throws EOFException, and len 0 returns at once.
		while (idx < len) {
			c = tcp_in.read(buff, offset + idx, (len - idx));
			if (c < 0) {
				throw new EOFException();
			}
			idx += c;
		}

	}

	public Ctran loadMDataSet(byte[] bRecvData) throws MGDataException {
		// Decodes the reply with the platform default charset, stores the header in mHeader, and
		// writes any output-telegram rows into currentTran; the result of parseMData is not
		// checked.
		baData = recvInputHeadDataSet(new String(bRecvData));

		parseMData(baData);

		return currentTran;
	}

	
	/**
	 * This function parse inputHeader
	 * parseMData
	 */
	private byte[] recvInputHeadDataSet(String strRecvData)
			throws MGDataException {
		// Fields are read at byte offsets in a fixed order: three one-byte flags, a six-digit
		// user-data length, the user data, a four-digit error code, a four-digit message length,
		// then the message. For example, 210000003abc00000000 leaves pos at 20, where the body
		// starts.
		int pos = 0;
		int userDataLen = 0; // userDataLength
		int errorMessLen = 0;
		byte[] strData = null;

		try {
			strData = strRecvData.getBytes("UTF-8");
		} catch (Exception e) {
		}

		// 1. Check inputHeaderData
		if (strRecvData == null || strRecvData == "") {
			return null;
		} else {

			try {
				// 2. Set mHeader map
				//
				mHeader.put("CharacterSet", DataConv.getStringFromByteArrayUTF(strData, pos, 1));
				pos++;

				mHeader.put("ZIP_TYPE", DataConv.getStringFromByteArrayUTF(strData, pos, 1));
				pos++;

				mHeader.put("SECURITY_TYPE", DataConv.getStringFromByteArrayUTF(strData, pos, 1));
				pos++;

				mHeader.put("USER_DATA_LEN", DataConv.getStringFromByteArrayUTF(strData, pos, 6));
				userDataLen = Integer.parseInt(DataConv.getStringFromByteArrayUTF(strData, pos, 6));
				pos += 6;

				mHeader.put("USER_DATA", DataConv.getStringFromByteArrayUTF(strData, pos, userDataLen));
				pos += userDataLen;

				mHeader.put("ERR_CODE", DataConv.getStringFromByteArrayUTF(strData, pos, 4));
				pos += 4;

				mHeader.put("ERR_CODE_LEN", DataConv.getStringFromByteArrayUTF(strData, pos, 4));
				errorMessLen = Integer.parseInt(DataConv.getStringFromByteArrayUTF(strData, pos, 4));
				pos += 4;

				mHeader.put("ERR_CODE_MESS", DataConv.getStringFromByteArrayUTF(strData, pos, errorMessLen));
				pos += errorMessLen;

			} catch (Exception e) {
				// malformed header: keep what was parsed and go on with the rest
			}

			// Returns the bytes from pos to the end. If a field failed to parse, pos still points
			// at the start of that field.
			return DataConv.getStringFromByteArrayUTF(strData, pos,
					strData.length - pos).getBytes();
		}
	}


	/**
	 * This function parse MDataSet 파싱
	 */
	private boolean parseMData(byte[] mData) throws MGDataException {

		boolean result = false;

		if (mData == null) {
			return false;
		}

		result = true;

		// pos indexes characters of this string, not bytes, while the cell scan below works on
		// bytes and converts back.
		String data = new String(mData);

		int totalLen = data.length();
		int pos = 0;

		try {
			// Each pass reads one section, a flag plus its telegrams. The loop ends only when pos
			// lands exactly on the end; an overrun makes substring throw, and the catch absorbs
			// it.
			do {
				// InOut Flag
				String tranCode = data.substring(pos, pos + 1);
				pos++;

				// Number of Tran
				int tranCount = Integer.parseInt(data.substring(pos, pos + 4));
				pos += 4;

				String tranName = "";
				int recodeCount = 0, columCount = 0, columLen = 0, tranLen = 0;

				for (int y = 0; y < tranCount; y++) {

					// TelegramName Length
					tranLen = Integer.parseInt(data.substring(pos, pos + 4));
					pos += 4;

					// TelegramName
					tranName = data.substring(pos, pos + tranLen);
					pos += tranLen;

					// The Number of Column
					columCount = Integer.parseInt(data.substring(pos, pos + 4));
					pos += 4;

					for (int i = 0; i < columCount; i++) {

						// ColumnName Length
						columLen = Integer.parseInt(data.substring(pos,
								pos + 4));
						pos += 4;

						// skip columnName
						pos += columLen;
					}

					// The Number of Recode
					recodeCount = Integer.parseInt(data
							.substring(pos, pos + 6));
					pos += 6;

					String rData[] = new String[recodeCount * columCount];

					// cells are separated by 0x1F
					for (int i = 0; i < recodeCount * columCount; i++) {

						// The rest of the data is re-encoded to find the first 0x1F byte, and pos
						// advances by the character length of the cell plus its separator, so
						// multibyte cells keep pos on characters. A cell with no separator stays
						// null, and pos does not move.
						byte[] buff = data.substring(pos).getBytes();
						int buffLen = buff.length;

						for (int j = 0; j < buffLen; j++) {
							if (buff[j] == 0x1F) {
								pos += DataConv.getStringFromByteArrayUTF(buff, 0, j + 1).length();
								rData[i] = DataConv.getStringFromByteArrayUTF(buff, 0, j);
								break;
							}
						}
					}

					// The out telegram keeps only the reply's rows.
					if (tranCode.equals("2")) {
						currentTran.removeallrows(1, tranName);
					}

					// rData is filled row-major, so count equals i*columCount + j. Only a section
					// flagged 2 stores values; data under flag 1 is read past and dropped.
					int count = 0;
					for (int i = 0; i < recodeCount; i++) {
						for (int j = 0; j < columCount; j++) {
							if (tranCode.equals("2")) {
								currentTran.setdata(1, tranName, i, j, rData[count]);
							}

							count++;
						}
					}
				}

			} while (totalLen != pos);

		} catch (Exception e) {

			e.printStackTrace();
		}

		// True for any non-null input, even when parsing stopped on an exception.
		return result;

	}
}
