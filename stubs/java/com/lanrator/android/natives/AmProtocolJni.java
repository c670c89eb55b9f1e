/*
 * Stand-in for the native media and meeting engine libamProtocolJni, which can't be had. Under
 * Robolectric, the host, it shadows NativeFuncs (robolectric.properties names it): it takes the
 * calls NativeFuncs declares and answers as the engine does: UDP datagrams to 127.0.0.1 at the callback
 * port given at connect, which PacketReceiver reads. Rooms live in this process; no host is contacted
 * (the srvip of the meeting query is only parsed). Voice and chat go to the other members of the room,
 * video frames are counted.
 */
package com.lanrator.android.natives;

import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(NativeFuncs.class)
public class AmProtocolJni {
	@Implementation
	protected static void loadNativeLibrary() {
	}

	@Implementation
	protected static void nativeEnableAEC(int enable, int sampleRate, int echoDelayMs) {
	}

	@Implementation
	protected static void nativeSetFileDir(byte[] filePath, byte[] driverPath) {
	}

	@Implementation
	protected static void nativeRawVoiceCaptured(byte[] voice, int len) {
		rawVoiceCaptured(voice, len);
	}

	@Implementation
	protected static void nativeChatText(byte[] msg, int len) {
		chatText(msg, len);
	}

	@Implementation
	protected static void nativeConnectServer(byte[] addr, int port, int callbackPort) {
		connectServer(addr, port, callbackPort);
	}

	@Implementation
	protected static int nativeOpenCloseVideo(int userId, int srcIndex) {
		return openCloseVideo(userId, srcIndex);
	}

	@Implementation
	protected static void nativeSetVideoSurface(Surface surface, boolean create, int channelId) {
		setVideoSurface(surface, create, channelId);
	}

	@Implementation
	protected static void nativeChangeStatus(int state, int flag) {
		changeStatus(state, flag);
	}

	@Implementation
	protected static long nativeCompressBegin(int srcFmt, int width, int height, int bitrate, int fps, int codecId, byte[] extraData) {
		return compressBegin(width, height, extraData);
	}

	@Implementation
	protected static int nativeCompressBuffer(long compressorHandle, int srcStride0, int srcStride1, int srcStride2) {
		return compressBuffer(compressorHandle, srcStride1);
	}

	@Implementation
	protected static int nativeCompressEnd(long compressorHandle) {
		return compressEnd(compressorHandle);
	}

	@Implementation
	protected static void nativeLogoutServer() {
		logoutServer();
	}

	static final int STATUS_PRESENT = 0x1 | 0x4;

	static class Member {
		int userId, port;
		String name;
		Room room;
	}

	static class Room {
		final List<Member> members = new ArrayList<Member>();
	}

	static final Map<String, Room> rooms = new HashMap<String, Room>();
	static final Map<Long, byte[]> compressors = new HashMap<Long, byte[]>();
	static Member self;
	static Surface[] surfaces = new Surface[8];
	static int nextUserId = 1;
	static long nextHandle = 1;
	public static int framesCompressed;

	static synchronized void connectServer(byte[] addr, int port, int callbackPort) {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : new String(addr, Charset.forName("GBK")).split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		String roomId = query.containsKey("RoomID") ? query.get("RoomID") : "";
		String password = query.containsKey("ClassPwd") ? query.get("ClassPwd") : "";
		if (roomId.isEmpty()) {
			send(callbackPort, NativeCallbackDispatcher.STATUS_LOGIN_FAILED, new byte[] { 1 });
			return;
		}
		// A room is its number with its password: another password is another room.
		Room room = rooms.get(roomId + "&" + password);
		if (room == null) {
			room = new Room();
			rooms.put(roomId + "&" + password, room);
		}
		Member m = new Member();
		m.userId = nextUserId++;
		m.port = callbackPort;
		m.name = query.containsKey("username") ? query.get("username") : "";
		m.room = room;
		room.members.add(m);
		self = m;
		send(m.port, NativeCallbackDispatcher.STATUS_LOGIN_OK, le(m.userId));
		ByteArrayOutputStream list = new ByteArrayOutputStream();
		list.write(le(room.members.size()), 0, 4);
		for (Member o : room.members) {
			byte[] info = userInfo(o);
			list.write(info, 0, info.length);
		}
		send(m.port, NativeCallbackDispatcher.STATUS_USER_LIST, list.toByteArray());
		for (Member o : room.members) {
			if (o != m)
				send(o.port, NativeCallbackDispatcher.STATUS_USER_INFO, userInfo(m));
		}
	}

