package com.valsadex.mgen.jsinterface;

/**
 * Screen commands for scripts: adding and removing controls, calling services, showing messages
 * and storing key-value header entries.
 */
public interface MGenViewer {

	
	 // 현재 화면에 컨트롤을 추가한다. ex)NewControl1 = SynamicCreateControl("Button","Btn1","100","100","200","200",parentControlId);
	public abstract boolean addcontrol(String type, String id, int left,
			int top, int width, int height, String parentControlID);
	
     // 현재 화면의 컨트롤을 삭제한다. ex)SynamicRemoveControl('testID');
	public abstract boolean removecontrol(String id);
	// 트렌젹션, MDMemberShip에 등록 된 프로그램을 실행한다. ex)Transaction.CallService("Prog_A")
	public abstract boolean callservice(String telegramName, int action); 
	public abstract void alert(String message);
	public abstract void toast(String message);

	  // 헤더에 저장된 정보를 검색한다. ex) GetHeader('customer_name')
	public String getheader(String name);
	  // 헤더에 저장된 정보를 삭제한다. ex) RemoveHeader('customer_name')
	public void removeheader(String name);
  // 헤더에 저장된 정보를 Key와 Value로 분리하여 저장한다. ex) setheader('customer_name', value)
	public void setheader(String key, String value);
	

}
