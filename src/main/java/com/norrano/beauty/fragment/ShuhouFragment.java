/*
 * Shows the signed-in user's list of post-surgery records and routes taps on each row to follow-up
 * screens. Each onResume starts ShuhouTask, which sends the stored token and uuid to the server
 * off the main thread, then on the main thread parses the JSON reply into shuhouBeans and attaches
 * HomeRijiAdapter to the list. The adapter reads shuhouBeans directly, so the list only has rows
 * once a load has replaced that field. The task and its result share the fragment's mDialog and
 * result_json_riji fields. Row taps open one of four template screens by the record's goTpl value,
 * or the diary editor with the record's surgery details.
 */
package com.norrano.beauty.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.LoginActivity;
import com.norrano.beauty.bean.ShuhouBean;
import com.norrano.beauty.diary.WriteDiaryActivity;
import com.norrano.beauty.shuhouac.DoctorPingjiaActivity;
import com.norrano.beauty.shuhouac.ShuhouAddOneActivity;
import com.norrano.beauty.shuhouac.TemplateFourActivity;
import com.norrano.beauty.shuhouac.TemplateOneActivity;
import com.norrano.beauty.shuhouac.TemplateTwoActivity;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.NetWorkUtils;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的术后管理界面
 */
@SuppressWarnings("unused")
public class ShuhouFragment extends BaseFragment implements View.OnClickListener{

	private static final String TAG = "MainActivity";
	/** 修改免密码交易限额的提示信息 */
	private static final String DEAL_CH = "当前免密码交易限额为: ";

	private RelativeLayout rl_container;
	private TextView tv_title;
	private ImageView iv_right;
	private LinearLayout scrollView_ll;
	private ImageView iv_shuqian_zhengmian;
	private String tiem;
	/**
	 * Loading dialog created in ShuhouTask.onPreExecute and cancelled on every branch of
	 * onPostExecute that ends a load.
	 */
	private Dialog mDialog;
	/**
	 * Raw reply text, written by doInBackground on the worker thread and read by onPostExecute; it
	 * holds the latest reply because onResume starts a new task on each resume.
	 */
	private String result_json_riji;
	private ListView lv_shuhou;
	/**
	 * Rebuilt in every onResume; onPostExecute attaches whichever instance is current when the
	 * load finishes.
	 */
	private HomeRijiAdapter homeRijiAdapter;
	/**
	 * Replaced with a fresh list on each successful parse; the adapter's getCount and getView
	 * index straight into it.
	 */
	private List<ShuhouBean> shuhouBeans;
	private TextView tv_info_phone;
	private TextView tv_info_limit;
	private TextView tv_info_money;
	private TextView tv_info_lastlogin;
	private Button btn_info_cancel;
	/** 布局里的左侧TextView */
	private TextView tv_left;
	/** 布局里的右侧TextView */
	private TextView tv_right;
	/** 布局里的左侧ImageView */
	private ImageView iv_left;
	/**
	 * The host activity, captured in initView and passed as the Context to the task, dialogs,
	 * toasts and adapter.
	 */
	private Context context;
	private ImageView one_iv_title;
	private TextView title_new_add_patient;
	
	
	@Override
	protected int getContentViewId() {
		return R.layout.fragment_shuhou;
	}

	@Override
	protected void initView(View contentView) {
		 context=getActivity();
		// 标题
		tv_title = (TextView) contentView
				.findViewById(R.id.title_tv_title);
		// HBDPurseApp.TF_CORESANS_FONT is the shared typeface also applied to the row text views
		// in getView.
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_title.setText("我的术后管理");
		// 添加按钮
		iv_right = (ImageView) contentView.findViewById(R.id.title_iv_right_image);
		// The title bar's right image is reused as the add button; onClick matches its id to open
		// ShuhouAddOneActivity.
		iv_right.setImageResource(R.drawable.s_add);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setOnClickListener(this);
		// 标题背景
		rl_container = (RelativeLayout) contentView
				.findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(
				R.color.title_bg_login));

		iv_shuqian_zhengmian = (ImageView) contentView.findViewById(R.id.iv_shuqian_zhengmian);
		lv_shuhou=(ListView)contentView.findViewById(R.id.lv_shuhou);
		
