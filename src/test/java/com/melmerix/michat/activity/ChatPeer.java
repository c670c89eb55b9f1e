/*
 * Acts as a second account's client over HTTP in chat tests. The constructor logs in and keeps the
 * session id from the reply. Every later call goes through request, which sends the stored cookie
 * and replaces it with any new Set-Cookie, so all calls on one instance share one session. send
 * posts a message and, when a file is given, registers it by its MD5 and uploads the bytes. fetch
 * lists the messages from one sender, and download reads an attachment back by its resid.
 */
package com.melmerix.michat.activity;

import com.manager.task.constant.TaskKeys;
import com.manager.task.protocol.ProtocolKeys;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * The other party of a chat test: a second account's client, talking to the server stand-in.
 */
class ChatPeer {
	/**
	 * base is put as is in front of each path, so it must end where a path can follow.
	 */
	final String base, number, id;
	private String cookie;

	ChatPeer(String base, String number, String password) throws Exception {
		this.base = base;
		this.number = number;
		JSONObject login = new JSONObject().put(ProtocolKeys.ACCOUNT, number).put(ProtocolKeys.PASSWORD, password);
		// request keeps the login's Set-Cookie, so this call also opens the session that later
		// calls use.
		id = post("h_login", login).getJSONObject(TaskKeys.EXTRA).getString(ProtocolKeys.SESSION_ID);
	}

	/** Sends text, and the attachment when given, to one number; returns the message id. */
	String send(String to, String text, String fileName, byte[] file) throws Exception {
		// attachcount is 1 only when a file is given, and the reply's TITLE serves both as the
		// returned message id and as the upload's reference.
		JSONObject p = new JSONObject().put(ProtocolKeys.REMARK, text).put("attachcount", file == null ? 0 : 1)
				.put("timestamp", System.currentTimeMillis()).put(ProtocolKeys.TARGETS, new JSONArray().put(to));
		String title = post("h_addchats", p).getJSONObject(TaskKeys.EXTRA).getString(ProtocolKeys.TITLE);
		if (file != null) {
			StringBuilder md5 = new StringBuilder();
			// Hex MD5 sent as checkstr: each byte gives two lowercase digits (0x0a gives 0a, -1
			// gives ff), so the string is always 32 characters.
			for (byte b : MessageDigest.getInstance("MD5").digest(file))
				md5.append(String.format("%02x", b));
			JSONObject f = new JSONObject().put(ProtocolKeys.TITLE, title).put("filename", fileName)
					.put("checkstr", md5.toString()).put("param", 2);
			String resid = post("h_uploadchatfile", f).getJSONObject(TaskKeys.EXTRA).getString("resid");
			// The raw bytes go in one request from position 0, to the resid the server handed out.
			request("upload.mi?resid=" + resid + "&startpos=0&from=1", file);
		}
		return title;
	}

	/** Messages from the sender not fetched yet. */
	JSONArray fetch(String senderId) throws Exception {
		// Page 1 with at most 20 messages.
		JSONObject p = new JSONObject().put(ProtocolKeys.PAGE, 1).put(ProtocolKeys.CHAT_USER_ID, senderId).put(ProtocolKeys.COUNT, 20);
		return post("h_enumchat", p).getJSONObject(TaskKeys.EXTRA).getJSONArray(ProtocolKeys.LIST);
	}

	byte[] download(String resid) throws Exception {
		return request("download.mi?resid=" + resid + "&startpos=0&from=1", null);
	}

	private JSONObject post(String path, JSONObject p) throws Exception {
		return new JSONObject(new String(request(path, p.toString().getBytes("UTF-8")), "UTF-8"));
	}

	/**
	 * A null body makes a GET and a body makes a POST. The header is read only after the body is
	 * sent, and reading it makes the exchange happen. An HTTP error status throws from
	 * getInputStream.
	 */
	private byte[] request(String path, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		if (body != null) {
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
		}
		String set = c.getHeaderField("Set-Cookie");
		if (set != null)
			cookie = set.split(";")[0];
		InputStream in = c.getInputStream();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			data.write(buf, 0, n);
		in.close();
		return data.toByteArray();
	}
}
