/*
 * Compresses and decompresses byte arrays with java.util.zip, pumping data through a 4 KB buffer
 * into a growing ByteArrayOutputStream. XRequest calls getUnZipBuffer when a packet's zip flag is
 * 2.
 */
package com.valsadex.mgen.transaction;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ZipUtil
{
	public static byte[] getUnZipBuffer(byte[] baSrc)
		throws DataFormatException
	{
		return getUnZipBuffer(baSrc, 0, baSrc.length);
	}

	/**
	 * Inflates nLength bytes starting at nOffset, copying each chunk out until inflate returns 0;
	 * input that is not valid compressed data throws DataFormatException.
	 */
	public static byte[] getUnZipBuffer(byte[] baSrc, int nOffset, int nLength)
		throws DataFormatException
	{
		ByteArrayOutputStream	baOut = null;
		Inflater				objInflater = null;
		
		try 
		{
			objInflater = new Inflater();
			objInflater.setInput(baSrc, nOffset, nLength);
		
			baOut = new ByteArrayOutputStream(DEFAULT_ZIP_BUFF_SIZE);
			int nUnZipLen = 0;
			byte[] baUnZipBuff = new byte[DEFAULT_ZIP_BUFF_SIZE];
			while (true) {
		        nUnZipLen = objInflater.inflate(baUnZipBuff, 0, DEFAULT_ZIP_BUFF_SIZE);
		        if(nUnZipLen == 0)
		        	break;
		        baOut.write(baUnZipBuff, 0, nUnZipLen);
			} 

			return baOut.toByteArray();
			
		} 
		finally 
		{
			// end frees the Inflater's native memory on every path, exceptions included.
			if ( objInflater != null ) objInflater.end();
			if ( baOut != null ) try { baOut.close(); } catch ( Exception exIgn ) {}
		}
	}

	/**
	 * The first nOffset bytes of baSrc are copied unchanged ahead of the compressed output, and
	 * the range starting at nOffset is compressed after them.
	 */
	public static byte[] getZipBuffer(byte[] baSrc, int nOffset, int nLength)
	{
		ByteArrayOutputStream	baOut = null;
		Deflater				objDeflator = null;
		
		try 
		{
			objDeflator = new Deflater();
			objDeflator.setInput(baSrc, nOffset, nLength);
			objDeflator.finish();
		
			baOut = new ByteArrayOutputStream(DEFAULT_ZIP_BUFF_SIZE);
			baOut.write(baSrc, 0, nOffset);
			int nZipLen = 0;
			byte[] baZipBuff = new byte[DEFAULT_ZIP_BUFF_SIZE];
			while (true) {
				nZipLen = objDeflator.deflate(baZipBuff, 0, DEFAULT_ZIP_BUFF_SIZE);
		        if(nZipLen == 0)
		        	break;
		        baOut.write(baZipBuff, 0, nZipLen);
			} 
			objDeflator.finish();
			
			return baOut.toByteArray();
			
		} 
		finally 
		{
			if ( objDeflator != null ) objDeflator.end();
			if ( baOut != null ) try { baOut.close(); } catch ( Exception exIgn ) {}
		}
	}

	public static byte[] getZipBuffer(byte[] baSrc)
	{
		return getZipBuffer(baSrc, 0, baSrc.length);
	}
	
	/**
	 * Chunk size in both directions and the streams' starting capacity, 4096 bytes.
	 */
	public static int DEFAULT_ZIP_BUFF_SIZE = 4 * 1024;

	
}
