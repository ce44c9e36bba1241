/*
 * Compresses and decompresses byte arrays with zlib deflate, entirely in memory. Both directions
 * take the whole input range at once. They then drain the output in chunks of
 * DEFAULT_ZIP_BUFF_SIZE into a growing ByteArrayOutputStream. The native Deflater or Inflater is
 * released in finally.
 */
package com.valsadex.mgen.mgdataset;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 *  Zip Util Class
 *
 */
public class ZipUtil {
	
	/**
	 * Shared, mutable chunk size used by both directions; changing it affects every later call in
	 * the process.
	 */
	public static int DEFAULT_ZIP_BUFF_SIZE = 4096;
	
	/**
	 * Unzip
	 * @param baSrc
	 * @return
	 * @throws DataFormatException
	 */
	public static byte[] getUnZipBuffer(byte[] baSrc) throws DataFormatException {
		
		// Covers the whole array; a null baSrc throws NullPointerException here.
		return getUnZipBuffer(baSrc, 0, baSrc.length);
	}
	
	/**
	 * Unzip
	 * @param baSrc
	 * @param nOffset
	 * @param nLength
	 * @return
	 * @throws DataFormatException
	 */
	public static byte[] getUnZipBuffer(byte[] baSrc, int nOffset, int nLength) throws DataFormatException {
		
		Inflater objInflater 				= null;
		ByteArrayOutputStream baOut 		= null;
		byte[] baUnZipBuff 					= null;
		int nUnZipLen 						= 0;
		
		try{			
			objInflater = new Inflater();
			objInflater.setInput(baSrc, nOffset, nLength);
			
			baOut = new ByteArrayOutputStream(DEFAULT_ZIP_BUFF_SIZE);
			baUnZipBuff = new byte[DEFAULT_ZIP_BUFF_SIZE];
			while(true){
				
				// The loop ends the first time inflate yields zero bytes. That happens when the
				// stream is finished, or when it needs more input or a dictionary; whatever was
				// produced so far is returned.
				nUnZipLen = objInflater.inflate(baUnZipBuff, 0, DEFAULT_ZIP_BUFF_SIZE);
				if(nUnZipLen == 0){
					return baOut.toByteArray();
				}
				
				baOut.write(baUnZipBuff, 0, nUnZipLen);
			}

		} finally{
			
			if(objInflater != null){
				// end() frees the native zlib memory and leaves the Inflater unusable, which is
				// why a fresh one is created per call.
				objInflater.end();
			}	
					
			if(baOut != null){
				try{
					baOut.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Zip
	 * @param baSrc
	 * @param nOffset
	 * @param nLength
	 * @return
	 */
	public static byte[] getZipBuffer(byte[] baSrc, int nOffset, int nLength) {
		
		Deflater objDeflator 				= null;
		ByteArrayOutputStream baOut 		= null;
		byte[] baZipBuff 					= null;
		int nZipLen 						= 0;
					
		try{		
	 
			objDeflator = new Deflater();
			objDeflator.setInput(baSrc, nOffset, nLength);
			objDeflator.finish();
			
			baOut = new ByteArrayOutputStream(DEFAULT_ZIP_BUFF_SIZE);			
			// The first nOffset bytes of baSrc are copied uncompressed ahead of the compressed
			// data, so with nOffset 10 the result starts with those 10 raw bytes.
			baOut.write(baSrc, 0, nOffset);
			baZipBuff = new byte[DEFAULT_ZIP_BUFF_SIZE];
			
			while(true){
				
				// finish() was called before draining, so deflate returns 0 only after all
				// compressed output, trailer included, has been written.
				nZipLen = objDeflator.deflate(baZipBuff, 0, DEFAULT_ZIP_BUFF_SIZE);
				if(nZipLen == 0){
					objDeflator.finish();
					
					return baOut.toByteArray();
				}
				
				baOut.write(baZipBuff, 0, nZipLen);
			}
			
		}finally{
			
			if(objDeflator != null){
				objDeflator.end();
			}	
					
			if(baOut != null){
				try{
					baOut.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Zip
	 * @param baSrc
	 * @return
	 */
	public static byte[] getZipBuffer(byte[] baSrc) {
		return getZipBuffer(baSrc, 0, baSrc.length);
	}
}
