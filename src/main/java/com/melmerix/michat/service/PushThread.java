/*
 * Keeps one TCP connection to a push server on its own thread. While running, it loops: connect or
 * back off, dispatch messages stored in the database, send a 17-byte sync request, then read one
 * length-prefixed packet and process it. Sync replies (command 1) update the service's syncState
 * and are split into 56-byte records, filtered by service.pendingMessageIds and dispatched to
 * broadcasts, notifications or the service's PushHandler. Other packets carry meeting signals that
 * start TVBoxActivity or broadcast a ShareInfo. The thread shares syncState, retryCount and
 * pendingMessageIds with MiChatPushService, and shutdown ends the loop.
 */
package com.melmerix.michat.service;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.melmerix.util.ByteUtils;
import com.melmerix.util.Logger;
import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ShareInfo;
import com.melmerix.michat.chat.UploadTask;
import com.lanrator.android.tvbox.ui.TVBoxActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;

class PushThread extends Thread {
	/**
	 * Only shutdown clears this. readPacket and writeToSocket call shutdown to drop the socket and
	 * then set this back to true, so the loop reconnects instead of exiting.
	 */
	private boolean running = true;
	private int userId;
	private String host;
	private int port;
	
	public PushThread(MiChatPushService service, String host, int port, int userNo) {
		super();
		this.service = service;
		this.host = host;
		this.port = port;
		userId = userNo;
		// Each new thread sends a zero sync flag in its first sync request, and parsePacket
		// replaces the flag from each sync reply.
		service.syncState = 0;
	}
	
	/**
	 * Sends a synchronization request if the given server and user match this
	 * connection and the socket is still open.
	 * 
	 * @param ip
	 * @param port
	 * @param userNo
	 */
	public boolean sendIfSameSession(String ip, int port, int userNo) {
		boolean rvalue = false;
		
		// Writes only when host, port and user all match this thread's own and the socket is open
		// and connected. Otherwise nothing is written and false is returned.
		if (ip.equals(host) && port == this.port && userNo == userId) {
			if (null != socket 
					&& !socket.isClosed()
					&& socket.isConnected()) {
				//socket already exist, send Sync package directly.
				rvalue = writeToSocket(buildSyncRequest());
			}
		}
		
		return rvalue;
	}
	
