/*
 * Holds one chat message as a serializable, cloneable bag of mostly public fields: content, sender
 * details, times, states, recipient lists and a list of ChatFile attachments. addAttachments keeps
 * attachmentCount equal to the list size. clone gives a shallow copy, and hashCode combines every
 * field.
 */
package com.melmerix.michat.chat;

import android.text.SpannableStringBuilder;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatMessage implements Serializable, Cloneable {

	public String content;

	private String cachedText = "";

	/**
	 * Because it is transient, this field is null after deserialization, yet hashCode reads it, so
	 * a message's hash can change after a serialization round trip.
	 */
	public transient SpannableStringBuilder styledText;

	private ArrayList<String> tagList;

	private String extraInfo = "";

	private int mediaCount = 0;
	
	private int audioCount = 0;

	private String groupId;

	public ChatMessage() {}

	public void setCachedText(String cachedText) {
		this.cachedText = cachedText;
	}
	
	public long getLastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(long lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

	
	public int chatType = 0;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int deviceType = 0;

	public String title;

	public long createTime;

	public String senderUserId = "";

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	private ArrayList<ChatFile> attachments = new ArrayList<ChatFile>();

	/**
	 * addAttachments keeps this count in step with the list. A direct write to the count, or a
	 * change made to the list returned by getAttachments, leaves it stale.
	 */
	public int attachmentCount;

	/**
	 * An empty list leaves the count unchanged.
	 */
	public void addAttachments(ArrayList<ChatFile> files) {
		attachments.addAll(files);
		attachmentCount = attachments.size();
	}

	public ArrayList<ChatFile> getAttachments() {
		return attachments;
	}

	/**
	 * Object.clone copies field by field, so the clone shares the same attachments list, recipient
	 * lists and styledText with the original. Since the class implements Cloneable, the catch does
	 * not run in practice.
	 */
	@Override
	public Object clone() {
		ChatMessage chatMsg = null;
		try {
			chatMsg = (ChatMessage) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return chatMsg;
	}

	private String extraData = "";

	private String location = "";

	private int sortIndex = 0;
	
	public int kind;

	public int fontSize;

	public long sendTime;

	public long receiveTime;

	public long timestamp;

	public String summary;

	public String subject;
	
	public String msgId;

	private int visibility = 0;

	public int status;

	public String imageUrl = "";

	public String remark;

	public String senderName;
	
	public String senderAvatar;
	
	public String thumbUrl = "";

	public int retryTimes;

	public long modifyTime;

	private long lastViewTime = 0;

	public long lastAccessTime;

	public int readState;

	public int sendState;

	public int version = 0;

	public int priority;

	public int level;

	public ArrayList<String> receivers;

	public ArrayList<String> ccList;

	public String url;

	public String icon;

	@Override
	public String toString() {
		// Shows only remark and senderUserId.
		return "remark=" + remark + ",senderuserid=" + senderUserId;
	}
	
	/**
	 * Each step multiplies by 31 and adds one field, with null counting as 0. A long is folded
	 * into an int by xor-ing its two halves: lastAccessTime 0x100000005 gives 0x100000005 ^ 1,
	 * which truncates to 4. Attachments hash by ChatFile identity, because ChatFile does not
	 * override hashCode. Changing any field changes the hash, so a message should not be changed
	 * while it sits in a hash-based collection.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		result = prime * result + attachmentCount;
		result = prime * result
				+ ((attachments == null) ? 0 : attachments.hashCode());
		result = prime * result
				+ ((styledText == null) ? 0 : styledText.hashCode());
		result = prime * result + (int) (lastAccessTime
                                         ^ (lastAccessTime >>> 32));
		result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + deviceType;
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime * result
				+ ((senderName == null) ? 0 : senderName.hashCode());
		result = prime * result + status;
		result = prime * result + (int) (modifyTime ^ (modifyTime >>> 32));
		result = prime * result + sendState;
		result = prime * result + readState;
		result = prime * result + ((msgId == null) ? 0 : msgId.hashCode());
		result = prime * result + audioCount;
		result = prime * result + mediaCount;
		result = prime * result + sortIndex;
		result = prime * result + visibility;
		result = prime * result + version;
		result = prime * result + chatType;
		result = prime * result + (int) (sendTime ^ (sendTime >>> 32));
		result = prime * result + ((receivers == null) ? 0 : receivers.hashCode());
		result = prime * result
				+ (int) (lastViewTime ^ (lastViewTime >>> 32));
		result = prime * result
				+ ((tagList == null) ? 0 : tagList.hashCode());
		result = prime * result
				+ ((imageUrl == null) ? 0 : imageUrl.hashCode());
		result = prime * result
				+ ((thumbUrl == null) ? 0 : thumbUrl.hashCode());
		result = prime * result
				+ ((ccList == null) ? 0 : ccList.hashCode());
		result = prime * result + kind;
		result = prime * result
				+ (int) (receiveTime ^ (receiveTime >>> 32));
		result = prime * result + ((remark == null) ? 0 : remark.hashCode());
		result = prime * result + fontSize;
		result = prime * result
				+ ((subject == null) ? 0 : subject.hashCode());
		result = prime * result
				+ ((summary == null) ? 0 : summary.hashCode());
		result = prime * result
				+ ((cachedText == null) ? 0 : cachedText.hashCode());
		result = prime * result
				+ ((extraData == null) ? 0 : extraData.hashCode());
		result = prime * result
				+ ((extraInfo == null) ? 0 : extraInfo.hashCode());
		result = prime * result
				+ ((location == null) ? 0 : location.hashCode());
		result = prime * result
				+ ((avatarUrl == null) ? 0 : avatarUrl.hashCode());
		result = prime * result
				+ ((signature == null) ? 0 : signature.hashCode());
		result = prime * result
				+ ((nickname == null) ? 0 : nickname.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		result = prime * result + ((icon == null) ? 0 : icon.hashCode());
		result = prime * result + level;

		result = prime * result
				+ ((senderUserId == null) ? 0 : senderUserId.hashCode());
		result = prime * result
				+ (int) ((timestamp) ^ (timestamp >>> 32));
		result = prime * result
				+ retryTimes;
		result = prime * result
				+ (int) ((createTime) ^ (createTime >>> 32));
		result = prime * result
				+ priority;
		result = prime * result
				+ ((senderAvatar == null) ? 0 : senderAvatar.hashCode());
		return result;
	}

	private String nickname = "";

	private String avatarUrl = "";

	private String signature = "";

}
