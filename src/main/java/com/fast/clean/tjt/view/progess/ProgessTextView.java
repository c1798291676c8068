/*
 * Compound view that inflates view_progess_text, which holds a ProgessView and two TextViews, and
 * forwards progress, speed and color calls to the bar. It registers itself as the bar's listener.
 * On every bar frame it writes the whole percent into the second text and switches the first text
 * between two colors depending on whether the filled part has passed that text's end. The first
 * text's tag mirrors its current color, so setTextColor runs only when the threshold is crossed.
 */
package com.fast.clean.tjt.view.progess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.fast.clean.tjt.common.PixValue;

/**
 * 
 *<复合组件：内部包含一个ProgessView 两个TextView>
 */
public class ProgessTextView extends RelativeLayout implements BaseProgessView.Listener {

	private final int[] TEXT_C;

	private ProgessView mProgess;
	private TextView mText1, mText2;

	private int width = PixValue.width.valueOf(1);
	/**
	 * Fraction of width used as the side margin of both texts and in the color threshold in
	 * scroll.
	 */
	private float margin = 0.1f;

	public ProgessTextView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_progess_text, this);
		TEXT_C = new int[]{context.getResources().getColor(R.color.progess_text_1),context.getResources().getColor(R.color.progess_text_2)};
		init();
	}

	public ProgessTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_progess_text, this);
		TEXT_C = new int[]{context.getResources().getColor(R.color.progess_text_1),context.getResources().getColor(R.color.progess_text_2)};
		init();
	}

	public ProgessTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.view_progess_text, this);
		TEXT_C = new int[]{context.getResources().getColor(R.color.progess_text_1),context.getResources().getColor(R.color.progess_text_2)};
		init();
	}

	private void init() {
		mText1 = (TextView) findViewById(R.id.text_1);
		mText2 = (TextView) findViewById(R.id.text_2);

		mProgess = (ProgessView) findViewById(R.id.item_progess);

		mText1.setTextColor(TEXT_C[0]);
		mText2.setTextColor(TEXT_C[0]);

		// Seeding the tag here keeps the Integer cast in scroll from ever seeing a null tag.
		mText1.setTag(TEXT_C[0]);
		mProgess.setListener(this);
	}
	
	
	/**
	 * 
	 * @param color
	 *            设置进度条的颜色
	 */
	public void setProgessColor(int color) {
		mProgess.setProgessColor(color);
	}

	public void setText(String text) {
		mText1.setText(text);
	}

	public void setProgess(int progess) {
		mProgess.setProgess(progess);
	}
	
	public int getProgess() {
		return mProgess.getProgess();
	}

	public void setSpeed(float speed) {
		mProgess.setSpeed(speed);
	}
	
	public boolean isAnim(){
		return mProgess.isAnim();
	}

	/**
	 * Margins become width*0.1; for example, a width of 600 gives 60 px on each side. The same
	 * width feeds the threshold in scroll.
	 */
	public void setW(int width) {
		this.width = width;
		RelativeLayout.LayoutParams temp = (RelativeLayout.LayoutParams) mText1.getLayoutParams();
		temp.leftMargin = (int) (width * margin);
		mText1.setLayoutParams(temp);
		
		RelativeLayout.LayoutParams temp1 = (RelativeLayout.LayoutParams) mText2.getLayoutParams();
		temp1.rightMargin = (int) (width * margin);
		mText2.setLayoutParams(temp1);
	}
	
	
	@Override
	public void scroll(int w, int progess_w, float curr_p) {
		float length = mText1.getPaint().measureText(mText1.getText().toString());

		// The text counts as covered once the filled width passes margin plus text length; with
		// width 600 and an 80 px text, it switches at more than 140 px.
		if ((width * margin) + length < progess_w) {
			if ((Integer)mText1.getTag() == TEXT_C[0]) {
				mText1.setTextColor(TEXT_C[1]);
				mText1.setTag(TEXT_C[1]);
			}
		} else {
			if ((Integer)mText1.getTag() == TEXT_C[1]) {
				mText1.setTextColor(TEXT_C[0]);
				mText1.setTag(TEXT_C[0]);
			}
		}
		// The cast truncates, so 42.7 shows as "42%".
		mText2.setText((int)curr_p + "%");
	}
	
}
