/*
 * Shows the contacts-tab tip and marks it as seen. It clears the first-visit flag as soon as the
 * screen is created, then routes taps on the tip area and on its close button to one shared close
 * listener.
 */
package com.melmerix.michat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.melmerix.michat.R;
import com.melmerix.util.UserPrefs;

/**
 * Tip shown over the contacts tab on its first visit. Opening it clears the first-visit flag, so
 * it shows once; any click closes it.
 */
public class TipContatctsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tip_contacts);
		// The flag is cleared before any tap, so the tip counts as seen even if the user leaves
		// the screen without touching it.
		new UserPrefs(this).setFirstContacts(false);
		// One listener instance serves both the whole tip area and the close button.
		View.OnClickListener closeListener = new TipCloseClickListener(this);
		findViewById(R.id.tip_layout).setOnClickListener(closeListener);
		findViewById(R.id.tip_close_btn).setOnClickListener(closeListener);
	}
}
