package com.melmerix.michat.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.dialog.BitmapCallback;
import com.melmerix.michat.view.MessageToast;

class MainThumbCallback
  implements BitmapCallback
{
  final MainClickListener listener;

  MainThumbCallback(MainClickListener mainClickListener)
  {
    this.listener = mainClickListener;
  }

  /**
   * Only reports the outcome with a toast. A null bitmap shows the thumb error text, and the
   * dialog type is ignored.
   */
  public void onBitmapLoaded(Bitmap bitmap, int type)
  {
    if (bitmap != null)
    {
      MessageToast.makeText(this.listener.activity, R.string.set, Toast.LENGTH_SHORT).show();
      return;
    }
    MessageToast.makeText(this.listener.activity, R.string.thumb_err, Toast.LENGTH_SHORT).show();
  }
}
