/*
 * Tracks a vertical scroll offset that is kept between a lower limit of screen height minus
 * content height (capped at 0) and an upper limit of 0. Touch callbacks drive the offset, and
 * update() runs once per frame. Dragging moves the offset directly, with rubber-band resistance
 * past a limit. Releasing past a limit starts a timed, eased spring-back with overshoot. A fling
 * integrates velocity with friction and a pull back toward the limits. Edge auto-scroll is armed
 * by checkAutoScrollZone and then advanced by update(); mState selects whether runScroll or
 * runFling acts.
 */
package com.valsadex.framework.android.control;

import android.view.MotionEvent;

public class SpringScroller
{
	/**
	 * STOP is idle, SCROLL is the timed spring-back run by runScroll, and FLING is the velocity
	 * motion run by runFling.
	 */
	public final static int STATE_STOP		= 0;
	public final static int STATE_SCROLL	= 1;
	public final static int STATE_FLING		= 2;
	
	private final static int MAX_VELOCITY		= 2000;
	/**
	 * Velocity is multiplied by this once per fling frame, so the decay depends on frame count
	 * rather than elapsed time.
	 */
	private final static float FACTOR_FRICTION	= 0.8f;
	
	private final static int SCROLL_TIME		= 200;
	/**
	 * Static and overwritten by setScreenHeight, so the last screen height set on any instance is
	 * shared by all of them; onTouchScroll reaches full stretch at this drag distance.
	 */
	private static float SCROLL_THRESHOLD		= 1.0f; // 스크롤되는 거리의 비.
	/**
	 * Fraction of the distance outside the limits that is added to the velocity on each fling
	 * frame, pulling the position back.
	 */
	private final static float FACTOR_SNAP		= 0.9f;
	

	/**
	 * Number of fling frames with an unchanged integer position that are allowed before the fling
	 * stops.
	 */
	private final static int MAX_STP_CHECK_COUNT	= 5;
	
	private int mStopCount						= 0;
	
	/**
	 * Pixel band at the top and bottom of the screen height in which auto-scroll is armed.
	 */
	private final static int AUTO_SCROLL_ZONE	= 80;

	private final static int AUTO_SCROLL_WAIT	= 300; // 미리드래그 유예시간
	private final static int AUTO_SCROLL_PIXEL	= 500; // 1초에 움직이는 픽셀값
	
	private float mPosition;
	private float mMinPosition;
	private float mMaxPosition;
	
	private float mVelocity;
	
	private float mScreenHeight;
	private float mScrollHeight;
	private long mTimeStart;
	private long mTimeDuration;
	
	private int mState;
	
	private float mStartPos;
	private float mEndPos;
	private float mMoveHeight;
	
	private int mDirection;
	private float mOverShootPos;
	private float mOverShoot;
	private long mOverShootTime;
	private boolean mUseOverShoot;
	
	private float mTouchDistance;
	
	private boolean mAutoScroll;
	private float mAutoScrollX;
	private float mAutoScrollY;
	private long mAutoScrollStartTime;
	private float mAutoScrollStartPosition;
	
	public SpringScroller()
	{
		setStopState();
		mPosition = 0;
		mMinPosition = 0;
		mMaxPosition = 0;
	}

	/**
	 * True only when the scroller is idle and the position lies inside the limits.
	 */
	public boolean isWait() {
		return (mState == STATE_STOP && 0 == getDistanceToLimit());
	}
	
	public void setScreenHeight(int screenHeight)
	{
		// A non-positive height becomes 1, which keeps the divisions in onTouchUp and
		// onTouchScroll finite.
		mScreenHeight = screenHeight;
		if (mScreenHeight <= 0)
			mScreenHeight = 1.0f;
		
		SCROLL_THRESHOLD = mScreenHeight;
		calcPositionLimit();
	}
	
	public void setScrollHeight(int scrollHeight)
	{
		mScrollHeight = scrollHeight;
		calcPositionLimit();
	}
	
	/**
	 * Example: screen 800 and content 2000 give a min of -1200 and a max of 0; content shorter
	 * than the screen gives a min of 0, so 0 is the only rest position.
	 */
	private void calcPositionLimit()
	{
		mMinPosition = mScreenHeight - mScrollHeight;
		mMaxPosition = 0.0f;
		
		if (mMinPosition > 0)
			mMinPosition = 0.0f;
	}
	
	/**
	 * The state lets at most one of runScroll and runFling act; the return value is true only when
	 * auto-scroll moved the position this frame.
	 */
	public boolean update()
	{
		runScroll();
		runFling();
		if (mAutoScroll)
			return checkAutoScroll(mAutoScrollX, mAutoScrollY);
		
		return false;
	}
	
	public int getScrollHeight()
	{
		return (int) mScrollHeight;
	}
	
	public float getScrollPosition()
	{
		return mPosition;
	}
	
	public float getAutoScrollX()
	{
		return mAutoScrollX;
	}
	
