/*
 * Maps error-code strings to human-readable Korean messages, which init puts into a HashMap once
 * per instance. A single shared instance is created through the synchronized getInstance and is
 * also exposed as the static field instance; MGDataException resolves its messages through it.
 * Lookups return the raw message, so the XDATA_ARG template keeps its {1} and {2} placeholders for
 * the caller to fill.
 */
package com.valsadex.mgen.mgdataset;

import java.util.HashMap;

public class MGDataErrCode {
	
	public static final String XDATA_0000   = "XDATA_0000";
	public static final String XDATA_0001   = "XDATA_0001";
	public static final String XDATA_0002   = "XDATA_0002";
	public static final String XDATA_0003   = "XDATA_0003";
	public static final String XDATA_0004   = "XDATA_0004";
	public static final String XDATA_0005   = "XDATA_0005";
	public static final String XDATA_0006   = "XDATA_0006";
	public static final String XDATA_0007   = "XDATA_0007";
	public static final String XDATA_0008   = "XDATA_0008";
	public static final String XDATA_0009   = "XDATA_0009";
	public static final String XDATA_0010   = "XDATA_0010";
	public static final String XDATA_0011   = "XDATA_0011";
	public static final String XDATA_0012   = "XDATA_0012";
	public static final String XDATA_0013   = "XDATA_0013";
	public static final String XDATA_0014   = "XDATA_0014";
	public static final String XDATA_0015   = "XDATA_0015";
	public static final String XDATA_0016   = "XDATA_0016";
	public static final String XDATA_0017   = "XDATA_0017";
	public static final String XDATA_0018   = "XDATA_0018";
	public static final String XDATA_0019   = "XDATA_0019";
	public static final String XDATA_0020   = "XDATA_0020";
	public static final String XDATA_0021   = "XDATA_0021";
	public static final String XDATA_ARG    = "XDATA_ARG";

	/**
	 * Set when the class is initialized, so later getInstance calls find it already set and return
	 * it.
	 */
	public static MGDataErrCode instance  = MGDataErrCode.getInstance();
	
	/**
	 * Raw map from a code String to a message String; getMessage casts each value back to String.
	 */
	private HashMap hmMsg = null;
	
	private void init(){
		
		// Each instance builds its own map, so an object made with the public constructor shares
		// no state with the singleton.
		this.hmMsg = new HashMap();
		this.hmMsg.put(XDATA_0000 , "파라미터 값이 NULL값 입니다.");
		this.hmMsg.put(XDATA_0001 , "파라미터에 데이터가 들어있지 않습니다.");
		this.hmMsg.put(XDATA_0002 , "파라미터 값이 유효하지 않습니다..");
		this.hmMsg.put(XDATA_0003 , "해당 인덱스에 대한 칼럼 정보가 없습니다.");
		this.hmMsg.put(XDATA_0004 , "공통 헤더 데이터 처리중 장애가 발생하였습니다.");
		this.hmMsg.put(XDATA_0005 , "트랜잭션 헤더 데이터 처리중 장애가 발생하였습니다.");
		this.hmMsg.put(XDATA_0006 , "필드 데이터 처리중 장애가 발생하였습니다.");
		this.hmMsg.put(XDATA_0007 , "그리드 데이터 처리중 장애가 발생하였습니다.");
		this.hmMsg.put(XDATA_0008 , "데이터 송신중 장애가 발생하였습니다.");
		this.hmMsg.put(XDATA_0009 , "컬럼 ID에 해당하는 칼럼이 없습니다.");
		this.hmMsg.put(XDATA_0010 , "컬럼 이름에 해당하는 칼럼이 없습니다.");
		this.hmMsg.put(XDATA_0011 , "레코드 ID에 해당하는 레코드가 없습니다.");
		this.hmMsg.put(XDATA_0012 , "해당 이름에 대한  데이터가 없습니다.");
		this.hmMsg.put(XDATA_0013 , "해당 데이터 형식으로 변환할 수 없습니다.");
		this.hmMsg.put(XDATA_0014 , "출력 스트림을 얻을 수 없습니다.");
		this.hmMsg.put(XDATA_0015 , "입력 스트림을 얻을 수 없습니다.");
		this.hmMsg.put(XDATA_0016 , "입력 스트림을 통해 데이터 수신중 에러 발생.");
		this.hmMsg.put(XDATA_0017 , "데이터 압축 해제중 에러 발생.");
		this.hmMsg.put(XDATA_0018 , "출력 스트림을 통해 데이터 송신중 에러 발생.");
		this.hmMsg.put(XDATA_0019 , "ISO-8859 인코딩 에러 발생.");
		this.hmMsg.put(XDATA_0020 , "KSC5601 인코딩 에러 발생.");
		this.hmMsg.put(XDATA_0021 , "EUC-KR Charset으로 String 생성 에러 발생.");
		this.hmMsg.put(XDATA_0021 , "EUC-KR Charset으로 String 생성 에러 발생.");
		// Template whose {1} and {2} markers are replaced in order by MGDataException's argument
		// constructor.
		this.hmMsg.put(XDATA_ARG  , "{1} 때문에 {2} 가 시작 되지 않았습니다.");
		
	}
	
	public MGDataErrCode(){
		this.init();
	}

	public static synchronized MGDataErrCode getInstance(){
		// Synchronized so that two threads arriving before instance is set cannot each create one.
		if(instance == null ){
			instance = new MGDataErrCode();
		}
		return instance;
	}
	
	public String getMessage(String sErrCode){
		// Returns null for a code that has no entry.
		return (String)this.hmMsg.get(sErrCode);
	}
}
