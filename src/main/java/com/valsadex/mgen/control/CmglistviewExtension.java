/*
 * A script-driven list view control: rows live in the attached data source's virtual table, and
 * each row is drawn with one of the cell layouts parsed from "listviewcell" child nodes, chosen
 * through a row-to-cell-index map. Script calls add, insert, set, remove and reorder rows, and can
 * store per-row, per-control overrides (hidden, y, height, background, foreground, bold) that the
 * adapter applies through updateControl when it builds a row view. Inserting, removing and
 * dragging rows all renumber the cell map, the overrides and the radio-check position through
 * moveRowKeys, so they stay attached to their rows. Scroll, long-press, item-touch and swipe
 * events are forwarded to script functions named by addProp_on_* properties, and decoded bitmaps
 * are cached by key for reuse across rows. A data source must be attached through addSubObject,
 * and cells parsed, before any row method is called, since those methods dereference dataSource
 * and index lstCells without checks.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.control.DragNDropListView;
import com.valsadex.framework.android.control.NeoListView;
import com.valsadex.framework.android.control.NeoParentObject;
import com.valsadex.framework.android.data.NeoVirtualTable;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.edupapa.R;
import com.valsadex.mgen.jsinterface.ListControlInterface;
import com.valsadex.mgen.jsinterface.MGListView;
import com.valsadex.mgen.util.MGenUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class CmglistviewExtension extends NeoListView implements MGListView, NeoParentObject,
		DragNDropListView.DragListener, DragNDropListView.DropListener, ListAdapterInterface {
	static final int START_LISTVIEW_CELL_ID = 8500;
	/**
	 * Replaced with a fresh DataListAdapter each time setAdapter or notifyAdapter runs, so any
	 * rows cached by the old adapter are dropped at that point.
	 */
	protected MgenListAdapter adapter;
	public CheckBox cb;

	public final ID id = new ID();
	final Position position = new Position();

	Cdatasource dataSource;
	boolean checkable = false; // 체크레이아웃에 적용하기 위해 필요한 변수
	String vertalign = "1"; // vertical-align. 0=>top 1=>vcenter 2=>bottom
	String horzalign = "1"; // horizontal-align. 0=>left 1=>hcenter 2=>right

	// 애니메이션시 필요 변수
	private boolean bVisibleEffect = false;
	/**
	 * Set together with bVisibleEffect by setanimatedvisible and read only by sethidden as the
	 * fade duration.
	 */
	private int iDuration = 0;
	
	/**
	 * Set from the "radiocheck" property and exposed through getRadioCheck.
	 */
	private boolean radiocheck = false;
	
	//checkbox Variable
	private int check_x = 0;
	/**
	 * check_x, check_y, check_width and check_height are returned by getCheckboxLocation for
	 * selectors 0 to 3.
	 */
	private int check_y = 0;
	private int check_width = 0;
	private int check_height = 0;
	private String check_normalimage = "";
	private String check_highlightimage = "";
	private String ordering = "";
	
	/**
	 * Stays -1 until setRadioCheckPosition is called; it moves with its row (-1 when that row is
	 * removed).
	 */
	public int check = -1;

	/**
	 * True while the list is scrolling and false once it comes to rest; exposed through islocked.
	 */
	boolean locked = false;
	private boolean isDnd = false;

	// ---------- Event 정의---------- //
	String eventOnSwipe = null;
	String eventOnScrollend = null;
	String eventOnTopscrollrefresh = null;
	String eventOnLongTouch = null;
	// ---------- // Event 정의---------- //

	public int listCount = 0;
	/**
	 * Created without a Looper argument, so it runs on the thread that built this control. msg.obj
	 * must be a map holding a String under "url" and a Bitmap under "bitmap"; the first bitmap
	 * stored for a key is kept and later ones are ignored.
	 */
	public Handler mHandler = new Handler() {

		// 이미지 동기화를 위해 UI thread로 처리...
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			Map<String, Object> tMap = (Map<String, Object>) msg.obj;
			String key = (String) tMap.get("url");
			Bitmap value = (Bitmap) tMap.get("bitmap");
			if (mBitmapList.containsKey(key) == false)
				mBitmapList.put(key, value);
		}
	};
	
	/**
	 * Bitmap cache keyed by url or name, filled by mHandler and saveBitmap and read by getBitmap.
	 */
	public Map<String, Bitmap> mBitmapList = new HashMap<String, Bitmap>();
	
	/**
	 * Holds one control's stored overrides for one row; fields left at 0 or null count as not set
	 * when changeControlAttribute applies them, except hiddenAttr, which is always applied.
	 */
	private class ControlAttribute {
		boolean hiddenAttr = false;
		int yAttr = 0;
		int heightAttr = 0;
		String backgroundAttr = null;
		String foregroundAttr = null;
		int fontbold = 0;
		
		public boolean isHiddenAttr() {
			return hiddenAttr;
		}
		public void setHiddenAttr(boolean hiddenAttr) {
			this.hiddenAttr = hiddenAttr;
		}
		public int getyAttr() {
			return yAttr;
		}
		public void setyAttr(int yAttr) {
			this.yAttr = yAttr;
		}
		public int getHeightAttr() {
			return heightAttr;
		}
		public void setHeightAttr(int heightAttr) {
			this.heightAttr = heightAttr;
		}
		public String getBackgroundAttr() {
			return backgroundAttr;
		}
		public void setBackgroundAttr(String backgroundAttr) {
			this.backgroundAttr = backgroundAttr;
		}
		public String getForegroundAttr() {
			return foregroundAttr;
		}
		public void setForegroundAttr(String foregroundAttr) {
			this.foregroundAttr = foregroundAttr;
		}
		public int getFontbold() {
			return fontbold;
		}
		public void setFontbold(int fontbold) {
			this.fontbold = fontbold;
		}
		
	}
	
	/**
	 * control속성 설정시, 데이터가 갱신되는 시점이 아니므로 데이터를 저장하고 데이터 갱신 시점에서 속성값을 설정해준다.
	 */
	private HashMap<String, HashMap<String, ControlAttribute>> mControlAttribute = new HashMap<String, HashMap<String,ControlAttribute>>();
	
	/**
	 * Maps a row index to the index in lstCells of the cell layout that draws it; keys are
	 * renumbered by moveRowKeys whenever rows move.
	 */
	SparseIntArray mapCellIdx = new SparseIntArray();

	/**
	 * Cell layouts in the order parseChildNode met their nodes; a cellindex from script is a
	 * position in this list.
	 */
	List<Clistviewcell> lstCells = new ArrayList<Clistviewcell>();

	/**
	 * setId uses id.control_id as it stands during construction; a later addProp_control_id
	 * changes only the ID object, not this view's id.
	 */
	public CmglistviewExtension(Context context) {
		super(context);
		setAdapter();
		setId(id.control_id);
		setFocusable(false);

		setSelected(false);
		setCacheColorHint(0);
		setSelector(R.color.transparent);

		// Keeps the last positions reported by onScroll so that onScrollStateChanged can tell,
		// once scrolling stops, whether the top or the bottom of the list is showing.
		setOnScrollListener(new OnScrollListener() {

			int totalItemCount = 0;

			int firstVisibleItem = 0;
			int visibleItemCount = 0;

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				this.totalItemCount = totalItemCount;

				this.firstVisibleItem = firstVisibleItem;
				this.visibleItemCount = visibleItemCount;
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 0 is AbsListView's idle state, reached when scrolling has stopped.
				if (scrollState == 0) {
					locked = false;
					// Scrolling that stops with the first item on screen raises the top event.
					if (eventOnTopscrollrefresh != null && totalItemCount > 0 && firstVisibleItem == 0)
						((MGenBaseActivity) context).callJsFunction(eventOnTopscrollrefresh);
					// The bottom is reached when the first visible index plus the visible count
					// equals the total; with 20 items, first visible 15 and 5 visible, 15 + 5 = 20
					// and the scroll-end function is called, while in every other idle case the
					// adapter is notified instead.
					if (eventOnScrollend != null && totalItemCount > 0) {
						if (firstVisibleItem + visibleItemCount == totalItemCount) {

							((MGenBaseActivity) context).callJsFunction(eventOnScrollend);
						}else{
							adapter.notifyDataSetChanged();
						}
					}else{
						adapter.notifyDataSetChanged();
					}

					Log.i("a", "scrolling stopped...");

				} else {
					locked = true;

				}
			}
		});
		// Passes the pressed position to the script function set by addProp_on_longtouch, if one
		// is set.
		setOnItemLongClickListener(new OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> paretsView, View v,
					int position, long id) {
				if (eventOnLongTouch != null)
					((MGenBaseActivity) context).callJsFunction(eventOnLongTouch, position);

				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	/**
	 * Set Adapter
	 */
	public void setAdapter() {
		// Each call builds a new adapter bound to this control and hands it to the list,
		// discarding the previous adapter's cached rows.
		adapter = new DataListAdapter(this);
		super.setAdapter(adapter);
	}

	/**
	 * Object Type(1=Plugin, 2=System) 반환
	 * 
	 * */
	public int getobjectkind() {
		return 1;
	}

	/**
	 * Control Type 반환
	 * 
	 * */
	public int getcontrolkind() {
		return 26;
	}

	/**
	 * 컨트롤 이름을 반환
	 * 
	 * */
	public String getname() {
		return id.name;
	}

	/**
	 * 컨트롤 높이를 반환
	 * 
	 * */
	public int getheight() {
		return position.height;
	}

	/**
	 * 컨트롤 너비를 반환
	 * 
	 * */
	public int getwidth() {
		return position.width;
	}

	/**
	 * 컨트롤 top을 반환
	 * 
	 * */
	public int gettop() {
		return position.y;
	}

	/**
	 * 컨트롤 bottom을 반환
	 * 
	 * */
	public int getbottom() {
		return position.y + position.height;
	}

	/**
	 * 컨트롤 left를 반환
	 * 
	 * */
	public int getleft() {
		return position.x;
	}

	/**
	 * 컨트롤 right를 반환
	 * 
	 * */
	public int getright() {
		return position.x + position.width;
	}

	/**
	 * 컨트롤 위치를 반환
	 * 
	 * */
	public int[] getrect() {
		// Order is left, top, right, bottom; with x 10, y 20, width 100 and height 50 the result
		// is {10, 20, 110, 70}.
		int[] values = new int[] { getleft(), gettop(), getright(), getbottom() };
		return values;
	}

	/**
	 * Panel 소속인지 판별
	 * 
	 * */
	public boolean ispanelchild() {
		return position.panelChild;
	}

	/**
	 * TabPanel 소속인지 판별
	 * 
	 * 
	 * */
	public boolean istabpanelchild() {
		return position.tabChild;
	}

	/**
	 * 컨트롤 설명을 반환
	 * 
	 * */
	public String getdescription() {
		return id.description;
	}

	/**
	 * x좌표 재설정
	 * 
	 * @param nX
	 *            설정하고자 하는 x좌표
	 * */
	public boolean setx(int nX) {
		position.x = nX;
		setrect();
		return true;
	}

	/**
	 * y좌표 재설정
	 * 
	 * @param nY
	 *            설정하고자 하는 y좌표
	 * 
	 * */
	public boolean sety(int nY) {
		position.y = nY;
		setrect();
		return true;
	}

	/**
	 * x,y,width,height 한번에 적용
	 * 
	 * @param nX
	 *            설정하고자 하는 x좌표
	 * 
	 * @param nY
	 *            설정하고자 하는 y좌표
	 * 
	 * @param nWidth
	 *            설정하고자 하는 width
	 * 
	 * @param nHeight
	 *            설정하고자 하는 height
	 * */
	public boolean setrectex(int nX, int nY, int nWidth, int nHeight) {

		position.height = nHeight;
		position.width = nWidth;
		position.x = nX;
		position.y = nY;
		setrect();

		return true;
	}

	/**
	 * 사이즈를 재설정
	 * 
	 * @param nWidth
	 *            설정하고자 하는 width
	 * 
	 * @param nHeight
	 *            설정하고자 하는 height
	 * */
	public boolean setsize(int nWidth, int nHeight) {
		position.height = nHeight;
		position.width = nWidth;
		setrect();
		return true;
	}

	/**
	 * 설정된 X,Y,width,height 적용
	 * 
	 * */
	public void setrect() {
		// Every position setter ends here, so the Position fields are the source for the layout
		// params built by MGenUtil.getRLParams.
		ContentValues cv = new ContentValues();
		cv.put("x", getleft());
		cv.put("y", gettop());
		cv.put("width", getwidth());
		cv.put("height", getheight());
		setLayoutParams(MGenUtil.getRLParams(mContext, cv));
	}

	/**
	 * 컨트롤 표시유무 설정 animate effect(alpha) 적용
	 * 
	 * @param tf
	 *            on/off
	 * */
	public void setvisible(boolean tf) {
		// Showing always starts the fade-in; hiding fades out only if the view is currently
		// VISIBLE, so a view that is already hidden is left alone.
		if (tf == true) {// 켜는 애니메이션 효과
			startAnimation(AnimationHelper.fadeInAnimation(this));
		} else {// 끄는 애니메이션 효과
			if (this.getVisibility() == View.VISIBLE) {
				startAnimation(AnimationHelper.fadeOutAnimation(this));
			}
		}
	}

	/**
	 * ListView전용 tableViewCellIndex setting(unuse)
	 * 
	 * @param rownum
	 *            record number
	 * @param tableviewcellindex
	 *            index
	 * */
	public void settableviewcellindex(int rownum, int tableviewcellindex) {

	}

	/**
	 * ListView전용 tableViewCellIndex get(unuse)
	 * 
	 * @param rownum
	 *            record number
	 * */
	public int gettableviewcellindex(int rownum) {
		return rownum;
	}

	/**
	 * ListView전용 Data Reload
	 * 
	 * */
	public void reloaddata() {
		// Clears the adapter's cached rows and then notifies it, so every row is rebuilt from the
		// data source.
		adapter.removeAll();
		if (adapter == null) {
			setAdapter();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * ListView전용 컨트롤 활성화/비활성화
	 * 
	 * @param bEnable
	 *            활성화/비활성화
	 * 
	 * */
	public void setenable(boolean bEnable){
		setEnabled(bEnable);
	}

	/**
	 * ListView전용 스크롤 활성화 비활성화
	 * 
	 * @param bEnable
	 *            활성화/비활성화
	 * 
	 * */
	public void setscrollenable(boolean bEnable) {

	}

	/**
	 * ListView전용 Interface 제공
	 * 
	 * */
	public Object getInterface() {
		// The script side receives this same object, seen through the MGListView interface.
		return (MGListView) this;
	}

	/**
	 * 컨트롤 이름을 설정
	 * 
	 * @param name
	 *            설정하고자 하는 이름
	 * 
	 * */
	public void addProp_name(String name) {
		id.name = name;
	}

	/**
	 * x좌표 설정
	 * 
	 * @param x
	 *            설정하고자 하는 x 좌표
	 * 
	 * */
	public void addProp_x(String x) {
		try {
			// If getAsInt throws, the exception is printed and x keeps its previous value; the y,
			// width and height setters below behave the same way.
			position.x = MGenUtil.getAsInt(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 컨트롤 설명 설정
	 * 
	 * @param description
	 *            설명
	 * */
	public void addProp_description(String description) {
		id.description = description;
	}

	/**
	 * y좌표 설정
	 * 
	 * @param y
	 *            설정하고자 하는 y좌표
	 * 
	 * */
	public void addProp_y(String y) {
		try {
			position.y = MGenUtil.getAsInt(y);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * width값 설정
	 * 
	 * @param width
	 *            설정하고자 하는 width
	 * 
	 * */
	public void addProp_width(String width) {
		try {
			position.width = MGenUtil.getAsInt(width);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * height값 설정
	 * 
	 * @param height
	 *            설정하고자 하는 height
	 * 
	 * */
	public void addProp_height(String height) {
		try {
			position.height = MGenUtil.getAsInt(height);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Listview에서 Checkable 설정 unuse
	 * 
	 * @param checkable
	 *            설정하고자 하는 checkable flag
	 * 
	 * */
	public void addProp_checkable(String checkable) {
		try {
			this.checkable = MGenUtil.getAsBool(checkable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 컨트롤 활성화/비활성화
	 * 
	 * @param enable
	 *            설정하고자 하는 활성화/비활성화
	 * 
	 * */
	public void addProp_enable(String enable) {
		try {
			setEnabled(MGenUtil.getAsBool(enable));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 컨트롤 show/hide설정
	 * 
	 * @param hidden
	 *            on/off 설정하고자 하는 hidden 여부
	 * 
	 * */
	public void addProp_hidden(String hidden) {
		try {
			// Only "0" makes the list visible; any other string hides it with GONE, and a null
			// value throws, is caught and is printed.
			if (hidden.equals("0")) {
				setVisibility(View.VISIBLE);
			} else {
				setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Listview line show/hide설정
	 * 
	 * @param line
	 *            on/off 설정하고자 하는 설정하고자 하는 선유무
	 * 
	 * */
	public void addProp_enableline(String line) {
		try {
			// "0" removes row dividers; any other value gives one-pixel dividers.
			if (line.equals("0")) {
				setDividerHeight(0);
			} else {
				setDividerHeight(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * ListViewCell. unuse
	 * 
	 * @param listviewcell
	 *            설정하고자 하는 ListViewCell Name
	 * 
	 * */
	public void addProp_listviewcell(String listviewcell) {

	}

	/**
	 * DataSource ( unuse )
	 * 
	 * @param datasource
	 *            DataSource Name
	 * 
	 * */
	public void addProp_datasource(String datasource) {
		
	}
	
	public void addProp_radiocheck(String radiocheck) {	
		// Boolean.parseBoolean returns true only for "true" in any letter case, so "1" gives
		// false.
		this.radiocheck = Boolean.parseBoolean(radiocheck);
	}
	
	public void addProp_checkboxx(String checkboxx) {
		// Unlike the addProp_x family, these checkbox setters do not catch parse errors, so a
		// non-numeric value throws NumberFormatException to the caller.
		check_x = Integer.parseInt(checkboxx);
	}
	
	public void addProp_checkboxy(String checkboxy) {
		check_y = Integer.parseInt(checkboxy);
	}
	
	public void addProp_checkboxwidth(String checkboxwidth) {
		check_width = Integer.parseInt(checkboxwidth);
	}
	
	public void addProp_checkboxheight(String checkboxheight) {
		check_height = Integer.parseInt(checkboxheight);
	}
	
	public void addProp_checkboxnormalimage(String checkboxnormalimage) {
		check_normalimage = checkboxnormalimage;
	}
	
	public void addProp_checkboxhighlightimage(String checkboxhighlightimage) {
		check_highlightimage = checkboxhighlightimage;
	}

	/**
	 * change listview cell position
	 * 
	 * "0" = disable | "1" = enable
	 * 
	 * */
	public void addProp_ordering(String ordering) {
		this.ordering = ordering;
		// "0" detaches this control as drag and drop listener and turns ordering off, "1" attaches
		// it and turns ordering on; any other value is stored but changes neither.
		if (ordering.equals("0")) {
			super.setDropListener(null);
			super.setDragListener(null);
			super.setOrdering(false);
		} else if (ordering.equals("1")) {
			super.setDropListener(this);
			super.setDragListener(this);
			super.setOrdering(true);
		}
	}
	
	public void parseChildNode(Node node) {
		if (node != null) {
			// A "listviewcell" child becomes a cell layout, and any other child is handed to the
			// activity to be created as a control with this list as parent.
			if (node.getNodeName().equals("listviewcell")) {
				Clistviewcell cell = new Clistviewcell(mContext);
				NamedNodeMap nnm = node.getAttributes();

				for (int attrcnt = 0; attrcnt < nnm.getLength(); attrcnt++) {
					try {
						// Each attribute name is turned into a call to the cell's
						// addProp_<name>(String); an attribute with no such method throws, is
						// printed and skipped, and the remaining attributes are still applied.
						Method excuteMethod = cell
								.getClass()
								.getMethod(
										"addProp_"
												+ nnm.item(attrcnt)
														.getNodeName(),
										String.class);
						excuteMethod.invoke(cell, nnm.item(attrcnt)
								.getNodeValue());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The cell keeps its source node, and its place in lstCells becomes its cellindex.
				cell.controlNode = node;
				lstCells.add(cell);
			} else {
				((MGenBaseActivity) mContext).createControl(this, node);
			}
		}
	}

	public void addSubObject(Object object) {
		// Only a data source is kept; cell objects are ignored here because parseChildNode has
		// already added them to lstCells.
		if (object instanceof Cdatasource) {
			dataSource = (Cdatasource) object;
		} else if (object instanceof Clistviewcell) {
			// cells are collected in parseChildNode
		} 
	}

	/**
	 * record add ( cellindex, cellheight, recordNumber )
	 * 
	 * */
	public int addrow(int cellindex, int cellheight) {
		// Appends a record at the end and returns its index: with 4 records, insertRecord(4) is
		// called and 4 is returned and mapped to cellindex.
		int recordCount = 0;
		try {
			recordCount = dataSource.nvt.getRecordCount();
			dataSource.nvt.insertRecord(recordCount);
			// The height is stored on the shared cell layout, so it applies to every row drawn
			// with that cellindex, not only this row.
			lstCells.get(cellindex).iCellHeight = cellheight;
			mapCellIdx.put(recordCount, cellindex);
		} catch (Exception e) {
			Log.e("addrow",
					String.format("addrow(%d, %d)", cellindex, cellheight));
			e.printStackTrace();
			// On any failure the method returns 0, even if the record had already been inserted.
			recordCount = 0;
		}
		return recordCount;
	}

	/**
	 * record insert ( cellindex, cellheight, rowIndex )
	 * 
	 * */
	public boolean insertrow(int cellindex, int cellheight, long rowindex) {
		dataSource.nvt.insertRecord((int) rowindex);
		// Entries for later rows, their attributes and the radio position move down with their
		// rows, and cached rows are rebuilt, before an unknown cellindex can throw.
		moveRowKeys(-1, (int) rowindex);
		adapter.removeAll();
		lstCells.get(cellindex).iCellHeight = cellheight;
		mapCellIdx.put((int) rowindex, cellindex);
		return true;
	}

	/**
	 * data set ( cellindex, cellheight, rowIndex, columnindex, data )
	 * 
	 * */
	public boolean setdata(int cellindex, int cellheight, long rowindex,
			int columnindex, String data) {
		boolean result = false;
		try {
			
			// A record is inserted at rowindex first only when rowindex is at or past the record
			// count; with 3 records, rowindex 3 triggers insertRecord(3) before the value is set.
			if(dataSource.nvt.getRecordCount()<=rowindex)
				dataSource.nvt.insertRecord((int) rowindex);
			
			dataSource.nvt.setValue((int) rowindex, columnindex, data);
			lstCells.get(cellindex).iCellHeight = cellheight;
			// Setting any column also sets the row's cell layout and the cell height, replacing a
			// mapping made earlier by addrow or insertrow.
			mapCellIdx.put((int) rowindex, cellindex);
			result = true;
		} catch (Exception e) {
			Log.e("setdata", String.format("setdata(%d, %d, %d, %d, %s)",
					cellindex, cellheight, rowindex, columnindex, data));
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * data set ( cellindex, cellheight, rowIndex, columnName, data )
	 * */
	public boolean setdatabyname(int cellindex, int cellheight,
			long rowindex, String columnname, String data) {
		boolean result = false;
		try {
			
			if(dataSource.nvt.getRecordCount()<=rowindex)
				dataSource.nvt.insertRecord((int) rowindex);
			
			// Unlike setdata, this leaves the row's cell mapping and the cell height unchanged.
			dataSource.nvt.setValue((int) rowindex, columnname, data);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * record count를 반환
	 * 
	 * */
	public long getrowcount() {
		// Throws if no data source has been attached, since dataSource is used without a null
		// check.
		return dataSource.nvt.getRecordCount();
	}

	/**
	 * data를 반환 ( no. column )
	 * 
	 * */
	public String getdata(long rowindex, int columnindex) {
		String value = null;
		try {
			// Returns null when the lookup throws, for instance for a row or column outside the
			// table.
			value = dataSource.nvt.getValue((int) rowindex, columnindex);
		} catch (Exception e) {
			Log.e("setdata", String.format("setdata(%d, %d)", rowindex,
					columnindex));
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * data를 반환 ( no. columnName )
	 * 
	 * */
	public String getdatabyname(long rowindex, String columnname) {
		String value = null;
		try {
			value = dataSource.nvt.getValue((int) rowindex, columnname);
		} catch (Exception e) {
			Log.e("getdatabyname",
					String.format("getdatabyname(%d, %s)", rowindex, columnname));
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * record 삭제
	 * 
	 * */
	public boolean removeallrows() {
		// Clears every record, every stored per-row override and the adapter's cached rows.
		dataSource.nvt.deleteAllRecords();
		mControlAttribute.clear();
		adapter.removeAll();
		return true;
	}

	/**
	 * record 제거
	 * 
	 * */
	public boolean removerow(long rowindex) {
		// Removes the record and rebuilds the cached rows. Row attributes of the removed row are
		// dropped; other row attributes, cell mappings and the radio position move with their rows.
		dataSource.nvt.deleteRecord((int) rowindex);
		moveRowKeys((int) rowindex, -1);
		adapter.removeAll();
		return true;
	}

	/**
	 * DataSource Info. printing
	 * 
	 * */
	public void printdatasourceinfo() {
		dataSource.nvt.getInfo();
	}

	/**
	 * 수평 정렬 반환
	 * 
	 * */
	public int gethorzalign() {
		// Parses the alignment string each call; the default "1" gives 1.
		return Integer.parseInt(horzalign);
	}

	/**
	 * 수직 정렬 반환
	 * 
	 * */
	public int getvertalign() {
		return Integer.parseInt(vertalign);
	}

	/**
	 * 컨트롤 show/hide 설정
	 * 
	 * */
	public void sethidden(boolean sethidden) {
		// When setanimatedvisible has turned effects on, hiding or showing is done by fades of
		// iDuration; otherwise visibility is set at once to GONE or VISIBLE.
		if (bVisibleEffect) {// 애니메이션 처리 플래그가 있을때
			if (sethidden == false) {// 켜는 애니메이션 효과
				startAnimation(AnimationHelper.fadeInAnimation(this,
						iDuration));
			} else {// 끄는 애니메이션 효과
				if (this.getVisibility() == View.VISIBLE) {
					startAnimation(AnimationHelper.fadeOutAnimation(this,
							iDuration));
				}
			}
		} else {
			if (sethidden == true) {
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 컨트롤 show/hide 반환
	 * 
	 * */
	public boolean gethidden() {
		// True for both INVISIBLE and GONE.
		return !(this.getVisibility() == View.VISIBLE) ? true : false;
	}

	/**
	 * 컨트롤 너비 설정
	 * 
	 * */
	public boolean setwidth(int width) {
		position.width = width;
		setrect();
		return true;
	}

	/**
	 * 컨트롤 높이 설정
	 * 
	 * */
	public boolean setheight(int height) {
		position.height = height;
		setrect();
		return true;
	}

	/**
	 * animation setting 설정
	 * 
	 * @param bVisible 설정 값
	 * @param durationsecond 애니메이션 지속시간
	 * 
	 * */
	public void setanimatedvisible(boolean bVisible, int durationsecond) {
		bVisibleEffect = bVisible;
		iDuration = durationsecond;
	}

	/**
	 * layout setting
	 * 
	 * @param nLeft 설정 값
	 * @param nTop 설정 값
	 * @param nRight 설정 값
	 * @param nBottom 설정 값
	 * 
	 * */
	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
		position.x = nLeft;
		position.y = nTop;
		// Width and height come from the corners: setrect(10, 20, 110, 70) gives x 10, y 20, width
		// 100, height 50.
		position.width = nRight - nLeft;
		position.height = nBottom - nTop;
		setrect();
		return true;
	}

	/**
	 * x,y 값 설정
	 * 
	 * @param x 설정 값
	 * @param y 설정 값
	 * 
	 * */
	public boolean move(int x, int y) {
		position.x = x;
		position.y = y;
		setrect();
		return true;
	}

	public void addProp_on_celltouch(final String event) {
		// Each call replaces the earlier item click listener, so only the last event name set is
		// used.
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The touch is passed to script only while isGues is false; eventSwipe clears
					// it after its own script call.
					if(!isGues)
						((MGenBaseActivity) mContext).callJsFunction(event,
								position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void addProp_control_id(String controlId) {
		try {
			// Changes the stored id only; the view id set in the constructor is not updated here.
			id.control_id = MGenUtil.getAsInt(controlId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_tag(String tag) {
		id.tag = tag;
	}

	public void addProp_on_swipe(String event) {
		eventOnSwipe = event;
		System.out.println("eventOnSwipe="+eventOnSwipe);
	}

	public void addProp_on_scrollend(String event) {
		eventOnScrollend = event;

	}

	public void addProp_on_topscrollrefresh(String event) {
		eventOnTopscrollrefresh = event;

	}

	public void addProp_on_longtouch(String event) {
		eventOnLongTouch = event;

	}

	@Override
	public long getradiocheckindex() {
		// Returns -1 until setRadioCheckPosition is called, and -1 again once the checked row is
		// removed.
		return check;
	}

	/**
	 * control id를 반환
	 * 
	 * */
	@Override
	public int getcontrolid() {
		return id.control_id;
	}

	@Override
	public void searchdata(String searchstr, int columnindex) {
		
	}

	@Override
	public void setcellhighlight(boolean usehighlight) {
		// With highlight on, touched rows show the listview_selector drawable; with it off, the
		// selector is transparent.
		if(usehighlight){
			setSelector(R.drawable.listview_selector); 
		}else{
			setSelector(android.R.color.transparent);
		}
	}

	@Override
	public void controlhidden(int rowindex, String controlname, boolean bhidden) {
		// Overrides are keyed by the row index written as a decimal string, then by control name;
		// the entry for that pair is created on first use and updated after that.
		String idx = Integer.toString(rowindex);
		if(mControlAttribute.containsKey(idx)){
			HashMap<String, ControlAttribute> map = mControlAttribute.get(idx);
			
			if(map.containsKey(controlname)){
				System.out.println("listviewSubject_on_swipe1.. controlhidden");
				ControlAttribute cAttribute = map.get(controlname);
				cAttribute.setHiddenAttr(bhidden);
			}else{
				System.out.println("listviewSubject_on_swipe2.. controlhidden");
				ControlAttribute cAttribute = new ControlAttribute();
				cAttribute.setHiddenAttr(bhidden);
				map.put(controlname, cAttribute);
			}
		}else{
			System.out.println("listviewSubject_on_swipe3.. controlhidden");
			HashMap<String, ControlAttribute> map = new HashMap<String, ControlAttribute>();
			ControlAttribute cAttribute = new ControlAttribute();
			cAttribute.setHiddenAttr(bhidden);
			map.put(controlname, cAttribute);
			
			mControlAttribute.put(idx, map);
		}
		System.out.println("listviewSubject_on_swipe.. controlhidden");
		// Only this setter notifies the adapter; overrides stored by the other controlset methods
		// take effect when rows are next rebuilt.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void controlsety(int rowindex, String controlname, int pointy) {
		// Same create-or-update pattern as controlhidden, storing the y override, but without a
		// redraw.
		String idx = Integer.toString(rowindex);
		if(mControlAttribute.containsKey(idx)){
			HashMap<String, ControlAttribute> map = mControlAttribute.get(idx);
			
			if(map.containsKey(controlname)){
				ControlAttribute cAttribute = map.get(controlname);
				cAttribute.setyAttr(pointy);
			}else{
				ControlAttribute cAttribute = new ControlAttribute();
				cAttribute.setyAttr(pointy);
				map.put(controlname, cAttribute);
			}
		}else{
			HashMap<String, ControlAttribute> map = new HashMap<String, ControlAttribute>();
			ControlAttribute cAttribute = new ControlAttribute();
			cAttribute.setyAttr(pointy);
			map.put(controlname, cAttribute);
			
			mControlAttribute.put(idx, map);
		}
	}

	@Override
	public void controlsetheight(int rowindex, String controlname, int height) {
		String idx = Integer.toString(rowindex);
		if(mControlAttribute.containsKey(idx)){
			HashMap<String, ControlAttribute> map = mControlAttribute.get(idx);
			
			if(map.containsKey(controlname)){
				ControlAttribute cAttribute = map.get(controlname);
				cAttribute.setHeightAttr(height);
			}else{
				ControlAttribute cAttribute = new ControlAttribute();
				cAttribute.setHeightAttr(height);
				map.put(controlname, cAttribute);
			}
		}else{
			HashMap<String, ControlAttribute> map = new HashMap<String, ControlAttribute>();
			ControlAttribute cAttribute = new ControlAttribute();
			cAttribute.setHeightAttr(height);
			map.put(controlname, cAttribute);
			
			mControlAttribute.put(idx, map);
		}
	}

	@Override
	public void controlsetbackgroundimage(int rowindex, String controlname,
			String imagepath) {
		String idx = Integer.toString(rowindex);
		if(mControlAttribute.containsKey(idx)){
			HashMap<String, ControlAttribute> map = mControlAttribute.get(idx);
			
			if(map.containsKey(controlname)){
				ControlAttribute cAttribute = map.get(controlname);
				cAttribute.setBackgroundAttr(imagepath);
			}else{
				ControlAttribute cAttribute = new ControlAttribute();
				cAttribute.setBackgroundAttr(imagepath);
				map.put(controlname, cAttribute);
			}
		}else{
			HashMap<String, ControlAttribute> map = new HashMap<String, ControlAttribute>();
			ControlAttribute cAttribute = new ControlAttribute();
			cAttribute.setBackgroundAttr(imagepath);
			map.put(controlname, cAttribute);
			
			mControlAttribute.put(idx, map);
		}
	}

	@Override
	public void controlsetforegroundcolor(int rowindex, String controlname,
			String colorstring) {
		String idx = Integer.toString(rowindex);
		if(mControlAttribute.containsKey(idx)){
			HashMap<String, ControlAttribute> map = mControlAttribute.get(idx);
			
			if(map.containsKey(controlname)){
				ControlAttribute cAttribute = map.get(controlname);
				cAttribute.setForegroundAttr(colorstring);
			}else{
				ControlAttribute cAttribute = new ControlAttribute();
				cAttribute.setForegroundAttr(colorstring);
				map.put(controlname, cAttribute);
			}
		}else{
			HashMap<String, ControlAttribute> map = new HashMap<String, ControlAttribute>();
			ControlAttribute cAttribute = new ControlAttribute();
			cAttribute.setForegroundAttr(colorstring);
			map.put(controlname, cAttribute);
			
			mControlAttribute.put(idx, map);
		}
	}

	@Override
	public void controlsetfontbold(int rowindex, String controlname, int boldtype) {
		String idx = Integer.toString(rowindex);
		if(mControlAttribute.containsKey(idx)){
			HashMap<String, ControlAttribute> map = mControlAttribute.get(idx);
			
			if(map.containsKey(controlname)){
				ControlAttribute cAttribute = map.get(controlname);
				cAttribute.setFontbold(boldtype);
			}else{
				ControlAttribute cAttribute = new ControlAttribute();
				cAttribute.setFontbold(boldtype);
				map.put(controlname, cAttribute);
			}
		}else{
			HashMap<String, ControlAttribute> map = new HashMap<String, ControlAttribute>();
			ControlAttribute cAttribute = new ControlAttribute();
			cAttribute.setFontbold(boldtype);
			map.put(controlname, cAttribute);
			mControlAttribute.put(idx, map);
		}
	}
	
	/**
	 * 저장된 row 속성 중 해당 컨트롤의 속성을 뷰에 적용
	 */
	public void changeControlAttribute(View v, String index_key, String controlname_key){
		// The adapter reaches these overloads through updateControl: row key, then control name,
		// then the stored values; a missing row or control leaves the view unchanged.
		if(mControlAttribute.containsKey(index_key)){
			changeControlAttribute(v, mControlAttribute.get(index_key), controlname_key);
		}
	}
	
	/**
	 * row 속성 맵에서 해당 컨트롤의 속성을 뷰에 적용
	 */
	public void changeControlAttribute(View v, HashMap<String, ControlAttribute> map, String controlname_key){
		if(map.containsKey(controlname_key)){
			changeControlAttribute(v, map.get(controlname_key));
		}
	}
	
	/**
	 * 속성값을 ListControlInterface 뷰에 적용
	 */
	public void changeControlAttribute(View v, ControlAttribute c){
		if(v instanceof ListControlInterface){
			ListControlInterface lcif= (ListControlInterface) v;
			
			// Hidden is always applied, so a stored entry made only for another attribute still
			// forces the control visible.
			if(c.isHiddenAttr()){
				lcif.controlhidden(true);
			}else{
				lcif.controlhidden(false);
			}
			
			if(c.getBackgroundAttr() != null && !c.getBackgroundAttr().trim().equals("")){
				lcif.controlsetbackground(c.getBackgroundAttr());
			}
			// A y or height of 0 counts as not set and is skipped, so these overrides cannot move
			// a control to 0.
			if(c.getyAttr() != 0){
				lcif.controlsety(c.getyAttr());
			}
			
			if(c.getHeightAttr() != 0){
				lcif.controlsetheight(c.getHeightAttr());
			}
			
			if(c.getForegroundAttr() != null && !c.getForegroundAttr().trim().equals("")){
				lcif.controlsetforegroundcolor(c.getForegroundAttr());
			}
			
			if(c.getFontbold() != 0){
				lcif.controlsetfontbold(c.getFontbold());	
			}
		}
	}
	
	@Override
	public void setscrollbarshow(boolean show) {
		// Showing scrollbars turns fading off so they stay visible; hiding them turns fading on.
		setScrollbarFadingEnabled(!show);
	}

	@Override
	public void drag(int from, int to) {
		// Only the first drag callback is logged; isDnd marks a drag as in progress until a drop
		// moves a row.
		if (!isDnd) {
			isDnd = true;
			Log.i("Drag and Drop : drag", "from : " + from + ", to : " + to);
		}
	}

	@Override
	public void drop(int from, int to) {
		// Acts only after a drag has started; a drop back on the same position leaves the data
		// untouched.
		if (isDnd) {
			Log.i("Drag and Drop : drop", "from : " + from + ", to : " + to);
			
			if (from != to) {
				// The record object is taken out of the table's list and reinserted at to, and
				// moveRowKeys then renumbers the cell map, the overrides and the radio position to
				// match.
				NeoVirtualTable.Record item = dataSource.nvt.dataList.get(from);
				dataSource.nvt.dataList.remove(from);
				dataSource.nvt.dataList.add(to, item);
				moveRowKeys(from, to);
				isDnd = false;
				// Cached rows are rebuilt, since a moved row may use another cell layout.
				adapter.removeAll();
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Moves the cell mappings, the row attributes and the radio position with their rows when row
	 * from is taken out and put back at to; from = -1 only inserts a row at to, to = -1 only
	 * removes row from, and drops its attributes.
	 */
	private void moveRowKeys(int from, int to) {
		// Entries are copied into new collections rather than edited in place, so a renumbered key
		// cannot overwrite an old key that has not been processed yet; entries mapped to -1 are
		// dropped.
		SparseIntArray moved = new SparseIntArray();
		for (int i = 0; i < mapCellIdx.size(); i++) {
			int row = movedRow(mapCellIdx.keyAt(i), from, to);
			if (row >= 0)
				moved.put(row, mapCellIdx.valueAt(i));
		}
		mapCellIdx = moved;
		HashMap<String, HashMap<String, ControlAttribute>> movedAttr = new HashMap<String, HashMap<String, ControlAttribute>>();
		for (Map.Entry<String, HashMap<String, ControlAttribute>> e : mControlAttribute.entrySet()) {
			int row = movedRow(Integer.parseInt(e.getKey()), from, to);
			if (row >= 0)
				movedAttr.put(Integer.toString(row), e.getValue());
		}
		mControlAttribute = movedAttr;
		// check of -1 stays -1, since movedRow returns negative rows unchanged.
		check = movedRow(check, from, to);
	}

	private static int movedRow(int row, int from, int to) {
		// Worked examples: moving 2 to 5 sends row 2 to 5, rows 3 to 5 down to 2 to 4, and row 6
		// stays 6; moving 5 to 2 sends rows 2 to 4 up to 3 to 5; inserting at 3 (from -1) shifts
		// rows from 3 up by one; removing 3 (to -1) returns -1 for row 3 and shifts rows above it
		// down by one.
		if (row < 0)
			return row;
		if (row == from)
			return to;
		// Closes the gap left by the removed row before opening a gap at the target.
		if (from >= 0 && row > from)
			row--;
		if (to >= 0 && row >= to)
			row++;
		return row;
	}

	public Cdatasource getDataSource() {
		return dataSource;
	}

	public int getMapCellIdx(int position) {
		// SparseIntArray.get returns 0 for a missing key, so a row never given a cell index is
		// drawn with the first cell layout.
		return mapCellIdx.get(position);
	}
	
	public boolean getRadioCheck(){
		return radiocheck;
	}
	
	public int getCheckboxLocation(int gb){
		int location;
		// Selector 0 is the checkbox x, 1 is y, 2 is width and 3 is height; any other value gives
		// 0.
		switch(gb){
			case 0 :
				location = check_x; 		break;
			case 1 :
				location = check_y; 		break;
			case 2 :
				location = check_width; 	break;
			case 3 :
				location = check_height; 	break;
			default :
				location = 0;
		}
		
		return location;
	}
	
	public int getRadioCheckPosition(){
		return check;
	}

	public Clistviewcell getCellLayoutInfo(int position) {
		// position here is an index into lstCells, not a row index; an out-of-range index throws.
		return lstCells.get(position);
	}
	
	public void setRadioCheckPosition(int position){
		check = position;
	}
	
	public void notifyAdapter(){
		// Rebinds a fresh adapter instead of notifying the existing one, so every row view is
		// rebuilt.
		setAdapter();	
	}

	public Bitmap getBitmap(String bmpName) {
		
		Bitmap bmp = null;
		// Returns null when nothing has been cached under that name.
		if(mBitmapList.containsKey(bmpName)){
			bmp = mBitmapList.get(bmpName);
		}
		return bmp;
		
	}

	@Override
	public boolean islocked() {
		// Reports whether the list is currently scrolling, as tracked by the scroll listener.
		return locked;
	}

	@Override
	public void saveBitmap(String key, Bitmap bmp) {
		// Like mHandler, keeps the first bitmap stored for a key and ignores later ones.
		if(mBitmapList.containsKey(key) == false){
			mBitmapList.put(key, bmp);
		}
	}

	@Override
	public void updateControl(View v, String index_key, String controlname_key) {
		// Called by the adapter for each control view it builds, to apply any overrides stored for
		// that row and control.
		changeControlAttribute(v , index_key, controlname_key);
	}

	@Override
	public void eventSwipe(int rowindex, int direction) {
		((MGenBaseActivity) mContext).callJsFunction(eventOnSwipe, rowindex, direction);	
		// The reset of isGues is posted to this thread's queue, so it takes effect only after the
		// current event handling has finished.
		new android.os.Handler().post(new Runnable() {
			
			public void run() {
				isGues = false;
			}
		});
	}
}
