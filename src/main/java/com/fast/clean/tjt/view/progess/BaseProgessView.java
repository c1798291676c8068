/*
 * Base for animated progress bars. setProgess stores a target clamped to 0..100, and each onDraw
 * moves the shown value curr_p one speed step toward it, requesting another draw until they are
 * equal. The listener gets the width, the filled pixel width and curr_p before each step.
 * Subclasses paint from curr_p and then call super.onDraw to drive the animation.
 */
package com.fast.clean.tjt.view.progess;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class BaseProgessView extends View {
	
	/**
	 * 进度条的进度
	 */
	protected int progess = 95;
	/**
	 * 进度动画的每帧进度
	 */
	protected float speed = 1;
	
	/**
	 * Value currently drawn; it starts at 0, so the first display animates up to progess.
	 */
	protected float curr_p = 0;

	/**
	 * 进度条满的参照数
	 */
	protected int NUM = 100;
	/**
	 * 指引标识是否正在刷新界面
	 */
	protected boolean isAnim = false;
	/**
	 * 监听器：可通过setListener方法设置监听器，可设监听当前进度条每帧改变效果
	 */
	protected Listener mListener = null;

	public interface Listener {
		/**
		 * 
		 * @param w
		 * 所有进度条
		 * @param progess_w
		 *进度条已显示的进度
		 * @param curr_p
		 * 当前百分比数值
		 */
		void scroll(int w, int progess_w, float curr_p);
	}

	public BaseProgessView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BaseProgessView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseProgessView(Context context) {
		super(context);
	}

	public boolean isAnim() {
		return isAnim;
	}
	
	/**
	 * 
	 * @param progess
	 * 设置进度条最终进度
	 */
	public void setProgess(int progess) {

		if (progess > 100) {
			progess = 100;
		}
		// Negative input becomes 0, and anything above 100 was cut to 100 above.
		this.progess = progess < 0 ? 0 : progess;
		
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		
		if(mListener!=null){
			// Filled width is w*curr_p/NUM; for example, w=200 and curr_p=50 give 100 px.
			mListener.scroll(w, (int)(w*curr_p/NUM),curr_p);
		}
		
		// A step that passes the target is snapped back on the next frame. With target 1 and speed
		// 0.3, curr_p runs 0.3, 0.6, 0.9, 1.2, then falls into the other branch and, since speed
		// is not negative, snaps to 1. A speed of zero or less jumps straight to the target.
		if (curr_p < progess) {
			if (speed <= 0) {
				curr_p = progess;
				postInvalidate();
			} else {
				curr_p += speed;
				isAnim = true;
				postInvalidate();
			}
		} else if (curr_p > progess) {
			if (speed >= 0) {
				curr_p = progess;
				postInvalidate();
			} else {
				curr_p += speed;
				isAnim = true;
				postInvalidate();
			}
		} else {
			// isAnim turns false only on the frame where curr_p equals progess, so it stays true
			// for one frame after a snap.
			isAnim = false;
		}
	}

	
	public int getProgess() {
		return this.progess;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	/**
	 * 
	 * @param listener
	 * 设置监听器
	 */
	public void setListener(Listener listener) {
		mListener = listener;
	}
}
