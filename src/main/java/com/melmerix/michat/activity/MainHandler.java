/*
 * Carries MainBroadcastReceiver's messages to MainActivity. With what 0 it fetches messages from
 * the sender in message.obj. With what 1 it reloads the session list. Other codes are ignored.
 */
package com.melmerix.michat.activity;

import android.os.Handler;
import android.os.Message;

import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.net.TaskLauncher;

class MainHandler extends Handler
{
  final MainActivity activity;

  MainHandler(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
      {
        // Builds a query template for TaskLauncher.fetchMessages. Only the sender id comes from
        // the message, and every other field is a fixed value.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.kind = 0;
        chatMessage.readState = 0;
        chatMessage.senderUserId = ((String)message.obj);
        chatMessage.timestamp = 1L;
        chatMessage.priority = 0;
        chatMessage.status = 10;
        chatMessage.chatType = 1;
        TaskLauncher.fetchMessages(this.activity, chatMessage);
        break;
      }
    case 1:
      if (this.activity.messageFragment != null)
      {
        this.activity.messageFragment.loadSessions();
        // The list is reloaded even while hidden. The refresh indicator only shows when the
        // fragment is visible.
        if (this.activity.messageFragment.isVisible())
          this.activity.messageFragment.setRefreshing(true);
      }
      break;
    default:
      break;
    }
  }
}
