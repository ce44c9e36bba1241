/*
 * Lays out pages of controls in a swipeable pager. Each "page" child node is stored unbuilt in
 * pageList, and any other child node is built at once as a control of this view through the
 * activity. pagerAdapter reports pagecount pages; when the pager asks for one, it builds that
 * page's controls from the stored node into a new RelativeLayout, and positions past the stored
 * pages stay empty. A new adapter is created each time a child node is parsed or the page count is
 * set. Selecting a page calls the on_pagechange script function with its index.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsadex.framework.android.control.NeoBaseViewPager;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGPageView;
import com.valsadex.mgen.util.MGenUtil;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Cmgpageview extends RelativeLayout implements MGPageView {

	/**
	 * Number of pages the pager reports, separate from how many page nodes are stored: pagecount 3
	 * with one page node shows one built page and two empty ones.
	 */
	int pagecount = 0;
	String enable;
	String hidden;
	ID id = new ID();
	Position position = new Position();

	/**
	 * Script function called on page change; null or empty means none is called.
	 */
	String eventOnPageChange = null;

	public Context context;
	MGenBaseActivity activity;
	pagerAdapter adapter;
	public ArrayList<Cpage> pageList;
	NeoBaseViewPager pager;

	@SuppressWarnings("deprecation")
	public Cmgpageview(Context context) {
		super(context);
		this.context = context;
		// The context must be an MGenBaseActivity, or this cast throws ClassCastException.
		this.activity = ((MGenBaseActivity) context);
		pageList = new ArrayList<Cpage>();
		pager = new NeoBaseViewPager(context);
		pager.setOnPageChangeListener(new NeoBaseViewPager.OnPageChangeListner() {

			@Override
			public void onPageSelected(int position) {
				if (eventOnPageChange != null && !eventOnPageChange.equals(""))
					activity.callJsFunction(eventOnPageChange, position);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

		});
	}

	/**
	 * Replaces the adapter on every call, so the pager rebuilds its pages from pageList. The
	 * getParent check adds the pager only once, since addView rejects a view that already has a
	 * parent.
	 */
	public void setAdapter() {
		adapter = new pagerAdapter(context, pageList, pagecount);
		pager.setAdapter(adapter);
		if (pager.getParent() == null) {
			addView(pager);
		}
	}

	/**
	 * A page node is kept to be built later, while any other node is built now with this view as
	 * its parent. A null node is ignored.
	 */
	public void parseChildNode(Node childNodes) {
		if (childNodes != null) {
			if (childNodes.getNodeName().equals("page")) {
				Cpage page = new Cpage(context);
				page.controlNode = childNodes;

				pageList.add(page);
			} else {
				activity.createControl(this, childNodes);
			}
			setAdapter();
			Log.d("shy", "pageList.size ====== " + pageList.size());
		}

	}

	public void addProp_control_id(String idStr) {
		// Calls parseInt without a catch, so a non-numeric id throws NumberFormatException.
		this.id.control_id = Integer.parseInt(idStr);
	}

	public void addProp_name(String name) {
		id.name = name;
	}

	public void addProp_x(String sx) {
		position.setX(sx);
	}

	public void addProp_y(String sy) {
		position.setY(sy);
	}

	public void addProp_width(String sWidth) {
		position.setWidth(sWidth);
	}

	public void addProp_height(String sHeight) {
		position.setHeight(sHeight);
	}

	public void addProp_backgroundcolor(String backgroundcolor) {

	}

	public void addProp_backgroundimage(String backgroundimage) {

	}

	public void addProp_enable(String enable) {
		this.enable = enable;
	}

	public void addProp_hidden(String hidden) {
		this.hidden = hidden;
		try {
			// A true value hides with GONE. If getAsBool throws, the trace is printed and the
			// visibility stays as it was.
			setVisibility(MGenUtil.getAsBool(hidden) ? View.GONE : View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addProp_pagecount(String pagecount) {
		this.pagecount = Integer.parseInt(pagecount);
		// Page nodes and the count can arrive in either order, since each setAdapter call reads
		// both the current pageList and pagecount.
		setAdapter();
	}

	public void addProp_on_pagechange(String event) {
		this.eventOnPageChange = event;
	}

	public class pagerAdapter extends PagerAdapter {
		private int count = 0;
		private Context mContext;
		private ArrayList<Cpage> list;

		public pagerAdapter(Context context, ArrayList<Cpage> listt, int count) {
			mContext = context;
			list = listt;
			this.count = count;
		}

		public void setPageCount(int count) {
			this.count = count;
		}

		public void setPageList(ArrayList<Cpage> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View layout = new RelativeLayout(context);

			// Positions past the stored pages get an empty layout. It is a RelativeLayout because
			// the page's controls set RelativeLayout params on themselves.
			int size = pageList.size();
			Log.d("shy", "size ====== " + size + " =========== position : "
					+ position);
			if (size > position) {

				Node pagenode = pageList.get(position).controlNode;

				if (pagenode.hasAttributes()) {

					ContentValues sectionAttr = new ContentValues();
					NamedNodeMap nnm = pagenode.getAttributes();
					for (int i = 0; i < nnm.getLength(); i++) {

						Log.d("shy",
								"nnm.item(i).getNodeName() ==== "
										+ nnm.item(i).getNodeName());

						sectionAttr
								.put(nnm.item(i).getNodeName(), nnm.item(i)
										.getNodeValue());
					}
				}

				// Every child node, whatever its type, is passed to createControl with the page
				// layout as its parent.
				if (pagenode.hasChildNodes()) {

					NodeList sectionControls = pagenode.getChildNodes();

					for (int k = 0; k < sectionControls.getLength(); k++) {

						activity.createControl(layout,
								sectionControls.item(k));
					}
				}

			}

			((ViewPager) container).addView(layout);

			return layout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page's object is its own view, because instantiateItem returns the layout it
			// added.
			return view == (View) object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	@Override
	public Object getInterface() {

		return this;
	}

	@Override
	public int getcontrolid() {

		return id.control_id;
	}

	@Override
	public int getobjectkind() {

		return 1;
	}

	@Override
	public int getcontrolkind() {

		return 32;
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

		position.setPosition(nX, nY, nWidth, nHeight);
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
	 * Unlike the list control's setrect, this changes only the layout params; the pager and its
	 * adapter are left as they are.
	 */
	public void setrect() {
		ContentValues cv = new ContentValues();
		cv.put("x", getleft());
		cv.put("y", gettop());
		cv.put("width", getwidth());
		cv.put("height", getheight());

		setLayoutParams(MGenUtil.getRLParams(context, cv));
	}

	@Override
	public boolean move(int x, int y) {

		position.x = x;
		position.y = y;
		setrect();

		return true;
	}

	@Override
	public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {

		position.x = nLeft;
		position.y = nTop;
		// Width and height come from differences: left 0 and right 320 give width 320.
		position.width = nRight - nLeft;
		position.height = nBottom - nTop;
		setrect();

		return true;
	}

}
