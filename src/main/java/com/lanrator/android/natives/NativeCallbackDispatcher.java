/*
 * Routes native events to a single registered NativeCallback. The forward methods pass their
 * values through unchanged. dispatchStatus picks a branch by status code, decodes the byte payload
 * into ints, strings or UserInfo objects, and then calls one callback method. Integer fields are
 * read four bytes at a time through PacketReceiver.readLittleEndianInt, and names are decoded as
 * GBK. With no callback set every event is dropped, and a payload that fails a length check is
 * also dropped without any callback.
 */
package com.lanrator.android.natives;

import android.util.Log;

import com.lanrator.android.capture.PacketReceiver;
import com.lanrator.android.capture.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class NativeCallbackDispatcher {
    private static String TAG = "NativeCallback";
    /**
     * Static and shared by all callers, so setCallback replaces any earlier listener rather than
     * adding a second one.
     */
    private static NativeCallback callback = null;

    /**
     * Codes matched against nStatus in dispatchStatus; a code with no branch there, such as 17, is
     * only logged.
     */
    public static int STATUS_LOGIN_FAILED = 1;
    public static int STATUS_LOGIN_OK = 2;
    public static int STATUS_USER_INFO = 3;
    public static int STATUS_USER_LOGOUT = 4;
    public static int STATUS_USER_STATE = 5;
    public static int STATUS_START_VOICE = 6;
    public static int STATUS_STOP_VOICE = 7;
    public static int STATUS_EWB_DATA = 8;
    public static int STATUS_EWB_FILE = 9;
    public static int STATUS_USER_FLAG = 10;
    public static int STATUS_CHAT_TEXT = 11;
    public static int STATUS_ROOM_LIST = 12;
    public static int STATUS_VIDEO_CAST = 13;
    public static int STATUS_USER_LIST = 14;
    public static int STATUS_ROOM_INFO = 15;
    public static int STATUS_ROOM_NAME = 16;
    public static int STATUS_RESERVED_17 = 17;
    public static int STATUS_LOGOUT = 18;
    public static int STATUS_SEND_FILE = 22;


    /**
     * Passing null stops all delivery, since every method checks for null before calling out.
     */
    public static void setCallback(NativeCallback callback) {
        NativeCallbackDispatcher.callback = callback;
    }

    public static void forwardBytes(byte[] b, int len){
        if(callback!=null){
            callback.onBinaryReceived(b, len);
        }
    }

    public static void forwardPair(int val1, int val2){
        if(callback!=null){
            callback.onPairReceived(val1, val2);
        }
    }

    public static void forwardTriple(int val1, int val2, int val3){
        if(callback!=null){
            callback.onTripleReceived(val1, val2, val3);
        }
    }

    /**
     * Each branch reads fields at fixed offsets from the start of data; DataLen is the count of
     * valid bytes, and several branches check it as well as data.length.
     */
    public static void dispatchStatus(byte[] data, int DataLen, int nStatus){
        Log.d(TAG, "callbackstatus  datalen="+DataLen+" Status="+nStatus);

        if(callback==null)
            return;

        if(nStatus == STATUS_LOGIN_OK){
            Log.d(TAG, "CNTS_LoginInit");
            int userId = 0;
            byte[] nbyte = new byte[4];
            // The first four bytes carry the id assigned to this login.
            System.arraycopy(data, 0,nbyte, 0, 4);
            userId = PacketReceiver.readLittleEndianInt(nbyte);

            callback.onLoginResult(true, userId, 0);
        }else if(nStatus == STATUS_LOGIN_FAILED){
            Log.d(TAG, "CNTS_LoginFailed errorCode:"+data[0]);

            // Signed first byte widened to int for onLoginResult, so a byte above 127 arrives as a
            // negative code.
            byte errorCode = data[0];

            callback.onLoginResult(false, 0, errorCode);
        }else if(nStatus == STATUS_START_VOICE){
            Log.d(TAG, "CNTS_StartVoice");

            callback.onVoiceToggled(true);
        }else if(nStatus == STATUS_STOP_VOICE){
            Log.d(TAG, "CNTS_StopVoice");

            callback.onVoiceToggled(false);
        }else if(nStatus == STATUS_EWB_DATA){
            Log.d(TAG,"CNTS_EWBData");

            // The array and length are passed on as they are, without copying.
            callback.onDataReceived(data, DataLen);
        }else if(nStatus == STATUS_EWB_FILE){
            Log.d(TAG,"CNTS_EWBFileDown  ");

            // Layout is a 4-byte path length, the path bytes, then one byte for opp.
            if(data.length<4){
                return;
            }

            int filePathLen=0;
            byte[] nbyte = new byte[4];
            System.arraycopy(data, 0,nbyte, 0, 4);
            filePathLen=PacketReceiver.readLittleEndianInt(nbyte);
            // The bound data.length-5 leaves room for the trailing opp byte; with a 10-byte array
            // the length may be at most 5, putting opp at index 9.
            if(filePathLen<0 || filePathLen>data.length-5){
                return;
            }
            byte[] fileName = new byte[filePathLen];
            System.arraycopy(data, 4, fileName, 0, filePathLen);
            int index=4+filePathLen;
            byte opp=data[index];

            // The path is decoded with the platform default charset, not GBK.
            callback.onFileReceived(new String(fileName), opp);
        }else if(nStatus == STATUS_USER_STATE){
            Log.d(TAG,"CNTS_UserStatus");

            // userId sits at offset 0 and status at 4; the flag byte at offset 8 is optional, and
            // without it no callback is made.
            if(DataLen<8){
                return;
            }

            byte[] nbyte = new byte[4];
            System.arraycopy(data, 0,nbyte, 0, 4);
            int userId = PacketReceiver.readLittleEndianInt(nbyte);
            System.arraycopy(data, 4, nbyte, 0, 4);
            int status = PacketReceiver.readLittleEndianInt(nbyte);

            if(8 < DataLen){
                byte flag = data[8];

                // Only a flag byte of exactly 1 counts as true; any other value, such as 2, gives
                // false.
                callback.onUserStateChanged(userId, status, (flag == 1));
            }
        }else if(nStatus == STATUS_USER_FLAG){
            // type is at offset 0 and flag at 4; a flag int of 1 is true and anything else false.
            if(DataLen<8){
                return;
            }

            byte[] nbyte = new byte[4];
            System.arraycopy(data, 0,nbyte, 0, 4);
            int type = PacketReceiver.readLittleEndianInt(nbyte);
            if(4 < DataLen){
                System.arraycopy(data, 4, nbyte, 0, 4);
                int flag = PacketReceiver.readLittleEndianInt(nbyte);

                callback.onUserFlagChanged(type, (flag == 1));
            }
        }else if(nStatus == STATUS_CHAT_TEXT){
            // Decodes the whole array with the platform default charset, whatever DataLen says.
            String ChatText = new String(data);

            callback.onChatText(ChatText);
        }else if(
                // 获取房间列表
                nStatus == STATUS_ROOM_LIST){
            // Logged only; no callback is made for this code.
            Log.d(TAG,"NotifyRoomList");
        }else if(nStatus == STATUS_ROOM_NAME){
            if(DataLen<4 || data.length<4){
                return;
            }
            // Layout is a 4-byte length followed by that many GBK bytes; the buffer is DataLen
            // bytes long so the name can later be copied over the length bytes.
            byte[] nbyte = new byte[DataLen];
            System.arraycopy(data, 0,nbyte, 0, 4);
            int strLen=PacketReceiver.readLittleEndianInt(nbyte);
            // The length must be positive, no more than DataLen, and fit after the prefix; for
            // example a 12-byte array allows at most 8. A zero length sends no callback.
            if(strLen>0 && strLen<=DataLen && strLen<=data.length-4){
                System.arraycopy(data, 4, nbyte, 0, strLen);
                try {
                    String name=new String(nbyte,0,strLen,"GBK");

                    callback.onRoomNameReceived(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(nStatus == STATUS_VIDEO_CAST){
            // The four ints come in the order index, channel, open, srcId, while the callback
            // takes srcId before channel.
            byte[] nbyte = new byte[4];
            System.arraycopy(data, 0,nbyte, 0, 4);
            int index=PacketReceiver.readLittleEndianInt(nbyte);
            System.arraycopy(data, 4, nbyte, 0, 4);
            int channel=PacketReceiver.readLittleEndianInt(nbyte);
            System.arraycopy(data, 8, nbyte, 0, 4);
            int open=PacketReceiver.readLittleEndianInt(nbyte);
            System.arraycopy(data, 12, nbyte, 0, 4);
            int srcId=PacketReceiver.readLittleEndianInt(nbyte);

            // Any nonzero open value counts as open.
            callback.onVideoCastReceived(index, srcId, channel, (open != 0));
        }else if(nStatus == STATUS_ROOM_INFO){
            byte[] nbyte = new byte[4];

            // Needs all four 4-byte fields: room id, video mask, max users and video count.
            if(DataLen<16){
                return;
            }

            System.arraycopy(data, 0,nbyte, 0, 4);
            int roomId=PacketReceiver.readLittleEndianInt(nbyte);
            System.arraycopy(data, 4, nbyte, 0, 4);
            int videoMask=PacketReceiver.readLittleEndianInt(nbyte);
            System.arraycopy(data, 8, nbyte, 0, 4);
            int maxUsers=PacketReceiver.readLittleEndianInt(nbyte);
            System.arraycopy(data, 12, nbyte, 0, 4);
            int videoCount=PacketReceiver.readLittleEndianInt(nbyte);

            callback.onRoomInfoReceived(roomId, videoMask, maxUsers, videoCount);
        }else if(nStatus == STATUS_USER_LIST){
            // Layout is a 4-byte user count, then for each user six 4-byte ints (id, status,
            // priority, volume, type, name length) followed by that many name bytes.
            List<UserInfo> userList = new ArrayList<UserInfo>();

            if(DataLen==0 || data.length<4){
                return;
            }

            byte[] nbyte = new byte[4];
            // Shared by every entry, which caps a nickname at 128 bytes; each name is decoded up
            // to its own length, so bytes left from a longer earlier name are never read.
            byte[] nameByte = new byte[128];
            int userCount = 0;

            System.arraycopy(data, 0,nbyte, 0, 4);
            userCount=PacketReceiver.readLittleEndianInt(nbyte);
            int index=4;

            // A count of 0 or less skips the loop and delivers an empty list.
            for(int i=0;i<userCount;i++){
                // Makes sure all six ints of this entry fit; for example a 100-byte array lets an
                // entry start no later than index 76. A short or bad entry drops the whole list,
                // not just that entry.
                if(index>data.length-24){
                    return;
                }
                UserInfo ui=new UserInfo();

                System.arraycopy(data, index, nbyte, 0, 4);
                index+=4;
                ui.setUserId(PacketReceiver.readLittleEndianInt(nbyte));

                System.arraycopy(data, index, nbyte, 0, 4);
                index+=4;
                ui.setStatus(PacketReceiver.readLittleEndianInt(nbyte));

                System.arraycopy(data, index, nbyte, 0, 4);
                index+=4;
                ui.setPriority(PacketReceiver.readLittleEndianInt(nbyte));

                System.arraycopy(data, index, nbyte, 0, 4);
                index+=4;
                ui.setVolume(PacketReceiver.readLittleEndianInt(nbyte));

                System.arraycopy(data, index, nbyte, 0, 4);
                index+=4;
                ui.setType(PacketReceiver.readLittleEndianInt(nbyte));

                System.arraycopy(data, index, nbyte, 0, 4);
                index+=4;

                int nameLen=PacketReceiver.readLittleEndianInt(nbyte);
                if(nameLen<0 || nameLen>nameByte.length || nameLen>data.length-index){
                    return;
                }
                System.arraycopy(data, index, nameByte, 0, nameLen);
                index+=nameLen;
                if(nameLen>0)
                    try {
                        ui.setNickname(new String(nameByte,0,nameLen,"GBK"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // Entries whose status is 0 are parsed but left out of the delivered list.
                if(userList!=null && ui.getStatus()!=0)
                    userList.add(ui);
            }

            callback.onUserListReceived(userList);
        }else if(nStatus == STATUS_USER_INFO){
            // The fixed part is five 4-byte ints (id, status, priority, volume, type) at offsets 0
            // to 16; the nickname length at 20 and the text at 24 are optional.
            if(DataLen==0 || data.length<20){
                return;
            }

            byte[] nbyte = new byte[4];
            UserInfo ui = new UserInfo();

            System.arraycopy(data, 0,nbyte, 0, 4);
            ui.setUserId(PacketReceiver.readLittleEndianInt(nbyte));
            System.arraycopy(data, 4, nbyte, 0, 4);
            ui.setStatus(PacketReceiver.readLittleEndianInt(nbyte));
            System.arraycopy(data, 8, nbyte, 0, 4);
            ui.setPriority(PacketReceiver.readLittleEndianInt(nbyte));
            System.arraycopy(data, 12, nbyte, 0, 4);
            ui.setVolume(PacketReceiver.readLittleEndianInt(nbyte));
            System.arraycopy(data, 16, nbyte, 0, 4);
            ui.setType(PacketReceiver.readLittleEndianInt(nbyte));

            if(20<DataLen && data.length>=24){
                System.arraycopy(data, 20, nbyte, 0, 4);
                int nickLen=PacketReceiver.readLittleEndianInt(nbyte);//昵称长
                // A bad nickname length drops the whole event, even though the fixed fields were
                // already parsed.
                if(nickLen<0 || nickLen>data.length-24){
                    return;
                }
                byte[] nick=new byte[nickLen];
                System.arraycopy(data, 24, nick, 0, nickLen);
                // A zero-length nickname leaves the UserInfo nickname unset.
                if(nickLen>0)
                    try {
                        ui.setNickname(new String(nick,0,nickLen,"GBK"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

            callback.onUserInfoReceived(ui);
        }else if(nStatus == STATUS_USER_LOGOUT){
            // An empty payload is ignored; otherwise the first four bytes give the id of the user
            // who left.
            if(DataLen>0){
                int userId=0;
                byte[] nbyte = new byte[4];

                System.arraycopy(data, 0,nbyte, 0, 4);
                userId=PacketReceiver.readLittleEndianInt(nbyte);

                callback.onUserLogout(userId);
            }
        }else if(nStatus == STATUS_LOGOUT){
            // The payload is not read for this status.
            callback.onLogout();
        }else if(nStatus == STATUS_SEND_FILE){
            // Logged only, under a tag different from the class's own.
            Log.d("ActiveMeeting7","CNT_SEND_FILE");
        }
    }
}
