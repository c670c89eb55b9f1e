/*
 * Shows the call panel: caller name and logo, a tip line, an elapsed-time label, and a video area
 * with rotate and camera buttons. showVideoView and showFriendInfoView switch between the caller
 * panel and the video area, keeping the time row visible in both. startTimer stores the start
 * time, sets the timing flag and posts timerRunnable to uiHandler; stopTimer clears the flag and
 * returns the last text shown. updateTimeText turns elapsed milliseconds into that text.
 * openOtherState picks the camera button icon: 5 or 6.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmerix.michat.R;

public class CallInfoView extends LinearLayout {
	private Context context;
	private View rootView;
	private LayoutInflater inflater;
	
	private LinearLayout friendInfoLayout;
	private RelativeLayout videoLayout;
	private LinearLayout timeLayout;
	
	private TextView friendNameView;
	private TextView tipView;
	private TextView timeView;
	private ImageView friendLogo;
	
	private ImageButton rotateButton;
	private ImageButton closeCameraButton;
	/**
	 * uiHandler receives the first post of timerRunnable from startTimer.
	 */
	Handler uiHandler = new Handler();
	Handler timerHandler = new CallTimerHandler(this);
	/**
	 * Stored by startTimer as the start of the elapsed-time count.
	 */
	long startTime = 0L;
	boolean timing = false;
	Runnable timerRunnable = new CallInfoTick(this);
	/**对方是不是也打开了摄像头.*/
	private int openOtherState = 5;
	private String timeFormat;
	private String hourTimeFormat;
	public CallInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Read once here; updateTimeText uses the hour format from one hour of elapsed time
		// onwards.
		hourTimeFormat = getResources().getString(R.string.timer_format_hour);
		timeFormat = getResources().getString(R.string.timer_format);
		initViews();
		initButtonTags();

	}
	private void initViews(){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.include_tvbox_friendinfo, this, true);
		videoLayout = (RelativeLayout) rootView.findViewById(R.id.tv_box_info_video_layout);
		friendInfoLayout = (LinearLayout) rootView.findViewById(R.id.tv_box_friend_info_layout);
		timeLayout = (LinearLayout) rootView.findViewById(R.id.tv_box_time_layout);
		
		friendNameView = (TextView) rootView.findViewById(R.id.tv_box_friendname);
		tipView = (TextView) rootView.findViewById(R.id.tv_box_tip);
		timeView = (TextView) rootView.findViewById(R.id.tv_box_time);
		friendLogo = (ImageView) rootView.findViewById(R.id.tv_box_friend_logo);
		rotateButton = (ImageButton) rootView.findViewById(R.id.tv_box_rotate);
		closeCameraButton = (ImageButton) rootView.findViewById(R.id.tv_box_close_camera);
	}
	public void setTip(String tip){
		tipView.setText(tip);
	}

	/**
	 * 隐藏关闭摄像头按钮.
	 */
	public void hideCloseCamera(boolean isMPVideoCaller) {
		// INVISIBLE keeps the button's space in the layout.
		closeCameraButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 设置左侧来电人面板显示
	 * @param visible
	 */
	public void setFriendInfoVisible(boolean visible){
		if(visible){
			friendInfoLayout.setVisibility(View.VISIBLE);
		}else{
			friendInfoLayout.setVisibility(View.GONE);
		}
	}
	
	public void showVideoView(){
		friendInfoLayout.setVisibility(View.GONE);
		timeLayout.setVisibility(View.VISIBLE);
		videoLayout.setVisibility(View.VISIBLE);
		
	}
	
	public void showFriendInfoView(){
		timeLayout.setVisibility(View.VISIBLE);
		friendInfoLayout.setVisibility(View.VISIBLE);
		videoLayout.setVisibility(View.GONE);
	}

	
	public void startTimer(long startTime){
		this.startTime = startTime;
		timing = true;
		uiHandler.post(timerRunnable);
	}
	/**
	 * Only clears the flag and reads the label; nothing is removed from either handler.
	 */
	public String stopTimer(){
		timing= false;
		return timeView.getText().toString();
	}
	
	public void updateTimeText(long time)
	{
		String timeStr="";
		// Integer division drops milliseconds. Example: 754000 ms gives 754 s, formatted as 12
		// minutes and 34 seconds.
		long second=time/1000;

		if(second <3600)
		{
			timeStr=String.format(timeFormat,second /(60),second%(60));
		}
		else
		{
			// Example: 3725000 ms gives 3725 s, so hours 1, minute (3725 % 3600) / 60 = 2, sec 5.
			long minute=(second%3600)/60;
			long sec=second%3600%60;
			timeStr=String.format(hourTimeFormat, second/3600,minute,sec);
		}
		
		timeView.setText(timeStr);
		
	}
	
	public void setFriendName(String friendName){
		friendNameView.setText(friendName);
	}
	
	private void initButtonTags(){
		// Tags 908 and 912 let one click listener tell the two buttons apart.
		rotateButton.setTag(908);
		closeCameraButton.setTag(912);
	}
	@Override
	public void setOnClickListener(OnClickListener clickListener){
		rotateButton.setOnClickListener(clickListener);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			v.layout(v.getLeft(), v.getTop(), v.getLeft() + v.getMeasuredWidth(),
					v.getTop() + v.getMeasuredHeight());
		}
	}
	
	public void setOpenOtherState(int openOtherState) {
		this.openOtherState = openOtherState;
		// Any value other than 5 or 6 is stored but leaves the icon unchanged.
		switch (openOtherState) {
		case 5:
			closeCameraButton.setImageResource(R.drawable.call_no_see_other);
			break;
		case 6:
			closeCameraButton.setImageResource(R.drawable.call_see_other);
			break;
		default:
			break;
		}
	}
	public int getOpenOtherState() {
		return openOtherState;
	}
	public void setTipByState(int state){
		// Only state 6 sets a tip ("connecting"); every other state leaves the current tip in
		// place.
		switch (state) {
		case 6:
			tipView.setText(context.getString(R.string.connecting));
			break;

		default:
			break;
		}
	}
}
