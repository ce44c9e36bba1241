package com.valsadex.mgen.jsinterface;

import android.graphics.Bitmap;

/**
 * Container services for scripts: navigation and popups, file I/O, HTTP calls and uploads,
 * byte-based string helpers, colors, shared session values, image resizing and global datasets.
 */
public interface OpenedContainerInterface {
	public void gotourlpost(String url, String head, String data, boolean enc, String endechar, String fileServerUrl);
	public String	readfile(String file);				// Read file
	public boolean	filewrite(String file, String data, int saveType);				// Save file
	public boolean	filedelete(String file);				// Delete file
	public void	exitapp();									// App Shutdown
	public void	loadscreenanimation(String screenid, int nanimation);	// Next Screen with Animation
	public void popscreen();					// Go Back
	public void popscreenwithid(String screenId, String sync); 							// Go back to the given screen
	public void	closepopup(String popupid);					// Popup Close
	/**
	 * Both colors are passed as long values.
	 */
	public boolean	loadpopup(String parentscreenid, String popupid, String title, long titlebarcolor, long backcolor, boolean modal);	// Next Popup
	public void	callapp(String packagename, String fileserver);				// App Run
	public boolean	isappexist(String packagename);
	public void	gotourl(String url);
	public boolean	httpimgupload(String fileserver, Bitmap bitmap, String filename);
	public boolean	httpimguploadasync(String fileserver, Bitmap[] bitmap, String filename);
	public int	getcurrscreencount();				// Get History count
	public void consoleprint(String s);					// Console output
	public String	substringbyte(String src, int start, int endisLength);
	public byte[]	getbytesfromstring(String src);
	public String	bytesubstring(byte[] src, int srcLength, int endisLength);
	public long	stringindexof(String src, String target, long desc);
	public long	stringlastindexof(String src, String target, long desc);
	/**
	 * Components are passed as short values and combined into one int color.
	 */
	public int	rgb(short r,short g, short b);
	public int	rgbex(String rgbval);
	public String	getsubmitbaseurl();					// Submit Server URL get
	public String getimageserverbaseurl();				// fileserver base url Get
	public void	setimageserverbaseurl(String fileserverBaseUrl);
	public String	getlocalmacaddress();				// Get Local MAC Address
	public boolean	createfolder(String folder);				// Create Folder

	// Session
	public String	getshareddata(String nMGenKeyName);			// Get Session data
	public void	removeshareddata(String nMGenKeyName);		// Session Remove
	public void	setshareddata(String nMGenKeyName, String sValues);		// Session Add
	public Object	getsharedobject(String nMGenKeyName);						// Get Session object
	public void	removesharedobject(String nMGenKeyName);					// Session object Remove
	public void	setsharedobject(String nMGenKeyName, Object orgValue);		// Session object Add
	
	// image 사이즈 
	public Bitmap	resizeimage(Bitmap bitmap, int nWidth, int nHeight);
	public Bitmap	resizeimagewidthratio(Bitmap src, int nHeight);
	public Bitmap	resizeimageheightratio(Bitmap src, int nWidth);
	public int[]	getimagesize(Bitmap bitmap);
	//global data
	public void initallxdataset();
	
	public boolean addglobaltelegramcolumn(String telegramName,String columnName);
	public boolean initxdataset(String controlID);
	public boolean addglobaltelegram(String telegramName);
	public boolean removeglobaltelegram(String telegramName);
	/**
	 * This is the only global dataset call that declares an exception. The others report failure
	 * through their return values.
	 */
	public String getxdatasetdata(String xdatasetID,String columnId,long rowNum) throws Exception;
	/**
	 * The row here is an int, while getxdatasetdata takes a long.
	 */
	public boolean setxdatasetdata(String xdatasetID,String columnId,int rowNum,String value) ;
	public long getxdatasetrowcount(String xdatasetID);
	public int getxdatasetcolumncount(String xdatasetID);
	/**
	 * Returns the concrete MGenDataset, not XDataSetAPI.
	 */
	public MGenDataset getglobalxdataset(String xdatasetID);
	public void loadscreen(String screenid);
	
	public void popscreenwithcount(int scount);

}
