/*
 * Progress bar drawn as paths. A background hexagon with pointed ends fills the whole view, and a
 * shape in the progress color covers the left curr_p percent. With isLine false, that shape is a
 * smaller pointed hexagon of its own width. With isLine true, its left end is pointed, its right
 * edge is cut vertically at the fill edge, and it narrows once the edge reaches the right point.
 * init copies the colors into the two paints, and setProgessColor runs it again.
 */
package com.fast.clean.tjt.view.progess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.fast.clean.tjt.common.utils.VLog;

public class ProgessView extends BaseProgessView {
	
	private boolean isLine = false;
	private int progess_c =	0xFFFF0000;
	private int bg_c = 0xFFFFFFFF;
	
	private Paint left_P = new Paint();
	private Paint right_P ;
	
	public void setLine(boolean b){
		isLine = b; 
		postInvalidate();
	}
	
	/**
	 * 
	 * @param color
	 *            设置进度条的颜色
	 */
	public void setProgessColor(int color) {
		progess_c = color;
		init();
		postInvalidate();
	}

	public ProgessView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		left_P.setAntiAlias(true);
		left_P.setStyle(Paint.Style.FILL);
		right_P = new Paint();
		right_P.setAntiAlias(true);
		right_P.setStyle(Paint.Style.FILL);
		init();
	}

	public ProgessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		left_P.setAntiAlias(true);
		left_P.setStyle(Paint.Style.FILL);
		right_P = new Paint();
		right_P.setAntiAlias(true);
		right_P.setStyle(Paint.Style.FILL);
		init();
	}

	public ProgessView(Context context) {
		super(context);
		left_P.setAntiAlias(true);
		left_P.setStyle(Paint.Style.FILL);
		right_P = new Paint();
		right_P.setAntiAlias(true);
		right_P.setStyle(Paint.Style.FILL);
		init();
	}
	
	private void init(){
		left_P.setColor(progess_c);
		right_P.setColor(bg_c);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int w = getWidth();
		int h = getHeight();
		
		canvas.drawPath(getBgPath(w,h), right_P);
		if(isLine){
			canvas.drawPath(getPath((int)(w*curr_p/NUM), w,h),left_P);
		}else{
			canvas.drawPath(getBgPath((int)(w*curr_p/NUM),h),left_P);
		}
		
		super.onDraw(canvas);
	}
	
	/**
	 * x is the horizontal run of each pointed end, h*tan30/2; for h=40 that is 11. A width under
	 * 2x becomes a diamond with half-height w*tan60/2 (w=10 gives 8), and a width of zero returns
	 * an empty path.
	 */
	private Path getBgPath(int w,int h){
		Path path = new Path();
		
		if (w != 0) {
			float cot = (float) Math.tan(Math.toRadians(30));
			int x = (int) ((h * cot) / 2);
			
			if (w < x * 2) {
				float tan = (float) Math.tan(Math.toRadians(60));
				int y = (int) ((w * tan) / 2);
				path.moveTo(0, h / 2);
				path.lineTo(w / 2, h / 2 - y);
				path.lineTo(w, h / 2);
				path.lineTo(w / 2, h / 2 + y);
				path.close();
			} else {
				path.moveTo(0, h / 2);
				path.lineTo(x, 0);
				path.lineTo(w - x, 0);
				path.lineTo(w, h / 2);
				path.lineTo(w - x, h);
				path.lineTo(x, h);
				path.close();
			}
		}
		
		return path;
	}
	
	private Path getPath(int w,int sumw,int h){

		Path path = new Path();
		
		if (w != 0) {
			float cot = (float) Math.tan(Math.toRadians(30));
			int x = (int) ((h * cot) / 2);
			// Before the fill passes the left point, it is a triangle from the left tip whose
			// half-height at w is w*tan60, reaching h/2 when w equals x.
			if (w < x) {
				float tan = (float) Math.tan(Math.toRadians(60));
				int y = (int) (w * tan);
				path.moveTo(0, h / 2);
				path.lineTo(w, h / 2 - y);
				path.lineTo(w, h / 2 + y);
				path.close();
			} else if (sumw < w + x) {
				VLog.d("=======================================");
				float tan = (float) Math.tan(Math.toRadians(60));
				int y = (int) ((sumw - w) * tan);
				path.moveTo(0, h / 2);
				path.lineTo(x, 0);
				path.lineTo(sumw - x, 0);
				path.lineTo(w, h / 2 - y);
				path.lineTo(w, h / 2 + y);
				path.lineTo(sumw - x, h);
				path.lineTo(x, h);
				path.close();
			} else {
				// In the middle stretch, the left end is pointed, and the top and bottom are flat
				// up to a vertical edge at w.
				path.moveTo(0, h / 2);
				path.lineTo(x, 0);
				path.lineTo(w, 0);
				path.lineTo(w, h);
				path.lineTo(x, h);
				path.close();
			}
		}
		
		return path;
	}

}
