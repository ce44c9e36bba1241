/*
 * Holds the framework's process-wide state: a static environment of string settings, shared data
 * from the server, the embedded script and a global function script. getXML fetches an environment
 * XML for the app id, and parseNode copies its known elements into the environment through setEnv.
 * A GLOBALFUNCTION element then triggers loadCommonModule, which builds its URL from the ROOT_URL
 * and COMMON_MODULE_URL values already stored, so those elements must come earlier in the
 * document. getEmbededScript later joins the asset script read by the constructor with the loaded
 * global function. Instance state tracks the current activity, a popup screen count and shared
 * maps.
 */
package com.valsadex.mgen;

import android.content.ContentValues;
import android.content.Context;

import com.valsadex.framework.android.io.FileHandler;
import com.valsadex.mgen.control.Ctelegram;
import com.valsadex.mgen.control.member.TypefFaceInfo;
import com.valsadex.mgen.jsinterface.MGenActivityInterface;
import com.valsadex.mgen.jsinterface.MGenDataset;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.mozilla.javascript.Script;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Mgen에서 사용중여기서사용중인 Framework의 Top Class를 정의. 각 객체들에 대한 접근 기능 제공.
 *
 */
public class MGen {
	
	public static final String ROOT_URL						= "ROOT_URL";
	public static final String IMAGE_URL 					= "IMAGE_URL";
	public static final String IMAGE_SERVER_ROOT_URL 		= "IMAGE_SERVER_ROOT_URL";
	public static final String COMMON_MODULE_URL			= "COMMON_MODULE_URL";
	public static final String COMMON_MODULE_POS			= "COMMON_MODULE_POS";
	public static final String COMMON_XDATASET_URL			= "COMMON_XDATASET_URL";	
	public static final String START_SCREEN					= "START_SCREEN";
	public static final String USE_VIEWER_VERSION			= "USE_VIEWER_VERSION";
	public static final String VIEWER_FILLED_YN				= "VIEWER_FILLED_YN";
	public static final String FONT_USE_YN					= "FONT_USE_YN";
	public static final String JSP_URL						= "JSP_URL";
	public static final String SCREEN_URL					= "SCREEN_URL";
	public static final float  FONT_RADIO					= 0.9f;
	/**
	 * Created lazily by setEnv or getXML; getEnv reads it without a null check, so a setEnv or
	 * getXML call must come first.
	 */
	public static ContentValues mgenEnv;
	/**
	 * Filled by setParsingSharedData from the ENV element's children, keyed by child element name.
	 */
	public static Map<String, String> mSharedDatas = new HashMap<String, String>();
	public static String START_PAGE = "";
	public static String appid = "";

	private boolean move_flag = false;
	private String home_id = "";
	private String move_id = "";
	public int popscreenCount = 0;
	public 	static boolean mAppFinish = false;
	private static List<TypefFaceInfo> appFontInfo = new ArrayList<TypefFaceInfo>();
	
	private static final String SCRIPT_SOURCE		= "scriptsource";	
	/**
	 * Stays null until loadCommonModule finds a CDATA section; the intro activity fetches the
	 * environment only while it is null.
	 */
	private static String genGlobalFunction;
	private static String embededScript;
	
	public MGenActivityInterface currentActivity;
	/**
	 * Static, so each new MGen replaces the context used by the static loaders.
	 */
	static	Context context;
	HashMap<String, Script> mapScript;
	public Map<String, Object> mSharedObjects;
	public Map<String, Ctelegram> mGlobalTelegram;
	public Map<String, MGenDataset> mGlobalXDataset;
	
	public MGen(Context context)
	{
		MGen.context = context;
		mapScript = new HashMap<String, Script>();
		this.mSharedObjects = new HashMap<String, Object>();
		this.mGlobalTelegram = new HashMap<String, Ctelegram>();
		this.mGlobalXDataset = new HashMap<String, MGenDataset>();
		// Reads embeded.js from the app assets; a failure is only printed and leaves embededScript
		// as it was.
		loadEmbededJs();
	}
	
