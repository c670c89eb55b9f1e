package com.melmerix.michat.server;

import static org.junit.Assert.assertEquals;

import com.melmerix.util.ByteUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The jobs' server side over loopback, until the client's request tasks build. */
public class ServerStandInTest {
	private MichatServer server;
	private String cookie = "";

	@Before
	public void start() throws Exception {
		server = new MichatServer();
		server.start(0, 0);
	}

	@After
	public void stop() {
		server.stop();
	}

	private JSONObject post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path + "?stamp=1").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("cookie", cookie);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		String set = c.getHeaderField("Set-Cookie");
		if (set != null)
			cookie = set.split(";")[0];
		InputStream in = c.getInputStream();
		return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
	}

	private static int code(JSONObject reply) throws Exception {
		return reply.getJSONObject("result").getInt("code");
	}

	@Test
	public void messageSentIsPushedAndFetchedByTheReceiver() throws Exception {
		post("h_register0", "{\"account\":\"111\",\"password\":\"secret1\"}");
		post("h_register0", "{\"account\":\"222\",\"password\":\"secret2\"}");
		int receiverNo = post("h_login", "{\"account\":\"222\",\"password\":\"secret2\"}").getJSONObject("extra").getInt("logincount");
		String receiverCookie = cookie;
		Socket push = new Socket("127.0.0.1", server.getPushPort());
		ByteArrayOutputStream sync = new ByteArrayOutputStream();
		sync.write(ByteUtils.toBytes(17));
		sync.write(1);
		sync.write(ByteUtils.toBytes(receiverNo));
		sync.write(ByteUtils.toBytes(0));
		sync.write(ByteUtils.toBytes(7));
		push.getOutputStream().write(sync.toByteArray());

		cookie = "";
		assertEquals(-905, code(post("h_login", "{\"account\":\"111\",\"password\":\"wrong\"}")));
		assertEquals(-903, code(post("h_addchats", "{\"remark\":\"hello\",\"targets\":[\"222\"]}")));
		assertEquals(0, code(post("h_login", "{\"account\":\"111\",\"password\":\"secret1\"}")));
		assertEquals(0, code(post("h_addchats", "{\"attachcount\":0,\"remark\":\"hello\",\"targets\":[\"222\"]}")));

		byte[] packet = new byte[4096];
		push.setSoTimeout(5000);
		assertEquals(13 + 56, push.getInputStream().read(packet));
		assertEquals(20, packet[13]);
		String sender = new String(packet, 14, 40, StandardCharsets.US_ASCII).trim();

		cookie = receiverCookie;
		String fetch = "{\"page\":1,\"chatuserid\":\"" + sender + "\",\"count\":10}";
		JSONObject first = post("h_enumchat", fetch).getJSONObject("extra");
		assertEquals(1, first.getInt("total"));
		assertEquals("hello", first.getJSONArray("list").getJSONObject(0).getString("remark"));
		assertEquals(0, post("h_enumchat", fetch).getJSONObject("extra").getJSONArray("list").length());
		push.close();
	}
}
