/*
 * Gathers server download paths, SQL statements meant to be filled in with String.format, a small
 * version holder and three language and OS methods. Each %s is placed straight into the SQL text.
 * The language tables are named from two parts joined by an underscore.
 */
package com.valsadex.mgen.jsinterface;

public interface NeoConfig {
	public String FONT_XML_DOWN_URL = "/fonts/and_font.xml";
	public String FONT_FILE_DOWN_URL = "/fonts/files/";
	public String SCREEN_VER_DOWN_URL = "/MsbScrFileDown.web?filepath=%s&width=%s&height=%s&ext=%s&version=%s";
	
    public String VER_FILE_DOWN_URL = "/MsbVerFileDown.web?filetype=%s&language=%s&version=%s";
    public String SCREEN_VER_TABLE = "CREATE TABLE IF NOT EXISTS SCREEN_VERSION (SCREEN_ID TEXT NOT NULL PRIMARY KEY, SCREEN_VERSION TEXT NOT NULL, IS_NEW TEXT) ";
    public String SCREEN_VER_INSERT = "INSERT INTO SCREEN_VERSION(SCREEN_ID,SCREEN_VERSION) VALUES ('%s', '%s')" ;
	/**
	 * Placeholders are the screen ID, the new version, the version to compare, then the screen ID
	 * again. IS_NEW becomes 'Y' when the stored version, or '0.0' if none, is lower as text, so
	 * stored '1.9' against new '1.10' gives 'N'.
	 */
	public String SCREEN_VER_REPLACE = "INSERT OR REPLACE INTO SCREEN_VERSION(SCREEN_ID,SCREEN_VERSION, IS_NEW)  SELECT '%s', '%s',  CASE V_VERSION < '%s' WHEN 1 THEN 'Y' ELSE 'N' END REF_YN FROM (SELECT IFNULL((SELECT SCREEN_VERSION FROM SCREEN_VERSION WHERE SCREEN_ID='%s'), '0.0') V_VERSION)";
    public String SCREEN_VER_DELETE = "DELETE FROM SCREEN_VERSION";
    
	public String CREATE_LANG_ERR_TABLE = "CREATE TABLE IF NOT EXISTS %s_%s (ER_CD TEXT NOT NULL PRIMARY KEY, ER_NM TEXT NOT NULL, ER_CA TEXT, ER_DS TEXT)";
	public String DELETE_LANG_TBL = "DELETE FROM %s_%s";
	public String INSERT_LANG_ERR = "INSERT INTO %s_%s(ER_CD, ER_NM, ER_CA, ER_DS) VALUES ('%s', '%s', '%s', '%s')";
	public String CREATE_LANG_LBL_TABLE = "CREATE TABLE IF NOT EXISTS %s_%s (LB_CD TEXT NOT NULL PRIMARY KEY, LB_NM TEXT NOT NULL) ";
	public String INSERT_LANG_LBL = "INSERT INTO %s_%s(LB_CD, LB_NM) VALUES ('%s', '%s')";
	
	public String INSERT_LANG_VER = "INSERT INTO LANG_VERSION(LANGUAGE, TYPE, VERSION) VALUES ('%s', '%s', '%s')";
	public String UPDATE_LANG_VER = "UPDATE LANG_VERSION SET VERSION = '%s' WHERE LANGUAGE='%s' AND TYPE='%s'";
	
	
	public String INSERT_SAVE_IMAGE = "INSERT INTO IMAGES(IMAGE_NAME, IMAGE_PATH, REG_DATE) VALUES ('%s', '%s', '%s')";
	
	/**
	 * Holds a key, type and version as strings; as a member of an interface it is implicitly
	 * static.
	 */
	class LangVersion{
		public String key;
		public String type;
		public String version;
	}
	
	public String getos();
	public void setkeblang(String comLang);
	public void setcurrlang(String nowLang);
}
