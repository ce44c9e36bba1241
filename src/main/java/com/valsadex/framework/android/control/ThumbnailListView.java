/*
 * Shows an adapter's items as a horizontal strip of fixed-size cells that scrolls by touch and
 * reorders by long-press drag. Layout fills children from the adapter to the right and left,
 * recycles children that scroll out into a cache, and places them from mListLeft +
 * mListLeftOffset. Gestures feed a SpringScroller, and runnables posted every 16 ms copy its
 * position into mListLeft and request layout. A long press copies the item's bitmap into a
 * floating window that follows the finger, while items from the hovered slot on shift one cell
 * right. The listener hears the start position and then the origin and drop positions.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.util.LinkedList;

/**
 * Horizontally scrolling list of fixed-size thumbnails whose items can be
 * reordered by long-press drag and drop.
 */
public class ThumbnailListView extends AdapterView<Adapter> {
    /**
     * Applied to the floating drag image: alpha 255 * 0.8 gives 204.
     */
    private static final float ITEM_DRAG_ALPHA = 0.8f;
    /**
     * A 150x200 cell becomes a 180x240 drag window.
     */
    private static final float ITEM_DRAG_SCALE = 1.2f;

    /**
     * Matches the -1 that getChildIndex returns when no child is hit.
     */
    private static final int INVALID_INDEX = -1;
    
    /**
     * LEFT inserts the new child at index 0; RIGHT appends it (index -1).
     */
    private static final int LAYOUT_MODE_LEFT = 1;
    private static final int LAYOUT_MODE_RIGHT = 0;

    /**
     * Static, so setCellWidth and setCellHeight change the cell size for every instance, not just
     * one.
     */
    private static int ITEM_WIDTH = 150;
    private static int ITEM_HEIGHT = 200;

    private Context mContext;
    private Rect mRect;
    private ListAdapter mAdapter;
    private GestureDetector mTouchDetector;
    private Runnable mRunnableScroll;
    private Runnable mRunnableAutoScroll;
    private Runnable mRunnableExpand;
    
    private SpringScroller mScroller;

    /**
     * Adapter positions of the first and last attached child; while empty, last is first - 1.
     */
    private int mFirstItemPosition;
    private int mLastItemPosition;
    /**
     * Widest range of adapter positions ever filled; these only grow outward.
     */
    private int mViewFirstItemPosition;
    private int mViewLastItemPosition;
    /**
     * mListLeft is the rounded scroller position; mListLeftOffset holds the widths of items
     * recycled off the left, so the first child sits at their sum.
     */
    private int mListLeft;
    private int mListLeftOffset;

    private boolean mIsItemPressed = false;
    private boolean mDragMode = false;

    /**
     * Views detached during layout, handed back to the adapter as convert views.
     */
    private final LinkedList<View> mCachedItemViews = new LinkedList<View>();
    /**
     * mDragPos is the current target adapter position; mFirstDragPos is where the drag began.
     */
    private int mDragPos;
    private int mFirstDragPos;
    /**
     * Grab point inside the item, plus the raw-minus-local offset that turns view coordinates into
     * screen coordinates for the drag window.
     */
    private int mDragPointX;
    private int mDragPointY;
    private int mCoordOffsetX;
    private int mCoordOffsetY;
    private ImageView mDragView;
    /**
     * Shift animation progress from 0 to 1, and the time it started.
     */
    private float mDragExpand;
    private long mDragExpandStart;
    
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    private OnDragAndDropListner mListener;
    
    public void setOnDragAndDropListner(OnDragAndDropListner _listener)
    {
        mListener = _listener;
    }

    public ThumbnailListView(Context context) {
        super(context);
        mContext = context;
        mTouchDetector = new GestureDetector(context, new GestureListener());
        mScroller = new SpringScroller();
        mRect = new Rect();
        initialize();
    }

