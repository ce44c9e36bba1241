/*
 * Keeps per-language message tables, a font list and a branch lookup table on the device in step
 * with a server. setkeblang strips the scheme from mRootUrl and reads the stored versions with
 * getLangVer. It fetches the server's list with getServLangVer and, for each ERROR or LABEL type
 * whose version differs, rebuilds that language table from XML that getSaxdocument downloads and
 * parses, then records the new version with updateLangVersion, all in one database transaction. It
 * then rebuilds KEB_BRLIST through initKebBrList. Separately, setFontInfo reads a font list from
 * the same host, and typeFaceDownload and fontFileCreate cache each font file under the app's data
 * directory before it is loaded into fontInfo.
 */
package com.valsadex.mgen.control;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;

import com.valsadex.framework.android.io.FileHandler;
import com.valsadex.mgen.control.member.TypefFaceInfo;
import com.valsadex.mgen.jsinterface.ContainerInterface;
import com.valsadex.mgen.jsinterface.NeoConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class NeoConfigImpl implements NeoConfig{
	
	public static final String FONT_URL = "version/screen/prod/galaxy_s/screen/fonts/";	
	public static final String FONT_FILE = "version/screen/prod/galaxy_s/screen/fonts/files/";
	
	// 서버에서 받은 Typeface 정보를 담아둠
	private List<TypefFaceInfo> fontInfo = new ArrayList<TypefFaceInfo>();
	/**
	 * Current language code. It starts as EN, is set by setkeblang and setcurrlang, and is reset
	 * to an empty string when a language update in setkeblang fails.
	 */
	private String Lang_cd = "EN";

	ContainerInterface factory;
	DbManagerImpl dbmanager;

	public String mRootUrl;
	
	public NeoConfigImpl(ContainerInterface factory, String mRootUrl){
		this.factory = factory;
		this.mRootUrl = mRootUrl;
	}
	
	/**
	 * Supplies the manager that setkeblang uses in the order open, begintransaction, queries and
	 * updates, then commit or rollback, and close. initKebBrList later reuses the same field.
	 */
	public DbManagerImpl getDbManager(){
		return null;
	}
	
	/**
	 * Synchronises the message tables for strLangcd, then rebuilds the branch table. All ERROR and
	 * LABEL changes share one transaction, so any exception undoes every table change made in this
	 * call; initKebBrList runs in both cases.
	 */
	public void setkeblang(String strLangcd) {
	
		// When the device model name contains SDK, mRootUrl is replaced with a fixed host instead
		// of the configured one.
		if (android.os.Build.MODEL.toUpperCase().contains("SDK")) {
			mRootUrl = "172.16.1.97";
		}
		mRootUrl = mRootUrl.replace("http://", "");
		
		// The code is stored before the update starts. If the update fails, the catch block
		// overwrites it with an empty string.
		setLang_cd(strLangcd);
		
		dbmanager = getDbManager();
		// open must come before begintransaction. The finally block closes the connection whether
		// the work commits or rolls back.
		dbmanager.open();
		dbmanager.begintransaction();
		try {
			// 로컬 데이터 업데이트된 데이터 확인
			HashMap<String,String> versionMap = getLangVer(strLangcd);
			
			// Version 데이터 가져오는 부분
			List<LangVersion> langverList = getServLangVer(strLangcd);
			// getServLangVer returns null only when the version document could not be fetched or
			// parsed. Throwing here sends control to the rollback path, while an empty list
			// commits with no changes.
			if( langverList == null )
				throw new Exception("not found language version info..");
			
			// Types other than ERROR and LABEL are ignored: no table is built and their version is
			// never stored, so they are compared again on every call.
			for( LangVersion lv : langverList) {
				// versionMap keys are language plus type, matching lv.key; for example, EN and
				// ERROR give ENERROR. A type is reloaded when it has no local row or its stored
				// version text differs in any way, so a lower server version also triggers a
				// reload.
				if( !versionMap.containsKey(lv.key) || !versionMap.get(lv.key).equals(lv.version)){
				
					Document saxdocument = null;
					
					String createtable = "";
					String createquery = "";			
					String cd = "";
					String nm = "";
					String en = "";
								
					// Every file type comes from the same endpoint. For type LABEL, language EN
					// and version 3, the query ends in filetype=LABEL&language=EN&version=3.
					String lurl = String.format("http://"+mRootUrl+"/MsbVerFileDown.web?filetype=%s&language=%s&version=%s", lv.type, strLangcd, lv.version);
					// 에러 메세지 데이터 처리
					if( lv.type.equals("ERROR") ){
						// The table name joins language and type, such as EN_ERROR.
						// createLangTable empties the table before the download, so if no document
						// comes back the table stays empty within this transaction and the version
						// row is left alone, and the next call tries again.
						createtable = "CREATE TABLE IF NOT EXISTS %s_%s (ER_CD TEXT NOT NULL PRIMARY KEY, ER_NM TEXT NOT NULL, ER_CA TEXT, ER_DS TEXT)";	
						createLangTable(strLangcd, lv, createtable);
						cd = "ER_CD";
						nm = "ER_NM";
						en = "ER_CA";
						String ds = "ER_DS";					
						saxdocument = getSaxdocument(lurl);
						if(saxdocument != null ){
							Element rootElement = saxdocument.getRootElement();
							@SuppressWarnings("unchecked")			
							List<Element> elements = rootElement.elements();  
							Iterator<Element> itt = elements.iterator();													
							// Each child of the root is one row, and its ER_CD, ER_NM, ER_CA and
							// ER_DS attributes go to the same-named columns. ER_CD is the primary
							// key, so a repeated code throws and rolls back the whole update.
							while (itt.hasNext()) {    
								Element el = itt.next();
								String enval = el.attributeValue(en);
								String cdval = el.attributeValue(cd);
								String dsval = el.attributeValue(ds);
								String nmval = el.attributeValue(nm);
								
								createquery = "INSERT INTO %s_%s(ER_CD, ER_NM, ER_CA, ER_DS) VALUES ('%s', '%s', '%s', '%s')";												
								// escapeQuote doubles single quotes before formatting, so O'Neil
								// becomes O''Neil inside the literal. A missing attribute is null,
								// which String.format writes as the four-letter text null between
								// the quotes.
								createquery = String.format(createquery, strLangcd, lv.type, escapeQuote(cdval), escapeQuote(nmval), escapeQuote(enval), escapeQuote(dsval));
								dbmanager.executeupdate(createquery);
								
							}
							// The version is recorded only after all rows are inserted. versionMap
							// still holds the keys that existed before this call, which decides
							// between UPDATE and INSERT.
							updateLangVersion(versionMap, lv, strLangcd);
						}
					// label 메세지 데이터 처리		
					} else if( lv.type.equals("LABEL") ){
						
						// Label tables have two columns, such as EN_LABEL(LB_CD, LB_NM). They are
						// recreated and emptied the same way as the error tables.
						createtable = "CREATE TABLE IF NOT EXISTS %s_%s (LB_CD TEXT NOT NULL PRIMARY KEY, LB_NM TEXT NOT NULL) ";
						createLangTable(strLangcd, lv, createtable);
						cd = "LB_CD";
						en = "LB_NM";
						
						saxdocument = getSaxdocument(lurl);
						if(saxdocument != null ){
							Element rootElement = saxdocument.getRootElement();
							@SuppressWarnings("unchecked")			
							List<Element> elements = rootElement.elements();  
							Iterator<Element> itt = elements.iterator();
													
							// For each child element, the LB_CD attribute goes into column LB_CD
							// and the LB_NM attribute into LB_NM. A repeated LB_CD breaks the
							// primary key and rolls back the update.
							while (itt.hasNext()) {    
								Element el = itt.next();
								String enval = el.attributeValue(cd);
								String dsval = el.attributeValue(en);
								
								createquery = "INSERT INTO %s_%s(LB_CD, LB_NM) VALUES ('%s', '%s')";
								createquery = String.format(createquery, strLangcd, lv.type, escapeQuote(enval), escapeQuote(dsval));
								dbmanager.executeupdate(createquery);
							}
							updateLangVersion(versionMap, lv, strLangcd);
						}
					}	
				}			
			}
			
			// Reached only if every statement succeeded. One commit covers all types processed in
			// this call.
			dbmanager.commit();
		}		
		
		catch (Exception e){
			e.printStackTrace();	
	
			// Rollback discards the deletes and inserts of every type in this call, along with any
			// LANG_VERSION changes. Afterwards getLang_cd returns an empty string.
			dbmanager.rollback();
			Lang_cd = "";
		} finally {
			dbmanager.close();
		}		
		// Runs after close, on both success and failure, and opens the database again itself
		// through dbopen.
		initKebBrList();
	}

	// 작은따옴표를 SQL 문자열 값에 맞게 이스케이프함
	private static String escapeQuote(String value) {
		// Doubles each single quote so the value can sit inside a '...' SQL literal; for example,
		// it's becomes it''s. A null value is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	// 로컬 데이터의 버전 정보 불러오는 부분
	public HashMap<String,String> getLangVer(String langcd) {
		// Must be called while dbmanager is open. Each row maps LANGUAGE concatenated with TYPE,
		// the same form as LangVersion.key, to its VERSION text. An unknown language gives an
		// empty map, so every server type counts as new.
		Cursor cursor = dbmanager.executeQuery("SELECT LANGUAGE, TYPE, VERSION FROM LANG_VERSION WHERE LANGUAGE='"+escapeQuote(langcd)+"' ORDER BY LANGUAGE");
		HashMap<String, String> map = new HashMap<String, String>();
	    // On an empty cursor, isAfterLast is already true after moveToFirst, so the loop body
	    // never runs and the map stays empty.
	    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
	    	map.put(cursor.getString(0)+cursor.getString(1), cursor.getString(2));
	    }
	    cursor.close();
	    return map;
	}
	
	// URL의 XML을 받아 Document로 파싱함
	public Document getSaxdocument(String url){
		// Returns null whenever fetching or parsing fails. Callers check for null instead of
		// catching exceptions.
		Document saxdocument = null;
		
		String lstr = null;							
		InputStream is = null;
		
		String lurl = String.format(url);
		FileHandler filehandler = FileHandler.create();			
		try {      
			InputStream linXml = filehandler.openUrl(lurl);						
			// The whole response is read into a string and trimmed before parsing, because
			// whitespace before an XML declaration makes the document invalid to the parser.
			lstr = filehandler.readString(linXml);
			is = new ByteArrayInputStream(lstr.trim().getBytes());
		}
		catch(Exception e) {
			e.printStackTrace();
			// Any failure while fetching or reading ends here with null, and parsing is not
			// attempted.
			return saxdocument;
		}							
		
		//SAX parsing시작
		try {
			SAXReader saxreader = new SAXReader();  	
			// 외부 엔티티는 읽지 않음
			saxreader.setEntityResolver(new EntityResolver() {
				// Every external entity or DTD reference resolves to empty input, so parsing never
				// opens further URLs or files named inside the document.
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// A parse error is swallowed by the empty catch below, leaving saxdocument null.
			saxdocument = (Document) saxreader.read(is);	
		}
		catch (Exception e){
		}				
		
		if ( saxdocument == null )
			saxdocument = null;
		
		return saxdocument;
	}
	// 언어별 테이블을 만들고 기존 데이터를 지움
	private void createLangTable(String langcd, LangVersion lv, String createtable) {
		//TABLE있으면 생성 안됨
		createtable = String.format(createtable, langcd, lv.type);
		// The two %s slots are filled with language and type. IF NOT EXISTS keeps an existing
		// table, and the DELETE then removes all its rows, so the caller's inserts become the
		// table's full contents. Both statements run inside the caller's transaction.
		dbmanager.executeUpdate(createtable);	
		String removeallquery = String.format("DELETE FROM %s_%s", langcd, lv.type);
		dbmanager.executeUpdate(removeallquery);	
	}
	/**
	 * versionMap holds the keys that existed before this call. A key such as ENLABEL that is
	 * present leads to an UPDATE of that row; an absent key leads to an INSERT of (EN, LABEL,
	 * version).
	 */
	private void updateLangVersion(HashMap<String,String> versionMap, LangVersion lv, String langcd) {
		// LANG_VERSION에 등록되어 있으면 버전정보를 업데이트하고 없으면 새로 등록
		if( versionMap.containsKey(lv.key)) 
			dbmanager.executeupdate(String.format("UPDATE LANG_VERSION SET VERSION = '%s' WHERE LANGUAGE='%s' AND TYPE='%s'", lv.version, langcd, lv.type));
		else
			dbmanager.executeupdate(String.format("INSERT INTO LANG_VERSION(LANGUAGE, TYPE, VERSION) VALUES ('%s', '%s', '%s')", langcd, lv.type, lv.version));
	}

	// LangCode 별 랭귀지 Version 가져오는 부분
	public List<LangVersion> getServLangVer(String langcd) {
		// Returns the types with a non-blank version for langcd, an empty list when the server
		// lists none, or null when no document could be fetched. If an exception occurs partway
		// through, the entries collected so far are returned.
		List<LangVersion> langList = new ArrayList<LangVersion>();
		try {	
			// The request leaves language and version empty, and the response is filtered locally
			// below by each element's LANGUAGE_CODE.
			String url = String.format("http://"+mRootUrl+"/MsbVerFileDown.web?filetype=%s&language=%s&version=%s", "VERSION", "", "");
			Document saxdocument = getSaxdocument(url);
			
			if( saxdocument != null ){
				Element rsltEl =(Element) saxdocument.getRootElement();
				List<Element> rsltEllist = rsltEl.elements();	
				// Each child element carries a LANGUAGE_CODE attribute, and every other attribute
				// is read as a type and version pair.
				for(int i=0;i<rsltEllist.size();i++){
					Element e = rsltEllist.get(i);  
				Iterator<Attribute> it = e.attributeIterator();
				String LCODE = ""; // language code
				
				// If an element has no LANGUAGE_CODE, attribute() returns null. The resulting
				// exception ends the scan, and the entries gathered so far are returned.
				LCODE = e.attribute("LANGUAGE_CODE").getData().toString();
				
					if(LCODE.equals(langcd)) {
						while(it.hasNext()) {							
							Attribute a = it.next();									
							// The language code attribute itself is skipped. Blank version values
							// are skipped next, so such a type is never reloaded.
							if( a.getName().equals("LANGUAGE_CODE")) continue;
							// VERSION이 없는 경우
							if( a.getData().toString().trim().length() == 0) continue;					
							// Under LANGUAGE_CODE=EN, the attribute LABEL_VERSION=5 yields type
							// LABEL, key ENLABEL and version 5.
							LangVersion lv = new LangVersion();
							// 버전의 Type가져옴 ERROR, LABEL
							lv.type = a.getName().replace("_VERSION", "");
							// Version table 검색을 위한  key값										
							lv.key = LCODE + lv.type;
							// VERSION 값 											
							lv.version = a.getData().toString();	
	
							langList.add(lv);
					}		
				
				}
				}
			}
			else{
				langList = null;
			}				
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return langList;
	}

	/**
	 * A fixed platform identifier; it does not depend on the device.
	 */
	public String getos(){
		return "ANDROID";
	}

	// 서버의 폰트 정보를 받아 폰트 목록에 담음
	@SuppressWarnings("unchecked")
	public void setFontInfo(Context context){
			// The root's children are font entries, each with child elements contry_code,
			// font_filename and font_size. One TypefFaceInfo is filled per entry and appended to
			// fontInfo, and other child names are ignored.
			try{			
				// Same host adjustment as in setkeblang, so this method can run before or without
				// it.
				if (android.os.Build.MODEL.toUpperCase().contains("SDK")) {
					mRootUrl = "172.16.1.97";
				}
				mRootUrl = mRootUrl.replace("http://", "");
				String lurl = "http://"+mRootUrl+"/fonts/and_font.xml";
				Document saxdocument = getSaxdocument(lurl);
				Element rootElement = saxdocument.getRootElement();
				List<Element> elements = rootElement.elements();
				Iterator<Element> itt = elements.iterator();								
				while (itt.hasNext()) {	
					Element el = itt.next();						
					
					List<Element> els = el.elements();
					Iterator<Element> childIterator = els.iterator();
					TypefFaceInfo fontif = new TypefFaceInfo();						
					
					while(childIterator.hasNext()){
						Element childElement = childIterator.next();
						
						if(childElement.getName().equals("contry_code")){
								fontif.setContry_code(childElement.getText());	
						}
						else if(childElement.getName().equals("font_filename")){
							
							// An empty file name leaves the typeface unset. Otherwise,
							// typeFaceDownload returns a cached or newly downloaded font, or null
							// when the name would resolve outside the app directory.
							if(!childElement.getText().equals("")) 
								{
								fontif.setFontTypeface(typeFaceDownload(context, childElement.getText()));	
								}						
						}
						else if(childElement.getName().equals("font_size")){
							// font_size must parse as an integer. A non-numeric value throws and
							// stops this entry and all later ones; the current entry is not added.
							fontif.setFont_size(Integer.parseInt(childElement.getText()));
						}
					}
					// fontInfo is only ever appended to here and is never cleared, so each call
					// adds its entries after those of earlier calls.
					fontInfo.add(fontif);
				}
			}catch(Exception e){
				// Any failure, including no document being returned, ends the method without
				// rethrowing. fontInfo keeps the entries added before the failure.
				e.getStackTrace();
		}
	}
	
	/**
	 * The font is cached at the app's data directory plus filename. It is downloaded only when no
	 * regular file exists there, so later calls load the cached copy without a network request.
	 */
	public Typeface typeFaceDownload(Context context, String filename){		
		Typeface t;
		
		String fontpath = "/data/data/" + context.getPackageName() + "/" + filename;
		File f = new File(fontpath);			
		// The canonical-path check returns null for names such as ../x.ttf that would resolve
		// outside the app directory, before any file is read or written.
		if(!isInsideDir(new File("/data/data/" + context.getPackageName()), f)) return null;
		if(!f.isFile()) fontFileCreate(context,filename,fontpath);
	
		// Runs after the download attempt whether or not it produced the file.
		t = Typeface.createFromFile(fontpath);
		return t;
	}

	// 대상 파일이 기준 폴더 안에 있는지 확인함
	private static boolean isInsideDir(File base, File target) {
		try {
			// Adding the separator keeps a sibling such as /data/data/app2 from matching the base
			// /data/data/app. Canonical paths resolve .. and symbolic links before the comparison,
			// and an IOException counts as outside.
			String basePath = base.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Downloads fonts/files/filename from the host into fontpath. It repeats the directory check
	 * so the check also applies when this method is called directly.
	 */
	public void fontFileCreate(Context context,String filename,String fontpath){
		String lurl = null;			
		URL urlFile;
		HttpURLConnection http = null;
		int nCount = 0;	
		File f = new File(fontpath);
		InputStream is=null;
		BufferedInputStream bis=null;
		FileOutputStream fos=null;
		BufferedOutputStream bos=null;
		try {
			if (!isInsideDir(new File("/data/data/" + context.getPackageName()), f))
				return;
			if (android.os.Build.MODEL.toUpperCase().contains("SDK")) {
				mRootUrl = "172.16.1.97";
			}
			mRootUrl = mRootUrl.replace("http://", "");
			lurl = "http://" + mRootUrl + "/fonts/files/" + filename;	
			urlFile = new URL(lurl);
			http = (HttpURLConnection) urlFile.openConnection();
			// Connect and read each give up after 10000 ms. The resulting IOException is caught
			// below, which deletes any partial file.
			http.setConnectTimeout(10000);
			http.setReadTimeout(10000);
			
			// A response other than 200 writes nothing and creates no file, so the next
			// typeFaceDownload call tries again.
			if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = http.getInputStream();
			
				bis = new BufferedInputStream(is);
				fos = new FileOutputStream(f);
				bos = new BufferedOutputStream(fos);
			
				// Copies in 1024-byte chunks until read returns -1. Only nCount bytes of each
				// chunk are written, because a read can return fewer bytes than the buffer holds.
				while (true) {
					byte buff[] = new byte[1024];
					nCount = bis.read(buff, 0, buff.length);
					if (nCount == -1)
						break;
					bos.write(buff, 0, nCount);
				}
				bos.flush();						
			}
		} catch (MalformedURLException e) {
			e.getStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// After a failed read or write, the output file is deleted so that a truncated font is
			// not taken for a cached one on the next call.
			f.delete();
		} finally{
			
			// Closing happens in finally so the streams are released on success, on a non-200
			// response and on failure. Each close is guarded because the streams are created one
			// after another and may still be null.
			try {
				 
				// 1) InputStream 해제
				if (is != null) {					
					is.close();					
				}
				// 2) BufferedInputStream 해제
				if (bis != null) {					
					bis.close();					
				}		
				// 3) FileOutStream 해제
				if (fos != null) {
					fos.close();					
				}	
			
				// 4) BufferOutStream 해제
				if (bos != null) {
					bos.close();					
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the same list object that setFontInfo appends to, not a copy.
	 */
	public List<TypefFaceInfo> getFontInfo(){
		return fontInfo;
	}

	public String getLang_cd() {
		return Lang_cd;
	}

	public void setLang_cd(String lang_cd) {
		Lang_cd = lang_cd;
	}
	
	/**
	 * Changes only Lang_cd; unlike setkeblang, it contacts neither the server nor the database.
	 */
	public void setcurrlang(String strLangcd){		
		setLang_cd(strLangcd);
	}
	
	
	/**
	 * Rebuilds KEB_BRLIST from fixed rows on every call. The columns are region code, region name
	 * in Korean and English, district in Korean and English, branch code as the primary key, and
	 * branch name in Korean and English.
	 */
	private void initKebBrList() {
		
		// Opened with dbopen and closed with dbClose in finally. This method starts no transaction
		// itself, and it does not remove rows inserted before a failing statement.
		dbmanager.dbopen("");
			
		try {
			
			// Dropping the table instead of deleting its rows lets the CREATE below define the
			// layout from scratch on each run.
			dbmanager.executeupdate("DROP TABLE IF EXISTS KEB_BRLIST ");
			
			dbmanager.executeupdate("CREATE TABLE KEB_BRLIST (SIDO_CD TEXT, SIDO TEXT, SIDO_EN TEXT, GUNGU TEXT, GUNGU_EN TEXT,  BR_CD TEXT PRIMARY KEY, BR_NM TEXT, BR_EN TEXT) ");
			
			
			// BR_CD is the primary key, so a repeated branch code throws and skips every insert
			// after it.
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '강남구', 'GANGNAM-GU', '0421', '강남구청역지점','GANGNAMGUCHEONG STATION BRANCH') ");			
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '강남구', 'GANGNAM-GU', '0186', '논현남지점','NONHYEONNAM BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '강남구', 'GANGNAM-GU', '0172', '무역센터지점','WORLD TRADE CENTER BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '강남구', 'GANGNAM-GU', '0126', '삼성역지점','SAMSUNG STATION BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '강남구', 'GANGNAM-GU', '0248', '압구정중앙지점','APGUJEONGJUNGANG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '강남구', 'GANGNAM-GU', '0437', '역삼역지점','YEOKSAM STATION BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '강남구', 'GANGNAM-GU', '0335', '역삼중앙지점','YEOKSAMJUNGANG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '강남구', 'GANGNAM-GU', '0272', '일원역지점','ILWON STATION BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '강북구', 'GANGBUK-GU', '0087', '미아동지점','MIADONG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '강북구', 'GANGBUK-GU', '0121', '수유역지점','SUYU STATION BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '강북구', 'GANGBUK-GU', '0123', '화곡역지점','HWAGOK STATION BRANCH') ");
			
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '관악구', 'GWANAK-GU', '0144', '봉천동지점','BONGCHEONDONG BRANCH') ");

			
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '광진구', 'GWANGJIN-GU', '0058', '화양동지점','HWAYANGDONG BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '구로구', 'GURO-GU', '0035', '구로디지틀단지지점','GURO DIGITAL COMPLEX BR.') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '노원구', 'NOWON-GU', '0170', '상계동지점','SANGGYEDONG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '동대문구', 'DONGDAEMUN-GU', '0083', '장안동지점','JANG-ANDONG BRANCH') ");
			
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '동대문구', 'DONGDAEMUN-GU', '0055', '휘경동지점','HWIGYEONGDONG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '마포구', 'MAPO-GU', '0048', '신촌지점','SHINCHON BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '서대문구', 'SEODAEMUN-GU', '0147', '홍제역지점','HONGJE STATION BRANCH') ");
		
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '서초구', 'SEOCHO-GU', '0057', '강남역지점','GANGNAM STATION BRANCH') ");	
			
			
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '서초구', 'SEOCHO-GU', '0414', '국제전자센터지점','GUKJE ELECTRONIC CENTER BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '서초구', 'SEOCHO-GU', '0099', '방배동지점','BANGBAEDONG BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '서초구', 'SEOCHO-GU', '0146', '사당역지점','SADANG STATION BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '서초구', 'SEOCHO-GU', '0107', '서초동지점','SOCHODONG BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '서초구', 'SEOCHO-GU', '0060', '신사동지점','SINSADONG BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '성북구', 'SEONGBUK-GU', '0141', '삼선교지점','SAMSEON-GYO BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '송파구', 'SONGPA-GU', '0145', '올림픽지점','OLYMPIC BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '양천구', 'YANGCHEON-GU', '0157', '목동1단지지점','MOKDONG 1DANJI BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '양천구', 'YANGCHEON-GU', '0327', '목동지점','MOK DONG BRANCH') ");	
			
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '영등포구', 'YEONGDEUNGPO-GU', '0068', '여의도남출장소','YEOUIDONAM SUB-BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '영등포구', 'YEONGDEUNGPO-GU', '0061', '여의도지점','YEOUIDO BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '영등포구', 'YEONGDEUNGPO-GU', '0062', '영등포지점','YEONGDEUNGPO BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '용산구', 'YONGSAN-GU', '0044', '이촌동지점','ICHONDONG BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '용산구', 'YONGSAN-GU', '0089', '이태원지점','ITAEWON BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '종로구', 'JONGNO-GU', '0096', '내자동지점','NAEJADONG BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '종로구', 'JONGNO-GU', '0067', '동대문지점','DONGDAEMUN BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '종로구', 'JONGNO-GU', '0071', '서대문지점','SEODAEMUN BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '종로구', 'JONGNO-GU', '0031', '서린지점','SEOLIN BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '종로구', 'JONGNO-GU', '0059', '세종로지점','SEJONGNO BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '종로구', 'JONGNO-GU', '0150', '인사동지점','SEJONGNO BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '종로구', 'JONGNO-GU', '0022', '종로지점','JONGRO BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '종로구', 'JONGNO-GU', '0230', '평창동지점','PYEONGCHANGDONG BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '중구', 'JUNG-GU', '0030', '남대문지점','NAMDAEMUN BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '중구', 'JUNG-GU', '0028', '명동지점','MYEONGDONG BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '중구', 'JUNG-GU', '0027', '서소문지점','SEOSOMUN BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '중구', 'JUNG-GU', '0029', '소공동지점','SOGONGDONG BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '중구', 'JUNG-GU', '0025', '을지로지점','EULJIRO BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '중구', 'JUNG-GU', '0024', '충무로지점','CHUNGMURO BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '중구', 'JUNG-GU', '0063', '태평로지점','TAEPYEONGRO BRANCH') ");	
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '중구', 'JUNG-GU', '0065', '퇴계로지점','TOEGYERO BRANCH') ");	
			
			

			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('1', '서울', 'SEOUL', '중랑구', 'JUNGNANG-GU', '0300', '망우역지점','MANG-U STATION BRANCH') ");		
			
			// 경북
			
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('10', '경북', 'GYONGSANGBUK-DO', '구미시', 'GUMI-SI', '0036', '구미지점','GUMI BRANCH') ");
			// 전남, 광양, 여수시
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('11', '전남', 'JEOLLANAM-DO', '광양시', 'GWANGYANG-SI', '0245', '광양지점','GWANGYANG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('11', '전남', 'JEOLLANAM-DO', '여수시', 'YEOSU-SI', '0047', '여수지점','YEOSU BRANCH') ");
			
			// 전북, 군산, 익산, 전주시 완산구
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('12', '전북', 'JEOLLABUK-DO', '군산시', 'GUNSAN-SI', '0116', '군산지점','GUNSAN BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('12', '전북', 'JEOLLABUK-DO', '익산시', 'IKSAN-SI', '0041', '익산지점','IKSAN BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('12', '전북', 'JEOLLABUK-DO', '전주시완산구', 'JEONJU-SI', '0076', '전주지점','JEONJU BRANCH') ");
			// 제주, 제주시
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('13', '제주', 'JEJU-DO', '제주시', 'JEJU-SI', '0045', '제주지점','JEJU BRANCH') ");
		
			// Rows are inserted in text order of SIDO_CD, so '10' to '14' come before '2', and
			// '20' comes before '3', matching how these TEXT values compare.
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('14', '충남', 'CHUNGCHEONGNAM-DO', '천안시동남구', 'CHEONAN-SI', '0152', '천안지점','CHEONAN BRANCH') ");
			
			
			
			// 경기도 기준 행정 시구
			
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('2', '경기', 'GYEONGGI-DO', '고양시일산서구','GOYANG-SI ILSANSEO-GU', '0221','일산지점'  ,'ILSAN BRANCH') ");			
			// The tab and padding spaces lie outside the quotes, so SQL ignores them and only the
			// quoted text is stored.
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('2', '경기', 'GYEONGGI-DO', '과천시'\t  , 'GWACHEON-SI', '0140','과천지점'  ,'GWACHEON BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('2', '경기', 'GYEONGGI-DO', '김포시'      , 'GIMPO-SI', '0328','김포지점'  ,'GIMPO BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('2', '경기', 'GYEONGGI-DO', '부천시원미구'  ,'BUCHEON-SI WONMI-GU', '0177','도당동지점','DODANGDONG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('2', '경기', 'GYEONGGI-DO', '부천시원미구'  ,'BUCHEON-SI WONMI-GU', '0267','상동지점'  ,'SANGDONG BRANCH') ");
			
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('2', '경기', 'GYEONGGI-DO', '성남시분당구'  ,'SEONGNAM-SI BUNDANG-GU', '0297','미금역지점','MIGEUM STATION BRANCH') ");
			
			
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('2', '경기', 'GYEONGGI-DO', '성남시분당구'  ,'SEONGNAM-SI BUNDANG-GU', '0242','분당지점'  ,'BUNDANG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('2', '경기', 'GYEONGGI-DO', '성남시분당구'  ,'SEONGNAM-SI BUNDANG-GU', '0364','수내동지점','SUNAEDONG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('2', '경기', 'GYEONGGI-DO', '성남시분당구'  ,'SEONGNAM-SI BUNDANG-GU', '0304','야탑역지점','YATAP STATION BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('2', '경기', 'GYEONGGI-DO', '성남시분당구'  ,'SEONGNAM-SI BUNDANG-GU', '0269','이매동지점','IMAEDONG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('2', '경기', 'GYEONGGI-DO', '성남시수정구'  ,'SEONGNAM-SI SUJEONG-GU', '0102','성남지점'  ,'SEONGNAM BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('2', '경기', 'GYEONGGI-DO', '수원시팔달구'  ,'SUWON-SI PALDAL-GU', '0072','수원지점'  ,'SUWON BRANCH') ");
			
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('2', '경기', 'GYEONGGI-DO', '안양시만안구'  ,'ANYANG-SI MANAN-GU', '0069','안양지점'  ,'ANYANG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('2', '경기', 'GYEONGGI-DO', '의정부시'     ,'UIJEONGBU-SI', '0191','의정부지점','UIJEONGBU BRANCH') ");
			
			 // 대전
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('20', '대전','DAEJEON', '중구'     ,'JUNG-GU', '0034','대전지점','DAEJEON BRANCH') ");
			
			// 광주, 동구
			
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('3', '광주', 'GWANGJU', '동구'     ,'DONG-GU', '0040','광주지점','GWANGJU BRANCH') ");
			
			// 대구, 남구 북구 중구
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('4', '대구', 'DAEGU', '남구','NAM-GU', '0049','봉덕지점'  ,'BONGDEOK BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('4', '대구', 'DAEGU', '북구','BUK-GU', '0052','노원동지점','NOWONDONG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('4', '대구', 'DAEGU', '중구','JUNG-GU', '0021','대구지점','DAEGU BR') ");
			
			 // 부산 시구
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('5', '부산', 'BUSAN', '부산진구','BUSAN-JINGU', '0050','서면남지점','SEOMYEONNAM BRANCH') ");			
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('5', '부산', 'BUSAN', '부산진구','BUSAN-JINGU', '0039','서면지점'  ,'SEOMYEON BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('5', '부산', 'BUSAN', '수영구'  ,'SUYEONG-GU', '0183','남천동지점','NAMCHEONDONG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('5', '부산', 'BUSAN', '연제구'  ,'YEONJE-GU', '0053','연산동지점','YEONSANDONG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('5', '부산', 'BUSAN', '중구'    ,'JUNG-GU', '0066','동광동지점','DONGGWANGDONG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('5', '부산', 'BUSAN', '중구'    ,'JUNG-GU', '0020','부산지점'  ,'BUSAN BR') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('5', '부산', 'BUSAN', '해운대구','HAEUNDAE-GU', '0405','좌동지점'  ,'JWADONG BRANCH') ");
			
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('6', '울산', 'ULSAN', '남구','NAM-GU', '0038','울산지점','ULSAN BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('6', '울산', 'ULSAN', '동구','DONG-GU', '0042','동울산지점','DONGULSAN BRANCH') ");
			
			// 인천 : 남구, 남동구, 부평구, 서구, 중구
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('7', '인천', 'INCHEON', '남구'  ,'NAM-GU', '0051','주안지점'    ,'JUAN BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('7', '인천', 'INCHEON', '남동구','NAMDONG-GU', '0485','구월동지점'  ,'GUWOLDONG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('7', '인천', 'INCHEON', '부평구','BUPYEONG-GU', '0033','부평지점'    ,'BUPYEONG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('7', '인천', 'INCHEON', '서구'  ,'SEO-GU', '0037','주안공단지점','JUAN-GONGDAN BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('7', '인천', 'INCHEON', '중구'  ,'JUNG-GU', '0023','인천지점'    ,'INCHEON BRANCH') ");
			
			// 강원, 강릉, 원주, 춘천 시
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('8', '강원', 'GANGWON-DO', '강릉시','GANGNEUNG-SI', '0220','강릉지점','GANGNEUNG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('8', '강원', 'GANGWON-DO', '원주시','WONJU-SI', '0420','원주지점','WONJU BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('8', '강원', 'GANGWON-DO', '춘천시','CHUNCHEON-SI', '0098','춘천지점','CHUNCHEON BRANCH') ");
			
			
			// 경상남도
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('9', '경남', 'KYEONGSANGNAM-DO', '마산시','MASAN-SI', '0074','마산중앙지점','MASANJUNG-ANG BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('9', '경남', 'KYEONGSANGNAM-DO', '마산시','MASAN-SI', '0032','마산지점'    ,'MASAN BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('9', '경남', 'KYEONGSANGNAM-DO', '양산시','YANGSAN-SI', '0251','양산지점'    ,'YANGSAN BRANCH') ");
			dbmanager.executeupdate("INSERT INTO KEB_BRLIST VALUES ('9', '경남', 'KYEONGSANGNAM-DO', '진주시','JINJU-SI', '0112','진주지점'    ,'JINJU BRANCH') ");
	
		
		} catch (Exception e){		
			e.printStackTrace();

		} finally {
			// dbClose runs whether or not an insert failed, so a later dbopen starts fresh.
			dbmanager.dbClose();
		}
	
	}
}
