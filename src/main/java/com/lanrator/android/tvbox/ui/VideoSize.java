/*
 * Holds a video width and height plus an inner size, which one constructor derives from the width
 * and the other sets equal to the full size.
 */
package com.lanrator.android.tvbox.ui;

import android.content.Context;

//视频尺寸
public class VideoSize {

	Context context = null;

	public int width = 0;
	public int height = 0;
	public int innerWidth;
    public int innerHeight;
	public VideoSize(int width, int height, Context context) {
		this.context = context;
		this.width = width;
		this.height = height;
		// The inner width is half the width minus one, and the inner height is three quarters of
		// that minus one, using integer division. For width 640: innerWidth is 319, and
		// innerHeight is 957 / 4 = 239, minus one, giving 238.
		this.innerWidth = width / 2 - 1;
		this.innerHeight = this.innerWidth * 3 / 4 - 1;
	}
	
	/**
	 * This form makes the inner size equal the full width and height.
	 */
	public VideoSize(int width, int height, Context context,boolean fullScreen) {
		this.context = context;
		this.width = width;
		this.height = height;
		this.innerWidth = width;
		this.innerHeight = height;
	}
	
	
}