	static synchronized void logoutServer() {
		if (self == null)
			return;
		Member m = self;
		self = null;
		m.room.members.remove(m);
		if (m.room.members.isEmpty())
			rooms.values().remove(m.room);
		for (Member o : m.room.members)
			send(o.port, NativeCallbackDispatcher.STATUS_USER_LOGOUT, le(m.userId));
	}

	static synchronized void rawVoiceCaptured(byte[] voice, int len) {
		if (self == null || len <= 0)
			return;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(be(3), 0, 4);
		out.write(be(len), 0, 4);
		out.write(voice, 0, len);
		for (Member o : self.room.members) {
			if (o != self)
				datagram(o.port, out.toByteArray());
		}
	}

	static synchronized void chatText(byte[] msg, int len) {
		if (self == null)
			return;
		for (Member o : self.room.members) {
			if (o != self)
				send(o.port, NativeCallbackDispatcher.STATUS_CHAT_TEXT, java.util.Arrays.copyOf(msg, len));
		}
	}

	/** The state of the own user's source changed (flag: the status bit): every member hears of it. */
	static synchronized void changeStatus(int state, int flag) {
		if (self == null)
			return;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(le(self.userId), 0, 4);
		out.write(le(flag), 0, 4);
		out.write(state == 1 ? 1 : 0);
		for (Member o : self.room.members)
			send(o.port, NativeCallbackDispatcher.STATUS_USER_STATE, out.toByteArray());
	}

	/** Subscribes to a member's video: 0 when that member is in the room, -1 otherwise. */
	static synchronized int openCloseVideo(int userId, int srcIndex) {
		if (self != null) {
			for (Member o : self.room.members) {
				if (o.userId == userId)
					return 0;
			}
		}
		return -1;
	}

	static synchronized void setVideoSurface(Surface surface, boolean create, int channel) {
		if (channel >= 0 && channel < surfaces.length)
			surfaces[channel] = create ? surface : null;
	}

	static synchronized long compressBegin(int width, int height, byte[] frame) {
		long handle = nextHandle++;
		compressors.put(handle, frame);
		return handle;
	}

	static synchronized int compressBuffer(long handle, int length) {
		byte[] frame = compressors.get(handle);
		if (frame == null)
			return -1;
		framesCompressed++;
		return Math.min(length, frame.length);
	}

	static synchronized int compressEnd(long handle) {
		return compressors.remove(handle) == null ? -1 : 0;
	}

	private static byte[] userInfo(Member m) {
		byte[] name = m.name.getBytes(Charset.forName("GBK"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int v : new int[] { m.userId, STATUS_PRESENT, 0, 0, 0, name.length })
			out.write(le(v), 0, 4);
		out.write(name, 0, name.length);
		return out.toByteArray();
	}

	private static void send(int port, int status, byte[] payload) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(be(40), 0, 4);
		out.write(be(status), 0, 4);
		out.write(payload, 0, payload.length);
		datagram(port, out.toByteArray());
	}

	private static void datagram(int port, byte[] data) {
		try {
			DatagramSocket socket = new DatagramSocket();
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), port));
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static byte[] be(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	private static byte[] le(int v) {
		return new byte[] { (byte) v, (byte) (v >>> 8), (byte) (v >>> 16), (byte) (v >>> 24) };
	}
}
