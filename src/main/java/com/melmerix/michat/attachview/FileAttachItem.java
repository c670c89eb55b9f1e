/*
 * Builds a row for a general file attachment that shows an icon picked from the file name, the
 * name itself and a size label. All of the work happens once, in initViews, which the constructor
 * calls. setupListeners and refresh do nothing.
 */
package com.melmerix.michat.attachview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.util.FileHelper;

import java.io.File;

public class FileAttachItem extends AttachItem {
    private ChatFile message;
    private ImageView iconView;
    private TextView nameView;
    private TextView sizeView;

    public FileAttachItem(Context context, int direction, ChatFile message) {
        super(context);
        this.message = message;
        initViews();
        setupListeners();
    }


    protected void setupListeners() {

    }

    protected void initViews() {

        // Inflated with a null parent, so the view's layout params come from whatever layout later
        // adds it.
        view = LayoutInflater.from(context).inflate(R.layout.attach_file_view, null);
        iconView = (ImageView) view.findViewById(R.id.att_file_type_iv);
        nameView = (TextView) view.findViewById(R.id.att_file_name_tv);
        String fileName = message.getFileName();
        iconView.setImageResource(FileHelper.getFileIconRes(fileName));
        nameView.setText(fileName);

        sizeView = (TextView) view.findViewById(R.id.att_file_size_tv);
        String sizeText = "";
        // The size of the file on disk at the local path wins; when that file is absent, the size
        // stored on the message is used, and a size of zero or less leaves the text empty.
        File file = FileHelper.resolveFile(message.getLocalPath());
        if (file.exists()) {
            sizeText = FileHelper.formatFileSize(file);
        } else {
            long size = message.getFileSize();
            if (size > 0) {
                sizeText = FileHelper.formatSize(size);
            }
        }

        // Empty text hides the size view with GONE, so it takes up no space in the row.
        if (!TextUtils.isEmpty(sizeText)) {
            sizeView.setText(sizeText);
            sizeView.setVisibility(View.VISIBLE);
        } else {
            sizeView.setVisibility(View.GONE);
        }
        System.gc();
    }
    
    @Override
    public void refresh() {
    	
    }


}
