/*
 * Holds the requested capture size, frame rate, key-frame interval and bitrate, each with a
 * default.
 */
package com.lanrator.android.capture;

public class VideoParams
{
	/**
	 * Width and height are only a target; chooseSize picks the supported size with about the same
	 * ratio (352/288 ≈ 1.22) and the nearest height.
	 */
	private int width = 352;
	private int height = 288;
	private int frameRate = 10;
	private int keyFrameInterval = 50; // 关键帧间隔
	private int bitrate = 256; // 默认加密码流
	
	private Boolean audioEnabled = false;
	private Boolean videoEnabled = false;
	
	public int getWidth()
	{
		return width;
	}
	public void setWidth(int width)
	{
		this.width = width;
	}
	public int getHeight()
	{
		return height;
	}
	public void setHeight(int height)
	{
		this.height = height;
	}
	public int getFrameRate()
	{
		return frameRate;
	}
	public void setFrameRate(int frameRate)
	{
		this.frameRate = frameRate;
	}
	public int getKeyFrameInterval()
	{
		return keyFrameInterval;
	}
	public void setKeyFrameInterval(int keyFrameInterval)
	{
		this.keyFrameInterval = keyFrameInterval;
	}
	public int getBitrate()
	{
		return bitrate;
	}
	public void setBitrate(int bitrate)
	{
		this.bitrate = bitrate;
	}
}
