package com.melmerix.util;

/**
 * Told how far a running Rotate3dAnimation has got, from 0 to 1.
 */
public interface FragmentCallback {
	void onAnimationProgress(float progress);
}
