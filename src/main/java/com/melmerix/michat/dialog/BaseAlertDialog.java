/*
 * Builds each subclass's alert dialog in a fixed order: a fresh builder, then the subclass's
 * buildContent to set contentView and add buttons, then create, then the optional setupDialog hook
 * on the finished dialog.
 */
package com.melmerix.michat.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.melmerix.michat.view.AlertBuilder;

/**
 * 所有AlertDialog的基类，快速实现dialog。
 */
public abstract class BaseAlertDialog extends DialogFragment {
	protected AlertDialog.Builder builder = null;
	protected AlertDialog dialog = null;
	protected View contentView = null;
	/**
	 * Stays -1 unless the type constructor is used; subclasses switch on it.
	 */
	protected int type = -1;
	
	public BaseAlertDialog() {}
	
	public BaseAlertDialog(int dlgType) {
		type = dlgType;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		builder = new AlertBuilder(getActivity());
		buildContent();
		dialog = builder.create();
		dialog.setView(contentView, 0, 0, 0, 0);
		
		setupDialog();		
		
		return dialog;
	}
	
	protected void setupDialog() { }
	
	protected abstract void buildContent();
}
