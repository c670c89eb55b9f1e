/*
 * Starts downloads of a message's missing attachments when its attachment area is tapped, then
 * calls release on the layout. Each file's status field is the only guard against fetching the
 * same file twice, so the status must be set before the download is launched.
 */
package com.melmerix.michat.adapter;

import android.view.View;

import com.melmerix.michat.attachview.AttachBaseLayout;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.net.TaskLauncher;

/**
 * A tap on the attachments fetches the pictures and files not on the phone yet (a voice clip
 * fetches itself when played), then refreshes the last item: a voice clip plays or stops.
 */
class AttachClickListener implements View.OnClickListener {
	/**
	 * Package-visible; the adapter supplies the context that the download task is given.
	 */
	final ChatMessageAdapter adapter;
	private final AttachBaseLayout layout;
	private final ChatMessage message;

	AttachClickListener(ChatMessageAdapter adapter, AttachBaseLayout layout, ChatMessage message) {
		this.adapter = adapter;
		this.layout = layout;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		for (ChatFile file : message.getAttachments()) {
			// Type 3 files are skipped, and so are files with status 1 (a fetch already running)
			// and files already on disk.
			if (file.getFileType() != 3 && file.status != 1 && !file.getLocalFile().exists()) {
				// Status is set to 1 before the launch, so a second tap during the download sees 1
				// and does not start another fetch.
				file.status = 1;
				TaskLauncher.downloadAttachment(adapter.context, file);
			}
		}
		layout.release();
	}
}
