/*
 * Shows a list of image URL strings, loading each into its row's ImageView through the project
 * ImageLoader made in the constructor. Tapping a row's background starts ShopPictureDetailView
 * with the tapped index and the whole URL list. Holders are created once per inflated view and
 * reused through the view tag.
 */
package com.norrano.beauty.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellevan.app.R;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.ShopPictureDetailView;

import java.util.ArrayList;

public class ShopPictureAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<String> list;
	private ImageLoader mLoader;
	
	public ShopPictureAdapter(ArrayList<String> list,Context context){
		this.context=context;
		this.list=list;
		mLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is the row count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHodler hodler;
		if(converView==null){
			hodler = new ViewHodler();
			converView = LayoutInflater.from(context).inflate(R.layout.shopimage_item, null);
			hodler.img=(ImageView) converView.findViewById(R.id.img_item);
			hodler.rel_bg=(RelativeLayout) converView.findViewById(R.id.lin_bg);
			converView.setTag(hodler);
		}
		else {
			hodler=(ViewHodler) converView.getTag();
		}
		// getCount equals list.size(), so position is already below the size and the modulo
		// returns it unchanged, e.g. 2 % 5 = 2.
		String url = list.get(position % list.size());
		mLoader.DisplayImage(url, hodler.img, false);
		final int weizhi=position;
		hodler.rel_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context,ShopPictureDetailView.class);
				// The detail screen receives the position under "index" and the full list under
				// "imglist".
				it.putExtra("index", weizhi);
				it.putStringArrayListExtra("imglist", list);
				context.startActivity(it);
			}
		});
		return converView;
	}

	static class ViewHodler{
		ImageView img;
		RelativeLayout rel_bg;
	}
	
}
