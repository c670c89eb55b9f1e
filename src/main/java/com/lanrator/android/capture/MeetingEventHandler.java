/*
 * Turns native callbacks into state changes on MeetingClient and Session and into Messages for the
 * client's Handler. Each message carries a CMD string in its Bundle, sometimes with an obj or
 * extra keys that the Handler reads. Most callbacks skip all work when no Handler is set.
 * onLogout, onRoomInfoReceived, onVideoCastReceived and onFileReceived post without that check.
 * Every posting callback creates a fresh Message and Bundle before filling them.
 */
package com.lanrator.android.capture;

import android.os.Bundle;
import android.os.Message;

import com.lanrator.android.natives.NativeCallback;

import java.util.ArrayList;
import java.util.List;

class MeetingEventHandler implements NativeCallback {

	MeetingEventHandler(MeetingClient client) {
		this.client = client;
		message = null;
		bundle = null;
	}

	@Override
	public void onLoginResult(boolean ok, int userId, int errCode) {

		// loggedIn and the own user id are recorded only when a Handler exists.
		if (client.handler != null) {
			message = new Message();
			bundle = new Bundle();

			if (ok) {
				client.loggedIn = true;
				// The own id goes into Session so later callbacks can compare against it.
				client.session.setSelfUserId(userId);
				bundle.putString("CMD", "loginSuccess");
			} else {
				client.loggedIn = false;
				bundle.putString("CMD", "loginFailure");
				// The error code travels under ERRORCODE for the UI.
				bundle.putInt("ERRORCODE", errCode);
			}
			message.setData(bundle);
			client.handler.sendMessage(message);
		}
	}

	@Override
	public void onUserListReceived(List<UserInfo> users) {
		if (client.handler != null) {
			message = new Message();
			bundle = new Bundle();

			bundle.putString("CMD", "userListAll");
			// The list is handed over as obj; client.userList is not changed here.
			message.obj = users;
			message.setData(bundle);
			client.handler.sendMessage(message);
		}
	}

	@Override
	public void onUserInfoReceived(UserInfo user) {
		if (client.handler != null) {
			// For the own user, the nickname becomes the list name that sendChat puts into
			// outgoing lines.
			if (user.getUserId() == Session.selfUserId)
				client.getUserList().setListName(user.nickname);

			message = new Message();
			bundle = new Bundle();

			bundle.putString("CMD", "userLogin");
			message.obj = user;
			message.setData(bundle);
			client.handler.sendMessage(message);
		}
	}

	@Override
	public void onLogout() {
		message = new Message();
		bundle = new Bundle();

		// Posted without a Handler check; no session or audio state changes here.
		bundle.putString("CMD", "NotifyKickout");
		message.setData(bundle);
		client.handler.sendMessage(message);

	}

	@Override
	public void onUserLogout(int userId) {
		if (client.handler != null) {
			message = new Message();
			bundle = new Bundle();

			bundle.putString("CMD", "userLogout");
			// userId is autoboxed to Integer in obj.
			message.obj = userId;
			message.setData(bundle);
			client.handler.sendMessage(message);
		}
	}

	@Override
	public void onRoomNameReceived(String name) {
		if (client.handler != null) {
			// The name is stored on the client; the message carries only the CMD.
			client.roomName = name;
			message = new Message();
			bundle = new Bundle();
			bundle.putString("CMD", "NotifyRoomName");
			message.setData(bundle);
			client.handler.sendMessage(message);
		}
	}

	@Override
	public void onDataReceived(byte data[], int len) {
	}

	@Override
	public void onUserFlagChanged(int type, boolean enable) {
		if (client.handler != null) {
			// Only the two known event types set a CMD. Any other type posts a message whose
			// Bundle has no CMD.
			message = new Message();
			bundle = new Bundle();

			if (type == Session.EVENT_ADMIN_MODE) {
				Session.adminMode = enable;
				if (Session.adminMode) {
					// Entering admin mode also revokes whiteboard drawing; leaving it does not
					// restore drawing.
					Session.wbDrawEnabled = false;
					bundle.putString("CMD", "EnableAdminMode");
				} else {
					bundle.putString("CMD", "DisableAdminMode");
				}
			}

			if (type == Session.EVENT_SPEAK_FREE) {
				Session.speakFreeMode = enable;
				if (Session.speakFreeMode) {
					bundle.putString("CMD", "EnableSpeakFreeMode");
				} else {
					bundle.putString("CMD", "DisableSpeakFreeMode");
				}
			}

			message.setData(bundle);
			client.handler.sendMessage(message);
		}
	}

