/*
 * Adapter for the message list of one conversation, which is fetched from EMChatManager by the
 * peer's username. Each message is mapped to one of eight row kinds by its type and direction.
 * Each kind gets a TextMessageItem, ImageMessageItem, VideoMessageItem or VoiceMessageItem with
 * its own layout. Refreshing and scrolling go through a Handler: each public refresh method queues
 * a reload of all messages and then a selection message, so the selection is applied only after
 * the list data has been replaced.
 */
package com.norrano.beauty.chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.wellevan.app.R;
import com.norrano.beauty.adapter.common.AdapterItem;
import com.norrano.beauty.adapter.common.CommonAdapter;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.utils.SPUtilsYiyuan;

/**
 * 消息显示的adapter
 */
public class MessageAdapter extends CommonAdapter<EMMessage> {

    private EMConversation conversation;// 当前会话对象

    private Context mContext;

    private String toChatUsername;// 聊天对象uid

    private int uid;

    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the adapter. Its messages are handled one at a time, in the order they were sent.
     */
    Handler handler = new Handler() {
	// Replaces the adapter data with the conversation's full message list and then redraws the
	// list.
	private void refreshList() {
	    setDataList(conversation.getAllMessages());
	    conversation.getAllMessages();
	    int len = conversation.getMsgCount();
	    for (int i = 0; i < len; i++) {
		conversation.getMessage(i);
	    }
	    notifyDataSetChanged();
	}

	@Override
	public void handleMessage(Message message) {
	    switch (message.what) {
	    case HANDLER_MESSAGE_REFRESH_LIST:
		refreshList();
		break;
	    // Scrolls to the last row. This is skipped when the list is empty, since size - 1 would be
	    // -1.
	    case HANDLER_MESSAGE_SELECT_LAST:	
		if (mContext instanceof ChatActivityMy) {
		    ListView listView = ((ChatActivityMy) mContext).getListView();
		    if (getDataList().size() > 0) {
			listView.setSelection(getDataList().size() - 1);
		    }
		}
		break;
	    case HANDLER_MESSAGE_SEEK_TO:
		// The position arrives in arg1, which refreshSeekTo sets.
		int position = message.arg1;
		if (mContext instanceof ChatActivityMy) {
		    ListView listView = ((ChatActivityMy) mContext).getListView();
		    listView.setSelection(position);
		}
		break;
	    default:
		break;
	    }
	}
    };

    public MessageAdapter(Context context, int uid, String toChatUsername) {
	// Starts with no data; the list is filled when a refresh message is handled. The second
	// argument, 8, equals the number of MessageType constants.
	super(null, 8);
	this.mContext = context;
	this.uid = uid;
	this.toChatUsername = toChatUsername;
	// 获取当前conversation对象
	this.conversation = EMChatManager.getInstance().getConversation(toChatUsername);
    }

    /**
     * 根据消息类型和方向获取条目类型，其他类型返回null
     */
    @Override
    public Object getItemViewType(EMMessage emMessage) {
        // Any message type other than the four handled below returns null.
        MessageType messageType = null;
        switch (emMessage.getType()) {
	case TXT:
	    if (emMessage.direct == EMMessage.Direct.RECEIVE) {
		messageType = MessageType.TXT_RECEIVE;
	    } else {
		messageType = MessageType.TXT_SENT;
	    }
	    break;
	case IMAGE:
	    if (emMessage.direct == EMMessage.Direct.RECEIVE) {
		messageType = MessageType.IMAGE_RECEIVE;
	    } else {
		messageType = MessageType.IMAGE_SENT;
	    }
	    break;
	case VIDEO:
	    if (emMessage.direct == EMMessage.Direct.RECEIVE) {
		messageType = MessageType.VIDEO_RECEIVE;
	    } else {
		messageType = MessageType.VIDEO_SENT;
	    }
	    break;
	case VOICE:
	    if (emMessage.direct == EMMessage.Direct.RECEIVE) {
		messageType = MessageType.VOICE_RECEIVE;
	    } else {
		messageType = MessageType.VOICE_SENT;
	    }
	    break;
	default:
	    break;
        }
        return messageType;
    }

    @NonNull
    @Override
    public AdapterItem<EMMessage> getItemView(Object type) {
        AdapterItem<EMMessage> item = null;
        MessageType t = (MessageType) type;
        switch (t) {
	// Sent rows show the logged-in uid read from SPUtilsYiyuan, or 0 if it is missing. Received
	// rows show the peer uid passed to the constructor.
	case TXT_SENT:
	    item = new TextMessageItem(mContext, SPUtilsYiyuan.getInt("uid", 0),
		    toChatUsername, R.layout.chat_item_txt_sent);
	    break;
	case TXT_RECEIVE:
	    item = new TextMessageItem(mContext, uid, toChatUsername,
		    R.layout.chat_item_txt_receive);
	    break;
	case IMAGE_SENT:
	    item = new ImageMessageItem(mContext, SPUtilsYiyuan.getInt("uid", 0),
		    toChatUsername, R.layout.chat_item_image_sent);
	    break;
	case IMAGE_RECEIVE:
	    item = new ImageMessageItem(mContext, uid, toChatUsername,
		    R.layout.chat_item_image_receive);
	    break;
	case VIDEO_SENT:
	    item = new VideoMessageItem(mContext, SPUtilsYiyuan.getInt("uid", 0),
		    toChatUsername, R.layout.chat_item_video_sent);
	    break;
	case VIDEO_RECEIVE:
	    item = new VideoMessageItem(mContext, uid, toChatUsername,
		    R.layout.chat_item_video_receive);
	    break;
	case VOICE_SENT:
	    item = new VoiceMessageItem(mContext, SPUtilsYiyuan.getInt("uid", 0),
		    toChatUsername, R.layout.chat_item_voice_sent);
	    break;
	case VOICE_RECEIVE:
	    item = new VoiceMessageItem(mContext, uid, toChatUsername,
		    R.layout.chat_item_voice_receive);
	    break;
	default:
	    break;
        }
        return item;
    }

    /**
     * Eight row kinds, one for each pairing of message type and direction.
     */
    enum MessageType {
        TXT_SENT, TXT_RECEIVE,
        IMAGE_SENT, IMAGE_RECEIVE,
        VIDEO_SENT, VIDEO_RECEIVE,
        VOICE_SENT, VOICE_RECEIVE
    };

    /**
     * 刷新最新一条message并选中最后一条
     */
    public void refreshSelectLast() {
	// Both messages go to the same queue, so the refresh is handled before the selection.
	handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
	handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
    }

    /**
     * 刷新最新一条message并选中指定位置
     * 
     * @param position
     */
    public void refreshSeekTo(int position) {
	handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
	// Obtained from the handler so that it is targeted there; arg1 carries the row index to
	// select.
	Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
	msg.arg1 = position;
	handler.sendMessage(msg);
    }
}