    public ThumbnailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mTouchDetector = new GestureDetector(context, new GestureListener());
        mScroller = new SpringScroller();
        mRect = new Rect();
        initialize();
    }

    /**
     * Resets to an empty strip with last = first - 1 so the next fill starts at position 0;
     * mListLeft is left as it was.
     */
    private void initialize() {
        mFirstItemPosition = 0;
        mLastItemPosition = -1;
        mViewFirstItemPosition = 0;
        mViewLastItemPosition = -1;
        mListLeftOffset = 0;
        removeAllViewsInLayout();
        mCachedItemViews.clear();
        invalidate();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Throws ClassCastException unless the adapter is a ListAdapter.
        mAdapter = (ListAdapter) adapter;
        initialize();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The scroller works on one axis through height-named methods; this view feeds it its
        // width.
        mScroller.setScreenHeight(MeasureSpec.getSize(widthMeasureSpec));
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    /*
     * Below methods not supported (non-Javadoc)
     * 
     * @see android.widget.AdapterView#getSelectedView()
     */
    @Override
    public View getSelectedView() {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter != null) {
            // No children yet: fill rightward from the scroll position, starting at adapter
            // position 0.
            if (getChildCount() == 0) {
                mLastItemPosition = -1;
                fillListRight(mListLeft);
            } else {
                // Recycle off-screen children before filling so their views are in the cache for
                // reuse.
                removeNonVisibleViews();
                fillList();
            }

            positionItems();
            requestLayout();
        }
    }

    /**
     * Each loop stops with one child left, so fillList always has a child to read edges from.
     */
    private void removeNonVisibleViews() {
        int childsCount = getChildCount();
        if (childsCount > 1) {
            View firstChild = getChildAt(0);
            while (firstChild != null
                    && firstChild.getRight() < -firstChild.getMeasuredWidth()) {
                removeViewInLayout(firstChild);
                childsCount--;
                mCachedItemViews.addLast(firstChild);
                // Adding the removed width keeps the remaining children at the same screen x.
                mListLeftOffset += firstChild.getMeasuredWidth();
                mFirstItemPosition++;

                if (childsCount > 1)
                    firstChild = getChildAt(0);
                else
                    firstChild = null;
            }
        }

        if (childsCount > 1) {
            View lastChild = getChildAt(childsCount - 1);
            // Right-side children are recycled as soon as their left edge reaches the view's
            // width.
            while (lastChild != null && lastChild.getLeft() >= getWidth()) {
                removeViewInLayout(lastChild);
                childsCount--;
                mCachedItemViews.addLast(lastChild);
                mLastItemPosition--;

                if (childsCount > 1)
                    lastChild = getChildAt(childsCount - 1);
                else
                    lastChild = null;
            }
        }
    }

    /**
     * Needs at least one child; onLayout only calls it when children exist.
     */
    private void fillList() {
        final int rightEdge = getChildAt(getChildCount() - 1).getRight();
        fillListRight(rightEdge);
        final int leftEdge = getChildAt(0).getLeft();
        fillListLeft(leftEdge);
    }

    private void fillListRight(int rightEdge) {
        // Keeps adding while the right edge is at or inside the view. A null view from the adapter
        // still advances the position but not the edge.
        while (rightEdge <= getWidth()
                && mLastItemPosition < mAdapter.getCount() - 1) {
            mLastItemPosition++;

            final View newRightChild = mAdapter.getView(mLastItemPosition,
                    getCachedView(), this);
            if (newRightChild != null) {
                addAndMeasureChild(newRightChild, LAYOUT_MODE_RIGHT);
                rightEdge += newRightChild.getMeasuredWidth();

                // The scroll extent follows the measured item width and the current item count:
                // 150 px cells with 20 items give 3000.
                final int scrollWidth = newRightChild.getMeasuredWidth()
                        * mAdapter.getCount();
                if (mScroller.getScrollHeight() != scrollWidth) {
                    mScroller.setScrollHeight(scrollWidth);
                }

                if (mLastItemPosition > mViewLastItemPosition)
                    mViewLastItemPosition = mLastItemPosition;
            }
        }
    }

    private void fillListLeft(int leftEdge) {
        // Stops once the left edge is at or past 0 or position 0 is attached. Each added width is
        // subtracted from the offset so positionItems starts further left.
        while (leftEdge > 0 && mFirstItemPosition > 0) {
            mFirstItemPosition--;
            final View newLeftChild = mAdapter.getView(mFirstItemPosition,
                    getCachedView(), this);
            if (newLeftChild != null) {
                addAndMeasureChild(newLeftChild, LAYOUT_MODE_LEFT);
                final int childWidth = newLeftChild.getMeasuredWidth();
                leftEdge -= childWidth;
                mListLeftOffset -= childWidth;

                if (mFirstItemPosition < mViewFirstItemPosition)
                    mViewFirstItemPosition = mFirstItemPosition;
            }
        }
    }

    private void addAndMeasureChild(final View child, final int layoutMode) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }

        // Only LAYOUT_MODE_LEFT prepends; any other mode appends.
        final int index = layoutMode == LAYOUT_MODE_LEFT ? 0 : -1;
        // Passing true adds the child without requesting another layout pass.
        addViewInLayout(child, index, params, true);
        // Every child is measured to exactly the static cell size, whatever its layout params say.
        child.measure(MeasureSpec.EXACTLY | ITEM_WIDTH, MeasureSpec.EXACTLY
                | ITEM_HEIGHT);
    }

    private void positionItems() {
        // Children are laid out in a row from the scroll position plus the recycled offset.
        int left = mListLeft + mListLeftOffset;

        int itemCount = getChildCount();
        for (int index = 0; index < itemCount; ++index) {
            View child = getChildAt(index);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            if (!mDragMode) {
                child.setVisibility(View.VISIBLE);
                child.layout(left, 0, left + width, height);
                left += width;
            } else {
                // items from the drag position on are shifted one slot right,
                // animated by mDragExpand
                int itemPos = index + mFirstItemPosition;
                int x = left;
                if (itemPos >= mDragPos) {
                    x = left + width;
                }

                // Moves a fraction of the gap per pass. With the child at 300, target 450 and
                // expand 0.5: 300 - (300 - 450) * 0.5 = 375.
                if (x != child.getLeft())
                    x = (int) (child.getLeft() - (child.getLeft() - x) * mDragExpand);

                child.layout(x, 0, x + width, height);
                left += width;
            }
        }
    }

    private View getCachedView() {
        // Returns null when the cache is empty, so the adapter creates a new view.
        return mCachedItemViews.size() != 0 ? mCachedItemViews.removeFirst()
                : null;
    }

    /**
     * Steps the scroller once and rounds its position into mListLeft for the next layout.
     */
    private void runScroll() {
        mScroller.update();
        mListLeft = Math.round(mScroller.getScrollPosition());
    }

    private void endScroll() {
        removeCallbacks(mRunnableScroll);
        removeCallbacks(mRunnableAutoScroll);
    }

    /**
     * Does nothing while the scroller is auto-scrolling. The runnable is created once, reused, and
     * reposts every 16 ms until the scroller reports isWait.
     */
    private void startScroll() {
        endScroll();
        if (!mScroller.isAutoScroll()) {
            if (mRunnableScroll == null) {
                mRunnableScroll = new Runnable() {
                    @Override
                    public void run() {
                        if (mScroller != null) {
                            runScroll();
                            requestLayout();
                            if (!mScroller.isWait()) {
                                postDelayed(this, 16);
                            } else {
                                removeCallbacks(mRunnableScroll);
                            }
                        }
                    }
                };
            }
            post(mRunnableScroll);
        }
    }

    /**
     * Reposts every 16 ms while the scroller stays in auto-scroll, then cancels both scroll
     * runnables.
     */
    private void startAutoScroll() {
        endScroll();

        if (mRunnableAutoScroll == null) {
            mRunnableAutoScroll = new Runnable() {
                @Override
                public void run() {
                    if (mRunnableAutoScroll != null) {
                        runScroll();
                        requestLayout();
                        if (mScroller.isAutoScroll()) {
                            postDelayed(this, 16);
                        } else {
                            endScroll();
                        }
                    }
                }
            };
        }
        post(mRunnableAutoScroll);
    }

    /**
     * Passes scroller arguments in (vertical, horizontal) order, so the horizontal values arrive
     * in the scroller's primary-axis slot.
     */
    protected class GestureListener extends
            GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            mScroller.onTouchFling(velocityY, velocityX);
            clearPress();
            startScroll();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            mScroller.onTouchDown(e);
            mScroller.isWait();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            mScroller.onTouchScroll(distanceY, distanceX);
            clearPress();
            runScroll();
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mScroller.onTouchUp();
            mScroller.isWait();
            // The child index plus mFirstItemPosition gives the adapter position, used as both
            // position and id.
            int index = getChildIndex(e.getX(), e.getY());
            if (index != INVALID_INDEX)
                performItemClick(getChildAt(index), mFirstItemPosition + index, mFirstItemPosition + index);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mScroller.isWait();
            // This is a child index, not an adapter position; performItemDrag converts it.
            int itemPos = getChildIndex(e.getX(), e.getY());
            if (itemPos != INVALID_INDEX) {
                performItemDrag(e, itemPos);
            } else {
                clearPress();
            }
        }
    }

    /**
     * Rebuilds each slot's x range from the undisplaced layout (scroll plus offset plus widths),
     * while y bounds come from the child's hit rect. With the first slot at -150 and 150 px cells,
     * x = 20 falls in child 1.
     */
    private int getChildIndex(final float x, final float y) {
        int left = mListLeft + mListLeftOffset;
        int i = 0;

        for (i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.getHitRect(mRect);

            mRect.left = left;
            mRect.right = v.getWidth() + left;
            left += v.getWidth();

            if (mRect.contains((int) x, (int) y)) {
                return i;
            }
        }
        i = -1;

        return i;
    }

    /**
     * Marks the touched child pressed and sets the flag so clearPress knows to undo it.
     */
    private void checkPress(final float x, final float y) {
        final int index = getChildIndex(x, y);
    
        if (index != INVALID_INDEX) {
            final View c = getChildAt(index);
            if (c != null) {
                c.setPressed(true);
                mIsItemPressed = true;
            }
        }
    }

    private void clearPress() {
        // Skips the child walk when nothing was marked pressed.
        if (mIsItemPressed) {
            mIsItemPressed = false;
            for (int i = 0; i < getChildCount(); i++) {
                final View c = getChildAt(i);
                if (c != null) {
                    c.setPressed(false);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While dragging, events are handled here and the gesture detector is not fed, so no
        // scrolling or taps happen.
        if (mDragMode) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                int x = (int) event.getX();
                int y = (int) event.getY();
                moveDragView(x, y);
                break;
            }

            case MotionEvent.ACTION_UP:
                if (mListener != null)
                    mListener.onDragAndDropComplete(mFirstDragPos, mDragPos);
                stopDragging();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null)
                    mListener.onDragAndDropComplete(mFirstDragPos, mFirstDragPos);
                stopDragging();
                break;
            default:
                break;
            }
        } else {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch halts any running scroll before the gesture starts.
                endScroll();
                checkPress(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                mScroller.onTouchUp();
                startScroll();
                clearPress();
                break;
            }
            mTouchDetector.onTouchEvent(event);
        }

        // Every event is consumed, so parents never receive touches from this view.
        return true;
    }

    /**
     * Stores the grab offsets and the origin position and takes a bitmap of the item before the
     * drag window is created.
     */
    private void performItemDrag(MotionEvent event, int itemPos) {
        View item = getChildAt(itemPos);
        if (item != null) {
            clearPress();
            mDragExpand = 0;

            mDragPointX = (int) (event.getX() - item.getLeft());
            mDragPointY = (int) (event.getY() - item.getTop());
            mCoordOffsetX = (int) (event.getRawX() - event.getX());
            mCoordOffsetY = (int) (event.getRawY() - event.getY());

            item.getDrawingRect(mRect);
            item.setDrawingCacheEnabled(true);
            Bitmap bmp = Bitmap.createBitmap(item.getDrawingCache());
            item.setDrawingCacheEnabled(false);

            mDragPos = mFirstItemPosition + itemPos;
            mFirstDragPos = mDragPos;

            if (mListener != null)
                mListener.onDragAndDropStart(mFirstDragPos);

            startDragging(bmp, (int) event.getX(), (int) event.getY());
        }
    }

    private void moveDragView(int x, int y) {
        // Entering the scroller's auto-scroll zone starts the auto-scroll loop.
        if (mScroller.checkAutoScrollZone(y, x)) {
            startAutoScroll();
        }

        // Centres the scaled image on the item: (180 - 150) / 2 = 15 px left and (240 - 200) / 2 =
        // 20 px up.
        mWindowParams.x = x - mDragPointX + mCoordOffsetX
                - (int) (ITEM_WIDTH * ITEM_DRAG_SCALE - ITEM_WIDTH) / 2;
        mWindowParams.y = y - mDragPointY + mCoordOffsetY
                - (int) (ITEM_HEIGHT * ITEM_DRAG_SCALE - ITEM_HEIGHT) / 2;
        mWindowManager.updateViewLayout(mDragView, mWindowParams);

        int itemPos = getChildIndex(x, y);
        // The target is not updated during auto-scroll, because slots move under the finger then.
        if (itemPos != INVALID_INDEX && !mScroller.isAutoScroll()) {
            itemPos += mFirstItemPosition;
            if (itemPos != mDragPos) {
                mDragPos = itemPos;
                startExpand();
            }
        }
    }

    private void endExpand() {
        removeCallbacks(mRunnableExpand);
    }

    /**
     * Restarts the shift animation at 0 for the new target.
     */
    private void startExpand() {
        endExpand();
        mDragExpandStart = System.currentTimeMillis();
        mDragExpand = 0;

        if (mRunnableExpand == null) {
            mRunnableExpand = new Runnable() {
                @Override
                public void run() {
                    final long curTime = System.currentTimeMillis() - mDragExpandStart;
                    // Progress is elapsed time over 150 ms, so 75 ms gives 0.5. It is clamped at
                    // 1, and then one last layout is requested.
                    mDragExpand = curTime / 150.0f;

                    boolean end = false;
                    if (mDragExpand > 1.0f) {
                        mDragExpand = 1.0f;
                        end = true;
                    }

                    if (end) {
                        requestLayout();
                        removeCallbacks(mRunnableExpand);
                    } else {
                        // During auto-scroll the auto-scroll runnable already requests layout
                        // every frame.
                        if (!mScroller.isAutoScroll())
                            requestLayout();
                        postDelayed(this, 16);
                    }
                }
            };
        }
        post(mRunnableExpand);
    }

    private void startDragging(Bitmap bm, int x, int y) {
        endScroll();
        endExpand();
        clearPress();
        mDragExpand = 0;

        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
        mWindowParams.x = x - mDragPointX + mCoordOffsetX
                - (int) (ITEM_WIDTH * ITEM_DRAG_SCALE - ITEM_WIDTH) / 2;
        mWindowParams.y = y - mDragPointY + mCoordOffsetY
                - (int) (ITEM_HEIGHT * ITEM_DRAG_SCALE - ITEM_HEIGHT) / 2;

        mWindowParams.width = (int) (ITEM_WIDTH * ITEM_DRAG_SCALE);
        mWindowParams.height = (int) (ITEM_HEIGHT * ITEM_DRAG_SCALE);
        // Not touchable or focusable, so touches pass through the overlay and keep reaching this
        // view's onTouchEvent.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        mWindowParams.windowAnimations = 0;

        mDragView = new ImageView(mContext);
        mDragView.setAlpha((int) (255 * ITEM_DRAG_ALPHA));
        mDragView.setImageBitmap(bm);
        // The literal "window" equals Context.WINDOW_SERVICE.
        mWindowManager = (WindowManager) mContext.getSystemService("window");
        mWindowManager.addView(mDragView, mWindowParams);
        // Drag mode and full expansion are set before refreshList, so the rebuilt children are
        // laid out in the shifted drag arrangement at once.
        mDragMode = true;
        mDragExpand = 1.0f;

        refreshList();
    }

    private void stopDragging() {
        endScroll();
        endExpand();
        clearPress();
        mDragExpand = 0;

        if (mDragView != null) {
            WindowManager wm = (WindowManager) mContext.getSystemService("window");
            wm.removeView(mDragView);
            mDragView = null;
        }
        // Cleared before refreshList so children return to their normal positions.
        mDragMode = false;

        refreshList();
    }

    public void refreshList() {
        // Sets last = first - 1 so the rebuild starts again at the current first item.
        mLastItemPosition = mFirstItemPosition - 1;

        removeAllViewsInLayout();
        // Cache is dropped as well, so the adapter builds every visible view afresh, which shows
        // reordered data.
        mCachedItemViews.clear();

        if (mAdapter != null && mAdapter.getCount() > 0) {
            fillListRight(mListLeft + mListLeftOffset);
            positionItems();
        }
        requestLayout();
        invalidate();
    }

    /**
     * Applies to children measured after the call, in every instance.
     */
    public void setCellWidth(int width) {
        ITEM_WIDTH = width;
    }

    public void setCellHeight(int height) {
        ITEM_HEIGHT = height;
    }

    /**
     * Positions are adapter positions; on cancel, complete gets the same value twice.
     */
    public interface OnDragAndDropListner {
        public void onDragAndDropStart(int posision);

        public void onDragAndDropComplete(int current, int dest);
    }
}
