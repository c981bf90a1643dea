/*
 * Shows the signed-in user's messages in a pull-to-refresh list. A background task fetches one
 * page at a time and appends it to the shared messageBeans list, which the adapter draws. Rows of
 * type 4 have agree and ignore actions that post to an auth endpoint and relabel the row. A long
 * press deletes a message on the server and then starts another load, and a tap opens a profile,
 * diary or plan screen depending on the type. Each task writes the response into the shared
 * result_json field in doInBackground and parses it in onPostExecute, and each request sends the
 * token and uuid read from SPUtilsYiyuan. A category task builds a two-level cid/title tree and,
 * on its first completion, creates the dropdown tab views.
 */
package com.norrano.beauty.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synenia.tools.pulltorefresh.library.PullToRefreshBase;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.bean.AllProjectBean;
import com.norrano.beauty.bean.CidTitleBean;
import com.norrano.beauty.bean.CidTitleOneBean;
import com.norrano.beauty.bean.DoctorBean;
import com.norrano.beauty.bean.MessageBean;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.diary.NewDiaryActivity;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.homeac.ProjectCategoryActivity;
import com.norrano.beauty.shuhouac.PlanActivity;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.CopyOfViewLeft;
import com.norrano.beauty.utils.ExpandTabView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;
import com.norrano.beauty.utils.ViewLeft;
import com.norrano.beauty.utils.ViewMiddle;
import com.norrano.beauty.utils.ViewRight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class XiaoxiListActivitytwo extends BaseActivity implements View.OnClickListener{

	
	/**
	 * Progress dialog shared by AuthFriendTask and DelTipsTask: each creates it in onPreExecute
	 * and cancels it in onPostExecute, so a second task started before the first ends replaces the
	 * reference.
	 */
	private Dialog mDialog;
	
	/**加载数据显示View*/
	View loadingView;
	private int cid_two = 0;

	/**
	 * Each pull on this list starts a DictorSearchTask, which fetches the next page and appends
	 * it.
	 */
	private PullToRefreshListView lv_doctor;
	private DoctorAdapter doctorAdapter;

	private ImageView iv_left;
	private ImageView iv_right;
	private TextView tv_left;
	private TextView tv_right;
	private TextView tv_title;
	private RelativeLayout rl_container;
	private MyGridView gv_hot;

	/**
	 * Raw JSON of the latest request; each task writes it on the background thread and reads it
	 * back in onPostExecute on the UI thread.
	 */
	String result_json;
	private List<DoctorBean> doctorBeans;
	private TextView title_new_add_patient;
	private String token;
	private int uuid;

	private Spinner mySpinner;
	private ArrayAdapter<String> adapter;
	private ExpandTabView expandTabView;
	private ViewLeft viewLeft;
	private CopyOfViewLeft copyOfViewLeft;
	private ViewMiddle viewMiddle;
	private ViewRight viewRight;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	List<AllProjectBean> allprojects;
	/**
	 * AllProjectTask reassigns this for every top-level category, so after parsing it holds the
	 * children of the last category; onRefresh indexes it by tab position.
	 */
	List<CidTitleBean> cidTitleBeans;
	/**
	 * 1 until the first AllProjectTask completion has built the tab views, then 2, so the views
	 * are built only once.
	 */
	private int isFirst = 1;
	/**
	 * Backs the spinner adapter, which reads this same list object, so items added here appear
	 * after the adapter is notified.
	 */
	private List<String> listall = new ArrayList<String>();
	/**
	 * Top-level categories are appended on each AllProjectTask run, and this class never clears
	 * the list, so a second run appends the same categories again.
	 */
	private List<CidTitleOneBean> cidTitleOneBeans = new ArrayList<CidTitleOneBean>();
	/**
	 * Created on the first successful page load, then grown by each DictorSearchTask and shrunk by
	 * DelTipsTask; while it is null the adapter reports zero rows.
	 */
	List<MessageBean> messageBeans;
	/**
	 * 1 until the first message load finishes, then 3; the adapter is attached to the list only on
	 * that first load.
	 */
	private int xiaoxi_num = 1;
	/**
	 * Page number appended to the tips URL as a query. It starts at 1 and grows by one after each
	 * fully parsed response, even an empty one, so after two loads the next request asks for page
	 * 3.
	 */
	private int page_xiaoxi = 1;
	
	@Override
	protected int getLayoutId() {
		return R.layout.liaotian_list;
	}

	private List<ProjectBean> projectBeans;
	/**
	 * Sent as the page form field, separately from the page_xiaoxi query value in the URL.
	 */
	private int page=1;
	@Override
	protected void initView() {
		loadingView = findViewById(R.id.dor_loading);
		tv_title = (TextView) this.findViewById(R.id.title_tv_title);
		tv_title.setText("消息列表");
		rl_container = (RelativeLayout) this
				.findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(
				R.color.title_bg_login));
		
		this.iv_left =

		(ImageView) this.findViewById(R.id.title_iv_left_image);
		
		// The left arrow acts as a back button, because onClick finishes the activity for this id.
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_right = (TextView) this.findViewById(R.id.title_tv_right_text);
		tv_right.setText("");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		
		mySpinner = (Spinner) this.findViewById(R.id.spinner_all);
		// 设置显示的数据源
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listall);
		// setDropDownViewResource 在光标底下显示item。
		adapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);

		mySpinner.setAdapter(adapter);
		// Selecting or clearing an item only keeps the spinner visible; it does not start a load.
		mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				arg0.setVisibility(View.VISIBLE);
			}
		});
		// Returning false leaves the touch to the spinner's own handling.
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

		gv_hot = (MyGridView) this.findViewById(R.id.gv_hot);


		lv_doctor = (PullToRefreshListView) this
				.findViewById(R.id.listView_doctor);

		// 一旦PullToRefreshListView被下拉刷新，那么就会被回调。实现你自己的刷新逻辑代码
		lv_doctor.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// A pull requests page page_xiaoxi and appends it to the rows already loaded, so
				// the first page is not reloaded.
				DictorSearchTask updateTextTask = new DictorSearchTask(XiaoxiListActivitytwo.this);
				updateTextTask.execute();

			}
		});

		DictorSearchTask updateTextTask = new DictorSearchTask(this);
		updateTextTask.execute();
		

		
		// Created here, after the task has started; the list gets this adapter in
		// DictorSearchTask.onPostExecute.
		doctorAdapter = new DoctorAdapter(this);
	}

	@Override
	public void onClick(View v) {
		// Routes clicks by view id. Both the left image and the left text close the screen, and an
		// id with no case, such as the right text, does nothing.
		switch (v.getId()) {
		case R.id.to_pro_categr:
			Intent i = new Intent(XiaoxiListActivitytwo.this,
					ProjectCategoryActivity.class);
			startActivity(i);
			break;
		case R.id.title_iv_left_image:
			this.finish();
			break;
		case R.id.title_tv_left_text:
			this.finish();
			break;

		}
	}
	/**下拉菜单的值*/
	private void initVaule() {
		// Tabs are indexed in the order added (0 left, 1 middle, 2 right), which getPositon and
		// setTitle rely on. The three views must already exist, so this runs only after
		// AllProjectTask has created them.
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);
		
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("距离");
		mTextArray.add("区域");
		mTextArray.add("距离");
		expandTabView.setValue(mTextArray, mViewArray);
		// The default labels set above are replaced by each view's current show text.
		expandTabView.setTitle(viewLeft.getShowText(), 0);
		expandTabView.setTitle(viewMiddle.getShowText(), 1);
		expandTabView.setTitle(viewRight.getShowText(), 2);

	}
	/**
	 * Closes the open tab and finds its index. Only when the picked text differs from the tab's
	 * current title does it retitle the tab and start a message load; the toast shows in every
	 * case. For example, a new pick in viewLeft gives position 0 and reads cidTitleBeans.get(0),
	 * so cidTitleBeans must have at least position + 1 entries.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
			Log.e("title是", expandTabView.getTitle(position)+"");
			Log.e("cidTwo是", cidTitleBeans.get(position).cid+"");
			DictorSearchTask updateTextTask = new DictorSearchTask(XiaoxiListActivitytwo.this);
			updateTextTask.execute();
		}
		Toast.makeText(this, showText, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Compares by identity and returns -1 for a view not in mViewArray, which onRefresh then
	 * ignores.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	

	

	/**
	 * Each view reports its pick to onRefresh with itself as the key for the tab index; the
	 * distance value from the middle and right views is dropped.
	 */
	private void initListener() {
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewMiddle, showText);
			}
		});
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				onRefresh(viewLeft, showText);
			}
		});

		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewRight, showText);
			}
		});
	}

	/**
	 * 方向项目
	 */
	class AllProjectTask extends AsyncTask<Void, Integer, Integer> {

		private Context context;

		AllProjectTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Posts token and uuid to the category endpoint. It returns 200 whatever the HTTP outcome,
		 * so onPostExecute always takes the parse path.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);

			StringBuffer params1 = new StringBuffer();
			params1.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid);
			result_json = HttpUtils.getJsonContent(
					"https://api.beauty-clinic.example/interface/data/categoryAll",
					params1.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			// 200 is the only code doInBackground returns, so the default branch is not reached by
			// the shown tasks.
			switch (integer) {
			case 200:

				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					// Expects data as an array of {cid, title, next: [{cid, title}]}. A missing
					// key throws, which is logged, and leaves the lists partly filled.
					JSONArray jsonArray = new JSONObject(
							result_json).getJSONArray("data");

					allprojects = new ArrayList<AllProjectBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonArray.opt(i);

						CidTitleOneBean cidTitleOneBean = new CidTitleOneBean();
						cidTitleOneBean.setCid(jsonObj.getInt("cid"));
						cidTitleOneBean.setTitle(jsonObj.getString("title"));
						// A fresh child list for each top-level entry, attached to that entry
						// below.
						cidTitleBeans = new ArrayList<CidTitleBean>();
						JSONArray diary_picpaths_arry = jsonObj.getJSONArray("next");
						for (int j = 0; j < diary_picpaths_arry.length(); j++) {
							JSONObject jsonObject2 = (JSONObject) diary_picpaths_arry
									.opt(j);

							CidTitleBean cidTitleBean = new CidTitleBean();
							cidTitleBean.setCid(jsonObject2.getInt("cid"));
							cidTitleBean.setTitle(jsonObject2.getString("title"));
							
							cidTitleBeans.add(cidTitleBean);
							Log.e("cidTitleBeans的大小1是",cidTitleBeans.size()+"");
						}
						cidTitleOneBean.setList(cidTitleBeans);
						cidTitleOneBeans.add(cidTitleOneBean);
						Log.e("cidTitleOneBeans的大小2是",cidTitleOneBeans.size()+"");
						
					}
				} catch (Exception e1) {
					Log.e("yichang", "" + e1);
				}

				// Ends the refresh animation and reattaches the message adapter before the tab
				// views are built.
				lv_doctor.onRefreshComplete();
				doctorAdapter.notifyDataSetChanged();
				lv_doctor.setAdapter(doctorAdapter);
				Log.e("page", page + "");

				// On the first pass only, creates the three tab views; ViewLeft gets the full tree
				// plus the last category's children.
				if (isFirst == 1) {
					// 初始化map视图
					expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
					viewMiddle = new ViewMiddle(context);
					viewLeft = new ViewLeft(context, cidTitleOneBeans,cidTitleBeans);

					viewRight = new ViewRight(context);
					initVaule();
					initListener();
					isFirst = 2;
				}
				LoadingDailog.dismiss();
				break;
			default:
				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

	}
	
	
	/**
	 * Loads one page of messages, appends it to messageBeans and refreshes the list.
	 */
	class DictorSearchTask extends AsyncTask<Void, Integer, Integer> {

		private Context context;

		DictorSearchTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

			// Every exit of onPostExecute hides this view again, including the early return on
			// state "0" and the exception path.
			loadingView.setVisibility(View.VISIBLE);

		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);

			// The body carries token, uuid and page as form fields, while page_xiaoxi goes in the
			// URL query.
			StringBuffer params1 = new StringBuffer();
			Log.e("page1", page + "");
			/**界面加载完成后请求为1*/
			
			params1.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("page").append("=").append(page);

			result_json = HttpUtils.getJsonContent("https://api.beauty-clinic.example/interface/my/tips"
					+ "?page=" + page_xiaoxi, 
					params1.toString());
			
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					// State "0" means failure: the server message is shown and the method returns
					// without touching the rows or page_xiaoxi.
					String result_state = new JSONObject(result_json)
							.getString("state");
					String result_msg = new JSONObject(result_json)
							.getString("msg");
					Log.e("返回的state是", result_state + "");
					Log.e("返回的msg是", result_msg + "");
					if (result_state.equals("0")) {

						Toast.makeText(context, result_msg + "",
								Toast.LENGTH_SHORT).show();

						loadingView.setVisibility(View.GONE);
						lv_doctor.onRefreshComplete();
						return;
					}
					JSONArray jsonArray = new JSONObject(result_json)
							.getJSONArray("data");
					// An empty page shows the "no messages" toast but still advances page_xiaoxi
					// below.
					if(jsonArray.length()==0){
						Toast.makeText(context, "没有消息",
								Toast.LENGTH_SHORT).show();
					}
					// Created lazily so that getCount can tell "never loaded" (null, zero rows)
					// apart from an empty list.
					if (messageBeans == null) {
						messageBeans = new ArrayList<MessageBean>();
					}

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonArray.get(i);
						MessageBean messageBean = new MessageBean();
						messageBean.setTipsId(jsonObj.getInt("tipsId"));
						messageBean.setUid(jsonObj.getInt("uid"));
						messageBean.setInfoId(jsonObj.getInt("infoId"));
						messageBean.setToUid(jsonObj.getInt("toUid"));
						messageBean.setNickname(jsonObj.getString("nickname"));
						messageBean.setType(jsonObj.getInt("type"));
						// Default agree/reject labels; AuthFriendTask replaces them on this same
						// object once the server accepts.
						messageBean.setYes("同意");
						messageBean.setNo("拒绝");
						messageBean.setContent(jsonObj.getString("content"));
						messageBean.setToNickname(jsonObj
								.getString("toNickname"));
						// posttime is in seconds; getView multiplies it by 1000 for Date.
						messageBean.setPosttime(jsonObj.getInt("posttime"));
						messageBean.setIsProcess(jsonObj.getInt("isProcess"));
						messageBean.setProcessTime(jsonObj.getInt("processTime"));
						Log.e("messageBean", messageBean + "");

						messageBeans.add(messageBean);
					}
					// Reached only when the whole array parsed. If item 3 throws, items 0 to 2
					// stay in the list and the page number is unchanged, so the next pull fetches
					// that page again and appends those items again.
					page_xiaoxi = page_xiaoxi + 1;

				} catch (Exception e1) {
					Log.e("yichang", "" + e1);
				}

				lv_doctor.onRefreshComplete();

				doctorAdapter.notifyDataSetChanged();
				// The adapter is attached on the first load only; later loads just notify it.
				if(xiaoxi_num==1){
					lv_doctor.setAdapter(doctorAdapter);
				}
				xiaoxi_num = 3;

				loadingView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}
	/**
	 * 同意或拒绝
	 */
	class AuthFriendTask extends AsyncTask<Void, Integer, Integer> {

		private Context context;
		/**
		 * User id of the request's sender, taken from the row's uid.
		 */
		private int to_uid;
		/**
		 * Operation code sent to the server: tv_yes sends 2 (relabelled as agreed) and tv_no sends
		 * 1 (relabelled as ignored).
		 */
		private int isoper = 0;
		private MessageBean  messageBean;

		/**
		 * The MessageBean argument is the single row object, which onPostExecute relabels in
		 * place.
		 */
		AuthFriendTask(Context context, int oper, int touid,MessageBean messageBeans) {
			this.context = context;
			this.isoper = oper;
			this.to_uid = touid;
			this.messageBean = messageBeans;
		}

		@Override
		protected void onPreExecute() {
			 // The content view is set after show(), because showing an AlertDialog installs its
			 // own layout, which would replace any content set earlier.
			 mDialog = new AlertDialog.Builder(context) .create();
			 mDialog.show();
			 mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params1 = new StringBuffer();
			Log.e("page1", page + "");
			params1.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(to_uid).append("&")
					.append("oper").append("=").append(isoper);

			result_json = HttpUtils.getJsonContent("https://api.beauty-clinic.example/interface/home/authFriend",
					params1.toString());

			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					String result_state = new JSONObject(result_json)
							.getString("state");
					String result_msg = new JSONObject(result_json)
							.getString("msg");
					Log.e("返回的state是", result_state + "");
					Log.e("返回的msg是", result_msg + "");
					// On state "0" the row stays as it was. Any other state relabels the row, and
					// notifyDataSetChanged redraws it.
					if (result_state.equals("0")) {

						Toast.makeText(context, result_msg + "",
								Toast.LENGTH_SHORT).show();
						mDialog.cancel();
						return;
					}else{
						
						// Any other isoper value leaves the labels as they are. In getView, these
						// fields are shown only on rows whose isProcess is 0.
						if (isoper == 2) {
							messageBean.setYes("已同意");
							messageBean.setNo("");
						}else if(isoper == 1){
							messageBean.setYes("已忽略");
							messageBean.setNo("");
						}
						Toast.makeText(context, result_msg + "",
								Toast.LENGTH_SHORT).show();
					}
					
							

				} catch (Exception e1) {
					Log.e("yichang", "" + e1);
				}

				doctorAdapter.notifyDataSetChanged();

				mDialog.cancel();

				break;
			default:
				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

	}
	
	/**
	 * 删除消息
	 */
	class DelTipsTask extends AsyncTask<Void, Integer, Integer> {

		private Context context;
		private int tipsId;
		/**
		 * Adapter position at the time of the long press, used to remove the row from
		 * messageBeans.
		 */
		private int position;

		/**
		 * With this constructor tipsId and position keep their default of 0.
		 */
		DelTipsTask(Context context) {
			this.context = context;
		}
		DelTipsTask(Context context,int tipsId,int position) {
			this.context = context;
			this.tipsId = tipsId;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			  mDialog = new AlertDialog.Builder(context) .create();
			 mDialog.show();
			 mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);

			StringBuffer params1 = new StringBuffer();
			Log.e("page1", page + "");
			params1.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("tipsId").append("=").append(tipsId);

			result_json = HttpUtils.getJsonContent("https://api.beauty-clinic.example/interface/my/delTips",
					params1.toString());

			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					String result_state = new JSONObject(result_json)
							.getString("state");
					String result_msg = new JSONObject(result_json)
							.getString("msg");
					Log.e("返回的state是", result_state + "");
					Log.e("返回的msg是", result_msg + "");
					// State "0" closes the dialog and returns without reloading. State "1" removes
					// the row locally, and any other state skips straight to the reload below.
					if (result_state.equals("0")) {

						Toast.makeText(context, result_msg + "",
								Toast.LENGTH_SHORT).show();
						mDialog.cancel();
						return;
					}else
					if (result_state.equals("1")) {
						Toast.makeText(context, result_msg + "",
								Toast.LENGTH_SHORT).show();
						Log.e("返回的position是", position + "");
						// Only non-emptiness is checked, so position must still be in range; an
						// out-of-range index throws, and the exception is caught and logged.
						if(messageBeans != null&&messageBeans.size()>0){
							messageBeans.remove(position);
							doctorAdapter.notifyDataSetChanged();
						}
						mDialog.cancel();
					}

				} catch (Exception e1) {
					Log.e("yichang", "" + e1);
				}

				doctorAdapter.notifyDataSetChanged();
				
				// After any result other than "0", this starts a load, which requests page
				// page_xiaoxi and appends its rows rather than refetching the list.
				DictorSearchTask updateTextTask = new DictorSearchTask(context);
				updateTextTask.execute();
				
				mDialog.cancel();
				break;
			default:
				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

	}

	/**
	 * 
	 * Adapter数据填充器
	 * 
	 */

	class DoctorAdapter extends BaseAdapter {

		private Context context;

		public DoctorAdapter(Context context) {
			this.context = context;

		}

		@Override
		public int getCount() {

			// The row count follows messageBeans directly, so every change to that list must be
			// followed by notifyDataSetChanged.
			return messageBeans == null ? 0 : messageBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read messageBeans by position instead of going through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new ImageLoader is made on each bind.
			ImageLoader il = new ImageLoader(context);

			final ViewHolder viewHolder;

			// Inflates and looks up the views once per row view, then reuses them through the tag
			// when Android recycles the row.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.message_item, null);
				viewHolder.ll_doctor_name = (LinearLayout) convertView
						.findViewById(R.id.ll_doctor_name);
				viewHolder.ll_doctor_anli = (LinearLayout) convertView
						.findViewById(R.id.ll_doctor_anli);
				viewHolder.ll_yanzheng_xiaoxi = (LinearLayout) convertView
						.findViewById(R.id.ll_yanzheng_xiaoxi);
				
				viewHolder.tv_yanzheng_name = (TextView) convertView
						.findViewById(R.id.tv_yanzheng_name);
				viewHolder.tv_yanzheng_info = (TextView) convertView
						.findViewById(R.id.tv_yanzheng_info);
				viewHolder.tv_no = (TextView) convertView
						.findViewById(R.id.tv_no);
				viewHolder.tv_yes = (TextView) convertView
						.findViewById(R.id.tv_yes);
				
				viewHolder.tv_last_message = (TextView) convertView
						.findViewById(R.id.tv_last_message);
				
				viewHolder.doctor_to_info = (LinearLayout) convertView
						.findViewById(R.id.doctor_to_info);
				
				viewHolder.to_nickname = (TextView) convertView
						.findViewById(R.id.to_nickname);
				viewHolder.tv_posttime = (TextView) convertView
						.findViewById(R.id.tv_posttime);
				
				viewHolder.iv_touxiang = (CircleImageView) convertView
						.findViewById(R.id.iv_touxiang);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Type 4 rows show the verification block with action labels; all other types show the
			// normal layout.
			if(messageBeans.get(position).type == 4){
				viewHolder.ll_doctor_name.setVisibility(View.GONE);
				viewHolder.ll_doctor_anli.setVisibility(View.GONE);

				viewHolder.ll_yanzheng_xiaoxi.setVisibility(View.VISIBLE);
				viewHolder.tv_yanzheng_info.setVisibility(View.VISIBLE);
				viewHolder.tv_yanzheng_name.setText(messageBeans.get(position).nickname+"");
				viewHolder.tv_yanzheng_info.setText(messageBeans.get(position).content+"");
				
				// isProcess 0 shows the bean's own labels, 1 shows "ignored" and 2 shows "agreed";
				// any other value keeps the text left over from a recycled view.
				if(messageBeans.get(position).isProcess == 0){
					
					viewHolder.tv_yes.setText(messageBeans.get(position).yes+"");
					viewHolder.tv_no.setText(messageBeans.get(position).no+"");
				}else if(messageBeans.get(position).isProcess == 1){
					viewHolder.tv_yes.setText("已忽略");
					viewHolder.tv_no.setText("");
				}else if(messageBeans.get(position).isProcess == 2){
					viewHolder.tv_yes.setText("已同意");
					viewHolder.tv_no.setText("");
				}
				
			}else{
				viewHolder.ll_doctor_name.setVisibility(View.VISIBLE);
				viewHolder.ll_doctor_anli.setVisibility(View.VISIBLE);
				
				viewHolder.ll_yanzheng_xiaoxi.setVisibility(View.GONE);
				viewHolder.tv_yanzheng_info.setVisibility(View.GONE);
				
			}
			
			viewHolder.to_nickname.setText(messageBeans.get(position).nickname+"");
			// posttime is in seconds, so it is multiplied by 1000 for Date: a posttime of 60 gives
			// 60000 ms, formatted in the device time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			Long time = new Long(messageBeans.get(position).posttime+"");

			sdf.format(new Date(time * 1000L));

			viewHolder.tv_posttime.setText(sdf.format(new Date(time * 1000L)));
			viewHolder.tv_last_message.setText(messageBeans.get(position).content+"");
			
			/**给头像加缓存*/
			String path = Tools.genUserProfileImgUrlWithTime(messageBeans.get(position).uid+"",
					"middle");
			il.DisplayImage(path, viewHolder.iv_touxiang,hasTaskRunning
					);
			
			// Handlers are set again on every bind, so a recycled row's buttons act on the current
			// position.
			viewHolder.tv_yes.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					AuthFriendTask authFriendTask = new AuthFriendTask(
							context, 2,messageBeans.get(position).uid,messageBeans.get(position));
					authFriendTask.execute();
				}
				
			});
			viewHolder.tv_no.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					AuthFriendTask authFriendTask = new AuthFriendTask(
							context, 1,messageBeans.get(position).uid,messageBeans.get(position));
					authFriendTask.execute();
				}
				
			});
			// Asks for confirmation first; confirming starts DelTipsTask with the row's tipsId and
			// position.
			viewHolder.doctor_to_info.setOnLongClickListener(new View.OnLongClickListener(){

				@Override
				public boolean onLongClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("温馨提示");
					builder.setMessage("确定要删除吗");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
							DelTipsTask delTipsTask = new DelTipsTask(context,messageBeans.get(position).tipsId,position);
							delTipsTask.execute();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//关闭
							dialog.dismiss();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.setCanceledOnTouchOutside(false);	//设置除了确定取消按钮以外的地方，不能关闭对话框
					dialog.show();
					// Returning true consumes the long press, so the row's click handler does not
					// also fire.
					return true;
				}
				
			});
			
			/**点击跳转到个人主页、日记或方案*/
			viewHolder.doctor_to_info.setOnClickListener(new View.OnClickListener(){

				// Type 2 opens a profile by uid, while types 3 and 10 pass infoId; other types do
				// nothing. Each id sits in a Bundle stored under the same key, so the target
				// screen must read that Bundle extra first and then the int inside it.
				@Override
				public void onClick(View v) {
					/***个人主页***/
					if(messageBeans.get(position).type ==2){
						Intent i = new Intent(context,
								GeRenZhuYeActivity.class);
						int uid = messageBeans.get(position).uid;
						Bundle bundle = new Bundle();
						bundle.putInt("uid", uid);
						i.putExtra("uid", bundle);
						startActivity(i);
					}
				/*日记**/
					if(messageBeans.get(position).type ==3){
						Intent j = new Intent(context,
								NewDiaryActivity.class);
						int dId = messageBeans.get(position).infoId;
						Log.e("传递的dId是：",dId+"");
						Bundle bundle = new Bundle();
						bundle.putInt("dId", dId);
						j.putExtra("dId", bundle);
						startActivity(j);
					}
					/***方案**/
					if(messageBeans.get(position).type ==10){
						int planId = messageBeans.get(position).infoId;
						Intent j = new Intent(context,
								PlanActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("planId", planId);
						j.putExtra("planId", bundle);
						startActivity(j);
					}
				}
				
			});
			
			return convertView;
		}
	}

	/**
	 * Holds the looked-up row views; fields that getView never assigns stay null.
	 */
	class ViewHolder {

		LinearLayout ll_doctor_name;

		TextView tv_doctor_name;
		TextView tv_doctor_job;
		TextView tv_doctor_yiyuan;
		TextView tv_doctor_anli;
		TextView tv_doctor_chanchang;
		TextView tv_doctor_youshi;
		TextView tv_zixun;

		TextView tv_yanzheng_name;
		TextView tv_yanzheng_info;
		TextView tv_doctor_authType;
		TextView tv_last_message;
		TextView tv_yes;
		TextView tv_no;
		LinearLayout ll_doctor_anli;
		LinearLayout ll_yanzheng_xiaoxi;
		LinearLayout doctor_to_info;
		
		TextView to_nickname;
		TextView tv_posttime;
		CircleImageView iv_touxiang;

	};
}
