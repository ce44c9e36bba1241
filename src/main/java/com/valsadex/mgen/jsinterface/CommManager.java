package com.valsadex.mgen.jsinterface;

public interface CommManager {

	final static String RECV_CALL_JSFUNC_NAME = "common_recv"; 

	// -------------------------------------------------------------------------------------
	//
	// 공통변수들...
	// 
	// -------------------------------------------------------------------------------------
	//---------------------------
	//기본 공통부
	final static String MSG_TP = "MSG_TP";
	/**
	 * Field names of the common message header. Each one has a LEN_ width below.
	 */
	final static String COM_TYPE = "COM_TYPE";
	final static String SVC_ID = "SVC_ID";
	final static String RET_CD = "RET_CD";
	final static String APP_VER = "APP_VER";
	final static String SND_IL = "SND_IL";
	final static String SNS_MGNT_NO = "SNS_MGNT_NO";

	final static String ALIVE = "ALIVE";

	final static String MAC_ADDR = "MAC_ADDR";
	final static String OS_CLASS_CD = "OS_CLASS_CD";
	final static String OS_VERSION = "OS_VERSION";
	final static String SND_SI = "SND_SI";
	final static String SND_MS = "SND_MS";

	final static String FILLER = "FILLER";
	//---------------------------
	
	final static int LEN_MSG_TP = 1;
	/**
	 * The header widths add up to 100. The first seven fields take 45 (1+1+8+4+3+8+20), the device
	 * and send fields take 32 (12+1+10+6+3), and FILLER takes 23.
	 */
	final static int LEN_COM_TYPE = 1;
	/**
	 * Every SNS service code below has 8 characters, which fills this width exactly.
	 */
	final static int LEN_SVC_ID = 8;
	/**
	 * OK_CODE below has 4 characters, the same as this width.
	 */
	final static int LEN_RET_CD = 4;
	final static int LEN_APP_VER = 3;
	final static int LEN_SND_IL = 8;
	final static int LEN_SNS_MGNT_NO = 20;
	
	final static int LEN_MAC_ADDR = 12;
	final static int LEN_OS_CLASS_CD = 1;
	final static int LEN_OS_VERSION = 10;
	final static int LEN_SND_SI = 6;
	final static int LEN_SND_MS = 3;

	final static int LEN_FILLER = 23;
	//-------------------
	
	final static String OK_CODE = "0000";

	// -------------------------------------------------------------------------------------
	//
	// 업무별 변수들...
	// 
	// -------------------------------------------------------------------------------------

	//운영자를 등록하다
	final static String SNS1000C = "SNS1000C";
	//학부모를 등록하다
	final static String SNS1010C = "SNS1010C";
	//운영자 전용 공지를 등록하다.
	final static String SNS1020U = "SNS1020U";
	//학부모 전용 공지를 등록하다.
	final static String SNS1030U = "SNS1030U";
	//일정을 등록하다.
	final static String SNS1040U = "SNS1040U";
	//일정을 조회하다.
	final static String SNS1050R = "SNS1050R";
	//달력에 등록된 사진을 삭제하고 싶다.
	final static String SNS1060U = "SNS1060U";
	//학부모의 활동을 공지에 올리고싶다.
	final static String SNS1070U = "SNS1070U";
	//달력에 등록된 사진을 날짜별로 조회하고 싶다.
	final static String SNS1080R = "SNS1080R";
	//학부모의 동의를 받아서 허락하다
	final static String SNS1090U = "SNS1090U";
	
	//회원가입하다.
	final static String SNS2010C = "SNS2010C";
	//회원가입정보 내려받다.
	final static String SNS2011R = "SNS2011R";
	//회원정보수정하다
	final static String SNS2020C = "SNS2020C";
	//회원정보수정 내려받다.
	final static String SNS2021R = "SNS2021R";
	//학부모 이용약관 전자서명하다.
	final static String SNS2030C = "SNS2030C";
	//학부모 이용약관 전자서명을 받다.
	final static String SNS2031R = "SNS2031R";
	//이용약관공지 개정버전 수신확인하다.
	final static String SNS2032U = "SNS2032U";
	//운영자 앱코드를  발송하다.
	final static String SNS2040C = "SNS2040C";
	//운영자  앱코드 등록하다
	final static String SNS2041R = "SNS2041R";
	//운영자 앱코드 등록 내려받다.
	final static String SNS2042U = "SNS2042U";
	//운영자관련 DataSet 삭제하다.
	final static String SNS2043D = "SNS2043D";
	//(앱)이미 유치원을 등록한사람이 유치원 개설하다.
	final static String SNS2050C = "SNS2050C";
	//유치원 등록정보 내려받다.
	final static String SNS2051R = "SNS2051R";
	//운영자가 보류중인 유치원 취소하다.
	final static String SNS2052D = "SNS2052D";
	
	//보험요청을 하다!
	final static String SNS3010C = "SNS3010C";
	//보험상태를 받다!
	final static String SNS3011U = "SNS3011U";
	//보험요청을 하다!
	final static String SNS3020C = "SNS3020C";
	//보험상태를 받다!
	final static String SNS3021U = "SNS3021U";
	//정보 stamp 정보를 신청하다
	final static String SNS3030R = "SNS3030R";		
	// -----------------------------------------
	

	public boolean connect(String ipaddr, int port);

	public void connectclose();

	public boolean isconnect();

	/**
	 * Can throw instead of returning false, so callers must handle both outcomes.
	 */
	public boolean senddata(String msg) throws Exception;
    
}
