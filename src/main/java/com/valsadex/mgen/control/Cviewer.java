/*
 * Cviewer is the root layout of one MGen screen, and it is built from parsed screen XML. The
 * addProp_* setters store attribute values such as the title, the script code, the size and the
 * event function names. parseChildNode keeps the portrait and landscape nodes in screens and
 * builds every other child node at once through the activity. setScreen later builds the layout
 * that fits the current rotation and applies this view's own layout params. The context must be an
 * MGenBaseActivity, because the constructor casts it and keeps it in myactivity.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.valsadex.framework.android.Utility;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.ContainerInterface;
import com.valsadex.mgen.jsinterface.MGenViewer;
import com.valsadex.mgen.util.MGenUtil;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;

public class Cviewer extends RelativeLayout {
    
    public final static int CVIEWER_ID = 88881;

	private final static String PORTRAIT = "portrait";

	private final static String LANDSCAPE = "landscape";

    ID id;
	Position position;
	String version = "";
	String code = "";
	private Context mContext;
	String title = "";
	String screenId = "";

	private String onloadEvent = null;
	private String onactivateEvent = null;
	private String onbackpressedEvent = null;
	private String onsmsreceived = null; // sms 수신시..
	/**
	 * Unlike the other event names, this one has a non-null default, so a service-complete handler
	 * name exists even when the screen gives no on_servicecomplete attribute.
	 */
	public String onserivcecomplete = "callservice_complete"; // remoteservice 완료시...
	public String onkeyboarddone = null; // 키보드 완료시
	public String oncamera = null; // 카메라 실행시
	public String ontakeimage = null; // 이미지 선택시
	public String onswipe = null; // 스와이프 이벤트발생시
	ContentValues attributes;
	ContainerInterface container;

	MGenBaseActivity myactivity;
	/**
	 * <portrait> 와 <landscape> 정보를 담고 있는 Map
	 */
	Map<String, Node> screens;
	
	public String screenMode = "0";


	public Cviewer(Context context) {
		super(context);
		mContext = context;
		// Every instance takes the same fixed id, CVIEWER_ID.
		setId(CVIEWER_ID);
		id = new ID();
		position = new Position();
		screens = new HashMap<String, Node>();
		// The cast throws ClassCastException when the context is not an MGenBaseActivity, so a
		// viewer cannot be created from any other context.
		myactivity = (MGenBaseActivity)context;
		attributes = new ContentValues();

		// The background is FFFFFFFF until a backgroundcolor attribute calls this setter again.
		this.addProp_backgroundcolor("FFFFFFFF");

	}

	public void setContainer(ContainerInterface container) {
		this.container = container;
	}

	public void addProp_version(String v) {
		version = v;
	}

	public void addProp_scriptcode(String code) {
		this.code = code;
	}

	public void addProp_title(String title) {
		this.title = title;
	}

	public void addProp_screenid(String sid) {
		this.screenId = sid;
	}

	public void addProp_width(String sWidth) {
		position.setWidth(sWidth);
	}

	public void addProp_height(String sHeight) {
		position.setHeight(sHeight);
	}

	public void addProp_backgroundcolor(String color) {
		this.setBackgroundColor(Utility.getColorInt(color));
	}

	public void parseChildNode(Node node) {
		if (node == null)
			return;
		// The activity must also implement MGenViewer, or this cast throws. It is registered under
		// "viewer" again for each child node parsed.
		myactivity._jsSelf.addObject(((MGenViewer)this.myactivity),"viewer");
		if (node.getNodeName().equals(PORTRAIT)
				|| node.getNodeName().equals(LANDSCAPE)) {
			// The node is stored under its own name, so a second portrait or landscape node
			// replaces the first one.
			this.screens.put(node.getNodeName(), node);
		} else {
			// Any other child is created into this layout immediately, whereas the portrait and
			// landscape layouts wait for setScreen.
			myactivity.createControl(this, node);
		}
	}

	public void addProp_on_load(String event) {
		onloadEvent = event;
	}

	public void addProp_on_activate(String event) {
		onactivateEvent = event;
	}

	public void addProp_on_backpressed(String event) {
		onbackpressedEvent = event;
	}

	public void addProp_on_smsreceived(String event) {
		onsmsreceived = event;
	}

	public void addProp_on_servicecomplete(String event) {
		onserivcecomplete = event;
	}

	public void addProp_on_keyboarddone(String event) {
		onkeyboarddone = event;
	}
	
	public void addProp_on_camera(String event) {
		oncamera = event;
	}
	
	public void addProp_on_take_image(String event) {
		ontakeimage = event;
	}

	public void addProp_screenmode(String mode) {
		screenMode = mode;
	}

	public String getOnloadEvent() {
		return onloadEvent;
	}

	public String getOnactivateEvent() {
		return onactivateEvent;
	}

	public String getOnBackpressedEvent() {
		return onbackpressedEvent;
	}

	public String getOnsmsreceived() {
		return onsmsreceived;
	}
	
	public String getOnTakeImage() {
		return ontakeimage;
	}

	public String getScreenId() {
		return screenId;
	}

	public void setrect() {
		// Makes this view the activity's current mgViewer.
		myactivity.mgViewer = this;
	}

	/**
	 * The stored children are cleared first so that a rebuild after rotation does not stack both
	 * layouts. Rotation 90 or 270 picks landscape, and any other rotation picks portrait; a screen
	 * with only one of the two uses it in both.
	 */
	public void setScreen() {
		if (screens.size() > 0) {
			this.removeAllViews();
			WindowManager wm = (WindowManager) myactivity
					.getSystemService(Context.WINDOW_SERVICE);
			Display disp = wm.getDefaultDisplay();
			int orientation = disp.getOrientation();
			if ((orientation==Surface.ROTATION_90 || orientation==Surface.ROTATION_270)
					&& screens.containsKey(LANDSCAPE) || !screens.containsKey(PORTRAIT)){
				// The condition reaches this branch when portrait is absent, and screens is not
				// empty, so the landscape node passed here is present.
				myactivity.createControl(this, screens.get(LANDSCAPE));
			}
			else {
				myactivity.createControl(this, this.screens.get(PORTRAIT));
			}
		}

		// The viewer sits at 0,0 with the width from its width attribute. The height depends on
		// the VIEWER_FILLED_YN environment value.
		ContentValues cv = new ContentValues();
		cv.put("x", 0);
		cv.put("y", 0);
		cv.put("width", this.position.width);
		try {
			if (MGenUtil.nvl(MGen.getEnv("VIEWER_FILLED_YN")).equals("Y")) {
				// With VIEWER_FILLED_YN set to "Y", -1 is passed in place of the configured
				// height.
				cv.put("height", -1);
			} else {
				cv.put("height", this.position.height);
			}
		} catch (Exception e) {
			// If reading the environment throws, the exception is logged and cv has no height
			// entry.
			e.printStackTrace();
		}
		// The layout params are set even when screens is empty and nothing was built above.
		this.setLayoutParams(MGenUtil.getRLParams(myactivity, cv));

	}

}
