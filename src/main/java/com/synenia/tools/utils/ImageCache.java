package com.synenia.tools.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存图片缓存，以图片 URL 为键，占用不超过进程最大内存的 1/8。
 */
public class ImageCache {

	private static ImageCache instance;

	private LruCache<String, Bitmap> cache;

	private ImageCache() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// 以 KB 计
				return value.getByteCount() / 1024 + 1;
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Returns null for a null URL or a miss.
	 */
	public Bitmap get(String url) {
		if (url == null) {
			return null;
		}
		return cache.get(url);
	}

	/**
	 * A null URL or bitmap (e.g. a failed decode) is not stored.
	 */
	public void put(String url, Bitmap bitmap) {
		if (url == null || bitmap == null) {
			return;
		}
		cache.put(url, bitmap);
	}
}
