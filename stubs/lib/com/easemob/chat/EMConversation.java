// Stand-in for the Easemob chat SDK's conversation (the SDK is not served): the messages with one user, oldest first.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	/** A copy of the messages as they are now, so that a list shown from it changes only when refreshed. */
	public List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	/** Adds the message unless a message with its id is already here. */
	public void addMessage(EMMessage message) {
		if (getMessage(message.getMsgId()) == null) {
			messages.add(message);
		}
	}

	public int getMsgCount() {
		return messages.size();
	}

	public EMMessage getMessage(int position) {
		return messages.get(position);
	}

	/** The newest message, or null when there is none. */
	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/** The received messages that arrived while the user was away or since signing in (nothing marks them read). */
	public int getUnreadMsgCount() {
		int n = 0;
		for (EMMessage m : messages) {
			if (m.direct == EMMessage.Direct.RECEIVE && m.fresh) {
				n++;
			}
		}
		return n;
	}

	/** All messages are already in memory here, so there are no older ones to load. */
	public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		return new ArrayList<EMMessage>();
	}

	EMMessage getMessage(String msgId) {
		for (EMMessage m : messages) {
			if (m.getMsgId().equals(msgId)) {
				return m;
			}
		}
		return null;
	}
}
