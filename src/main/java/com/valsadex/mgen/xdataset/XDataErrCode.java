/*
 * Holds the XDATA error codes and maps each one to a Korean message in a shared instance that
 * XDataException reads when it builds its text. The table is filled once in the constructor, and
 * getMessage returns null for any code not put there. XDATA_ARG is a template whose {1} and {2}
 * markers XDataException replaces with caller arguments.
 */
package com.valsadex.mgen.xdataset;

import java.util.HashMap;

public class XDataErrCode
{
	// 공통 메시지 정보
    public final static String XDATA_0000 = "XDATA_0000";
    public final static String XDATA_0001 = "XDATA_0001";
    public final static String XDATA_0002 = "XDATA_0002";
    public final static String XDATA_0003 = "XDATA_0003";
    public final static String XDATA_0004 = "XDATA_0004";
    public final static String XDATA_0005 = "XDATA_0005";
    public final static String XDATA_0006 = "XDATA_0006";
    public final static String XDATA_0007 = "XDATA_0007";
    public final static String XDATA_0008 = "XDATA_0008";
    public final static String XDATA_0009 = "XDATA_0009";
    public final static String XDATA_0010 = "XDATA_0010";
    public final static String XDATA_0011 = "XDATA_0011";
    public final static String XDATA_0012 = "XDATA_0012";
    public final static String XDATA_0013 = "XDATA_0013";
    public final static String XDATA_0014 = "XDATA_0014";
    public final static String XDATA_0015 = "XDATA_0015";
    public final static String XDATA_0016 = "XDATA_0016";
    public final static String XDATA_0017 = "XDATA_0017";
    public final static String XDATA_0018 = "XDATA_0018";
    public final static String XDATA_0019 = "XDATA_0019";
    public final static String XDATA_0020 = "XDATA_0020";
    public final static String XDATA_0021 = "XDATA_0021";
    
    // 가변 메시지 정보
    public final static String XDATA_ARG   = "XDATA_ARG";

    /**
     * Set during class initialization: getInstance sees instance still null and builds the table,
     * so later calls return that object unless the field is reassigned.
     */
    public static XDataErrCode instance = getInstance();

    private HashMap<String,String> hmMsg = null;

    /**
     * The constructor is public, so separate instances with their own tables can exist beside the
     * shared one.
     */
    public XDataErrCode()
    {
        init();
    }

    private void init()
    {
    	// The keys are the constant strings themselves, so a literal such as "XDATA_0013" finds
    	// the same message as the constant.
    	hmMsg = new HashMap<String,String>();

    	//공통 메시지 정보
        hmMsg.put(XDATA_0000,"파라미터 값이 NULL값 입니다.");
        hmMsg.put(XDATA_0001,"파라미터에 데이터가 들어있지 않습니다.");
        hmMsg.put(XDATA_0002,"파라미터 값이 유효하지 않습니다..");
        hmMsg.put(XDATA_0003,"해당 인덱스에 대한 칼럼 정보가 없습니다.");
        hmMsg.put(XDATA_0004,"공통 헤더 데이터 처리중 장애가 발생하였습니다.");
        hmMsg.put(XDATA_0005,"트랜잭션 헤더 데이터 처리중 장애가 발생하였습니다.");
        hmMsg.put(XDATA_0006,"필드 데이터 처리중 장애가 발생하였습니다.");
    	hmMsg.put(XDATA_0007,"그리드 데이터 처리중 장애가 발생하였습니다.");	
        hmMsg.put(XDATA_0008,"데이터 송신중 장애가 발생하였습니다.");
        hmMsg.put(XDATA_0009,"컬럼 ID에 해당하는 칼럼이 없습니다.");
        hmMsg.put(XDATA_0010,"컬럼 이름에 해당하는 칼럼이 없습니다.");
        hmMsg.put(XDATA_0011,"레코드 ID에 해당하는 레코드가 없습니다.");
        hmMsg.put(XDATA_0012,"해당 이름에 대한  데이터가 없습니다.");
        hmMsg.put(XDATA_0013,"해당 데이터 형식으로 변환할 수 없습니다.");
        hmMsg.put(XDATA_0014,"출력 스트림을 얻을 수 없습니다.");
        hmMsg.put(XDATA_0015,"입력 스트림을 얻을 수 없습니다.");
        hmMsg.put(XDATA_0016,"입력 스트림을 통해 데이터 수신중 에러 발생.");
        hmMsg.put(XDATA_0017,"데이터 압축 해제중 에러 발생.");
        hmMsg.put(XDATA_0018,"출력 스트림을 통해 데이터 송신중 에러 발생.");
    	hmMsg.put(XDATA_0019,"ISO-8859 인코딩 에러 발생.");
    	hmMsg.put(XDATA_0020,"KSC5601 인코딩 에러 발생.");
    	hmMsg.put(XDATA_0021,"EUC-KR Charset으로 String 생성 에러 발생.");

        //가변 메시지 정보
        hmMsg.put(XDATA_ARG,"{1} 때문에 {2} 가 시작 되지 않았습니다.");
    
    }

    public static synchronized XDataErrCode getInstance()
    {
        if (instance == null)
        {
            instance = new XDataErrCode();
        }
        return instance;
    }

    //에러 코드에 해당하는 에러값 리턴
    public String getMessage(String sErrCode)
    {
        // Lookup is by exact string and returns null for unknown codes; XDataException then
        // reports "No Match ErrMsg" only if it also has no cause.
        return hmMsg.get(sErrCode);
    }
}
