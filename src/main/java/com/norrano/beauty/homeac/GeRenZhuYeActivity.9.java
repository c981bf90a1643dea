package com.norrano.beauty.homeac;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.PingJiaBean;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeRenZhuYeActivity extends BaseActivity implements
		OnClickListener {

	private CircleImageView iv_top_touxiang;
	// 个人中心评价
	private PullToRefreshListView lv_pingjia;
	private PullToRefreshListView lv_pingjia_middle;
	private PullToRefreshListView lv_pingjia_bad;
	List<PingJiaBean> pingjianBeans, pingjiabBeans;
	private List<String> pingjian_picpaths;
	private String result_json;
	private int uid;
	private int uType;
	private String token;
	private int uuid;
	private PingJianAdapter pingJianAdapter;
	// 为1时表示首次加载，需要给列表设置适配器
	private int ping_nomol = 1;
	private int ping_nomolpage = 1;

	class ViewHolderBad {
		MyGridView gv_photo;
		CircleImageView iv_top_touxiang;
		TextView tv_home_riji_name;
		TextView tv_home_level;
		TextView tv_home_project;
		TextView tv_home_riji_info;
		TextView tv_time;
		RatingBar ratingBar_taidu;
		RatingBar ratingBar_zhiliang;
		RatingBar ratingBar_yingjian;
		TextView tv_taidu;
		TextView tv_zhiliang;
		TextView tv_yingjian;
		LinearLayout ll_project_title;
	}

	class PingJiaListnomolTask extends
			AsyncTask<Void, Integer, Integer> {
		private Context context;
		private int level = 0;

		PingJiaListnomolTask(Context context) {
			this.context = context;
		}

		PingJiaListnomolTask(Context context, int level) {
			this.context = context;
			this.level = level;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			String uri_info = "http://api.host.example/interface/home/evaluation?page="
					+ ping_nomolpage;
			StringBuffer params = new StringBuffer();
			params.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid).append("&")
					.append("level").append("=").append(level);
			result_json = HttpUtils.getJsonContent(uri_info, params.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					JSONObject jsonObject = new JSONObject(result_json);
					if (pingjianBeans == null) {
						pingjianBeans = new ArrayList<PingJiaBean>();
					}
					JSONArray jsonArray_pingjia_List = jsonObject
							.getJSONArray("data");

					if (jsonArray_pingjia_List.length() == 0) {
						Log.e("level", level + "");
						Log.e("ping_nomol", ping_nomol + "");
						Log.e("ping_nomolpage", ping_nomolpage + "");
						lv_pingjia.setVisibility(View.GONE);
						lv_pingjia_middle.setVisibility(View.VISIBLE);
						lv_pingjia_bad.setVisibility(View.GONE);
						lv_pingjia_middle.onRefreshComplete();
						return;
					}
					for (int j = 0; j < jsonArray_pingjia_List.length(); j++) {
						JSONObject jsonObject_pingjia = (JSONObject) jsonArray_pingjia_List
								.opt(j);
						PingJiaBean pingData = new PingJiaBean();
						pingData.setrId(jsonObject_pingjia.getInt("rId"));
						pingData.setProjectId(jsonObject_pingjia
								.getInt("projectId"));
						pingData.setProjectName(jsonObject_pingjia
								.getString("projectName"));
						pingData.setDoctorUid(jsonObject_pingjia
								.getInt("doctorUid"));
						pingData.setDoctorName(jsonObject_pingjia
								.getString("doctorName"));
						pingData.setUid(jsonObject_pingjia.getInt("uid"));
						pingData.setRealname(jsonObject_pingjia
								.getString("realname"));
						pingData.setLevel(jsonObject_pingjia.getInt("level"));
						pingData.setContent(jsonObject_pingjia
								.getString("content"));
						pingData.setService(jsonObject_pingjia
								.getInt("service"));
						pingData.setQuality(jsonObject_pingjia
								.getInt("quality"));
						pingData.setConditions(jsonObject_pingjia
								.getInt("conditions"));
						pingData.setPosttime(jsonObject_pingjia
								.getInt("posttime"));
						pingjian_picpaths = new ArrayList<String>();
						JSONArray jsonArray_pingjia_picpaths = jsonObject_pingjia
								.getJSONArray("imgList");
						for (int c = 0; c < jsonArray_pingjia_picpaths.length(); c++) {
							String pingjia_picpath = (String) jsonArray_pingjia_picpaths
									.opt(c);
							pingjian_picpaths.add(pingjia_picpath);
						}
						pingData.setImgList(pingjian_picpaths);
						pingjianBeans.add(pingData);
						Log.e("pingjianBeans的大小",
								pingjianBeans.size() + "");
					}
				} catch (Exception e) {
					Log.e("异常是：", e + "");
				}
				lv_pingjia_middle.onRefreshComplete();
				pingJianAdapter.notifyDataSetChanged();
				if (ping_nomol == 1) {
					lv_pingjia_middle.setAdapter(pingJianAdapter);
				}
				ping_nomol = 3;
				ping_nomolpage = ping_nomolpage + 1;
				Log.e("ping_nomol", ping_nomol + "");
				Log.e("ping_nomolpage", ping_nomolpage + "");
				lv_pingjia.setVisibility(View.GONE);
				lv_pingjia_middle.setVisibility(View.VISIBLE);
				lv_pingjia_bad.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}

	}

	/*
	 * 控制个人中心评价的ListView
	 */
	class PingJiabAdapter extends BaseAdapter {
		private Context context;

		public PingJiabAdapter(Context context) {
			this.context = context;

		}

		public int getCount() {
			return pingjiabBeans.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int position, View view, ViewGroup arg2) {
			ImageLoader il = new ImageLoader(context);

			ViewHolderBad holder;
			if (view == null) {
				holder = new ViewHolderBad();
				Log.e("context是：", context + "");
				view = View
						.inflate(context, R.layout.pingjia_item_plus, null);
				holder.gv_photo = (MyGridView) view.findViewById(R.id.gv_photo);
				holder.iv_top_touxiang = (CircleImageView) view
						.findViewById(R.id.iv_top_touxiang);
				holder.ll_project_title = (LinearLayout) view
						.findViewById(R.id.ll_project_title);
				holder.tv_home_riji_name = (TextView) view
						.findViewById(R.id.tv_home_riji_name);
				holder.tv_home_level = (TextView) view
						.findViewById(R.id.tv_home_level);
				holder.tv_home_project = (TextView) view
						.findViewById(R.id.tv_home_project);
				holder.tv_home_riji_info = (TextView) view
						.findViewById(R.id.tv_home_riji_info);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.ratingBar_taidu = (RatingBar) view
						.findViewById(R.id.ratingBar_taidu);
				holder.ratingBar_zhiliang = (RatingBar) view
						.findViewById(R.id.ratingBar_zhiliang);
				holder.ratingBar_yingjian = (RatingBar) view
						.findViewById(R.id.ratingBar_yingjian);
				holder.tv_taidu = (TextView) view.findViewById(R.id.tv_taidu);
				holder.tv_zhiliang = (TextView) view.findViewById(R.id.tv_zhiliang);
				holder.tv_yingjian = (TextView) view.findViewById(R.id.tv_yingjian);
				holder.tv_taidu = (TextView) view.findViewById(R.id.tv_taidu);
				holder.tv_zhiliang = (TextView) view.findViewById(R.id.tv_zhiliang);
				holder.tv_yingjian = (TextView) view.findViewById(R.id.tv_yingjian);
				holder.tv_home_riji_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_project.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_riji_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_time.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_taidu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_zhiliang.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_yingjian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				view.setTag(holder);
			} else {
				holder = (ViewHolderBad) view.getTag();
			}
			if (uType == 1) {
				holder.tv_home_riji_name.setText(pingjiabBeans.get(position).doctorName
						+ "");
				String img_url = Tools.genUserProfileImgUrlWithTime(
						pingjiabBeans.get(position).doctorUid + "", "middle");
				il.DisplayImage(img_url, holder.iv_top_touxiang, hasTaskRunning);
			} else if (uType == 2) {
				holder.tv_home_riji_name.setText(pingjiabBeans.get(position).realname
						+ "");
				String img_url = Tools.genUserProfileImgUrlWithTime(
						pingjiabBeans.get(position).uid + "", "middle");
				il.DisplayImage(img_url, holder.iv_top_touxiang, hasTaskRunning);
			}
			holder.tv_home_level.setText(pingjiabBeans.get(position).level + "");
			holder.tv_home_project.setText(pingjiabBeans.get(position).projectName
					+ "");
			holder.tv_home_riji_info.setText(pingjiabBeans.get(position).content + "");

			SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
			Long posttime = new Long(pingjiabBeans.get(position).posttime + "");
			holder.tv_time.setText(fm.format(new Date(posttime * 1000)));
			ChildbAdapter childAdapter = new ChildbAdapter(context,
					pingjiabBeans.get(position).getImgList());
			holder.gv_photo.setAdapter(childAdapter);
			int service = pingjiabBeans.get(position).service;
			Log.e("service是", service + "");
			if (service == 5) {
				holder.ratingBar_taidu.setRating(5);
			} else if (service == 4) {
				holder.ratingBar_taidu.setRating(4);
			} else if (service == 3) {
				holder.ratingBar_taidu.setRating(3);
			} else if (service == 2) {
				holder.ratingBar_taidu.setRating(2);
			} else if (service == 1) {
				holder.ratingBar_taidu.setRating(1);
			}

			int quality = pingjiabBeans.get(position).quality;
			Log.e("quality是", quality + "");
			if (quality == 5) {
				holder.ratingBar_zhiliang.setRating(5);
			} else if (quality == 4) {
				holder.ratingBar_zhiliang.setRating(4);
			} else if (quality == 3) {
				holder.ratingBar_zhiliang.setRating(3);
			} else if (quality == 2) {
				holder.ratingBar_zhiliang.setRating(2);
			} else if (quality == 1) {
				holder.ratingBar_zhiliang.setRating(1);
			}

			int conditions = pingjiabBeans.get(position).conditions;
			Log.e("conditions是", conditions + "");
			if (conditions == 5) {
				holder.ratingBar_yingjian.setRating(5);
			} else if (conditions == 4) {
				holder.ratingBar_yingjian.setRating(4);
			} else if (conditions == 3) {
				holder.ratingBar_yingjian.setRating(3);
			} else if (conditions == 2) {
				holder.ratingBar_yingjian.setRating(2);
			} else if (conditions == 1) {
				holder.ratingBar_yingjian.setRating(1);
			}

			holder.ll_project_title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(context,
							ProjectDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("projectId",
							pingjiabBeans.get(position).projectId);
					bundle.putString("title",
							pingjiabBeans.get(position).projectName);
					i.putExtra("tagcid", bundle);
					startActivity(i);
				}
			});
			if (uType == 1) {
				holder.iv_top_touxiang.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (pingjiabBeans.get(position).doctorUid != 0) {
							Intent i = new Intent(context,
									GeRenZhuYeActivity.class);
							int uid = pingjiabBeans.get(position).doctorUid;
							Bundle bundle = new Bundle();
							bundle.putInt("uid", uid);
							i.putExtra("uid", bundle);
							startActivity(i);
						} else {
							Toast.makeText(context, "没有找到该医生资料", 0).show();
						}

					}
				});
			} else if (uType == 2) {
				holder.iv_top_touxiang.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(context,
								GeRenZhuYeActivity.class);
						int uid = pingjiabBeans.get(position).uid;
						Bundle bundle = new Bundle();
						bundle.putInt("uid", uid);
						i.putExtra("uid", bundle);
						startActivity(i);
					}
				});
			}
			return view;
		}

	}

}
