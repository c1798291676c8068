/*
 * Progress bar drawn from two bitmap resources. The background image is stretched over the whole
 * view. Then the left curr_p percent of the foreground image is stretched over the matching left
 * part of the view. Both bitmaps are decoded once in init, and super.onDraw runs last to advance
 * the animation.
 */
package com.fast.clean.tjt.view.progess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.coco.faster.clean.R;

public class ImgProgessView extends BaseProgessView {
    private final int[] IMG_RES = new int[]{R.mipmap.home_btn,R.mipmap.home_btn_bg,R.mipmap.home_btn_pressed};
    
	public ImgProgessView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ImgProgessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImgProgessView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		srcBm = BitmapFactory.decodeResource(getResources(),IMG_RES[0]);
		bgBm = BitmapFactory.decodeResource(getResources(),IMG_RES[1]);
	}
	
	private Bitmap srcBm,bgBm;

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		
		Rect bgRect = new Rect(0,0,bgBm.getWidth(),bgBm.getHeight());
		Rect bgRect2 = new Rect(0,0,w,h);
		canvas.drawBitmap(bgBm, bgRect, bgRect2, null);
		
		// Source and destination are cut by the same fraction; for example, with curr_p=40, a 300
		// px image gives columns 0..120, drawn into 0..200 of a 500 px view.
		Rect srcRect = new Rect(0,0,(int)(srcBm.getWidth()*curr_p/NUM),srcBm.getHeight());
		Rect srcRect2 = new Rect(0,0,(int)(w*curr_p/NUM),h);
		canvas.drawBitmap(srcBm, srcRect, srcRect2, null);
		
		
		super.onDraw(canvas);
	}

}
