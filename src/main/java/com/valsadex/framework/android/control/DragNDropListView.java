/*
 * Adds two touch gestures to a ListView by running a GestureDetector over every dispatched event.
 * When ordering is on, a long press draws the row into a bitmap, shows it in a separate
 * WindowManager window and switches the list into drag mode. Later moves reposition that window
 * and report row changes to the DragListener, and lifting the finger removes the window and
 * reports the drop. mDragMode is the shared switch: while it is set, dispatchTouchEvent swallows
 * events and onFling ignores flings. A sideways fling calls the subclass's eventSwipe with the row
 * under the fling's start point.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Vertical list with two touch features for its subclasses. With ordering on, a long press on a
 * row starts dragging a floating copy of it, and the listeners hear where it moves and where it
 * is dropped. A horizontal fling over a row sets isGues and is reported through eventSwipe.
 */
public abstract class DragNDropListView extends ListView {
	/**
	 * The floating copy of the dragged row is drawn at 80% opacity.
	 */
	private static final float ITEM_DRAG_ALPHA = 0.8f;

	/**
	 * A fling counts as a swipe only if it moved more than this many pixels sideways, and more
	 * sideways than up or down.
	 */
	private static final int SWIPE_DISTANCE = 50;

	/**
	 * Called during a drag each time the finger enters a different row, with the start row and the
	 * current row as adapter positions.
	 */
	public interface DragListener {
		void drag(int from, int to);
	}

	/**
	 * Called once when the finger lifts in drag mode. to equals from if the finger never reached
	 * another row, because gaps between rows keep the last position.
	 */
	public interface DropListener {
		void drop(int from, int to);
	}

	/**
	 * Set when a swipe is reported. Subclasses skip the row click that follows and clear it
	 * themselves.
	 */
	protected boolean isGues = false;

	/**
	 * Row views store their position here when touched.
	 */
	public int gPosition = INVALID_POSITION;

	private GestureDetector mGestureDetector;
	private DragListener mDragListener;
	private DropListener mDropListener;
	private boolean mOrdering = false;

	/**
	 * True from startDrag until stopDrag. While it is set, touch events drive the drag instead of
	 * the list.
	 */
	private boolean mDragMode = false;
	private int mFromPos;
	private int mDragPos;
	/**
	 * Distance from the row's top to the touch point. It keeps the floating copy under the finger
	 * at the same spot instead of jumping its top edge to the finger.
	 */
	private int mDragPointY;
	private int mCoordOffsetY;
	/**
	 * Non-null only while the floating copy is attached to the window manager.
	 */
	private ImageView mDragView;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWindowParams;

	public DragNDropListView(Context context) {
		super(context);
		// Created once per list and fed from dispatchTouchEvent, so the GestureListener callbacks
		// run during dispatch on the UI thread.
		mGestureDetector = new GestureDetector(context, new GestureListener());
	}

