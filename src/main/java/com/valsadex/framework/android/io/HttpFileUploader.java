/*
 * Sends a multipart POST to a URL using the Apache HTTP client, built from a map of part names to
 * values. Each map entry becomes one part, encoded by its value type. The client's response is
 * returned as an Object, or null after logging if any step throws.
 */
package com.valsadex.framework.android.io;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpFileUploader implements UrlFileUploader {

	@Override
	public Object uploadSync(String url, HashMap<String, Object> mapPostData) throws Exception {
		
		try{
			HttpClient httpClient= new DefaultHttpClient();
			HttpPost postRequest= new HttpPost(url);

			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			Set<String> set = mapPostData.keySet();
			Iterator<String> it = set.iterator();
			while(it.hasNext()) {
				String key = it.next();
				Object odata = mapPostData.get(key);

				// Bitmaps are JPEG-compressed at quality 75 and sent as bytes, with the key used
				// as both the part name and the file name.
				if(odata instanceof Bitmap) {
					//body为二进制数据
					Bitmap bm = (Bitmap)odata;
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 75, bos);
					byte[] data = bos.toByteArray(); 
					ByteArrayBody bab = new ByteArrayBody(data, key);
					reqEntity.addPart(key, bab);
				} else if(odata instanceof String) {
					//content为String类型
					reqEntity.addPart(key, new StringBody((String)odata, Charset.forName("UTF-8")));
				} else if(odata instanceof byte[]) {
					// Byte arrays are sent unchanged, with the key as name and file name; values
					// of any other type, including null, add no part.
					ByteArrayBody bab = new ByteArrayBody((byte[])odata, key);
					reqEntity.addPart(key, bab);
				}
			}
			postRequest.setEntity(reqEntity);
			
			return httpClient.execute(postRequest);
			
		} catch(Exception e) {
			// String.valueOf turns a null message into the text "null".
			Log.e(e.getClass().getName(), String.valueOf(e.getMessage()));
			return null;
		}
	}

	@Override
	public void uploadAsync(String url, HashMap<String, Object> mapPostData, NeoHttpResponseHandler handler) throws Exception {
		
	}
}
