/*
 * Decides what tapping a row in FileChooseActivity does, reading the File at that position from
 * the activity's fileList.
 */
package com.melmerix.michat.activity;

import android.view.View;
import android.widget.AdapterView;

import com.melmerix.util.FileHelper;

import java.io.File;

class FileChooseItemClickListener implements AdapterView.OnItemClickListener {

	final FileChooseActivity activity;
	
	FileChooseItemClickListener(FileChooseActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        File f = activity.fileList.get(pos);
        // In save mode every tap goes to enterDirectory, before the readability check.
        if (activity.isSaveMode) {
        	activity.enterDirectory(f);
            return;
        }
        // An unreadable entry shows the no-access dialog. A readable directory is loaded. A
        // readable file is toggled in browse mode, and otherwise it is reported as unopenable.
        if (f.canRead()) {
            if (f.isDirectory()) {
            	activity.loadDirectory(f);
            } else if (activity.isBrowseMode) {
            	activity.fileAdapter.toggleChecked(pos);
            	activity.updateOkButton();
            } else {
                FileHelper.showOpenFailure(activity.context, f);
            }
        } else {
        	activity.showNoAccessDialog();
        }
	}

}
