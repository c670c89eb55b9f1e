package com.manager.task.param;

import com.manager.task.protocol.ProtocolKeys;

/**
 * Keys of the map GetChatLinksTask fills from h_getchatlinks and ConversationTask reads.
 */
public final class ZXMPParameter {
	public static final String PARAM_MESSAGE_URI_KEY = ProtocolKeys.IMAGE_URL;
	public static final String PARAM_GROUP_MEMBERS = ProtocolKeys.THUMB_URL;
}
