/*
 * Abstract launcher activity that records the app's package name in MGen.appid. On a background
 * thread it then runs the subclass's initMgenEnv, loads the screen version list, fetches the
 * server environment if the global function is not yet loaded, and finishes itself. The order
 * matters: the version list URL is built from ROOT_URL and SCREEN_URL, so initMgenEnv must set
 * them, because the server environment is fetched only afterwards.
 */
package com.valsadex.mgen.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.valsadex.framework.android.io.FileHandler;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.xml.MGenVersionXmlHandler;

import java.io.InputStream;

/**
 * Class Name: MGenIntroActivity
 * @Class  : 
 *   - 실행가능한 Activity .
 *   - Viewer에서 사용할 전역변수 설정.	
 *   - 서버 환경 설정 요청에 필요한 App 정보(패키지명) 확인. 
 */

public abstract class MGenIntroActivity extends Activity{
	
	protected String versionFileName = "mgenscreenversion";
	private String appid = "";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);    
		// The package name comes from the top activity of the most recent running task.
		ComponentName mComponentName = mActivityManager.getRunningTasks(1).get(0).topActivity;
		appid = mComponentName.getPackageName();
		MGen.appid = appid;
		
        Thread t = new Thread() {
            public void run() {

            	// viewer의 기본 설정값을 설정 한다.
            	initMgenEnv();
            	
			// viewer 정보 동기화
			    loadMgenVersionList();
            	// 서버에서 환경 설정 가져오기
            	if(MGen.getMGenGlobalFunction() == null)
            		MGen.getXML(appid);
            	
				// Intro 종료.
            	finish();
            	
            }
        } ;
        t.start();
    }
   	
	private void loadMgenVersionList() 
	{
			try 
			{
				String filepath = "";
					
				//화면 버전 목록 가져오는 부분.(xml)			
				filepath =String.format(	MGen.getEnv(MGen.ROOT_URL)+
											MGen.getEnv(MGen.SCREEN_URL) ,
											this.versionFileName, "xml");
				FileHandler fh = FileHandler.create();
				InputStream inXml = fh.openUrl(filepath);

				//xml 파싱 하기
				 		new MGenVersionXmlHandler(this,inXml);

			}
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}
		
	}
	/**
	 * Must store at least ROOT_URL and SCREEN_URL through MGen.setEnv.
	 */
	public abstract void initMgenEnv();
	
	
	
}
