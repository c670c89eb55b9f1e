/*
 * Request type used by PeerRequestTask; JsonRequestTask does the posting, and this class supplies
 * the body, the path and the reply mapping.
 */
package com.melmerix.michat.net.meeting.request;

import com.melmerix.michat.chat.ShareInfo;
import com.melmerix.michat.net.JsonRequestTask;
import com.manager.task.constant.TaskKeys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the user id list to h_requesttel. The reply's meetid and peeruserno go into
 * ShareInfo.meetingId and peerNo.
 */
public class RequestTelTask extends JsonRequestTask {

    private ArrayList<String> userIds;

    public RequestTelTask( ArrayList<String> list ) {
        userIds = list;
    }

    @Override
    public void buildParams() throws JSONException {
        // The whole id list goes into one JSON array; put replaces the key, so rebuilding it on a
        // retry sends the same body.
        JSONArray array = new JSONArray(userIds);
        params.put(TaskKeys.USER_IDS, array);

    }

    @Override
    public Object parseResult( JSONObject object ) {

        ShareInfo returnInfo = new ShareInfo();
        // Missing fields give an empty string and 0 rather than throwing.
        returnInfo.meetingId = object.optString("meetid");
        returnInfo.peerNo = object.optInt("peeruserno");
        return returnInfo;
    }

    @Override
    public String getPath() {
        return "h_requesttel";
    }
}
