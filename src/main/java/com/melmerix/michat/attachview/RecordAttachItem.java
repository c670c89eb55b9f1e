/*
 * Row for a voice record attachment that starts or stops the shared AudioPlayer and shows a frame
 * animation while its clip plays. The constructor keeps the local path, inflates the incoming or
 * outgoing bubble and sizes it by the clip's duration. If the player's currentKey equals this
 * item's sessionKey, the item attaches itself as the listener and starts the animation, so a
 * rebuilt row for the clip being played looks busy. refresh toggles playback, or starts a download
 * when the file is not on disk. Player callbacks stop the animation on idle and report errors.
 */
package com.melmerix.michat.attachview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.net.TaskLauncher;
import com.melmerix.michat.view.MessageToast;
import com.melmerix.util.AudioPlayer;
import com.melmerix.util.FileHelper;
import com.melmerix.util.PlayListener;
import com.manager.task.core.TaskCallback;

public class RecordAttachItem extends AttachItem implements PlayListener {
    private ChatFile message;
    private String path;
	private int direction;
    private TextView timeView;
    private ImageView animView;
    private Context context2;
    private AnimationDrawable animation;
    private BaseAdapter adapter;
    private String sessionKey;

    public RecordAttachItem(final Context context, int direction, ChatFile message, BaseAdapter adapter, String sessionKey) {

        super(context);
        this.context2=context;
        this.message = message;
        this.path = message.getLocalPath();
        this.direction = direction;
        this.adapter=adapter;
        this.sessionKey=sessionKey;
        initViews();
        setupListeners();

        if(AudioPlayer.currentKey.equals(sessionKey)){
        	AudioPlayer.getInstance().setListener(this);
        	startAnimation();
        }
    }

    protected void initViews() {

        // direction 1: incoming message
        int res = (direction == 1)
                ? R.layout.attach_record_coming_view : R.layout.attach_record_to_view;
                view = LayoutInflater.from(context).inflate(res, null);
                timeView = (TextView) view.findViewById(R.id.record_time);
                animView = (ImageView) view.findViewById(R.id.record_animation);
                // Must run after timeView is found, because getDuration writes the duration label
                // into it.
                setBubbleWidth(getDuration());
             
    }

    /**
     * Width is min plus scale times duration, clamped into min..max; with min 100, scale 10 and
     * duration 5.5 the width is 100 + 55 = 155. A zero or negative duration gives min.
     */
    private void setBubbleWidth(float duration) {
        final int min = MichatApplication.sliderMinPx;
        final int max = MichatApplication.sliderMaxPx;
        final int scale = MichatApplication.sliderScale;
        int width;

        if (duration == 0) {
            width = min;
        } else {
            width = min + (int) (scale * duration);
            if (width > max) {
                width = max;
            } else if (width <= min) {
                width = min;
            }
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
    }

    protected void setupListeners() {

    }

    private void togglePlay() {
    	// Without mounted external storage the user sees a toast and nothing else changes.
    	if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context,R.string.sdcard_err,Toast.LENGTH_LONG).show();
			return;
		}
    	
    	
        
        if(message.getLocalFile().exists()){
        	// state 2: playing
        	if (AudioPlayer.getInstance().getState() == 2){
                if (AudioPlayer.currentKey.equals(sessionKey)) {
                	AudioPlayer.getInstance().stop();
                    stopAnimation();
				}else{
					AudioPlayer.getInstance().play(path,AudioManager.STREAM_MUSIC);
					AudioPlayer.getInstance().setListener(this);
	                AudioPlayer.currentKey=sessionKey;
					startAnimation();
				}
                	
			}else{
				// From any other player state, this row claims the key and then starts its clip.
				AudioPlayer.currentKey=sessionKey;
				AudioPlayer.getInstance().play(path,AudioManager.STREAM_MUSIC);
				AudioPlayer.getInstance().setListener(this);
				startAnimation();
			}

        }else{
			// The cast needs context to be a TaskCallback, or it throws ClassCastException.
			// Marking the message as downloading and notifying the adapter lets the list redraw
			// the row.
			TaskLauncher.downloadAttachment((TaskCallback)context2, message);
			// status 1: downloading
			message.status = 1;
        	adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Prefers the length measured from the file on disk and falls back to the duration stored on
     * the message. The label is set only for paths containing ".amr", with a double quote after
     * the number. A string that is not a number makes Float.valueOf throw.
     */
    private float getDuration() {
    	String duration = null;
    	float result = 0.0f;
    	boolean existsFile = FileHelper.resolveFile(path).exists();
    	if (existsFile) {
    		duration = AudioPlayer.getAudioLength(path);
    		if (!TextUtils.isEmpty(duration)) {  			 			
    			
    			result = Float.valueOf(duration);
    			if (path.contains(".amr")) {
    				timeView.setText(duration + "\"");
    			}
    		}
		} else {		
			duration = String.valueOf(message.getDuration());
			if (!TextUtils.isEmpty(duration)) {  			 			
    			
    			result = Float.valueOf(duration);
    			if (path.contains(".amr")) {
    				timeView.setText(duration + "\"");
    			}
    		}
		}
		return result;
	}
    
    public void startAnimation(){
    	animView.setVisibility(View.VISIBLE);
    	// The background is read again on each start, and it must be an AnimationDrawable or the
    	// cast fails.
    	animation=(AnimationDrawable)animView.getBackground();
    	animation.start();
    }
    public void stopAnimation(){
    	// The null check covers a stop that comes before any start.
    	if(animation!=null&&animation.isRunning()){
    		animation.stop();
    		// Going back to frame 0 makes a stopped row look idle again.
    		animation.selectDrawable(0);
    	}
    	
    }

	@Override
	public void onStateChanged(int state) {
		// state 0: idle
		if (state == 0) {
			stopAnimation();
		}
	}

	@Override
	public void onError(int error) {
		// Codes 1, 2 and 3 set msg, which is shown in a dialog that cannot be cancelled; -3 and -4
		// show a short toast and leave msg null; any other code shows nothing.
		String msg = null;
		switch (error) {
		case 1:
			msg = context.getString(R.string.error_sdcard_access);
			break;
		case -3:
			MessageToast.makeText( context, R.string.record_play_error, Toast.LENGTH_SHORT).show();
			break;
			
		case -4:
			MessageToast.makeText( context, R.string.file_no_exists, Toast.LENGTH_SHORT).show();
			break;
			
		case 2:
		case 3:
			msg = context.getString(R.string.error_app_internal);
			break;
		}
		if (msg != null) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.app_name)
					.setMessage(msg)
					.setPositiveButton(R.string.confirm, null)
					.setCancelable(false).show();
		}
	}

	@Override
	public void refresh() {
		// Here refresh is the tap action and toggles playback; it does not redraw the view.
		togglePlay();
	}

}
