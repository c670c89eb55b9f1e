/*
 * Lets the user set a photo from the camera or from a gallery pick and hands the decoded bitmap to
 * a BitmapCallback. One URI, photoUri, is built in the constructor and serves as the output target
 * and read source for every step. Camera results (request 0) are scaled, saved and sent to a crop
 * screen as request 2. Gallery results (request 1) and crop results (request 2) are decoded from
 * photoUri and passed to the listener. The activities are started on the host BaseActivity, so
 * their results reach onActivityResult here only if that activity forwards them.
 */
package com.melmerix.michat.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.activity.BaseActivity;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.michat.view.MessageToast;
import com.melmerix.util.BaseHelper;
import com.melmerix.util.FileHelper;

@SuppressLint("ValidFragment")
public class PhotoPickerDialog extends BaseAlertDialog {
	private BitmapCallback listener;	
	
	private Context context;
	private Bitmap photo = null;
	private Uri photoUri;
			
	/**
	 * Builds photoUri from the File returned for StoragePaths.faceImageFile. The camera, the
	 * gallery crop and the crop step all write to it, and notifyListener decodes it.
	 */
	public PhotoPickerDialog(int type) {
		super(type);
		photoUri = Uri.fromFile(FileHelper.deleteCacheFile(StoragePaths.faceImageFile));
	}

    //从相册或相机获取图片
    protected void launchPhotoSource (int option) {
    	// Option 0 starts the camera and option 1 a gallery pick; each option is also the request
    	// code that onActivityResult switches on. Any other option starts nothing.
    	Intent intent;
        switch (option) {
            case 0:
            	intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without an SD card photoUri is not passed to the camera, and onActivityResult
                // then shows a toast instead of cropping.
                if (FileHelper.isSdCardAvailable()) {
                	intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                }
                ((BaseActivity) context).startActivityForResult(intent, 0);
                break;
            case 1:
            	// The gallery request asks for a square 110 by 110 crop, written as JPEG to
            	// photoUri rather than returned in the intent, so the result is read back from
            	// that URI.
            	intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            	intent.setType("image/*");
            	intent.putExtra("crop", "true");
            	intent.putExtra("aspectX", 1);
            	intent.putExtra("aspectY", 1);
            	intent.putExtra("outputX", 110);
            	intent.putExtra("outputY", 110);
            	intent.putExtra("scale", true);
            	intent.putExtra("return-data", false);
            	intent.putExtra("output", photoUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", false);
                ((BaseActivity) context).startActivityForResult(intent, 1);
                break;
        }

    }

    //当从相册或相机选择或拍摄后，获取结果
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel on any request ends here, before data is touched.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 0:
                if (FileHelper.isSdCardAvailable()) {
                	saveAndCrop(photoUri, 0);
                    
                } else {
                    MessageToast.show(context, R.string.sdcard_emp_photo, Toast.LENGTH_SHORT);
                }
                break;
            case 1:
            	// Only the end of the URI string is checked. A non-null URI ending in neither png
            	// nor jpg shows a tip, and a null URI goes on to notifyListener. For example,
            	// a.jpg passes, while a.gif and a.jpeg are both rejected.
            	Uri checkUri = data.getData();
            	boolean unmatched = checkUri != null && !(checkUri.toString().endsWith("png") || checkUri.toString().endsWith("jpg"));
            	if (unmatched)
            	{
            		((BaseActivity)context).showToast(R.string.select_tip);
            	}
            	else
            	{
            		notifyListener();
            	}                
                
                break;
            case 2:                
                // Request 2 is the crop that saveAndCrop starts; its output was written to
                // photoUri.
                notifyListener();
                break;
        }
    } 
    
    /**
     * Option 0 takes path from the face image file and option 1 resolves it from imageUri; any
     * other option returns before anything is decoded. The image is decoded from imageUri, scaled
     * by 0.5f and passed through correctOrientation with path. It is then saved to the face image
     * file and sent to the crop screen on photoUri.
     */
    public void saveAndCrop(Uri imageUri, int option) {
        Bitmap cropImage;
        String filename = StoragePaths.faceImageFile;
        String path = null;
        switch (option) {
        case 0:
            path = StoragePaths.faceImageFile;
            break;
        case 1:
            path = BaseHelper.getPathFromUri(MichatApplication.getAppContext(), imageUri);
            break;
        default:
            return;
        }
        
        Bitmap bitmap = BaseHelper.decodeBitmap(MichatApplication.getAppContext(), imageUri);
        cropImage = BaseHelper.correctOrientation(path, BaseHelper.scaleBitmap(bitmap, 0.5f));  
            
        FileHelper.saveBitmap(filename, cropImage);
        startCrop(photoUri, 110, 110, 2);
    }

    /**
     * Starts the crop action on uri with a 1:1 aspect and the given output size, and writes a PNG
     * back to the same uri. saveAndCrop passes request code 2, so the result returns to the case
     * that notifies the listener.
     */
    private void startCrop(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("output", uri);
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        ((BaseActivity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Decodes photoUri into the photo field on every call and passes it, together with the dialog
     * type, to the listener. With no listener nothing is reported.
     */
    private void notifyListener() {
    	if(photoUri != null) {
    		photo = BaseHelper.decodeBitmap(MichatApplication.getAppContext(), photoUri);
    	}
    	if(listener != null) {
    		listener.onBitmapLoaded(photo, type);
    	}
    }
    
    @Override
	protected void buildContent() {
		// Saved for launchPhotoSource and onActivityResult, which cast it to BaseActivity. It
		// stays null until buildContent runs.
		context = getActivity();
		contentView = LayoutInflater.from(context).inflate(R.layout.view_alert_common, null);
		TextView titleView = (TextView) contentView.findViewById(R.id.title_tv);
		TextView messageView = (TextView) contentView.findViewById(R.id.message_tv);
		ListView listView = (ListView) contentView.findViewById(R.id.common_listview);
		Button dismissBtn = (Button) contentView.findViewById(R.id.dismiss_btn);
		
		dismissBtn.setOnClickListener(new RegSuccDismissListener(this));
		
		// Only type 463 fills the title and list; for any other type the inflated layout is left
		// as it is.
		switch (type) {
		case 463:
			titleView.setText(R.string.set_photo);
			messageView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			
	        String[] photoDialogItems = getResources().getStringArray(R.array.user_info_photo);
			listView.setAdapter(new ArrayAdapter<String>(context, R.layout.view_simple_item, photoDialogItems));			
			listView.setOnItemClickListener(new ItemClickDismissListener(this));
			break;	
		}
	}

	public void setListener(BitmapCallback listener) {
		this.listener = listener;
	}
    
}
