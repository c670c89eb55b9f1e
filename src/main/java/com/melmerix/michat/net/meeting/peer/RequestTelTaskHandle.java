/*
 * Task run by TaskLauncher.respondMeeting. execute posts the meeting id and user number through
 * ResponseTelTask with one relogin retry, then sets that code and the response list's first value
 * as the task result.
 */
package com.melmerix.michat.net.meeting.peer;

import com.melmerix.michat.chat.NameValueList;
import com.melmerix.michat.net.meeting.request.ResponseTelTask;
import com.manager.task.core.Task;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

public class RequestTelTaskHandle extends Task {

    private String meetId;
    private int userNo;

    public RequestTelTaskHandle(String meetId, int userNo) {
        this.meetId = meetId;
        this.userNo = userNo;
    }

    @Override
    protected int getKey() {
        // Requests for the same meeting id share a key.
        return meetId.hashCode();
    }

    @Override
    protected int getType() {
        return 1022;
    }

    @Override
    public TaskResult execute(TaskHandle handle) {
        ResponseTelTask task = new ResponseTelTask(meetId, userNo);
        int code = task.executeWithRelogin();

        result.setCode(code);

        NameValueList nameValueList = task.getResponse();
        Object info = nameValueList.getFirstValue();
        result.setData(info);

        return result;
    }
}
