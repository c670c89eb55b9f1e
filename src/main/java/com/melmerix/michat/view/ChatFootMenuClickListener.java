/*
 * Dispatches taps on the chat footer's attachment menu by position: 0 picks an image, 1 takes a
 * photo, 2 chooses a file and 3 opens the emoticon panel. The first three start activities for
 * result through the footer's context, which must be an Activity, with request codes 1, 2 and 4.
 * Any other position does nothing.
 */
package com.melmerix.michat.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.activity.FileChooseActivity;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.michat.view.emoji.EmoticonPanel;
import com.melmerix.util.FileHelper;

class ChatFootMenuClickListener implements AdapterView.OnItemClickListener {

    final ChatFootView chatFoot;

    ChatFootMenuClickListener(ChatFootView chatFootView) {
        chatFoot = chatFootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        switch (position) {
        // 图片
            case 0: {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                ((Activity) chatFoot.context).startActivityForResult(intent, 1);
            }
            break;
            // 拍照
            case 1: {
                // 判断SD卡是否可用
                if (FileHelper.isSdCardAvailable()) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE, null);
                    // The photo path is stored on the shared ChatFootView so it is still known
                    // after this call returns; a capture at time 123 gives a name ending in
                    // IMG_123.jpg under the hidden DCIM directory.
                    chatFoot.filePath = new StringBuilder(
                            StoragePaths.hiddenDcimDir).append("IMG_")
                            .append(System.currentTimeMillis()).append(".jpg")
                            .toString();
                    // EXTRA_OUTPUT tells the camera app to write the full image to this file Uri
                    // instead of returning a thumbnail.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                            .fromFile(FileHelper.deleteCacheFile(chatFoot.filePath)));
                    ((Activity) chatFoot.context).startActivityForResult(intent, 2);
                } else {
                    MessageToast.makeText(chatFoot.context, R.string.sdcard_err,
                            Toast.LENGTH_LONG).show();
                }
            }

            break;

            // 文件
            case 2: {
                Intent intent = new Intent(chatFoot.context, FileChooseActivity.class);
                ((Activity) chatFoot.context).startActivityForResult(intent, 4);
            }
            break;

            case 3: {// 表情
                // The panel is built and added to expandLayout only on first use, so its listeners
                // are wired once; later taps just show it again.
                if (chatFoot.emojiPanel == null) {
                    chatFoot.emojiPanel = new EmoticonPanel(chatFoot.context);
                    chatFoot.emojiPanel.setOnEmoticonClickListener(chatFoot.emojiSelectListener);
                    chatFoot.emojiPanel.setOnEmoticonLongClickListener(chatFoot.emojiDeleteListener);
                    chatFoot.expandLayout.addView(chatFoot.emojiPanel.getRootView());
                }
                chatFoot.showEmojiPanel();
            }
            break;

        }

    }
}
