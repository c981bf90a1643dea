/*
 * Loads local image files into ImageViews off the main thread and keeps decoded bitmaps in a 2 MB
 * LRU memory cache keyed by the MD5 name of the path. show(url, view, w, h) paints a cached bitmap
 * at once, or clears the view, keeps a weak reference to it and runs a LoadImageThread on a cached
 * pool. The thread decodes, caches and messages ShowPicHandler, which calls the private show(url).
 * The view's tag holds the key, so a view reused for another path is not painted with a stale
 * bitmap.
 */
package com.norrano.beauty.chat.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.easemob.util.ImageUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShowLocalPicUtil {
	
	LruMemoryCache bitmapMemoryCache = new LruMemoryCache(1024*1024*2);
	
	private static ShowLocalPicUtil instance;
	private ExecutorService pool = Executors.newCachedThreadPool();
	private Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();
	/**
	 * A Handler built without a Looper argument binds to the thread that constructs it.
	 * getInstance must therefore first be called on the main thread for the repaint to run there.
	 */
	private ShowPicHandler showPicHandler = new ShowPicHandler();
	private HashMap<String, WeakReference<ImageView>> imageViews = new HashMap<String, WeakReference<ImageView>>();
	
	private ShowLocalPicUtil(){ }
	
	public static ShowLocalPicUtil getInstance(){
		if(instance == null){
			instance = new ShowLocalPicUtil();
		}
		return instance;
	}
	
	public void show(String url, ImageView imageView){
		show(url, imageView, 200, 200);
	}
	
	public void show(String url, ImageView imageView, int w, int h){
		Bitmap b = bitmapMemoryCache.get(md5FileNameGenerator.generate(url));
		if(b != null){
			imageView.setTag(md5FileNameGenerator.generate(url));
			imageView.setImageBitmap(b);
		}else{
			imageView.setTag(md5FileNameGenerator.generate(url));
			imageViews.put(md5FileNameGenerator.generate(url), new WeakReference<ImageView>(imageView));
			imageView.setImageBitmap(null);
			LoadImageThread thread = new LoadImageThread(url, w, h);
			pool.execute(thread);
		}
	}
	
	private void show(String url){
		String key = md5FileNameGenerator.generate(url);
		ImageView view = imageViews.get(key).get();
		if(view != null){
			String tag = (String) view.getTag();
			// Example: a row shows path A and is reused for path B before A finishes loading. Its
			// tag now holds B's key, so A's bitmap is cached but not drawn.
			if(tag.equals(key)){
				Bitmap b = bitmapMemoryCache.get(key);
				if(b != null){
					view.setImageBitmap(b);
				}	
			}	
		}
	}
	
	class LoadImageThread extends Thread{
		String url;
		int w;
		int h;
		
		public LoadImageThread(String url, int w , int h){
			this.url = url;
			this.w = w;
			this.h = h;
		}
		
		@Override
		public void run() {
			super.run();
			Bitmap bitmap = ImageUtils.decodeScaleImage(url, w, h);
			if(bitmap != null){
				bitmapMemoryCache.put(md5FileNameGenerator.generate(url), bitmap);
			}
			// The message is sent even when decoding failed; show(url) then finds no cached
			// bitmap, and the view stays blank.
			Message msg = Message.obtain();
			msg.obj = url;
			showPicHandler.sendMessage(msg);
		}
		
	}
	
	private static class ShowPicHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String url = (String)msg.obj;
			instance.show(url);
		}
		
	}
	
}
