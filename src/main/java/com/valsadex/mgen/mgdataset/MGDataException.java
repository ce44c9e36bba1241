/*
 * Checked exception that carries an error code and a message. The message is taken from the shared
 * MGDataErrCode table as is, prefixed with class and method names, or with its {n} placeholders
 * filled from arguments. An optional underlying exception is kept in a separate field and appended
 * by getMessage.
 */
package com.valsadex.mgen.mgdataset;

public class MGDataException extends Exception {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Shared lookup table that every code-based constructor uses to build its message.
	 */
	private static MGDataErrCode xDataErrMessage  = MGDataErrCode.getInstance();
	
	private String          sErrCode = null;         //에러 코드
	private String          sErrMsg  = null;   //에러 메시지
	
	private Exception       objCause = null;         // 발생 원인 저장 예외 객체
	
    /**
     * Leaves code and message null, so getMessage reports only the cause's message.
     */
    public MGDataException(Exception objException){
        this.objCause = objException;
    }
	
	/**
	 * 생성자
	 */
	public MGDataException(String sErrCode){
		this.sErrCode = sErrCode;
		this.sErrMsg = getErrMessage(sErrCode);
	}
   /**
     * 생성자
     * 
     * @param sErrCode String : 해당 에러의 에러 코드값
     * @param objException Exception : 해당에러를 발생시킨 원인이 된 Exception
     */
    public MGDataException(String sErrCode , Exception objException){
        this.sErrCode = sErrCode;
		this.sErrMsg = getErrMessage(sErrCode);
        this.objCause = objException;
    }
	
	/**
	 * 생성자
	 * 
	 * @param sErrCode
	 * @param sErrMsg
	 */
	public MGDataException(String sErrCode, String sErrMsg){
		this.sErrCode = sErrCode;
		this.sErrMsg = sErrMsg;
	}

	 /**
	 * 생성자
	 * 
	 * @param sClassName
	 * @param sMethodName
	 * @param sErrCode
	 */
	public MGDataException( String sClassName, String sMethodName,String sErrCode  ){

		this.sErrCode = sErrCode;
		// An unknown code gives a null lookup, which string concatenation renders as the text
		// "null".
		this.sErrMsg = "Method[" + sMethodName + "] In Class[" + sClassName + "] " + getErrMessage(sErrCode);
	}
	
	 /**
	 * 생성자
	 * 
	 * @param sErrCode
	 * @param arrayArg
	 */
	public MGDataException(String sErrCode, String[] arrayArg){
		this.sErrCode = sErrCode;
	    this.sErrMsg = makeErrMsgFromArgument(sErrCode, arrayArg);
	}
	
	private String getErrMessage(String sErrCode){
		return (String)xDataErrMessage.getMessage(sErrCode);
	}
	/**
	 * sErrMsg를 리턴하는 메소드
	 */
	@Override
	public String getMessage() {
		String sResultMsg = "";
		// Four cases: message only, cause only, both joined as "message - cause message", or
		// neither, which yields "No Match ErrMsg".
		if(sErrMsg != null && objCause == null) sResultMsg = sErrMsg;
		else if(sErrMsg == null && objCause != null)    sResultMsg = objCause.getMessage();
		else if(sErrMsg != null && objCause != null)    sResultMsg = sErrMsg + " - "+objCause.getMessage();
		else sResultMsg = "No Match ErrMsg";
		return sResultMsg;
	}
	
	public String getCode(){
		return this.sErrCode;
	}
	
	private String makeErrMsgFromArgument(String sErrCode,String[] arrayArg){
		int iArgsCnt = arrayArg.length;
		String sResultValue = getErrMessage(sErrCode);
		
		String sArrayArgValue = null;                  //배열 인자의 값
		String sMatchValue    = null;
		int    iMatchInx      = -1;

		for(int inx=0; inx<iArgsCnt; inx++){
			sArrayArgValue = arrayArg[inx];
			// Markers are one-based, so arrayArg[0] fills {1}.
			sMatchValue    = "{" + (inx+1) + "}";
			iMatchInx      = sResultValue.indexOf(sMatchValue);

			// Only the first occurrence of each marker is replaced, and markers with no matching
			// argument stay in the text; for XDATA_ARG with {"A","B"}, {1} becomes A and {2}
			// becomes B.
			if(iMatchInx != -1){
				String sHead = sResultValue.substring(0, iMatchInx);
				String sTail = sResultValue.substring(iMatchInx + sMatchValue.length());

				sResultValue = sHead + sArrayArgValue + sTail;
			}
		}
       
		return sResultValue;
	}
}
