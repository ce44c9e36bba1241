/*
 * Opens a URL's input stream through java.net.URL, keeps it in a field, and can read it fully into
 * a string. getResultString chains download and readString.
 */
package com.valsadex.framework.android.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class DefaultUrlDownloader implements UrlFileDownloader {
	
	InputStream is = null;
	
	
	public DefaultUrlDownloader() {}
	
	
	
	
	public void download(String urlPath) throws Exception {
		

		is = new URL(urlPath).openStream();
		
	}
	
	
	public InputStream getResultInputStream() {
		return is;
	}
	
	/**
	 * A failed download is only printed; the read then uses whatever stream the field holds,
	 * giving "" if none.
	 */
	public String getResultString(String url) {


        try {
			download(url);
		} catch (Exception e) {
			e.printStackTrace();
		}


        return readString();

	}

	private String readString() {

		if(is == null) return "";
		
		StringBuffer dataBuf = new StringBuffer();
		
        BufferedReader reader;
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			
			
	        while(true) {
	            String data = reader.readLine();
	            if(data == null) break;
	
	            // Every line gets "\n" whatever its original ending, so "a\r\nb" becomes "a\nb\n".
	            dataBuf.append(data + "\n");
	        }
	        
	        reader.close();
	        
		} catch (IOException e) {

			e.printStackTrace();
		}



		return dataBuf.toString();
	}
	
}