	public void shutdown() {
		running = false;
		// Closing the socket also makes a read blocked in readPacket fail with a SocketException.
		// readPacket then returns null, readCommand gives -1 and the loop sees running as false.
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	Socket socket;
	final MiChatPushService service;
	InputStream input;
	OutputStream output;

	/**
	 * Reused on every read for the 4-byte length prefix, which readPacket copies to the front of
	 * each packet buffer.
	 */
	byte[] lengthBuf = new byte[4];
	// Receive buffer
	byte[] readBuffer = new byte[512];

	@Override
	public void run() {
		try {
			// Reset here and after each successful sync send. connect raises it on each failed
			// attempt, and sleepBackoff derives the wait from it.
			service.retryCount = 0;
			while (running) {
				// retry until we have a valid socket.
				if (!connect()) {
					/* Worker thread exponential backoff sleep */
					sleepBackoff();
					continue;
				}
				socket.setKeepAlive(true); 
				socket.setSoTimeout(200000);

				// dispatch stored messages, ignoring failures
				try {
					// Runs on every pass, not only after a fresh connect, and always before the
					// sync request is written.
					ArrayList<UploadTask> pendingMessages = (ArrayList<UploadTask>)MichatApplication.getDbHelper()
								.getTcpMessages();
					if (pendingMessages.size() > 0) {
						String notification = dispatchMessages(pendingMessages);
						if (!TextUtils.isEmpty(notification)) {
							service.showNotification(notification, 1);
						}
					}
				}catch (Exception e) {
				}

				// send request, reset retry count.
				boolean sent = writeToSocket(buildSyncRequest());
				// A failed write has already closed the socket inside writeToSocket, so continuing
				// makes the next pass reconnect.
				if(!sent){
					continue;
				}
				service.retryCount = 0;

				
				
				// read packet and process.
				ByteArrayInputStream packet = readPacket();

				// Returns -1 for a null packet or for one whose length field disagrees with its
				// size, and such packets are dropped.
				int command = readCommand(packet);
				Logger.debug("command " + command);
				if (! (-1 == command)) {
					// complete packet received
					processPacket(packet);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != socket && !socket.isClosed()) {
					socket.close();
					socket = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Process packet.
	 * 
	 * @param packet
	 */
	private void processPacket(ByteArrayInputStream packet) {
		
		if (packet != null) {
			// readCommand has already consumed the length and command bytes. With no mark set,
			// reset rewinds to the start, so parsePacket reads the header again.
			packet.reset();
		} else {
			return;
		}
		
		PushPacket pushMessages = parsePacket(packet);
		// Non-sync packets come back with an empty list and stop here, because their effects
		// already happened inside parsePacket.
		if (pushMessages.messages == null || pushMessages.messages.size() == 0) {
			return;
		}
		String notification = dispatchMessages(pushMessages.messages);
		if (!TextUtils.isEmpty(notification)) {
			service.showNotification(notification, 1);
		}
	}

	/**
	 * Reads the packet length and the command byte; returns -1 if the packet is incomplete.
	 * 
	 * @param buf
	 * @return
	 * @throws IOException
	 */
	private int readCommand(ByteArrayInputStream buf) throws IOException {
		byte[] lengthInteger = new byte[4];
		// The length field counts the whole packet including itself. For example, a 21-byte packet
		// holds 21, leaving 17 after the field.
		if (buf != null && buf.available() >= 5) {
			Logger.debug("available()"+buf.available());
			buf.read(lengthInteger);
			int value = ByteUtils.toInt(lengthInteger);
			Logger.debug("size:" + value);
			// After the length field is read, available() counts the rest of the packet, so a
			// match means the packet is complete and the next byte is the command.
			if (value - 4 == buf.available()) {
				return buf.read();

			}
		}
		return -1;
	}

	/**
	 * Dispatch data and return notification string to display.
	 * @param messages
	 * @return
	 */
	private String dispatchMessages(ArrayList<UploadTask> messages) {
		StringBuffer notiMsg = new StringBuffer();
		String notificationText = "";
		notiMsg.append(service.getString(R.string.push_svr_you_have));
		// Type 20 messages are broadcast only when the app is in the foreground and the screen is
		// on. Otherwise they go to the handler as message 1000, so PushHandler fetches them.
		boolean isForeground = MichatApplication.isAppInForeground();
		boolean foreground = isForeground && service.isScreenOn();

		for (UploadTask t : messages) {
			Logger.debug("----------------- message [type:"+t.type+"] [msg:"+ t.fromUserId+"]");
			switch (t.type) {
			case 20: {
				if (foreground) {
					// A sender equal to MiChatPushService.serverHost gets the session broadcast.
					// Any other sender gets the general broadcast plus a kind-2 notification.
					if (t.fromUserId.equals(MiChatPushService.serverHost)){
						Intent it = new Intent("com.android.michat.pushservice.active.session");
						it.putExtra("push_service_fromuserid", t.fromUserId);
						service.sendBroadcast(it);
					}else if(!t.fromUserId.equals(MiChatPushService.serverHost)){
						Intent intent = new Intent("com.android.michat.pushservice.active");
						intent.putExtra("push_service_fromuserid", t.fromUserId);
						service.sendBroadcast(intent);
						service.showNotification(service.getString(R.string.push_svr_has_new), 2);
					}
				} else {
					Message message = new Message();
					message.what = 1000;
					message.obj = t;
					service.handler.sendMessage(message);
				}

				break;
			}

			// Type 34 goes to the handler as message 1001 whatever the foreground state, and
			// PushHandler refreshes that sender's friend info. Other types are skipped.
			case 34: {
				Message message = new Message();
				message.what = 1001;
				message.obj = t;
				service.handler.sendMessage(message);
				break;
			}

			}
		}

		notificationText = notiMsg.toString();
		// If the text is only the prefix, nothing was added, so an empty string tells callers to
		// show no notification.
		if (notificationText.equals(service.getString(R.string.push_svr_you_have))) {
			// no appended text
			notificationText = "";
		}

		return notificationText;
	}
	
	/**
	 * Parse Packet
	 * 
	 * @param buf
	 * @return
	 */
	private PushPacket parsePacket(ByteArrayInputStream buf) {
		PushPacket rvalue = new PushPacket(this.service);
		byte[] b = new byte[4];
		ArrayList<UploadTask> messages = null;

		// The header is a 4-byte length and a 1-byte command, then 4 more bytes. For command 1
		// these hold the sync flag; for other commands they are read and not used.
		buf.read(b, 0, 4);
		rvalue.dataSize = ByteUtils.toInt(b);

		int type = buf.read();

		Logger.debug("RECV  command   : " + type);
				
		buf.read(b, 0, 4);
		if (type == 1) {
			service.syncState = ByteUtils.toInt(b);
			rvalue.syncFlag = service.syncState;
			buf.read(b, 0, 4);
			rvalue.msgCount = ByteUtils.toInt(b);
			
			Logger.debug("RECV  dataSize   : " + rvalue.dataSize);
			Logger.debug("RECV  syncFlag   : " + rvalue.syncFlag);
			Logger.debug("RECV  msg_cont   : " + rvalue.msgCount);
			
			// Each record is 1 type + 40 sender + 4 id + 11 time = 56 bytes, so the list capacity
			// is capped by the bytes left; e.g. 120 bytes left with a count of 5 gives capacity 2.
			// The loop also stops when the buffer runs out.
			int maxCount = buf.available() / 56;
			messages = new ArrayList<UploadTask>(Math.max(0, Math.min(rvalue.msgCount, maxCount)));
			for (int j = 0; j < rvalue.msgCount && buf.available() > 0; j++) {
				UploadTask upload = new UploadTask();
				buf.read(b, 0, 1);
				upload.type = b[0];
				byte[] dest = new byte[40];
				buf.read(dest, 0, 40);
				// The fixed-width fields are padded, and trim drops the padding; String(byte[],
				// int, int) decodes with the platform default charset.
				upload.fromUserId = new String(dest, 0, 40).trim();
				
				buf.read(dest, 0, 4);
				upload.messageId = ByteUtils.toInt(dest);

				// b now refers to an 11-byte array, which later iterations also use for the
				// one-byte type read.
				b = new byte[11];
				buf.read(b, 0, 11);
				upload.sendTime = new String(b, 0, 11);

				// A message id already in pendingMessageIds is not added again, so a record
				// repeated in a later sync reply is not dispatched twice.
				if (!service.pendingMessageIds.contains(upload.messageId)) {
					service.pendingMessageIds.add(upload.messageId);
					messages.add(upload);
				}
			}

			// Called once per sync reply, after syncState and pendingMessageIds have changed.
			service.saveState();
		} else {
			messages = new ArrayList<UploadTask>(1);
			UploadTask signal = new UploadTask();
			// The signal layout after the 9-byte header is a 1-byte type and a 36-byte meeting id,
			// 46 bytes in all.
			buf.read(b, 0, 1);
			signal.type = b[0];
			b = new byte[36];
			buf.read(b, 0, 36);
			signal.meetingId = new String(b, 0, 36).trim();

			switch (signal.type) {
			case 100:
			{
				byte[] b1 = new byte[4];
				buf.read(b1, 0, 4);
				signal.peerNo = ByteUtils.toInt(b1);
				// The peer number, and below it the meeting id, are also cached in static fields
				// of TVBoxActivity.
				TVBoxActivity.cachedCount = signal.peerNo;
				
				// Type 100 adds a 4-byte peer number, so the peer mobile fills dataSize - 50
				// bytes, clamped to the bytes available and to zero; a 70-byte packet gives 20
				// bytes.
				int msgLen = Math.max(0, Math.min(rvalue.dataSize - 50, buf.available()));
				b1 = new byte[msgLen];				
				buf.read(b1, 0, msgLen);
				signal.peerMobile = new String(b1, 0, msgLen).trim();
				TVBoxActivity.cachedText = signal.meetingId;
				// If the TV box screen is on top, a packet with state 14 goes back through
				// MiChatPushService.sendPacket. Otherwise TVBoxActivity starts as a new task with
				// the signal fields as extras.
				if (service.isTvBoxOnTop()) {
					MiChatPushService.sendPacket(signal.meetingId, signal.peerNo, 14);
				} else {
					Intent broadCast = new Intent(service, TVBoxActivity.class);
					broadCast.putExtra("meeting_id", signal.meetingId);
					broadCast.putExtra("meeting_peer_mobile", signal.peerMobile);
					broadCast.putExtra("meeting_peerno", signal.peerNo);
					broadCast.putExtra("in_coming", 1);
					broadCast.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.startActivity(broadCast);
				}
			}
			break;
			
			case 101:
			{
				signal.status = buf.read();
				byte[] b1 = new byte[20];
				buf.read(b1, 0, 20);
				signal.roomPassword = new String(b1, 0, 20).trim();

				// Type 101 adds a 1-byte status and a 20-byte password after the 46 bytes, so the
				// room id length is dataSize - 67, clamped in the same way as above.
				int msgLen = Math.max(0, Math.min(rvalue.dataSize - 46 - 21, buf.available()));
				b1 = new byte[msgLen];
				buf.read(b1, 0, msgLen);
				signal.roomId = new String(b1, 0, msgLen).trim();

				ShareInfo shareMeeting = new ShareInfo();
				shareMeeting.meetingId = signal.meetingId;
				shareMeeting.roomPassword = signal.roomPassword;
				shareMeeting.roomId = signal.roomId;
				shareMeeting.status = signal.status;

				// Types other than 100 and 101 are read but only logged.
				Intent broadCast = new Intent(
						"com.android.michat.meeting.reponse");
				broadCast.putExtra("meeting",
						shareMeeting);
				service.sendBroadcast(broadCast);
			}
			break;
			
			}
			Logger.debug("msg   type   : " + signal.type);
			Logger.debug("msg.roomID   : " + signal.roomId);
			Logger.debug("msg.roomPW   : " + (TextUtils.isEmpty(signal.roomPassword) ? "" : "***"));
			Logger.debug("msg.peerID   : " + signal.peerMobile);
			Logger.debug("msg.peerUserNo   : " + signal.peerNo);
			Logger.debug("msg.meetingId   : " + signal.meetingId);
			Logger.debug("msg.status   : " + signal.status);
		}
		// For non-sync commands this list stays empty.
		rvalue.messages = messages;
		return rvalue;
	}
	
	final ByteArrayOutputStream buildCallStateRequest(String meetingId, int peerNo, int state) {
		// 51 = 4 + 1 + 4 + 1 + 36 + 4 + 1, which holds only if meetingId encodes to 36 bytes.
		ByteArrayOutputStream out = new ByteArrayOutputStream(0);

		// Write failures are only printed, and the stream is returned holding whatever was written
		// before the failure.
		try {
			out.write(ByteUtils.toBytes(51));
			out.write(-55);
			out.write(ByteUtils.toBytes(service.terminalNumber));
			
			out.write(101);
			out.write(meetingId.getBytes());

			out.write(ByteUtils.toBytes(peerNo));
			out.write((byte)state);
			Logger.debug("--------------------buildCallStateRequest start");
			Logger.debug("send : mUserNO : "+ service.userId + ",IP : " + service.serverAddress +",mPORT : " + service.serverPort + ",meetingID   : "+ meetingId + ",peerUserNo : "+peerNo+",status : "+state);
			Logger.debug("--------------------buildCallStateRequest end");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return out;
	}

	private ByteArrayOutputStream buildSyncRequest() {
		ByteArrayOutputStream out = new ByteArrayOutputStream(0);

		try {

			// 17 = 4 length + 1 command + 4 user id + 4 sync flag + 4 terminal number.
			out.write(ByteUtils.toBytes(17));
			out.write(1);
			out.write(ByteUtils.toBytes(service.userId));
			out.write(ByteUtils.toBytes(service.syncState));
			out.write(ByteUtils.toBytes(service.terminalNumber));
			
			Logger.debug("send : user_order : " + service.userId);
			Logger.debug("send : IP : " + service.serverAddress);
			Logger.debug("send : mPORT : " + service.serverPort);
			Logger.debug("send : syncFlag   : " + service.syncState);
			Logger.debug("send : terminalNo : " + service.terminalNumber);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return out;
	}

	private ByteArrayInputStream readPacket() throws IOException {
		// One whole packet, however the stream splits or joins packets: the 4-byte length, then the
		// rest it counts. Returns null on timeout, socket error or end of stream; at the end of
		// stream the socket is closed so the next pass reconnects.
		ByteArrayInputStream byteBuff = null;
		try {
			DataInputStream in = new DataInputStream(input);
			in.readFully(lengthBuf);
			// copyOf keeps the 4 length bytes at the front, because readCommand and parsePacket
			// expect the packet to begin with its length field.
			byte[] buf = Arrays.copyOf(lengthBuf, ByteUtils.toInt(lengthBuf));
			in.readFully(buf, 4, buf.length - 4);
			byteBuff = new ByteArrayInputStream(buf);
		} catch (EOFException eof) {
			shutdown();
			// shutdown cleared running, and setting it back keeps the run loop alive so it
			// reconnects.
			running = true;
		} catch (SocketTimeoutException toe) {
			// On a timeout (200000 ms, set in connect) or a socket error, null is returned and the
			// next pass sends a fresh sync request.
			toe.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return byteBuff;
	}
	
	boolean writeToSocket(ByteArrayOutputStream byteBuff) {
		boolean rvalue = true;
		try {
			output.write(byteBuff.toByteArray(), 0, byteBuff.toByteArray().length);
		} catch (Exception ex) {
			// Any write failure closes the socket and keeps the loop running so it reconnects, and
			// false tells the caller nothing was sent.
			shutdown();
			running = true;
			rvalue = false;
		}
		return rvalue;
	}

	private boolean connect() {
		boolean rvalue = true;
		
		try {
			// The socket is reused while the field is set and connected. shutdown and run's
			// finally block set the field to null, so a closed socket is replaced.
			if (null == socket || !socket.isConnected()) {
				socket   = new Socket(host, port);
				socket.setKeepAlive(true);
				socket.setSoTimeout(200000);
				input    = socket.getInputStream();
				output   = socket.getOutputStream();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// The counter rises once per failed attempt.
			service.retryCount++;
		}

		if (null == socket || !socket.isConnected()) {
			rvalue = false;
		} else {
			service.retryCount = 0;
		}

		return rvalue;
		
	}
	
	public void sleepBackoff() {
		// The exponent is retryCount capped at MAX_RETRY_COUNT; e.g. after one failed connect,
		// retryCount 1 sleeps 30000 * 2 = 60000 ms. An interrupt ends the sleep early and is only
		// printed.
		double exponent = (service.retryCount < MiChatPushService.MAX_RETRY_COUNT) ? (double)service.retryCount : MiChatPushService.MAX_RETRY_COUNT;
		double contSleepPeriod	= 30000.0 * java.lang.Math.pow(2.0, exponent);
		
		try {
			Thread.sleep((long) contSleepPeriod);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
