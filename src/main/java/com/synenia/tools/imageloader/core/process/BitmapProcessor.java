package com.synenia.tools.imageloader.core.process;

import android.graphics.Bitmap;

/**
 * 用于对bitmap进行处理
 *
 */
public interface BitmapProcessor {
    /**
     * 处理一个bitmap
     *
     * @param bitmap
     *            bitmap to process; never null
     * @return Processed bitmap; can NOT be null (if source bitmap is invalid
     *         then source bitmap (!) should be returned)
     */
    Bitmap process(Bitmap bitmap);
}
