/*
 * Lists recent chat partners through EnumChatPersonTask and runs FetchMessagesTask synchronously
 * for each entry to pull that partner's messages. The result code is that of the last request, and
 * the data is Boolean true when at least one entry was seen.
 */
package com.melmerix.michat.chat.task;

import com.melmerix.michat.request.EnumChatPersonTask;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.NoticeItem;
import com.melmerix.michat.chat.PagedList;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

public class FetchRecentChatsTask extends BaseTask {

	@Override
	protected int getKey() {
		return 0;
	}

	@Override
	protected int getType() {
		return 1012;
	}

	@Override
	public TaskResult execute(TaskHandle handle) {
		// One request object is reused on every loop pass; nothing here changes its arguments
		// between calls.
		EnumChatPersonTask task = new EnumChatPersonTask(1, 10);

		boolean hasNew = false;
		int code;
		PagedList response = null;
		
		while(true) {
			code = task.request();
			result.setCode(code);
			
			if (code == 0) {
				
				response = (PagedList) task.getResponse().getFirstValue();
				
				int count = response.items.size();
				for (int i=0; i<count; i++) {
					NoticeItem item = (NoticeItem) response.items.get(i);
					
					ChatMessage message = new ChatMessage();
					message.chatType = 1;
					// The entry's title becomes the sender id that FetchMessagesTask fetches by.
					message.senderUserId = item.title;
					
					FetchMessagesTask fetchTask = new FetchMessagesTask(message);
					fetchTask.execute(null);

					hasNew = true;
				}
			}

			// An empty or failed page ends the paging too: asking again would bring the same page.
			if (response == null || code != 0 || response.items.isEmpty() || response.pageIndex <= response.items.size()) {
				// Paging goes on only while pageIndex is greater than the page's item count; for
				// example pageIndex 2 with 1 item asks again.
				break;
			}
		}
		
		result.setData(Boolean.valueOf(hasNew));
		
		return result;
	}

}