	public void setDragListener(DragListener listener) {
		mDragListener = listener;
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	public void setOrdering(boolean ordering) {
		mOrdering = ordering;
	}

	/**
	 * direction is 0 when the finger moved to the left and 1 when it moved to the right.
	 */
	public abstract void eventSwipe(int rowindex, int direction);

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before the rows do, so a swipe over a row control that
		// consumes touches still counts.
		mGestureDetector.onTouchEvent(ev);

		// While dragging, the list neither scrolls nor clicks; the events only move the drag.
		if (mDragMode) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveDrag((int) ev.getX(), (int) ev.getY());
				break;
			// stopDrag runs before the drop listener, so the floating copy is already gone and
			// mDragMode is false even if the listener throws.
			case MotionEvent.ACTION_UP:
				stopDrag();
				if (mDropListener != null)
					mDropListener.drop(mFromPos, mDragPos);
				break;
			// A cancel removes the floating copy without calling the drop listener.
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
			default:
				break;
			}
			return true;
		}

		return super.dispatchTouchEvent(ev);
	}

	protected class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public void onLongPress(MotionEvent e) {
			// Returns when ordering is off or a drag is already running, so a second long press
			// cannot open a second window.
			if (!mOrdering || mDragMode)
				return;

			// Detector coordinates are local to the list, which is what pointToPosition expects.
			int position = pointToPosition((int) e.getX(), (int) e.getY());
			if (position == INVALID_POSITION)
				return;

			// getChildAt takes an index among the visible children, so the adapter position is
			// shifted by the first visible position. For example, position 12 with first visible
			// position 10 is child 2.
			View item = getChildAt(position - getFirstVisiblePosition());
			if (item != null) {
				// The list and the rows got the down event; a cancel ends their press and
				// scroll handling before the drag takes over.
				MotionEvent cancel = MotionEvent.obtain(e);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				DragNDropListView.super.dispatchTouchEvent(cancel);
				cancel.recycle();

				startDrag(item, position, e);
			}
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// With no start event there is no distance to measure, so the fling is ignored, just
			// as it is during a drag.
			if (mDragMode || e1 == null)
				return false;

			float dx = e2.getX() - e1.getX();
			float dy = e2.getY() - e1.getY();
			// Example: a fling from (100, 40) to (30, 55) gives dx -70 and dy 15. |dx| exceeds
			// both |dy| and 50, so it counts as a swipe to the left (direction 0).
			if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_DISTANCE) {
				// The row comes from where the fling started, not from where it ended.
				int row = pointToPosition((int) e1.getX(), (int) e1.getY());
				// When the start point lies outside every row, the position a row view last stored
				// in gPosition is used instead.
				if (row == INVALID_POSITION)
					row = gPosition;

				if (row != INVALID_POSITION) {
					// isGues is set before the subclass hears of the swipe, so the click that
					// the list reports on the same up event is skipped.
					isGues = true;
					eventSwipe(row, dx < 0 ? 0 : 1);
					return true;
				}
			}
			return false;
		}
	}

	private void startDrag(View item, int position, MotionEvent e) {
		mFromPos = position;
		mDragPos = position;

		// e is in list coordinates and item.getTop is relative to the list, so the difference is
		// the touch offset inside the row. For example, touch y 130 on a row whose top is 100
		// gives 30.
		mDragPointY = (int) e.getY() - item.getTop();
		// Raw minus local coordinates gives this list's screen offset, used to place the
		// floating copy in screen space.
		mCoordOffsetY = (int) (e.getRawY() - e.getY());

		// The row is drawn into an ARGB_8888 bitmap of its own size. createBitmap throws
		// IllegalArgumentException if the row's width or height is 0.
		Bitmap bm = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(bm));

		mWindowParams = new WindowManager.LayoutParams();
		mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
		// The list's screen x plus the row's left edge puts the copy exactly over the row.
		mWindowParams.x = (int) (e.getRawX() - e.getX()) + item.getLeft();
		// This is the row's top in screen space: touch y, minus the offset inside the row, plus
		// the list's screen offset. For example, 130 - 30 + 200 = 300.
		mWindowParams.y = (int) e.getY() - mDragPointY + mCoordOffsetY;
		mWindowParams.width = item.getWidth();
		mWindowParams.height = item.getHeight();
		// The window takes neither focus nor touches, so every event still reaches this list's
		// dispatchTouchEvent, which moves the drag. LAYOUT_IN_SCREEN makes x and y screen
		// coordinates.
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		// A translucent format lets the alpha set on the image show through.
		mWindowParams.format = PixelFormat.TRANSLUCENT;
		// With no window animation, the copy appears and disappears at once under the finger.
		mWindowParams.windowAnimations = 0;

		mDragView = new ImageView(getContext());
		mDragView.setAlpha(ITEM_DRAG_ALPHA);
		mDragView.setImageBitmap(bm);
		mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.addView(mDragView, mWindowParams);
		// Set last, after the window is added, so events are routed to the drag only once the copy
		// exists.
		mDragMode = true;
	}

	/**
	 * The floating copy follows the finger up and down. Each time the finger reaches another row,
	 * the drag listener hears the row the drag started from and the row now under the finger.
	 */
	private void moveDrag(int x, int y) {
		mWindowParams.y = y - mDragPointY + mCoordOffsetY;
		mWindowManager.updateViewLayout(mDragView, mWindowParams);

		// Gaps and points outside the list give INVALID_POSITION and keep the last row, so the
		// listener is called only when the row really changes.
		int position = pointToPosition(x, y);
		if (position != INVALID_POSITION && position != mDragPos) {
			mDragPos = position;
			if (mDragListener != null)
				mDragListener.drag(mFromPos, mDragPos);
		}
	}

	private void stopDrag() {
		// The null check lets a second stop, or a stop with no drag running, pass without removing
		// a view that is not attached.
		if (mDragView != null) {
			mWindowManager.removeView(mDragView);
			mDragView = null;
		}
		mDragMode = false;
	}
}
