/*
 * Feeds camera preview frames to a native encoder. The preview size and encode parameters should
 * be set first. startCompress allocates a single callback buffer and gives it to both the camera
 * and the native encoder. onPreviewFrame asks native code to compress each delivered frame and
 * returns the buffer to the camera. stopCompress, or finalization, ends the native encoder and
 * clears the handle.
 */
package com.lanrator.android.capture;

import android.hardware.Camera;
import android.util.Log;

import com.lanrator.android.natives.NativeFuncs;

public class VideoEncoder implements android.hardware.Camera.PreviewCallback {

	private long encoderHandle = 0;
	
	private int width = 0;
	private int height = 0;

	private boolean started = false;
	
	private int quality = 0;
	private int gop = 0;
	private int bitRate = 0;
	
	private byte buffer[];

	public int cameraId;


	public VideoEncoder() {
	}

	public VideoEncoder(android.hardware.Camera.Size previewSize) {
		if (previewSize != null) {
			width = previewSize.width;
			height = previewSize.height;
		}

	}

	public void setPreviewSize(android.hardware.Camera.Size previewSize) {
		if (previewSize != null) {
			width = previewSize.width;
			height = previewSize.height;
		}
	}

	public byte[] getBuffer() {
		return buffer;
	}
	
	public void setEncodeParams(int quality, int gop, int kbitrate) {
		this.quality = quality;
		this.gop = gop;
		this.bitRate = kbitrate;
	}

	public void startCompress(android.hardware.Camera camera) {
		Log.d("H264Encoder", "StartVideoCompress, mWidth=" + width + ",mHeight="
				+ height);
		// Repeat calls while started, or calls with no camera, are ignored.
		if (!started && camera != null) {
			// 1.5 bytes per pixel: 640x480 gives 460800. The buffer adds 2*480+1+480 = 1441 bytes
			// on top.
			int length = width * height * 3 / 2;
			buffer = new byte[length + (2 * height + 1) + height];
			
			camera.addCallbackBuffer(buffer);

			// Height is passed before width, and the same buffer given to the camera is passed
			// here.
			encoderHandle = NativeFuncs.nativeCompressBegin(height, width, quality,
					bitRate, gop, 1, buffer);
			started = true;
		}
	}

	public void stopCompress() {
		Log.d("ActiveMeeting7", "StopVideoCompress");
		if (started) {
			if (encoderHandle != 0) {
				NativeFuncs.nativeCompressEnd(encoderHandle);
			}

			started = false;
			// Zeroing the handle keeps finalize from ending the encoder a second time.
			encoderHandle = 0;
		}
	}

	@Override
	protected void finalize() {
		if (encoderHandle != 0) {
			NativeFuncs.nativeCompressEnd(encoderHandle);
		}
		encoderHandle = 0;
	}

	@Override
	public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
		if (data != null && data.length != 0 && started && encoderHandle != 0) {
			// Only the length and frameType go to native code; the frame array itself is not
			// passed in this call.
			NativeFuncs.nativeCompressBuffer(encoderHandle, -1, data.length, frameType);
			// Re-queues the single buffer so the camera can deliver the next frame into it.
			camera.addCallbackBuffer(buffer);
		}

	}

	/**
	 * Passed with every frame; it defaults to 1.
	 */
	public int frameType = 1;
}
