/*
 * Opens the camera as soon as the screen is created and again on each press of the camera button,
 * then shows the returned photo after scaling it down with BitmapProcessor. The scaled bitmap is
 * kept in the image field. The save button writes that bitmap out as a PNG named from the current
 * time and registers it with the media store, then reports the saved path or a failure in a toast.
 */
package com.calmetix.imgtec.apps.im.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.core.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends Activity {
	private static final int IMAGE_CAPTURE = 2;
	private ImageView imageView;
	private Button buttonNewPic;
	private Bitmap image;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		imageView = (ImageView) findViewById(R.id.imageView);
		buttonNewPic = (Button) findViewById(R.id.button_camera);
		buttonNewPic.setOnClickListener(new TakePictureListener());

		// The field is reused, so after this line it refers to the save button, not the camera
		// button.
		buttonNewPic = (Button) findViewById(R.id.button_save);
		buttonNewPic.setOnClickListener(new SavePictureListener());

		Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(takePicIntent, IMAGE_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed capture is ignored, which leaves the previous image in place.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == IMAGE_CAPTURE) {
				imageFromCamera(resultCode, data);
			}
		}
	}

	private void updateImageView(Bitmap bitmap) {
		// Resize bitmap if too big
		image = new BitmapProcessor(bitmap, 1000, 1000, 90).getBitmap();
		imageView.setImageBitmap(image);
	}

	private void imageFromCamera(int resultCode, Intent data) {
		// With no output location in the capture intent, the camera app returns only a small
		// bitmap in the "data" extra.
		Bitmap photo = (Bitmap) data.getExtras().get("data");
		updateImageView(photo);
	}

	/**
	 * for image saving
	 * 
	 * @return path
	 */
	public String saveImage(Bitmap bitmap) {

		// Any exception, including a null bitmap, is printed and the method returns null.
		try {
			File baseDir = new File(AppUtils.getFlowChatImagesDirPath());
			if (!baseDir.exists() && !baseDir.isDirectory()) {
				new File(AppUtils.getFlowChatImagesDirPath()).mkdirs();
			}
			// Names have one-second resolution, so two saves within the same second produce the
			// same file name.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			String currentDateandTime = sdf.format(new Date());
			currentDateandTime = currentDateandTime + ".png";
			File sd;
			if (!new File(getExternalCacheDir(), "/CalmeTix/Media/Images/" + currentDateandTime).exists()) {
				sd = new File(AppUtils.getFlowChatImagesDirPath() + "/" + currentDateandTime);
			} else {
				sd = null;
			}

			FileOutputStream fos = new FileOutputStream(sd);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
			MediaStore.Images.Media.insertImage(getContentResolver(), sd.getAbsolutePath(), sd.getName(), sd.getName());

			return sd.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	class TakePictureListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(takePicIntent, IMAGE_CAPTURE);
		}
	}

	class SavePictureListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Before the first capture image is null, which saveImage turns into a null path and
			// the failure toast.
			String path = saveImage(image);
			if (path == null) {
				Toast.makeText(getApplicationContext(), "File could not be saved", 1000).show();
				return;
			}
			Toast.makeText(getApplicationContext(), "File is Saved in  " + path, 1000).show();
		}
	}

}
