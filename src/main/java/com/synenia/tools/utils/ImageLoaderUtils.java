/*
 * Loads a bitmap for a URL from three tiers in turn: the in-memory ImageCache, a cache-directory
 * file named by Md5Util.encode of the URL, and an HTTP download into that file. Callers that ask
 * for the same uncached URL while a load is pending are gathered in one shared ImageCallbackCache.
 * A single load then notifies all of them through cacheHandler and clears the entry. Both Handlers
 * are created on the calling thread, so that thread needs a Looper and the callbacks run on it.
 */
package com.synenia.tools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.synenia.tools.net.http.HttpDownAsynTask;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

public class ImageLoaderUtils {

	public static void loadBitmapFromCacheFile(final Context context,
			final String imageUrl, final int height, final int width,
			final ImageCallback imageCallback) {

		if (null == imageCallBackCache) {
			imageCallBackCache = new ImageCallbackCache();
		}
		Bitmap bit = ImageCache.getInstance().get(imageUrl);

		final Handler cacheHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (imageCallBackCache.hasImageCallBack(imageUrl)) {
					HashSet<ImageCallback> imageCallBackSet = imageCallBackCache
							.getImageCallBack(imageUrl);
					Iterator<ImageCallback> iterator = imageCallBackSet
							.iterator();
					while (iterator.hasNext()) {
						ImageCallback temp = iterator.next();
						if (null != temp) {
							temp.imageLoaded((Bitmap) msg.obj, imageUrl);
						}
					}
				}
				imageCallBackCache.clearImageCallBack(imageUrl);
			};
		};
		
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (null != imageCallback) {
					imageCallback.imageLoaded((Bitmap) msg.obj, imageUrl);
				}
			}
		};

		// On a memory hit only this caller's callback is notified; other callers still waiting for
		// the URL are left untouched.
		if (null != bit) {
			handler.sendMessage(handler.obtainMessage(0, bit));
		} else {
			// A load for this URL is already under way, so the callback only joins the waiting
			// set.
			if (imageCallBackCache.hasImageCallBack(imageUrl)) {
				imageCallBackCache.putImageCallBack(imageUrl, imageCallback);
			} else {
				imageCallBackCache.putImageCallBack(imageUrl, imageCallback);
				// Falls back to the internal cache directory when external storage is unavailable.
				File dir = context.getExternalCacheDir();
				if (dir==null) {
					dir = context.getCacheDir();
				}
				try {
					String fileName = Md5Util.encode(imageUrl);
					final String imageFile = dir.getPath() + "/" + fileName;
					if (FileUtils.isFileExist(imageFile)) {
						final Bitmap bitmap = ImageUtils.getBitmapByPath(
								imageFile, height, width);
						ImageCache.getInstance().put(imageUrl, bitmap);
						// The message is built from handler, but sending it through cacheHandler
						// makes cacheHandler its target, so every waiting callback is notified.
						Message message = handler.obtainMessage(0, bitmap);
						cacheHandler.sendMessage(message);
					} else {
						new HttpDownAsynTask(context, imageUrl, imageFile) {
							@Override
							public void onSuccess(File file) {
								Bitmap bitmap = ImageUtils.getBitmapByPath(
										file.getPath(), height, width);
								ImageCache.getInstance().put(imageUrl, bitmap);
								Message message = handler.obtainMessage(0,
										bitmap);
								cacheHandler.sendMessage(message);
							}

							@Override
							public void onProgressChange(long totalSize,
									long downloadedSize, int progress) {
							}

							@Override
							public void onException(int currentState) {
								// On failure the waiting callbacks are dropped without being
								// notified, and the next request starts a new download.
								imageCallBackCache.clearImageCallBack(imageUrl);
							}
						}.execute();
					}
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static ImageCallbackCache imageCallBackCache;

	private static class ImageCallbackCache {

		private WeakHashMap<String, HashSet<ImageCallback>> imageCallBackMap = null;

		public ImageCallbackCache() {
			imageCallBackMap = new WeakHashMap<String, HashSet<ImageCallback>>();
		}

		public void putImageCallBack(String imageUrl,
				ImageCallback imageCallBack) {
			getImageCallBack(imageUrl).add(imageCallBack);
		}

		public HashSet<ImageCallback> getImageCallBack(String imageUrl) {
			if (null == imageCallBackMap.get(imageUrl)) {
				imageCallBackMap.put(imageUrl, new HashSet<ImageCallback>());
			}
			return imageCallBackMap.get(imageUrl);
		}

		public boolean hasImageCallBack(String imageUrl) {
			return null != imageCallBackMap.get(imageUrl);
		}

		public void clearImageCallBack(String imageUrl) {
			// Stores null rather than removing the key, so hasImageCallBack reports false and
			// getImageCallBack creates a fresh set.
			imageCallBackMap.put(imageUrl, null);
		}
	}
}
