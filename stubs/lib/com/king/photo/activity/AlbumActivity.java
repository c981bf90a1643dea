// stand-in: the com.king.photo picker's album (the device's images; the chosen ones join Bimp.tempSelectBitmap)
package com.king.photo.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;
import com.wellevan.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {
	private static final int MAX = 9;

	/** Which screen opened the album (0 写日记, 1 医生评价); set by the caller. */
	public static int CLACC_FLAG;

	private final List<ImageItem> images = new ArrayList<ImageItem>();
	private final List<ImageItem> chosen = new ArrayList<ImageItem>();
	private Button okButton;
	private GridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		loadImages();
		GridView grid = (GridView) findViewById(R.id.album_grid);
		adapter = new GridAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = images.get(position);
				if (chosen.contains(item)) {
					chosen.remove(item);
				} else if (Bimp.tempSelectBitmap.size() + chosen.size() >= MAX) {
					Toast.makeText(AlbumActivity.this, "最多选择" + MAX + "张图片", Toast.LENGTH_SHORT).show();
				} else {
					chosen.add(item);
				}
				showCount();
				adapter.notifyDataSetChanged();
			}
		});
		okButton = (Button) findViewById(R.id.album_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bimp.tempSelectBitmap.addAll(chosen);
				finish();
			}
		});
		findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.album_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
		showCount();
	}

	/** The device's images, newest first, as MediaStore lists them (files that still exist). */
	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		while (cursor.moveToNext()) {
			String path = cursor.getString(column);
			if (path != null && new File(path).isFile()) {
				ImageItem item = new ImageItem();
				item.imagePath = path;
				images.add(item);
			}
		}
		cursor.close();
	}

	private void showCount() {
		okButton.setText("完成(" + (Bimp.tempSelectBitmap.size() + chosen.size()) + "/" + MAX + ")");
	}

	private class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.plugin_camera_select_imageview, parent, false);
			}
			ImageItem item = images.get(position);
			((ImageView) convertView.findViewById(R.id.album_image)).setImageBitmap(item.getBitmap());
			convertView.findViewById(R.id.album_check).setVisibility(chosen.contains(item) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
