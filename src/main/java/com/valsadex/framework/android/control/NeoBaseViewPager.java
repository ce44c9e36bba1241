/*
 * Wraps a ViewPager built in code inside a full-size RelativeLayout. It relays the pager's scroll,
 * selection and scroll-state events to one optional OnPageChangeListner. The relay reads the
 * listener field when each event fires, so the listener can be set or replaced before or after an
 * adapter is attached.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

public class NeoBaseViewPager extends RelativeLayout {

	private Context context;

	private ViewPager mViewPager;

	private OnPageChangeListner pageChangeListener;

	public NeoBaseViewPager(Context context) {
		super(context);
		this.context = context;

		initialization();
	}

	public void setOnPageChangeListener(OnPageChangeListner listener) {
		pageChangeListener = listener;
	}

	private final void initialization() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Places the pager above the sibling whose view id is 1, if this layout holds one.
		param.addRule(RelativeLayout.ABOVE, 1);

		mViewPager = new ViewPager(context);
		mViewPager.setLayoutParams(param);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				if (pageChangeListener != null)
					pageChangeListener.onPageScrollStateChanged(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				if (pageChangeListener != null)
					pageChangeListener.onPageScrolled(arg0, arg1, arg2);
			}

			@Override
			public void onPageSelected(int arg0) {
				if (pageChangeListener != null)
					pageChangeListener.onPageSelected(arg0);
			}
		});

		addView(mViewPager);
	}

	public void setCurrentItem(int arg0) {
		mViewPager.setCurrentItem(arg0);
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	/**
	 * The adapter must not be null; when it has any pages, the pager moves to the first one.
	 */
	public void setAdapter(PagerAdapter adapter) {
		mViewPager.setAdapter(adapter);

		if (adapter.getCount() > 0)
			mViewPager.setCurrentItem(0);

	}

	/**
	 * Mirrors the three ViewPager listener callbacks with the same arguments.
	 */
	public interface OnPageChangeListner {
		/**
		 * 
		 * 스와이핑 감지 메서드
		 **/
		void onPageScrolled(int arg0, float arg1, int arg2);

		/**
		 * 페이지가 선택되었을 때 실행
		 * 
		 **/
		void onPageSelected(int arg0);

		void onPageScrollStateChanged(int arg0);
	}
}
