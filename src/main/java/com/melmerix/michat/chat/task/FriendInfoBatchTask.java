/*
 * Resolves a list of ids to session ids in batches of 200, first from the local contact cache and
 * then from the server through GetUserIdTask. Every resolved pair is gathered in friendStore,
 * which execute returns as its data. Newly found users are saved locally, and a push_new_friend
 * broadcast is sent only when a handle was passed and at least one id came back with code 0, so
 * callers that pass null get the lookup without the broadcast.
 */
package com.melmerix.michat.chat.task;

import android.content.Intent;

import com.melmerix.core.data.model.CachedContact;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.request.GetUserIdTask;
import com.melmerix.michat.chat.NameValueEntry;
import com.melmerix.michat.chat.NameValueList;
import com.melmerix.michat.chat.SessionInfo;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

import java.util.ArrayList;
import java.util.Map;

public class FriendInfoBatchTask extends BaseTask {

	private ArrayList<String> ids;

	/**
	 * Example: 450 ids give two full chunks, 0 to 199 and 200 to 399, then a remainder chunk of
	 * 400 to 449. An empty list sends no request and returns an empty friendStore.
	 */
	final int batchSize = 200;

	/**
	 * Set by any chunk and never reset, so it reflects the whole run.
	 */
	private boolean newFriendAdded = false;
	// store Chat Id and Session Id
	private NameValueList friendStore = new NameValueList(new ArrayList<NameValueEntry>());

	public FriendInfoBatchTask(ArrayList<String> values) {
		ids = values;
	}

	@Override
	protected int getKey() {
		return 0;
	}

	@Override
	protected int getType() {
		return 1011;
	}

	@Override
	public TaskResult execute(TaskHandle handle) {

		int size = ids.size();
		int chunks = size / batchSize;
		
		ArrayList<String> values;
		for (int i = 0; i < chunks; i++) {
			// Each chunk is copied out of the subList view because loadFriendsChunk removes cached
			// ids from it; removing through the view would shrink ids and shift the later chunk
			// bounds.
			values = new ArrayList<String>(ids.subList(i * batchSize,
					(i + 1) * batchSize));
			loadFriendsChunk(values);
		}

		if (size % batchSize != 0) {
			values = new ArrayList<String>(ids.subList(chunks * batchSize,
					size));
			loadFriendsChunk(values);
		}

		if (handle != null && newFriendAdded) {
			Intent i = new Intent("push_new_friend");
			MichatApplication.getAppContext().sendBroadcast(i);
		}

		this.result.setData(friendStore);

		return result;
	}

	public TaskResult loadFriendsChunk(ArrayList<String> values) {
		// get exist friend nick
		Map<String, CachedContact> exist = MichatApplication.getDbHelper().getUsersByMobiles(
				values);
		// Cached ids are dropped from the chunk so only unknown ones go to the server; each cached
		// one becomes an entry with the key as name, the cached mobile as label and the user id as
		// value.
		if (exist.size() > 0) {
			values.removeAll(exist.keySet());
			ArrayList<NameValueEntry> entries = new ArrayList<NameValueEntry>();
			NameValueEntry item;
			for (String key : exist.keySet()) {
				item = new NameValueEntry();
				item.name = key;
				item.label = exist.get(key).mobile;
				item.value = exist.get(key).userId;
				entries.add(item);
			}
			friendStore.addEntries(entries);
			// A chunk served wholly from the cache reports 0; when ids remain, the server's code
			// replaces it.
			result.setCode(0);
		}

		if (values.size() > 0) {
			GetUserIdTask queryTask = new GetUserIdTask(values);
			int code = queryTask.request();

			ArrayList<SessionInfo> storeValues = new ArrayList<SessionInfo>();
			// Per-id codes are read only when the whole request returns -10000; an id with code 0
			// or -951 is saved and any other code skips it.
			if (code == -10000) {
				NameValueList tmpValues = queryTask.getResponse();
				SessionInfo profileInfo;
				int loginCode;
				for (String key : values) {
					loginCode = tmpValues.getCodeByName(key);
					if (loginCode != 0
							&& loginCode != -951) {
						// 查询不成功,不存入
						continue;
					}
					// 新增
					if (loginCode == 0) {
						newFriendAdded = true;
					}

					profileInfo = new SessionInfo();
					profileInfo.setRegion(key);
					profileInfo.setSessionId((String) tmpValues
							.getValueByName(key));
					profileInfo.setLoginStatus(loginCode);

					storeValues.add(profileInfo);
				}

				// store to db
				MichatApplication.getDbHelper().saveUserMobiles(storeValues);
			}

			// The server's entries are appended whatever the request code; an exception here, such
			// as a missing response, is ignored and leaves the request's code in the result.
			try {
				result.setCode(code);
				friendStore.addEntries(queryTask.getResponse().getEntries());
			} catch (Exception e) {
			}
		}
		return result;
	}

}
