/*
 * Implements hold-to-talk voice recording. Pressing starts a VoiceRecorder and sends the take to
 * it. Sliding outside the button sets RecorderService.cancelled. Releasing stops the recorder and
 * deletes the file when the hold was shorter than minDuration. Status is shared with
 * RecorderService through static flags; updateViewState and onCountdownTick are package-visible
 * entry points, and RecordStateReceiver and RecordDialogHandler are built with this button. The
 * receiver is registered in the constructor and stays registered until the owner calls
 * unregisterReceiver.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.michat.service.RecorderService;
import com.melmerix.util.AudioPlayer;
import com.melmerix.util.FileHelper;
import com.melmerix.util.RecordQuota;
import com.melmerix.util.VoiceRecorder;

public class RecordButton extends Button {
    /**
     * Shortest accepted hold, compared with storageChecker.elapsedSince(lastPressTime). A
     * shorter hold deletes the file and shows the too-short tip.
     */
    private final int minDuration = 300;
    private Context context;
    PopupWindow tipPopup;
    private VoiceRecorder recorder;
    private RecordStateReceiver receiver;
    private LoadingDialog progressDialog;
    private int ampLevel;
    private LinearLayout ampRootView = null;
    private RelativeLayout ampLayout = null;
    private TextView countdownTip = null;
    private TextView tipText = null;
    private ImageView ampImage = null;
    private ImageView cancelTip = null;
    private ImageView tooShortTip = null;
    private ImageView micImage = null;
    private View tipView = null;
    private Vibrator vibrator;
    private RecordQuota storageChecker;
    /**
     * Timestamp-based name of the current take; it is set on press and cleared to empty on
     * release.
     */
    private String fileName = "";
    private long messageId = -1;
    private boolean isGroupChat = false;
    /**
     * Static, so the press time is shared by every RecordButton; it is reset to 0 after a
     * too-short hold.
     */
    private static long lastPressTime = 0;
    /**
     * True from ACTION_DOWN until release or the end of the countdown; handleRecordEnd and
     * onCountdownTick branch on it.
     */
    private boolean isRecording = false;
    private final Handler handler = new Handler();
    final Handler countdownHandler = new RecordDialogHandler(this);

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.vibrator = (Vibrator) this.context
                .getSystemService(Context.VIBRATOR_SERVICE);
        storageChecker = new RecordQuota();
        progressDialog = new LoadingDialog(this.context);
        // The waiting dialog can be cancelled with back but not by touching outside it; it is
        // shown on press and dismissed once the popup appears or the recording ends.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        initTipView();
        initPopup();
        // 注册录音状态广播接收器
        registerReceiver();
    }

    private void initTipView() {
        tipView = LayoutInflater.from(context).inflate(R.layout.view_record_tip,
                null);
        ampRootView = (LinearLayout) tipView
                .findViewById(R.id.record_amp_rootview);
        ampLayout = (RelativeLayout) tipView
                .findViewById(R.id.record_amp_layout);
        countdownTip = (TextView) tipView
                .findViewById(R.id.record_countdown_tip);
        tipText = (TextView) tipView.findViewById(R.id.record_tip);
        tipText.setText(R.string.record_cancel_send);
        ampImage = (ImageView) tipView.findViewById(R.id.record_amp_layout_amp);
        cancelTip = (ImageView) tipView.findViewById(R.id.record_cancel_tip);
        micImage = (ImageView) tipView.findViewById(R.id.record_amp_layout_mic);
        tooShortTip = (ImageView) tipView
                .findViewById(R.id.record_too_short_tip);
    }

    private void initPopup() {
        tipPopup = new PopupWindow(tipView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tipPopup.setFocusable(true);
        tipPopup.setTouchable(true);
        tipPopup.setOutsideTouchable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The storage checks run on every touch event, not only ACTION_DOWN. When either check
        // fails, the event goes straight to Button handling without starting or stopping a
        // recording.
        boolean retVal = false;

        // 确认存储状态
        if (!FileHelper.isSdCardAvailable()) {
            MessageToast.makeText(context,
                    context.getString(R.string.insert_sd_card), Toast.LENGTH_SHORT)
                    .show();
            retVal = super.onTouchEvent(event);
        }
        else if (!storageChecker.hasFreeSpace()) {
            MessageToast.makeText(context,
                    context.getString(R.string.storage_is_full),
                    Toast.LENGTH_SHORT).show();
            retVal = super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The order matters: startRecording must come before sendVoice, because
                    // sendVoice calls recorder.start.
                    progressDialog.show();
                    // 启动录音
                    startRecording();
                    pauseMusic();
                    long current = System.currentTimeMillis();
                    // The same millisecond value names the file and becomes lastPressTime, so a
                    // short hold can later rebuild the path audioDir + fileName + .amr.
                    fileName = String.valueOf(current);
                    lastPressTime = current;
                    this.vibrator.vibrate(50);
                    sendVoice(fileName);
                    this.setText(context
                            .getString(R.string.record_release_stop));
                    this.setBackgroundResource(R.drawable.chatfoot_btn_voice_pressed);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Sliding back inside clears the cancel flag and restores the meter; sliding
                    // outside sets the flag and shows the red cancel hint. The flag therefore
                    // reflects the finger's last position before release.
                    if (isTouchInside(this, event)) {
                        // 手指滑回录音按钮内
                        RecorderService.cancelled = false;
                        cancelTip.setVisibility(View.GONE);
                        ampLayout.setVisibility(View.VISIBLE);

                        // 录音界面提示语
                        tipText.setText(R.string.record_cancel_send);
                        tipText.setTextColor(getResources().getColor(R.color.textwhite));
                    } else {
                        // 手指滑出录音按钮外
                        RecorderService.cancelled = true;
                        ampLayout.setVisibility(View.GONE);
                        cancelTip.setVisibility(View.VISIBLE);

                        // 录音界面提示语
                        tipText.setText(R.string.record_cancel_operate_tip);
                        tipText.setTextColor(Color.RED);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isRecording = false;
                    long duration = storageChecker.elapsedSince(lastPressTime);
                    // Example: a hold measured at 200 is below 300, so the feature flag drops,
                    // RecorderService is told the take was too short, and the file is deleted. At
                    // 300 or more, updateCountdown(0, true) hides the countdown hint and dismisses
                    // the popup instead.
                    if (duration < minDuration) {
                        // 录音太短，删除录音文件
                        MichatApplication.featureFlagOn = false;
                        RecorderService.tooShort = true;
                        RecorderService.deleteRecordFile(StoragePaths.audioDir + fileName
                                + ".amr");
                        lastPressTime = 0;
                    } else {
                        updateCountdown(0,true);

                    }
                    finishRecording();
                    // The recorder is dropped after it is stopped. fileName is emptied only after
                    // the delete above has used it, ready for the next press.
                    recorder = null;
                    fileName = "";
                    break;

                default:
                    break;
            }
            retVal = super.onTouchEvent(event);
        }

        return retVal;
    }

    /**
     * Resets the shared flags for a new take and sets state to 0, so the meter stays still until
     * updateViewState turns it on. It also replaces any previous VoiceRecorder.
     */
    private void startRecording() {
        RecorderService.autoStopped = false;
        MichatApplication.featureFlagOn = true;
        state = 0;
        isRecording = true;
        recorder = null;
        recorder = new VoiceRecorder(context);
        tooShortTip.setVisibility(View.GONE);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen box, edges included. For a view at
     * (100, 500) sized 200 by 80, a touch at (300, 580) counts as inside and (301, 580) does not.
     */
    private boolean isTouchInside(View v, MotionEvent event) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        int viewX = location[0];
        int viewY = location[1];

        // 判断是否在按钮内
        return !((event.getRawX() < viewX)
                || (event.getRawX() > (viewX + v.getWidth()))
                || (event.getRawY() < viewY) || (event.getRawY() > (viewY + v
                .getHeight())));
    }

    private void finishRecording() {
        if (recorder != null) {
            recorder.stop();
        }

        resetButton();
    }

    private void resetButton() {
        this.setText(context.getString(R.string.record_press_speak));
        this.setBackgroundResource(R.drawable.chatfoot_btn_voice_normal);
    }

    /**
     * Starts recording into fileName with type 4 for group chats and 3 otherwise; startRecording
     * must already have built recorder.
     */
    private void sendVoice(String fileName) {
        int type = (isGroupChat) ? 4
                : 3;
        recorder.start(type, fileName, isGroupChat,
                messageId);
    }

    /**
     * 剩余录音时间
     *
     * @param time 剩余秒数
     * @param force 为true时隐藏提示并关闭弹窗
     */
    private void updateCountdown(int time, boolean force) {
        if (force) {
            countdownTip.setVisibility(View.INVISIBLE);
            tipPopup.dismiss();
        } else {
            countdownTip.setVisibility(View.VISIBLE);
            String tipMessage = String.format(
                   context
                            .getString(R.string.record_remain_time), time);
            countdownTip.setText(tipMessage);
        }
    }

    private void registerReceiver() {
        // 注册录音状态广播接收器
        receiver = new RecordStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Listens for two sound-recorder actions; the receiver stays registered on the
        // constructor's context until unregisterReceiver is called.
        filter.addAction("com.android.soundrecorder.broadcast");
        filter.addAction("com.android.soundrecorder.broadcast.updatetime");
        context.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver() {
        // receiver is set to null afterwards, so a second call does nothing instead of
        // unregistering twice.
        if (receiver != null) {
            // 注销广播
            context.unregisterReceiver(receiver);
            recorder = null;
            receiver = null;
        }
    }
    /**
     * 1 while the volume meter animates and 0 otherwise; updateAmplitude redraws and reschedules
     * only when it is 1.
     */
    private int state;

    // 根据录音状态弹出提示窗口并切换音量动画
    void updateViewState(boolean popedup, boolean amp) {
        // popedup shows the tip popup centred on the window and drops the waiting dialog, and amp
        // starts or stops the meter. Every call then runs handleRecordEnd with
        // RecorderService.tooShort.
        if (popedup) {
            ampRootView.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
            tipPopup.showAtLocation(this.getRootView(), Gravity.CENTER, 0, 0);
        }
        if (amp) {
            state = 1;
            ampLayout.setVisibility(View.VISIBLE);
            updateAmplitude();
        } else {
            state = 0;
            ampLayout.setVisibility(View.GONE);
        }

        handleRecordEnd(RecorderService.tooShort);
        return;
    }

    /**
     * While recording, it only hides the too-short tip. After release, a too-short take turns the
     * popup into a warning and starts a RecordDelayThread with this button; any other ended take
     * just closes the popup if it is showing.
     */
    private void handleRecordEnd(boolean tooShort) {
        progressDialog.dismiss();
        if (isRecording) {
            tooShortTip.setVisibility(View.GONE);
        } else {
            if (tooShort) {
                // 提示录音时间太短
                ampRootView.setVisibility(View.VISIBLE);
                cancelTip.setVisibility(View.GONE);
                ampLayout.setVisibility(View.GONE);
                countdownTip.setVisibility(View.INVISIBLE);

                tooShortTip.setVisibility(View.VISIBLE);
                tipText.setText(R.string.record_time_too_short);
                tipText.setTextColor(getResources().getColor(R.color.textwhite));
                tipPopup.showAtLocation(this.getRootView(), Gravity.CENTER, 0,
                        0);
                new RecordDelayThread(this).start();
            } else {
                if (tipPopup.isShowing()) {
                    tipPopup.dismiss();
                }
            }
        }

    }

    /**
     * 提供给外部调用，根据剩余时间更新显示
     *
     * @param seconds 剩余秒数
     */
    void onCountdownTick(int seconds) {
        // Ignored unless recording. Example: 0 or less stops recording, vibrates, shows a toast
        // and closes the popup; 7 shows the 7-second hint; 25 changes nothing, since the hint
        // appears only in the last 10 seconds.
        if (isRecording) {
            if (seconds <= 0) {
                // 时间用完，自动结束录音
                isRecording = false;
                this.vibrator.vibrate(50);
                finishRecording();
                Toast.makeText(context, R.string.record_auto_over,
                        Toast.LENGTH_SHORT).show();
                updateCountdown(seconds, true);
            } else if (seconds > 0 && seconds <= 10) {
                updateCountdown(seconds, false);
            }

        }

    }

    private final int maxAmp = 6;

    final void updateAmplitude() {
        if (state == 1) {
            // Scales the amplitude against 32768 into steps of maxAmp. For example, 16384 * 6 /
            // 32768 = 3, and any result of 6 or more is clamped to 5.
            int level = RecorderService.getAmplitude() * maxAmp / 32768;
            if (level >= maxAmp) {
                level = maxAmp - 1;
            }
            // The meter rises at once to a louder level but falls by only one step per call, so
            // with quiet input it shows 5, then 4, then 3.
            if (level >= ampLevel) {
                ampLevel = level;
            } else if (ampLevel > 0) {
                ampLevel--;
            }
            ampImage.setBackgroundResource(VoiceRecorder.ampDrawables[ampLevel]);
            // Schedules ampRunnable 100 ms later on this button's handler; nothing is scheduled
            // once state is no longer 1.
            handler.postDelayed(ampRunnable, 100);
        }
    }

    private Runnable ampRunnable = new RecordButtonTask(this);

    public void pauseMusic() {
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        if (am.isMusicActive()) {
            AudioPlayer.getInstance().pause();
        }
    }
}
