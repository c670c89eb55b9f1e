/*
 * Shows one picture attachment as a thumbnail. The constructor calls initViews, which inflates the
 * layout and asks the ImageCache for a bitmap only when the status marks the file as local. The
 * bitmap is bounded by the app's small and large icon pixel sizes. In every other case a
 * placeholder drawable is shown, and refresh does nothing.
 */
package com.melmerix.michat.attachview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.d.cache.ImageCache;

public class PictureAttachItem extends AttachItem{
    private ChatFile message;
    private ImageView imageView;
    private ImageCache loader;
    public PictureAttachItem(Context context,int direction,ChatFile message,ImageCache loader) {
        super(context);
        this.message=message;
        this.loader=loader;
        initViews();
        setupListeners();
    }

    protected void setupListeners() {

    }

    protected void initViews() {
        view=LayoutInflater.from(context).inflate(R.layout.attach_picture_view,null);
        imageView=(ImageView)view.findViewById(R.id.attach_pic_iv);
        
        // status 2: file is available locally
        if(message.status == 2){
        	// The bitmap comes back from this call and is used at once, so the image is set while
        	// the row is built.
        	Bitmap bitmap = loader.loadBitmap(message.getLocalPath(), message.fileName,
        			MichatApplication.getSmallIconPx(), MichatApplication.getLargeIconPx());
        	if (bitmap != null){
				imageView.setImageBitmap(bitmap);
			}else{
	        	// A failed load (null) shows the same placeholder as a file that is not yet local.
	        	imageView.setImageResource(R.drawable.icon_chat_pic_none);
	        }
        }else{
        	imageView.setImageResource(R.drawable.icon_chat_pic_none);
        }
        
    }
    @Override
    public void refresh() {
    	
    }


}
