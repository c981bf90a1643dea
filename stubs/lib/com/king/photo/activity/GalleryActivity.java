// stand-in: the com.king.photo picker's gallery (one chosen photo, which can be taken out of Bimp.tempSelectBitmap)
package com.king.photo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.photo.util.Bimp;
import com.wellevan.app.R;

public class GalleryActivity extends Activity {
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		index = getIntent().getIntExtra("ID", 0);
		if (index < 0 || index >= Bimp.tempSelectBitmap.size()) {
			finish();
			return;
		}
		((ImageView) findViewById(R.id.gallery_image)).setImageBitmap(Bimp.tempSelectBitmap.get(index).getBitmap());
		((TextView) findViewById(R.id.gallery_index)).setText((index + 1) + "/" + Bimp.tempSelectBitmap.size());
		findViewById(R.id.gallery_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bimp.tempSelectBitmap.remove(index);
				finish();
			}
		});
		findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
