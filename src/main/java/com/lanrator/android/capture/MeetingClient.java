/*
 * Front object of the meeting client. start() builds the audio player in the background, loads
 * native code, registers MeetingEventHandler, creates Session and UserList and starts the
 * PacketReceiver. Commands such as connect, chat, voice and video go to NativeFuncs. Results
 * return through MeetingEventHandler, which updates loggedIn, userList, roomName and chatHtml and
 * posts messages to the Handler. The Handler, server address and port should be set before
 * connect.
 */
package com.lanrator.android.capture;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanrator.android.natives.NativeCallbackDispatcher;
import com.lanrator.android.natives.NativeFuncs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MeetingClient {

	public MeetingClient(Context context) {
		this.context = context;
	}

	public void start() {
		initialize();
	}

	/**
	 * Voice is switched off while loggedIn is still true, since setVoiceEnabled requires it.
	 */
	public void logout() {
		if (loggedIn)
			NativeFuncs.nativeLogoutServer();
		setVoiceEnabled(false);
		if (audioPlayer != null)
			audioPlayer.release();
		loggedIn = false;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void connect() {
		try {
			// Sends the address as GBK bytes together with the local PacketReceiver port; a null
			// address throws here.
			NativeFuncs.nativeConnectServer(serverAddress.getBytes("GBK"),
					serverPort, PacketReceiver.port);
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void setServerAddress(String srvAddr) {
		serverAddress = srvAddr;
	}

	public void setServerPort(int srvPort) {
		serverPort = srvPort;
	}

	public UserList getUserList() {
		return userList;
	}

	public String getChatHtml() {
		return chatHtml;
	}

	public void sendChat(String text) {
		// When text is disabled, a short toast is shown and nothing is sent.
		if (Session.textDisabled == true) {
			Toast.makeText(context.getApplicationContext(), "没有发送文字权限！",
					Toast.LENGTH_SHORT).show();
		} else {
			// Wraps the HTML-escaped text in a span whose link holds the own user id and list
			// name. appendChat parses this exact layout, so the two must change together.
			String chatText = "<span style=\"font-size:10pt;line-height:18pt\"><Font face=宋体 color=228800><a href=\"iapp:userid="
					+ Session.selfUserId
					+ "\">"
					+ getUserList().getListName()
					+ ":</a>&nbsp;" + TextUtils.htmlEncode(text) + "<br>  </Font></span>";
			// Uses the platform default charset for the bytes, unlike connect's GBK.
			NativeFuncs.nativeChatText(chatText.getBytes(),
					chatText.getBytes().length);

			// Local echo: the sent line is stored in chatHtml as an own message.
			appendChat(chatText, true);
			if (handler != null) {
				Message message = new Message();
				Bundle data = new Bundle();
				data.putString("CMD", "NotifyTextChat");
				message.setData(data);
				handler.sendMessage(message);
			}

		}
	}

	// 聊天信息添加在chatHtml中
	final void appendChat(String chatText, boolean self) {
		// The name is the text between the last '">' before '</a>&nbsp;' and that marker, with
		// colons removed. Example: '...">Ann:</a>&nbsp;hi' gives 'Ann'.
		String name = null;
		int linkPos1 = 0, linkPos2 = 0;
		String head = null;

		linkPos1 = chatText.indexOf("</a>&nbsp;");
		if (linkPos1 != -1) {
			head = chatText.substring(0, linkPos1);
			linkPos2 = head.lastIndexOf("\">");
			if (linkPos2 != -1)
				name = chatText.substring(linkPos2 + 2, linkPos1).replace(":",
						"");
		}
		// When a name is found, the link is removed and replaced by a header line with the name
		// and the current time, coloured differently for own and others' messages. Otherwise the
		// raw text is appended.
		if (name != null) {
			String content = null;
			int contentStart = 0;
			int anchorPos = 0;
			String prefix = null;

			anchorPos = chatText.indexOf("<a");
			if (anchorPos != -1) {
				prefix = chatText.substring(0, anchorPos);
				// 保留"&nbsp;"及其后的内容
				contentStart = linkPos1 + "</a>".length();
				// Everything before '<a' is joined with everything from '&nbsp;' on. Example:
				// '<span..><Font..><a href=..>Ann:</a>&nbsp;hi' becomes
				// '<span..><Font..>&nbsp;hi'.
				content = prefix + chatText.substring(contentStart);
			}

			if (content != null && prefix != null && name != null) {
				// Local time as HH:mm:ss, with a new formatter on each call.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				Date curDate = new Date();
				String time = sdf.format(curDate);
				String message;
				if (self) {
					message = "<span style=\"font-size:10pt;line-height:18pt\"><Font face=宋体 color=39c1e1>"
							+ name
							+ "&nbsp;&nbsp"
							+ time
							+ "<br></Font></span>";
				} else {
					message = "<span style=\"font-size:10pt;line-height:18pt\"><Font face=宋体 color=3966fe>"
							+ name
							+ "&nbsp;&nbsp"
							+ time
							+ "<br></Font></span>";

				}
				// chatHtml only grows; nothing here trims it.
				chatHtml = chatHtml + message + content;
			} else
				chatHtml = chatHtml + chatText;
		} else {
			chatHtml = chatHtml + chatText;
		}
	}

	public void setMicEnabled(boolean enable) {
		// Ignored before login or before start has created the session.
		if (loggedIn && session != null)
			session.setVoiceState(enable ? 1 : 0);
	}

	/** Tells the room whether the own camera is sending. */
	public void onCameraStateChanged(boolean open) {
		if (loggedIn && session != null)
			NativeFuncs.nativeChangeStatus(open ? 1 : 0, Session.FLAG_CAST_VIDEO);
	}

	/**
	 * Uses the first listed user other than self. If that user has two or more members, the second
	 * member's index is the source, otherwise 0. Only one video is opened per call.
	 */
	public void openNextVideo() {
		// 打开第一个非本人用户的视频
		List<UserInfo> users = userList.getUsers();
		if (users != null) {
			for (UserInfo user : users) {
				int srcId = 0;
				if (user.getUserId() == session.getSelfUserId())
					continue;
				if (user.getMemberCount() >= 2) {
					srcId = user.getMembers().get(1).getIndex();
				}
				NativeFuncs.nativeOpenCloseVideo(user.getUserId(), srcId);
				return;
			}
		}
	}

	public void setVoiceEnabled(boolean enable) {
		// Does nothing before login or before ClientInitTask has set the player, which happens on
		// another thread.
		if (loggedIn && audioPlayer != null) {
			if (enable) {
				audioPlayer.startCapture();
				session.setVoiceFlag(enable);
			} else {
				audioPlayer.stopCapture();
				session.setVoiceFlag(enable);
			}
		}
	}

	private void initialize() {
		// Player creation runs in parallel with the steps below, so audioPlayer may still be null
		// right after start returns.
		Thread clientInitTask = new Thread(new ClientInitTask(this));
		clientInitTask.start();

		NativeFuncs.loadNativeLibrary();
		NativeCallbackDispatcher.setCallback(new MeetingEventHandler(this));
		session = new Session();
		userList = new UserList();
		// The receiver is created and bound once per client. A repeated start reuses it but
		// replaces Session and UserList.
		if (monitor == null) {
			monitor = new PacketReceiver();
			monitor.bindSocket();
			monitor.start();
		}
		// Both the external-storage folder and the app's private files dir go to native code as
		// default-charset bytes.
		fileDir = Environment.getExternalStorageDirectory().getPath() + File.separator
				+ "ActiveMeeting7";
		NativeFuncs.nativeSetFileDir(fileDir.getBytes(), context.getApplicationContext().getFilesDir().getAbsolutePath().getBytes());
	}

	/**
	 * Set by MeetingEventHandler on a login result; it gates the voice, mic and camera commands.
	 */
	boolean loggedIn = false;
	private String chatHtml = new String();
	private String serverAddress;
	private int serverPort;
	UserList userList;
	Handler handler;
	Session session;
	AudioPlayer audioPlayer;
	private PacketReceiver monitor;
	private static String fileDir;
	String roomName;
	private Context context;
}
