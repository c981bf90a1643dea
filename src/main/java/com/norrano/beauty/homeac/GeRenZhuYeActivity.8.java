package com.norrano.beauty.homeac;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.bean.PingJiaBean;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class GeRenZhuYeActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView lv_pingjia;
	private PullToRefreshListView lv_pingjia_bad;
	private PullToRefreshListView lv_pingjia_middle;
	private PingJiaAdapter pingJiaAdapter;
	private PingJiabAdapter pingJiabAdapter;
	List<PingJiaBean> pingjiaBeans;
	private List<String> pingjia_picpaths;
	List<PingJiaBean> pingjiabBeans;
	private List<String> pingjiab_picpaths;
	private String result_json;
	private String token;
	private int uid;
	private int uuid;
	private int ping = 1;
	private int ping_page = 1;
	private int ping_bad = 1;
	private int ping_badpage = 1;

	// Loads the good review list page by page
	class PingJiaListTask extends AsyncTask<Void, Integer, Integer> {

		private int level = 0;
		private Context context;

		PingJiaListTask(Context context) {
			this.context = context;
		}

		PingJiaListTask(Context context, int level) {
			this.context = context;
			this.level = level;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer parameters = new StringBuffer();
			parameters.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid).append("&")
					.append("level").append("=").append(level);

			result_json = HttpUtils.getJsonContent("http://api.clinic-app.example/interface/home/evaluation?page="
					+ ping_page, parameters.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {

			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					JSONObject jsonObject = new JSONObject(result_json);
					if (pingjiaBeans == null) {
						pingjiaBeans = new ArrayList<PingJiaBean>();
					}
					JSONArray pingjia_List = jsonObject.getJSONArray("data");
					if (pingjia_List.length() == 0) {
						Log.e("level", level + "");
						Log.e("ping_good", ping + "");
						Log.e("ping_page_good", ping_page + "");
						lv_pingjia.setVisibility(View.VISIBLE);
						lv_pingjia_middle.setVisibility(View.GONE);
						lv_pingjia_bad.setVisibility(View.GONE);
						lv_pingjia.onRefreshComplete();
						break;
					}
					for (int i = 0; i < pingjia_List.length(); i++) {
						JSONObject skilldata1_opt = (JSONObject) pingjia_List.opt(i);
						PingJiaBean pingJiaBean = new PingJiaBean();
						pingJiaBean.setrId(skilldata1_opt.getInt("rId"));
						pingJiaBean.setProjectId(skilldata1_opt.getInt("projectId"));
						pingJiaBean.setProjectName(skilldata1_opt.getString("projectName"));
						pingJiaBean.setDoctorUid(skilldata1_opt.getInt("doctorUid"));
						pingJiaBean.setDoctorName(skilldata1_opt.getString("doctorName"));
						pingJiaBean.setUid(skilldata1_opt.getInt("uid"));
						pingJiaBean.setRealname(skilldata1_opt.getString("realname"));
						pingJiaBean.setLevel(skilldata1_opt.getInt("level"));
						pingJiaBean.setContent(skilldata1_opt.getString("content"));
						pingJiaBean.setService(skilldata1_opt.getInt("service"));
						pingJiaBean.setQuality(skilldata1_opt.getInt("quality"));
						pingJiaBean.setConditions(skilldata1_opt.getInt("conditions"));
						pingJiaBean.setPosttime(skilldata1_opt.getInt("posttime"));
						
						pingjia_picpaths = new ArrayList<String>();
						JSONArray pingjia_picpaths_arry = skilldata1_opt.getJSONArray("imgList");
						for (int j = 0; j < pingjia_picpaths_arry.length(); j++) {
							String picPath = (String) pingjia_picpaths_arry.opt(j);
							pingjia_picpaths.add(picPath);
							Log.e("pingjia_picpaths的大小", pingjia_picpaths.size()+"");
							Log.e("pingjia_picpaths取到的图片", pingjia_picpaths.get(j) + "");
							
						}
						pingJiaBean.setImgList(pingjia_picpaths);
						
						pingjiaBeans.add(pingJiaBean);
						
						Log.e("pingjiaBeans的大小", pingjiaBeans.size()+"");
						
					}
				} catch (Exception e) {
					Log.e("异常是：", e + "");
				}

				lv_pingjia.onRefreshComplete();
				pingJiaAdapter.notifyDataSetChanged();
				if (ping == 1)
					lv_pingjia.setAdapter(pingJiaAdapter);
				ping = 3;
				ping_page = ping_page + 1;

				Log.e("ping_good", ping + "");
				Log.e("ping_page_good", ping_page + "");
				lv_pingjia.setVisibility(View.VISIBLE);
				lv_pingjia_middle.setVisibility(View.GONE);
				lv_pingjia_bad.setVisibility(View.GONE);
				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}
	
	// Loads the bad review list page by page
	class PingJiaListbadTask extends AsyncTask<Void, Integer, Integer> {

		private int level = 0;
		private Context context;

		PingJiaListbadTask(Context context) {
			this.context = context;
		}

		PingJiaListbadTask(Context context, int level) {
			this.context = context;
			this.level = level;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer parameters = new StringBuffer();
			parameters.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid).append("&")
					.append("level").append("=").append(level);

			result_json = HttpUtils.getJsonContent("http://api.clinic-app.example/interface/home/evaluation?page="
					+ ping_badpage, parameters.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {

			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					JSONObject jsonObject = new JSONObject(result_json);
					if (pingjiabBeans == null) {
						pingjiabBeans = new ArrayList<PingJiaBean>();
					}
					JSONArray pingjia_List = jsonObject.getJSONArray("data");
					if (pingjia_List.length() == 0) {
						Log.e("level", level + "");
						Log.e("ping_bad", ping_bad + "");
						Log.e("ping_badpage", ping_badpage + "");
						lv_pingjia.setVisibility(View.GONE);
						lv_pingjia_middle.setVisibility(View.GONE);
						lv_pingjia_bad.setVisibility(View.VISIBLE);
						lv_pingjia_bad.onRefreshComplete();
						break;
					}
					for (int i = 0; i < pingjia_List.length(); i++) {
						JSONObject skilldata1_opt = (JSONObject) pingjia_List.opt(i);
						PingJiaBean pingJiaBean = new PingJiaBean();
						pingJiaBean.setrId(skilldata1_opt.getInt("rId"));
						pingJiaBean.setProjectId(skilldata1_opt.getInt("projectId"));
						pingJiaBean.setProjectName(skilldata1_opt.getString("projectName"));
						pingJiaBean.setDoctorUid(skilldata1_opt.getInt("doctorUid"));
						pingJiaBean.setDoctorName(skilldata1_opt.getString("doctorName"));
						pingJiaBean.setUid(skilldata1_opt.getInt("uid"));
						pingJiaBean.setRealname(skilldata1_opt.getString("realname"));
						pingJiaBean.setLevel(skilldata1_opt.getInt("level"));
						pingJiaBean.setContent(skilldata1_opt.getString("content"));
						pingJiaBean.setService(skilldata1_opt.getInt("service"));
						pingJiaBean.setQuality(skilldata1_opt.getInt("quality"));
						pingJiaBean.setConditions(skilldata1_opt.getInt("conditions"));
						pingJiaBean.setPosttime(skilldata1_opt.getInt("posttime"));
						
						pingjiab_picpaths = new ArrayList<String>();
						JSONArray pingjia_picpaths_arry = skilldata1_opt.getJSONArray("imgList");
						for (int j = 0; j < pingjia_picpaths_arry.length(); j++) {
							String picPath = (String) pingjia_picpaths_arry.opt(j);
							pingjiab_picpaths.add(picPath);
						}
						pingJiaBean.setImgList(pingjiab_picpaths);
						
						pingjiabBeans.add(pingJiaBean);
						
						Log.e("pingjiaBeans的大小", pingjiabBeans.size()+"");
						
					}
				} catch (Exception e) {
					Log.e("异常是：", e + "");
				}

				lv_pingjia_bad.onRefreshComplete();
				pingJiabAdapter.notifyDataSetChanged();
				if (ping_bad == 1)
					lv_pingjia_bad.setAdapter(pingJiabAdapter);
				ping_bad = 3;
				ping_badpage = ping_badpage + 1;

				Log.e("level", level + "");
				Log.e("ping_bad", ping_bad + "");
				Log.e("ping_badpage", ping_badpage + "");
				lv_pingjia.setVisibility(View.GONE);
				lv_pingjia_middle.setVisibility(View.GONE);
				lv_pingjia_bad.setVisibility(View.VISIBLE);
				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

}
