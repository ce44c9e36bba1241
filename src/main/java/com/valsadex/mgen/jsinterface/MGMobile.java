package com.valsadex.mgen.jsinterface;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

/**
 * Device and app services offered next to the screen controls. The constants below hold the button
 * sets, icons and button results for message boxes.
 */
public abstract interface MGMobile {
	
	/**
	 * Button-set codes are consecutive values 1 to 6, not bit flags, so two button sets can't be
	 * combined into one value.
	 */
	public final static int XFD_MB_ABORTRETRYIGNORE	= 0x00000001;	// 다이얼로그 상자에는 "중지", "다시 시도" 및 "무시" 단추가 들어 갑니다.  
	public final static int XFD_MB_OK	                = 0x00000002;	// 다이얼로그 상자에는 "확인" 단추가 들어 갑니다.  
	public final static int XFD_MB_OKCANCEL		    	= 0x00000003;	// 다이얼로그 상자에는 "확인" 단추와 "취소" 단추가 들어 갑니다.  
	public final static int XFD_MB_RETRYCANCEL	    	= 0x00000004;	// 다이얼로그 상자에는 "다시 시도" 단추와 "취소" 단추가 들어 갑니다.  
	public final static int XFD_MB_YESNO		    	= 0x00000005;	// 다이얼로그 상자에는 "예" 단추와 "아니오" 단추가 들어 갑니다.  
	public final static int XFD_MB_YESNOCANCEL	    	= 0x00000006;	// 다이얼로그 상자에는 "예" 단추, "아니오" 단추 및 "취소" 단추가 들어 갑니다.  

	// 다이얼로그 상자에 나타나는 아이콘을 설정합니다. one of the following vaules.
	public final static int XFD_MB_STOP		= 0x00000004;
	/**
	 * Icon codes take 1 to 4 and reuse button-set values (XFD_MB_ERROR and XFD_MB_OK are both 2),
	 * so an icon OR-ed into a button set can't be told apart again.
	 */
	public final static int XFD_MB_ERROR     	= 0x00000002;
	public final static int XFD_MB_QUESTION   	= 0x00000003;
	public final static int XFD_MB_INFORMATION	= 0x00000001;

	// 메시지 상자가 반환하는 값을 정의합니다.
	public final static int XFD_MB_RESABORT		= 0x00000003;		// 클릭된 버튼이 "중지"인 경우
	public final static int XFD_MB_RESCANCEL	= 0x00000002;		// 클릭된 버튼이 "취소"인 경우
	public final static int XFD_MB_RESIGNORE	= 0x00000005;		// 클릭된 버튼이 "무시"인 경우
	public final static int XFD_MB_RESNO		= 0x00000007;		// 클릭된 버튼이 "아니오"인 경우
	public final static int XFD_MB_RESOK		= 0x00000001;		// 클릭된 버튼이 "확인"인 경우
	public final static int XFD_MB_RESRETRY  	= 0x00000004;		// 클릭된 버튼이 "다시 시도"인 경우
	public final static int XFD_MB_RESYES     	= 0x00000006;		// 클릭된 버튼이 "예"인 경우
	
	public abstract void call(String param);
	public abstract void callmap(String paramString1, String paramString2, String callid);
	/**
	 * callwebbrowsr and callwebbrowser are two separate abstract methods, so every implementation
	 * must supply both.
	 */
	public abstract void callwebbrowsr(String url);
	public abstract void callwebbrowser(String param);
	public abstract void sendsms(String param);
	public abstract void sendsms(String[] param, String message);
	public abstract void startandroidapp(String pkg, String param);
	public abstract void facebooklink(String message,String title, String imageurl);
	public abstract void twitterlink(String paramString1, String param, String attachpath);
	public abstract void me2daylink(String paramString1, String param, Bitmap image);
	/**
	 * Returns a boxed Boolean, which may be null. Unboxing it into a boolean throws
	 * NullPointerException on null.
	 */
	public abstract Boolean kakaolink(String name, String msg, String linktext, String imagepath, String linkurl);
	public abstract void messagebox(String msg, String title, int nFlag, String callfun);
	public abstract void messageboxex(String msg, String title, int nFlag, String callfun, String[] paramArrayOfString);
	public abstract void startlocationmanager(String userCallback);
	public abstract void stoplocationmanager();
	public abstract void startaccelerometer();
	public abstract void stopaccelerometer();
	public abstract void sendemail(String[] paramArrayOfString, String paramString1, String paramString2, String paramString3);
	public abstract void showprogress();
	public abstract void hideprogress();
	public abstract void playsound();
	public abstract void playvibrate();
	public abstract void playsoundandvibrate();
	public abstract Bitmap loadimage(String paramString);
	public abstract void saveimage(String paramString, Bitmap paramBitmap);
	public abstract void savetophotoalbum(Bitmap paramBitmap);
	public abstract void pickalbum();
	public abstract void pickcamera();
	public abstract void selectService(String param);
	/**
	 * getdevicetoken returns the token directly. getdevicetokenasync takes a callback string
	 * instead and returns nothing.
	 */
	public abstract String getdevicetoken();
	public abstract void getdevicetokenasync(String callback);
	public abstract String getappversion();
	public abstract String getosversion();
	/* Device Information 조회*/
	public abstract String getphonemodel();
	public abstract String getdeviceid();
	public abstract String getsimoperatorname();
	
	public abstract String getreversegeocode(double paramDouble1, double paramDouble2);

	public abstract Object[] getgeocode(String paramString);
	public abstract Object[] getphonebooklist();
	public abstract float getlabelheightwithsize(int fontSize, int width, String text, int paramString1, int paramString2);
	public abstract String[] getweekday(String date);

	/**
	 * TextView is a View, so the overload is chosen by the argument's declared type. A TextView
	 * reference picks this one and a View reference picks the next.
	 */
	public abstract float labelheightwithfont(TextView textview, String text, int strLengthSumOfByte);
	public abstract float labelheightwithfont(View textview, String text, int strLengthSumOfByte);
	
	public abstract boolean registerpush(String host, int port, String userid, String projectid);
	public abstract boolean removepush(String host, int port, String userid, String projectid);
	
    public abstract void showCalendar(TextView startView, TextView endView);

}
