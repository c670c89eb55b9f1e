/*
 * execute runs its steps in sequence on the caller's thread. It first posts the user id list
 * through RequestTelTask with one relogin retry and stores that HTTP code as the task result. It
 * then copies the peer number from the reply's first ShareInfo into peerUserNo, which
 * buildCommandPacket reads, so sendAndReceive must run after that assignment. Host and port come
 * from config entry 4, and the own user number comes from the profile's loginCount.
 */
package com.melmerix.michat.net.meeting.peer;

import com.melmerix.util.ByteUtils;
import com.melmerix.util.Logger;
import com.melmerix.michat.chat.ItemState;
import com.melmerix.michat.chat.NameValueList;
import com.melmerix.michat.chat.ShareInfo;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.net.meeting.request.RequestTelTask;
import com.manager.task.core.Task;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Requests a meeting with the given users, then makes one socket exchange; the status byte is
 * stored in ShareInfo.status.
 */
public class PeerRequestTask extends Task {

    /**
     * Starts at -1 and is only overwritten by a parsed status byte or an IO error, so a failed
     * connect on the first call returns -1.
     */
    int resultCode = -1;

    int myUserNo, peerUserNo;
    String host;
    int port;

    InputStream input;
    OutputStream output;
    private ArrayList<String> userIds;

    public PeerRequestTask(ArrayList<String> userIds) {
        this.userIds = userIds;
    }

    @Override
    protected int getKey() {
        // Equal id lists give equal keys.
        return userIds.hashCode();
    }

    @Override
    protected int getType() {
        return 1025;
    }

    @Override
    public TaskResult execute(TaskHandle handle) {

        RequestTelTask task = new RequestTelTask(userIds);
        int code = task.executeWithRelogin();

        result.setCode(code);

        try {
            NameValueList nameValueList = task.getResponse();
            // Any failure from here on, such as a missing response or a first value that is not a
            // ShareInfo, is swallowed; data is then left unset while the HTTP code stays.
            ShareInfo info = (ShareInfo) nameValueList.getFirstValue();

            peerUserNo = info.peerNo;

            info.status = sendAndReceive();

            result.setData(info);
        } catch (Exception e) {
            //ignore
        }

        return result;
    }

    public int sendAndReceive() {
        Socket clientSocket = null;

        myUserNo = DataGateway.getCurrentUserProfile().loginCount;
        ItemState config = DataGateway.getConfigEntry(4);
        host = config.getLabel();
        port = config.getCount();

        try {
            clientSocket = new Socket(host, port);
            clientSocket.setKeepAlive(true);
            clientSocket.setSoTimeout(2000);

            input = clientSocket.getInputStream();
            output = clientSocket.getOutputStream();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed connect leaves clientSocket null, which skips the exchange and returns the
        // current resultCode; the close below then throws and is ignored.
        if (clientSocket != null && clientSocket.isConnected()) {
            byte[] buffer = buildCommandPacket().toByteArray();
            byte[] lengthBytes = new byte[4];

            try {
                // Raises the read timeout from 2 to 5 seconds for the reply.
                clientSocket.setSoTimeout(5000);
                output.write(buffer);

                byte[] reply = new byte[4 * 1024];
                // A single read of up to 4096 bytes; the length check below needs the whole reply
                // to arrive in that one read.
                int bytesRead = input.read(reply);

                ByteArrayInputStream reader = new ByteArrayInputStream(reply, 0, bytesRead);

                reader.read(lengthBytes, 0, 4);

                // The first four bytes must equal the number of bytes read, e.g. a 15-byte reply
                // must declare 15; otherwise -1 is returned at once.
                if( bytesRead != ByteUtils.toInt(lengthBytes) ) {
                    return -1;
                }

                int userType = reader.read();
                Logger.debug("RECV  command   : " + userType);

                // skip the fields before the status byte
                byte[] intBuffer = new byte[4];
                reader.read(intBuffer, 0, 4);

                reader.read();

                reader.read(intBuffer, 0, 4);

                ByteUtils.toInt(intBuffer);

                // The status sits at offset 14, after 4+1+4+1+4 bytes; a reply shorter than 15
                // bytes makes read() return -1.
                resultCode = reader.read();

            } catch (IOException e) {
                e.printStackTrace();
                resultCode = -1;
                Logger.debug("======" + e.toString());
            }
        }

        try {
            clientSocket.close();
        } catch (Exception e) {
            //ignore
        }

        return resultCode;
    }


    /**
     * Builds the 14-byte request: length, command byte, own user number,
     * flag byte and peer user number.
     */
    private ByteArrayOutputStream buildCommandPacket() {
        ByteArrayOutputStream packetOutputStream = new ByteArrayOutputStream(0);

        try {
            // 4 + 1 + 4 + 1 + 4 bytes, so the declared length of 14 counts the length field
            // itself.
            packetOutputStream.write(ByteUtils.toBytes(14));//packet length

            packetOutputStream.write(0xca);

            packetOutputStream.write(ByteUtils.toBytes(myUserNo));//my userno

            packetOutputStream.write(0x66);

            packetOutputStream.write(ByteUtils.toBytes(peerUserNo));//peer's userno

            Logger.debug("------send : mPeerUserNo   : " + peerUserNo);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return packetOutputStream;
    }
}
