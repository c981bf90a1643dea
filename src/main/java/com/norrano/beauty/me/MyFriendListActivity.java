/*
 * Shows the signed-in user's friend list and lets the user search it, open a friend's profile or
 * delete a friend. initView starts a DictorSearchTask with an empty nickname. That task posts the
 * stored token and uuid to the friend endpoint, refills the shared friendBeans list from the JSON
 * "data" array and binds DoctorAdapter to the list view. The search button clears friendBeans and
 * reruns the same task with the search box text. A long press on a row confirms and then runs
 * DelTipsTask, which drops that row from friendBeans on state "1". Every task does its network
 * call in doInBackground and touches views, dialogs and friendBeans only in onPostExecute, on the
 * UI thread.
 */
package com.norrano.beauty.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.AllProjectBean;
import com.norrano.beauty.bean.CidTitleBean;
import com.norrano.beauty.bean.CidTitleOneBean;
import com.norrano.beauty.bean.DoctorBean;
import com.norrano.beauty.bean.FriendBean;
import com.norrano.beauty.bean.MessageBean;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.homeac.ProjectCategoryActivity;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.CopyOfViewLeft;
import com.norrano.beauty.utils.ExpandTabView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.MyListView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;
import com.norrano.beauty.utils.ViewDialogCheckNetWork;
import com.norrano.beauty.utils.ViewLeft;
import com.norrano.beauty.utils.ViewMiddle;
import com.norrano.beauty.utils.ViewRight;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的好友列表：搜索好友，点击进入个人主页，长按删除好友
 */
