/*
 * Exposes this activity to page scripts under the name "viewer", so scripts can run transactions,
 * add and remove controls, and manage HTTP headers. callservice runs a transaction on a worker
 * thread through MGDataSet when ctransaction knows the transaction id, and otherwise reports a
 * dummy result. The callServiceBy* methods send the "bypassin" data over HTTP, save the response
 * body as "bypassout" and report through executeOnSubmitComplete. Headers set with setheader go
 * out on every later HTTP call, and getheader reads only the headers of the latest response.
 */
package com.valsadex.mgen.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valsadex.mgen.control.Ctran;
import com.valsadex.mgen.control.HasChildViewInterface;
import com.valsadex.mgen.jsinterface.MGenViewer;
import com.valsadex.mgen.mgdataset.MGDataSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class MGenViewerImpl extends MGenBaseActivity implements MGenViewer {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setViewer() {
		// Registers this object in the script scope under "viewer", which is how script code
		// reaches every public method here.
		_jsSelf.addObject(this, "viewer");
	}

	/**
	 * Stays null until the first setheader call. Its entries are then kept between calls and sent
	 * with every later HTTP request.
	 */
	protected Map<String, String> requestHeader = null;
	/**
	 * Refilled on each HTTP response that arrives, so it holds only the headers of the latest
	 * completed request.
	 */
	protected Map<String, String> responseHeader = new HashMap<String, String>();
	
	public void alert(String message) {
		super.showAlertDialog(message);
	}

	@Override
	public boolean callservice(final String tranid, final int type) {
		// The progress indicator is shown on the caller's thread and hidden by the worker thread
		// once the result has been reported.
		super.showProgress();
		new Thread() {
			public void run() {
				// The data set path needs both a transaction holder and a registered entry for
				// tranid; anything else falls to the dummy branch.
				if (ctransaction != null && ctransaction.getTran(tranid) != null) { // tcp
					System.out.println("tcp");

					MGDataSet mDataSet = new MGDataSet(ctransaction, type, tranid);
					// ERR_CODE starts as "0000", so the outcome turns to failure only if loading
					// changes it or an exception sets "9999".
					mDataSet.setInputHeaderData("CharacterSet", "2");
					mDataSet.setInputHeaderData("ZIP_TYPE", "1");
					mDataSet.setInputHeaderData("SECURITY_TYPE", "0");
					mDataSet.setInputHeaderData("USER_DATA_LEN", "000000");
					mDataSet.setInputHeaderData("USER_DATA", "");
					mDataSet.setInputHeaderData("ERR_CODE", "0000");
					mDataSet.setInputHeaderData("ERR_CODE_LEN", "0000");
					mDataSet.setInputHeaderData("ERR_CODE_MESS", "");
					try {
						// Loads the received data into the data set and stores the result in the
						// transaction map under tranid.
						ctransaction.setTranmap(
								mDataSet.loadMDataSet(mDataSet.getReciv()),
								tranid);
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception from the load replaces the code with "9999" and sets the
						// fixed error message, which gives flag 0 below.
						mDataSet.setInputHeaderData("ERR_CODE", "9999");
						mDataSet.setInputHeaderData("ERR_CODE_MESS", "통신중 오류가 발생하였습니다.");
					}
					
					// 에러 정상 유무
					if (mDataSet.getHeaderData("ERR_CODE").equals("0000")) {
						executeOnSubmitComplete(tranid, 1, mDataSet.getHeaderData("ERR_CODE"), mDataSet
								.getHeaderData("ERR_CODE_MESS")) ; // 정상 메시지

					} else { // 비정상
						executeOnSubmitComplete(tranid, 0, mDataSet.getHeaderData("ERR_CODE"), mDataSet
								.getHeaderData("ERR_CODE_MESS")) ;
					}

				} else { // dummy

					// No network call is made here: the result is always flag 0 with code "8088"
					// and message "dummy".
					executeOnSubmitComplete(tranid, 0, "8088",
							"dummy");

				}
				MGenViewerImpl.this.hideProgress();
			}
		}.start();

		// Returns true at once, before the worker finishes, so callers learn the outcome only
		// through executeOnSubmitComplete.
		return true;
	}

	/**
	 * Runs synchronously on the calling thread and blocks until the response is read. It sends the
	 * "bypassin" data as the request body.
	 */
	public void callServiceByPost(Ctran currentTran, String tranid) {
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost();
		
		HttpResponse response = null;

		String addr = currentTran.getServerAddr() + currentTran.getServiceId();
		String data = currentTran.getdata(0, "bypassin", 0L, 0);

		try {
			post.setURI(new URI(addr));

			if (requestHeader != null) {
				Set<String> key = requestHeader.keySet();
				Iterator<String> it = key.iterator();

				while (it.hasNext()) {
					String headerKey = it.next();
					// setHeader replaces any header of the same name already on the request.
					post.setHeader(headerKey, requestHeader.get(headerKey));
				}
			}

			// The body is encoded as UTF-8 and labelled "text/xml", whatever the data holds.
			StringEntity sendData = new StringEntity(data, "UTF-8");
			sendData.setContentType("text/xml");

			post.setEntity(sendData);

			response = client.execute(post);

			HttpEntity re = response.getEntity();
			int statusCode = response.getStatusLine().getStatusCode();

			// Cleared before filling, so a header from an earlier response never survives into
			// this one.
			responseHeader.clear();

			Header[] rHeader = response.getAllHeaders();

			for (int i = 0; i < rHeader.length; i++) {
				Header h = rHeader[i];
				// When a header name repeats, each later value overwrites the earlier one, so only
				// the last value is kept.
				responseHeader.put(h.getName(), h.getValue());
			}

			if (re != null) {
				// No charset is given, so the body is decoded with the platform default charset.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(re.getContent()));
				String str;
				StringBuffer sb = new StringBuffer();

				while ((str = reader.readLine()) != null) {
					sb.append(str);
					// Each line gets "\r\n", the last one too: a body of "a\nb" becomes
					// "a\r\nb\r\n".
					sb.append("\r\n");

				}

				// The body is saved before the transaction is stored and reported, so the
				// completion callback can already read "bypassout".
				currentTran.setdatabyname(1, "bypassout", 0L, "bypasscol", sb
						.toString());
				ctransaction.setTranmap(currentTran, tranid);

				// A non-200 status still reports flag 1, with code "8888" and message "error code
				// = 404" for a 404. A response without an entity reports nothing, and an exception
				// reports flag 0 with code "9999".
				if (statusCode == 200) {
					executeOnSubmitComplete(tranid, 1, "0000", "");
				} else {
					executeOnSubmitComplete(tranid, 1, "8888", "error code = "
							+ statusCode);
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			executeOnSubmitComplete(tranid, 0, "9999", "통신중 오류가 발생하였습니다.");
		} catch (URISyntaxException e) {
			e.printStackTrace();
			executeOnSubmitComplete(tranid, 0, "9999", "통신중 오류가 발생하였습니다.");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			executeOnSubmitComplete(tranid, 0, "9999", "통신중 오류가 발생하였습니다.");
		} catch (IOException e) {
			e.printStackTrace();
			executeOnSubmitComplete(tranid, 0, "9999", "통신중 오류가 발생하였습니다.");
		}

	}

	/**
	 * Same steps as callServiceByPost except for the HTTP method: body, headers, response handling
	 * and reporting all match.
	 */
	public void callServiceByPut(Ctran currentTran, String tranid) {
		HttpClient client = new DefaultHttpClient();
		HttpPut post = new HttpPut();

		HttpResponse response = null;

		String addr = currentTran.getServerAddr() + currentTran.getServiceId();
		String data = currentTran.getdata(0, "bypassin", 0L, 0);

		try {
			post.setURI(new URI(addr));

			if (requestHeader != null) {
				Set<String> key = requestHeader.keySet();
				Iterator<String> it = key.iterator();

				while (it.hasNext()) {
					String headerKey = it.next();
					post.setHeader(headerKey, requestHeader.get(headerKey));
				}

			}

			StringEntity sendData = new StringEntity(data, "UTF-8");
			sendData.setContentType("text/xml");

			post.setEntity(sendData);

			response = client.execute(post);

			HttpEntity re = response.getEntity();
			int statusCode = response.getStatusLine().getStatusCode();

			responseHeader.clear();

			Header[] rHeader = response.getAllHeaders();

			for (int i = 0; i < rHeader.length; i++) {
				Header h = rHeader[i];
				responseHeader.put(h.getName(), h.getValue());
			}

			if (re != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(re.getContent()));
				String str;
				StringBuffer sb = new StringBuffer();

				while ((str = reader.readLine()) != null) {
					sb.append(str);
					sb.append("\r\n");

				}

				currentTran.setdatabyname(1, "bypassout", 0L, "bypasscol", sb
						.toString());
				ctransaction.setTranmap(currentTran, tranid);

				if (statusCode == 200) {
					executeOnSubmitComplete(tranid, 1, "0000", "");
				} else {
					executeOnSubmitComplete(tranid, 1, "8888", "error code = "
							+ statusCode);
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			executeOnSubmitComplete(tranid, 0, "9999", "통신중 오류가 발생하였습니다.");
		} catch (URISyntaxException e) {
			e.printStackTrace();
			executeOnSubmitComplete(tranid, 0, "9999", "통신중 오류가 발생하였습니다.");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			executeOnSubmitComplete(tranid, 0, "9999", "통신중 오류가 발생하였습니다.");
		} catch (IOException e) {
			e.printStackTrace();
			executeOnSubmitComplete(tranid, 0, "9999", "통신중 오류가 발생하였습니다.");
		}

	}

	/**
	 * Appends "bypassin" to the address instead of sending a body. Data that is not valid URI text
	 * makes new URI fail, which reports flag 0 with code "9999".
	 */
	public void callServiceByGet(Ctran currentTran, String tranid) {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet();

		HttpResponse response = null;

		String addr = currentTran.getServerAddr() + currentTran.getServiceId();

		String data = currentTran.getdata(0, "bypassin", 0L, 0);

		// With null data the bare address is requested.
		if (data != null) {
			addr += data;
		}

		try {
			get.setURI(new URI(addr));

			if (requestHeader != null) {
				Set<String> key = requestHeader.keySet();
				Iterator<String> it = key.iterator();

				while (it.hasNext()) {
					String headerKey = it.next();
					get.setHeader(headerKey, requestHeader.get(headerKey));
				}
			}

			response = client.execute(get);

			HttpEntity re = response.getEntity();
			int statusCode = response.getStatusLine().getStatusCode();

			responseHeader.clear();

			Header[] rHeader = response.getAllHeaders();

			for (int i = 0; i < rHeader.length; i++) {
				Header h = rHeader[i];
				responseHeader.put(h.getName(), h.getValue());
			}

			if (re != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(re.getContent()));
				String str;
				StringBuffer sb = new StringBuffer();

				while ((str = reader.readLine()) != null) {
					sb.append(str);
					sb.append("\r\n");

				}

				currentTran.setdatabyname(1, "bypassout", 0L, "bypasscol", sb
						.toString());

				ctransaction.setTranmap(currentTran, tranid);

				if (statusCode == 200) {
					executeOnSubmitComplete(tranid, 1, "0000", "");
				} else {
					executeOnSubmitComplete(tranid, 1, "8888", "error code = "
							+ statusCode);
				}
			}

		} catch (URISyntaxException e) {
			e.printStackTrace();
			executeOnSubmitComplete(tranid, 0, "9999", "통신중 오류가 발생하였습니다.");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			executeOnSubmitComplete(tranid, 0, "9999", "통신중 오류가 발생하였습니다.");
		} catch (IOException e) {
			e.printStackTrace();
			executeOnSubmitComplete(tranid, 0, "9999", "통신중 오류가 발생하였습니다.");
		}

	}

	/**
	 * Builds the address like callServiceByGet by appending "bypassin", sends no body, and reports
	 * like the other HTTP methods.
	 */
	public void callServiceByDelete(Ctran currentTran, String tranid) {
		HttpClient client = new DefaultHttpClient();
		HttpDelete get = new HttpDelete();

		HttpResponse response = null;

		String addr = currentTran.getServerAddr() + currentTran.getServiceId();
		String data = currentTran.getdata(0, "bypassin", 0L, 0);

		if (data != null) {
			addr += data;
		}

		try {
			get.setURI(new URI(addr));

			if (requestHeader != null) {
				Set<String> key = requestHeader.keySet();
				Iterator<String> it = key.iterator();

				while (it.hasNext()) {
					String headerKey = it.next();
					get.setHeader(headerKey, requestHeader.get(headerKey));
				}
			}

			response = client.execute(get);

			HttpEntity re = response.getEntity();
			int statusCode = response.getStatusLine().getStatusCode();

			responseHeader.clear();

			Header[] rHeader = response.getAllHeaders();

			for (int i = 0; i < rHeader.length; i++) {
				Header h = rHeader[i];
				responseHeader.put(h.getName(), h.getValue());
			}

			if (re != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(re.getContent()));
				String str;
				StringBuffer sb = new StringBuffer();

				while ((str = reader.readLine()) != null) {
					sb.append(str);
					sb.append("\r\n");
				}

				currentTran.setdatabyname(1, "bypassout", 0L, "bypasscol", sb.toString());
				ctransaction.setTranmap(currentTran, tranid);

				if (statusCode == 200) {
					executeOnSubmitComplete(tranid, 1, "0000", "");
				} else {
					executeOnSubmitComplete(tranid, 1, "8888", "error code = "
							+ statusCode);
				}
			}

		} catch (URISyntaxException e) {
			e.printStackTrace();
			executeOnSubmitComplete(tranid, 0, "9999", "통신중 오류가 발생하였습니다.");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			executeOnSubmitComplete(tranid, 0, "9999", "통신중 오류가 발생하였습니다.");
		} catch (IOException e) {
			e.printStackTrace();
			executeOnSubmitComplete(tranid, 0, "9999", "통신중 오류가 발생하였습니다.");
		}
	}

	@Override
	public void toast(String message) {
		// Shows the message for the short toast duration, with this activity as the context.
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the control class "com.valsadex.mgen.control.Cmg" + controltype, so "Button" gives
	 * CmgButton. That class needs a public constructor taking a Context. The method returns true
	 * once the control is attached.
	 */
	@Override
	public boolean addcontrol(String controltype, String controlname, int x,
			int y, int width, int height, String parentcontrolname) {
		// Stays false unless the control is built and attached. Every exception ends up in a catch
		// block, so this method never throws.
		boolean brtn = false;

		try {
			// Create the control from its type name and set its properties by reflection
			Class<?> c = Class.forName("com.valsadex.mgen.control.Cmg"
					+ controltype);

			// The new control gets this activity as its Context.
			Class[] partypes = new Class[] { Context.class };
			Constructor<?> ct = c.getConstructor(partypes);
			Object[] arglist = new Object[] { this };
			Object object = ct.newInstance(arglist);

			try {
				Method excuteMethod = object.getClass().getMethod("addProp_name", String.class);
				// Each property setter takes a String, so the values are converted with "" +; a
				// null name becomes "null".
				excuteMethod.invoke(object, "" + controlname);

				excuteMethod = object.getClass().getMethod("addProp_x", String.class);
				excuteMethod.invoke(object, "" + x);

				excuteMethod = object.getClass().getMethod("addProp_y", String.class);
				excuteMethod.invoke(object, "" + y);

				excuteMethod = object.getClass().getMethod("addProp_width", String.class);
				excuteMethod.invoke(object, "" + width);

				excuteMethod = object.getClass().getMethod("addProp_height", String.class);
				excuteMethod.invoke(object, "" + height);

				// setrect is called after the name, position and size setters have run.
				excuteMethod = object.getClass().getMethod("setrect");
				excuteMethod.invoke(object);

			} catch (Exception e) {
				// If a setter is missing or fails, the remaining setters are skipped, yet the
				// control is still attached and true is returned.
				e.printStackTrace();
			}

			// An empty or all-space parent name puts the control at the root layout. Any other
			// name is looked up by tag and must implement HasChildViewInterface; a parent that is
			// not found makes the outer catch return false.
			if (parentcontrolname.trim().length() == 0) {
				rllayout.addView((View) object);
			} else {
				((HasChildViewInterface) rllayout.findViewWithTag(parentcontrolname)).getMainView().addView((View) object);
			}

			// Registers the control with the script side after it has been attached to the view
			// tree.
			this.addJsObject(object);
			brtn = true;
		} catch (Exception e) {
			// Reached when the class, its constructor or the parent lookup fails; the control is
			// then not registered.
			e.printStackTrace();

		}

		return brtn;
	}

	@Override
	public boolean removecontrol(String controlname) {
		boolean brtn = false;
		Log.d("removeconrol", "controlname=" + controlname);
		// Searches the whole tree under rllayout by tag, so controls nested in child containers
		// are found too.
		View v = rllayout.findViewWithTag(controlname);
		Log.d("removeconrol", "v=" + v);
		if (v == null)
			return brtn;
		((ViewGroup) v.getParent()).removeView(v);
		// The view is removed from its direct parent, whichever container that is.
		brtn = true;
		return brtn;
	}

	@Override
	public void setheader(String key, String value) {

		// Created on first use. Setting an existing key replaces its value.
		if (requestHeader == null)
			requestHeader = new HashMap<String, String>();

		requestHeader.put(key, value);
	}

	@Override
	public String getheader(String key) {
		if (responseHeader == null)
			responseHeader = new HashMap<String, String>();

		// Returns null for a header that the latest response did not have, or before any response
		// has arrived.
		String value = responseHeader.get(key);

		return value;
	}

	@Override
	public void removeheader(String key) {
		// Does nothing if no header has been set yet.
		if (requestHeader != null) {
			requestHeader.remove(key);
		}
	}

	/**
	 * Has an empty body in this class.
	 */
	@Override
	public void onViewerCreatedEvent() {

	}

	@Override
	public String getMgenViewerId() {
		// Returns the mScreenId field.
		return this.mScreenId;
	}

}
