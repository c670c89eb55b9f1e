/*
 * Spins the view 360 degrees about Y over 600 ms, reusing one Camera made in initialize for every
 * frame's matrix and reporting each interpolated time to the callback.
 */
package com.melmerix.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view once around its vertical axis through the given center, moving it back in depth
 * half-way, and reports the progress to a callback.
 */
public class Rotate3dAnimation extends Animation {
	private static final float DEPTH = 300f;
	private final float centerX;
	private final float centerY;
	private Camera camera;
	private FragmentCallback callback;

	public Rotate3dAnimation(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
		setDuration(600);
	}

	public void setCallback(FragmentCallback callback) {
		this.callback = callback;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = 360f * interpolatedTime;
		Matrix matrix = t.getMatrix();
		camera.save();
		// sin(pi t) is 0 at both ends and 1 at t = 0.5, so the view recedes by DEPTH mid-turn and
		// comes back flat.
		camera.translate(0f, 0f, DEPTH * (float) Math.sin(Math.PI * interpolatedTime));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the center to the origin first and back last makes the turn pivot on centerX,
		// centerY.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
		if (callback != null) {
			callback.onAnimationProgress(interpolatedTime);
		}
	}
}
