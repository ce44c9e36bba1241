/*
 * Shows rows of horizontal thumbnail strips in a vertical list. mMultiList holds each row's title
 * and cell list, and the row and item methods edit that list in place. The outer ListAdapter
 * builds one ThumbnailListView per row, each backed by a ThumbnailAdapter over that row's own cell
 * list. Edits appear once reloaddata creates or notifies the outer adapter. Position and ID hold
 * the geometry and naming behind the getters, and each int-taking geometry setter ends in setrect,
 * which rebuilds the layout params and resets the adapter. A touch on a strip picks the row that
 * drag callbacks move cells within, and a cell click calls the on_celltouch script function.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.ImageDownloader;
import com.valsadex.framework.android.control.NeoListView;
import com.valsadex.framework.android.control.NeoParentObject;
import com.valsadex.framework.android.control.ThumbnailListView;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGMultiListView;
import com.valsadex.mgen.util.MGenUtil;

import java.util.ArrayList;
import java.util.List;

public class Cmgmultilist extends NeoListView implements MGMultiListView, NeoParentObject {

    /**
     * Row model read directly by ListAdapter.getCount and getItem. None of the row or item methods
     * notify the adapter; reloaddata does.
     */
    public ArrayList<multiListRow> mMultiList = null;
    public ArrayList<ArrayList<thumbnailCell>> thumb;
    /**
     * Replaced with a new instance on every ThumbnailAdapter.getView call.
     */
    public ImageDownloader mImageDownloader;
    /**
     * Name of the script function called on a cell click. While it is null, clicks raise nothing.
     */
    private String eventOnCellTouch = null;
    /**
     * Kept as strings, defaulting to "1". gethorzalign and getvertalign parse them with
     * Integer.parseInt on every call.
     */
    private String vertalign = "1";
    private String horzalign = "1";
    /**
     * Set together by setanimatedvisible. When true, sethidden fades the view, passing iDuration
     * to AnimationHelper, instead of switching visibility.
     */
    private boolean bVisibleEffect = false;
    private int iDuration = 0;
    /**
     * Cell geometry from attributes. Each image gets cellheight minus celltitleheight and each
     * caption gets celltitleheight, so cellheight 120 with celltitleheight 20 leaves 100 for the
     * image.
     */
    private int cellheight = 0;
    private int celltitleheight = 0;
    private int itemwidth = 0;
    /**
     * The constructor passes id.control_id to setId before any addProp_ call runs.
     * addProp_control_id later updates only this field and what getcontrolid returns.
     */
    public ID id = new ID();
    Position position = new Position();
    /**
     * Null until the first reloaddata. setrect passes it to setAdapter either way.
     */
    public ListAdapter adapter;
    List<Clistviewcell> lstCells;
    Cdatasource dataSource;

    /**
     * Starts with no rows, and with a transparent selector and cache hint so the list draws no
     * highlight behind the strips.
     */
    public Cmgmultilist(Context context) {
        super(context);

        setId(id.control_id);
        setFocusable(false);
        setSelected(false);
        setCacheColorHint(Color.TRANSPARENT);
        setSelector(android.R.color.transparent);
        mMultiList = new ArrayList<multiListRow>();
    }

    /**
     * Raises on_celltouch with the row and the touched cell of that row. Throws
     * ClassCastException if the context is not an MGenBaseActivity.
     */
    public void callJs(int i, int cell) {
        ((MGenBaseActivity) mContext).callJsFunction(eventOnCellTouch, i, cell);
    }

    @Override
    public int getcontrolkind() {
        return 1;
    }

    @Override
    public int getobjectkind() {
        return 31;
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
        // The order is left, top, right, bottom, with right and bottom derived: x 10 and width 200
        // give right 210.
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
    public boolean move(int x, int y) {
        position.x = x;
        position.y = y;
        setrect();
        return true;
    }

    @Override
    public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
        // Width and height are stored as differences: left 10 and right 110 give width 100.
        position.x = nLeft;
        position.y = nTop;
        position.width = nRight - nLeft;
        position.height = nBottom - nTop;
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
     * Rebuilds the layout params from position through MGenUtil.getRLParams. Because every
     * geometry change ends here, each move or resize also resets the list's adapter.
     */
    public void setrect() {
        ContentValues cv = new ContentValues();
        cv.put("x", getleft());
        cv.put("y", gettop());
        cv.put("width", getwidth());
        cv.put("height", getheight());

        setLayoutParams(MGenUtil.getRLParams(mContext, cv));
        // Setting the adapter again makes the list drop and rebuild its row views. While adapter
        // is still null, this sets a null adapter.
        setAdapter(adapter);
    }

    @Override
    public Object getInterface() {
        return this;
    }

    @Override
    public void addSubObject(Object subObject) {

        // Only a Cdatasource is kept. A Clistviewcell or any other object is ignored.
        if (subObject instanceof Cdatasource) {
            dataSource = (Cdatasource) subObject;
        } else if (subObject instanceof Clistviewcell) {
        }

    }

    @Override
    public int gethorzalign() {
        return Integer.parseInt(this.horzalign);
    }

    @Override
    public int getvertalign() {
        return Integer.parseInt(this.vertalign);
    }

    /**
     * With the effect on, showing always fades in, and hiding fades out only a view that is
     * VISIBLE; this branch itself never calls setVisibility. With the effect off, hiding uses
     * GONE, so the list gives up its layout space.
     */
    @Override
    public void sethidden(boolean hidden) {
        if (bVisibleEffect) {
            if (hidden == false) {
                this.startAnimation(AnimationHelper.fadeInAnimation(this, iDuration));
            } else {
                if (this.getVisibility() == View.VISIBLE) {
                    this.startAnimation(AnimationHelper.fadeOutAnimation(this, iDuration));
                }
            }
        } else {
            if (hidden == true) {
                this.setVisibility(View.GONE);
            } else {
                this.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean gethidden() {
        // INVISIBLE counts as hidden, as well as GONE.
        return !(getVisibility() == View.VISIBLE);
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

    @Override
    public void setanimatedvisible(boolean visiblefx, int durationsecond) {
        // Only stores the values; they take effect at the next sethidden call.
        bVisibleEffect = visiblefx;
        iDuration = durationsecond;

    }

    public void reloaddata() {

        // The first call creates the adapter and attaches it, so any rows added earlier appear
        // then. Later calls notify it so the list re-reads mMultiList.
        if (adapter == null) {
            adapter = new ListAdapter(mContext);
            super.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public int addrow(String rowtitle) {
        // Appends at the end and returns 0 whatever the new row's index is; getrowcount minus one
        // gives that index.
        multiListRow mr = new multiListRow(new ArrayList<thumbnailCell>(), rowtitle);
        mMultiList.add(mr);
        return 0;
    }

    /**
     * Appends an empty cell to the row and returns its index.
     */
    public int additem(long rowindex) {
        // The index is cast to int, and an index with no row throws IndexOutOfBoundsException.
        ArrayList<thumbnailCell> al = mMultiList.get((int) rowindex).getAl();
        al.add(new thumbnailCell());
        return al.size() - 1;
    }

    public boolean insertrow(long rowindex, String rowtitle) {
        // Inserts before rowindex and shifts later rows down; rowindex equal to getrowcount
        // appends. Returns false in every case.
        multiListRow mr = new multiListRow(new ArrayList<thumbnailCell>(), rowtitle);
        mMultiList.add((int) rowindex, mr);
        return false;
    }

    /**
     * Replaces the cell at itemindex, such as one that additem or insertitem made; an index with no
     * cell throws before the row is touched. The row is taken out and put back at the same index,
     * so the row order is unchanged.
     */
    public boolean setitem(long rowindex, long itemindex, String imageurl, String celltitle) {
        multiListRow mr = mMultiList.get((int) rowindex);
        thumbnailCell tc = new thumbnailCell(imageurl, celltitle);

        ArrayList<thumbnailCell> al = mr.getAl();
        al.set((int) itemindex, tc);
        mMultiList.remove((int) rowindex);

        // The new row shares the same al list object, so the set above is already seen by any
        // ThumbnailAdapter holding that list.
        multiListRow mr1 = new multiListRow(al, mr.getTitle());
        mMultiList.add((int) rowindex, mr1);
        return false;
    }

    /**
     * Inserts an empty cell before itemindex, so itemindex equal to the row's size appends. Like
     * setitem, it puts a new row object back at the same index, and returns 0 rather than the new
     * index.
     */
    public int insertitem(long rowindex, long itemindex) {
        multiListRow mr = mMultiList.get((int) rowindex);
        mMultiList.remove((int) rowindex);
        thumbnailCell tc = new thumbnailCell("", "");

        ArrayList<thumbnailCell> al = mr.getAl();
        al.add((int) itemindex, tc);

        multiListRow mr1 = new multiListRow(al, mr.getTitle());
        mMultiList.add((int) rowindex, mr1);
        return 0;
    }

    /**
     * Later cells shift left: removing index 1 from [a, b, c] leaves [a, c]. The replacement row
     * keeps the same cell list object.
     */
    public boolean removeitem(long rowindex, long itemindex) {
        multiListRow mr = mMultiList.get((int) rowindex);
        mMultiList.remove((int) rowindex);

        ArrayList<thumbnailCell> al = mr.getAl();
        al.remove((int) itemindex);

        multiListRow mr1 = new multiListRow(al, mr.getTitle());
        mMultiList.add((int) rowindex, mr1);
        return false;
    }

    /**
     * Gives the row a new empty list rather than clearing the old one. A strip shows the change
     * once ListAdapter.getView builds it again, for example after reloaddata.
     */
    public boolean removeallitems(long rowindex) {
        multiListRow mr = mMultiList.get((int) rowindex);
        ArrayList<thumbnailCell> newal = new ArrayList<thumbnailCell>();
        mr.setAl(newal);
        return false;
    }

    public void setrowtitle(long rowindex, String rowtitle) {
        multiListRow mr = mMultiList.get((int) rowindex);
        mr.setTitle(rowtitle);
    }

    public String getrowtitle(long rowindex) {
        multiListRow mr = mMultiList.get((int) rowindex);
        return mr.getTitle();
    }

    public long getrowcount() {
        return mMultiList.size();
    }

    public boolean removeallrows() {
        // The adapter is not notified here; the list shows the change after reloaddata.
        mMultiList.clear();

        return false;
    }

    public boolean removerow(long rowindex) {
        mMultiList.remove((int) rowindex);
        return false;
    }

    public void setscrolllock(boolean lock) {
        // Locking disables the list and hides its scrollbar. Unlocking enables both again and
        // drops the scroll listener by setting it to null.
        if (lock == true) {
            setEnabled(false);
            setVerticalScrollBarEnabled(false);
            // keep the list pinned to the first row while locked
            setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    setSelection(0);
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        } else {
            setEnabled(true);
            setVerticalScrollBarEnabled(true);
            setOnScrollListener(null);
        }
    }

    public void addProp_name(String name) {
        id.name = name;
    }

    /**
     * If getAsInt throws, the trace is printed and position.x keeps its old value. Like the other
     * addProp_ position setters, this only stores the value, and layout params change at the next
     * setrect.
     */
    public void addProp_x(String attrValue) {
        try {
            position.x = MGenUtil.getAsInt(attrValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addProp_description(String descript) {
        id.description = descript;
    }

    public void addProp_y(String attrValue) {
        try {
            position.y = MGenUtil.getAsInt(attrValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addProp_width(String attrValue) {
        try {
            position.width = MGenUtil.getAsInt(attrValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addProp_height(String attrValue) {
        try {
            position.height = MGenUtil.getAsInt(attrValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the position setters, these three call Integer.parseInt without a catch, so a
     * non-numeric attribute throws NumberFormatException to the caller.
     */
    public void addProp_cellheight(String attrValue) {
        cellheight = Integer.parseInt(attrValue);
    }

    public void addProp_celltitleheight(String attrValue) {
        celltitleheight = Integer.parseInt(attrValue);
    }

    public void addProp_itemwidth(String attrValue) {
        itemwidth = Integer.parseInt(attrValue);
    }

    public void addProp_listviewcell(String attrValue) {

    }

    public void addProp_datasource(String attrValue) {

    }

    public void addProp_on_celltouch(String attrValue) {
        eventOnCellTouch = attrValue;
    }

    public void addProp_control_id(String attrValue) {
        try {
            id.control_id = MGenUtil.getAsInt(attrValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getcontrolid() {
        return id.control_id;
    }

    @Override
    public void eventSwipe(int index, int type) {

    }

    /**
     * Adapts one row's cell list to a strip. It holds that list by reference, so cells added to it
     * show after notifyDataSetChanged on this adapter.
     */
    public class ThumbnailAdapter extends BaseAdapter {

        private ArrayList<thumbnailCell> items;

        private Context context;

        public ThumbnailAdapter(Context context, ArrayList<thumbnailCell> items) {

            this.context = context;

            this.items = items;

        }

        public int getCount() {

            return this.items.size();

        }

        public Object getItem(int position) {

            return this.items.get(position);

        }

        public long getItemId(int position) {

            return position;

        }

        /**
         * Builds a fresh view on every call and ignores convertView. The view is a vertical
         * LinearLayout, itemwidth by cellheight, with the image above the caption.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            mImageDownloader = new ImageDownloader();
            // The bitmap is fetched here inside getView with mode NO_ASYNC_TASK, and the result is
            // set on the ImageView directly.
            mImageDownloader.setMode(ImageDownloader.Mode.NO_ASYNC_TASK);

            LinearLayout ll = new LinearLayout(context);
            ll.setLayoutParams(new AbsListView.LayoutParams(itemwidth, cellheight));
            ll.setOrientation(LinearLayout.VERTICAL);

            ImageView i = new ImageView(context);
            Bitmap bm = mImageDownloader.download(items.get(position).imageUrl);
            i.setImageBitmap(bm);
            // Image height is cellheight minus celltitleheight, so 120 and 20 give 100.
            i.setLayoutParams(new AbsListView.LayoutParams(itemwidth, cellheight - celltitleheight));
            ll.addView(i);

            TextView t = new TextView(context);
            t.setWidth(itemwidth);
            t.setHeight(celltitleheight);
            t.setText(items.get(position).cellTitle);
            ll.addView(t);

            return ll;
        }

    }

    /**
     * Builds one strip per row and receives the drag and selection callbacks of every strip it
     * builds. Those callbacks share clicked_row, ad and tempCell.
     */
    public class ListAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener,
            ThumbnailListView.OnDragAndDropListner {

        private Context context;
        private ThumbnailListView tlv;
        private ThumbnailAdapter ad;
        /**
         * Row index the drag callbacks act on. A touch on a strip sets it, and so does
         * onItemSelected.
         */
        private int clicked_row;
        /**
         * Cell that onDragAndDropStart removes and onDragAndDropComplete adds back.
         */
        private thumbnailCell tempCell;

        public ListAdapter(Context context) {

            this.context = context;

        }

        public int getCount() {

            return mMultiList.size();

        }

        public Object getItem(int position) {

            return mMultiList.get(position);

        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // tlv and ad are overwritten on every call; a touch on a strip points ad back at that
            // strip's adapter, which the drag callbacks notify.
            tlv = new ThumbnailListView(context);

            // The strip adapter wraps the row's own al list, so drag edits to that row are what
            // the strip shows.
            ad = new ThumbnailAdapter(this.context, mMultiList.get(position).al);
            tlv.setAdapter(ad);
            tlv.setCellWidth(itemwidth);
            tlv.setCellHeight(cellheight);
            tlv.setTag(new Integer(position));
            tlv.setOnDragAndDropListner(this);
            tlv.setOnItemSelectedListener(this);
            final int row = position;
            // The strip touched last is the one a drag works on.
            tlv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    clicked_row = row;
                    ad = (ThumbnailAdapter) ((ThumbnailListView) v).getAdapter();
                    // Returning false lets the strip's own touch handling still run after the row
                    // is recorded.
                    return false;
                }
            });
            tlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int cell, long id) {
                    // Row and cell are passed as indices, the cell being its position within the
                    // strip.
                    if (eventOnCellTouch != null)
                        callJs(row, cell);
                }
            });

            // Each strip fills the list's width and is cellheight tall.
            LayoutParams params = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                    cellheight);
            tlv.setLayoutParams(params);

            return tlv;

        }

        /**
         * The dragged cell is taken out of the row and held in tempCell until the drop.
         * clicked_row is the row of the strip touched last.
         */
        @Override
        public void onDragAndDropStart(int position) {
            tempCell = mMultiList.get(clicked_row).al.get(position);
            mMultiList.get(clicked_row).al.remove(position);
            // ad is the adapter of the strip touched last, so notifying it redraws the strip the
            // cell came from.
            ad.notifyDataSetChanged();

        }

        @Override
        public void onDragAndDropComplete(int position, int distance) {
            // distance is used as the insert index in the row after the removal: dragging cell 0
            // of [a, b, c] with distance 2 gives [b, c] at the start, then [b, c, a].
            mMultiList.get(clicked_row).al.add(distance, tempCell);
            ad.notifyDataSetChanged();
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            clicked_row = position;

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    /**
     * Row model: a title and the cell list its strip shows. setAl swaps in another list object
     * rather than changing the existing one.
     */
    public class multiListRow {
        ArrayList<thumbnailCell> al;
        String title;

        multiListRow(ArrayList<thumbnailCell> al, String title) {
            this.al = al;
            this.title = title;
        }

        public void setAl(ArrayList<thumbnailCell> al) {
            this.al = al;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<thumbnailCell> getAl() {
            return this.al;
        }

        public String getTitle() {
            return this.title;
        }

    }

    /**
     * Image URL and caption of one cell. The no-argument form sets both to empty strings, as
     * insertitem's cells also have.
     */
    public class thumbnailCell {
        String imageUrl;
        String cellTitle;

        thumbnailCell() {
            this.imageUrl = "";
            this.cellTitle = "";
        }

        thumbnailCell(String imageUrl, String caption) {
            this.imageUrl = imageUrl;
            this.cellTitle = caption;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getCellTitle() {
            return this.cellTitle;
        }

        public void setCellTitle(String caption) {
            this.cellTitle = caption;
        }
    }

}
