/*
 * Base screen that the app's activities extend. It registers each instance on the application's
 * activity stack and records the current activity on resume. It also handles task results that
 * every screen shares, prepares sensors and a full-screen overlay, and saves and restores audio
 * mode around call screens. Subclasses must call through to super in onCreate, onResume, onPause
 * and onDestroy. Those calls keep the shared stack and the current-activity record in step.
 */
package com.melmerix.michat.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.common.ErrorMessages;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.dialog.ConfirmDialog;
import com.melmerix.michat.net.TaskLauncher;
import com.melmerix.michat.view.AlertBuilder;
import com.melmerix.michat.view.AppUpdater;
import com.melmerix.michat.view.MessageToast;
import com.melmerix.util.Logger;
import com.manager.task.core.TaskCallback;
import com.manager.task.core.TaskResult;

import java.util.List;

/**
 * Implements TaskCallback, so any subclass can be passed as the receiver of TaskLauncher calls and
 * gets onTaskResult for every finished task.
 */
public abstract class BaseActivity extends android.support.v4.app.FragmentActivity implements TaskCallback {
    AlertDialog alertDialog;
    public Context context;
    private AppUpdater appUpdater;
    /**
     * sensorManager, proximitySensor and accelerometer stay null until initSensors runs.
     */
    public SensorManager sensorManager = null;
    public Sensor proximitySensor = null;
    public Sensor accelerometer = null;
    /**
     * Built by initBlackScreen; stays null until then.
     */
    public WindowManager.LayoutParams layoutParams = null;
    public float sensorReading;
    public int retryCount = 0;
    public int scrollOffset = 0;
    public int lastState = 0;
    public int savedMode = 0;
    public int savedVolume = 0;
    /**
     * Written by saveAudioState. restoreAudioState does not read it back.
     */
    public boolean speakerphoneOn = false;
    public float lastAccelerationZ = 0.0f;
    public boolean isNear = false;

    /**
     * Short toast for a string resource, using this activity as the context.
     */
    public void showToast(int resId) {
        MessageToast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // context must be set before initSensors or onTaskResult use it, so subclasses should call
        // these only after super.onCreate.
        this.context = this;
        // Every onCreate pushes and every onDestroy removes the screen, so the stack stays balanced
        // only while each subclass calls through to super in both.
        MichatApplication.activityStack.push(this);
        Logger.log("tag", "this=" + toString());
    }

    /**
     * Only stores the window manager and the inflated view in application statics and builds
     * layoutParams. Nothing here adds the view to the window.
     */
    public void initBlackScreen(Context context) {
        MichatApplication.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        MichatApplication.overlayView = LayoutInflater.from(context).inflate(R.layout.view_black_fullscreen, null);
        // The full-screen view is sized to the display height minus badgeCount and anchored at
        // the bottom.
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.width = MichatApplication.displayWidth;
        this.layoutParams.height = MichatApplication.displayHeight - MichatApplication.badgeCount;
        this.layoutParams.gravity = Gravity.BOTTOM;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MichatApplication.activityStack.remove(this);
    }

    /**
     * Needs context, which is set in onCreate, so call this only after super.onCreate has run.
     */
    public void initSensors() {
        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        // Either may be null on a device without that sensor.
        this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Dropping the cached dialog first makes the next showDialog for this id build a new one
        // through onCreateDialog, instead of reusing the old instance.
        removeDialog(id);
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume makes this screen the application's current activity.
        MichatApplication.setCurrentActivity(this);
        // Paired with the matching call in onPause, so each resume has one pause call.
        com.d.a.f.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.d.a.f.a(this);
    }

