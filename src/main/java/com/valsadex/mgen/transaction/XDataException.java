package com.valsadex.mgen.transaction;

import com.valsadex.mgen.xdataset.XDataErrCode;

/**
 * 화면프로그램과 실제 구현된 시스템 이전 에러를 처리하기 위한 클래스, 변수명 규칙 : 타입명 (대문자) + _ + 변수명
 * (대문자)<br>
 * 
 * <br>
 * 
 */
public class XDataException extends Exception {

	private static final long serialVersionUID = 1L;

	// Error Code Message Resource Manager
	private static XDataErrCode xDataErrMessage					= XDataErrCode
																		.getInstance();

	// 구현되어 있는 실제 구현된 예외와 관련된글호
	private Exception objCause									= null;

	// 이전에 구현되는 시스템 예외 클래스와 관련된 글호
	private String sErrCode										= null;

	// Exception에 대한 각각의 구현된 메세지를 저장하기 위한 글호
	private String sErrMsg										= null;

	public XDataException(String sErrCode) {
		this.sErrCode = sErrCode;
		this.sErrMsg = getErrMessage(sErrCode);
	}

	/**
	 * With only a cause, getMessage returns the cause's message and getCode returns null.
	 */
	public XDataException(Exception objException) {
		this.objCause = objException;
	}

	public XDataException(String sErrCode, Exception objException) {
		this.sErrCode = sErrCode;
		this.sErrMsg = getErrMessage(sErrCode);
		this.objCause = objException;
	}

	public XDataException(String sClassName, String sMethodName, String sErrCode) {
		this.sErrCode = sErrCode;
		// The class and method names are put in front of the looked-up text.
		this.sErrMsg = "Method[" + sMethodName + "] In Class[" + sClassName
				+ "] " + getErrMessage(sErrCode);

	}

	public XDataException(String sErrCode, String sErrMsg) {
		this.sErrCode = sErrCode;
		this.sErrMsg = sErrMsg;
	}

	/**
	 * 메시지에 들어가는 인자 처리.
	 */
	public XDataException(String sErrCode, String[] aArgs) {
		this.sErrCode = sErrCode;
		this.sErrMsg = makeErrMsgFromArgument(sErrCode, aArgs);
	}

	/**
	 * Error Code를 받아서 그에 해당되는 Error Message를 정의한다.
	 */
	private String getErrMessage(String sErrCode) {

		return xDataErrMessage.getMessage(sErrCode);
	}

	/**
	 * 에러 메시지와 원인 예외의 메시지를 조합하여 반환한다.
	 */
	@Override
	public String getMessage() {
		String sResultMsg = "";

		// Message only, cause only, both joined with " - ", or neither, which gives "No Match
		// ErrMsg".
		if (this.sErrMsg != null && this.objCause == null) {
			// Custom Message만 Setting된경우
			sResultMsg = this.sErrMsg;
		} else if (this.sErrMsg == null && this.objCause != null) {
			// 실제 관련된 Exception Message만 Setting된경우
			sResultMsg = this.objCause.getMessage();
		} else if (this.sErrMsg != null && this.objCause != null) {
			// Custom Messge와 Exception Message 모두 Setting된경우
			sResultMsg = this.sErrMsg + " - " + this.objCause.getMessage();
		} else {
			sResultMsg = "No Match ErrMsg";
		}

		return sResultMsg;
	}

	public String getCode() {
		return this.sErrCode;
	}

	/**
	 * 에러 메시지의 {1}, {2} ... 자리를 인자 값으로 치환한다.
	 */
	private String makeErrMsgFromArgument(String sErrCode, String[] aArgs) {

		// Placeholders are numbered from 1, and only the first occurrence of each is replaced. For
		// example, "{1} of {2}" with ["a","b"] gives "a of b". Extra arguments are ignored.
		int iArgsCnt = aArgs.length;
		String sErrMessage = getErrMessage(sErrCode);
		String sResultValue = sErrMessage;

		String sArrayArgValue = "";
		int iMatchInx = -1;

		for (int inx = 0; inx < iArgsCnt; inx++) {
			sArrayArgValue = aArgs[inx];
			String sMatchValue = "{" + (inx + 1) + "}";
			// Replacement runs in order on the growing result, so with ["{2}","x"] the text "{1}
			// of {2}" becomes "x of {2}".
			iMatchInx = sResultValue.indexOf(sMatchValue);

			if (iMatchInx != -1) {
				String sHead = sResultValue.substring(0, iMatchInx);
				String sTail = sResultValue.substring(iMatchInx
						+ sMatchValue.length());
				sResultValue = sHead + sArrayArgValue + sTail;
			}
		}

		return sResultValue;
	}
}
