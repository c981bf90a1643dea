/*
 * Shows a paged list of messages fetched from a server and lets the user pull the list to load
 * more. initData builds an empty adapter, binds it to the list inside the pull-to-refresh view,
 * then calls getData for the first page. setListener wires the back button and the pull gesture;
 * the pull sets isNew and calls getData again. getData and its response handler share the page
 * counter, the isNew flag and the adapter. Each successful response advances page by one, and
 * isNew decides whether the items replace the list or extend it.
 */
package com.norrano.beauty.me;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.synenia.tools.pulltorefresh.library.PullToRefreshBase;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.beauty.CBaseActivity;
import com.norrano.beauty.adapter.MessageAdapter;
import com.norrano.beauty.bean.BaseListBean;
import com.norrano.beauty.bean.MessageBean;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.SimpleAsyncHttpResponseHandler;
import com.norrano.beauty.utils.ToastAlone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息页面
 */
public class NewMessageActivity extends CBaseActivity implements View.OnClickListener{
	private ListView message_list;
	private PullToRefreshListView ptrLv;
	private MessageAdapter mAdapter;
	private ArrayList<MessageBean> mData;
	private BaseListBean<MessageBean> result;
	private TextView tv_right,tv_title;
	private ImageView iv_left;
	private RelativeLayout rl_container;
	/**
	 * Next page to request. It starts at 1 and rises by one after each successful response, so the
	 * first pull asks for page 2.
	 */
	private int page = 1;
	/**
	 * False until the first pull. Once a pull sets it, nothing clears it, so every later
	 * successful response is appended instead of replacing the list.
	 */
	private boolean isNew;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.new_message_act);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left_image:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void initView() {
		ptrLv = (PullToRefreshListView)findViewById(R.id.message_list);
		message_list = ptrLv.getRefreshableView();
		tv_title = (TextView)findViewById(R.id.title_tv_title);
		rl_container = (RelativeLayout)findViewById(R.id.title_rl_container);
		tv_right = (TextView)findViewById(R.id.title_tv_right_text);
		iv_left = (ImageView)findViewById(R.id.title_iv_left_image);
	}

	@Override
	protected void initData() {
		tv_right.setText("");
		tv_right.setVisibility(View.VISIBLE);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setImageResource(R.drawable.return_share);
		tv_title.setText("消息列表");
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		
		mData = new ArrayList<MessageBean>();
		mAdapter = new MessageAdapter(mContext, ImageLoader.getInstance(), mData);
		message_list.setAdapter(mAdapter);
		getData();
	}
	
	/**
	 * Sends token, uuid and page as POST form fields. A missing token becomes an empty string and
	 * a missing uuid becomes 0.
	 */
	private void getData(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", SPUtilsYiyuan.getString("token", ""));
		map.put("uuid", SPUtilsYiyuan.getInt("uuid", 0)+"");
		map.put("page", page+"");
		
		RequestParams params = new RequestParams(map);
		asyncHttpClient.post(mContext, "https://api.clinicapp.example/interface/my/tips?", params, new SimpleAsyncHttpResponseHandler(mContext) {
			@Override
			public void success(String str) {
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<BaseListBean<MessageBean>>() {
				}.getType();
				try {
					// Malformed JSON is caught below: a toast appears, the handler returns early,
					// and both the list and page stay unchanged.
					result = gson.fromJson(str, type);
					Log.e("消息是：", ""+(result == null ? null : result.getData()));
				} catch (JsonSyntaxException e) {
					ToastAlone.show("数据解析失败");
					e.printStackTrace();
					return;
				}
				// Only a state of "1" with a non-null data list counts as success. Any other state
				// shows the server's msg when a result was parsed.
				if(result != null && result.getData() != null
						&& "1".equals(result.getState())) {
						if(isNew){
							mAdapter.addDatas(result.getData());
							page = page + 1;
						}else{
							// The first load replaces the adapter's data with the parsed list and
							// stops the refresh indicator.
							mData = result.getData();
							ptrLv.onRefreshComplete();
							mAdapter.setDatas(mData);
							 page= page + 1;
						}
					} else {
						if (result != null) {
							ToastAlone.show(result.getMsg());
						}
					}
				
			}

			@Override
			public void returnDataError() {
				
			}

			@Override
			public void failure(Throwable error, String content) {
				 ToastAlone.show("与服务器连接失败");
				 // returnDataError is empty here, so a failed connection only shows the toast and
				 // leaves page unchanged.
				 returnDataError();
			}
		});
	}

	@Override
	protected void setListener() {
		iv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The refresh indicator is closed after 100 ms whether or not the request has
				// answered, so the spinner never waits on the network.
				new Handler() {
				}.postDelayed(new Runnable() {
					public void run() {
						ptrLv.onRefreshComplete();
					}
				}, 100);

				isNew = true;
				getData();
			}
		});
	}
}
