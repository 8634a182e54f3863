/*
 * Callback for a tap on one of an EditText's compound drawables.
 */
package com.calmetix.imgtec.apps.animation;

public interface DrawableClickListener {

	enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT }

	void onClick(DrawablePosition target);
}
