/*
 * Shows a two-tab title bar whose underline follows the selected page of a bound ViewPager. The
 * underline sits between two spacer views, and setPosition recomputes their layout weights for the
 * chosen index. A short slide animation then starts the underline from its old place. Tab clicks
 * call setPosition and then move the pager. Swipes arrive through onPageSelected, which
 * setViewPager registers on the pager; this view forwards it, with the other page events, to an
 * optional external listener.
 */
package com.fast.clean.tjt.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.fast.clean.tjt.common.PixValue;

public class ViewPagerTitleView extends LinearLayout implements View.OnClickListener, PageIndicator {
	
	private TextView[] texts = new TextView[2];
	
	/**
	 * lines[1] is the view that slides; lines[0] and lines[2] carry the weights that place it.
	 */
	private View[] lines = new View[3];
	
	private int curr = 0;
	
	/**
	 * Element 0 is the weight one tab step adds to a spacer; element 1 is the margin weight each
	 * spacer always keeps.
	 */
	private final float ITEM_W[] = new float[]{1.5f, 0.3f};

	private final int MAX = 2;
	
	private final boolean SMOOTH = true;
	
	private Listener mListener = null;

	private ViewPager mViewPager;

	private ViewPager.OnPageChangeListener mPageListener;
	
	public ViewPagerTitleView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_viewpager_title, this);
		initView();
	}
	
	public ViewPagerTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_viewpager_title, this);
		initView();
	}
	
	private void initView() {
		texts[0] = (TextView)findViewById(R.id.text_1);
		texts[1] = (TextView)findViewById(R.id.text_2);
		
		lines[0] = findViewById(R.id.line_1);
		lines[1] = findViewById(R.id.line_2);
		lines[2] = findViewById(R.id.line_3);
		
		for(int i = 0; i < MAX; i++) {
			texts[i].setTag(i);
			texts[i].setOnClickListener(this);
		}
		setPosition(0, true);
	}
	
	public void setPosition(int index) {
		setPosition(index, false);
	}
	
	public int getPosition() {
		return curr;
	}

	public void setPosition(int index, boolean smooth) {
		
		// 设置变化
		LinearLayout.LayoutParams temp;
		
		temp = (LinearLayout.LayoutParams)lines[0].getLayoutParams();
		// For index 0 the left spacer gets 0.3 and the right 1.5 × 1 + 0.3 = 1.8. For index 1 the
		// two values swap, which moves the underline one tab to the right.
		temp.weight = ITEM_W[0] * index + ITEM_W[1];
		lines[0].setLayoutParams(temp);
		
		temp = (LinearLayout.LayoutParams)lines[2].getLayoutParams();
		temp.weight = ITEM_W[0] * (MAX - index - 1) + ITEM_W[1];
		lines[2].setLayoutParams(temp);
		
		// 动画
		if(smooth) {
			// anim reads the old curr to find its start offset, so it must run before curr is
			// updated.
			anim(index);
			curr = index;
		} else {
			curr = index;
		}
		
		if(mListener != null) {
			// Fires on every position change, including swipes and setCurrentItem, not only on
			// taps.
			mListener.onClick(index, this);
		}
	}

	@Override
	public void onClick(View view) {
		// SMOOTH is always true, so the index is the tag set in initView: 0 or 1.
		int index = (! SMOOTH) ? 0 : (Integer)view.getTag();
		setPosition(index, true);
		// mViewPager stays null until setViewPager; before that a tap only moves the underline.
		if (mViewPager != null) {
			mViewPager.setCurrentItem(index);
		}
	}

	/**
	 * 滑动动画
	 */
	private void anim(int index) {
		int x = SMOOTH ? curr : 0;
		x -= index;
		// x = (curr - index) × PixValue.width.valueOf(1.5 / 3.1), narrowed to int. From tab 0 to
		// tab 1 that is -1 times the factor, so the underline starts one step to the left of its
		// new place and slides there over 300 ms.
		x *= PixValue.width.valueOf(ITEM_W[0] / (ITEM_W[0] * 1F + 1F + ITEM_W[1] * 2F));
		TranslateAnimation anim = new TranslateAnimation(x, 0, 0, 0);
		anim.setDuration(SMOOTH ? 300 : 0);
		
		lines[1].startAnimation(anim);
	}
	
	/**
	 * 设置监听
	 */
	public void setListener(Listener pos) {
		mListener = pos;
	}
	
	public interface Listener {
		void onClick(int pos, View view);
	}

	@Override
	public void setViewPager(ViewPager view, int pos, String[] titles) {
		mViewPager = view;
		for (int i = 0; i < MAX; i++) {
			// titles needs at least MAX entries; a shorter array throws
			// ArrayIndexOutOfBoundsException.
			texts[i].setText(titles[i]);
		}
		// This replaces any listener already on the pager. Other listeners must go through
		// setOnPageChangeListener, which this view forwards to.
		view.setOnPageChangeListener(this);
		setCurrentItem(pos);
	}

	@Override
	public void setViewPager(ViewPager view, String[] titles) {
		setViewPager(view, 0, titles);
	}

	@Override
	public void setCurrentItem(int item) {
		// Requires a pager bound by setViewPager; otherwise this throws NullPointerException, as
		// notifyDataSetChanged does.
		mViewPager.setCurrentItem(item);
		setPosition(item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mPageListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Resyncs the underline to the pager's page without animation.
		setPosition(mViewPager.getCurrentItem());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mPageListener != null) {
			mPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	/**
	 * A page moved by swiping moves the underline; one moved by a tab click has it there already.
	 */
	@Override
	public void onPageSelected(int position) {
		if (position != curr) {
			setPosition(position, true);
		}
		if (mPageListener != null) {
			mPageListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mPageListener != null) {
			mPageListener.onPageScrollStateChanged(state);
		}
	}
}
