package com.valsadex.mgen.xdataset;

public class XDataException extends Exception
{
	private static final long serialVersionUID = 1L;
	/**
	 * All exceptions share the single message table from getInstance.
	 */
	private static XDataErrCode xDataErrMessage = XDataErrCode.getInstance();

	private String sErrCode = null;
	private String sErrMsg = null;
	private Exception objCause = null;

	public XDataException(Exception objException)
	{
		super();
		this.objCause = objException;
	}

	/**
	 * @param sErrCode
	 * 
	 * 에러 코드번호를 생성자 매개변수로 받아서 해당 에러 메세지를 설정한다.

	 example)
	 	throw new XDataException(XDataErrCode.XDATA_0000);
	 */
	public XDataException(String sErrCode)
	{
		this.sErrCode = sErrCode;
		this.sErrMsg = getErrMessage(sErrCode);
	}

	public XDataException(String sErrCode,Exception objException)
	{
		this.sErrCode = sErrCode;		
		this.sErrMsg = getErrMessage(sErrCode);
		this.objCause = objException;	
	}
	
	/**
	 * The message is used as given, not looked up from the code.
	 */
	public XDataException(String sErrCode, String sErrMsg)
	{
		this.sErrCode = sErrCode;

		this.sErrMsg = sErrMsg;		
	}

	public XDataException(String sClassName, String sMethodName, String sErrCode)
	{
		this.sErrCode = sErrCode;		
		// An unknown code appends "null" to the prefix.
		this.sErrMsg = "Method[" + sMethodName + "] In Class[" + sClassName + "] " + getErrMessage(sErrCode);
	}
	
	/**
	 * @param sErrCode
	 * @param arrayArg
	 * 
	 * 매개변수가 사용되는 경우의 메서드이다. {1}을 배열의 첫번째에 매개변수 값으로 바꾸고,
	 * {2}를 배열의 두번째에 있는 값으로 바꿔나가면서 에러 메세지로 만든다.
	 * 매개변수의 갯수는 가변이다.
	 * 
	 * 
	 * example)
	    //{1} 때문에 {2} 가 시작 되지 않았습니다.
        String[] param = new String[2];
        param[0] = "파라미터가 오류인 경우";
        param[1] = "우리 프로그램";
        throw new XDataException(XDataErrCode.XDATA_ARG, param);
        //파라미터가 오류인 경우 때문에 우리 프로그램 가 시작 되지 않았습니다.
	 */
	public XDataException(String sErrCode, String[] arrayArg)
	{
		this.sErrCode = sErrCode;
		this.sErrMsg = makeErrMsgFromArgument(sErrCode, arrayArg);
	}

	/**
	 * 에러 코드에 있는 메세지를 불러 들인다.
	 * @param sErrCode
	 */
	private String getErrMessage(String sErrCode)
	{
		return xDataErrMessage.getMessage(sErrCode);
	}

	/**
	 * Combines the code message and the cause: both gives "message - cause message", neither gives
	 * "No Match ErrMsg". A cause with no message contributes "null".
	 */
	@Override
	public String getMessage()
	{
		String sResultMsg = null;

		if(sErrMsg != null && objCause == null)
			sResultMsg = sErrMsg;
		else if(sErrMsg == null && objCause != null)
			sResultMsg = objCause.getMessage();
		else if(sErrMsg != null && objCause != null)
			sResultMsg = sErrMsg + " - " + objCause.getMessage();
		else
			sResultMsg = "No Match ErrMsg";

		return sResultMsg;
	}

	public String getCode()
	{
		return sErrCode;
	}
	
	/**
	 * @param sErrCode
	 * @param arrayArg
	 *
	 * 에러 메세지 목록에서 가져온 sErrCode의 메세지에서 {n} 자리를
	 * 배열의 값으로 바꿔준다.
	 * XDataException 클래스의 멤버에만 접근 가능한 Method 이며 이외 클래스에서는 직접 접근할 수 없다.
	 */
	private String makeErrMsgFromArgument(String sErrCode, String[] arrayArg)
	{
		// A null array throws here. An unknown code with a non-empty array throws at indexOf,
		// because the looked-up message is null.
		int iArgsCnt = arrayArg.length;
		String sResultValue = getErrMessage(sErrCode);

		for(int index = 0; index < iArgsCnt; index++)
		{
			String sArrayArgValue = arrayArg[index];
			String sMatchValue = "{" + (index + 1) + "}";           // for. {1}

			//--------------------------------------------------------------------
			//  {1}을 배열[0]의 값으로 바꾸고, {2}를 배열[1]의 값으로 바꾼다.
			//--------------------------------------------------------------------
			int iMatchInx = sResultValue.indexOf(sMatchValue);      // for. {1}의 위치.
			// Only the first occurrence of each placeholder is replaced. Extra arguments are
			// ignored and unmatched placeholders stay. Later passes also scan inserted text, so an
			// argument containing "{2}" is replaced in turn.
			if(iMatchInx != -1)
			{
				String sHead = sResultValue.substring(0, iMatchInx);
				String sTail = sResultValue.substring(iMatchInx + sMatchValue.length());

				sResultValue = sHead + sArrayArgValue + sTail;  // for. {1}을 배열[0]의 값으로 바꾸고.
			}
		}

		return sResultValue;
	}

}
