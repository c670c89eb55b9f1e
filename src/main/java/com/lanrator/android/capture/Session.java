package com.lanrator.android.capture;

import com.lanrator.android.natives.NativeFuncs;

/**
 * Meeting-session state shared by the capture classes. The flags are bits of UserInfo.status as the
 * engine reports them; audioFlag, videoFlag and speakerFlag are the same bits as FLAG_VOICE,
 * FLAG_CAST_VIDEO and FLAG_SPEAKER.
 */
public class Session {
	public static final int EVENT_ADMIN_MODE = 1;
	public static final int EVENT_SPEAK_FREE = 2;

	public static final int FLAG_ALPHA = 0x1;
	public static final int FLAG_BETA = 0x2;
	public static final int FLAG_VOICE = 0x4;
	public static final int FLAG_CAST_VIDEO = 0x8;
	public static final int FLAG_GAMMA = 0x10;
	public static final int FLAG_WB_DRAW = 0x20;
	public static final int FLAG_REC = 0x40;
	public static final int FLAG_TEXT = 0x80;
	public static final int FLAG_SPEAKER = 0x100;

	public static final int audioFlag = FLAG_VOICE;
	public static final int videoFlag = FLAG_CAST_VIDEO;
	public static final int speakerFlag = FLAG_SPEAKER;
	public static final int desktopFlag = 0x200;
	public static final int chairFlag = 0x400;
	public static final int handUpFlag = 0x800;

	public static int selfUserId;
	public static boolean voiceEnabled;
	public static boolean textDisabled;
	public static boolean adminMode;
	public static boolean wbDrawEnabled;
	public static boolean speakFreeMode;
	public static boolean castVideoEnabled;
	public static boolean recEnabled;
	public static boolean speakerEnabled;
	public static boolean videoNeedsHandUp;

	public void setSelfUserId(int userId) {
		selfUserId = userId;
	}

	public int getSelfUserId() {
		return selfUserId;
	}

	public void setVoiceFlag(boolean enable) {
		voiceEnabled = enable;
	}

	public void setVoiceState(int state) {
		NativeFuncs.nativeChangeStatus(state, FLAG_VOICE);
	}
}