	@Override
	public void onPairReceived(int un1, int un2) {
	}

	@Override
	public void onUserStateChanged(int userId, int flags, boolean state) {
		if (client.handler != null) {
			int i;
			UserInfo user = null;
			// Linear search that breaks on a match and returns as soon as the last user fails to
			// match. An empty list is therefore the only way user stays null. Example: three users
			// with no match, and the call returns at i = 2.
			int length = client.userList.getUsers().size();

			for (i = 0; i < length; i++) {
				user = client.userList.getUsers().get(i);
				if (user.getUserId() == userId)
					break;
				else if (i == length - 1)
					return;
			}

			if (user == null) {
				// 用户列表为空时只处理广播视频权限
				if ((flags & Session.FLAG_CAST_VIDEO) != 0) {
					message = new Message();
					bundle = new Bundle();

					Session.castVideoEnabled = state;
					if (Session.castVideoEnabled) {
						bundle.putString("CMD", "EnableCastVideo");
					} else {
						bundle.putString("CMD", "DisableCastVideo");
					}
					message.setData(bundle);
					client.handler.sendMessage(message);
				}
				return;
			}

			// Each bit present in flags sets or clears the same bit in the user's status. Several
			// bits can change in one call; for example VOICE|CAST_VIDEO with state false clears
			// both.
			if ((flags & Session.FLAG_ALPHA) != 0) {
				if (state == true) {
					user.setStatus(user.getStatus() | Session.FLAG_ALPHA);
				}
				else {
					user.setStatus(user.getStatus() & ~Session.FLAG_ALPHA);
				}
			}

			if ((flags & Session.FLAG_BETA) != 0) {
				if (state == true) {
					user.setStatus(user.getStatus() | Session.FLAG_BETA);
				}
				else {
					user.setStatus(user.getStatus() & ~Session.FLAG_BETA);
				}
			}

			if ((flags & Session.FLAG_VOICE) != 0) {
				if (state == true) {
					user.setStatus(user.getStatus() | Session.FLAG_VOICE);
				}
				else {
					user.setStatus(user.getStatus() & ~Session.FLAG_VOICE);
				}
			}

			if ((flags & Session.FLAG_CAST_VIDEO) != 0) {
				if (state == true) {
					user.setStatus(user.getStatus() | Session.FLAG_CAST_VIDEO);
				}
				else {
					user.setStatus(user.getStatus() & ~Session.FLAG_CAST_VIDEO);
				}
			}

			if ((flags & Session.FLAG_GAMMA) != 0) {
				if (state == true) {
					user.setStatus(user.getStatus() | Session.FLAG_GAMMA);
				}
				else {
					user.setStatus(user.getStatus() & ~Session.FLAG_GAMMA);
				}
			}

			// For the own user, selected flags also update Session and notify the UI, with one
			// message per flag.
			if (userId == client.session.getSelfUserId()) {
				if ((flags & Session.FLAG_VOICE) != 0) {
					message = new Message();
					bundle = new Bundle();
					// The start-or-stop choice reads Session.voiceEnabled after
					// setVoiceFlag(state). With no player, capture is untouched and no message is
					// posted.
					client.session.setVoiceFlag(state);
					if (client.audioPlayer != null) {
						if (Session.voiceEnabled) {
							client.audioPlayer.startCapture();
							bundle.putString("CMD", "StartVoice");
						} else {
							client.audioPlayer.stopCapture();
							bundle.putString("CMD", "StopVoice");
						}
						message.setData(bundle);
						client.handler.sendMessage(message);
					}
				}

				if ((flags & Session.FLAG_WB_DRAW) != 0) {
					message = new Message();
					bundle = new Bundle();

					Session.wbDrawEnabled = state;
					if (Session.wbDrawEnabled) {
						bundle.putString("CMD", "EnableWbDraw");
					} else {
						bundle.putString("CMD", "DisableWbDraw");
					}
					message.setData(bundle);
					client.handler.sendMessage(message);
				}

				if ((flags & Session.FLAG_REC) != 0) {
					message = new Message();
					bundle = new Bundle();

					Session.recEnabled = state;
					if (Session.recEnabled) {
						bundle.putString("CMD", "EnableRec");
					} else {
						bundle.putString("CMD", "DisableRec");
					}
					message.setData(bundle);
					client.handler.sendMessage(message);
				}

				if ((flags & Session.FLAG_TEXT) != 0) {
					message = new Message();
					bundle = new Bundle();

					// Inverted: state true means text is disabled, so DisableText is posted.
					Session.textDisabled = state;
					if (Session.textDisabled) {
						bundle.putString("CMD", "DisableText");
					} else {
						bundle.putString("CMD", "EnableText");
					}
					message.setData(bundle);
					client.handler.sendMessage(message);
				}

				if ((flags & Session.FLAG_CAST_VIDEO) != 0) {
					message = new Message();
					bundle = new Bundle();

					Session.castVideoEnabled = state;
					if (Session.castVideoEnabled) {
						bundle.putString("CMD", "EnableCastVideo");
					} else {
						bundle.putString("CMD", "DisableCastVideo");
					}
					message.setData(bundle);
					client.handler.sendMessage(message);
				}

				if ((flags & Session.FLAG_SPEAKER) != 0) {
					message = new Message();
					bundle = new Bundle();

					Session.speakerEnabled = state;
					if (Session.speakerEnabled) {
						bundle.putString("CMD", "EnableSpeaker");
					} else {
						bundle.putString("CMD", "DisableSpeaker");
					}
					message.setData(bundle);
					client.handler.sendMessage(message);
				}
			}
		}
	}


