/*
 * AsyncTask that keeps one socket open to the host and port of config entry 4 and polls it with
 * the same 14-byte request used by PeerRequestTask, taking the peer user number from params[0].
 * runSession loops on the worker thread while each reply's status byte is 1, sleeping 5 seconds
 * between rounds, and returns the last status. onPostExecute then runs on the UI thread, clears
 * MichatApplication.screenReceiverOn and broadcasts the peeroffline intent unless that status is
 * 1.
 */
package com.melmerix.michat.net.meeting.peer;

import android.content.Intent;
import android.os.AsyncTask;

import com.melmerix.util.ByteUtils;
import com.melmerix.util.Logger;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ItemState;
import com.melmerix.michat.db.DataGateway;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class PeerSocketTask extends AsyncTask<Object, Object, Object> {

    /**
     * Kept across the loop: -1 until a status is parsed, then the last status seen.
     */
    int resultCode = -1;

    int myUserNo, peerUserNo;
    String host;
    int port;

    InputStream input;
    OutputStream	output;

    @Override
    protected Object doInBackground( Object... params ) {
        // params[0] must be an Integer peer user number; anything else throws ClassCastException.
        return runSession((Integer) params[0]);
    }

    @Override
    protected void onPostExecute( Object result ) {
        notifyPeerOffline((Integer) result);
    }

    protected void notifyPeerOffline( Integer result ) {
        super.onPostExecute(result);
        MichatApplication.screenReceiverOn = false;

        // Unboxes the status; e.g. a final status of 0 or -1 sends the broadcast, and 1 does not.
        if( result != 1 ) {
            Intent intent = new Intent("com.android.michat.meeting.peeroffline");
            MichatApplication.getAppContext().sendBroadcast(intent);
        }
    }

    @Override
    protected void onCancelled() {

        super.onCancelled();
        Logger.debug("=================onCancelled=");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Integer runSession( Integer... params ) {
        Socket clientSocket = null;

        peerUserNo = params[0];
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

        // poll the server every 5 seconds while it answers with status 1
        while (clientSocket != null && clientSocket.isConnected() && !isCancelled()) {
            byte[] buffer = buildCommandPacket().toByteArray();
            byte[] lengthBytes = new byte[4];

            try {
                clientSocket.setSoTimeout(5000);
                output.write(buffer);

                byte[] reply = new byte[4 * 1024];
                int bytesRead = input.read(reply);

                ByteArrayInputStream reader = new ByteArrayInputStream(reply, 0, bytesRead);

                reader.read(lengthBytes, 0, 4);

                // A length field that differs from the bytes read returns -1 from runSession, so
                // onPostExecute broadcasts.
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

                // The status byte is at offset 14; a short reply yields -1, which ends the loop
                // and leads to the broadcast.
                resultCode = reader.read();

                if( resultCode == 1 ) {
                    // If the task is cancelled with interruption, this sleep throws; the catch
                    // below lets the loop test isCancelled and stop.
                    Thread.sleep(5000);
                } else {
                    break;
                }
            } catch (IOException e) {
                // An IO error, including a read timeout or a closed connection, ends the polling
                // with resultCode unchanged; the socket still reads as connected, so trying again
                // would only fail at once.
                e.printStackTrace();
                Logger.debug("======" + e.toString());
                // E.g. a status-1 round followed by a 5-second read timeout returns 1, so no
                // broadcast is sent.
                break;
            } catch (InterruptedException e) {
                // Only logged: the loop goes straight to the next round unless the task was
                // cancelled.
                e.printStackTrace();
            }
        }

        try {
            clientSocket.close();
        } catch (Exception e) {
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
