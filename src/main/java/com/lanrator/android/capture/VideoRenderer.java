/*
 * Ties a SurfaceView's lifecycle to a native video channel. The constructor sets the view's
 * visibility and registers this object as the holder callback. After that, surfaceChanged hands
 * the surface to native code with create set to true, and surfaceDestroyed hands it over again
 * with false, both tagged with channelId.
 */
package com.lanrator.android.capture;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lanrator.android.natives.NativeFuncs;

public class VideoRenderer implements SurfaceHolder.Callback{
    private String tag = "VideoRender";
    private int channelId = -1;
    /**
     * Boxed flag that the constructor and applyVisibility unbox, so it must never be null.
     */
    private Boolean visible;
    private SurfaceHolder holder;
    private SurfaceView surfaceView;


    public VideoRenderer(int channelId, SurfaceView surfaceView, Boolean visible){
        this.channelId = channelId;
        this.visible = visible;
        this.surfaceView = surfaceView;
        this.surfaceView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.holder = this.surfaceView.getHolder();
        this.holder.addCallback(this);
    }

    public Boolean getVisible() {
        return visible;
    }

    /**
     * Only stores the flag; the view changes on the next applyVisibility call or surfaceChanged
     * callback.
     */
    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(tag, "surfaceChanged");
        // Runs on every size or format change, so the surface is sent to native code again each
        // time, not just once after creation.
        applyVisibility();
        NativeFuncs.nativeSetVideoSurface(
                this.holder.getSurface(), true, channelId);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i(tag, "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i(tag, "surfaceDestroyed");
        NativeFuncs.nativeSetVideoSurface(
                this.holder.getSurface(), false, channelId);
    }

    public void applyVisibility(){
        this.surfaceView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
