/*
 * Handles button clicks in FileChooseActivity, chosen by the view's Integer tag. One tag copies
 * the file at rootPath into the current directory under fileName and closes the screen. Another
 * moves up one directory. A third returns the absolute path of the first checked file as the
 * result.
 */
package com.melmerix.michat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.view.MessageToast;
import com.melmerix.util.FileHelper;
import com.melmerix.util.Logger;

import java.io.File;
import java.io.IOException;

class FileChooseClickListener implements View.OnClickListener {

	final FileChooseActivity activity;
	
	FileChooseClickListener(FileChooseActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch ((Integer) view.getTag()) {
		case 312:
			// The target is joined as text, so a current directory of /sdcard/Download and a
			// fileName of a.jpg give /sdcard/Download/a.jpg.
			String targetPath = activity.currentDir.getAbsolutePath() + "/" + activity.fileName;
			Logger.debug("abc---------sPath: "  + activity.rootPath + " cur: " + activity.currentDir.getAbsolutePath() + "   tar:　"+ targetPath);
			// Pictures go through the image copy; any other file is copied as it is.
			if (FileHelper.isImageFile(activity.fileName)) {
				FileHelper.copyFile(activity.rootPath, targetPath);
			} else {
				try {
					FileHelper.copyFileTo(new File(activity.rootPath), new File(targetPath));
				} catch (IOException e) {
					Logger.error("save failed: " + e);
				}
			}
			MessageToast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
			activity.finish();
	        break;
		case 320:
	        activity.goUp();
	        break;
		case 220:

			Intent intent = new Intent();
	        // Only index 0 of the checked files is used, so at least one file must be checked;
	        // with none, get(0) throws.
	        intent.putExtra("filename", activity.fileAdapter.getCheckedFiles().get(0).getAbsolutePath());
	        activity.setResult(Activity.RESULT_OK, intent);
	        activity.finish();
	        break;
		}
	}

}
