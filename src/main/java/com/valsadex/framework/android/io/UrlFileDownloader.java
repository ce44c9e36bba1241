package com.valsadex.framework.android.io;

import java.io.InputStream;

public interface UrlFileDownloader {
	
	/**
	 * 다운로드 경로의 리졸트를 가져옵니다.
	 * 
	 * @param DOWNLOAD_URL
	 * @throws Exception
	 */
	public void download(String DOWNLOAD_URL) throws Exception;
	
	
	/**
	 * 실행한 download(URL) 메소드의 결과를 인풋스트림으로 리턴합니다.
	 * 
	 *  결과 리턴이 되지 못하면 null을 리턴하게 됩니다.
	 * 
	 * @return
	 */
	public InputStream getResultInputStream();


	/**
	 * Downloads url and returns its body as text in one call.
	 */
	public String getResultString(String url);
	
	
	
	
}
