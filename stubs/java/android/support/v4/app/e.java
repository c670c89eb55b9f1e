/*
 * Stand-in for the support library's DialogFragment under the shrunk name "e" the app's files call:
 * it extends the real android.support.v4.app.DialogFragment and maps only the one-letter members
 * they use (c = onCreateDialog, t = onDestroy, j = getActivity, k = getResources, a(int) = getString,
 * h = getTargetFragment, i = getTargetRequestCode, a(Fragment, int) = setTargetFragment,
 * a(o, String) = show).
 */
package android.support.v4.app;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

public class e extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return c(savedInstanceState);
	}

	public Dialog c(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		t();
	}

	public void t() {
		super.onDestroy();
	}

	public i j() {
		return (i) getActivity();
	}

	public Resources k() {
		return getResources();
	}

	public String a(int resId) {
		return getString(resId);
	}

	public Fragment h() {
		return getTargetFragment();
	}

	public int i() {
		return getTargetRequestCode();
	}

	public void a(Fragment fragment, int requestCode) {
		setTargetFragment(fragment, requestCode);
	}

	public void a(o manager, String tag) {
		show(manager.manager, tag);
	}
}
