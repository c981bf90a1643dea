package com.norrano.beauty.utils;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.beauty.BaseActivity;
import com.wellevan.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：列出手机里的图片，点选一张后返回 RESULT_OK，extra "result" 为图片文件路径。
 */
public class SelectPhotoActivity extends BaseActivity {
	private List<String> paths = new ArrayList<String>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_selectimg;
	}

	@Override
	protected void initView() {
		TextView tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("选择图片");
		TextView tv_left = (TextView) findViewById(R.id.title_tv_left_text);
		tv_left.setText("返回");
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		GridView gv_photo = (GridView) findViewById(R.id.gv_photo);
		gv_photo.setAdapter(new PhotoAdapter());
		gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("result", paths.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(SelectPhotoActivity.this);
				int size = getResources().getDisplayMetrics().widthPixels / 3;
				iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			ImageLoader.getInstance().displayImage("file://" + paths.get(position), iv);
			return iv;
		}
	}
}
