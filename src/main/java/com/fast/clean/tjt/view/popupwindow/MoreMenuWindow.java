/*
 * Shows an array of strings as a transparent, focusable popup menu of TextViews, with its width
 * fitted to the widest entry. Each item carries its array index as its tag. A click reports that
 * index and string to the OnCheckListener, if one is set, and then dismisses the popup.
 */
package com.fast.clean.tjt.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.fast.clean.tjt.common.PixValue;

public class MoreMenuWindow extends PopupWindow implements OnClickListener {

	private Context mContext;

	private View view;
	private String[] menu;
	private LinearLayout parent = null;

	
	private OnCheckListener mListener = null;

	public MoreMenuWindow(Context context,String[] menu) {
		super(context);
		// Wrap-content is only a starting size; init replaces the width with one measured from the
		// menu strings.
		this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		
		mContext = context;
		
		view = LayoutInflater.from(context).inflate(R.layout.menu_layout, null);
		// Items are added to this container, so menu_layout must contain a LinearLayout with id
		// menu_layout.
		parent = (LinearLayout) view.findViewById(R.id.menu_layout);
		
		this.setContentView(view);

		this.menu = menu;
		
		init();
	}

	private void init() {
		this.setClippingEnabled(false);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		int pd = PixValue.dip.valueOf(5);
		float maxWidth = 0;
		
		// Widths are measured with the paint of a freshly made TextView, so they reflect its
		// default text settings.
		Paint paint = new TextView(mContext).getPaint();
		for(int i = 0 ; i< menu.length ; i++){
			if(paint.measureText(menu[i])>maxWidth){
				maxWidth = paint.measureText(menu[i]);
			}
		}
		// Adds nine padding units to the widest text; for example, with pd of 10 px and a widest
		// entry of 100 px the popup is 190 px wide.
		this.setWidth((int)maxWidth + pd*9);
		
		for(int i = 0 ; i< menu.length;i++){

			TextView text = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_menu, null);
			text.setText(menu[i]);
			text.setOnClickListener(this);
			text.setTag(i);
			parent.addView(text);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag was set to the Integer index in init, so it always maps back into menu.
		int index = (Integer)v.getTag();
		
		if(mListener!=null){
			mListener.check(index,menu[index]);
		}
		
		this.dismiss();
	}

	public interface OnCheckListener {
		void check(int index,String text);
	}

	public void setListener(OnCheckListener listener) {
		mListener = listener;
	}
	
}
