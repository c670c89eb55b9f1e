/*
 * Owns the device camera for a preview surface and hands its preview frames to a VideoEncoder.
 * Surface callbacks, enablePreview, disablePreview, switchCamera and restartCamera all lead to
 * openCamera and releaseCamera. openCamera sets orientation and parameters, binds the preview with
 * the encoder as the buffered frame callback, and tells the CaptureStateListener.
 * startVideoCompress and stopVideoCompress toggle the compressing flag, which decides whether an
 * encoder buffer is queued when preview starts and whether a destroyed surface keeps the camera.
 * The accepted camera parameters live in static fields shared by every instance, and both compress
 * calls do nothing until setEncoder has supplied an encoder.
 */
package com.lanrator.android.capture;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CaptureSurfaceView extends SurfaceView  implements SurfaceHolder.Callback
{
	private Context 		context 	= null;
	private SurfaceHolder 	surfaceHolder 	= null;	
	private Camera 			camera		= null;
	private VideoParams 	videoParams = null;
	/**
	 * Starts at 1; switchCamera toggles it between 0 and 1, and openCamera uses it only when the
	 * device reports more than one camera.
	 */
	private int 			cameraId 	= 1;
	
	private VideoEncoder encoder = null;
	
	/**
	 * While false, surfaceChanged and surfaceDestroyed leave the camera alone.
	 */
	private boolean previewEnabled = true;
	
	/**
	 * Set only after the encoder has been handed the camera; it makes preview start queue an
	 * encoder buffer, and it makes a destroyed surface stop the preview instead of releasing the
	 * camera.
	 */
	public boolean compressing = false; 
	
	private MediaRecorder mediaRecorder = null;
	
	/**
	 * Static, so the parameters last read back from a camera are shared by all instances and
	 * outlive a released camera; startVideoCompress treats null as never configured.
	 */
	public static Camera.Parameters cameraParameters = null;
	/**
	 * Set to true by openCamera when more than one camera exists; switchCamera does nothing until
	 * then.
	 */
	public static boolean canSwitchCamera = false;
	
	public CaptureSurfaceView(Context context)
	{
		super(context);
		init(context);
	}
	
	private void init(Context context)
	{
		this.context = context;
		videoParams = new VideoParams();
		
		surfaceHolder = this.getHolder();
		// The surface callbacks registered here drive the whole camera life cycle: a change opens
		// or rebinds the camera, and a destroy releases it.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		surfaceHolder.addCallback(this);
		
	}

	private CaptureStateListener listener;
	
	// surface changed: restart the preview, or open the camera if it is not open yet
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		Log.d("CaptureSurfaceView", "surfaceChanged");
		// Callbacks for another holder are ignored, as are all changes while preview is disabled.
		if( surfaceHolder != holder || previewEnabled == false )
			return;

		if( camera != null )
		{
			try 
			{
				// Preview is stopped before the display is rebound, then restarted with the same
				// callback setup that openCamera uses.
				camera.stopPreview();
				camera.setPreviewDisplay(surfaceHolder);
 
				// In callback-with-buffer mode, frames arrive only in queued buffers, so one
				// buffer is queued from the encoder while compressing.
				if( compressing == true )
					camera.addCallbackBuffer(encoder.getBuffer());  
	            
				camera.setPreviewCallbackWithBuffer(encoder);
				camera.startPreview();
			} catch (IOException ioException) 
			{
				// On failure the camera is released directly, so the listener is not told that it
				// stopped.
				camera.release();
				camera = null;
				ioException.printStackTrace();
			}
		}
		else
		{
			openCamera();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		Log.d("CaptureSurfaceView", "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Log.d("CaptureSurfaceView", "surfaceDestroyed");
		if( surfaceHolder == holder && previewEnabled == true )
		{
			// While compressing, only the preview stops so the encoder keeps its camera; otherwise
			// the camera is released and the listener notified.
			if( this.camera != null && compressing == true )
				camera.stopPreview();
			else
				releaseCamera();
		}
	}

	public void enablePreview()
	{
		openCamera();
		previewEnabled = true;
	}
	
	public void disablePreview()
	{
		releaseCamera();
		previewEnabled = false;
	}
	
	public void startVideoCompress()
	{

		if( this.encoder != null )
		{
			// With no stored parameters, a camera is opened and configured first to learn the
			// preview size the encoder needs.
			if( cameraParameters == null )
			{
				openCamera();
				this.configureParameters();
			}
			// The encoder gets the size the camera accepted, not the requested VideoParams size,
			// along with the requested rate, bitrate and key-frame interval.
			encoder.setPreviewSize(getPreviewSize());
			
			encoder.setEncodeParams(videoParams.getFrameRate(), videoParams.getBitrate(), videoParams.getKeyFrameInterval());
			
			encoder.startCompress(camera);
			compressing = true;
			Log.i("CaptureSurfaceView", "startVideoCompress");
			
		}

	}
	
	public void stopVideoCompress()
	{
		if( this.encoder != null )
		{			
			encoder.stopCompress();
			compressing = false;
			Log.i("CaptureSurfaceView", "stopVideoCompress");
			
		}
	}
	
	public int switchCamera()
	{
		// Only ids 0 and 1 are ever chosen; the current id is returned even when no switch
		// happened.
		if( canSwitchCamera == true)
		{
			if( cameraId == 1)
				cameraId = 0;
			else
				cameraId = 1;
			
			restartCamera();
		}
		
		return cameraId;
	}

	public void restartCamera()
	{
		releaseCamera();
		
		this.openCamera();
		
		// Compression is restarted so the encoder is handed the newly opened camera and its
		// preview size.
		if( this.compressing == true )
		{
			this.stopVideoCompress();
			this.startVideoCompress();
		}
	}
	
	public Camera.Size getPreviewSize()
	{
		// Null until configureParameters has run at least once.
		if( cameraParameters == null )
			return null;
		
		return cameraParameters.getPreviewSize();
	}
	
	public VideoEncoder getEncoder()
	{
		return encoder;
	}

	public void setEncoder(VideoEncoder encoder)
	{
		this.encoder = encoder;
	}

	public CaptureStateListener getOnCallbackListener()
	{
		return listener;
	}

	public void setOnCallbackListener(CaptureStateListener listener)
	{
		this.listener = listener;
	}
	
	public void setCallbackListener(CaptureStateListener listener)
	{
		this.listener = listener;
	}
	
	public VideoParams getVideoParams()
	{
		return videoParams;
	}

	public void setVideoParams(VideoParams videoParams)
	{
		this.videoParams = videoParams;
	}
	
	public static Camera.Parameters getCameraParameters()
	{
		return cameraParameters;
	}
	
	@SuppressLint("NewApi")
	private void openCamera()
	{
		// Releasing first lets this run while a camera is already open; the listener then hears
		// false before true.
		releaseCamera();
		
		int defaultCameraId = 0;
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD )
		{
			int numOfCameras = Camera.getNumberOfCameras();
			// With several cameras the current cameraId is opened; if that fails, camera stays
			// null and the rest of the method is skipped.
			if( numOfCameras > 1 )
			{
				canSwitchCamera = true;
				try 
				{
					defaultCameraId = cameraId;
					camera = Camera.open(defaultCameraId);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					defaultCameraId = 0;
				}
			}
			else 
			{
				try 
				{
					defaultCameraId = 0;
					camera = Camera.open(defaultCameraId);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					defaultCameraId = 0;
				}
			}
		}
		else
		{
			// Below the API level that counts cameras, the default camera is opened.
			camera = Camera.open();
			defaultCameraId = 0;
		}
		
		if( camera != null )
		{
			try 
			{
				// Orientation errors, including a context that is not an Activity, are ignored so
				// the preview still starts.
				this.setCameraDisplayOrientation((Activity) context, defaultCameraId, camera);
			} 
			catch (Exception e) 
			{
			}
			
			// Parameters are applied before preview starts, so the preview size matches what the
			// encoder is later told.
			configureParameters();
			
			try 
			{
				camera.setPreviewDisplay(surfaceHolder);
				if( compressing == true )
					camera.addCallbackBuffer(encoder.getBuffer());  
				
				camera.setPreviewCallbackWithBuffer(encoder);
				camera.startPreview();
			} 
			catch (Exception e) 
			{
				// If preview cannot start, the camera is dropped and the listener gets no true
				// notification.
				camera.release();
				camera = null;
				e.printStackTrace();
				return;
			}

			if( listener != null )
				listener.onCameraStateChanged(true);
		}
	}
	
	private void releaseCamera()
	{
		if (camera != null) 
		{
			camera.stopPreview();
			// The frame callback is cleared before release so the encoder gets no frames from a
			// released camera.
			camera.setPreviewCallbackWithBuffer(null);
			camera.release();
			camera = null;
			
			if( listener != null )
				listener.onCameraStateChanged(false);
		}
	}

	/**
	 * Picks a preview size and frame rate from what the camera supports, applies them, and stores
	 * the accepted set in cameraParameters; does nothing without an open camera.
	 */
	public void configureParameters()
	{
		if( camera != null )
		{
			Camera.Parameters params = camera.getParameters();
			
			// Choose size
			Camera.Size previewSize = null;
			List<Camera.Size> sizes = params.getSupportedPreviewSizes();
			if (sizes != null)
			{
				// A 352x288 request on a camera offering 640x480 and 352x288 selects 352x288.
				previewSize = this.chooseSize(sizes, videoParams.getWidth(), videoParams.getHeight());
			}
	
			// Choose frame rate
			Integer frameRate = 1;
			List<Integer> frameRatesList = params.getSupportedPreviewFrameRates();
			
			if (frameRatesList != null)
			{
				// Walks from the end of the list towards index 1. Supported [5,10,15,30] with a
				// request of 10 stops at 10. If no pair matches, the entry at index 1 is kept; a
				// single entry is taken as it is.
				frameRate = frameRatesList.get(0);
				for (int i = frameRatesList.size() - 1; i > 0; i--)
				{
					frameRate = frameRatesList.get(i);
					Integer previous = frameRatesList.get(i - 1);
					if ((previous < frameRate && frameRate <= videoParams.getFrameRate()) || (previous > frameRate	&& frameRate >= videoParams.getFrameRate()))
					{
						break;
					}
				}
			}

			if (previewSize != null)
			{
				params.setPreviewSize(previewSize.width, previewSize.height);
			}
			// frameRate stays 1 only if the camera lists no rates.
			params.setPreviewFrameRate(frameRate);
			try
			{
				camera.setParameters(params);
				cameraParameters = camera.getParameters();
			}
			catch( Exception ex )
			{
				// If the camera rejects the parameters, the stored copy reports what the camera kept.
				cameraParameters = camera.getParameters();
				ex.printStackTrace();
			}
		}
	}

	// size with the requested aspect ratio and closest height, else just the closest height
	private Camera.Size chooseSize(List<Camera.Size> sizes, int width, int height)
	{
		Camera.Size size = null;
		double ratio = (double) width / height;
		if (sizes != null)
		{
			double min = Double.MAX_VALUE;
			for (Iterator<Camera.Size> i = sizes.iterator(); i.hasNext();)
			{
				Camera.Size s = i.next();
				// Sizes within 0.05 of the target ratio qualify: 352x288 (1.222) matches a 352x288
				// request, while 640x480 (1.333) does not. The strict less-than keeps the first of
				// two equally close heights.
				if( !(Math.abs((double) s.width / s.height - ratio) > 0.05) )
				{
					if( Math.abs(s.height - height) < min )
					{
						min = Math.abs(s.height - height);
						size = s;
					}
				}
			}
			
			// No size had a close enough ratio, so only distance in height counts.
			if( size == null )
			{
				min = Double.MAX_VALUE;
				for (Iterator<Camera.Size> it = sizes.iterator(); it.hasNext(); ) 
				{
		            Camera.Size itSize = it.next();
		            if( Math.abs(itSize.height - height) < min )
		            {
		            	min = Math.abs(itSize.height - height);
		            	size = itSize;
		            }
		        }
			}
		}
		// Null only when sizes is null or empty.
		return size;
	}
	
	@SuppressLint("NewApi")
	public static void setCameraDisplayOrientation( Activity	activity, int cameraID, android.hardware.Camera camera ) 
	{
	     android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
	     android.hardware.Camera.getCameraInfo(cameraID, info);
	     
	     int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
	     int degrees = 0;
	     switch( rotation ) 
	     {
	            case Surface.ROTATION_0: degrees = 0; break;
	            case Surface.ROTATION_90: degrees = 90; break;
	            case Surface.ROTATION_180: degrees = 180; break;
	            case Surface.ROTATION_270: degrees = 270; break;
	     }
	     
	     int result = 0;
	     // Front camera with orientation 270 and display at 90 gives (360 - 0) % 360 = 0. Back
	     // camera with orientation 90 gives 0 at display 90 and 90 at display 0.
	     if( info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
	     {
	    	 // compensate the mirror
	    	 result = (360 - (info.orientation + degrees)%360)%360;
	     } 
	     else 
	     {  
	    	 result = (info.orientation - degrees + 360) % 360;
	     }
	     
	     camera.setDisplayOrientation(result);
	     Log.d("CaptureSurfaceView", "degress:" + degrees + " result:" + result);
	}

	public static int getDisplayRotation( Activity	activity )
	{
	     // Same mapping as setCameraDisplayOrientation; an unlisted rotation value yields 0.
	     int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
	     int degrees = 0;
	     switch( rotation ) 
	     {
	            case Surface.ROTATION_0: degrees = 0; break;
	            case Surface.ROTATION_90: degrees = 90; break;
	            case Surface.ROTATION_180: degrees = 180; break;
	            case Surface.ROTATION_270: degrees = 270; break;
	     }
	     return degrees;
	}
	
	public static int getCameraCount()
	{
		// Devices below that API level are counted as having one camera.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD )
		{
			return Camera.getNumberOfCameras();
		}
		
		return 1;
	}
}
