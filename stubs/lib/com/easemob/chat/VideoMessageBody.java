// Stand-in for the Easemob chat SDK's video body (the SDK is not served; the chat service stand-in carries no video).
package com.easemob.chat;

public class VideoMessageBody extends FileMessageBody {
	String thumbnailUrl;
	String localThumb;

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getLocalThumb() {
		return localThumb;
	}
}
