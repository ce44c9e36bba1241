/*
 * Renders an Android list whose rows are built from XML row templates and filled from a virtual
 * data table, and exposes it to script code through the MGListView calls. Layout properties arrive
 * as strings through the reflective addProp_ setters, while parseChildNode collects listviewcell
 * templates in lstCells and hands other child nodes to the activity. Script calls such as addrow
 * and setdata write into dataSource's table and record in mapCellIdx which template each row uses;
 * the inner DataListAdapter reads both to build or recycle row views. Per-row, per-control
 * overrides set by the control* methods live in mControlAttribute and are reapplied each time a
 * row is drawn.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.control.DragNDropListView;
import com.valsadex.framework.android.control.NeoListView;
import com.valsadex.framework.android.control.NeoParentObject;
import com.valsadex.framework.android.data.NeoVirtualTable;
import com.valsadex.mgen.R;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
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
import org.w3c.dom.NodeList;

public class Cmglistview extends NeoListView implements MGListView,
		NeoParentObject, DragNDropListView.DragListener, DragNDropListView.DropListener {

	public final ID id = new ID();
	final Position position = new Position();

	/**
	 * Set through addSubObject. Data methods without a try block, such as getrowcount,
	 * removeallrows and removerow, throw when no data source is attached; the others log and
	 * return their failure value.
	 */
	Cdatasource dataSource;
	boolean checkable = false;
	/**
	 * Alignments are kept as strings and parsed on every gethorzalign or getvertalign call, so "1"
	 * yields 1.
	 */
	String vertalign = "1";
	String horzalign = "1";

	/**
	 * Set only by setanimatedvisible; when true, sethidden fades over iDuration instead of
	 * switching visibility at once.
	 */
	private boolean bVisibleEffect = false;
	private int iDuration = 0;

	/**
	 * When true, every newly built row view gets a CheckBox placed from the check_* fields, and
	 * check tracks the chosen row.
	 */
	private boolean radiocheck = false;
	public CheckBox cb;

	private int check_x = 0;
	private int check_y = 0;
	private int check_width = 0;
	private int check_height = 0;
	private String check_normalimage = "";
	private String check_highlightimage = "";

	private String ordering = "";
	/**
	 * Index of the row whose checkbox last changed, or -1 when none; returned by
	 * getradiocheckindex and compared against each row in getView.
	 */
	public int check = -1;
	/**
	 * True while the list is scrolling; getView then skips the bitmap path for image controls, and
	 * the switch back to idle redraws rows so images can fill in.
	 */
	boolean locked = false;
	/**
	 * Pairs drag with drop: drag sets it on the first callback, and drop only reorders while it is
	 * set.
	 */
	private boolean isDnd = false;

	String eventOnSwipe = null;
	String eventOnScrollend = null;
	String eventOnTopscrollrefresh = null;
	String eventOnLongTouch = null;

	protected DataListAdapter adapter;

	public int listCount = 0;

	/**
	 * Created with the view, so it runs on the Looper of the constructing thread. Image loaders
	 * post a Message whose obj is a map holding "url" and "bitmap"; only the first bitmap received
	 * for a url is cached, later ones for the same url are ignored.
	 */
	public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	@SuppressWarnings("unchecked")
			Map<String, Object> tMap = (Map<String, Object>)msg.obj;

            String key = (String)tMap.get("url");
            Bitmap value = (Bitmap)tMap.get("bitmap");

            if (!mBitmapList.containsKey(key)){
                mBitmapList.put(key, value);
            }
        }
    };

	/**
	 * Decoded images keyed by the trimmed cell value; getView uses a hit directly and otherwise
	 * asks the image control to load it through mHandler. Nothing here removes entries.
	 */
	public Map<String, Bitmap> mBitmapList = new HashMap<String, Bitmap>();

	/**
	 * Per-row overrides: the outer key is the row index as a decimal string, the inner key a
	 * control name matched against each row control's tag. While it holds any entry, getView never
	 * reuses recycled row views.
	 */
	private HashMap<String, HashMap<String, ControlAttribute>> mControlAttribute = new HashMap<String, HashMap<String,ControlAttribute>>();

	final static int START_LISTVIEW_CELL_ID = 8500;

	/**
	 * Row index to template index in lstCells, filled by addrow and setdata; a row with no entry
	 * uses template 0.
	 */
	final Map<Integer, Integer> mapCellIdx = new HashMap<Integer, Integer>();
	/**
	 * Row templates in the order their listviewcell nodes were parsed, so a template's position
	 * here is the cellindex script code passes to addrow and setdata.
	 */
	List<Clistviewcell> lstCells = new ArrayList<Clistviewcell>();

	/**
	 * The adapter is created and attached first so getCount and getView always have one to run
	 * through, even before a data source exists.
	 */
	public Cmglistview(final Context context) {
		super(context);
		adapter = new DataListAdapter(mContext);
		super.setAdapter(adapter);

		// The view id is copied from id.control_id only here; a later addProp_control_id changes
		// what getcontrolid returns but not the id already set on the view.
		setId(id.control_id);

		setFocusable(false);
		setSelected(false);
		setCacheColorHint(Color.TRANSPARENT);
		// Transparent cache hint and selector mean no row highlight is drawn until
		// setcellhighlight(true) swaps the selector.
		setSelector(R.color.transparent);

		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires whenever the last item is on screen, for example first visible 12 plus 8
				// visible equals a total of 20, so it can run on many consecutive onScroll
				// callbacks; an empty list never fires it.
				if (eventOnScrollend != null && totalItemCount > 0
						&& (firstVisibleItem + visibleItemCount) == totalItemCount) {
					((MGenBaseActivity)context).callJsFunction(eventOnScrollend);
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Idle clears locked and redraws the visible rows, letting image controls skipped
				// during scrolling load their bitmaps; every other state locks.
				if (scrollState == SCROLL_STATE_IDLE) {
					locked = false;
					adapter.notifyDataSetChanged();
				} else {
					locked = true;
				}
			}
		});

		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> paretsView, View v, int position,
					long id) {
				if (eventOnLongTouch != null) {
					((MGenBaseActivity)context).callJsFunction(eventOnLongTouch, position);
				}
				// Returning false leaves the long click unconsumed, so the list's default handling
				// still runs after the script call.
				return false;
			}
		});
	}

	/**
	 * Replaces the adapter with a fresh one, which makes the list rebuild every row; the radio
	 * checkbox listener relies on this so all rows redraw against the new check value.
	 */
	public void setAdapter() {
		adapter = new DataListAdapter(mContext);
		super.setAdapter(adapter);
	}

	@Override
	public int getobjectkind() {
		return 1;
	}

	@Override
	public int getcontrolkind() {
		return 26;
	}

	@Override
	public String getname() {
		return id.name;
	}

	@Override
	public int getheight() {
		return position.height;
	}

	@Override
	public int getwidth() {
		return position.width;
	}

	@Override
	public int gettop() {
		return position.y;
	}

	@Override
	public int getbottom() {
		return position.y + position.height;
	}

	@Override
	public int getleft() {
		return position.x;
	}

	@Override
	public int getright() {
		return position.x + position.width;
	}

	@Override
	public int[] getrect() {
		// Edges come from position: a control at x 10 with width 100 yields left 10 and right 110.
		int[] values = { getleft(), gettop(), getright(), getbottom() };
		return values;
	}

	@Override
	public boolean ispanelchild() {
		return position.panelChild;
	}

	@Override
	public boolean istabpanelchild() {
		return position.tabChild;
	}

	@Override
	public String getdescription() {
		return id.description;
	}

	@Override
	public boolean setx(int nX) {
		position.x = nX;
		setrect();
		return true;
	}

	@Override
	public boolean sety(int nY) {
		position.y = nY;
		setrect();
		return true;
	}

	@Override
	public boolean setrectex(int nX, int nY, int nWidth, int nHeight) {
		position.height = nHeight;
		position.width = nWidth;
		position.x = nX;
		position.y = nY;
		setrect();
		return true;
	}

	@Override
	public boolean setsize(int nWidth, int nHeight) {
		position.height = nHeight;
		position.width = nWidth;
		setrect();
		return true;
	}

	/**
	 * Pushes the four position fields to the layout through MGenUtil.getRLParams; each setter that
	 * changes position calls this afterwards so the change shows.
	 */
	public void setrect() {
		ContentValues cv = new ContentValues();
		cv.put("x", getleft());
		cv.put("y", gettop());
		cv.put("width", getwidth());
		cv.put("height", getheight());
		setLayoutParams(MGenUtil.getRLParams(mContext, cv));
	}

	@Override
	public void setvisible(boolean bVisible) {
		// Showing always starts a fade-in, even when already visible; hiding fades out only from
		// VISIBLE.
		if (bVisible) {
			startAnimation(AnimationHelper.fadeInAnimation(this));

		} else {
			if (getVisibility() == View.VISIBLE) {
				startAnimation(AnimationHelper.fadeOutAnimation(this));
			}
		}

	}

	@Override
	public void settableviewcellindex(int rownum, int tableviewcellindex) {

	}

	/**
	 * Row index and cell index are the same here, and settableviewcellindex stores nothing.
	 */
	@Override
	public int gettableviewcellindex(int rownum) {
		return rownum;
	}

	@Override
	public void reloaddata() {
		// Creates the adapter only if none exists; otherwise just tells the existing one that the
		// data changed.
		if (adapter == null) {

			adapter = new DataListAdapter(mContext);
			super.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void setenable(boolean bEnable) {
		setEnabled(bEnable);
	}

	@Override
	public void setscrollenable(boolean bEnable) {
	}

	@Override
	public Object getInterface() {
		return this;

	}

	public void addProp_name(String name) {
		id.name = name;
	}

	/**
	 * A parse failure is printed and leaves the previous value in place.
	 */
	public void addProp_x(String x) {
		try {
			position.x = MGenUtil.getAsInt(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_description(String description) {
		id.description = description;
	}

	public void addProp_y(String y) {
		try {
			position.y = MGenUtil.getAsInt(y);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addProp_width(String width) {
		try {
			position.width = MGenUtil.getAsInt(width);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_height(String height) {
		try {
			position.height = MGenUtil.getAsInt(height);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addProp_checkable(String checkable) {
		try {
			this.checkable = MGenUtil.getAsBool(checkable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_enable(String enable) {
		try {
			this.setEnabled(MGenUtil.getAsBool(enable));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "0" shows the list and any other value hides it with GONE; a null value throws inside the
	 * try and leaves visibility unchanged.
	 */
	public void addProp_hidden(String hidden) {
		try {
			if (hidden.equals("0")) {
				this.setVisibility(View.VISIBLE);
			} else {
				this.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "0" removes the divider; any other value gives a one-pixel divider.
	 */
	public void addProp_enableline(String line) {
		try {
			if (line.equals("0")) {
				this.setDividerHeight(0);
			} else {
				this.setDividerHeight(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	public void addProp_listviewcell(String listviewcell) {

	}

	@SuppressWarnings("unused")
	public void addProp_datasource(String datasource) {

	}

	/**
	 * Uses Boolean.parseBoolean, so only "true" in any letter case enables it; "1" leaves it off.
	 */
	public void addProp_radiocheck(String radiocheck) {
		this.radiocheck = Boolean.parseBoolean(radiocheck);

	}

	@SuppressWarnings("unused")
	public void addProp_backgroundcolor(String color) {

	}

	/**
	 * Unlike the position setters these have no try block, so a non-numeric value throws
	 * NumberFormatException to the caller.
	 */
	public void addProp_checkboxx(String checkboxx) {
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
	 * "0" removes the drag and drop listeners and turns ordering off, "1" installs this control as
	 * both listeners; any other value is stored but changes nothing.
	 */
	public void addProp_ordering(String ordering) {
		this.ordering = ordering;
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

	/**
	 * Each listviewcell node becomes a Clistviewcell template: every XML attribute name becomes a
	 * reflective call of addProp_<name>(String) on the cell, and an attribute with no matching
	 * method is printed and skipped. The node itself is kept so getView can build row controls
	 * from its children. Any other child node is passed to the activity to be created with this
	 * list as parent.
	 */
	public void parseChildNode(Node node) {
		if (node != null) {
			if (node.getNodeName().equals("listviewcell")) {
				Clistviewcell cell = new Clistviewcell(mContext);
				NamedNodeMap nnm = node.getAttributes();
				Method excuteMethod = null;
				for (int attrcnt = 0; attrcnt < nnm.getLength(); attrcnt++) {
					try {
						excuteMethod = cell.getClass().getMethod(
								"addProp_" + nnm.item(attrcnt).getNodeName(),
								new Class[] { String.class });
						excuteMethod.invoke(cell, new Object[] { nnm.item(
								attrcnt).getNodeValue() });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cell.controlNode = node;

				lstCells.add(cell);
			} else {
				((MGenBaseActivity) mContext).createControl(this, node);
			}
		}
	}

	/**
	 * Only a Cdatasource is kept; templates come in through parseChildNode, so a Clistviewcell
	 * passed here is ignored.
	 */
	@Override
	public void addSubObject(Object object) {
		if (object instanceof Cdatasource) {
			dataSource = (Cdatasource) object;
		} else if (object instanceof Clistviewcell) {
		}
	}

	/**
	 * Appends one record at the end and binds it to a template: with three records it inserts at
	 * 3, maps row 3 to cellindex and returns 3. The cellheight is stored on the template, so it
	 * applies to every row using it. Any failure, such as no data source or a bad cellindex, is
	 * logged and returns 0.
	 */
	@Override
	public int addrow(int cellindex, int cellheight) {
		int recordCount = 0;
		try {
			recordCount = dataSource.nvt.getRecordCount();

			dataSource.nvt.insertRecord(recordCount);

			lstCells.get(cellindex).iCellHeight = cellheight;
			mapCellIdx.put(recordCount, cellindex);
		} catch (Exception e) {
			Log.e("addrow", String.format("addrow(%d, %d)", cellindex,
					cellheight));
			e.printStackTrace();
			recordCount = 0;
		}
		return recordCount;
	}

	/**
	 * Does nothing and reports success.
	 */
	@Override
	public boolean insertrow(int cellindex, int cellheight, long rowindex) {
		return true;
	}

	/**
	 * When rowindex is at or past the record count, insertRecord(rowindex) runs first; the value
	 * is then written and the row bound to cellindex, with cellheight stored on that template for
	 * all of its rows. Returns false after logging if any step throws.
	 */
	@Override
	public boolean setdata(int cellindex, int cellheight, long rowindex,
			int columnindex, String data) {
		boolean bResult = true;
		try {
			if (dataSource.nvt.getRecordCount() <= rowindex) {
				dataSource.nvt.insertRecord((int) rowindex);
			}

			dataSource.nvt.setValue((int) rowindex, columnindex, data);

			lstCells.get(cellindex).iCellHeight = cellheight;
			mapCellIdx.put((int) rowindex, cellindex);
		} catch (Exception e) {
			Log.e("setdata",
					String.format("setdata(%d, %d, %d, %d, %s)", cellindex,
							cellheight, rowindex, columnindex, data));
			e.printStackTrace();
			bResult = false;
		}

		return bResult;
	}

	/**
	 * Writes by column name without touching the row's template binding or cell height, so a row
	 * created only through this call draws with template 0.
	 */
	@Override
	public boolean setdatabyname(int cellindex, int cellheight, long rowindex,
			String columnname, String data) {
		boolean bResult = true;
		try {
			if (dataSource.nvt.getRecordCount() <= rowindex) {
				dataSource.nvt.insertRecord((int) rowindex);
			}

			dataSource.nvt.setValue((int) rowindex, columnname, data);
		} catch (Exception e) {
			e.printStackTrace();
			bResult = false;
		}
		return bResult;
	}

	@Override
	public long getrowcount() {
		return dataSource.nvt.getRecordCount();
	}

	/**
	 * Returns null when the read throws, for example on a row out of range.
	 */
	@Override
	public String getdata(long rowindex, int columnindex) {
		String ret = null;
		try {
			ret = dataSource.nvt.getValue((int) rowindex, columnindex);
		} catch (Exception e) {
			Log.e("setdata",
					String.format("setdata(%d, %d)", rowindex, columnindex));
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public String getdatabyname(long rowindex, String columnname) {
		String ret = null;

		try {
			ret = dataSource.nvt.getValue((int) rowindex, columnname);
		} catch (Exception e) {
			Log.e("setdata",
					String.format("setdata(%d, %s)", rowindex, columnname));
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Also drops every per-row override, so recycled row views can be reused again afterwards;
	 * mapCellIdx is kept.
	 */
	@Override
	public boolean removeallrows() {
		dataSource.nvt.deleteAllRecords();
		mControlAttribute.clear();
		return true;
	}

	/**
	 * Only the record is removed; mapCellIdx and mControlAttribute stay keyed by the old row
	 * numbers.
	 */
	@Override
	public boolean removerow(long rowindex) {
		dataSource.nvt.deleteRecord((int) rowindex);
		return true;
	}

	@Override
	public void printdatasourceinfo() {
		dataSource.nvt.getInfo();
	}

	@Override
	public int gethorzalign() {
		return Integer.parseInt(horzalign);
	}

	@Override
	public int getvertalign() {
		return Integer.parseInt(vertalign);
	}

	/**
	 * With animation enabled by setanimatedvisible, showing fades in over iDuration and hiding
	 * fades out only from VISIBLE; otherwise visibility switches at once between VISIBLE and GONE.
	 */
	@Override
	public void sethidden(boolean sethidden) {

		if (bVisibleEffect == true) {
			if (sethidden == false) {
				this.startAnimation(AnimationHelper.fadeInAnimation(this,
						iDuration));
			} else {
				if (getVisibility() == View.VISIBLE) {
					this.startAnimation(AnimationHelper.fadeOutAnimation(this,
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
	 * Anything other than VISIBLE, including INVISIBLE, counts as hidden.
	 */
	@Override
	public boolean gethidden() {
		if (getVisibility() == View.VISIBLE) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean setwidth(int width) {
		position.width = width;
		setrect();
		return true;
	}

	@Override
	public boolean setheight(int height) {
		position.height = height;
		setrect();
		return true;
	}

	/**
	 * Stores the settings only; they take effect on the next sethidden call.
	 */
	@Override
	public void setanimatedvisible(boolean bVisible, int durationsecond) {
		bVisibleEffect = bVisible;
		iDuration = durationsecond;
	}

	/**
	 * Converts edges to size: left 10, top 20, right 110, bottom 70 gives width 100 and height 50.
	 */
	@Override
	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
		position.x = nLeft;
		position.y = nTop;
		position.width = nRight - nLeft;
		position.height = nBottom - nTop;
		setrect();
		return true;
	}

	@Override
	public boolean move(int x, int y) {
		position.x = x;
		position.y = y;
		setrect();
		return true;
	}

	/**
	 * Replaces any earlier item click listener. Taps are ignored while isGues is true, and
	 * eventSwipe clears it one second after forwarding a swipe; exceptions from the script call
	 * are printed.
	 */
	public void addProp_on_celltouch(final String event) {

		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				try {
					if (!isGues) {
						((MGenBaseActivity)mContext).callJsFunction(event, position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public void addProp_control_id(String controlId) {
		try {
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
	}

	/**
	 * Only stored; the constructor's scroll listener checks it on each scroll.
	 */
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
		return check;
	}

	@Override
	public int getcontrolid() {
		return id.control_id;
	}

	@Override
	public void searchdata(String searchstr, int columnindex) {

	}

	/**
	 * true installs the listview_selector drawable, false a transparent selector.
	 */
	@Override
	public void setcellhighlight(boolean usehighlight) {
		if (usehighlight) {
			this.setSelector(R.drawable.listview_selector);
		} else {
			this.setSelector(android.R.color.transparent);
		}
	}

	/**
	 * Reads dataSource, lstCells, mapCellIdx, mControlAttribute and mBitmapList of the enclosing
	 * list, so changes made through the script methods show on the next redraw.
	 */
	protected class DataListAdapter extends BaseAdapter {
		private Context mContext;
		LayoutInflater mInflater;

		public DataListAdapter(Context context) {
			mContext = context;

			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Zero until a data source is attached, so the list draws no rows before then.
		 */
		public int getCount() {
			int cnt = 0;
			if (dataSource != null) {
				cnt = dataSource.nvt.getRecordCount();
			}
			return cnt;
		}

		/**
		 * Null for positions past the end; otherwise returns the table's record object itself.
		 */
		public Object getItem(int position) {
			if (dataSource.nvt.dataList.size() > position) {
				return dataSource.nvt.dataList.get(position);
			} else {
				return null;
			}
		}

		/**
		 * Row position doubles as the item id.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Rows never bound by addrow or setdata fall back to template 0.
			Integer tableCellIdx = mapCellIdx.get(position);

			tableCellIdx = (tableCellIdx == null) ? 0 : tableCellIdx;

			View returnview = null;

			// A recycled view is reused only if no per-row overrides exist and its tag, set below
			// to the template index as a String, matches this row's template. Otherwise a new row
			// view is built, so two templates never share a layout.
			if (convertView != null) {
				// The tag is always a String here because every view this adapter returns is
				// tagged with its template index below.
				String tag = (String) convertView.getTag();
				if (tag.equals(tableCellIdx + "") && mControlAttribute.isEmpty()) {
					ViewGroup vg = (ViewGroup) convertView;
					int count = vg.getChildCount();

					for (int i = 0; i < count; i++) {
						View v = vg.getChildAt(i);
						// On reuse, image controls whose column has a value are reinitialised
						// before the common binding below gives them the new row's data.
						if (v instanceof CListmgimageview) {
							final CListmgimageview cmv = (CListmgimageview) v;
							if (dataSource.nvt.getValue(position, cmv.getDataColumn()) != null) {
								cmv.doInitialization();
							}
						}
					}
					returnview = convertView;
				}
			}

			if (returnview == null) {
				// Fresh row: an empty spacer View 50 wide takes the template's cell height, which
				// sets the row height before any control is added.
				MGLayout rl = new MGLayout(mContext);

				View v = new View(mContext);
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						50, lstCells.get(tableCellIdx).iCellHeight);
				v.setLayoutParams(rlp);
				rl.addView(v);

				// cb always holds the checkbox of the most recently built row. Its listener
				// records this row in check and rebuilds the adapter, so every new row view checks
				// its box only when its position equals check.
				if (radiocheck) {
					cb = new CheckBox(mContext);
					cb.setTag(new Integer(position));

					if (position == check) {
						cb.setChecked(true);
					}

					ContentValues cv = new ContentValues();
					cv.put("x", check_x);
					cv.put("y", check_y);
					cv.put("width", check_width);
					cv.put("height", check_height);

					cb.setLayoutParams(MGenUtil.getRLParams(mContext, cv));
					cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							check = position;
							setAdapter();
						}
					});
					rl.addView(cb);
				}

				returnview = rl;

				// The template's iBackcolor is applied only when the template node has XML
				// attributes.
				Node cellnode = lstCells.get(tableCellIdx).controlNode;;
				if (cellnode.hasAttributes()) {
					ContentValues sectionAttr = new ContentValues();
					NamedNodeMap nnm = cellnode.getAttributes();
					for (int attrcnt = 0; attrcnt < nnm.getLength(); attrcnt++) {
						sectionAttr.put(nnm.item(attrcnt).getNodeName(), nnm
								.item(attrcnt).getNodeValue());
					}
					returnview.setBackgroundColor(lstCells.get(tableCellIdx).iBackcolor);
				}

				// Each child node of the template becomes a control inside the row through the
				// activity, given this row's position.
				if (cellnode.hasChildNodes()) {
					NodeList sectionControls = cellnode.getChildNodes();
					for (int k = 0; k < sectionControls.getLength(); k++) {
						((MGenBaseActivity) mContext).createListControl(
								(ViewGroup) returnview,
								sectionControls.item(k), position);
					}
				}
			}

			// Binding runs for both recycled and fresh views: each list control learns its row and
			// owning list, is hidden when its own "hidden" property is "1", and receives the
			// trimmed value of its data column, or null when the read fails.
			ViewGroup vg = (ViewGroup) returnview;
			int count = vg.getChildCount();

			for (int i = 0; i < count; i++) {
				View v = vg.getChildAt(i);
				if (v instanceof ListControlInterface) {
					ListControlInterface lcif = (ListControlInterface) v;

					lcif.setRowIndex(position);
					lcif.setListViewControl(Cmglistview.this);
					Map<String, Object> map = lcif.getPropertys();
					if (map.containsKey("hidden") && ((String) map.get("hidden")).equals("1")) {
						lcif.sethidden(true);
					}

					String value = null;
					// row data
					try {
						value = dataSource.nvt.getValue(position, lcif.getDataColumn());
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (value != null) {
						value = value.trim();
					}

					// While locked, image controls fall through to setData instead of the bitmap
					// path. Otherwise a cached bitmap becomes the background, and a miss starts a
					// load that reports back through mHandler into mBitmapList, so the image shows
					// on a later redraw.
					if (lcif instanceof CListmgimageview && !locked) {

						CListmgimageview cmv = (CListmgimageview) v;

						if (mBitmapList.containsKey(value)) {
							Drawable d = new BitmapDrawable(mBitmapList.get(value));
							cmv.setBackgroundDrawable(d);
						} else {
							cmv.setDataImg(mHandler, value);
						}
					} else {
						lcif.setData(value);
					}
					// Per-row overrides are applied last, matched by row position and the
					// control's tag, so they win over the template and the data.
					changeControlAttribute(v, Integer.toString(position),
							(String) v.getTag());
				}
			}

			// Tagging with the template index lets the recycling check above reuse this view only
			// for rows of the same template.
			returnview.setTag(tableCellIdx + "");

			// Records the last touched row in gPosition; returning false leaves the touch to the
			// list for clicks and scrolling.
			returnview.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					gPosition = position;

					return false;
				}
			});

			notifyDataSetChanged();

			return returnview;
		}
	}

	/**
	 * Every control* override setter follows this pattern: find or create the map for the row key,
	 * then find or create the control's ControlAttribute and set one field, leaving the other
	 * fields as they were. The override shows the next time that row is drawn, for example after
	 * reloaddata.
	 */
	public void controlhidden(int rowindex, String controlname, boolean bhidden) {
		String idx = Integer.toString(rowindex);

		if (mControlAttribute.containsKey(idx)) {
			HashMap<String, ControlAttribute> map = mControlAttribute.get(idx);

			if (map.containsKey(controlname)) {
				ControlAttribute cAttribute = map.get(controlname);
				cAttribute.setHiddenAttr(bhidden);
			} else {
				ControlAttribute cAttribute = new ControlAttribute();
				cAttribute.setHiddenAttr(bhidden);
				map.put(controlname, cAttribute);
			}
		} else {
			HashMap<String, ControlAttribute> map = new HashMap<String, ControlAttribute>();
			ControlAttribute cAttribute = new ControlAttribute();
			cAttribute.setHiddenAttr(bhidden);
			map.put(controlname, cAttribute);
			mControlAttribute.put(idx, map);
		}
	}

	/**
	 * A y of 0 is stored but treated as unset when applied.
	 */
	public void controlsety(int rowindex, String controlname, int pointy) {
		String idx = Integer.toString(rowindex);

		if (mControlAttribute.containsKey(idx)) {
			HashMap<String, ControlAttribute> map = mControlAttribute.get(idx);

			if (map.containsKey(controlname)) {
				ControlAttribute cAttribute = map.get(controlname);
				cAttribute.setyAttr(pointy);
			} else {
				ControlAttribute cAttribute = new ControlAttribute();
				cAttribute.setyAttr(pointy);
				map.put(controlname, cAttribute);
			}
		} else {
			HashMap<String, ControlAttribute> map = new HashMap<String, ControlAttribute>();
			ControlAttribute cAttribute = new ControlAttribute();
			cAttribute.setyAttr(pointy);
			map.put(controlname, cAttribute);
			mControlAttribute.put(idx, map);
		}
	}

	public void controlsetheight(int rowindex, String controlname, int height) {
		String idx = Integer.toString(rowindex);

		if (mControlAttribute.containsKey(idx)) {
			HashMap<String, ControlAttribute> map = mControlAttribute.get(idx);

			if (map.containsKey(controlname)) {
				ControlAttribute cAttribute = map.get(controlname);
				cAttribute.setHeightAttr(height);
			} else {
				ControlAttribute cAttribute = new ControlAttribute();
				cAttribute.setHeightAttr(height);
				map.put(controlname, cAttribute);
			}
		} else {
			HashMap<String, ControlAttribute> map = new HashMap<String, ControlAttribute>();
			ControlAttribute cAttribute = new ControlAttribute();
			cAttribute.setHeightAttr(height);
			map.put(controlname, cAttribute);
			mControlAttribute.put(idx, map);
		}
	}

	public void controlsetbackgroundimage(int rowindex, String controlname,
			String imagepath) {
		String idx = Integer.toString(rowindex);

		if (mControlAttribute.containsKey(idx)) {
			HashMap<String, ControlAttribute> map = mControlAttribute.get(idx);

			if (map.containsKey(controlname)) {
				ControlAttribute cAttribute = map.get(controlname);
				cAttribute.setBackgroundAttr(imagepath);
			} else {
				ControlAttribute cAttribute = new ControlAttribute();
				cAttribute.setBackgroundAttr(imagepath);
				map.put(controlname, cAttribute);
			}
		} else {
			HashMap<String, ControlAttribute> map = new HashMap<String, ControlAttribute>();
			ControlAttribute cAttribute = new ControlAttribute();
			cAttribute.setBackgroundAttr(imagepath);
			map.put(controlname, cAttribute);
			mControlAttribute.put(idx, map);
		}
	}

	public void controlsetforegroundcolor(int rowindex, String controlname,
			String colorstring) {
		String idx = Integer.toString(rowindex);

		if (mControlAttribute.containsKey(idx)) {
			HashMap<String, ControlAttribute> map = mControlAttribute.get(idx);

			if (map.containsKey(controlname)) {
				ControlAttribute cAttribute = map.get(controlname);
				cAttribute.setForegroundAttr(colorstring);
			} else {
				ControlAttribute cAttribute = new ControlAttribute();
				cAttribute.setForegroundAttr(colorstring);
				map.put(controlname, cAttribute);
			}
		} else {
			HashMap<String, ControlAttribute> map = new HashMap<String, ControlAttribute>();
			ControlAttribute cAttribute = new ControlAttribute();
			cAttribute.setForegroundAttr(colorstring);
			map.put(controlname, cAttribute);
			mControlAttribute.put(idx, map);
		}
	}

	public void controlsetfontbold(int rowindex, String controlname,
			int boldtype) {
		String idx = Integer.toString(rowindex);

		if (mControlAttribute.containsKey(idx)) {
			HashMap<String, ControlAttribute> map = mControlAttribute.get(idx);

			if (map.containsKey(controlname)) {
				ControlAttribute cAttribute = map.get(controlname);
				cAttribute.setFontbold(boldtype);
			} else {
				ControlAttribute cAttribute = new ControlAttribute();
				cAttribute.setFontbold(boldtype);
				map.put(controlname, cAttribute);
			}
		} else {
			HashMap<String, ControlAttribute> map = new HashMap<String, ControlAttribute>();
			ControlAttribute cAttribute = new ControlAttribute();
			cAttribute.setFontbold(boldtype);
			map.put(controlname, cAttribute);
			mControlAttribute.put(idx, map);
		}
	}

	/**
	 * Looks up the row's overrides, then the control's; a row or control without an entry leaves
	 * the view untouched.
	 */
	public void changeControlAttribute(View v, String index_key,
			String controlname_key) {
		if (mControlAttribute.containsKey(index_key)) {
			changeControlAttribute(v, mControlAttribute.get(index_key),
					controlname_key);
		}
	}

	public void changeControlAttribute(View v,
			HashMap<String, ControlAttribute> map, String controlname_key) {
		if (map.containsKey(controlname_key)) {
			changeControlAttribute(v, map.get(controlname_key));
		}
	}

	/**
	 * Hidden is applied both ways every time. The other fields are applied only when set, so a
	 * blank background or colour, or a y, height or bold value of 0, is never pushed to the
	 * control.
	 */
	public void changeControlAttribute(View v, ControlAttribute c) {

		if (v instanceof ListControlInterface) {
			ListControlInterface lcif = (ListControlInterface) v;

			if (c.isHiddenAttr()) {
				lcif.controlhidden(true);
			} else {
				lcif.controlhidden(false);
			}

			if (c.getBackgroundAttr() != null && !(c.getBackgroundAttr().trim().equals(""))) {
				lcif.controlsetbackground(c.getBackgroundAttr());
			}

			if (c.getyAttr() != 0) {
				lcif.controlsety(c.getyAttr());
			}

			if (c.getHeightAttr() != 0) {
				lcif.controlsetheight(c.getHeightAttr());
			}

			if (c.getForegroundAttr() != null && !(c.getForegroundAttr().trim().equals(""))) {
				lcif.controlsetforegroundcolor(c.getForegroundAttr());
			}

			if (c.getFontbold() != 0) {
				lcif.controlsetfontbold(c.getFontbold());
			}

		}
	}

	/**
	 * Override record for one control in one row; default values mean not set, except hidden,
	 * whose false is applied as shown.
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
	 * true turns fading off so scrollbars stay visible; false lets them fade.
	 */
	@Override
	public void setscrollbarshow(boolean show) {
		setScrollbarFadingEnabled(!show);

	}

	/**
	 * Only the first callback of a drag sets isDnd and logs; later ones are ignored until a drop
	 * with different positions clears it.
	 */
	@Override
	public void drag(int from, int to) {
		if (!isDnd) {
			isDnd = true;
			Log.i("Drag and Drop : drag", "from : " + from + ", to : " + to);
		}
	}

	/**
	 * Moves the record within the table's list: with rows A B C D E, from 1 to 3 removes B and
	 * inserts it at 3, giving A C D B E. Templates in mapCellIdx stay with positions, not records.
	 * When from equals to, nothing moves and isDnd stays set.
	 */
	@Override
	public void drop(int from, int to) {
		if (isDnd) {
			Log.i("Drag and Drop : drop", "from : " + from + ", to : " + to);
			if (from != to) {
				NeoVirtualTable.Record item = dataSource.nvt.dataList.get(from);
				dataSource.nvt.dataList.remove(from);
				dataSource.nvt.dataList.add(to, item);

				isDnd = false;
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Forwards row and direction to eventOnSwipe, then clears isGues one second later on the
	 * current thread's Looper, after which cell touches reach the script again.
	 */
	@Override
	public void eventSwipe(int rowindex, int direction) {
		((MGenBaseActivity)mContext).callJsFunction(eventOnSwipe, rowindex, direction);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isGues = false;
			}
		}, 1000);


	}

}
