/*
 * Requests one page of chat contacts from "h_enumchatperson", using the page index and page size
 * passed to the constructor. It turns each entry in the reply's list into a NoticeItem and wraps
 * them in a PagedList. The reads use the throwing getters, so a missing list, a missing total or
 * any missing item field makes parseResult throw JSONException instead of returning part of a
 * page.
 */
package com.melmerix.michat.request;

import com.melmerix.michat.chat.NoticeItem;
import com.melmerix.michat.chat.PagedList;
import com.melmerix.michat.net.JsonRequestTask;
import com.manager.task.protocol.ProtocolKeys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnumChatPersonTask extends JsonRequestTask {
	
	private int pageSize;
	private int pageIndex;
	
	public EnumChatPersonTask(int pageIndex,int pageSize){
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}
	
	@Override
	public String getPath() {
		return "h_enumchatperson";
	}

	@Override
	public void buildParams() throws JSONException {
		params.put(ProtocolKeys.PAGE, this.pageIndex);
		params.put(ProtocolKeys.COUNT, this.pageSize);
	}

	@Override
	public Object parseResult(JSONObject json) throws JSONException {
		
		PagedList result = new PagedList();
		ArrayList<NoticeItem> items = new ArrayList<NoticeItem>();
		JSONArray jsonItem;
			jsonItem = json.getJSONArray(ProtocolKeys.LIST);

		for (int index = 0; index < jsonItem.length(); index++) {
			NoticeItem item = new NoticeItem();
			JSONObject o = jsonItem.getJSONObject(index);
			// Each item's title is taken from the ACCOUNT key.
			item.type = o.getInt(ProtocolKeys.TYPE);
			item.title = o.getString(ProtocolKeys.ACCOUNT);
			item.body = o.getString(ProtocolKeys.BODY);
			items.add(item);
		}
		// The reply's TOTAL value is stored in pageIndex.
		result.pageIndex = json.getInt(ProtocolKeys.TOTAL);
		result.items = items;
		return result;
	}

}
