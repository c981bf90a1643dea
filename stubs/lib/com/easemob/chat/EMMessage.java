// Stand-in for the Easemob chat SDK's message (the SDK is not served).
package com.easemob.chat;

import java.util.concurrent.atomic.AtomicInteger;

public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		CREATE, INPROGRESS, SUCCESS, FAIL
	}

	private static final AtomicInteger localIds = new AtomicInteger();

	public Direct direct;
	public Status status = Status.CREATE;
	String msgId;
	String from;
	String to;
	long msgTime;
	final Type type;
	long serverId;
	boolean fresh; // arrived while the user was away or since the last fetch
	private MessageBody body;

	EMMessage(Type type) {
		this.type = type;
	}

	/** A new message from the signed-in user, stamped now; it gets the service's id once sent. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage(type);
		m.direct = Direct.SEND;
		m.msgId = "local-" + localIds.incrementAndGet();
		m.from = EMChatManager.getInstance().getCurrentUser();
		m.msgTime = System.currentTimeMillis();
		return m;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	/** Sets the user the message goes to. */
	public void setReceipt(String username) {
		this.to = username;
	}

	public MessageBody getBody() {
		return body;
	}

	public Type getType() {
		return type;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	/** The stand-in has one-to-one chats only. */
	public ChatType getChatType() {
		return ChatType.Chat;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getMsgId() {
		return msgId;
	}
}
