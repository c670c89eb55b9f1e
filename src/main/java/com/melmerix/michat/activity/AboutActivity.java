/*
 * Shows the about screen: a version line with an optional new-version marker, an agreement row
 * that opens AgreeActivity, and a hint whose text depends on whether a user is logged in. onCreate
 * binds the views, wires one AboutClickListener to both rows and fills the version line.
 * Update-check results arrive later in onTaskResult, which sets the global new-version flag in
 * MichatApplication and redraws the line through refreshVersion.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.view.ComActionBar;
import com.manager.task.core.TaskCallback;
import com.manager.task.core.TaskResult;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity implements TaskCallback {

    private TextView versionView;
    private TextView agreementView;
    private TextView hintView;

    private ComActionBar actionBar;

    private boolean hasNewVersion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // findViews must run before setupViews and refreshVersion, because both use the fields it
        // assigns.
        findViews();
        setupViews();
        refreshVersion();
    }

    @Override
    public void onTaskResult(int id, TaskResult result) {
        // Only id 1007 is handled and other ids are dropped. Codes -4 and 100 open the update
        // dialog, and 100 also stores the flag and redraws the version line. Code 0 clears the
        // flag and shows a toast, and any other code goes to BaseActivity.
        switch (id) {
            case 1007:
                switch (result.getCode()) {
                    case -4:
                        // 显示loading
                        showUpdateDialog(result.getCode());
                        break;
                    case 100:
                        MichatApplication.setHasNewVersion(true);

                        // 显示loading
                        showUpdateDialog(result.getCode());
                        refreshVersion();
                        break;
                    case 0:
                        MichatApplication.setHasNewVersion(false);

                        showToast(R.string.version_noupdate);
                        break;
                    default:
                        super.onTaskResult(id, result);
                        break;
                }
                break;
            default:
                break;
        }
    }

    protected void setupViews() {
        versionView.setTag(458);
        versionView.setOnClickListener(clickListener);

        agreementView.setTag(402);
        agreementView.setOnClickListener(clickListener);

        String hint = context.getString(R.string.about_hint);
        String before = context.getString(R.string.about_hint_before_register);
        // TextUtils.isEmpty counts a null or empty user id as logged out, and only that case
        // appends the register hint.
        if (TextUtils.isEmpty(DataGateway.getActiveUserId())) {
            hintView.setText(hint + before);
        } else {
            hintView.setText(hint);
        }
    }

    protected void findViews() {
        versionView = (TextView) findViewById(R.id.about_tv_version);
        agreementView = (TextView) findViewById(R.id.about_tv_agreement);
        hintView = (TextView) findViewById(R.id.about_tv_hint);
        actionBar = (ComActionBar) findViewById(R.id.actionbar);
        actionBar.hideBack();
        actionBar.setTitle(getString(R.string.about_michat));
    }

    public void setNewVersionIndicator(boolean shown) {
        // Only a change of state touches the view. Because the field starts false, a false flag on
        // the first refresh leaves the row without a drawable.
        if (hasNewVersion != shown) {
            hasNewVersion = shown;
            if (hasNewVersion) {
                Drawable image = context.getResources().getDrawable(R.drawable.icon_app_new_version);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first or nothing would show.
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                versionView.setCompoundDrawables(null, null, image, null);
            } else {
                versionView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    public void refreshVersion() {
        String title = context.getString(R.string.version);
        title = String.format(title, MichatApplication.getAppVersion());
        versionView.setText(title);
        setNewVersionIndicator(MichatApplication.hasNewVersion());
    }

    protected void openAgreement() {
        Intent intent = new Intent(context, AgreeActivity.class);
        context.startActivity(intent);
    }


    View.OnClickListener clickListener = new AboutClickListener(this);
}
