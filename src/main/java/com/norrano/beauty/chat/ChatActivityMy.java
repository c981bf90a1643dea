/*
 * Runs one-to-one chat. The partner's numeric uid from the launch bundle doubles as the
 * conversation name for the chat SDK and the adapter. Sent text and images are first added to the
 * local conversation and shown, then handed to the SDK. The send callback and a new-message
 * broadcast receiver both redraw the list through refreshSelectLast. Public helpers let the
 * message list look up the previous message's time and wire taps on image, video and voice items.
 * One shared MediaPlayer plays voice messages and is released on destroy.
 */
package com.norrano.beauty.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.chat.adapter.MessageAdapter;
import com.norrano.beauty.chat.init.HXSDKHelper;
import com.norrano.beauty.chat.util.SmileUtils;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.SelectPhotoActivity;
import com.wellevan.app.R;

import java.io.File;

/**
 * 单聊页面：显示与一位用户的会话，发送文字（可带表情）和图片。
 * 启动时 extra "uid" 为 Bundle{uid:int}，即对方的uid，也是对方的环信用户名。
 */
public class ChatActivityMy extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code that ties the photo picker's result back to onActivityResult.
	 */
	private static final int REQUEST_CODE_PICTURE = 10;

	private ListView listview;
	private EditText input_content;
	private GridView gv_expression;
	private MessageAdapter adapter;
	// 聊天对象uid
	private String toChatUsername;
	private NewMessageBroadcastReceiver msgReceiver;
	private MediaPlayer mediaPlayer;

	@Override
	protected int getLayoutId() {
		return R.layout.chat_activity;
	}

	@Override
	protected void initView() {
		// A missing "uid" bundle throws here; the number goes to the adapter and, as a string,
		// names the conversation.
		int uid = getIntent().getBundleExtra("uid").getInt("uid");
		toChatUsername = uid + "";
		SPUtilsYiyuan.init(this);

		TextView tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("私信");
		TextView tv_left = (TextView) findViewById(R.id.title_tv_left_text);
		tv_left.setText("返回");
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.listview);
		input_content = (EditText) findViewById(R.id.input_content);
		gv_expression = (GridView) findViewById(R.id.gv_expression);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.btn_expression).setOnClickListener(this);
		findViewById(R.id.btn_picture).setOnClickListener(this);

		adapter = new MessageAdapter(this, uid, toChatUsername);
		listview.setAdapter(adapter);
		// The same call runs again after every send and every matching incoming message, so the
		// list never holds a stale copy.
		adapter.refreshSelectLast();

		gv_expression.setAdapter(new ExpressionAdapter());
		// Tapping icon n inserts getCode(n) at the cursor as an image span; the text that is sent
		// keeps the plain code characters.
		gv_expression.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 在光标处插入表情代码，输入框里显示为表情图片
				input_content.getText().insert(input_content.getSelectionStart(),
						SmileUtils.getSmiledText(ChatActivityMy.this, SmileUtils.getCode(position)));
			}
		});

		// 注册新消息广播接收者，对方发来消息时刷新列表
		msgReceiver = new NewMessageBroadcastReceiver();
		// Priority only matters if the SDK sends this broadcast as an ordered one; onReceive never
		// aborts it.
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(5);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the page.
		registerReceiver(msgReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 用户已看到消息，清掉通知栏提示
		HXSDKHelper.getInstance().getNotifier().reset();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(msgReceiver);
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_tv_left_text:
			finish();
			break;
		case R.id.btn_send:
			String content = input_content.getText().toString();
			// Empty input sends nothing; text of only spaces is still sent, since nothing is
			// trimmed.
			if (content.length() > 0) {
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				message.addBody(new TextMessageBody(content));
				sendMessage(message);
				// Cleared after the send call; the message body already holds its own copy of the
				// text.
				input_content.setText("");
			}
			break;
		case R.id.btn_expression:
			// Tapping the button shows the panel if it is hidden and hides it otherwise.
			gv_expression.setVisibility(gv_expression.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.btn_picture:
			startActivityForResult(new Intent(this, SelectPhotoActivity.class), REQUEST_CODE_PICTURE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PICTURE && resultCode == RESULT_OK) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
			// The picker returns a file path in the "result" extra, and the image body is built
			// from that local file.
			message.addBody(new ImageMessageBody(new File(data.getStringExtra("result"))));
			sendMessage(message);
		}
	}

	/** 加入会话并显示，然后发送；发送结束后刷新以显示成功或失败 */
	private void sendMessage(EMMessage message) {
		// The partner is set as the recipient before the message joins the conversation.
		message.setReceipt(toChatUsername);
		// Added to the local conversation first so the redraw below shows it at once, before the
		// network send finishes.
		EMChatManager.getInstance().getConversation(toChatUsername).addMessage(message);
		adapter.refreshSelectLast();
		// Upload progress is ignored; only the final outcome triggers a redraw.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				refresh();
			}

			@Override
			public void onError(int code, String error) {
				refresh();
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			// Success and error take the same path; the callback may run off the main thread, so
			// the redraw is posted to the UI thread.
			private void refresh() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.refreshSelectLast();
					}
				});
			}
		});
	}

	public ListView getListView() {
		return listview;
	}

	/** 列表中上一条消息的时间，第一条返回0 */
	public long getThisMessageUpMessageTime(int position) {
		// Example: for position 3 this reads the time of the item at index 2 in the adapter's data
		// list.
		return position > 0 ? adapter.getDataList().get(position - 1).getMsgTime() : 0;
	}

	/** 点击图片时用看图的应用打开它（本地文件或网络地址） */
	public void imageClick(ImageView image, final String url) {
		// Setting a listener replaces any earlier one, so rebinding a reused view points it at the
		// new url.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(toUri(url), "image/*");
				startActivity(intent);
			}
		});
	}

	/** 点击视频时播放：已下载的播放本地文件，否则播放网络地址 */
	public void playVideo(ImageView view, final VideoMessageBody videoMessageBody) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(toUri(localOrRemote(videoMessageBody.getLocalUrl(), videoMessageBody.getRemoteUrl())),
						"video/*");
				startActivity(intent);
			}
		});
	}

	/** 播放语音消息，正在播放的先停止 */
	public void startPlay(EMMessage message, ImageView image) {
		VoiceMessageBody body = (VoiceMessageBody) message.getBody();
		// The old player is released, not reused; every voice message gets a fresh player.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		try {
			// Prefers the downloaded file and otherwise streams the remote address.
			mediaPlayer.setDataSource(localOrRemote(body.getLocalUrl(), body.getRemoteUrl()));
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// Preparing asynchronously keeps the UI thread free; playback starts in onPrepared.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
		}
	}

	private static String localOrRemote(String localUrl, String remoteUrl) {
		// The local path is used only when it is non-null and the file exists; otherwise the
		// remote url is returned, which may itself be null.
		return localUrl != null && new File(localUrl).exists() ? localUrl : remoteUrl;
	}

	private static Uri toUri(String url) {
		return url.startsWith("http") ? Uri.parse(url) : Uri.fromFile(new File(url));
	}

	/** 表情面板 */
	private class ExpressionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return SmileUtils.ICONS.length;
		}

		@Override
		public Object getItem(int position) {
			return SmileUtils.ICONS[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused; every view this grid holds is an ImageView built here.
			ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(ChatActivityMy.this);
			iv.setImageResource(SmileUtils.ICONS[position]);
			return iv;
		}
	}

	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 只处理当前聊天对象发来的消息，广播继续传给其他接收者
			if (toChatUsername.equals(intent.getStringExtra("from"))) {
				adapter.refreshSelectLast();
			}
		}
	}
}
