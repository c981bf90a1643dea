/*
 * Shows a body diagram whose region images each open a matching doctor-search screen, and a title
 * bar whose left image closes the screen and whose right text opens the "other" screen. On the
 * first visit, meaning no "isfirstla" value is stored in SPUtilsYiyuan, initView stores the flag
 * and posts a delayed message to popupHandler. The handler shows a centred hint popup and dims the
 * window; tapping the popup or an unconsumed area of the activity restores full opacity and
 * dismisses it, and onDestroy drops a message that has not fired yet. UpdateDataTask_Category
 * posts a search request in the background, parses the "data" array into titles (each holding its
 * project list) and attaches CategoryListAdapter to listView_category.
 */
package com.norrano.beauty.homeac;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.adapter.ChildAdapter;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.bean.TitleBean;
import com.norrano.beauty.finddoctor.BeibuFindDoctorActivity;
import com.norrano.beauty.finddoctor.HeadiFindDoctorActivity;
import com.norrano.beauty.finddoctor.JiaobuFindDoctorActivity;
import com.norrano.beauty.finddoctor.OtherFindDoctorActivity;
import com.norrano.beauty.finddoctor.ShangzhiFindDoctorActivity;
import com.norrano.beauty.finddoctor.ShengzhiFindDoctorActivity;
import com.norrano.beauty.finddoctor.TunbuFindDoctorActivity;
import com.norrano.beauty.finddoctor.XiazhiFindDoctorActivity;
import com.norrano.beauty.finddoctor.XiongbuFindDoctorActivity;
import com.norrano.beauty.finddoctor.YaofubuFindDoctorActivity;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method handles every view this activity
 * registers, dispatching on the view id.
 */
