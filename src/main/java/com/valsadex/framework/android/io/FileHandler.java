/*
 * Gets text in three ways: open a URL as a stream, read any stream fully as UTF-8, or choose
 * between URL and local file by the argument's scheme and read it. readStringFromFileOrUrl
 * combines the other two, and readString closes whatever stream it is given, so callers hand that
 * stream over.
 */
package com.valsadex.framework.android.io;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Small I/O helper for screens, scripts and version lists. Unlike DefaultUrlDownloader.getResultString,
 * every failure reaches the caller.
 */
public class FileHandler {
	
	public FileHandler() {}
	
	public static FileHandler create() {
		return new FileHandler();
	}
	
	/**
	 * Opens the URL through DefaultUrlDownloader (URL.openStream), so the JVM proxy settings apply.
	 */
	public InputStream openUrl(String url) throws Exception {
		
		DefaultUrlDownloader downloader = new DefaultUrlDownloader();
		// download is called before the stream is requested. The returned stream belongs to the
		// caller.
		downloader.download(url);
		
		return downloader.getResultInputStream();
	}
	
	/**
	 * Reads the whole stream as UTF-8, unchanged, and closes it.
	 */
	public String readString(InputStream in) throws IOException {
		
		StringBuilder dataBuf = new StringBuilder();
		Reader reader = new InputStreamReader(in, "UTF-8");
		
		try {
			// Reads in 4096-char chunks until read returns -1. A stream that is already at its end
			// gives an empty string.
			char[] buf = new char[4096];
			while(true) {
				int len = reader.read(buf);
				if(len < 0) break;
				
				dataBuf.append(buf, 0, len);
			}
		} finally {
			reader.close();
		}
		
		return dataBuf.toString();
	}
	
	/**
	 * An argument starting with http:, https: or file: is read as a URL; anything else as a local
	 * file path.
	 */
	public String readStringFromFileOrUrl(String urlOrPath) throws Exception {
		
		String lower = urlOrPath.toLowerCase();
		
		if(lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("file:")) {
			return readString(openUrl(urlOrPath));
		}
		
		// A relative path resolves against the process working directory. A missing file throws
		// FileNotFoundException.
		return readString(new FileInputStream(urlOrPath));
	}
}