	public float getAutoScrollY()
	{
		return mAutoScrollY;
	}
	
	/**
	 * Gives the signed distance back into range: negative above max, positive below min, and 0
	 * inside. Example: position 30 with max 0 gives -30.
	 */
	private float getDistanceToLimit()
	{
		float distance = 0.0f;
		
		if (mPosition > mMaxPosition)
			distance = mMaxPosition - mPosition;
		else if (mPosition < mMinPosition)
			distance = mMinPosition - mPosition;
		
		return distance;
	}
	
	private boolean runFling()
	{
		if (mState != STATE_FLING)
			return false;
		
		long nowTime = System.currentTimeMillis();
		long dt = nowTime - mTimeStart;
		float oldPosition = mPosition;
		
		// Resetting the start time each frame makes dt the time since the previous frame; a
		// velocity of 2000 over 16 ms moves 2000*16/400 = 80 px.
		mTimeStart = nowTime;
		
		mVelocity += getDistanceToLimit() * FACTOR_SNAP;		
		mPosition += mVelocity * dt / 400.0f;
		
		mVelocity *= FACTOR_FRICTION;
		
		// The fling stops pinned to a limit when a step goes from at-or-above max to at-or-below
		// it, or from at-or-below min to at-or-above it.
		if (oldPosition >= mMaxPosition && mPosition <= mMaxPosition)
		{
			mPosition = mMaxPosition;
			setStopState();
		}
		else if (oldPosition <= mMinPosition && mPosition >= mMinPosition)
		{
			mPosition = mMinPosition;
			setStopState();
		}
		else if ((int) oldPosition == (int) mPosition)
		{
			// The counter is cleared only by setStopState, so stalled frames add up across the
			// whole fling.
			mStopCount++;
			if (mStopCount > MAX_STP_CHECK_COUNT)
				setStopState();
		}
		
		return true;
	}
	
	private void setStopState()
	{
		mState = STATE_STOP;
		mStopCount = 0;
	}
	
	private boolean runScroll()
	{
		long dt;
		float gap;
		
		if (mState != STATE_SCROLL)
			return false;
		
		dt = System.currentTimeMillis() - mTimeStart;
		gap = (float) dt / mTimeDuration;
		
		if (gap < 1)
		{
			if (mDirection < 0)
			{
				// sin(t·π/2) moves fast at first and slows into the end; mMoveHeight already
				// includes the overshoot, so this phase ends past mEndPos.
				gap = (float) Math.sin(gap * Math.PI / 2.0f);
				mPosition = mStartPos - mMoveHeight * gap;
			}
			else
			{
				gap = (float) Math.sin(gap * Math.PI / 2.0f);
				mPosition = mStartPos + mMoveHeight * gap;
			}
		}
		else
		{
			if (mUseOverShoot == false)
			{
				mPosition = mEndPos;
				setStopState();
			}
			else
			{
				// Settle phase: at gap 0, r equals mOverShoot, matching where the eased move
				// ended; r shrinks to 0 at gap 1, and the cosine term flips sign at gap 1/3, so
				// the position swings through mEndPos once.
				gap = (float) (dt - mTimeDuration) / mOverShootTime;
				
				if (gap >= 1.0f)
				{
					mPosition = mEndPos;
					setStopState();
				}
				else
				{
					// damped oscillation around the end position
					float r = (float) ((1 - Math.sin(gap * Math.PI / 2.0f)) * mOverShoot * Math.sin(Math.PI / 2 + (3 * gap * Math.PI / 2)));
					mPosition = mOverShootPos - r;
				}
			}
		}
		
		return true;
	}
	
	public void onTouchDown(MotionEvent event)
	{
		mAutoScroll = false;
		setStopState();
		// Anchors the drag at the current position, stopping any fling or spring-back.
		mStartPos = mPosition;
		mTouchDistance = 0.0f;
	}
	
	public void onTouchFling(float velocityX, float velocityY)
	{
		mAutoScroll = false;
		// A fling that starts outside the limits is replaced by a spring-back.
		if ((mPosition < mMinPosition) || (mPosition > mMaxPosition))
		{
			onTouchUp();
			return;
		}
		
		mVelocity = velocityY;
		mTimeStart = System.currentTimeMillis();
		
		if (mVelocity > MAX_VELOCITY)
			mVelocity = MAX_VELOCITY;
		else if (mVelocity < -MAX_VELOCITY)
			mVelocity = -MAX_VELOCITY;
		
		mState = STATE_FLING;
	}
	
	public void cancelAutoScroll()
	{
		mAutoScroll = false;
	}
	
