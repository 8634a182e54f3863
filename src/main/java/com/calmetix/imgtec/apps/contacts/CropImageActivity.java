/*
 * Crops a picture to its largest centred square and saves it as a PNG in the app's files dir. The
 * starting picture is read from the file named by the groupImg extra. The Choose button replaces
 * it with one picked from the gallery, which arrives in onActivityResult. Any other button saves
 * the square and returns the file name. If there is no picture, or saving fails, the screen closes
 * without a result.
 */
package com.calmetix.imgtec.apps.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a group or profile picture to a centred square. Input: extra "groupImg", a file name in the
 * app's files dir holding the current picture; "Choose" picks another from the gallery. "Done"
 * writes the square to a file in the files dir and returns its name in the extra "photoPath".
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "CropImageActivity";
	/**
	 * Every crop is written to this one name, so each save overwrites the last.
	 */
	static final String CROPPED_FILE = "croppedIMG.png";
	private static final int PICK_IMAGE = 1;
	private Bitmap source;
	private ImageView preview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_activity);
		preview = (ImageView) findViewById(R.id.crop_preview);
		findViewById(R.id.crop_choose).setOnClickListener(this);
		findViewById(R.id.crop_done).setOnClickListener(this);
		String name = getIntent().getStringExtra("groupImg");
		if (name != null) {
			// decodeFile returns null for a missing or unreadable file, which leaves no source, so
			// Done just closes.
			showSource(BitmapFactory.decodeFile(getFileStreamPath(name).getAbsolutePath()));
		}
	}

	private void showSource(Bitmap bitmap) {
		source = bitmap;
		preview.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		// Every click that is not Choose is handled as Done.
		if (v.getId() == R.id.crop_choose) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
			return;
		}
		// Without a picture no result is set, so the caller gets RESULT_CANCELED.
		if (source == null) {
			finish();
			return;
		}
		// For an 800 by 600 picture the side is 600 and the square starts at x 100, y 0.
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
		try {
			FileOutputStream fos = openFileOutput(CROPPED_FILE, MODE_PRIVATE);
			// PNG is lossless, so the quality value of 100 has no effect.
			square.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			// The result is set only after the file has been written; an IOException closes the
			// screen without a result.
			setResult(RESULT_OK, new Intent().putExtra("photoPath", CROPPED_FILE));
		} catch (IOException e) {
			Log.e(TAG, "crop not saved: " + e.getMessage());
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty pick keeps the current picture.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				showSource(MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()));
			} catch (IOException e) {
				Log.e(TAG, "image not read: " + e.getMessage());
			}
		}
	}
}