	@Override
	public void onVoiceToggled(boolean enable) {
		// Only records the flag; capture is neither started nor stopped here.
		client.session.setVoiceFlag(enable);
	}

	@Override
	public void onChatText(String text) {
		if (client.handler != null) {
			// Incoming text is stored in chatHtml as another user's message before the UI is
			// notified.
			client.appendChat(text, false);

			message = new Message();
			bundle = new Bundle();
			bundle.putString("CMD", "NotifyTextChat");
			message.setData(bundle);
			client.handler.sendMessage(message);
		}
	}

	@Override
	public void onRoomInfoReceived(int roomId, int videoMask, int maxUsers, int videoCount) {
		// Builds the video choices. A fixed first entry has index -1, then each set bit i below
		// videoCount-1 adds index i labelled i+1, and the top bit adds index 100. Example:
		// videoCount 3 with mask 0b101 gives -1, 0 and 100.
		List<Participant> members = new ArrayList<Participant>();
		members.add(new Participant(-1, "查看全部视频", false));
		for (int i=0; i < videoCount - 1; i++) {
			if ((videoMask & (1 << i)) == 1 << i) {
				members.add(new Participant(i, "视频" + (i + 1), false));
			}
		}
		// Parses as 1 << (videoCount - 1). With videoCount 0, Java masks the shift -1 to 31, so
		// the sign bit is tested.
		if ((videoMask & (1 << videoCount - 1)) == 1 << videoCount - 1) {
			members.add(new Participant(100, "视频" + videoCount, false));
		}
		RoomInfo roomInfo = new RoomInfo(roomId, videoMask, maxUsers, videoCount, members);
		// new never yields null, so the RoomInfo is always posted as obj under userOtherStatus.
		if (roomInfo != null) {
			message = new Message();
			bundle = new Bundle();
			message.obj = roomInfo;
			bundle.putString("CMD", "userOtherStatus");
			message.setData(bundle);
			client.handler.sendMessage(message);
		}
	}

	@Override
	public void onTripleReceived(int tagim, int srcId, int locIndex) {
	}

	@Override
	public void onVideoCastReceived(int index, int srcId,
			int channel, boolean isOpen) {
		// Source id, index, channel and open state travel under index, srcID, channel and isOpen.
		message = new Message();
		bundle = new Bundle();
		bundle.putString("CMD", "NotifyVideoCast");
		bundle.putInt("index", index);
		bundle.putInt("srcID", srcId);
		bundle.putInt("channel", channel);
		bundle.putBoolean("isOpen", isOpen);

		message.setData(bundle);
		client.handler.sendMessage(message);

	}

	@Override
	public void onBinaryReceived(byte[] buffer, int len) {
		// Received PCM uses the direct writePcm path, not pendingChunks.
		if (client.audioPlayer != null)
			client.audioPlayer.writePcm(buffer, len);
	}

	@Override
	public void onFileReceived(String fileName, int result) {
		message = new Message();
		bundle = new Bundle();

		// The result code travels under Type next to FileName.
		bundle.putString("CMD", "NotifyFileDownloaded");
		bundle.putString("FileName", fileName);
		bundle.putInt("Type", result);
		message.setData(bundle);
		client.handler.sendMessage(message);
	}

	/**
	 * Reassigned at the start of each posting callback, so nothing carries over between calls.
	 */
	private Message message;
	private Bundle bundle;
	final MeetingClient client;
}