public class HomeTopFindDoctorActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title, tv_other;
	TextView title_tishi;
	private RelativeLayout rl_container;
	private ImageView iv_left, iv_right;
	private TextView tv_left, tv_right;
	private String title;
	private String logo;
	private String remark;
	private ImageView iv_toubu_item;
	private ImageView iv_wl;
	private ExpandableListView edlistview;

	private TextView title_new_add_patient;

	private ImageView iv_toubu_item_beimian;//头部背面

	
	private ImageView iv_jiaobu_item; //左小腿（下肢）
	
	private ImageView iv_xiong_item;  //胸部
	
	private ImageView iv_beibu_item;  //背部
	private ImageView iv_sizhi_item;//手 左上肢
	private ImageView iv_sizhi_item_shou_left;//左手 左上肢
	private ImageView iv_sizhi_item_shou_right;//右手 右上肢
	private ImageView iv_sizhi_item_tui_left;//四肢 左腿
	private ImageView iv_sizhi_item_tui_right;//四肢右腿
	private ImageView iv_sizhi_item_shou_beimian_left;  //四肢上肢背面左胳膊
	private ImageView iv_sizhi_item_shou_beimian_right;  //四肢上肢背面右胳膊
	private ImageView iv_sizhi_item_tui_beimian_left;//四肢背面下肢左腿
	private ImageView iv_sizhi_item_tui_beimian_right;//四肢右腿背面
	private ImageView iv_jiaobu_beimian_item;//左小腿背面
	private ImageView iv_yaozhengmian_item;//腰部正面（小腹）
	private ImageView iv_shengzhi_item;//生殖（会阴部）
	private ImageView iv_tunbu_item;  //臀部
	private ImageView iv_yaobu_item;  //腰部背面
	/**
	 * Sent as the "pid" parameter of the category search request built in UpdateDataTask_Category.
	 */
	private int cid;
	private TextView to_pro_details;
	private TextView to_pro_details_category;
	/**
	 * 自定义的Category布局
	 */
	private ListView listView_category;
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread;
	 * AsyncTask runs these in that order, so the read sees the written value.
	 */
	private String result_json;// 联网请求得到的json
	/**
	 * Reassigned for each category while the response is parsed, so after parsing it refers only
	 * to the last category's list; each TitleBean keeps its own list.
	 */
	List<ProjectBean> projectBeans;
	private CategoryListAdapter categoryListAdapter;

	
	/**
	 * Backs CategoryListAdapter; it stays null until the category task parses a response, and
	 * getCount reports 0 in the meantime.
	 */
	List<TitleBean> titles;

	private String token;

	private int uuid;

	private int weight;

	private MyGridView gv_hot;
	private int ppid;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_find_doctor;
	}

	@Override
	protected void initView() {
		// Binds the title bar, registers this activity as click listener on each body-region image
		// and on tv_other, creates the category adapter, logs the display metrics, then checks the
		// first-visit flag.
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("想让哪里更美丽");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(
				R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		tv_right.setText("其他");
		tv_right.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);

		
		title_tishi = (TextView) findViewById(R.id.title_tishi);
		title_tishi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		
		to_pro_details_category = (TextView) findViewById(R.id.to_pro_details_category);
		listView_category = (ListView) findViewById(R.id.listView_category);
				
		iv_toubu_item = (ImageView) findViewById(R.id.iv_toubu_item);
		iv_toubu_item.setOnClickListener(this);
				
		iv_toubu_item_beimian = (ImageView) findViewById(R.id.iv_toubu_item_beimian);
		iv_toubu_item_beimian.setOnClickListener(this);
		
		iv_jiaobu_item = (ImageView) findViewById(R.id.iv_jiaobu_item);
		iv_jiaobu_item.setOnClickListener(this);
		
		iv_xiong_item = (ImageView) findViewById(R.id.iv_xiong_item);
		iv_xiong_item.setOnClickListener(this);
		iv_beibu_item = (ImageView) findViewById(R.id.iv_beibu_item);
		iv_beibu_item.setOnClickListener(this);
		iv_sizhi_item_shou_left = (ImageView) findViewById(R.id.iv_sizhi_item_shou_left);
		iv_sizhi_item_shou_left.setOnClickListener(this);
		iv_sizhi_item_shou_right = (ImageView) findViewById(R.id.iv_sizhi_item_shou_right);
		iv_sizhi_item_shou_right.setOnClickListener(this);
		iv_sizhi_item_tui_left = (ImageView) findViewById(R.id.iv_sizhi_item_tui_left);
		iv_sizhi_item_tui_left.setOnClickListener(this);
		iv_sizhi_item_tui_right = (ImageView) findViewById(R.id.iv_sizhi_item_tui_right);
		iv_sizhi_item_tui_right.setOnClickListener(this);
		iv_sizhi_item_shou_beimian_left = (ImageView) findViewById(R.id.iv_sizhi_item_shou_beimian_left);
		iv_sizhi_item_shou_beimian_left.setOnClickListener(this);
		iv_sizhi_item_shou_beimian_right = (ImageView) findViewById(R.id.iv_sizhi_item_shou_beimian_right);
		iv_sizhi_item_shou_beimian_right.setOnClickListener(this);
		iv_sizhi_item_tui_beimian_left = (ImageView) findViewById(R.id.iv_sizhi_item_tui_beimian_left);
		iv_sizhi_item_tui_beimian_left.setOnClickListener(this);
		
		iv_sizhi_item_tui_beimian_right = (ImageView) findViewById(R.id.iv_sizhi_item_tui_beimian_right);
		iv_sizhi_item_tui_beimian_right.setOnClickListener(this);
		iv_jiaobu_beimian_item = (ImageView) findViewById(R.id.iv_jiaobu_beimian_item);
		iv_jiaobu_beimian_item.setOnClickListener(this);
		
		iv_shengzhi_item = (ImageView) findViewById(R.id.iv_shengzhi_item);
		iv_shengzhi_item.setOnClickListener(this);
		iv_tunbu_item = (ImageView) findViewById(R.id.iv_tunbu_item);
		iv_tunbu_item.setOnClickListener(this);
		iv_yaobu_item = (ImageView) findViewById(R.id.iv_yaobu_item);
		iv_yaobu_item.setOnClickListener(this);
		
		iv_yaozhengmian_item = (ImageView) findViewById(R.id.iv_yaozhengmian_item);
		iv_yaozhengmian_item.setOnClickListener(this);

		tv_other = (TextView) findViewById(R.id.tv_other);
		tv_other.setOnClickListener(this);
		
		// Created here but attached to listView_category only in onPostExecute, after the category
		// data has arrived.
		categoryListAdapter = new CategoryListAdapter(this);

		//获取屏幕参数并打印
				DisplayMetrics dm = new DisplayMetrics();
				// The metrics gathered here are only written to the log; nothing else reads them.
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// 屏幕高、宽（像素）
				int heightPixels = dm.heightPixels;
				int widthpixels = dm.widthPixels;
				// 屏幕密度（0.75/1.0/1.5）
				float density = dm.density;
				//屏幕密度dpi（120/160/240）
				int dpi = dm.densityDpi;
				
				Log.e("heightPixels=", heightPixels+"");
				Log.e("widthpixels=", widthpixels+"");
				Log.e("density=", density+"");
				Log.e("dpi=", dpi+"");
				// Must run before the getString and putString calls below, which read and write
				// the same preference store.
				SPUtilsYiyuan.init(this);
				String isfirstla=SPUtilsYiyuan.getString("isfirstla", "");//是否是第一次登陆的标识
				// Appending "" turns a null return into the string "null", so equals cannot throw
				// a NullPointerException; a null value is then treated as "not first visit".
				String isfirstlan=isfirstla+"";
				if (isfirstlan.equals("")) {//首次进入时延迟弹出提示窗口
					// The flag is stored before the popup appears. If the page closes within the
					// delay, onDestroy removes the message, so the hint is never shown at all.
					SPUtilsYiyuan.putString("isfirstla","N");
					// The 1000 ms delay defers showAtLocation until after initView has returned;
					// showing a PopupWindow needs the anchor view's window to be attached.
					popupHandler.sendEmptyMessageDelayed(0, 1000);
				}
			
	}

	
	// 窗口的引用
	PopupWindow popupWindow;
	/**
	 * Created while the activity initialises on the main thread, so handleMessage runs on the UI
	 * thread and can touch views; what 0 is the only code handled.
	 */
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 弹出浮动的消息窗口
				final View inflate = getLayoutInflater().inflate(
						R.layout.find_doctor_popwindow_item, null);
				TextView tv_content = (TextView) inflate.findViewById(R.id.textView1);
				
				TextView tv_remark = (TextView) inflate
						.findViewById(R.id.textView2);
				tv_content.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				tv_remark.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				// 实例化popupwindow窗口
				popupWindow = new PopupWindow(inflate,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// 点击外面消失
				popupWindow.setOutsideTouchable(true);

				// 设置popupwindow可点击
				popupWindow.setTouchable(true);

				// 设置透明背景
				ColorDrawable dw = new ColorDrawable(0);
				// A fully transparent ColorDrawable (colour 0) gives the popup a non-null
				// background; on older Android versions this is what lets setOutsideTouchable
				// dismiss it on outside taps.
				popupWindow.setBackgroundDrawable(dw);

				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// 当弹出Popupwindow时，背景变半透明
				lp.alpha = 0.400f;
				getWindow().setAttributes(lp);
				inflate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The isShowing check keeps later taps on the content view from dismissing
						// a popup that is already closed or resetting alpha again.
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
							WindowManager.LayoutParams lp = getWindow()
									.getAttributes();
							// 关闭Popupwindow后恢复背景
							lp.alpha = 1f;
							getWindow().setAttributes(lp);
						}
					}
				});
				popupWindow.setContentView(inflate);

				// iv_left serves only to supply the window token; Gravity.CENTER with offsets 0,0
				// centres the popup in the window.
				popupWindow.showAtLocation(iv_left, Gravity.CENTER, 0, 0);
				break;
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 恢复背景不透明
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Removing what 0 means a hint still waiting in the queue is never shown against a
		// destroyed window.
		super.onDestroy();
		// 首次进入的提示窗口尚未弹出时关闭页面，不再弹出
		popupHandler.removeMessages(0);
	}
	
	@Override
	public void onClick(View v) {
		// Several ids lead to the same screen. Front and back head open HeadiFindDoctorActivity,
		// and all four arm images open ShangzhiFindDoctorActivity. All four leg images open
		// XiazhiFindDoctorActivity, both calf images open JiaobuFindDoctorActivity, and front
		// abdomen and back waist both open YaofubuFindDoctorActivity. No extras are attached, so
		// the target cannot tell which image was tapped.
		switch (v.getId()) {

		case R.id.title_iv_left_image:
		case R.id.title_tv_left_text:
			this.finish();
			break;
//			暂不选择，进入其他界面
		case R.id.tv_other :
			Intent other = new Intent(HomeTopFindDoctorActivity.this,
					OtherFindDoctorActivity.class);
			startActivity(other);

			break;
			
			case R.id.title_tv_right_text:
				Intent other2 = new Intent(HomeTopFindDoctorActivity.this,
						OtherFindDoctorActivity.class);
				startActivity(other2);

				break;	
				
//	头部正面
		
		case R.id.iv_toubu_item:
			Intent bizi = new Intent(
					HomeTopFindDoctorActivity.this,
					HeadiFindDoctorActivity.class);
			startActivity(bizi);
			
			break;
//	头部背面
			
			case R.id.iv_toubu_item_beimian:
				Intent bizibeimian = new Intent(
						HomeTopFindDoctorActivity.this,
						HeadiFindDoctorActivity.class);
				startActivity(bizibeimian);
				
				break;
			case R.id.iv_xiong_item:
				Intent xiong = new Intent(
						HomeTopFindDoctorActivity.this,
						XiongbuFindDoctorActivity.class);
				startActivity(xiong);
				break;
			case R.id.iv_sizhi_item_shou_left:
				
				Intent sizhileft = new Intent(
						HomeTopFindDoctorActivity.this,
						ShangzhiFindDoctorActivity.class);
				startActivity(sizhileft);
				
				break;
			case R.id.iv_sizhi_item_shou_right:
				
				Intent sizhiright = new Intent(
						HomeTopFindDoctorActivity.this,
						ShangzhiFindDoctorActivity.class);
				startActivity(sizhiright);
				
				break;
			case R.id.iv_sizhi_item_tui_left:
				Intent sizhituileft = new Intent(
						HomeTopFindDoctorActivity.this,
						XiazhiFindDoctorActivity.class);
				startActivity(sizhituileft);
				break;
			case R.id.iv_sizhi_item_tui_right:
				Intent sizhituiright = new Intent(
						HomeTopFindDoctorActivity.this,
						XiazhiFindDoctorActivity.class);
				startActivity(sizhituiright);
				
				break;
			case R.id.iv_sizhi_item_shou_beimian_left:
				Intent sizhishoubeileft = new Intent(
						HomeTopFindDoctorActivity.this,
						ShangzhiFindDoctorActivity.class);
				startActivity(sizhishoubeileft);
				break;
			case R.id.iv_sizhi_item_shou_beimian_right:
				Intent sizhishoubeiright = new Intent(
						HomeTopFindDoctorActivity.this,
						ShangzhiFindDoctorActivity.class);
				startActivity(sizhishoubeiright);
				break;
			case R.id.iv_sizhi_item_tui_beimian_left:
				Intent sizhituibeileft = new Intent(
						HomeTopFindDoctorActivity.this,
						XiazhiFindDoctorActivity.class);
				startActivity(sizhituibeileft);
				break;
			case R.id.iv_sizhi_item_tui_beimian_right:
				Intent sizhituibeiright = new Intent(
						HomeTopFindDoctorActivity.this,
						XiazhiFindDoctorActivity.class);
				startActivity(sizhituibeiright);
				
				break;
			case R.id.iv_jiaobu_beimian_item:
				Intent jiaobeimian = new Intent(
						HomeTopFindDoctorActivity.this,
						JiaobuFindDoctorActivity.class);
				startActivity(jiaobeimian);
				
				break;
				
			case R.id.iv_yaozhengmian_item:
				Intent yaozhengmian = new Intent(
						HomeTopFindDoctorActivity.this,
						YaofubuFindDoctorActivity.class);
				startActivity(yaozhengmian);
				
				break;
				
			case R.id.iv_shengzhi_item:
				Intent shengzhi = new Intent(
						HomeTopFindDoctorActivity.this,
						ShengzhiFindDoctorActivity.class);
				startActivity(shengzhi);
				
				break;
				
			case R.id.iv_jiaobu_item:
				Intent jiaobu = new Intent(
						HomeTopFindDoctorActivity.this,
						JiaobuFindDoctorActivity.class);
				startActivity(jiaobu);
				
				break;
				
				
			case R.id.iv_beibu_item:
				Intent beibu = new Intent(
						HomeTopFindDoctorActivity.this,
						BeibuFindDoctorActivity.class);
				startActivity(beibu);
				
				break;
			case R.id.iv_yaobu_item:
				Intent yaobu = new Intent(
						HomeTopFindDoctorActivity.this,
						YaofubuFindDoctorActivity.class);
				startActivity(yaobu);
				
				break;
				
			case R.id.iv_tunbu_item:
				Intent tunbu = new Intent(
						HomeTopFindDoctorActivity.this,
						TunbuFindDoctorActivity.class);
				startActivity(tunbu);
				break;
			
	case R.id.to_pro_details:
			Intent i = new Intent(
					HomeTopFindDoctorActivity.this,
					ProjectDetailsActivity.class);
			startActivity(i);

			break;

		}
	}
	/**
	 * Caches the views of one category_item row so that recycled rows skip findViewById; getView
	 * fills only textView_title and listView_child.
	 */
	class ViewHolder {
		TextView textView_title;// 标题文本
		ListView listView_child;// 列表本身

		TextView sm_tv_time_for_rl;
		TextView sm_tv_hour_for_rl;
		RelativeLayout sm_tv_time_for_rl_yc;

	}
	
	/**
	 * Shows one row per TitleBean in titles, each with a nested ListView whose ChildAdapter lists
	 * that category's projects.
	 */
	class CategoryListAdapter extends BaseAdapter {
		private Context context;

		public CategoryListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return titles == null ? 0 : titles.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A row is inflated only when no recycled view is supplied; its holder is stored as
			// the tag and read back when the row is reused.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.category_item, null);

				viewHolder.textView_title = (TextView) convertView
						.findViewById(R.id.textView_father_title);
				viewHolder.listView_child = (ListView) convertView
						.findViewById(R.id.listView_father);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.textView_title.setText(titles.get(position).getTitle());
			// A new ChildAdapter is set on every bind, because a recycled row may now show a
			// different category's projects.
			viewHolder.listView_child.setAdapter(new ChildAdapter(context,
					titles.get(position).getList()));

			return convertView;
		}
	}
	// 联网获取分类项目
		class UpdateDataTask_Category extends AsyncTask<Void, Integer, Integer> {
			private Context context;

			UpdateDataTask_Category(Context context) {
				this.context = context;
			}

			@Override
			protected void onPreExecute() {
				Toast.makeText(context, "开始执行", Toast.LENGTH_SHORT).show();
			}

			@Override
			protected Integer doInBackground(Void... params) {// 耗时的操作,联网
				// These locals shadow the token and uuid fields of the same name; the fields are
				// left unchanged.
				String token = SPUtilsYiyuan.getString("token", "");
				int uuid = SPUtilsYiyuan.getInt("uuid", 0);
				int pid = cid;
				// Builds a form-style string. For example, token "abc", uuid 7 and pid 3 give
				// "token=abc&uuid=7&pid=3", which HttpUtils.getJsonContent sends to the search
				// URL.
				StringBuffer params_buffer = new StringBuffer();
				params_buffer.append("token").append("=").append(token).append("&")
				 .append("uuid").append("=").append(uuid).append("&")
						.append("pid").append("=").append(pid);

				String url = "https://api.beauty-app.example/interface/project/search";
				result_json = HttpUtils.getJsonContent(url,
						params_buffer.toString());
				Log.e("异步线程的result_json", result_json + "");
				// Returns 200 whatever the response was, so onPostExecute always takes its 200
				// branch; failures show up only during parsing.
				return 200;

			}

			@Override
			protected void onProgressUpdate(Integer... values) {

			}

			@Override
			protected void onPostExecute(Integer result) {
				switch (result) {
				case 200:
					Log.e("异步线程执行后的result_json", result_json + "");
					try {
						// 返回的json对象中data为分类数组
						JSONObject jsonObject = new JSONObject(result_json);
						JSONArray jsonArray = jsonObject.getJSONArray("data");

						// titles is replaced before parsing starts. If an exception occurs partway
						// through, it keeps the categories added before the failure, and the
						// adapter below still refreshes with them.
						titles = new ArrayList<TitleBean>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonArray.get(i);
							TitleBean titleBean = new TitleBean();
							
							titleBean.setTitle(jsonObj.getString("title"));
							
							// The category's cid is read only for logging; it is not stored on the
							// TitleBean.
							int id = jsonObj.getInt("cid");
							Log.e("id是", id + "");
							// A fresh list per category ensures that no two TitleBeans share one
							// project list.
							projectBeans = new ArrayList<ProjectBean>();
							JSONArray array_projecty = jsonObj
									.getJSONArray("projectList");
							// An empty projectList leaves the category with an empty list, not a
							// missing one.
							if (array_projecty.length() >= 1) {
								for (int j = 0; j < array_projecty.length(); j++) {
									JSONObject jsonObject3 = array_projecty
											.getJSONObject(j);
									ProjectBean projectInfo = new ProjectBean();
									projectInfo.setProjectId(jsonObject3
											.getInt("projectId"));
									projectInfo.setTitle(jsonObject3
											.getString("title"));

									projectBeans.add(projectInfo);
									Log.e("projectInfo", projectInfo + "");

								}
							}
							titleBean.setList(projectBeans);
							titles.add(titleBean);
						}
					} catch (Exception e) {
						// Any JSON parsing failure, such as a missing key or a response that is
						// not an object, is logged and does not stop the code that follows.
						Log.e("分类异常是:", e+"");
					}
					// Runs outside the try, so the list refreshes even after a parsing error;
					// setAdapter makes listView_category read getCount afresh from titles.
					categoryListAdapter.notifyDataSetChanged();
					listView_category.setAdapter(categoryListAdapter);

					Toast.makeText(context, "执行完毕", Toast.LENGTH_SHORT).show();
					break;
				
				}
			}
		}
	
}
