/*
 * An EditText that treats a finger lift over its right compound drawable as a click and reports it
 * to the listener as RIGHT; every other touch gets the normal EditText handling.
 */
package com.calmetix.imgtec.apps.animation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText that reports a tap on its right compound drawable to a DrawableClickListener.
 */
public class CustomEditTextProfile extends AppCompatEditText {
	private DrawableClickListener clickListener;

	public CustomEditTextProfile(Context context) {
		super(context);
	}

	public CustomEditTextProfile(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawableClickListener(DrawableClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Compound drawables come in left, top, right, bottom order, so index 2 is the right one.
		Drawable right = getCompoundDrawables()[2];
		// The hit zone runs from the inner right edge back over the drawable's width: with a width
		// of 400, right padding 16 and a 48-wide icon, x must be at least 336.
		if (event.getAction() == MotionEvent.ACTION_UP && right != null && clickListener != null
				&& event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
			clickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
