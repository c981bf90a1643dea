package com.norrano.beauty.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellevan.app.R;

import java.util.ArrayList;

/**
 * 全屏看图：extra "imglist" 的图片左右滑动，从第 "index" 张开始；点一下关闭。
 * 地址可以是完整的 URL，也可以是服务器上的相对路径。
 */
public class ShopPictureDetailView extends Activity {
	private static final String HOST = "http://api.service.example/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopictrue);
		final ArrayList<String> imglist = getIntent().getStringArrayListExtra("imglist");
		final ImageLoader loader = new ImageLoader(this);
		ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imglist.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ShopPictureDetailView.this);
				String path = imglist.get(position);
				loader.DisplayImage(path.startsWith("http") ? path : HOST + path, image, false);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}
}
