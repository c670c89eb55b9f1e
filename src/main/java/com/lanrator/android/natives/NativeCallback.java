/*
 * Listener contract for events that arrive from native code. NativeCallbackDispatcher calls
 * onPairReceived, onTripleReceived and onBinaryReceived straight from its forward methods, and
 * calls every other method from dispatchStatus after it has parsed that status's payload.
 */
package com.lanrator.android.natives;

import com.lanrator.android.capture.UserInfo;

import java.util.List;

public interface NativeCallback {
    void onLogout();

    void onUserLogout(int userId);

    void onPairReceived(int val1, int val2);

    void onTripleReceived(int val1, int val2, int val3);

    void onRoomInfoReceived(int roomId, int videoMask, int maxUsers, int videoCount);

    void onVideoCastReceived(int index, int srcId, int channel, boolean isOpen);

    void onUserStateChanged(int userId, int flags, boolean state);

    void onUserFlagChanged(int type, boolean enable);

    void onUserInfoReceived(UserInfo ui);

    void onRoomNameReceived(String name);

    void onFileReceived(String fileName, int opp);

    void onUserListReceived(List<UserInfo> userList);

    void onVoiceToggled(boolean open);

    /**
     * On success errorCode is 0; on failure userId is 0 and errorCode is the first payload byte.
     */
    void onLoginResult(boolean success, int userId, int errorCode);

    void onDataReceived(byte[] data, int len);

    void onChatText(String msg);

    void onBinaryReceived(byte[] b, int len);
}
