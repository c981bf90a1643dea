/*
 * Shows a doctor search screen. On start it fetches page one of the doctor search, parses the
 * reply into DoctorBean rows and shows them through DoctorAdapter. Only after that does it fetch
 * the category tree that feeds the ExpandTabView filter tabs. Both background tasks write the
 * reply into the shared result_json field and parse it back in onPostExecute on the main thread.
 * They do not overlap because the category task is started from the end of the doctor task. The
 * tab views, their titles and their listeners exist only once the category task finishes, so
 * initVaule and initListener must run after those views are built.
 */
package com.norrano.beauty.homeac;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.bean.AllProjectBean;
import com.norrano.beauty.bean.CidTitleBean;
import com.norrano.beauty.bean.CidTitleOneBean;
import com.norrano.beauty.bean.DoctorBean;
import com.norrano.beauty.bean.ProjectBean;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CopyOfCopyOfHomeDoctorSearchActivity2 extends BaseActivity implements View.OnClickListener{
	private ListView lv_doctor;
	private TextView tv_left;
	private RelativeLayout rl_container;
	/**
	 * Raw body of the latest HTTP reply. It is written on a background thread in doInBackground
	 * and parsed in the matching onPostExecute, so another task must not write it before the
	 * previous reply has been parsed.
	 */
	String result_json;
	private String token;
	private int uuid;
	private ImageView iv_left, iv_right;
	private TextView title_new_add_patient, tv_right;
	View loadingView;
	private DoctorAdapter doctorAdapter;
	private MyGridView gv_hot;
	private Spinner mySpinner;
	private ArrayAdapter<String> adapter;
	/**
	 * Reassigned for each top-level category while parsing, so after the loop it holds only the
	 * children of the last category. It stays null when the data array is empty or parsing fails
	 * before the loop.
	 */
	List<CidTitleBean> cidTitleBeans;
	List<AllProjectBean> allprojects;
	private ExpandTabView expandTabView;
	private ViewLeft viewLeft;
	private ViewMiddle viewMiddle;
	private ViewRight viewRight;
	private CopyOfViewLeft copyOfViewLeft;
	/**
	 * Tab content views in tab order. getPositon maps a view back to its tab index by identity,
	 * and initVaule appends to this list.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * Backing list of the spinner adapter; the spinner shows whatever this list holds when
	 * notifyDataSetChanged is called.
	 */
	private List<String> listall = new ArrayList<String>();

	/**
	 * Top-level categories, each carrying its child list. The list is created once and every
	 * category parse appends to it without clearing it first.
	 */
	private List<CidTitleOneBean> cidTitleOneBeans = new ArrayList<CidTitleOneBean>();
	/**
	 * Stays null until a doctor reply has been parsed; DoctorAdapter.getCount treats null as an
	 * empty list.
	 */
	private List<DoctorBean> doctorBeans;
	private List<ProjectBean> projectBeans;
	private TextView tv_title;
	@Override
	protected int getLayoutId() {
		return R.layout.copyofdoctor_search;
	}

	@Override
	protected void initView() {
		loadingView = findViewById(R.id.dor_loading);
		title_new_add_patient = (TextView) findViewById(R.id.title_new_add_patient);
		// The translucent status bar flag is applied from API 19 on, and the extra title view is
		// shown only in that case.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			title_new_add_patient.setVisibility(View.VISIBLE);
		} else {
			title_new_add_patient.setVisibility(View.GONE);
		}
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("医生查询");
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		tv_right.setText("");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		mySpinner = (Spinner) findViewById(R.id.spinner_all);
		// The adapter wraps listall directly, so later changes to that list appear after
		// notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listall);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mySpinner.setAdapter(adapter);
		mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Both selection callbacks only keep the spinner visible and change no data.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}

		});
		mySpinner.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});

		mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		lv_doctor = (ListView) findViewById(R.id.listView_doctor);
		// The task is started before doctorAdapter is constructed. onPostExecute runs on the main
		// thread after initView returns, and the category task that uses the adapter starts even
		// later, so the adapter exists by then.
		DictorSearchTask updateTextTask = new DictorSearchTask(this);
		updateTextTask.execute();
		doctorAdapter = new DoctorAdapter(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_pro_categr:
			Intent i = new Intent(this, ProjectCategoryActivity.class);
			startActivity(i);
			break;
		// The back image and the left text both close the screen.
		case R.id.title_iv_left_image:
		case R.id.title_tv_left_text:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Registers the three tab views and their labels with expandTabView in matching order (0 left,
	 * 1 middle, 2 right), then replaces each label with that view's current show text. It requires
	 * expandTabView and the three views, which are set only in AllProjectTask.onPostExecute.
	 */
	private void initVaule() {
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("距离");
		mTextArray.add("区域");
		mTextArray.add("距离");
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle(viewLeft.getShowText(), 0);
		expandTabView.setTitle(viewMiddle.getShowText(), 1);
		expandTabView.setTitle(viewRight.getShowText(), 2);

	}

	/**
	 * Closes the open panel first. The tab title is updated only when the view is a registered tab
	 * and its text differs. For example, a selection in viewRight resolves to position 2; if tab 2
	 * already shows that text, only the toast appears.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		Toast.makeText(this, showText, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Linear scan by reference equality that returns the first matching index, or -1 when the view
	 * is not registered.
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
	 * Routes each tab view's selection to onRefresh with that same view, so getPositon can find
	 * its tab. It must run after the three views are created.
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

	class AllProjectTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		AllProjectTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Credentials come from SPUtilsYiyuan, with defaults of an empty token and uuid 0 when
			// none are stored.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();
			// The request body has the form token=<token>&uuid=<uuid>.
			params2.append("token").append("=").append(token).append("&").append("uuid").append("=").append(uuid);
			result_json = HttpUtils.getJsonContent("https://api.clinic-search.example/interface/data/categoryAll", params2.toString());
			Log.e("异步线程的result_json", result_json + "");
			// Returns 200 whatever the reply was. Whether result_json parses decides how much data
			// the post step builds.
			return 200;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Integer integer) {

			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					// Expects an object whose data array holds categories with cid, title and a
					// next array of children with cid and title. A missing key throws and is
					// caught below, and the categories parsed before the failure stay in
					// cidTitleOneBeans.
					JSONObject object1 = new JSONObject(result_json);
					JSONArray jsonArray = object1.getJSONArray("data");

					allprojects = new ArrayList<AllProjectBean>();
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
						CidTitleOneBean cidTitleOneBean = new CidTitleOneBean();
						cidTitleOneBean.setCid(jsonObj.getInt("cid"));
						cidTitleOneBean.setTitle(jsonObj.getString("title"));
						cidTitleBeans = new ArrayList<CidTitleBean>();

						JSONArray diary_picpaths_arry = jsonObj.getJSONArray("next");
						for (int j = 0; j < diary_picpaths_arry.length(); j++) {
							JSONObject jsonObject2 = (JSONObject) diary_picpaths_arry.opt(j);

							CidTitleBean cidTitleBean = new CidTitleBean();
							cidTitleBean.setCid(jsonObject2.getInt("cid"));
							cidTitleBean.setTitle(jsonObject2.getString("title"));

							cidTitleBeans.add(cidTitleBean);

							Log.e("cidTitleBeans的大小1是", cidTitleBeans.size() + "");
						}
						cidTitleOneBean.setList(cidTitleBeans);

						cidTitleOneBeans.add(cidTitleOneBean);
						Log.e("cidTitleOneBeans的大小2是", cidTitleOneBeans.size() + "");

					}
				} catch (Exception e) {
					Log.e("yichang", "" + e);
				}

				// Runs even after a parse failure, so the screen is built from whatever was
				// parsed.
				mySpinner.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				doctorAdapter.notifyDataSetChanged();
				lv_doctor.setAdapter(doctorAdapter);

				// expandTabView is looked up here rather than in initView, so it stays null until
				// this step.
				expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
				viewMiddle = new ViewMiddle(context);
				Log.e("cidTitleBeans的大小2是", (cidTitleBeans == null ? 0 : cidTitleBeans.size()) + "");
				// ViewLeft receives the full category list plus the children of the last category,
				// with an empty list substituted for null.
				viewLeft = new ViewLeft(context, cidTitleOneBeans, cidTitleBeans == null ? new ArrayList<CidTitleBean>() : cidTitleBeans);
				viewRight = new ViewRight(context);

				// The values must be registered before the listeners, and both only after the
				// three views above exist.
				initVaule();
				initListener();
				LoadingDailog.dismiss();
				break;
			}
		}
	}

	class DictorSearchTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		DictorSearchTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// The loading view is shown on the main thread before the request starts.
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();
			// Only the first page is requested: token=<token>&uuid=<uuid>&page=1.
			params2.append("token").append("=").append(token).append("&").append("uuid").append("=").append(uuid)
					.append("&").append("page").append("=").append(1);
			result_json = HttpUtils.getJsonContent("https://api.clinic-search.example/interface/doctor/search", params2.toString());
			return 200;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Integer integer) {

			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					// Each entry needs uid, realname, hospitalId, hospitalName, job, authType,
					// skill, industryAdvantage and caseNums. A missing key throws into the catch,
					// leaving only the doctors parsed before it.
					JSONObject object1 = new JSONObject(result_json);
					JSONArray jsonArray = object1.getJSONArray("data");

					doctorBeans = new ArrayList<DoctorBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonArray.get(i);
						DoctorBean doctorBean = new DoctorBean();
						doctorBean.setUid(jsonObj.getInt("uid"));
						doctorBean.setRealname(jsonObj.getString("realname"));
						doctorBean.setHospitalId(jsonObj.getInt("hospitalId"));
						doctorBean.setHospital(jsonObj.getString("hospitalName"));
						doctorBean.setJob(jsonObj.getInt("job"));
						doctorBean.setAuthType(jsonObj.getInt("authType"));
						doctorBean.setSkill(jsonObj.getString("skill"));
						doctorBean.setIndustryAdvantage(jsonObj.getString("industryAdvantage"));
						doctorBean.setCaseNums(jsonObj.getInt("caseNums"));
						Log.e("doctorBean", doctorBean + "");
						doctorBeans.add(doctorBean);
					}

				} catch (Exception e) {
					Log.e("yichang", "" + e);
				}

				// the category list is loaded only after the doctor list
				AllProjectTask allProjectTask = new AllProjectTask(context);
				allProjectTask.execute();
				// The loading view is hidden once the doctor reply is handled, while the category
				// request is still running; LoadingDailog is dismissed separately when that
				// request finishes.
				loadingView.setVisibility(View.GONE);
				break;
			}
		}

	}

	/**
	 * Binds doctorBeans to rows of doctor_item. It reads the outer field on each call, so it shows
	 * the current list after notifyDataSetChanged.
	 */
	class DoctorAdapter extends BaseAdapter {
		private Context context;

		public DoctorAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Returns zero until the doctor reply has been parsed.
			return doctorBeans == null ? 0 : doctorBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// Always returns null, so callers that need a row's doctor must index doctorBeans
			// themselves.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new ImageLoader is created on every bind.
			ImageLoader il = new ImageLoader(context);

			// Inflates and caches the child views only for a new row; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.doctor_item, null);
				viewHolder.doctor_to_info = (LinearLayout) convertView.findViewById(R.id.doctor_to_info);
				viewHolder.tv_doctor_name = (TextView) convertView.findViewById(R.id.tv_doctor_name);
				viewHolder.tv_doctor_job = (TextView) convertView.findViewById(R.id.tv_doctor_job);
				viewHolder.tv_doctor_authType = (TextView) convertView.findViewById(R.id.tv_doctor_authType);
				viewHolder.tv_doctor_anli = (TextView) convertView.findViewById(R.id.tv_doctor_anli);
				viewHolder.tv_doctor_yiyuan = (TextView) convertView.findViewById(R.id.tv_doctor_yiyuan);
				viewHolder.tv_doctor_chanchang = (TextView) convertView.findViewById(R.id.tv_doctor_chanchang);
				viewHolder.tv_doctor_youshi = (TextView) convertView.findViewById(R.id.tv_doctor_youshi);
				viewHolder.iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_touxiang);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_doctor_name.setText(doctorBeans.get(position).realname + "");
			// Job codes 1 to 5 each select a fixed title, for example job 4 selects the fourth
			// one. Any other code sets empty text, so a recycled row does not keep the previous
			// doctor's title.
			if (doctorBeans.get(position).job == 1) {
				viewHolder.tv_doctor_job.setText("认证专家");
			} else if (doctorBeans.get(position).job == 2) {
				viewHolder.tv_doctor_job.setText("主任医师");
			} else if (doctorBeans.get(position).job == 3) {
				viewHolder.tv_doctor_job.setText("副主任医师");
			} else if (doctorBeans.get(position).job == 4) {
				viewHolder.tv_doctor_job.setText("主治医师");
			} else if (doctorBeans.get(position).job == 5) {
				viewHolder.tv_doctor_job.setText("住院医师");
			} else {
				viewHolder.tv_doctor_job.setText("");
			}
			// authType codes 1 to 5 pick a badge drawable. Any other code sets background 0, which
			// clears a badge left on a recycled row.
			if (doctorBeans.get(position).authType==1) {
				
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.rzzj);
			} else if (doctorBeans.get(position).authType==2) {
				
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.rzys);
			} else if (doctorBeans.get(position).authType==3) {
				
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.fuzhurenyishi);
			} else if (doctorBeans.get(position).authType==4) {
				
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.zhurenyishi);
			} else if (doctorBeans.get(position).authType==5) {
				
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.zhuyuanyishi);
			} else {
				viewHolder.tv_doctor_authType.setBackgroundResource(0);
			}
			// The case count is followed by a fixed caption, for example caseNums 12 shows 12
			// before that caption.
			viewHolder.tv_doctor_anli.setText(doctorBeans.get(position).caseNums + "个有效案例");
			viewHolder.tv_doctor_yiyuan.setText(doctorBeans.get(position).hospital + "");
			viewHolder.tv_doctor_chanchang.setText(doctorBeans.get(position).skill + "");
			viewHolder.tv_doctor_youshi.setText(doctorBeans.get(position).industryAdvantage + "");

			// The avatar URL is built from the doctor's uid and the size name middle.
			String path = Tools.genUserProfileImgUrlWithTime("" + doctorBeans.get(position).uid, "middle");
			il.DisplayImage(path, viewHolder.iv_touxiang, hasTaskRunning);
			Log.e("小号的path", path + "");
			// The listener is set again on every bind so that a recycled row opens the doctor now
			// at this position. The uid is read from doctorBeans only when the row is clicked.
			viewHolder.doctor_to_info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, GeRenZhuYeActivity.class);
					int uid = doctorBeans.get(position).uid;
					// The uid is put in a Bundle stored under the extra key uid, so the receiver
					// must read that Bundle first and then the int inside it.
					Bundle bundle = new Bundle();
					bundle.putInt("uid", uid);
					i.putExtra("uid", bundle);
					startActivity(i);
				}
			});
			return convertView;

		}
	}

	/**
	 * Caches the child views of one row so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView iv_touxiang;
		LinearLayout doctor_to_info;
		TextView tv_doctor_name, tv_doctor_job, tv_doctor_authType, tv_doctor_anli, tv_doctor_yiyuan,
				tv_doctor_chanchang, tv_doctor_youshi;
	}
}
