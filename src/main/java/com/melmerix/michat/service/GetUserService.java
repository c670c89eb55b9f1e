package com.melmerix.michat.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.contactssync.ContactSyncHelper;
import com.melmerix.michat.chat.task.FriendInfoBatchTask;
import com.melmerix.util.ContactUtils;
import com.manager.task.handle.TaskHandler;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.ParseException;

public class GetUserService extends IntentService {

	public GetUserService() {
		super("GetUserService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		// Without extras there is nothing to sync.
		if (bundle== null)
			return ;
		boolean regsFlag = bundle.getBoolean("regs_flag");
		String suer = bundle.getString("suer");
		ArrayList<String> phoneList = new ArrayList<String>();
		Map<String, String> phoneNameList = ContactUtils
				.getPhoneToNameMap(regsFlag);

		// A null phone map stops the sync before any server request.
		if (phoneNameList == null)
			return;
		phoneList.addAll(phoneNameList.keySet());
		FriendInfoBatchTask friendInfoBatchTask = new FriendInfoBatchTask(
				phoneList);
		friendInfoBatchTask.execute((TaskHandler) null);

		ArrayList<ContactInfo> contacts = ContactUtils.getContacts(true);
		// When regs_flag is false, contacts whose number is not in the map are dropped. The map is
		// keyed by the canonical number, which is the contact's mobile. The loop runs backwards so
		// removals do not skip entries.
		if (!regsFlag){
			if(contacts != null){
				for(int i = contacts.size() -1; i >= 0 ; i--){
					ContactInfo ci =  contacts.get(i);
					if(!phoneNameList.containsKey(ci.mobile))
						contacts.remove(ci);
				}
			}
		}
		// Parse errors are swallowed, so the broadcast below is still sent.
		try {
			ContactSyncHelper.syncContacts(MichatApplication.getAppContext(), suer, contacts);
		} catch (ParseException e) {
		}

		sendBroadcast(new Intent("push_new_friend"));

	}
}
