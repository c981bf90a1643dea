/*
 * Shows a one-to-one chat with the fixed username in toChatUsername, using the Easemob chat SDK.
 * initView binds a ListView to that conversation through DataAdapter and registers
 * NewMessageBroadcastReceiver for incoming messages. The send button and the photo result in
 * onActivityResult each build a message, add it to the conversation, refresh and scroll the list,
 * then send it asynchronously. Their callbacks show Toasts on the UI thread. The conversation
 * field is the state that the adapter and these paths share, and onDestroy unregisters the
 * receiver that initView registered.
 */
package com.norrano.beauty.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.bean.InterestBean;
import com.norrano.beauty.utils.BitmapUtils;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.PostFileUtil;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.SelectPhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivitytwo extends BaseActivity implements View.OnClickListener{

	// 头部菜单栏左侧图标
		private ImageView iv_left;
	// 头部菜单栏左侧文字
		private TextView tv_left;
		// 头部文字
		private TextView tv_title;
		// 头部菜单栏右侧文字
		private TextView tv_right;
		// 头部菜单栏右侧图标
		private ImageView iv_right;
		private EditText inputContentEditText;
	  //更改个人资料页面的控件
	    private CircleImageView iv_photo;
	    private TextView tv_nicheng;
	    private TextView tv_xingbie;
	    private TextView tv_nianling;
	    private TextView tv_phone;
	    private TextView tv_diqu;
	    private TextView tv_grjj;
	    private RelativeLayout rl_container;
	    private MyGridView gv_hot;
	    private List<InterestBean> interestBeans;
	    private TextView title_new_add_patient;
	    private RelativeLayout rl_changepersondata;
	    private Uri mImageCaptureUri; 
		private static final int PICK_FROM_CAMERA = 1;
		private static final int CROP_FROM_CAMERA = 2;
		private static final int PICK_FROM_FILE = 3;
		private String file_path="";
		public View loadingView;
		private String result_photo;
		 private int uuid;
		 private String token;
		 /**
		  * Starts at 1, and onActivityResult sends the returned photo only while it equals 1.
		  */
		 private int isone=1;
		  private String result_for_imagepath;
		private TextView tv_name_me;
		private Button sendButton,image;
		 private ListView listview  ;  
		 private DataAdapter adapter;
        String result_json;
		@Override
		protected int getLayoutId() {
			return R.layout.activity_chat_two;
		}
		/**
		 * The same username is used by initView, the send button and onActivityResult to fetch the
		 * conversation, so all three work on one conversation.
		 */
		private String toChatUsername ="13800000000";
        
		/**
		 * DataAdapter reads this field on every getCount, getItem and getView call. A message
		 * appears in the list only after it is added to this conversation and notifyDataSetChanged
		 * is called.
		 */
		private EMConversation conversation ;
		private NewMessageBroadcastReceiver msgReceiver;
		@Override
		protected void initView() {
			listview = (ListView)findViewById(R.id.listview);
			sendButton = (Button)findViewById(R.id.btn_send);
			image=(Button)findViewById(R.id.image);
			inputContentEditText = (EditText)findViewById(R.id.input_content);
	        // Must be assigned before setAdapter, because the ListView starts querying the
	        // adapter, which dereferences this field, as soon as it is attached.
	        conversation = EMChatManager.getInstance().getConversation(toChatUsername); 
			adapter = new DataAdapter();
			listview.setAdapter(adapter);
			// 注册一个广播接收者，用于接收新消息
			msgReceiver = new NewMessageBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
			// Priority only matters for ordered broadcasts. There it lets this receiver run before
			// lower-priority ones, which then miss the message because onReceive calls
			// abortBroadcast.
			intentFilter.setPriority(3);
			registerReceiver(msgReceiver, intentFilter);
			EMChat.getInstance().setAppInited();
			sendButton.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
					// The message is added to the conversation and shown before sendMessage runs,
					// so it appears immediately, whether or not the send later succeeds or fails.
					EMMessage message =  EMMessage.createSendMessage(EMMessage.Type.TXT);
					//构造文本消息体
					TextMessageBody txtBody = new TextMessageBody(inputContentEditText.getText().toString());
					
					message.addBody(txtBody);
					//设置消息的接收者
					message.setReceipt(toChatUsername);
					
					conversation.addMessage(message);
                    adapter.notifyDataSetChanged();
					listview.setAdapter(adapter);
					// After the add the list has at least one row, so count minus one selects the
					// newest message.
					listview.setSelection(listview.getCount()-1);
					// The input is cleared right after its text is copied into the message body,
					// so the field's later content does not affect the sent message.
					inputContentEditText.setText(""); 
					
				   //发送一条消息
	                   EMChatManager.getInstance().sendMessage(message, new EMCallBack(){
						@Override
					public void onError(int arg0, String arg1) {
				            Log.e("发送完毕",arg1);
				            runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(ChatActivitytwo.this, "执行完毕onError", Toast.LENGTH_SHORT).show();
								}
							});
						}

						@Override
						public void onProgress(int arg0, String arg1) {
							
				            Log.e("发送完毕",arg1);
				            runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(ChatActivitytwo.this, "执行完毕onError", Toast.LENGTH_SHORT).show();
								}
							});
							
						}

						@Override
						public void onSuccess() {
							
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(ChatActivitytwo.this, "执行完毕", Toast.LENGTH_SHORT).show();
									 Log.e("发送完毕","发送完毕");
								}
							});
							
						}
	                });
					
				}
			});
			image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ChatActivitytwo.this,SelectPhotoActivity.class);
					// Request code 10 is also used by the rl_changepersondata click.
					// onActivityResult does not check the code, so either path leads to the same
					// image send.
					startActivityForResult(i,10);
				}
			});
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			unregisterReceiver(msgReceiver);
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_iv_left_image:
				finish();
				break;
			case R.id.rl_changepersondata:
                    
                  //选择图片
                    Intent i = new Intent(this,SelectPhotoActivity.class);
                    startActivityForResult(i,10);
            	break;
			case R.id.title_tv_left_text:
				finish();
				break;
			default:
				break;
			}
		}
		/**
		 * Adapts the shared conversation to list rows, using the position as the item id. Messages
		 * are read by index from getAllMessages on every call, so the list always reflects the
		 * conversation's current contents.
		 */
		private class DataAdapter extends BaseAdapter
		 {
			TextView textViewName;
		 public int getCount()
		 {
		 return conversation.getAllMessages().size();
		 }
		 //获取item
		 public Object getItem(int position)
		 {
		 return conversation.getAllMessages().get(position);
		 }
		 //获取item id
		 public long getItemId(int position)
		 {
		 return position;
		 }
		 //获取item视图
		 public View getView(final int position, View convertView, ViewGroup parent)
		{
		 
		 final EMMessage message = (EMMessage)conversation.getAllMessages().get(position);
		
		 MessageBody body = message.getBody();
		 // Received messages use chat_item and show the sender. Sent ones use chat_item_right with
		 // no name. An image message shows as [图片]. A new row is inflated each time instead of
		 // reusing convertView.
		 if(message.direct == EMMessage.Direct.RECEIVE)
		 {
		
		 convertView = LayoutInflater.from(ChatActivitytwo.this).inflate(R.layout.chat_item, null);
		 textViewName = (TextView) convertView.findViewById(R.id.tv_name);
		 textViewName.setText(message.getFrom());
		 }
		
		 else
		
		 {
		
		 convertView = LayoutInflater.from(ChatActivitytwo.this).inflate(R.layout.chat_item_right, null);
		
		
		 }
		 // Both chat_item and chat_item_right must contain a view with id textcontent, or this
		 // lookup returns null.
		 TextView textViewContent = (TextView)convertView.findViewById(R.id.textcontent);
		 textViewContent.setText(body instanceof TextMessageBody ? ((TextMessageBody) body).getMessage() : "[图片]");
		 return convertView;
		 }
		 }
		/**
		 * Looks up the incoming message by the msgid extra, fetches the conversation named by the
		 * from extra, and replaces the username with the message's recipient id for group chats.
		 * It then adds the message, refreshes the adapter and scrolls to the last row.
		 */
		private class NewMessageBroadcastReceiver extends BroadcastReceiver
		 {
		 public void onReceive(Context context, Intent intent)
		 {
		 //捕获消息后停止广播继续传播
		 abortBroadcast();
		 //消息ID
		 String msgId = intent.getStringExtra("msgid");
		 //得到对方username
		 String username = intent.getStringExtra("from");
		 //获取消息
		 EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		 //获取对应会话
		 EMConversation conversation = EMChatManager.getInstance().getConversation(username);
		
		 //群聊时取群组id作为username
		 if(message.getChatType() == EMMessage.ChatType.GroupChat)
		
		 {
		 username = message.getTo();
		 }
		 if(username.equals(username))
		 {
		 conversation.addMessage(message);
		 adapter.notifyDataSetChanged();
		 listview.setSelection(listview.getCount()-1);
		 }
		 }
		 }

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
			// Only a RESULT_OK return is handled. data must then carry a "result" extra holding a
			// file path, which becomes the body of an image message.
			if(resultCode==RESULT_OK)
			{
				if(isone==1){
					result_photo=(String)data.getExtras().getString("result");
	                Log.e("返回的照片是",result_photo+"");
					EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
					EMMessage message =  EMMessage.createSendMessage(EMMessage.Type.IMAGE);
					//构造图片消息体
					 ImageMessageBody body = new ImageMessageBody(new File(result_photo));
					
					message.addBody(body);
					//设置消息的接收者
					message.setReceipt(toChatUsername);
					
					// As with text messages, the image is added locally and shown before the
					// upload is sent, so the list displays it during the send.
					conversation.addMessage(message);
					
					adapter.notifyDataSetChanged();
					listview.setAdapter(adapter);
					listview.setSelection(listview.getCount()-1);
					inputContentEditText.setText("");
				   //发送一条消息
				    EMChatManager.getInstance().sendMessage(message, new EMCallBack(){
					  @Override
				    public void onError(int arg0, String arg1) {
			            Log.e("发送完毕",arg1);
			            runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(ChatActivitytwo.this, "执行完毕onError", Toast.LENGTH_SHORT).show();
							}
						});
					}


					@Override
					public void onProgress(int arg0, String arg1) {
						
			            Log.e("发送完毕",arg1);
			            runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(ChatActivitytwo.this, "执行完毕onError", Toast.LENGTH_SHORT).show();
							}
						});
						
					}
					

					@Override
					public void onSuccess() {
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(ChatActivitytwo.this, "执行完毕", Toast.LENGTH_SHORT).show();
								 Log.e("发送完毕","发送完毕");
							}
						});
						
					}
                });
				}
			}
			switch (requestCode) {
			default:
			break;
			}  
			}
		
		/**
		 * Takes the "data" bitmap from the intent extras, shows it in iv_photo and saves it
		 * through BitmapUtils. It then builds token and uuid parameters from SPUtilsYiyuan, which
		 * is initialised first, and uploads the saved file on a new thread. Finally it deletes the
		 * file behind mImageCaptureUri.
		 */
		private void saveCutPic(Intent picdata) {


			Bundle bundle = picdata.getExtras();
			if (bundle != null) {
				Bitmap mBitmap = bundle.getParcelable("data");
				iv_photo.setImageBitmap(mBitmap);
				BitmapUtils.saveImg(this, mBitmap, "upload_cache.png");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				SPUtilsYiyuan.init(this);
				 String token = SPUtilsYiyuan.getString("token", ""); 
				int uuid= SPUtilsYiyuan.getInt("uuid",0);
				params.add(new BasicNameValuePair("token", token));
				params.add(new BasicNameValuePair("uuid",uuid+""));
				
				// With mounted external storage the upload reads the file from the beautymi/cache
				// folder on that storage; otherwise it builds the path from the app cache
				// directory.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))// 如果有SD卡
				{
					file_path = Environment.getExternalStorageDirectory().toString() + "/beautymi/cache/" + "upload_cache.png";
				} else {
					file_path = this.getCacheDir() + "upload_cache.png"; // 如果没有SD卡
				}
				
				
				
				// The upload runs on a separate thread because Android forbids network calls on
				// the main thread. This method returns before the upload finishes.
				new Thread()
				{
					@Override
					public void run() {
						File file = new File(file_path);
						result_for_imagepath = PostFileUtil.uploadFile(file, "https://api.service.example/interface/my/avatar",
								params);
			        
						Log.e("设置了图片", "设置了图片"+result_for_imagepath);
						
						try {
							// The response must be JSON with a "data" object; a parse failure is
							// caught and only its stack trace is printed.
							JSONObject jobject1 = new JSONObject(result_for_imagepath);		
							JSONObject jobject = jobject1.getJSONObject("data");
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}.start();

			}

			// This deletion runs right after the upload thread starts, without waiting for it.
			File f = new File(mImageCaptureUri.getPath());
			if (f.exists())
				f.delete();

		}

   
	
	}
