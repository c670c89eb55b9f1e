/*
 * Request type used by RequestTelTaskHandle; JsonRequestTask does the posting, and this class
 * supplies the body, the path and the reply mapping.
 */
package com.melmerix.michat.net.meeting.request;

import com.melmerix.michat.chat.ShareInfo;
import com.melmerix.michat.net.JsonRequestTask;
import com.manager.task.constant.TaskKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the meeting id and user number to h_responsetel. The reply's roomno and icon URL fill
 * ShareInfo.roomId and roomPassword.
 */
public class ResponseTelTask extends JsonRequestTask {

    private String meetId;
    private int userNo;

    public ResponseTelTask( String meetId, int userNo ) {
        this.meetId = meetId;
        this.userNo = userNo;
    }

    @Override
    public void buildParams() throws JSONException {

        // Both keys are set with put, which replaces earlier values, so a retry posts the same two
        // fields.
        params.put("meetid", meetId)
                .put(TaskKeys.USER_NO, userNo);
    }

    @Override
    public Object parseResult( JSONObject object ) {

        ShareInfo returnInfo = new ShareInfo();
        // Missing keys give empty strings instead of a JSONException, so parsing the reply does
        // not fail on them.
        returnInfo.roomId = object.optString("roomno");
        returnInfo.roomPassword = object.optString(TaskKeys.ICON_URL);

        return returnInfo;
    }

    @Override
    public String getPath() {
        return "h_responsetel";
    }
}
