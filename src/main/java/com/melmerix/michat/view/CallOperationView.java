/*
 * Builds a call-control panel and switches it between an incoming group, an outgoing group and an
 * in-call group. The constructor inflates the layout, looks up every button and tags nine of them
 * with integers, then starts with the in-call group hidden. One click listener passed to
 * setOnClickListener is shared by all tagged buttons, so the handler can tell them apart by tag.
 * The more and speaker buttons get their own listeners, which are handed this view. callMode and
 * audioState live in fields, and their setters also change the video and mute button images to
 * match.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.melmerix.michat.R;

public class CallOperationView extends LinearLayout {
	private LayoutInflater inflater;
	private View rootView;
	private LinearLayout callLayout;	
	private LinearLayout outgoingLayout;
	private ViewGroup incomingLayout;
	/**
	 * Package-private, unlike most fields, so other classes in this package can read or change it
	 * directly.
	 */
	LinearLayout moreLayout;
	
	private AnimationDrawable animation;
	
	private Button hangupButton, moreButton;
	private ImageButton muteButton,videoButton,
	cancelButton,refuseButton,okButton;	
	/**
	 * Package-private, so classes in this package, such as the speaker listener built with this
	 * view, can reach it without a getter.
	 */
	ImageButton speakButton;
	
	public boolean started=false;		
	boolean videoEnabled;		
	boolean audioEnabled;		
	
	private int callMode;
	private int audioState;
	
	private Button setButton, rotateButton, askVideoButton,openSelfButton;
	
	Context context;
	
	public CallOperationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The defaults are set on the fields directly, not through setCallMode or setAudioState,
		// because those setters change button images and the buttons are still null until
		// initViews runs.
		callMode=2;
		audioState=3;
		videoEnabled=false;
		audioEnabled=true;
		
		this.context = context;
		// initViews must run before initListeners, because initListeners tags and wires the
		// buttons that initViews looks up.
		initViews();
		initListeners();
		
		setCallLayoutVisible(false);
	}

	private void initViews(){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the layout is added to this view and the returned root is
		// this view itself, so the lookups below search its children.
		rootView = inflater.inflate(R.layout.view_call_operation, this, true);
		callLayout = (LinearLayout) rootView.findViewById(R.id.call_operation_layout);
		outgoingLayout = (LinearLayout) rootView.findViewById(R.id.call_operation_outgoing_layout);
		incomingLayout = (ViewGroup) rootView.findViewById(R.id.call_operation_incoming_layout);
		moreLayout = (LinearLayout) rootView.findViewById(R.id.call_operation_more_layout);
		
		hangupButton= (Button) rootView.findViewById(R.id.call_operation_btn_hf);
		
		muteButton = (ImageButton) rootView.findViewById(R.id.call_operation_btn_mute);
		videoButton= (ImageButton) rootView.findViewById(R.id.call_operation_btn_video);
		speakButton= (ImageButton) rootView.findViewById(R.id.call_operation_btn_speak);
		moreButton = (Button) rootView.findViewById(R.id.call_operation_btn_more);
		
		
		cancelButton= (ImageButton) rootView.findViewById(R.id.call_operation_btn_cancel);
		refuseButton= (ImageButton) rootView.findViewById(R.id.call_operation_btn_refuse);
		okButton= (ImageButton) rootView.findViewById(R.id.call_operation_btn_ok);
		
		setButton= (Button) rootView.findViewById(R.id.call_operation_btn_set);
		rotateButton= (Button) rootView.findViewById(R.id.call_operation_btn_rotate);
		openSelfButton= (Button) rootView.findViewById(R.id.call_operation_btn_open_self);
		askVideoButton= (Button) rootView.findViewById(R.id.call_operation_btn_ask_video);
		}
	
	public void startAgreeAnimation(){
		// The ok button's drawable must be an AnimationDrawable, or this cast throws
		// ClassCastException; the drawable is fetched again on each call.
		animation = (AnimationDrawable) okButton.getDrawable();
		animation.start();
	}
	
	/**
	 * Exactly one of the incoming and outgoing groups stays visible, so setIncomingVisible(false)
	 * does the same as setOutgoingVisible(true).
	 */
	public void setIncomingVisible(boolean show){
		if(show){
			incomingLayout.setVisibility(VISIBLE);
			outgoingLayout.setVisibility(GONE);
		}else{
			outgoingLayout.setVisibility(VISIBLE);
			incomingLayout.setVisibility(GONE);
		}
	}

	public void setOutgoingVisible(boolean show){
		if(show){
			outgoingLayout.setVisibility(VISIBLE);
			incomingLayout.setVisibility(GONE);
		}else{
			incomingLayout.setVisibility(VISIBLE);
			outgoingLayout.setVisibility(GONE);
		}
	}	
	public void setCallLayoutVisible(boolean show){
		if(show){
			callLayout.setVisibility(VISIBLE);
		}else{
			callLayout.setVisibility(GONE);
		}
	}
	
	private void initListeners(){
		// Integer tags let the single listener from setOnClickListener pick the action by reading
		// getTag(); hangup, speaker and more are not tagged here.
		videoButton.setTag(903);
		cancelButton.setTag(904);
		refuseButton.setTag(905);
		okButton.setTag(906);
		setButton.setTag(907);
		rotateButton.setTag(908);
		muteButton.setTag(909);
		openSelfButton.setTag(910);
		askVideoButton.setTag(913);
		
		
		// These two buttons are left out of setOnClickListener, so a shared listener set later
		// does not replace these handlers.
		moreButton.setOnClickListener(new CallPanelToggleListener(this));
		speakButton.setOnClickListener(new SpeakerToggleListener(this));
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		videoButton.setOnClickListener(l);
		cancelButton.setOnClickListener(l);
		refuseButton.setOnClickListener(l);
		okButton.setOnClickListener(l);
		setButton.setOnClickListener(l);
		rotateButton.setOnClickListener(l);
		muteButton.setOnClickListener(l);	
		openSelfButton.setOnClickListener(l);	
		askVideoButton.setOnClickListener(l);
	}
	/**
	 * Only the speaker, mute, video and more buttons change; hangup, cancel, refuse and ok keep
	 * their enabled state.
	 */
	public void setNetCallButtonsEnable(boolean enable){
		speakButton.setEnabled(enable);
		muteButton.setEnabled(enable);
		videoButton.setEnabled(enable);
		moreButton.setEnabled(enable);
	}
	
	public int getCallMode(){
		return callMode;
	}
	
	/**
	 * Mode 1 shows the pressed video icon. Mode 2 shows the plain icon and also resets audioState
	 * to 3, the pressed-mic image. Any other value is stored but changes no image.
	 */
	public void setCallMode(int callMode){
		this.callMode=callMode;
		switch(callMode){
		case 1:
			videoButton.setImageResource(R.drawable.net_call_video_press);
			break;
		case 2:
			videoButton.setImageResource(R.drawable.net_call_video);
			setAudioState(3);
			break;
		}
	}
	
	/**
	 * cmd 5 enables the ok button. cmd 6 disables it and starts its animation. Any other value
	 * does nothing.
	 */
	public void setAgreeButtonState(int cmd){
		switch(cmd){
		case 5:
			okButton.setEnabled(true);
			break;
		case 6:      			
			okButton.setEnabled(false);		
			startAgreeAnimation();		
			break;
		}
	}
	
	/**
	 * cmd 7 enables the cancel button and cmd 6 disables it; other values leave it unchanged.
	 */
	public void setCancelButtonState(int cmd){
		switch(cmd){
		case 7:
			cancelButton.setEnabled(true);
			break;
		case 6:      			
			cancelButton.setEnabled(false);			
			break;
		}
	}
	/**
	 * Replaces LinearLayout placement. Each child keeps its current left and top, and its measured
	 * width and height set the right and bottom edges from there.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childLeft = child.getLeft();
			int childTop = child.getTop();
			int childBottom = childTop + child.getMeasuredHeight();
			int childRight = childLeft + child.getMeasuredWidth();
			child.layout(childLeft, childTop, childRight, childBottom);
		}

	}

	public int getAudioState(){
		return audioState;
	}

	/**
	 * 3 shows the pressed mic image and 4 the plain one; any other value is stored with the image
	 * left unchanged.
	 */
	public void setAudioState(int audioState){
		this.audioState=audioState;
		switch(audioState){
		case 3:
			muteButton.setImageResource(R.drawable.net_call_mic_press);
			break;
		case 4:
			muteButton.setImageResource(R.drawable.net_call_mic);
			break;
		}
	}
	
}