	public void onTouchUp()
	{
		mAutoScroll = false;
		
		if ((mPosition < mMinPosition) || (mPosition > mMaxPosition))
		{
			mState = STATE_SCROLL;
			mStartPos = mPosition;			
			mTimeStart = System.currentTimeMillis();
			
			if (mPosition > mMaxPosition)
			{
				mMoveHeight = mPosition - mMaxPosition;
				mDirection = -1;
				// Example: a position 100 above max 0 on an 800 px screen gives 200*100/800+100 =
				// 125 ms to travel 120 px, which includes the 20 px overshoot, then 250 ms to
				// settle.
				mTimeDuration = (long) (SCROLL_TIME * mMoveHeight / mScreenHeight) + 100;
				mEndPos = mMaxPosition;
			}
			else
			{
				mMoveHeight = mMinPosition - mPosition;
				mDirection = 1;
				mTimeDuration = (long) (SCROLL_TIME * mMoveHeight / mScreenHeight) + 100;
				mEndPos = mMinPosition;					
			}
			
			mUseOverShoot = true;
			mOverShoot = 20;
			mOverShootTime = 250;
			mMoveHeight += mOverShoot;
			mOverShoot *= -mDirection;
			mOverShootPos = mEndPos;
		}
		else
			setStopState();
	}
	
	public void onTouchScroll(float distanceX, float distanceY)
	{
		mAutoScroll = false;
		
		// distanceY is subtracted and summed since onTouchDown. Past a limit, the stretch is
		// (threshold/3.5)·sin(min(over/threshold,1)·π/2). Example: a threshold of 800 and 400 over
		// give r 0.5, so the stretch is sin(π/4)×228.6 ≈ 162 px.
		mTouchDistance -= distanceY;
		float newPosition = mStartPos + mTouchDistance;
		
		if (newPosition < mMinPosition)
		{
			float r = (mMinPosition - newPosition) / SCROLL_THRESHOLD;
			if (r > 1.0f)
				r = 1.0f;
			r = (float) ((SCROLL_THRESHOLD / 3.5f) * Math.sin(r * Math.PI / 2.0));
			mPosition = mMinPosition - r;
		}
		else if (newPosition >= mMaxPosition)
		{
			float r = (newPosition - mMaxPosition) / SCROLL_THRESHOLD;
			if (r > 1.0f)
				r = 1.0f;
			r = (float) ((SCROLL_THRESHOLD / 3.5f) * Math.sin(r * Math.PI / 2.0));
			mPosition = mMaxPosition + r;
		}
		else
			mPosition = newPosition;
	}
	
	public boolean isAutoScroll()
	{
		return mAutoScroll;
	}
	
	public boolean checkAutoScrollZone(float x, float y)
	{
		if ((y < AUTO_SCROLL_ZONE) || (y > (mScreenHeight - AUTO_SCROLL_ZONE)))
		{
			// The start time and position are recorded only when entering the zone, so later moves
			// inside it do not restart the wait.
			if (mAutoScroll == false)
			{
				mAutoScrollStartTime = System.currentTimeMillis();
				mAutoScrollStartPosition = mPosition;
			}
			
			mAutoScroll = true;
			mAutoScrollX = x;
			mAutoScrollY = y;
		}
		else
			mAutoScroll = false;
		
		return mAutoScroll;
	}
	
	public boolean checkAutoScroll(float x, float y)
	{
		if(y < AUTO_SCROLL_ZONE)
		{
			if(mAutoScroll == false)
			{
				mAutoScroll = true;
				mAutoScrollX = x;
				mAutoScrollY = y;
			}
			else
			{
				// After a 300 ms wait the position moves at 500 px/s from the recorded start.
				// Example: 800 ms in the zone gives t 500, so the position moves 250 px. The top
				// edge moves the position toward max and the bottom edge toward min.
				long t = System.currentTimeMillis() - mAutoScrollStartTime;
				if (t > AUTO_SCROLL_WAIT)
				{
					t -= AUTO_SCROLL_WAIT;
					mPosition = mAutoScrollStartPosition + (AUTO_SCROLL_PIXEL * t / 1000.0f);
					if (mPosition > mMaxPosition)
						mPosition = mMaxPosition;
					return true;
				}
			}
		}
		else if(y > (mScreenHeight - AUTO_SCROLL_ZONE))
		{
			if(mAutoScroll == false)
			{
				mAutoScroll = true;
				mAutoScrollX = x;
				mAutoScrollY = y;
			}
			else
			{
				long t = System.currentTimeMillis() - mAutoScrollStartTime;
				if (t > AUTO_SCROLL_WAIT)
				{
					t -= AUTO_SCROLL_WAIT;
					mPosition = mAutoScrollStartPosition - (AUTO_SCROLL_PIXEL * t / 1000.0f);
					if (mPosition < mMinPosition)
						mPosition = mMinPosition;
					return true;
				}
			}
		}
		else
			mAutoScroll = false;
		
		return false;
	}
	
	public void checkLimitPosition()
	{
		if (mPosition > mMaxPosition)
			mPosition = mMaxPosition;
		if (mPosition < mMinPosition)
			mPosition = mMinPosition;
	}
}
