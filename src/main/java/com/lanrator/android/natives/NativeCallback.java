package com.lanrator.android.natives;

import com.lanrator.android.capture.UserInfo;

import java.util.List;

public interface NativeCallback {
    void onLogout();

    void onCountReceived(int count);

    void onPairReceived(int val1, int val2);

    void onTripleReceived(int val1, int val2, int val3);

    void onQuadReceived(int val1, int val2, int val3, int val4);

    void onMemberInfoReceived(int userId, int isLocalVideo, int isHost, boolean isDataSource);

    void onUserStateChanged(int userId, int isHost, boolean isDataSource);

    void onUserFlagChanged(int userId, boolean isDataSource);

    void onUserInfoReceived(UserInfo ui);

    void onTextReceived(String text);

    void onFileReceived(String fileName, int opp);

    void onUserListReceived(List<UserInfo> userList);

    void onVoiceToggled(boolean open);

    void onLoginResult(boolean success, int serverVersion, int errorCode);

    void onDataReceived(byte[] data, int len);

    void onChatText(String msg);

    void onBinaryReceived(byte[] b, int len);
}
