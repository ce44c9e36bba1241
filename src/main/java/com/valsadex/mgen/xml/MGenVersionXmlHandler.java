/*
 * Parses the whole XML into a DOM and closes the input, then writes one SCREEN_VERSION row per
 * screen element inside a single transaction. Each row's IS_NEW flag compares the incoming version
 * with what the table held before, so readers can tell which screens changed since the previous
 * list.
 */
package com.valsadex.mgen.xml;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valsadex.mgen.db.ResourceDBBase;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the server's screen-version list and stores it in SCREEN_VERSION of the default resource
 * database. The work is done in the constructor. Format:
 * <pre>
 * &lt;mgenscreenversion&gt;
 *   &lt;screen id="main" version="1.0"/&gt;
 * &lt;/mgenscreenversion&gt;
 * </pre>
 * SCREEN_ID is the id as given, the key MGenBaseActivity.checkScreenJsVersion looks up.
 */
public class MGenVersionXmlHandler {
	
	private static final String SCREEN_TAG = "screen";
	
	/**
	 * NeoConfig.SCREEN_VER_REPLACE with ? placeholders: id, version, version, id. IS_NEW is 'Y' when
	 * the stored version (or '0.0' for a new screen) is lower than the new one, compared as text,
	 * else 'N'.
	 */
	private static final String SCREEN_VER_REPLACE = 
			"INSERT OR REPLACE INTO SCREEN_VERSION(SCREEN_ID, SCREEN_VERSION, IS_NEW) " +
			"SELECT ?, ?, CASE V_VERSION < ? WHEN 1 THEN 'Y' ELSE 'N' END REF_YN " +
			"FROM (SELECT IFNULL((SELECT SCREEN_VERSION FROM SCREEN_VERSION WHERE SCREEN_ID = ?), '0.0') V_VERSION)";
	
	public MGenVersionXmlHandler(Context context, InputStream inXml) throws Exception {
		
		NodeList screens;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			Document doc = builder.parse(inXml);
			
			// getElementsByTagName searches all descendants, not only direct children, so nested
			// screen elements count too.
			screens = doc.getDocumentElement().getElementsByTagName(SCREEN_TAG);
		} finally {
			// The stream is closed even when parsing fails. The NodeList stays usable afterwards
			// because the DOM is already in memory.
			inXml.close();
		}
		
		ResourceDBBase resDb = new ResourceDBBase(context);
		resDb.open();
		
		// All rows go in one transaction, so a failure leaves the old list in place.
		SQLiteDatabase db = resDb.GetDB();
		db.beginTransaction();
		try {
			for (int i = 0; i < screens.getLength(); i++) {
				Element screen = (Element)screens.item(i);
				String id = screen.getAttribute("id");
				String version = screen.getAttribute("version");
				
				// Example: a stored 1.9 and a new 1.10 compare as text, '1.9' < '1.10' is false,
				// so IS_NEW is 'N'. A new id compares '0.0' < '1.0', giving 'Y'. Either way, the
				// row is replaced.
				db.execSQL(SCREEN_VER_REPLACE, new Object[] { id, version, version, id });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// The database is closed after the transaction ends, whether it committed or rolled
			// back.
			resDb.close();
		}
	}
}