public class MyFriendListActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Loading dialog shared by AuthFriendTask and DelTipsTask: each onPreExecute puts a new dialog
	 * here, and each onPostExecute cancels whichever dialog the field holds at that moment.
	 */
	private Dialog mDialog;
	private EditText edit_search;  //搜索框
	private ImageView iv_left,iv_right;
	private TextView tv_right,title_new_add_patient,tv_title,tv_left;
	private ViewLeft viewLeft;
	private ViewRight viewRight;
	private ViewMiddle viewMiddle;
	private CopyOfViewLeft copyOfViewLeft;
	private ExpandTabView expandTabView;
	private DoctorAdapter doctorAdapter;
	private LinearLayout ll_search;
	private Spinner mySpinner;
	private ArrayAdapter<String> adapter;
	private MyListView lv_doctor;
	private RelativeLayout rl_container;
	private MyGridView gv_hot;
	private int cid_two = 0;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private int isFirst = 1;
	private List<String> listall = new ArrayList<String>();
	private List<ProjectBean> projectBeans;
	List<AllProjectBean> allprojects;
	List<CidTitleBean> cidTitleBeans;
	private List<CidTitleOneBean> cidTitleOneBeans = new ArrayList<CidTitleOneBean>();
	private List<DoctorBean> doctorBeans;
	List<MessageBean> messageBeans;
	/**
	 * Rows shown by DoctorAdapter. It stays null until a task creates it on a good response.
	 * Search and DictorSearchTask clear it before refilling, and DelTipsTask removes single rows.
	 */
	private List<FriendBean> friendBeans;
	/**
	 * Response body written in doInBackground by FriendSearchTask, AuthFriendTask and DelTipsTask
	 * and read in their onPostExecute; DictorSearchTask keeps its own field of the same name.
	 */
	String result_json;
	private int xiaoxi_num = 1,page_xiaoxi=1,page = 1;
	private String token;
	private int uuid;
	View loadingView;
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.myfriend_list;
	}

	@Override
	protected void initView() {
		// Progress view that only FriendSearchTask shows and hides; DictorSearchTask uses a dialog
		// instead.
		loadingView = findViewById(R.id.dor_loading);
		//搜索那里
		ll_search  = (LinearLayout) findViewById(R.id.ll_search);
		ll_search.setVisibility(View.VISIBLE);
		//标题
		rl_container= (RelativeLayout)this.findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		edit_search = (EditText) findViewById(R.id.edit_search);
		tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		tv_right.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		// This title text acts as the search button; onClick handles it under the id
		// title_tv_right_text.
		tv_right.setText("搜索");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		//spinner
		mySpinner=(Spinner) findViewById(R.id.spinner_all);
		// The spinner is backed by listall, which starts empty, and nothing in this class adds to
		// it.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,listall);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mySpinner.setAdapter(adapter);
		// Both callbacks only keep the spinner visible, whatever is selected.
		mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {

				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

				parent.setVisibility(View.VISIBLE);
			}
		});
		// Returning false leaves the touch unconsumed, so the spinner still handles it and opens
		// normally.
		mySpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		//精选推荐
		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		//好友列表
		lv_doctor = (MyListView) findViewById(R.id.listView_doctor);
		// Initial load uses an empty nickname, so the request body ends with "nickname=" and no
		// value.
		DictorSearchTask updateTextTask = new DictorSearchTask(MyFriendListActivity.this,"");
		updateTextTask .execute();
		// The adapter is created after execute(), but onPostExecute runs on the UI thread after
		// initView has returned, so doctorAdapter is set before any task calls setAdapter.
		doctorAdapter = new DoctorAdapter(MyFriendListActivity.this);
	}

	//好友
	class FriendSearchTask extends AsyncTask<Void, Integer, Integer> {  
		private Context context;
		private String nickname="";
		FriendSearchTask(Context context){
			this.context = context;

		}

		@Override
		protected void onPreExecute() {
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override  
		protected Integer doInBackground(Void... params) { 
			// Credentials come from SPUtilsYiyuan, with "" and 0 as the defaults when nothing is
			// stored.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid",0);

			StringBuffer params2 = new StringBuffer();

			Log.e("page1", page+"");

			// Builds a form body such as token=abc&uuid=7&nickname= by plain concatenation, with
			// no encoding applied to the values here.
			params2.append("token").append("=").append(token).append("&")
			.append("uuid").append("=").append(uuid)
			.append("&")

			.append("nickname")
			.append("=").append(nickname);
			result_json = HttpUtils.getJsonContent("https://api.service.example/interface/my/firend", params2.toString());
			// Always returns 200, so onPostExecute always takes case 200; a failed request only
			// shows up when parsing result_json throws.
			return 200;  
		}   
		@Override  
		protected void onProgressUpdate(Integer... values) {  
		}  
		@Override  
		protected void onPostExecute(Integer integer) { 
			switch (integer) { 
			case 200:

				//成功了执行的内容
				Log.e("异步线程执行后的result_json", result_json+"");

				try {
					String result_state = new JSONObject(result_json).getString("state");

					String result_msg = new JSONObject(result_json).getString("msg");
					Log.e("返回的state是", result_state+"");
					Log.e("返回的msg是", result_msg+"");
					// State "0" is the error reply: toast the server message and break out of the
					// switch, which skips the adapter binding and the hiding of loadingView below.
					if(result_state.equals("0")){
						Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
						LoadingDailog.dismiss();
						break;
					}else{

						//返回的结果
						JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
						// An empty array only shows a toast; execution continues and the adapter
						// is still bound.
						if(jsonArray.length() == 0){
							Toast.makeText(context, "没有消息", Toast.LENGTH_SHORT).show();
						}
						if (friendBeans == null) {
							friendBeans = new ArrayList<FriendBean>();
						}
						// Each item needs friendId, fuid, fnickname and fintroduction. A missing
						// key throws, the catch ends the loop, and beans added before it stay in
						// the list.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonArray.get(i);
							FriendBean friendBean = new FriendBean();

							friendBean.setFriendId(jsonObj.getInt("friendId"));
							friendBean.setFuid(jsonObj.getInt("fuid"));
							friendBean.setFnickname(jsonObj.getString("fnickname"));
							friendBean.setFintroduction(jsonObj.getString("fintroduction"));

							friendBeans.add(friendBean);

						} 



					}
				} catch (Exception e) {
					Log.e("yichang",""+e);
				}
				// Reached after a good parse and after a caught exception alike.
				lv_doctor.setAdapter(doctorAdapter);

				loadingView.setVisibility(View.GONE);
				break;  
			}   
		}   
	} 


	//好友
	class DictorSearchTask extends AsyncTask<Void, Integer, Integer> {  
		private Context context;
		private String nickname="";
		private Dialog mDialog;
		private String result_json;
		DictorSearchTask(Context context,String nickname){
			this.context = context;
			// The search text is URL-encoded so spaces or "&" cannot split the form body; for
			// example "a b" is sent as "a%20b".
			this.nickname = Uri.encode(nickname);
		}

		@Override
		protected void onPreExecute() {
			// show() runs before setContentView because an AlertDialog builds its own content when
			// first shown, and setting the layout afterwards replaces it with the loading
			// animation.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override  
		protected Integer doInBackground(Void... params) { 
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid",0);

			StringBuffer params2 = new StringBuffer();

			Log.e("page1", page+"");

			params2.append("token").append("=").append(token).append("&")
			.append("uuid").append("=").append(uuid)
			.append("&")

			.append("nickname")
			.append("=").append(nickname);
			result_json = HttpUtils.getJsonContent("https://api.service.example/interface/my/firend", params2.toString());
			return 200;  
		}   
		@Override  
		protected void onProgressUpdate(Integer... values) {  
		}  
		@Override  
		protected void onPostExecute(Integer integer) { 
			switch (integer) { 
			case 200:

				//成功了执行的内容
				Log.e("异步线程执行后的result_json", result_json+"");

				try {
					String result_state = new JSONObject(result_json).getString("state");

					String result_msg = new JSONObject(result_json).getString("msg");
					Log.e("返回的state是", result_state+"");
					Log.e("返回的msg是", result_msg+"");
					// Server error: the toast and cancel happen here, and break skips the
					// rebinding below, so the list keeps whatever it held.
					if(result_state.equals("0")){
						Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
						mDialog.cancel();
						break;
					}else{
						 //返回的结果
						 JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
						 // No matches: the toast, cancel and break leave friendBeans unchanged.
						 // After the search button, onClick has already cleared the list, so the
						 // user sees an empty list.
						 if(jsonArray.length() == 0){
							Toast.makeText(context, "没有好友信息", Toast.LENGTH_SHORT).show();
							 mDialog.cancel();
							 break;
						 }else{
							 if (friendBeans == null) {
								 friendBeans = new ArrayList<FriendBean>();
							 }
							 // Clearing before the loop makes each search replace the rows instead
							 // of appending to them.
							 friendBeans.clear();
							 for (int i = 0; i < jsonArray.length(); i++) {
								 JSONObject jsonObj = (JSONObject) jsonArray.get(i);
								 FriendBean friendBean = new FriendBean();

								 friendBean.setFriendId(jsonObj.getInt("friendId"));
								 friendBean.setFuid(jsonObj.getInt("fuid"));
								 friendBean.setFnickname(jsonObj.getString("fnickname"));
								 friendBean.setFintroduction(jsonObj.getString("fintroduction"));

								 friendBeans.add(friendBean);

							 } 
						 }
                     
						
					}
				} catch (Exception e) {
					// The adapter is bound only when friendBeans exists, because getCount calls
					// friendBeans.size() and would throw on null.
					mDialog.cancel();
					Log.e("yichang",""+e);
					Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
					if (friendBeans != null) {
						lv_doctor.setAdapter(doctorAdapter);
					}
					break;
				}
				// Binding again with the same adapter makes the list view re-read the refilled
				// friendBeans.
				lv_doctor.setAdapter(doctorAdapter);

				mDialog.cancel();
				break;  
			}   
		}   
	}

	//好友申请下同意，忽略
	class AuthFriendTask extends AsyncTask<Void, Integer, Integer> {  
		private Context context;
		private int to_uid,isoper = 0;
		private MessageBean messageBean;
		AuthFriendTask(Context context,int oper,int touid,MessageBean messageBeans){
			this.context = context;
			isoper = oper;
			to_uid = touid;
			messageBean = messageBeans;
		}

		@Override
		protected void onPreExecute() {
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override  
		protected Integer doInBackground(Void... params) { 
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid",0);

			StringBuffer params2 = new StringBuffer();

			Log.e("page1", page+"");

			// Same credential prefix as the other tasks, followed by the target uid and the
			// operation code.
			params2.append("token").append("=").append(token).append("&")
			.append("uuid").append("=").append(uuid)
			.append("&")

			.append("uid")
			.append("=").append(to_uid)
			.append("&")

			.append("oper")
			.append("=").append(isoper);
			result_json = HttpUtils.getJsonContent("https://api.service.example/interface/home/authFriend", params2.toString());
			return 200;  
		}   
		@Override  
		protected void onProgressUpdate(Integer... values) {  
		}  
		@Override  
		protected void onPostExecute(Integer integer) { 
			switch (integer) { 
			case 200:

				//成功了执行的内容
				Log.e("异步线程执行后的result_json", result_json+"");

				try {
					String result_state = new JSONObject(result_json).getString("state");

					String result_msg = new JSONObject(result_json).getString("msg");
					Log.e("返回的state是", result_state+"");
					Log.e("返回的msg是", result_msg+"");
					// On state "0" it dismisses LoadingDailog, not mDialog, and break skips the
					// notify and cancel below.
					if(result_state.equals("0")){
						Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
						LoadingDailog.dismiss();
						break;
					}else{
						// oper 2 sets the yes label to "agreed" and oper 1 sets it to "ignored",
						// clearing the no label in both cases; other codes leave the bean
						// unchanged but still show the toast.
						if(isoper==2){
							messageBean.setYes("已同意");
							messageBean.setNo("");
						}else if(isoper==1){
							messageBean.setYes("已忽略");
							messageBean.setNo("");
						}
						
						Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("yichang",""+e);
				}
				doctorAdapter.notifyDataSetChanged();

				mDialog.cancel();
				break;  
			}   
		}   
	}
	
	/********************************删除好友*******************************/
	class DelTipsTask extends AsyncTask<Void, Integer, Integer> {  
		private Context context;
		private int fuid,position;
		/**
		 * This constructor leaves fuid and position at 0, so the request would send uid=0.
		 */
		DelTipsTask(Context context){
			this.context = context;
		}
		DelTipsTask(Context context,int fuid,int position){
			this.context = context;
			this.fuid = fuid;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override  
		protected Integer doInBackground(Void... params) { 
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid",0);

			StringBuffer params2 = new StringBuffer();

			Log.e("page1", page+"");
			   Log.e("fuid", fuid+"");
			// The friend's fuid is sent under the key "uid".
			params2.append("token").append("=").append(token).append("&")
			.append("uuid").append("=").append(uuid)
			.append("&")

			.append("uid")
			.append("=").append(fuid);
			result_json = HttpUtils.getJsonContent("https://api.service.example/interface/my/delFriend", params2.toString());
			return 200;  
		}   
		@Override  
		protected void onProgressUpdate(Integer... values) {  
		}  
		@Override  
		protected void onPostExecute(Integer integer) { 
			switch (integer) { 
			case 200:

				//成功了执行的内容
				Log.e("异步线程执行后的result_json", result_json+"");

				try {
					String result_state = new JSONObject(result_json).getString("state");

					String result_msg = new JSONObject(result_json).getString("msg");
					Log.e("返回的state是", result_state+"");
					Log.e("返回的msg是", result_msg+"");
					// State "0": the toast and cancel happen here, and break skips the lines after
					// the try.
					if(result_state.equals("0")){
						Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
						mDialog.cancel();
						break;
					}else if(result_state.equals("1")){
						Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
						Log.e("返回的position是", position+"");
						// The row is removed only when the list is non-empty. If position is out
						// of range, remove throws and the catch below logs it, leaving the list
						// unchanged.
						if(friendBeans!=null&&friendBeans.size()>0){
							friendBeans.remove(position);
							doctorAdapter.notifyDataSetChanged();
						}
						
						
						mDialog.cancel();
					}
				} catch (Exception e) {
					Log.e("yichang",""+e);
				}
				// Runs after success too, so the list is notified and the dialog cancelled a
				// second time, which has no further effect.
				doctorAdapter.notifyDataSetChanged();

				mDialog.cancel();
				break;  
			}   
		}   
	}


	/*******
	 **********************************好友列表Adapter****************************************
	 *******/
	class DoctorAdapter extends BaseAdapter{
		private Context context;

		public DoctorAdapter(Context context){
			this.context = context;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			// A new ImageLoader is created for every row bind.
			ImageLoader il = new ImageLoader(context);
			// Inflate and look up the child views only for a fresh row; a recycled row gets its
			// cached ViewHolder back from the tag.
			if (view == null) {
				viewHolder = new ViewHolder();
				view =View.inflate(context, R.layout.friend_item, null);

				viewHolder.doctor_to_info = (LinearLayout) view.findViewById(R.id.doctor_to_info);
				viewHolder.ll_doctor_name = (LinearLayout) view.findViewById(R.id.ll_doctor_name);
				viewHolder.ll_doctor_anli = (LinearLayout) view.findViewById(R.id.ll_doctor_anli);
				viewHolder.to_nickname = (TextView) view.findViewById(R.id.to_nickname);
				viewHolder.to_nickname.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_last_message = (TextView) view.findViewById(R.id.tv_last_message);
				viewHolder.tv_last_message.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.iv_touxiang = (CircleImageView) view.findViewById(R.id.iv_touxiang);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}


			//获取用户信息
			viewHolder.to_nickname.setText(friendBeans.get(position).fnickname+"");
			viewHolder.tv_last_message.setText(friendBeans.get(position).fintroduction+"");
			// The avatar URL is built from the friend's fuid and the "middle" size.
			String path = Tools.genUserProfileImgUrlWithTime(friendBeans.get(position).fuid+"", "middle");
			il.DisplayImage(path,viewHolder.iv_touxiang,hasTaskRunning);
			//长按删除好友
			viewHolder.doctor_to_info.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ViewDialogCheckNetWork.Builder builder = new ViewDialogCheckNetWork.Builder(MyFriendListActivity.this);
					builder.setTitle("温馨提示");
					builder.setMessage("确定要删除吗");
					LayoutInflater inflater = LayoutInflater.from(MyFriendListActivity.this);
					inflater.inflate(R.layout.check_network_dialog,null);
					builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
						@Override  
						public void onClick(DialogInterface dialog, int which) {  
							//删除请求
							Log.e("传递的fuid", friendBeans.get(position).fuid+"");
							// Uses the position captured when this row was bound, both to read the
							// fuid and to tell the task which index to remove.
							DelTipsTask delTipsTask = new DelTipsTask(context, friendBeans.get(position).fuid,position);
							delTipsTask .execute();
							dialog.dismiss();  
						}  
					});  
					builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener(){  
						@Override  
						public void onClick(DialogInterface dialog, int which) {  
							dialog.dismiss();  
						}  
					});  
					builder.setCancelable(true);
					builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
						@Override
						public void onCancel(DialogInterface dialog) {					

						}
					});

					builder.create().show();
					
					// Returning true consumes the long press, so the click listener below does not
					// also open the profile.
					return true;
				}
			});

			//点击进入好友个人主页
			viewHolder.doctor_to_info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The uid is wrapped in a Bundle stored under the extra "uid", so the receiver
					// reads getBundleExtra("uid").getInt("uid").
					Intent i = new Intent(DoctorAdapter.this.context,GeRenZhuYeActivity.class);

					int uid = friendBeans.get(position).fuid;
					Bundle bundle = new Bundle();
					bundle.putInt("uid",uid);	
					i.putExtra("uid", bundle);
					startActivity(i);
				}
			});

			return view;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// A row's id is simply its position.
			return position;
		}

		@Override
		public int getCount() {
			// The row count follows friendBeans directly.
			return friendBeans.size();
		}			
	}

	/**
	 * Caches a row's child views. DoctorAdapter assigns only doctor_to_info, ll_doctor_name,
	 * ll_doctor_anli, to_nickname, tv_last_message and iv_touxiang; the other fields stay null.
	 */
	class ViewHolder {
		LinearLayout doctor_to_info,ll_doctor_name,ll_doctor_anli,ll_yanzheng_xiaoxi;
		TextView to_nickname,tv_last_message,tv_zixun,tv_doctor_youshi,tv_doctor_anli,tv_doctor_job;
		TextView tv_doctor_authType,tv_doctor_name,tv_doctor_yiyuan,tv_doctor_chanchang,
		tv_yanzheng_info,tv_posttime,tv_yes,tv_no;
		CircleImageView iv_touxiang;

	}

	/**
	 * initView registers this listener only on the back image and the search text.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.to_pro_categr:
			Intent i = new Intent(MyFriendListActivity.this,ProjectCategoryActivity.class);
			startActivity(i);
			break;
		case R.id.title_iv_left_image://返回
			finish();
			break;
		case R.id.title_tv_left_text:
			finish();
			break;
		case R.id.title_tv_right_text://搜索	
			// Empties the rows right away, so old results vanish while the new search runs;
			// notifyDataSetChanged redraws the list if the adapter is already bound.
			if (friendBeans != null) {
				friendBeans.clear();
				doctorAdapter.notifyDataSetChanged();
			}
			// The raw search text is passed on; DictorSearchTask's constructor encodes it.
			DictorSearchTask updateTextTask1 = new DictorSearchTask(MyFriendListActivity.this,edit_search.getText().toString()+"");
			updateTextTask1 .execute();
			break;
		}
	}
   
}
