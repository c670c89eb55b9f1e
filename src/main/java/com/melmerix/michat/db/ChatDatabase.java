/*
 * Persists a chat client's local data in one SQLite database: message log rows, their file
 * attachments, per-sender paging and sort state, a cache that maps user ids and raw phone numbers
 * to formatted numbers with a registration status, default country codes, and queued TCP messages.
 * The constructor builds the insert trigger text and then opens one writable connection that every
 * method shares, and most methods check isDbOpen before using it. Writes build SQL text with
 * quote() and run it through execSQL, while reads map cursor columns back onto model objects by
 * position. Inserting a chat log also seeds a status row for the sender and stores the message's
 * attachments. Reading a page of messages joins their attachments by chat id and then marks the
 * sender's incoming messages as read.
 */
package com.melmerix.michat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.melmerix.core.data.model.CachedContact;
import com.melmerix.core.data.model.CountryInfo;
import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.chat.TransferProgress;
import com.melmerix.michat.chat.UploadRecord;
import com.melmerix.michat.chat.UploadTask;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.util.ContactUtils;
import com.melmerix.util.FileHelper;
import com.melmerix.util.StringUtils;
import com.manager.task.core.TcpMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatDatabase extends SQLiteOpenHelper {

    /**
     * Attachment rows are keyed by fsResID. fsChatID ties each row to tblchatlog.fsChatID, and
     * that link is how reads, deletes and remark labels find a message's files.
     */
    public final String sqlCreateChatAttachFiles = "CREATE TABLE tblchatattachfiles(fsResID VARCHAR(40) NOT NULL,fsChatID VARCHAR(40),fsFileName VARCHAR(300),fsCheck VARCHAR(255),fsPath VARCHAR(255),fnStatus INT,fnSize INT,fnTime INT,fsSrcPath VARCHAR(255),fnSource INT,PRIMARY KEY (fsResID))";
    /**
     * Message log. INSERT OR REPLACE in insertChatLog collides on the UNIQUE pair (fsChatID,
     * fsSenderUserID), so inserting the same chat id from the same sender again overwrites that
     * row instead of adding a second one.
     */
    public final String sqlCreateChatLog = "CREATE TABLE tblchatlog(fsChatID VARCHAR(40) NOT NULL,fnID BIGINT NOT NULL,fsSenderUserID VARCHAR(40) DEFAULT \"\",fsSenderUser101 VARCHAR(100),fsRemark VARCHAR(500),fdChatDate DATETIME,fnType INT,fnLocalTime INT,fnStatus INT,fnChatObj INT, UNIQUE (fsChatID,fsSenderUserID))";
    /**
     * Holds one status row per sender, keyed by fschatfromid. saveChatStatus writes it and
     * getChatStatus reads it back with differently cased column names, which SQLite matches
     * case-insensitively.
     */
    public final String sqlCreateChatStatus = "CREATE TABLE tblchatstatus(fschatfromid VARCHAR(40)    NOT NULL,FNMAXID BIGINT,FNENDID BIGINT,FNSTARTID BIGINT,FNSOUND INT DEFAULT 0,FNSORT INT DEFAULT 0,PRIMARY KEY (fschatfromid))";
    /**
     * Maps a user id to one raw number and a registration status. Several user ids may share the
     * same number.
     */
    public final String sqlCreateUserMobile = "CREATE TABLE tblusermobile(fsUserID VARCHAR(40) NOT NULL,fsMobile VARCHAR(100),fnStatus INT,PRIMARY KEY (fsUserID))";
    /**
     * Maps a raw number, the primary key, to its formatted form. The stranger trigger writes
     * fnStatus 3, and clearInvalidFormats keeps only rows with status 1 or 3.
     */
    public final String sqlCreateFormatMobile = "CREATE TABLE tblformatmobile(fsMobile VARCHAR(100), fsFormat VARCHAR(100), fnStatus INT, PRIMARY KEY (fsMobile))";
    /**
     * fnUuid is declared INTEGER PRIMARY KEY, so it serves as the rowid and a second row with the
     * same id is refused.
     */
    public final String sqlCreateTcpMsg = "CREATE TABLE tbltcpmsg(fnUuid INTEGER PRIMARY KEY , fnMsgType INTEGER, fsFromUserId VARCHAR(40), fsMsgContent VARCHAR(40))";
    /**
     * Declaring fnType as INTEGER PRIMARY KEY allows only one default-code row per type value.
     */
    public final String sqlCreateDefCode = "CREATE TABLE tbldefcode(fsKey VARCHAR(100) DEFAULT NULL, fsName VARCHAR(100) DEFAULT NULL,fsCode VARCHAR(100) DEFAULT NULL,fnType INTEGER PRIMARY KEY )";
    // deletes the stored file when an attachment row whose path lies under the app directory is deleted
    String sqlTriggerChatAttach = "CREATE TRIGGER triggerchatattach  DELETE ON tblchatattachfiles when old.fsPath like '" + StoragePaths.appDir.substring(1) + "%'  BEGIN  SELECT _DELETE_FILE(old.fsPath);  END ;";
    // records senders that are not yet known in the mobile tables
    String sqlTriggerStrangerMobile;
    /**
     * The single connection, opened in the constructor and shared by every method. Once it is
     * closed, methods that check isDbOpen either do nothing or return their default value.
     */
    private SQLiteDatabase database;

    /**
     * The trigger text is assigned before the database is opened. getWritableDatabase runs
     * onCreate or onUpgrade on first open or on a version change, and both execute
     * sqlTriggerStrangerMobile; if the database were opened first, they would pass null to
     * execSQL.
     */
    public ChatDatabase(Context context, String name) {
        // Version 9 is the schema level that onUpgrade brings older files up to; onUpgrade handles
        // old versions 1 through 8.
        super(context, name, null, 9);
        sqlTriggerStrangerMobile = "CREATE TRIGGER TriggerStrangerMobile INSERT ON tblchatlog " + "WHEN new.fsSenderUserId not in (SELECT fsUserId from tblusermobile) " + " BEGIN " + " INSERT into tblusermobile (fsUserID, fsMobile, fnStatus) values " + "(new.fsSenderUserId, new.fsSenderUser101, 0); " + " INSERT into tblformatmobile (fsMobile, fsFormat, fnStatus) values " + "(new.fsSenderUser101, new.fsSenderUser101, 3); " + " END;";
        this.database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the full version 9 schema on a fresh file: seven tables plus the stranger-number
        // trigger, which is created after tblchatlog, the table it fires on, and after the two
        // tables its body writes to.
        db.execSQL(sqlCreateChatAttachFiles);
        db.execSQL(sqlCreateChatLog);
        db.execSQL(sqlCreateChatStatus);
        db.execSQL(sqlCreateUserMobile);
        db.execSQL(sqlCreateFormatMobile);
        db.execSQL(sqlTriggerStrangerMobile);
        db.execSQL(sqlCreateDefCode);
        db.execSQL(sqlCreateTcpMsg);
    }

    /**
     * Returns true only while the shared connection exists and is still open. The other methods
     * call it before they touch the database field.
     */
    public synchronized boolean isDbOpen() {
        return this.database != null && this.database.isOpen();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Migrates by starting at the case for the file's old version and falling through, so each
        // case adds what that version lacked and every later case also runs. Versions 1 to 7 end
        // by rebuilding tblchatattachfiles in its version 9 form, which already has fsSrcPath and
        // fnSource, so they break before case 8. For example, a version 4 file gets the trigger,
        // tbldefcode, a fresh attachment table and tbltcpmsg.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
                try {
                    // Any exception from this statement is swallowed, so the steps that follow
                    // still run.
                    db.execSQL(sqlCreateFormatMobile);
                } catch (Exception e) {
                }
                // fall thru
            case 4:
                db.execSQL(sqlTriggerStrangerMobile);
                // fall thru
            case 5:
                db.execSQL(sqlCreateDefCode);
                // fall thru
            case 6:
            case 7:
                // Dropping the table discards every stored attachment row before the table is
                // recreated with the new columns.
                db.execSQL("drop table tblchatattachfiles");
                db.execSQL(sqlCreateChatAttachFiles);
                db.execSQL(sqlCreateTcpMsg);
                break;
            case 8:
                // Adds the two columns that the version 9 table has while keeping the existing
                // rows; old rows hold NULL in both columns.
                db.execSQL("ALTER TABLE tblchatattachfiles ADD fsSrcPath  VARCHAR(255)");
                db.execSQL("ALTER TABLE tblchatattachfiles ADD fnSource  INT");
                db.execSQL(sqlCreateTcpMsg);
                break;
            default:
                break;
        }
    }

    // wraps a value as an SQL string literal; null or empty becomes ''
    private String quote(String s) {
        // null and "" produce the same empty literal, so text columns written through this method
        // hold '' rather than NULL for a missing value.
        if (TextUtils.isEmpty(s)) {
            return "''";
        }
        // Each single quote is doubled so the value stays inside one literal; for example, O'Neil
        // becomes 'O''Neil'.
        return "'" + s.replace("'", "''") + "'";
    }


    /**
     * Stores one message, then its attachments. Fields map to columns as sendTime→fnID,
     * title→fsChatID, lastAccessTime→fdChatDate, deviceType→fnChatObj, createTime→fnLocalTime,
     * url→fsSenderUser101, retryTimes→fnType and chatType→fnStatus. The read methods reverse the
     * same mapping, so both sides must change together. Nothing happens when the database is
     * closed.
     */
    public void insertChatLog(ChatMessage message) {
        if (isDbOpen()) {
            String sql = "INSERT OR REPLACE INTO tblchatlog (" + "fnID, fsChatID, fdChatDate, fnChatObj, fnLocalTime, fsSenderUserID, fsSenderUser101, fnType, fnStatus, fsRemark" + " )  " + "VALUES  (" + message.sendTime + ", " + quote(message.title) + ", " + message.lastAccessTime + ", " + message.deviceType + ", " + message.createTime + ", " + quote(message.senderUserId) + ", " + quote(message.url) + ", " + message.retryTimes + ", " + message.chatType + ", " + quote(message.remark) + " " + ")" + " ";
            // The full statement text is appended to the chat cache log file before it runs.
            FileHelper.appendLog(StoragePaths.chatCacheFile, "db, insertChatLog=" + sql);
            // Errors from execSQL reach the caller. For a sender that is not yet in tblusermobile,
            // the stranger trigger also adds rows to tblusermobile and tblformatmobile.
            this.database.execSQL(sql);
            // This is a fresh TransferProgress with only senderId set. Flag 2 makes saveChatStatus
            // use INSERT OR IGNORE, so the call creates the sender's status row the first time and
            // never overwrites an existing one.
            TransferProgress progress = new TransferProgress();
            progress.senderId = message.senderUserId;
            saveChatStatus(progress, 2);
            if (message.getAttachments() != null && message.getAttachments().size() > 0) {
                for (ChatFile file : message.getAttachments()) {
                    // Attachments take the message's chat id. An empty owner, which is stored
                    // as the fsResID primary key, falls back to the chat id. That leaves one key
                    // per chat, and INSERT OR IGNORE drops any further attachment with the same
                    // key.
                    file.title = message.title;
                    if (TextUtils.isEmpty(file.owner)) {
                        file.owner = message.title;
                    }
                    insertChatAttach(file);
                }
            }
        }
    }

    /**
     * Deletes the log rows that match a chat id, a sender id or both, and returns true when at
     * least one row was removed. Attachments are deleted first because their subquery selects chat
     * ids from the very tblchatlog rows that the delete below removes. If both ids are empty,
     * nothing is touched and the result is false.
     */
    private boolean deleteChatLogs(String senderId, String chatId) {
        boolean result = false;
        if (isDbOpen())
            if (!TextUtils.isEmpty(senderId) || !TextUtils.isEmpty(chatId)) {
                String whereClause = "";
                // Exactly one of the three branches applies, because the outer check has already
                // ruled out both ids being empty. For example, senderId u1 with a null chatId
                // produces fsSenderUserID = 'u1'.
                if ((!TextUtils.isEmpty(senderId)) && (!TextUtils.isEmpty(chatId))) {
                    whereClause = "fsChatID = " + quote(chatId) + " and fsSenderUserID = " + quote(senderId);
                }
                if ((TextUtils.isEmpty(senderId)) && (!TextUtils.isEmpty(chatId))) {
                    whereClause = "fsChatID = " + quote(chatId);
                }
                if ((!TextUtils.isEmpty(senderId)) && (TextUtils.isEmpty(chatId))) {
                    whereClause = "fsSenderUserID = " + quote(senderId);
                }
                deleteAttachByChatWhere(whereClause);
                if (this.database.delete("tblchatlog", whereClause, null) >= 1) {
                    result = true;
                }
            }
        return result;
    }

    /**
     * Removes every log row of one sender together with the attachments that deleteChatLogs
     * clears. Returns false for an empty id or when no row was deleted.
     */
    public boolean deleteChatsBySender(String senderId) {
        if (TextUtils.isEmpty(senderId)) {
            return false;
        }
        return deleteChatLogs(senderId, null);
    }


    /**
     * Inserts one attachment with owner as its fsResID and title as its fsChatID. INSERT OR IGNORE
     * keeps the existing row when the key is already stored, so the new file data is dropped
     * without an error. getFlag is stored as fnSource, which getAttachSource reads back.
     */
    public void insertChatAttach(ChatFile file) {
        if (isDbOpen()) {
            String sql = "INSERT OR IGNORE INTO tblchatattachfiles (" + "fsResID, fsChatID, fsFileName, fsPath, fnStatus, fsCheck, fnTime, fnSize, fsSrcPath, fnSource" + " )  " + "VALUES  (" + quote(file.owner) + ", " + quote(file.title) + ", " + quote(file.getFileName()) + ", " + quote(file.getLocalPath()) + ", " + file.status + ", " + quote(file.getChecksum()) + ", " + file.getDuration() + ", " + file.getFileSize() + ", " + quote(file.sourcePath) + ", " + file.getFlag() + " " + ")" + " ";
            this.database.execSQL(sql);
        }
    }

    /**
     * Deletes the attachments of chats picked by the log where clause, except for chat ids that
     * appear on more than one log row. Example: if chat c1 is logged for senders a and b, deleting
     * sender a's logs keeps c1's files. An empty clause does nothing.
     */
    private void deleteAttachByChatWhere(String whereClause) {
        if (isDbOpen() && (!TextUtils.isEmpty(whereClause))) {
            String sql = " DELETE FROM tblchatattachfiles " + "WHERE fsChatID IN " + "(SELECT fsChatID FROM tblchatlog WHERE " + whereClause + ") " + " and fsChatID not in (select fsChatID from tblchatlog group by fsChatID having count(fsChatID)>1)";
            this.database.execSQL(sql);
        }
    }

    /**
     * Counts the log rows with this chat id and treats zero or one row as unique. A failed query
     * counts as zero, so it also returns true; a closed database returns false.
     */
    public boolean isChatUnique(String id) {
        int i = 0;
        boolean isUnique = false;
        if (isDbOpen()) {
            String sql = "select count(*) from tblchatlog where fsChatID=" + quote(id);
            int count = 0;

            Cursor cur = null;
            try {
                cur = this.database.rawQuery(sql, null);

                if (cur != null && cur.moveToFirst()) {
                    i = cur.getInt(0);
                }
                count = i;
            } catch (Exception e) {
                e.printStackTrace();
                count = 0;
            } finally {
                closeCursor(cur);
            }
            if (count <= 1) {
                isUnique = true;
            }
        }
        return isUnique;
    }

    /**
     * Sets the status of the messages received from the given sender.
     */
    public boolean updateChatStatusBySender(String id, int status) {
        boolean isChanged = false;

        if (isDbOpen()) {
            ContentValues cv = new ContentValues();
            cv.put("fnStatus", status);

            // fnChatObj 1 marks incoming rows, so outgoing messages keep their status.
            String whereClause = "fsSenderUserID = " + quote(id) + " AND fnChatObj = " + 1 + " ";

            int row = this.database.update("tblchatlog", cv, whereClause, null);
            // Returns true only when exactly one row changed. Both zero rows and two or more
            // updated rows return false.
            if (1 == row) {
                isChanged = true;
            }
        }

        return isChanged;
    }

    /**
     * Rewrites every log row that has chatId, taking the new chat id from message.title and also
     * setting fnID, the date and the status. Returns 0 once the statement has run, whether or not
     * any row matched, and -1 on an SQLException or a closed database. Attachment rows keep their
     * fsChatID; updateChatAttach changes those separately.
     */
    public int updateChatLog(String chatId, ChatMessage message) {
        int ret = -1;

        if (isDbOpen()) {
            String newChatId = message.title;
            int status = message.chatType;
            // If the new chat id paired with a row's sender already exists, the UNIQUE constraint
            // rejects the update and the method returns -1.
            String sql = "update tblchatlog set fsChatID = " + quote(newChatId) + " , " + "fnID = " + message.sendTime + " , " + "fdChatDate = " + message.lastAccessTime + " , " + "fnStatus = " + status + " " + "where fsChatID = " + quote(chatId);
            try {
                this.database.execSQL(sql);
                ret = 0;
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        return ret;
    }

    /**
     * Updates the attachment whose fsResID equals resId, and can give it a new fsResID taken from
     * file.owner. Returns the number of rows changed: 0 when no row has resId, and -1 on an error
     * or a closed database.
     */
    public int updateChatAttach(String resId, ChatFile file) {
        int ret = -1;
        if (isDbOpen()) {
            ContentValues cv = new ContentValues();
            cv.put("fsChatID", file.title);
            cv.put("fnStatus", file.status);
            cv.put("fsPath", file.getLocalPath());
            cv.put("fsResID", file.owner);
            cv.put("fsCheck", file.getChecksum());

            // An empty name leaves the stored fsFileName unchanged, while the other columns are
            // always overwritten, with null values included.
            if (!TextUtils.isEmpty(file.fileName)) {
                cv.put("fsFileName", file.fileName);
            }

            String whereClause = "fsResID = " + quote(resId);
            try {
                ret = this.database.update("tblchatattachfiles", cv, whereClause, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes the sender's status row and returns the FNSORT value then stored. Flag 2 inserts only
     * when the sender has no row; any other flag replaces the whole row. Example: sender s is
     * stored with sort 5; flag 2 with sort 0 returns 5, while flag 1 with sort 0 returns 0.
     * Returns -1 for null input, an empty sender, a closed database or a failed statement, and 0
     * if the row cannot be read back.
     */
    public int saveChatStatus(TransferProgress status, int flag) {
        int ret = -1;
        Cursor cur = null;
        if (isDbOpen() && status != null && !TextUtils.isEmpty(status.senderId)) {
            String sql = "";
            switch (flag) {
                case 2:
                    sql = " INSERT OR IGNORE INTO ";
                    break;
                default:
                    sql = " INSERT OR REPLACE INTO ";
                    break;
            }
            sql += "tblchatstatus" + " ( " + "fschatfromid" + ", " + "FNSTARTID" + ", " + "FNENDID" + ", " + "FNMAXID" + ", " + "FNSORT" + ", " + "FNSOUND" + " ) " + " VALUES " + " ( " + quote(status.senderId) + ", " + status.startId + ", " + status.endId + ", " + status.maxId + ", " + status.sort + ", " + status.sound + ")";
            try {
                this.database.execSQL(sql);
                String[] columns = {"FNSORT"};
                String where = "fschatfromid = " + quote(status.senderId);
                cur = this.database.query("tblchatstatus", columns, where, null, null, null, null);
                if (cur != null && cur.moveToFirst()) {
                    ret = cur.getInt(0);
                } else {
                    ret = 0;
                }
            } catch (Exception e) {
                ret = -1;
            } finally {
                closeCursor(cur);
            }
        }
        return ret;
    }

    /**
     * Builds the conversation list, one UploadRecord per sender, from the grouped query below.
     * Returns null only when the database is closed. If a failure occurs partway, it returns the
     * records read so far, and contact names are not matched.
     */
    public ArrayList<UploadRecord> getChatList() {
        ArrayList<UploadRecord> chatList = null;
        if (isDbOpen()) {
            chatList = new ArrayList<UploadRecord>();
            Cursor cur = null;
            // One row per sender. Because the query has a max() aggregate, SQLite takes the bare
            // columns (remark, chat id, file name) from that sender's latest row. Unread means
            // incoming (fnchatobj 1) with fnstatus exactly 1. fnstatusAliases is 1 when there is
            // unread mail or a positive status, which sorts those senders first, then by date
            // descending. Column c joins every raw number that shares the sender's format,
            // comma-separated. The attachment join repeats a message once per file, so unread
            // messages are counted by distinct chat id.
            String sql = "select  tblchatlog.fssenderuserid, tblchatlog.fssenderuser101, " + "tblchatlog.fsremark, max(tblchatlog.fdchatdate), " + "count(distinct case when tblchatlog.fnchatobj ==1 and tblchatlog.fnstatus==1 then tblchatlog.fschatid else null end), " + "tblchatlog.fsChatID, " + "(case when tblchatlog.fnstatus<=0 and count(case when tblchatlog.fnchatobj ==1 and tblchatlog.fnstatus==1 then 1 else null end)==0 then 0 else 1 end) as fnstatusAliases " + " ,tblusermobile.fnStatus , c.fsMobile " + " ,tblchatattachfiles.fsfilename " + "from tblchatlog " + "left join tblusermobile on tblchatlog.fssenderuserid = tblusermobile.fsUserId " + " left join (select GROUP_CONCAT(fsmobile) as fsmobile,fsFormat,fnstatus from tblformatmobile where fsformat <> '' group by fsformat) c on tblchatlog.fssenderuser101 = c.fsFormat " + " left join tblchatattachfiles on tblchatattachfiles.fschatid = tblchatlog.fschatid " + " group by tblchatlog.fssenderuserID " + "  order by fnstatusAliases desc, tblchatlog.fdChatDate desc ";
            UploadRecord item = null;
            try {
                cur = this.database.rawQuery(sql, null);
                if (cur != null) {
                    // The three attachment labels are loaded once before the loop. Each is
                    // appended to the latest message's remark when that message has a file of the
                    // matching type.
                    String strImage = MichatApplication.getAppContext().getString(R.string.chat_attach_pic);
                    String strVoice = MichatApplication.getAppContext().getString(R.string.chat_attach_amr);
                    String strFile = MichatApplication.getAppContext().getString(R.string.chat_attach_file);
                    while (cur.moveToNext()) {
                        item = new UploadRecord();
                        item.senderId = cur.getString(0);
                        item.mobile = cur.getString(1);
                        item.remark = cur.getString(2);
                        item.chatDate = cur.getLong(3);
                        item.unreadCount = cur.getInt(4);
                        item.chatId = cur.getString(5);
                        // Column 7 is the sender's tblusermobile status. Only -951 marks the
                        // sender as unregistered; any other value counts as registered.
                        int status = cur.getInt(7);
                        String strFileName = cur.getString(9);
                        // Column 8 holds the comma-joined raw numbers, and column 9 holds the file
                        // name of one attachment of the sender's latest message.
                        item.phone = cur.getString(8);
                        if (status == -951) {
                            item.registered = false;
                        } else {
                            item.registered = true;
                        }
                        if (!TextUtils.isEmpty(strFileName)) {
                            ChatFile file = new ChatFile();
                            file.setFileName(strFileName);
                            // File types 1, 2 and 3 append the picture, file and voice label. For
                            // example, a type 1 file turns remark "hi" into "hi" followed by the
                            // picture string.
                            switch (file.getFileType()) {
                                case 1: {
                                    item.remark = item.remark + strImage;
                                }
                                break;
                                case 2: {
                                    item.remark = item.remark + strFile;
                                }
                                break;
                                case 3: {
                                    item.remark = item.remark + strVoice;
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                        chatList.add(item);
                    }//while
                    // Contact names are matched once over the whole list, after every row has been
                    // read.
                    ContactUtils.matchContactNames(chatList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cur);
            }
        }
        return chatList;
    }

    /**
     * 用来获取未读消息
     */
    public int getUnreadCount() {
        int ret = 0;
        Cursor cur = null;
        if (isDbOpen()) {
            // Counts incoming rows with any status of 1 or higher, each row once. getChatList
            // instead counts distinct chat ids with status exactly 1, so the two totals can
            // differ.
            String sql = "select count(*) from tblchatlog where fnstatus>=1 and fnchatobj==" + 1;


            try {
                cur = this.database.rawQuery(sql, null);
                if (null != cur) {
                    cur.moveToFirst();
                }
                // If the cursor is null or has no row, getInt throws, and the catch leaves the
                // result at 0.
                ret = cur.getInt(0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cur);
            }
        }
        return ret;
    }

    /**
     * Returns the stored paging and sort state of one sender. Returns null for an empty id. When
     * no row exists, it returns a new TransferProgress with only senderId set. When the database
     * is closed, it returns a new one without even the sender id.
     */
    public TransferProgress getChatStatus(String id) {
        TransferProgress progress = new TransferProgress();
        if (isDbOpen()) {
            if (TextUtils.isEmpty(id)) {
                progress = null;
            } else {
                progress.senderId = id;
                String sql = " SELECT fnStartID, fnEndID, fnMaxID, fnSort, fnSound " + "  FROM tblchatstatus " + " WHERE fsChatFromID = " + quote(id);
                Cursor cur = this.database.rawQuery(sql, null);
                if (cur != null) {
                    try {
                        if (cur.moveToNext()) {
                            progress.startId = cur.getLong(0);
                            progress.endId = cur.getLong(1);
                            progress.maxId = cur.getLong(2);
                            progress.sort = cur.getInt(3);
                            progress.sound = cur.getInt(4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cur.close();
                    }
                }
            }
        }
        return progress;
    }

    /**
     * Returns the sender's latest count messages, oldest first, with their attachments, and marks
     * the sender's incoming messages as read. Returns null for an empty id or a closed database.
     */
    public ArrayList<ChatMessage> getChatMessages(String id, int count) {
        ArrayList<ChatMessage> list = null;
        if (isDbOpen() && (!TextUtils.isEmpty(id))) {
            list = queryChatMessages(id, 0, count, false, "");
        }
        return list;
    }

    /**
     * Loads every message of the sender with no limit, oldest first, attaches their files and then
     * sets fnStatus 0 on the sender's incoming rows, which removes them from both unread counts.
     * Returns null for an empty id or a closed database.
     */
    public ArrayList<ChatMessage> getChatHistory(String id) {
        ArrayList<ChatMessage> history = null;
        if (isDbOpen() && (!TextUtils.isEmpty(id))) {
            history = new ArrayList<ChatMessage>();
            // The inner query has no LIMIT, so its DESC order has no effect and only the outer ASC
            // order decides the result.
            String sql = " SELECT * FROM (" + "SELECT fnID, fsChatID, fnStatus, fnChatObj, fdChatDate, fsRemark,  fsSenderUser101, fsSenderUserID " + "FROM tblchatlog " + "WHERE fsSenderUserID = " + quote(id) + " ORDER BY fdChatDate DESC " + " " + ") " + " ORDER BY fdChatDate ASC ";
            Cursor cur = this.database.rawQuery(sql, null);
            ChatMessage item = null;
            if (cur != null) {
                try {
                    while (cur.moveToNext()) {
                        item = new ChatMessage();
                        item.sendTime = cur.getLong(0);
                        item.title = cur.getString(1);
                        item.setChatType(cur.getInt(2));
                        item.setDeviceType(cur.getInt(3));
                        item.setLastAccessTime(cur.getLong(4));
                        item.setRemark(cur.getString(5));
                        item.url = cur.getString(6);
                        item.senderUserId = cur.getString(7);
                        // Replaces the column value with the queried id; the two are equal because
                        // the query filters on that id.
                        item.senderUserId = id;
                        history.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeCursor(cur);
                }
            }
            // Each chat id's file list goes to the first message with that title. The break stops
            // later messages that share the id from receiving the same list.
            HashMap<String, ArrayList<ChatFile>> attaches = queryAttachmentsByChat(history);
            if (attaches != null && !attaches.isEmpty()) {
                Iterator<String> it = attaches.keySet().iterator();
                while (it.hasNext()) {
                    String chatId = it.next();
                    for (ChatMessage log : history) {
                        if (chatId.equals(log.title)) {
                            log.addAttachments(attaches.get(chatId));
                            break;
                        }
                    }
                }
            }
            // This runs after the rows are read, so the returned messages still carry their unread
            // status.
            this.updateChatStatusBySender(id, 0);
        }
        return history;
    }

    /**
     * Shared page reader. With asc false it selects the newest pageSize rows after skipping
     * pageIndex pages; with asc true it selects the oldest. The outer query always returns rows
     * oldest first, breaking date ties by fnID. extra is appended after the sender filter, so it
     * must begin with an operator such as " AND". Example: pageIndex 2 with pageSize 20 gives
     * LIMIT 40, 20, which is rows 41 to 60. Returns an empty list when the database is closed.
     */
    private ArrayList<ChatMessage> queryChatMessages(String id, int pageIndex, int pageSize, boolean asc, String extra) {
        ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
        if (isDbOpen()) {
            String sort = " DESC ";
            if (asc) {
                sort = " ASC ";
            }
            String sql = " SELECT * FROM (" + "SELECT fnID, fsChatID, fnStatus, fnChatObj, fdChatDate, fsRemark,  fsSenderUser101, fsSenderUserID " + "FROM tblchatlog " + "WHERE fsSenderUserID = " + quote(id) + extra + " ORDER BY fdChatDate" + sort + ", fnID" + sort + " LIMIT " + (pageIndex * pageSize) + ", " + pageSize + " " + ") " + " ORDER BY fdChatDate ASC, fnID ASC ";
            Cursor cur = this.database.rawQuery(sql, null);
            ChatMessage item = null;
            if (cur != null) {
                try {
                    while (cur.moveToNext()) {
                        item = new ChatMessage();
                        item.sendTime = cur.getLong(0);
                        item.title = cur.getString(1);
                        item.setChatType(cur.getInt(2));
                        item.setDeviceType(cur.getInt(3));
                        item.setLastAccessTime(cur.getLong(4));
                        item.setRemark(cur.getString(5));
                        item.url = cur.getString(6);
                        item.senderUserId = cur.getString(7);
                        item.senderUserId = id;
                        list.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeCursor(cur);
                }
            }
            // Matches attachments to messages the same way getChatHistory does: each list goes
            // only to the first message with that chat id.
            HashMap<String, ArrayList<ChatFile>> attaches = queryAttachmentsByChat(list);
            if (attaches != null && !attaches.isEmpty()) {
                Iterator<String> it = attaches.keySet().iterator();
                while (it.hasNext()) {
                    String chatId = it.next();
                    for (ChatMessage log : list) {
                        if (chatId.equals(log.title)) {
                            log.addAttachments(attaches.get(chatId));
                            break;
                        }
                    }
                }
            }
            // Marks the sender's incoming rows as read after every page load, including pages of
            // older history.
            this.updateChatStatusBySender(id, 0);
        }
        return list;
    }

    /**
     * Returns true when any attachment row has exactly this file name. Returns false for an empty
     * name, a closed database or a query that throws.
     */
    public boolean hasAttachFileName(String fileName) {
        boolean ret = false;
        if (isDbOpen() && !TextUtils.isEmpty(fileName)) {
            String sql = " SELECT count(*) " + " FROM tblchatattachfiles WHERE fsFileName = " + quote(fileName);
            Cursor cur = this.database.rawQuery(sql, null);
            if (cur != null) {
                try {
                    if ((cur.getCount() > 0)) {
                        cur.moveToFirst();
                        int count = cur.getInt(0);
                        if (count > 0) ret = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeCursor(cur);
                }
            }
        }
        return ret;
    }


    /**
     * Appends one attachment label to a search result's remark, using only the first attachment
     * row of its chat id and the same type codes as getChatList: 1 picture, 2 file, 3 voice. The
     * remark is left unchanged when the chat has no files.
     */
    private void applyAttachLabel(UploadRecord item) {
        if (isDbOpen() && !TextUtils.isEmpty(item.chatId)) {
            String sql = " SELECT fsFileName FROM tblchatattachfiles WHERE fsChatID = " + quote(item.chatId);
            Cursor cur = this.database.rawQuery(sql, null);
            if (cur != null) {
                try {
                    if (cur.getCount() > 0) {
                        cur.moveToFirst();
                        ChatFile file = new ChatFile();
                        file.setFileName(cur.getString(0));
                        if (file.getFileType() == 1) {
                            item.remark = item.remark + MichatApplication.getAppContext().getString(R.string.chat_attach_pic);
                        } else if (file.getFileType() == 3) {
                            item.remark = item.remark + MichatApplication.getAppContext().getString(R.string.chat_attach_amr);
                        } else if (file.getFileType() == 2) {
                            item.remark = item.remark + MichatApplication.getAppContext().getString(R.string.chat_attach_file);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeCursor(cur);
                }
            }
        }
    }


    /**
     * Loads the attachments of all the given messages in one IN query and groups them by chat id.
     * Returns null for a null or empty list or a closed database, and an empty map when none of
     * the messages has files.
     */
    public HashMap<String, ArrayList<ChatFile>> queryAttachmentsByChat(ArrayList<ChatMessage> list) {
        HashMap<String, ArrayList<ChatFile>> attaches = null;
        if (isDbOpen() && (list != null) && (!list.isEmpty())) {
            attaches = new HashMap<String, ArrayList<ChatFile>>();
            StringBuffer chatIDs = new StringBuffer();
            Iterator<ChatMessage> it = list.iterator();
            while (it.hasNext()) {
                chatIDs.append(quote(it.next().title));
                chatIDs.append(",");
            }
            // Removes the trailing comma. The list is non-empty here, so at least one id was
            // appended; for example, titles a and b produce 'a','b'.
            chatIDs.deleteCharAt(chatIDs.length() - 1);
            String sql = " SELECT fsChatID, fsResID, fsFileName, fnStatus, fsCheck, fsPath, fnTime, fnSize, fsSrcPath" + " FROM tblchatattachfiles " + " WHERE fsChatID IN " + "(" + chatIDs.toString() + ")";
            Cursor cur = this.database.rawQuery(sql, null);
            ChatFile file = null;
            if (cur != null) {
                try {
                    while (cur.moveToNext()) {
                        // The constructor receives fsResID, fsFileName, fsCheck and fsPath in that
                        // order. fnSource is not read here.
                        file = new ChatFile(cur.getString(1), cur.getString(2), cur.getString(4), cur.getString(5));
                        file.title = cur.getString(0);
                        file.status = cur.getInt(3);
                        file.setDuration(cur.getInt(6));
                        file.setFileSize(cur.getInt(7));
                        file.sourcePath = cur.getString(8);
                        // Files are appended to their chat id's list in cursor order.
                        if (attaches.containsKey(file.title)) {
                            ArrayList<ChatFile> chatFiles = attaches.get(file.title);
                            chatFiles.add(file);
                        } else {
                            ArrayList<ChatFile> newChatFiles = new ArrayList<ChatFile>();
                            newChatFiles.add(file);
                            attaches.put(file.title, newChatFiles);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeCursor(cur);
                }
            }
        }
        return attaches;
    }


    /**
     * Returns the fnSource stored for the attachment. Returns 2 when the id is empty, no row
     * matches, the query fails or the database is closed.
     */
    public int getAttachSource(String id) {
        int source = 2;
        Cursor cur = null;
        if (isDbOpen() && !TextUtils.isEmpty(id)) {
            String sql = " SELECT fnSource FROM tblchatattachfiles WHERE fsResID = " + quote(id);
            try {
                cur = this.database.rawQuery(sql, null);
                if (cur != null && cur.moveToFirst()) {
                    source = cur.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cur);
            }
        }
        return source;
    }


    /**
     * Loads an older page when scrolling back: the newest count messages whose fnID is below
     * chatId and whose date is at or before time, returned oldest first. Returns null for an empty
     * id or a chatId of 0; a closed database yields an empty list from queryChatMessages. fnID
     * holds the sendTime that insertChatLog stored.
     */
    public ArrayList<ChatMessage> getChatMessagesBefore(String id, long chatId, long time, int count) {
        ArrayList<ChatMessage> list = null;
        if (!TextUtils.isEmpty(id) && (chatId != 0)) {
            list = queryChatMessages(id, 0, count, false, " AND fnID < " + chatId + " AND fdChatDate <= " + time);
        }
        return list;
    }

    /**
     * Saves all sessions in one transaction, writing each session's sessionId, region and
     * loginStatus as the user id, number and status. An exception on any row rolls back every row,
     * because setTransactionSuccessful is then skipped.
     */
    public void saveUserMobiles(ArrayList<SessionInfo> users) {
        try {
            this.database.beginTransaction();

            for (int i = 0; i < users.size(); i++) {
                SessionInfo info = users.get(i);
                saveUserMobile(info.getSessionId(), info.getRegion(), info.getLoginStatus());
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Replaces the row keyed by userId, so each user keeps one number. A closed database skips the
     * write.
     */
    public void saveUserMobile(String userId, String mobile, int status) {
        if (isDbOpen()) {
            String sql = "INSERT OR REPLACE INTO tblusermobile (" + "fsUserID, fsMobile, fnStatus" + " )  " + "VALUES  ( " + quote(userId) + ", " + quote(mobile) + ", " + status + " " + ")" + " ";
            this.database.execSQL(sql);
        }
    }

    /**
     * Removes every user row that has this number, whatever its user id.
     */
    public void deleteUserMobile(String mobile) {
        if (isDbOpen() && (!TextUtils.isEmpty(mobile))) {
            String sql = " DELETE FROM tblusermobile " + "WHERE fsMobile=" + quote(mobile);
            this.database.execSQL(sql);
        }
    }

    /**
     * Looks up user rows for a list of raw numbers and keys the result by number. When several
     * users share a number, the last row read wins. For example, the list 123 and 456 produces IN
     * ('123','456').
     */
    public Map<String, CachedContact> getUsersByMobiles(ArrayList<String> mobiles) {
        StringBuffer array = new StringBuffer();
        array.append("(");
        Iterator<String> it = mobiles.iterator();
        while (it.hasNext()) {
            array.append(quote(it.next())).append(",");
        }
        // Drops the trailing comma before the closing parenthesis; an empty list stays "()",
        // which matches no row.
        if (!mobiles.isEmpty()) {
            array.setLength(array.length() - 1);
        }
        StringBuffer whereClause = array.append(")");
        Map<String, CachedContact> users = new HashMap<String, CachedContact>();
        String sql = " SELECT fsUserID,fsMobile,fnStatus FROM tblusermobile WHERE fsMobile IN " + whereClause.toString();
        Cursor cur = this.database.rawQuery(sql, null);
        if (isDbOpen() && (cur != null)) {
            try {
                while (cur.moveToNext()) {
                    CachedContact user = new CachedContact();
                    user.userId = cur.getString(0);
                    user.mobile = cur.getString(1);
                    user.regStatus = cur.getInt(2);
                    users.put(user.mobile, user);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cur);
            }
        }
        return users;
    }

    /**
     * Queries all formatted mobiles with their registration state.
     */
    public Map<String, CachedContact> getAllMobileList() {
        Map<String, CachedContact> tempMobileList = null;
        if (isDbOpen()) {
            // Lists users by number. Rows of the fixed id report that id as their number instead
            // of fsMobile, so they join only a format equal to the id itself. GROUP BY collapses
            // users who share a number into one row.
            String sqlTblUsermobile = " SELECT " + " (CASE WHEN fsUserID = " + quote("1D0942C9-DA22-F707-7473-31E1D277B380") + " THEN " + quote("1D0942C9-DA22-F707-7473-31E1D277B380") + " ELSE fsMobile END) AS fsMobile , fnStatus FROM tblusermobile GROUP BY fsMobile";
            // Joins every format row to the user registered under its formatted number. User
            // status 0 maps to 1, no user row maps to 2, and any other status maps to -1.
            String sqlString = "select format.fsFormat , ( case when user.fnStatus = 0 then 1 " + "when user.fnStatus is null then 2 else -1 end ) as fnStatus , format.fsMobile from " + "(SELECT fsMobile , fsFormat FROM tblformatmobile) format" + " left join " + "(" + sqlTblUsermobile + ") user " + " on user.fsMobile = format.fsFormat" + " group by format.fsFormat, format.fsMobile";
            Cursor cursor = null;
            try {
                cursor = this.database.rawQuery(sqlString, null);
                tempMobileList = new HashMap<String, CachedContact>();
                // The fixed id entry, with regStatus 1 and an empty format, is put first; a query
                // row whose raw number equals that id would replace it.
                CachedContact support = new CachedContact();
                support.format = "";
                support.regStatus = 1;
                support.mobile = "1D0942C9-DA22-F707-7473-31E1D277B380";
                tempMobileList.put(support.mobile, support);
                if (cursor != null && (cursor.getCount() > 0)) {
                    while (cursor.moveToNext()) {
                        String format = cursor.getString(0);
                        CachedContact item = new CachedContact();
                        item.format = format;
                        item.regStatus = cursor.getInt(1);
                        item.mobile = cursor.getString(2);
                        // Entries are keyed by raw number. On any exception the method returns
                        // null rather than a partial map.
                        tempMobileList.put(item.mobile, item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                tempMobileList = null;
            } finally {
                closeCursor(cursor);
            }
        }
        return tempMobileList;
    }


    /**
     * Works like getAllMobileList, but only user status 0 maps to 1; every other status, including
     * a missing user, maps to -1. With includeAll false, status 0 keeps only status 0 users,
     * status -1 keeps the rest, and rows with an empty format are skipped. Other status values, or
     * includeAll true, add no filter. Returns null on failure.
     */
    public Map<String, CachedContact> getMobileList(int status, boolean includeAll) {
        Map<String, CachedContact> mobileList = null;
        if (isDbOpen()) {

            String strCondition = "";
            switch (status) {
                case 0:
                    if (!includeAll) {
                        strCondition = " where user.fnStatus = " + 0 + " ";
                    }
                    break;
                case -1:
                    if (!includeAll) {
                        strCondition = " where user.fnStatus <> " + 0 + " or user.fnStatus is null ";
                    }
                default:
                    break;
            }

            String sqlTblUsermobile = " SELECT " + " (CASE WHEN fsUserID = " + quote("1D0942C9-DA22-F707-7473-31E1D277B380") + " THEN " + quote("1D0942C9-DA22-F707-7473-31E1D277B380") + " ELSE fsMobile END) AS fsMobile , fnStatus FROM tblusermobile GROUP BY fsMobile";
            String sql = "select format.fsFormat , ( case when user.fnStatus= 0 then 1 else -1 end ) as fnStatus , format.fsMobile from " + "(SELECT fsMobile , fsFormat FROM tblformatmobile) format" + " left join " + "(" + sqlTblUsermobile + ") user " + " on user.fsMobile = format.fsFormat" + strCondition + " group by format.fsFormat, format.fsMobile";
            Cursor cur = null;

            try {
                cur = this.database.rawQuery(sql, null);
                mobileList = new HashMap<String, CachedContact>();
                CachedContact support = new CachedContact();
                support.format = "";
                support.regStatus = 1;
                support.mobile = "1D0942C9-DA22-F707-7473-31E1D277B380";
                mobileList.put(support.mobile, support);
                if (cur != null && (cur.getCount() > 0)) {
                    while (cur.moveToNext()) {
                        String format = cur.getString(0);
                        // Rows with an empty format are dropped only when includeAll is false.
                        if (!includeAll && TextUtils.isEmpty(format)) {
                            continue;
                        }
                        CachedContact item = new CachedContact();
                        item.format = format;
                        item.regStatus = cur.getInt(1);
                        item.mobile = cur.getString(2);
                        mobileList.put(item.mobile, item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mobileList = null;
            } finally {
                closeCursor(cur);
            }
        }
        return mobileList;
    }

    /**
     * Always returns a SessionInfo whose region is the given number. The fixed id gets itself as
     * session id and login status 0 without a query. Otherwise the first user row for the number
     * supplies id and status, and both stay unset when no row matches.
     */
    public SessionInfo getUserByMobile(String mobile) {
        SessionInfo info = new SessionInfo();
        info.setRegion(mobile);
        Cursor cur = null;
        if (isDbOpen()) {
            if ("1D0942C9-DA22-F707-7473-31E1D277B380".equals(mobile)) {
                info.setSessionId("1D0942C9-DA22-F707-7473-31E1D277B380");
                info.setLoginStatus(0);
            } else {
                String sql = " SELECT fsUserID, fnStatus FROM tblusermobile WHERE fsMobile = " + quote(mobile);
                try {
                    cur = this.database.rawQuery(sql, null);
                    if (cur != null && cur.moveToFirst()) {
                        info.setSessionId(cur.getString(0));
                        info.setLoginStatus(cur.getInt(1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeCursor(cur);
                }
            }
        }
        return info;
    }

    /**
     * Returns the number of log rows from this sender, or 0 for an empty id.
     */
    public int countChatsBySender(String senderId) {
        if (TextUtils.isEmpty(senderId)) {
            return 0;
        }
        String sql = " SELECT count(*) " + " FROM tblchatlog " + " WHERE fsSenderUserID=" + quote(senderId);
        return queryCount(sql);
    }

    /**
     * Runs a query that returns one count value. Returns 0 when the database is closed or the
     * cursor has no row.
     */
    private int queryCount(String sql) {
        int count = 0;
        if (isDbOpen()) {
            Cursor cur = this.database.rawQuery(sql, null);
            if (cur != null) {
                try {
                    if (cur.moveToNext()) {
                        count = cur.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeCursor(cur);
                }
            }
        }
        return count;
    }

    /**
     * Returns a page counted from the oldest message; pageIndex 0 with pageSize 20 returns the
     * first 20 messages ever stored, in ascending order. Returns null for an empty id.
     */
    public ArrayList<ChatMessage> getChatMessagesAscending(String id, int pageIndex, int pageSize) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return queryChatMessages(id, pageIndex, pageSize, true, "");
    }

    /**
     * Sets fnStatus on the attachment with this fsResID and returns the number of rows changed: 0
     * when none match, and -1 on an error or a closed database.
     */
    public int updateAttachStatus(String resId, int status) {
        int ret = -1;

        if (isDbOpen()) {
            ContentValues cv = new ContentValues();
            cv.put("fnStatus", status);

            String where = "fsResID = " + quote(resId);
            try {
                ret = this.database.update("tblchatattachfiles", cv, where, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Finds log rows whose remark matches the search string and returns one record per message,
     * newest first. Returns null when the string is empty, nothing matches or the database is
     * closed. The inner join drops senders without a tblusermobile row, and unreadCount is always
     * 0.
     */
    public ArrayList<UploadRecord> searchChats(String searchstring) {
        ArrayList<UploadRecord> result = null;
        Cursor cur = null;
        if (!TextUtils.isEmpty(searchstring) && isDbOpen()) {
            // StringUtils.escapeLike supplies the pattern literal, and the ESCAPE clause declares
            // backslash as the escape character, so that method must escape with backslashes.
            String sql = "select  tblchatlog.fssenderuserid, tblusermobile.fsmobile, " + "tblchatlog." + "fsremark, tblchatlog.fdchatdate, tblchatlog.fsChatID  " + "from tblchatlog inner join tblusermobile " + " where tblchatlog.fssenderuserid == tblusermobile.fsuserid " + " and " + "tblchatlog.fsremark like " + StringUtils.escapeLike(searchstring, true) + " escape '\\'" + " order by tblchatlog.fdchatdate desc";
            UploadRecord item = null;
            try {
                cur = this.database.rawQuery(sql, null);

                if ((cur != null) && (cur.getCount() > 0)) {
                    result = new ArrayList<UploadRecord>();
                    while (cur.moveToNext()) {
                        item = new UploadRecord();
                        item.senderId = cur.getString(0);
                        item.mobile = cur.getString(1);
                        item.remark = cur.getString(2);
                        item.chatDate = cur.getLong(3);
                        item.unreadCount = 0;
                        item.chatId = cur.getString(4);//chat id

                        // Contact info is filled in for each row, and applyAttachLabel below then
                        // runs one extra query per result row.
                        ContactUtils.fillContactInfo(item);

                        // This is set after fillContactInfo so that it takes precedence.
                        if (item.senderId.equals("1D0942C9-DA22-F707-7473-31E1D277B380")) {
                            item.contactName = MichatApplication.getAppContext().getString(R.string.support);
                        }
                        // set label by attach
                        applyAttachLabel(item);
                        result.add(item);

                    }// while

                }//if
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cur);
            }
        }
        return result;
    }

    public boolean deleteChatLog(String chatId, String senderId) {
        // Takes its arguments in chat-then-sender order and swaps them for deleteChatLogs, whose
        // parameters run sender then chat. Returns false when the database is closed or both ids
        // are empty.
        return this.isDbOpen() && (!TextUtils.isEmpty(chatId) || !TextUtils.isEmpty(senderId)) ? deleteChatLogs(senderId, chatId) : false;
    }

    /**
     * Reads the number's stored format and status first. If the format changed, it deletes user
     * rows whose number is the old format and all format rows with the old format. It then inserts
     * only when status is at least the old status, which is -1 when no row exists. Example: m is
     * stored as A with status 3; saving m as B with status 1 deletes the A rows and inserts
     * nothing. Both arguments must be non-empty.
     */
    public void saveFormatMobile(String mobile, String format, int status) {
        if (isDbOpen()) {
            if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(format)) {
                int oldStatus = -1;
                String oldFormat = "";
                String sql = "select fnStatus, fsFormat from tblformatmobile " + "where fsMobile = " + quote(mobile);
                Cursor cur = null;
                try {
                    cur = this.database.rawQuery(sql, null);
                    if (cur != null && cur.moveToFirst()) {
                        oldStatus = cur.getInt(0);
                        oldFormat = cur.getString(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    oldStatus = -1;
                } finally {
                    closeCursor(cur);
                }
                if (!format.equals(oldFormat)) {
                    deleteUserMobile(oldFormat);
                    deleteFormatMobile(oldFormat);
                }
                if (status >= oldStatus) {
                    this.insertFormatMobile(mobile, format, status);
                }
            }
        }
    }

    /**
     * Replaces the row for this raw number without comparing statuses.
     */
    public void insertFormatMobile(String mobile, String format, int status) {

        if (isDbOpen()) {

            String sql = "INSERT OR REPLACE INTO tblformatmobile (" + "fsMobile, fsFormat, fnStatus" + " )  " + "VALUES  ( " + quote(mobile) + ", " + quote(format) + ", " + status + " " + ")" + " ";
            this.database.execSQL(sql);
        }
    }

    /**
     * Writes every entry, raw number to format, with the same status in one transaction. Any
     * exception silently rolls back the whole batch.
     */
    public void saveFormatMobiles(Map<String, String> formats, int state) {
        if (isDbOpen()) {
            this.database.beginTransaction();
            try {
                Iterator<Map.Entry<String, String>> it = formats.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    String sql = "INSERT OR REPLACE INTO tblformatmobile (" + "fsMobile, fsFormat, fnStatus" + " )  " + "VALUES  ( " + quote(entry.getKey()) + ", " + quote(entry.getValue()) + ", " + state + " " + ")" + " ";
                    this.database.execSQL(sql);
                }
                this.database.setTransactionSuccessful();
            } catch (Exception e) {

            } finally {
                this.database.endTransaction();
            }
        }
    }

    /**
     * Returns the stored format and format status of a raw number, or null when the number is
     * empty or unknown. regStatus is not set here.
     */
    public CachedContact getFormatMobile(String mobile) {
        CachedContact contact = null;
        if (!TextUtils.isEmpty(mobile)) {
            String sql = " SELECT fsMobile,fsFormat,fnStatus FROM tblformatmobile " + " WHERE fsMobile = " + quote(mobile);
            Cursor cur = null;
            try {
                cur = this.database.rawQuery(sql, null);
                if (cur != null && cur.moveToFirst()) {
                    contact = new CachedContact();
                    contact.mobile = cur.getString(0);
                    contact.format = cur.getString(1);
                    contact.formatStatus = cur.getInt(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cur);
            }
        }
        return contact;
    }

    /**
     * Returns every format row with the status of the user registered under its formatted number,
     * or 2 when there is none, keyed by raw number. If several users share that number, the join
     * yields several rows for one raw number and the last one read stays in the map.
     */
    public Map<String, CachedContact> getAllFormatMobiles() {
        Map<String, CachedContact> mobileList = new HashMap<String, CachedContact>();
        String sql = "select format.fsmobile,format.fsformat,format.fnstatus,mobile.fnstatus as regstatus " + "from  tblformatmobile format left join tblusermobile mobile " + " on mobile.fsmobile = format.fsformat";
        Cursor cur = this.database.rawQuery(sql, null);
        if (cur != null) {
            try {
                while (cur.moveToNext()) {
                    CachedContact item = new CachedContact();
                    item.mobile = cur.getString(0);
                    item.format = cur.getString(1);
                    item.formatStatus = cur.getInt(2);
                    if (cur.isNull(3)) {
                        item.regStatus = 2;
                    } else {
                        item.regStatus = cur.getInt(3);
                    }
                    mobileList.put(item.mobile, item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cur);
            }
        }
        return mobileList;
    }

    public void deleteFormatMobile(String format) {
        if (isDbOpen()) {
            // Deletes by formatted value, so every raw number mapped to that format is removed.
            String sql = " DELETE FROM tblformatmobile " + "WHERE fsFormat=" + quote(format);
            this.database.execSQL(sql);
        }
    }

    public void clearInvalidFormats() {
        if (isDbOpen()) {
            // Keeps only rows with status 1 or 3; 3 is the status the stranger trigger writes.
            String sql = " DELETE FROM tblformatmobile where fnStatus not in(1,3)";
            this.database.execSQL(sql);
        }
    }

    public void clearMobileTables() {
        if (isDbOpen()) {
            // The two tables are emptied by separate statements, not inside a transaction.
            String sql1 = " DELETE FROM tblformatmobile";
            this.database.execSQL(sql1);
            String sql2 = " DELETE FROM tblusermobile";
            this.database.execSQL(sql2);
        }
    }


    /**
     * Stores one default code per type. Saving type 0 first clears the whole table, so codes of
     * other types must be saved after it. Example: saving type 1 and then type 0 leaves only type
     * 0.
     */
    public void saveDefCode(CountryInfo info, int countryType) {
        if (isDbOpen()) {
            if (countryType == 0) {
                clearDefCodes();
            }
            String sql = " insert or replace into tbldefcode (fsKey, fsName, fsCode, fnType) values (" + quote(info.key) + ", " + quote(info.name) + ", " + quote(info.code) + ", " + countryType + ")";
            this.database.execSQL(sql);
        }
    }


    public void clearDefCodes() {
        if (isDbOpen()) {
            this.database.execSQL("delete from tbldefcode");
        }
    }

    /**
     * Returns the code stored for this type, or null when none exists, the query fails or the
     * database is closed.
     */
    public CountryInfo getDefCode(int countryType) {
        CountryInfo country = null;
        if (isDbOpen()) {
            String sql = "select fsKey, fsName, fsCode from tbldefcode where fnType=" + countryType;
            Cursor cur = null;
            try {
                cur = this.database.rawQuery(sql, null);
                if (cur != null && cur.moveToFirst()) {
                    country = new CountryInfo();
                    country.key = cur.getString(0);
                    country.name = cur.getString(1);
                    country.code = cur.getString(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                country = null;
            } finally {
                closeCursor(cur);
            }
        }
        return country;
    }


    /**
     * Reads every queued TCP message, looking up columns by name. fnMsgType is narrowed to a byte,
     * so only values from -128 to 127 come back unchanged. Any exception returns an empty list
     * instead of the rows read so far.
     */
    public List<UploadTask> getTcpMessages() {
        List<UploadTask> list = new ArrayList<UploadTask>();

        if (isDbOpen()) {

            Cursor cursor = null;
            try {


                cursor = this.database.query("tbltcpmsg", null, null,
                        null, null, null, null);

                if (cursor != null && (cursor.getCount() > 0)) {

                    int count = cursor.getCount();
                    for (int i = 0; i < count; i++) {
                        cursor.moveToPosition(i);

                        UploadTask task = new UploadTask();
                        task.fromUserId = cursor.getString(cursor.getColumnIndex("fsFromUserId"));
                        task.content = cursor.getString(cursor.getColumnIndex("fsMsgContent"));
                        task.messageId = cursor.getInt(cursor.getColumnIndex("fnUuid"));
                        task.type = (byte) cursor.getInt(cursor.getColumnIndex("fnMsgType"));
                        list.add(task);

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                list = new ArrayList<UploadTask>();
            } finally {
                closeCursor(cursor);
            }
        }

        return list;
    }


    /**
     * insert reports a failed insert, such as a duplicate fnUuid, by returning -1 instead of
     * throwing. That value is discarded here, so a duplicate is dropped without notice.
     */
    public void insertTcpMessage(TcpMessage item) {
        if (isDbOpen()) {
            ContentValues cv = new ContentValues();
            cv.put("fnUuid", item.messageId);
            cv.put("fnMsgType", item.type);
            cv.put("fsFromUserId", item.fromUserId);
            cv.put("fsMsgContent", item.content);

            this.database.insert("tbltcpmsg", "fnUuid", cv);
        }
    }

    /**
     * Deletes by fnUuid with a bound argument; errors are printed and swallowed.
     */
    public void deleteTcpMessage(int uuid) {
        if (isDbOpen()) {
            String[] args = {Integer.toString(uuid)};
            try {
                this.database.delete("tbltcpmsg", "fnUuid = ? ", args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips null and already closed cursors, so finally blocks can call it whatever state the
     * query left the cursor in.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null && (!cursor.isClosed())) {
            cursor.close();
        }
    }

}
