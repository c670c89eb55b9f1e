/*
 * Vertical container that rebuilds its children from one chat message's attachments each time
 * showAttachments is called. It clears the old children, then asks createItemView to build the
 * AttachItem subclass that matches each file's type, and adds that item's view. Only the item
 * created last is kept, in currentItem. release forwards to that item's refresh, which for a voice
 * record toggles playback.
 */
package com.melmerix.michat.attachview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.d.cache.ImageCache;

import java.util.ArrayList;

public class AttachBaseLayout extends LinearLayout {
   private AttachItem currentItem;
    public  Context context;
    public AttachBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        this.setOrientation(LinearLayout.VERTICAL);
    }
    public void showAttachments(ChatMessage msg, int direction, ImageCache imageLoader, BaseAdapter adapter,String sessionKey){

        // Cleared first so children from an earlier call do not pile up when the layout is reused
        // for another message.
        removeAllViews();
        int attCount = msg.getAttachments().size();
         // Both the message's own count field and the real list must be positive, or the layout
         // goes GONE with no children.
         if (msg.attachmentCount > 0 && attCount > 0){
            setVisibility(View.VISIBLE);
            ArrayList<ChatFile> attachs=msg.getAttachments();
             for (int i = 0; i < attCount; i++) {
           View item= createItemView(attachs.get(i),direction, imageLoader,adapter,sessionKey);
           // A null view is skipped, so the layout can hold fewer children than the message has
           // attachments.
           if (item != null)
               addView(item);
         }
        
        }else{
        	  setVisibility(View.GONE);

        }
    }
    /**
     * Each shown item replaces currentItem, so after showAttachments it holds the last shown
     * attachment's item. A file without a name or an unknown type gives no view (null).
     */
    private View createItemView(ChatFile file,int direction,ImageCache imageLoader,BaseAdapter adapter,String sessionKey){
        AttachItem item = null;
        // 1: picture, 2: file, 3: voice record
        switch (file.getFileType()) {
            case 1:
                item=new PictureAttachItem(context,direction,file,imageLoader);
                break;
            case 2:
                if (!TextUtils.isEmpty(file.getFileName()))
                    item=new FileAttachItem(context,direction,file);
                break;
            case 3:
                item=new RecordAttachItem(context,direction,file,adapter,sessionKey);
                break;
            default:
                break;
        }
        if (item == null)
            return null;
        currentItem = item;
        return currentItem.getView();
    }

    /**
     * Reaches only the item stored by the last createItemView call; items built for earlier
     * attachments are not refreshed.
     */
    public void release(){
        currentItem.refresh();
    }
}