		one_iv_title = (ImageView) contentView.findViewById(R.id.one_iv_title);
		one_iv_title.setOnClickListener(this);
		scrollView_ll=(LinearLayout)contentView.findViewById(R.id.scrollView_ll);
		// Making the container focusable and requesting focus puts the initial focus on the
		// container rather than on one of its child views.
		scrollView_ll.setFocusable(true);
		scrollView_ll.setFocusableInTouchMode(true);
		scrollView_ll.requestFocus();
	}
	
	@Override
	public void onCreateChild(Bundle savedInstanceState) {
		
	
	}
	@Override
	public void onResume() {
		// Prepares SPUtilsYiyuan with this context before the task reads the token and uuid from
		// it.
		SPUtilsYiyuan.init(context);
		// A new task on every resume means the list reloads each time the user returns to this
		// screen.
		ShuhouTask shuhouTask=new ShuhouTask(context);
		shuhouTask.execute();
		// Assigning the adapter after execute() is still in time: onPostExecute runs later on the
		// main thread, after onResume has returned, and by then this field is set.
		homeRijiAdapter = new HomeRijiAdapter(context);
		
		super.onResume();
	}
	
	/**
	 * Loads the record list: onPreExecute shows the dialog, doInBackground fetches the reply into
	 * result_json_riji, and onPostExecute parses it and fills the list.
	 */
	class ShuhouTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;
		ShuhouTask(Context context) {

			this.context = context;
		}
		@Override
		protected void onPreExecute() {
			// The dialog has to be shown before setContentView is called on it, so the loading
			// layout is set only after show().
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		};
		@Override
		protected Integer doInBackground(Void... params) {
			SPUtilsYiyuan.init(ShuhouFragment.this.context);
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			// Builds the request as "token=<token>&uuid=<uuid>"; a missing login yields an empty
			// token and uuid 0, and the server's reply decides what happens next.
			StringBuffer paramBuffer = new StringBuffer();
			paramBuffer.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid);
			result_json_riji = HttpUtils
					.getJsonContent(
							"https://api.clinic-app.example/interface/surgery/after",
							paramBuffer.toString());
			Log.e("异步线程的result_json", result_json_riji + "");
			// Returns 200 on every path that finishes, so onPostExecute always enters the 200
			// branch; a failed request shows up only in the reply text.
			return 200;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		@Override
		protected void onPostExecute(Integer result) {
			
			switch (result) {
			case 200:
				Log.e("异步线程执行后的result_json+++",result_json_riji+ "");
				try {
					// The reply is parsed more than once; a malformed reply or a missing "state"
					// or "msg" key throws here and lands in the catch below.
					String result_state=new JSONObject(result_json_riji).getString("state");
					String  result_msg=new JSONObject(result_json_riji).getString("msg");
					Log.e("返回的state是",result_state+ "");
					Log.e("返回的msg是",result_msg+ "");
					// Checked before the state test so that a "please log in" message opens
					// LoginActivity instead of only showing a toast. Each early exit cancels the
					// dialog itself, because break skips the shared cancel at the end.
					if(result_msg.equals("请先登录")){
						Toast.makeText(context, result_msg+ "", Toast.LENGTH_SHORT).show();
						ShuhouFragment.this.startActivity(new Intent(context,LoginActivity.class));
						mDialog.cancel();
						break;
					}
					// A state of "0" means the server refused the request; msg is shown as a toast
					// and the list keeps its previous contents.
					if(result_state.equals("0")){
						Toast.makeText(context, result_msg+ "", Toast.LENGTH_SHORT).show();
						mDialog.cancel();
						break;
					}
					
					JSONObject jsonObject=new JSONObject(result_json_riji);
					if (jsonObject.length()==0) {
						mDialog.cancel();
						break;
					}
					// An empty "data" array leaves shuhouBeans as an empty list, so the list shows
					// no rows.
					JSONArray jsonArray1 = jsonObject.getJSONArray("data");
					shuhouBeans = new ArrayList<ShuhouBean>();
					if (jsonArray1.length() >= 1) {
						for (int i = 0; i < jsonArray1.length(); i++) {
							JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
							ShuhouBean shuhouBean = new ShuhouBean();
							// Every key is read with getInt or getString, which throw if a key is
							// absent or of the wrong type; then the whole load goes to the catch
							// and the adapter is not attached.
							shuhouBean.setAppId(jsonObject2.getInt("appId"));
							shuhouBean.setUid(jsonObject2.getInt("uid"));
							shuhouBean.setRealname(jsonObject2.getString("realname"));
							shuhouBean.setProjectId(jsonObject2.getInt("projectId"));
							shuhouBean.setProjectName(jsonObject2
							.getString("projectName"));
							shuhouBean.setDoctorUid(jsonObject2
							.getInt("doctorUid"));
							shuhouBean.setDoctorName(jsonObject2
							.getString("doctorName"));
							shuhouBean.setStage(jsonObject2.getString("stage"));
							shuhouBean.setIsDiary(jsonObject2.getInt("isDiary"));
							shuhouBean.setImgA(jsonObject2.getString("imgA"));
							// surgeryTime and posttime are kept as seconds since the epoch;
							// getView and the diary handler multiply them by 1000 before building
							// a Date.
							shuhouBean.setSurgeryTime(jsonObject2.getInt("surgeryTime"));
							shuhouBean.setPosttime(jsonObject2.getInt("posttime"));
							Log.e("posttime", jsonObject2.getInt("posttime") + "");
							shuhouBean.setGoTpl(jsonObject2.getInt("goTpl"));
							shuhouBeans.add(shuhouBean);
							Log.e("shuhouBean", shuhouBean + "");
							Log.e("shuhouBeans的大小是", shuhouBeans.size() + "");
							}
					}
					} catch (Exception e) {
						// Any parse failure ends in a "no data" toast and cancels the dialog; rows
						// added before the failure stay in shuhouBeans but are not shown, since
						// the adapter is not attached.
						Log.e("首页的异常是:", e + "");
						Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
						mDialog.cancel();
						break;
				}
				 
				// setAdapter makes the ListView read getCount and getView again, so it picks up
				// the new shuhouBeans list even though the adapter instance is fresh.
				homeRijiAdapter.notifyDataSetChanged();
				lv_shuhou.setAdapter(homeRijiAdapter);
				mDialog.cancel();
				break;

			default:
				break;
			}
		}

	}
	
	@Override
	protected void initData() {
		
		
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_iv_right_image:
			// Opens ShuhouAddOneActivity to add a new record; it reloads on return because
			// onResume fetches again.
			Intent intent_add_head=new Intent(mainActivity,ShuhouAddOneActivity.class);
			ShuhouFragment.this.startActivity(intent_add_head);
			  break;
		default:
			break;
		}
	}

	private void logout() {
	}
	
	/**
	 * Binds each ShuhouBean to a shuhou_lv_item row and installs the row's four click handlers;
	 * position is final so those handlers can read it later.
	 */
	class HomeRijiAdapter extends BaseAdapter {
		private Context context;
		public HomeRijiAdapter(Context context) {
		this.context = context;
		}

		@Override
		public int getCount() {
		// Reads the fragment's list directly, so the count always matches the most recent
		// successful parse.
		return shuhouBeans.size();
		}

		@Override
		public Object getItem(int position) {
		return null;
		}

		@Override
		public long getItemId(int position) {
		// Row ids are simply list positions.
		return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		// 图片异步加载
			ImageLoader imageLoader = new ImageLoader(context);
			ViewHolder viewHolder;
			// Inflates and looks up the row views only for new rows; recycled rows get their
			// ViewHolder back from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				Log.e("context是：", context+ "");
				convertView = View.inflate(context,
				R.layout.shuhou_lv_item, null);
				viewHolder.ll_home_riji_right = (LinearLayout) convertView
						.findViewById(R.id.ll_home_riji_right);
				viewHolder.tv_shuhou_write_diary = (TextView) convertView
						.findViewById(R.id.tv_shuhou_write_diary);
				viewHolder.iv_shuqian_zhengmian = (ImageView) convertView
						.findViewById(R.id.iv_shuqian_zhengmian);
				viewHolder.tv_suhou_project_name = (TextView) convertView
						.findViewById(R.id.tv_suhou_project_name);
				viewHolder.tv_shuhou_doctor_name = (TextView) convertView
						.findViewById(R.id.tv_shuhou_doctor_name);
				viewHolder.tv_shuhou_date = (TextView) convertView
						.findViewById(R.id.tv_shuhou_date);
				viewHolder.tv_shuhou_date_today = (TextView) convertView
						.findViewById(R.id.tv_shuhou_date_today);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Typeface, text and listeners are set on every call because a recycled row still
			// holds the previous record's values.
			viewHolder.tv_suhou_project_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			viewHolder.tv_shuhou_doctor_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			viewHolder.tv_shuhou_date.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			viewHolder.tv_shuhou_date_today.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			
			viewHolder.tv_suhou_project_name.setText(shuhouBeans.get(position).getProjectName()
					+ "");
			viewHolder.tv_shuhou_doctor_name.setText("责任医师: "
			+ shuhouBeans.get(position).getDoctorName());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			viewHolder.tv_shuhou_date.setText(shuhouBeans.get(position)
			.getStage());
			// Only 1 and 0 are handled: 1 shows the yes_select background and 0 shows no_select;
			// any other value leaves the background a recycled row already had.
			if(shuhouBeans.get(position).getIsDiary()==1){
				viewHolder.tv_shuhou_write_diary.setBackgroundResource(R.drawable.yes_select);
			}else if(shuhouBeans.get(position).getIsDiary()==0){
				viewHolder.tv_shuhou_write_diary.setBackgroundResource(R.drawable.no_select);
			}
			 
		   // posttime is in seconds. Example: 86400 becomes 86,400,000 ms, one day after the
		   // epoch, formatted as yyyy-MM-dd in the device's default time zone.
		   Long time=new Long(shuhouBeans.get(position).getPosttime()+"");
		   sdf.format(new Date(time * 1000L));
		   viewHolder.tv_shuhou_date_today.setText(sdf.format(new Date(time*1000L )));
			//图片加载
		   String imageUrl="http://api.clinic-app.example/"+shuhouBeans.get(position).getImgA();
		    imageLoader.DisplayImage(imageUrl, viewHolder.iv_shuqian_zhengmian, hasTaskRunning);
		    
		    
		   //日记添加
		    viewHolder.tv_shuhou_write_diary.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("null")
				@Override
				public void onClick(View v) {
					// The loop matches only when i equals position, so the body runs once for the
					// tapped row.
					for (int i = 0; i <= shuhouBeans.size(); i++) {
						if (position == i) {
							String  goTpl_four = shuhouBeans.get(position).getGoTpl()+"";
							// The diary editor opens only for records whose surgeryTime is above
							// 0; otherwise the tap does nothing.
							if(shuhouBeans.get(position).getSurgeryTime()>0){
							Intent intent_riji=new Intent(HomeRijiAdapter.this.context,WriteDiaryActivity.class);
							int appId=shuhouBeans.get(position).getAppId();
							String proname =shuhouBeans.get(position).getProjectName();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							Long time=new Long(shuhouBeans.get(position).getSurgeryTime()+"");
							sdf.format(new Date(time * 1000L));
							Log.e("传递的appId是：", appId+ "");
							//Intent和Bundle传值
							Bundle b = new Bundle();
							// Everything goes into one Bundle stored under "tagappId"; the
							// receiving screen reads appId, projectName, the "isShuhou" marker,
							// the formatted ShuhouTime and the raw SurgeryTime seconds from it.
							b.putInt("appId", appId);  
							b.putString("projectName", proname);
							b.putString("isShuhou", "isShuhou");
							b.putString("ShuhouTime", sdf.format(new Date(time * 1000L)));
							b.putInt("SurgeryTime", shuhouBeans.get(position).getSurgeryTime());
							Log.e("SurgeryTimeshuhou", shuhouBeans.get(position).getSurgeryTime()+"");
							intent_riji.putExtra("tagappId", b);
							ShuhouFragment.this.startActivity(intent_riji);
						}
						
						}
					}
				}
			});
		    //布局跳转
		    viewHolder.ll_home_riji_right.setOnClickListener(new View.OnClickListener() {
		    	@SuppressWarnings("null")
				@Override
		    	public void onClick(View v) {
		    		for (int i = 0; i <= shuhouBeans.size(); i++) {
		    			if (position == i) {
		    				// This row-body handler is the only one that checks the network first;
		    				// with no connection it shows the no_networks_found message and opens
		    				// nothing.
		    				if (!NetWorkUtils.checkNetworkAvailable1(HomeRijiAdapter.this.context)) {
								ToastUtils.showShort(HomeRijiAdapter.this.context.getResources().getString(
										R.string.no_networks_found));
								return;
							}
		    				String  goTpl_four = shuhouBeans.get(position).getGoTpl()+"";
		    				Log.e("goTplzhengmian是：", goTpl_four+ "");
		    					
		    				// goTpl picks the screen: 1 opens TemplateOneActivity, 2 opens
		    				// TemplateTwoActivity, 3 opens DoctorPingjiaActivity, 4 opens
		    				// TemplateFourActivity, and any other value opens nothing. Each screen
		    				// gets only appId, in a Bundle under "tagappId".
		    				if(goTpl_four.equals("1")){
		    					Intent intent_first=new Intent(HomeRijiAdapter.this.context,TemplateOneActivity.class);
		    					int appId=shuhouBeans.get(position).getAppId();
		    					Log.e("传递的appId是：", appId+ "");
		    					Bundle b = new Bundle();
		    					b.putInt("appId", appId);  
		    					intent_first.putExtra("tagappId", b);
		    					ShuhouFragment.this.startActivity(intent_first);
		    				}else if(goTpl_four.equals("3")){
		    					Intent intent_third=new Intent(HomeRijiAdapter.this.context,DoctorPingjiaActivity.class);
		    					int appId=shuhouBeans.get(position).getAppId();
		    					Log.e("传递的appId是：", appId+ "");
		    					Bundle b = new Bundle();
		    					b.putInt("appId", appId);  
		    					intent_third.putExtra("tagappId", b);
		    					ShuhouFragment.this.startActivity(intent_third);
		    				}else if(goTpl_four.equals("2")){
		    					Intent intent_second=new Intent(HomeRijiAdapter.this.context,TemplateTwoActivity.class);
		    					int appId=shuhouBeans.get(position).getAppId();
		    					Log.e("传递的appId是：", appId+ "");
		    					Bundle b = new Bundle();
		    					b.putInt("appId", appId);  
		    					intent_second.putExtra("tagappId", b);
		    					ShuhouFragment.this.startActivity(intent_second);
		    				}else if(goTpl_four.equals("4")){
		    					Intent intent_four=new Intent(HomeRijiAdapter.this.context,TemplateFourActivity.class);
		    					int appId=shuhouBeans.get(position).getAppId();
		    					Log.e("传递的appId是：", appId+ "");
		    					Bundle b = new Bundle();
		    					b.putInt("appId", appId);  
		    					intent_four.putExtra("tagappId", b);
		    					ShuhouFragment.this.startActivity(intent_four);
		    				}
		    			}
		    		}
		    	}
		    });
		    //图片跳转
		    viewHolder.iv_shuqian_zhengmian.setOnClickListener(new View.OnClickListener() {
		    	@SuppressWarnings("null")
				@Override
				public void onClick(View v) {
					for (int i = 0; i <= shuhouBeans.size(); i++) {
						if (position == i){
							String  goTpl_four = shuhouBeans.get(position).getGoTpl()+"";
							Log.e("goTplzhengmian是：", goTpl_four+ "");
							// Same goTpl mapping as the row-body handler, applied to taps on the
							// row's image, with no network check.
							if(goTpl_four.equals("1")){
								Intent intent_first=new Intent(HomeRijiAdapter.this.context,TemplateOneActivity.class);
								int appId=shuhouBeans.get(position).getAppId();
								Log.e("传递的appId是：", appId+ "");
								Bundle b = new Bundle();
								b.putInt("appId", appId);  
								intent_first.putExtra("tagappId", b);
								ShuhouFragment.this.startActivity(intent_first);
							}else if(goTpl_four.equals("3")){
								Intent intent_third=new Intent(HomeRijiAdapter.this.context,DoctorPingjiaActivity.class);
								int appId=shuhouBeans.get(position).getAppId();
								Log.e("传递的appId是：", appId+ "");
								Bundle b = new Bundle();
								b.putInt("appId", appId);  
								intent_third.putExtra("tagappId", b);
								ShuhouFragment.this.startActivity(intent_third);
							}else if(goTpl_four.equals("2")){
								Intent intent_second=new Intent(HomeRijiAdapter.this.context,TemplateTwoActivity.class);
								int appId=shuhouBeans.get(position).getAppId();
								Log.e("传递的appId是：", appId+ "");
								Bundle b = new Bundle();
								b.putInt("appId", appId);  
								intent_second.putExtra("tagappId", b);
								ShuhouFragment.this.startActivity(intent_second);
							}else if(goTpl_four.equals("4")){
								Intent intent_four=new Intent(HomeRijiAdapter.this.context,TemplateFourActivity.class);
								int appId=shuhouBeans.get(position).getAppId();
								Log.e("传递的appId是：", appId+ "");
								Bundle b = new Bundle();
								b.putInt("appId", appId);  
								intent_four.putExtra("tagappId", b);
								ShuhouFragment.this.startActivity(intent_four);
							}
						}
						}
					}
		    });
		    //文字跳转
		    viewHolder.tv_suhou_project_name.setOnClickListener(new View.OnClickListener() {
					@SuppressWarnings("null")
					@Override
					public void onClick(View v) {
						for (int i = 0; i <= shuhouBeans.size(); i++) {
							if (position == i){
								String  goTpl_four = shuhouBeans.get(position).getGoTpl()+"";
								Log.e("goTplproject_name是：", goTpl_four+ "");
								// Same goTpl mapping again for taps on the project name; the
								// branches are written in the order 1, 2, 3, 4, but each value
								// still opens the same screen as in the other handlers.
								if(goTpl_four.equals("1")){
										Intent intent_first=new Intent(HomeRijiAdapter.this.context,TemplateOneActivity.class);
										int appId=shuhouBeans.get(position).getAppId();
										Log.e("传递的appId是：", appId+ "");
										Bundle b = new Bundle();
										b.putInt("appId", appId);  
										intent_first.putExtra("tagappId", b);
										ShuhouFragment.this.startActivity(intent_first);
								}else if(goTpl_four.equals("2")){
									Log.e("传递的appId是：", "传递的appId是：");
									Intent intent_second=new Intent(HomeRijiAdapter.this.context,TemplateTwoActivity.class);
									int appId=shuhouBeans.get(position).getAppId();
									Log.e("传递的appId是：", appId+ "");
									Bundle b = new Bundle();
									b.putInt("appId", appId);  
									intent_second.putExtra("tagappId", b);
									ShuhouFragment.this.startActivity(intent_second);
								}else if(goTpl_four.equals("3")){
									Intent intent_third=new Intent(HomeRijiAdapter.this.context,DoctorPingjiaActivity.class);
									int appId=shuhouBeans.get(position).getAppId();
									Log.e("传递的appId是：", appId+ "");
									Bundle b = new Bundle();
									b.putInt("appId", appId);  
									intent_third.putExtra("tagappId", b);
									ShuhouFragment.this.startActivity(intent_third);
								}else if(goTpl_four.equals("4")){
										Intent intent_four=new Intent(HomeRijiAdapter.this.context,TemplateFourActivity.class);
										int appId=shuhouBeans.get(position).getAppId();
										Log.e("传递的appId是：", appId+ "");
										Bundle b = new Bundle();
										b.putInt("appId", appId);  
										intent_four.putExtra("tagappId", b);
										ShuhouFragment.this.startActivity(intent_four);
								}
							}
						}
					}
		    });
	
		return convertView;
	    }

	}

	
	/**
	 * Caches one row's view lookups; it is stored as the row's tag in getView so recycled rows
	 * skip findViewById.
	 */
	class ViewHolder {
		

		LinearLayout ll_home_riji_right;
		TextView tv_shuhou_write_diary;
		ImageView iv_shuqian_zhengmian;
		TextView tv_suhou_project_name;
		TextView tv_shuhou_doctor_name;
		TextView tv_shuhou_date;
		TextView tv_shuhou_date_today;
	}
	
}
