/*
 * Static entry points that build one task from the caller's arguments, wrap it in a new
 * ProgressTaskHandler bound to the callback and start it. Most helpers go through execute. The
 * account and sync helpers go through executeOnHandle, which builds its handler with
 * TaskHandle.S_PORBAR_S.
 */
package com.melmerix.michat.net;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.UploadTask;
import com.melmerix.michat.net.meeting.peer.PeerRequestTask;
import com.melmerix.michat.net.meeting.peer.RequestTelTaskHandle;
import com.melmerix.michat.chat.task.AddFriendTask;
import com.melmerix.michat.chat.task.DownloadAttachmentTask;
import com.melmerix.michat.chat.task.FetchMessagesTask;
import com.melmerix.michat.chat.task.FetchRecentChatsTask;
import com.melmerix.michat.chat.task.FriendInfoBatchTask;
import com.melmerix.michat.chat.task.LoginTask;
import com.melmerix.michat.chat.task.NetCallTask;
import com.melmerix.michat.chat.task.ProfileTask;
import com.melmerix.michat.chat.task.QueryUserTask;
import com.melmerix.michat.chat.task.SendMessageTask;
import com.melmerix.michat.chat.task.SyncTask;
import com.melmerix.michat.chat.task.UserInfoTask;
import com.melmerix.michat.progress.ProgressTaskHandler;
import com.manager.task.core.Task;
import com.manager.task.core.TaskCallback;
import com.manager.task.handle.TaskHandle;

import java.util.ArrayList;

public class TaskLauncher {

    public static void execute(TaskCallback callback, Task task) {
        ProgressTaskHandler handler = new ProgressTaskHandler(callback);

        handler.setTask(task);
        handler.start();
    }

    /**
     * Like execute, but the handler is also given the UploadTask that this run belongs to.
     */
    public static void executeFor(TaskCallback callback, Task task, UploadTask forTask) {
        ProgressTaskHandler handler = new ProgressTaskHandler(callback, forTask);

        handler.setTask(task);
        handler.start();
    }

    public static void executeOnHandle(TaskCallback callback, Task task,
                                       TaskHandle handle) {
        ProgressTaskHandler handler = new ProgressTaskHandler(callback, TaskHandle.S_PORBAR_S);

        handler.setTask(task);
        handler.start();
    }

    /**
     * Builds the same SendMessageTask as sendChatMessage, so both send the message the same way.
     */
    public static void postRecord(TaskCallback callback, ChatMessage input) {
        Task task = new SendMessageTask(input);
        execute(callback, task);
    }

    public static void logNetCall(TaskCallback callback, ChatMessage input) {
        Task task = new NetCallTask(input);
        execute(callback, task);
    }

    public static void sendChatMessage(TaskCallback callback, ChatMessage input) {
        Task task = new SendMessageTask(input);
        execute(callback, task);
    }

    public static void fetchMessages(TaskCallback callback, ChatMessage input) {
        Task task = new FetchMessagesTask(input);
        execute(callback, task);
    }

    public static void fetchInfo(TaskCallback callback) {
        Task task = new SyncTask();
        execute(callback, task);
    }

    /**
     * Same SyncTask as fetchInfo, run through executeOnHandle instead of execute.
     */
    public static void fetchInfoOnHandle(TaskCallback callback) {
        Task task = new SyncTask();
        executeOnHandle(callback, task, TaskHandle.S_PORBAR_S);
    }

    public static void checkAccount(TaskCallback callback) {
        // The user looked up is the account name stored by the application, not one from the
        // caller.
        String userName = MichatApplication.getUserAccount();

        Task task = new UserInfoTask(userName);
        executeOnHandle(callback, task, TaskHandle.S_PORBAR_S);
    }

    public static void sendWithSession(TaskCallback callback, String userName, String password) {
        // Logs in with the given name and password, passing the stored account name as LoginTask's
        // device id argument.
        String deviceId = MichatApplication.getUserAccount();
        Task task = new LoginTask(userName, password, deviceId);
        executeOnHandle(callback, task, TaskHandle.S_PORBAR_S);
    }

    public static void changePassword(TaskCallback callback, String userName, String oldPassword,
                                 String newPassword) {
        // QueryUserTask receives the name, then the old and the new password, in that order.
        Task task = new QueryUserTask(userName, oldPassword, newPassword);
        executeOnHandle(callback, task, TaskHandle.S_PORBAR_S);
    }

    public static void fetchProfile(TaskCallback callback, String userName) {
        Task task = new ProfileTask(userName);
        execute(callback, task);
    }

    public static void downloadAttachment(TaskCallback callback, ChatFile input) {
        // Same as execute(callback, task), written out in place.
        ProgressTaskHandler handler = new ProgressTaskHandler(callback);

        Task task = new DownloadAttachmentTask(input);
        handler.setTask(task);
        handler.start();
    }

    public static void fetchFriendInfo(TaskCallback callback, ArrayList<String> userNames) {
        Task task = new FriendInfoBatchTask(userNames);
        execute(callback, task);
    }

    public static void login(TaskCallback callback, String userName, String password) {
        // Uses the same AddFriendTask constructor as JsonRequestTask.executeWithRelogin, with the
        // password where that call passes the stored token.
        Task task = new AddFriendTask(userName, password, true);
        executeOnHandle(callback, task, TaskHandle.S_PORBAR_S);
    }

    public static void fetchRecentChats(TaskCallback callback) {
        Task task = new FetchRecentChatsTask();
        execute(callback, task);
    }

    public static void requestPeer(String userName, TaskCallback peerCallback) {
        // PeerRequestTask takes a list, so the single user name is wrapped in a one-element list;
        // its getKey then hashes that list.
        ArrayList<String> list = new ArrayList<String>();
        list.add(userName);
        Task task = new PeerRequestTask(list);
        execute(peerCallback, task);
    }

    public static void respondMeeting(String meetingId, int userNo, TaskCallback callback) {
        // RequestTelTaskHandle posts the meeting id and user number through ResponseTelTask.
        Task task = new RequestTelTaskHandle(meetingId, userNo);
        execute(callback, task);
    }
}
