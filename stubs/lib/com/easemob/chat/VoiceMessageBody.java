// Stand-in for the Easemob chat SDK's voice body (the SDK is not served; the chat service stand-in carries no voice).
package com.easemob.chat;

public class VoiceMessageBody extends FileMessageBody {
	int length;

	/** Length in seconds. */
	public int getLength() {
		return length;
	}
}
