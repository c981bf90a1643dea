// Stand-in for the Easemob chat SDK's image body (the SDK is not served).
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
	String thumbnailUrl;

	ImageMessageBody() {
	}

	public ImageMessageBody(File image) {
		localUrl = image.getAbsolutePath();
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
}