	private void loadEmbededJs()
	{
		try {
			embededScript = FileHandler.create().readString(context.getAssets().open("embeded.js"));
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	public void setPopscreenCount(int cnt)
	{
		this.popscreenCount = cnt;
	}
	
	public void setMove_flag(boolean flag)
	{
		move_flag = flag;
	}
	
	public boolean getMove_flag()
	{
		return move_flag;
	}
	
	public String getHome_id() {
		return home_id;
	}

	public void setHome_id(String home_id) {
		this.home_id = home_id;
	}
	
	public String getMove_id() {
		return move_id;
	}

	public void setMove_id(String move_id) {
		this.move_id = move_id;
	}
	
	public int getcurrscreencount()
	{
		return popscreenCount;
	}

	public void addscreencount()
	{
		
	}
	/**
	 * There is no lower bound, so calling this at 0 leaves -1.
	 */
	public void popscreencount()
	{
		this.popscreenCount--;
	}

	public static String getEnv(String key)
	{
		return mgenEnv.getAsString(key);		
	}
	
	public HashMap<String, Script> getCommonScript()
	{
		return mapScript;
	}
	
	
	public void setActivity(MGenActivityInterface currentActivity)
	{
		this.currentActivity = currentActivity;
	}
	
	public MGenActivityInterface getCurrentActivity()
	{
		return this.currentActivity;
	}

	/**
	 * Function Name: getLang_cd
	 * @Function : for multi-language 
	 * @return language
	 */
	public static String getLang_cd() {
		return "KR";
	}

	public void setLang_cd() {
	}
	

	
	public static void setEnv(String key, String value)
	{
		if(mgenEnv == null)
			mgenEnv = new ContentValues();
		
		mgenEnv.put (key, value);
	}



	public static boolean loadCommonModule() {
		try {
			String scriptName = "mgenglobalfunction";
			String filepath ="";

			// The joined ROOT_URL and COMMON_MODULE_URL values act as a format pattern that
			// receives the script name and "xml", so both must be set before this runs.
			filepath = String.format(getEnv(ROOT_URL)+getEnv(COMMON_MODULE_URL), scriptName, "xml");

			InputStream inXml = FileHandler.create().openUrl(filepath);

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(inXml);

			Element root = doc.getDocumentElement();

			NodeList nl = root.getChildNodes();

			for(int i = 0; i < nl.getLength();i ++){

				Node node = nl.item(i);

				// Only direct children of the root that are named scriptsource and have children
				// are examined.
				if(	node.getNodeName().equals(MGen.SCRIPT_SOURCE) && node.hasChildNodes() )
				{
					NodeList nodelist = node.getChildNodes();

						for(int j = 0; j < nodelist.getLength();j++)
						{
							Node controlNode = nodelist.item(j);
							switch(controlNode.getNodeType())
							{
							case Node.CDATA_SECTION_NODE:
									// If several CDATA sections exist, the last one read wins.
									genGlobalFunction = controlNode.getNodeValue();
								break;
							}
						}
				}
			}

			// Returns true even when no CDATA section was found; false only when fetching or
			// parsing throws.
			return true ;
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static List<TypefFaceInfo> getAppFontInfo() {
		return appFontInfo;
	}

	public void setAppFontInfo(List<TypefFaceInfo> appFontInfo) {
		// Replaces the static list shared by every instance, not a per-instance copy.
		MGen.appFontInfo = appFontInfo;
	}
	
	public static String getMGenGlobalFunction()
	{
		return genGlobalFunction;		
	}
	
	public static void clearMGenGlobalFunction()
	{
		genGlobalFunction = null;
	}
	
	public static String getEmbededScript()
	{
		// Joins the asset script and the global function with a newline, so the constructor and
		// loadCommonModule are expected to have run.
		return embededScript + "\n" + genGlobalFunction;		
	}
	
	public static boolean getXML(String appid) 
	{
		try {
			
			String address = "http://mgen.example/mgenenv?appid=";
			
			if(mgenEnv == null)
				mgenEnv = new ContentValues();
			
			// An app id containing test switches to a second server address, except for one exact
			// id that keeps the default.
			if(appid.contains("test")){
				if(!appid.equals("com.valsadex.edupapa.test12")){
					address = "http://203.0.113.10/mgenenv?appid=";
				}
			}
			
			

			// For example, an app id a.b gives the base address followed by a.b&os=android.
			URL url = new URL(address + appid + "&os=android");
			
			URLConnection urlConn = url.openConnection();
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(urlConn.getInputStream());

			Element root = doc.getDocumentElement();
			
			NodeList nl = root.getChildNodes();
			
			parseNode(nl);
			
			return true ;
			
		} catch (Exception  e) {
			e.printStackTrace();
			// Any network or parse failure, including one thrown from parseNode, ends here with
			// false.
			return false ;
		}
	}

	public static void parseNode(NodeList nodeList) throws Exception
	{
		// Only elements whose names are matched below are used; others, including whitespace text
		// nodes, are skipped.
		for(int i = 0; i < nodeList.getLength();i++){
			Node node = nodeList.item(i);
			String name = node.getNodeName();
			if(name.equals("ROOT_URL"))
			{
				// One ROOT_URL element supplies both the root and the JSP URL settings.
				MGen.setEnv(MGen.ROOT_URL, getParsingResult(node, Node.TEXT_NODE));
				MGen.setEnv(MGen.JSP_URL, getParsingResult(node, Node.TEXT_NODE));
			}
			else if(name.equals("VIEWER_URL"))
			{
				MGen.setEnv(MGen.SCREEN_URL, getParsingResult(node, Node.TEXT_NODE));
				// VIEWER_URL supplies both the screen and common module paths, which are later
				// used as format patterns after ROOT_URL.
				MGen.setEnv(MGen.COMMON_MODULE_URL, getParsingResult(node, Node.TEXT_NODE));
				
			}
			else if(name.equals("IMAGE_URL"))
			{
				MGen.setEnv(MGen.IMAGE_URL, getParsingResult(node, Node.TEXT_NODE));
			}
		 else if(name.equals("SERVICE_URL"))
			{
				MGen.setEnv("SERVICE_URL", getParsingResult(node, Node.TEXT_NODE));
			}
			else if(name.equals("START_VIEWER"))
			{
				MGen.setEnv(MGen.START_SCREEN, getParsingResult(node, Node.TEXT_NODE));
				// Also kept in START_PAGE for direct static access.
				START_PAGE  = getParsingResult(node, Node.TEXT_NODE);
			}
			else if(name.equals("ENV"))
			{
				setParsingSharedData(node);
			}
			
			else if(name.equals("GLOBALFUNCTION"))
			{
				// Runs during parsing, so it only sees ROOT_URL and VIEWER_URL elements that
				// appear before this one.
				loadCommonModule() ;
			}
		}
	}
	

	/**
	 * Returns the trimmed value of the first child of the given node type, or an empty string when
	 * there is none; for a ROOT_URL element holding " abc " with TEXT_NODE it returns "abc".
	 */
	public  static String getParsingResult(Node node,short nodetype){
		if(node.hasChildNodes())
		{
			NodeList subList = node.getChildNodes();
			for(int j = 0 ; j < subList.getLength();j++)
			{
				
				if(subList.item(j).getNodeType() == nodetype)
				{
					return subList.item(j).getNodeValue().trim();
				}
			}
		}
		return "";
	}
	
	public static void setParsingSharedData(Node node){
		if(node.hasChildNodes())
		{
			NodeList subList = node.getChildNodes();
			for(int i = 0; i < subList.getLength();i++)
			{
				Node subNode = subList.item(i);
				String key = subNode.getNodeName().trim();
				if(subNode.hasChildNodes())
				{
					NodeList subNodeList = subNode.getChildNodes();
					for(int j = 0 ; j < subNodeList.getLength();j++)
					{
						// Every child of the setting element is stored under the same key, so with
						// several children the last value wins.
						String value = subNodeList.item(j).getNodeValue().trim();
						MGen.mSharedDatas.put(key, value);
					}
				}
			}
		}
	}
}