    @Override
    public void onTaskResult(int taskType, TaskResult taskResult) {
        String message;
        switch (taskType) {
            case 1008:
                if (taskResult.getCode() == 0) {
                    return;
                }
                if (taskResult.getCode() == -10000) {
                    return;
                }
                break;
            case 1011:
                if (taskResult.getCode() == -10000) {
                    return;
                }
                break;
        }
        // The message is looked up before the code switch, even for codes whose case returns
        // without using it.
        message = ErrorMessages.getInstance().getMessage(taskResult.getCode());
        switch (taskResult.getCode()) {
            case -903:
                // With a stored profile, -903 calls login when the user name is set and does
                // nothing when it is empty.
                SessionInfo currentUserProfile = DataGateway.getCurrentUserProfile();
                if (currentUserProfile != null) {
                    if (!TextUtils.isEmpty(currentUserProfile.getUserName())) {
                        TaskLauncher.login(this, currentUserProfile.getUserName(), currentUserProfile.getToken());
                    }
                    return;
                }
                // without a stored profile this is handled like -4 and 100
            case 100:
            case -4:
                // Codes 100 and -4, and -903 when no profile is stored, mark the app as in the
                // foreground and open the update dialog with that code.
                MichatApplication.setInForeground(true);
                showUpdateDialog(taskResult.getCode());
                return;
            case -302:
                // The confirm dialog's negative button finishes this screen and opens
                // LoginActivity through LogoutClickListener.
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.setNegativeListener(new LogoutClickListener(this));
                confirmDialog.show(getSupportFragmentManager(), null);
                return;
            // -501 and -10006 are ignored with no feedback.
            case -501:
                return;
            case -905:
                // For -905 the break still reaches the toast at the end, so the user both goes to
                // login and sees the looked-up message.
                finish();
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case -10006:
                return;
            case -32324:
                MessageToast.makeText(this.context, R.string.attach_have_problem, Toast.LENGTH_SHORT).show();
                return;
            case 601:
            case 602:
                // For 601 and 602 the task extra is shown in place of the looked-up message.
                MessageToast.makeText(this, taskResult.getExtra(), Toast.LENGTH_LONG).show();
                return;
        }
        MessageToast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Makes a new AppUpdater on each call and replaces the previous reference.
     */
    protected void showUpdateDialog(int code) {
        this.appUpdater = new AppUpdater(this.context);
        this.appUpdater.showRecommendDialog(code);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder alertBuilder = new AlertBuilder(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_alert_common, null);
        ((Button) contentView.findViewById(R.id.dismiss_btn)).setOnClickListener(new DismissDialogListener(this));
        switch (id) {
            case -903:
                Intent intent = new Intent();
                intent.setClass(this.context, LoginActivity.class);
                startActivity(intent);
                break;
        }
        this.alertDialog = alertBuilder.create();
        this.alertDialog.setView(contentView, 0, 0, 0, 0);
        this.alertDialog.setCancelable(true);
        this.alertDialog.setCanceledOnTouchOutside(true);
        return this.alertDialog;
    }

    @Override
    public void startActivity(Intent intent) {
        // The check applies only when the intent's text form contains "mailto". Such intents are
        // started only if some activity can handle them; otherwise a toast is shown and the launch
        // is skipped. All other intents go straight to the platform.
        if (!(TextUtils.isEmpty(intent.toString()) || intent.toString().indexOf("mailto") == -1)) {
            List<ResolveInfo> handlers = getPackageManager().queryIntentActivities(intent, 0);
            if (handlers == null || handlers.size() == 0) {
                MessageToast.makeText(this.context, R.string.no_mail_app, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        super.startActivity(intent);
    }

    public void saveAudioState() {
        // While pendingFlag is set, the earlier saved state is kept rather than overwritten.
        if (!MichatApplication.pendingFlag) {
            MichatApplication.ringerState = MichatApplication.audioManager.getMode();
            this.speakerphoneOn = MichatApplication.audioManager.isSpeakerphoneOn();
        }
    }

    /** Call screens: keeps the audio state to give back when they pause. */
    protected void initCommon() {
        saveAudioState();
    }

    protected void pauseCommon() {
        restoreAudioState();
    }

    public void restoreAudioState() {
        // Skips when no AudioManager exists yet or pendingFlag is set. Otherwise it restores the
        // mode saved by saveAudioState and switches the speakerphone on.
        if (MichatApplication.audioManager != null && !MichatApplication.pendingFlag) {
            MichatApplication.audioManager.setMode(MichatApplication.ringerState);
            MichatApplication.audioManager.setSpeakerphoneOn(true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Calls the platform finish directly, skipping the override above, so no custom transition is
     * applied.
     */
    public void finishImmediately() {
        super.finish();
    }

    /**
     * Only the size of the change matters, compared against 2.0. Example: 9.8 to 7.5 differs by
     * 2.3, so isNear becomes true; 9.8 to 8.0 differs by 1.8, so it becomes false.
     */
    public void updateNearState(float previousZ, float currentZ) {
        if (Math.abs(currentZ - previousZ) > 2.0f) {
            this.isNear = true;
        } else {
            this.isNear = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The volume keys move the music stream one step, showing the volume UI with a sound, and
        // consume the event.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            MichatApplication.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            MichatApplication.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }
}
