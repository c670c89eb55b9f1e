/*
 * Starts a MichatServer on loopback and points MichatApplication.serverUrl at it, then plays a
 * second user's client against it over plain HTTP. Each public helper logs in afresh through post,
 * which carries the session cookie in a one-slot array from the login reply to the later requests
 * of the same helper. Helpers therefore share no session with one another. The constructor must
 * run before any helper, and stop ends the server. The online helper also opens a raw socket to
 * the server's push port and hands it to the caller.
 */
package com.melmerix.michat;

import com.manager.task.constant.TaskKeys;
import com.manager.task.protocol.ProtocolKeys;
import com.melmerix.util.ByteUtils;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.server.MichatServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

/**
 * Test helper: the server stand-in on a free loopback port with the app pointed at it, and the
 * part another user's client plays (an account, a message sent to the app's user).
 */
public class LoopbackServer {
	/**
	 * Public so callers can use the server's own calls beyond what these helpers cover.
	 */
	public final MichatServer server = new MichatServer();

	public LoopbackServer() throws Exception {
		server.start(0, 0);
		// A static field, so the setting holds for the whole process, and each new LoopbackServer
		// overwrites it with its own URL.
		MichatApplication.serverUrl = server.getBaseUrl();
	}

	public void stop() {
		server.stop();
	}

	public void account(String number, String password) throws Exception {
		// No cookie array is passed, so the registration keeps no session, and its reply is not
		// checked.
		post("h_register0", new JSONObject().put(ProtocolKeys.ACCOUNT, number).put(ProtocolKeys.PASSWORD, password), null);
	}

	/** Logs in as number and sends text to the targets, as that user's client does. */
	public void send(String number, String password, String text, String... targets) throws Exception {
		// One-slot holder: post fills it from the login's Set-Cookie header and sends it with
		// h_addchats, so the message goes out as this user.
		String[] cookie = new String[1];
		post("h_login", new JSONObject().put(ProtocolKeys.ACCOUNT, number).put(ProtocolKeys.PASSWORD, password), cookie);
		JSONArray to = new JSONArray();
		for (String t : targets)
			to.put(t);
		// With attachcount 0 only text is sent; the targets always go as a JSON array, and an
		// empty varargs call sends an empty array.
		post("h_addchats", new JSONObject().put(ProtocolKeys.REMARK, text).put(ProtocolKeys.TARGETS, to)
				.put("attachcount", 0).put("timestamp", System.currentTimeMillis()), cookie);
	}

	/** The senders with messages waiting for number, as that user's client lists them. */
	public JSONArray waiting(String number, String password) throws Exception {
		String[] cookie = new String[1];
		post("h_login", new JSONObject().put(ProtocolKeys.ACCOUNT, number).put(ProtocolKeys.PASSWORD, password), cookie);
		// Asks for page 1 with at most 10 entries, so no more than 10 senders come back; the list
		// sits under extra in the reply.
		return post("h_enumchatperson", new JSONObject().put(ProtocolKeys.PAGE, 1).put(ProtocolKeys.COUNT, 10), cookie)
				.getJSONObject("extra").getJSONArray(ProtocolKeys.LIST);
	}

	/** The other user's client online on the push channel (a sync sent and left waiting), for its calls. */
	public Socket online(String number, String password) throws Exception {
		// The login count from extra goes into the frame below; the cookie holder is thrown away
		// because the socket sends no cookie.
		int no = post("h_login", new JSONObject().put(ProtocolKeys.ACCOUNT, number).put(ProtocolKeys.PASSWORD, password), new String[1])
				.getJSONObject("extra").getInt(ProtocolKeys.LOGIN_COUNT);
		// The frame is ints written by ByteUtils.toBytes around one single byte, in this exact
		// order, and only the login count varies.
		Socket push = new Socket("127.0.0.1", server.getPushPort());
		ByteArrayOutputStream sync = new ByteArrayOutputStream();
		sync.write(ByteUtils.toBytes(17));
		sync.write(1);
		sync.write(ByteUtils.toBytes(no));
		sync.write(ByteUtils.toBytes(0));
		sync.write(ByteUtils.toBytes(1));
		// Only written here, never read or closed: the caller owns the socket and must close it.
		push.getOutputStream().write(sync.toByteArray());
		return push;
	}

	/** Logs in as number and calls target (h_requesttel) or answers a call (h_responsetel, with meetid): the EXTRA. */
	public JSONObject call(String number, String password, String target, String meetid) throws Exception {
		String[] cookie = new String[1];
		post("h_login", new JSONObject().put(ProtocolKeys.ACCOUNT, number).put(ProtocolKeys.PASSWORD, password), cookie);
		// A null meetid places a call to target; otherwise the given meeting is answered with a
		// fixed USER_NO of 11.
		if (meetid == null)
			return post("h_requesttel", new JSONObject().put(TaskKeys.USER_IDS, new JSONArray().put(target)), cookie).getJSONObject("extra");
		return post("h_responsetel", new JSONObject().put("meetid", meetid).put(TaskKeys.USER_NO, 11), cookie).getJSONObject("extra");
	}

	/**
	 * Sends body as UTF-8 JSON and parses the whole reply as one JSON object. The cookie array is
	 * both input and output: a stored value is sent, and a Set-Cookie reply replaces it with its
	 * part before the first ';'. For example, "sid=ab; Path=/" keeps "sid=ab". A null array
	 * neither sends nor keeps cookies.
	 */
	private JSONObject post(String path, JSONObject body, String[] cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
		// setDoOutput makes HttpURLConnection send a POST.
		c.setDoOutput(true);
		if (cookie != null && cookie[0] != null)
			c.setRequestProperty("cookie", cookie[0]);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// Reading a header makes the exchange happen, so the body has to be written and closed
		// first.
		if (cookie != null && c.getHeaderField("Set-Cookie") != null)
			cookie[0] = c.getHeaderField("Set-Cookie").split(";")[0];
		// getInputStream throws an IOException on an HTTP error status, so a refused request fails
		// the caller before any JSON parsing.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;)
			buf.write(b, 0, n);
		return new JSONObject(buf.toString("UTF-8"));
	}
}
