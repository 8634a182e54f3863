/*
 * Turns one view into another like a card. Over 500 ms the first half rotates fromView edge-on,
 * and at the midpoint fromView is hidden and toView shown. The second half then rotates toView
 * back to flat, about the centre of the animated view.
 */
package com.calmetix.imgtec.apps.call;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A card flip about the vertical axis: fromView turns away, and at half way it is hidden and
 * toView is shown, turning in.
 */
public class FlipAnimation extends Animation {

	private final View fromView;
	private final View toView;
	private Camera camera;
	private float centerX;
	private float centerY;

	public FlipAnimation(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
		setDuration(500);
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// initialize runs before the first frame, so the centre and the camera are set before
		// applyTransformation uses them.
		centerX = width / 2f;
		centerY = height / 2f;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// At t 0.25 the angle is 45; at 0.5 it becomes 90 minus 180, so -90; at 1 it is 0. The
		// second view therefore comes in from edge-on and is never shown mirrored.
		float degrees = (float) (180.0 * interpolatedTime);
		// The visibilities are set again on every frame after half way, which repeats the same
		// state.
		if (interpolatedTime >= 0.5f) {
			degrees -= 180f;
			fromView.setVisibility(View.GONE);
			toView.setVisibility(View.VISIBLE);
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the origin to the centre before the rotation and back afterwards puts the turning
		// axis through the middle of the view instead of its left edge.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
