/*
 * Lists popular projects in ranked order. initView wires up the title bar and the list, then
 * starts HotProjectTask. That task shows a loading dialog and fetches the hot-project JSON with
 * the stored token and uuid on a background thread. Back on the main thread it parses data.project
 * into the shared projects list and attaches a HotAdapter. The adapter and the item click handler
 * both read projects by position, and tapping a row opens ProjectDetailsActivity for that project.
 */
package com.norrano.beauty.homeac;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.wellevan.app.R;

import org.json.JSONObject;

import java.util.List;

/**
 * 热门项目：按热度排列的项目，点开进入项目详情
 */
public class HomeHotProjectActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView lv_hot_blog;
	/**
	 * Filled only in HotProjectTask.onPostExecute and null until a reply parses, which is why the
	 * adapter is attached only after parsing.
	 */
	private List<ProjectBean> projects;
	/**
	 * Created in onPreExecute and cancelled first thing in onPostExecute, whether or not the reply
	 * parses.
	 */
	private Dialog mDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hot_project;
	}

	@Override
	protected void initView() {
		TextView tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_title.setText("热门项目");
		RelativeLayout rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		ImageView iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		lv_hot_blog = (ListView) findViewById(R.id.lv_hot_blog);
		lv_hot_blog.setOnItemClickListener(this);
		new HotProjectTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_iv_left_image) {
			finish();
		}
	}

	/** 项目详情读取 "tagcid" = Bundle{projectId, title} */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id and title go in a nested Bundle under "tagcid" rather than as flat extras, so the
		// receiver must read them with getBundleExtra.
		Intent intent = new Intent(this, ProjectDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("projectId", projects.get(position).getProjectId());
		bundle.putString("title", projects.get(position).getTitle());
		intent.putExtra("tagcid", bundle);
		startActivity(intent);
	}

	class HotAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return projects.size();
		}

		@Override
		public Object getItem(int position) {
			return projects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a view is inflated only when none is handed in, and every field
			// is then rebound so no text or dot from an old row remains.
			if (convertView == null) {
				convertView = View.inflate(HomeHotProjectActivity.this, R.layout.hot_blog_item, null);
			}
			TextView tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			TextView tv_hot_number = (TextView) convertView.findViewById(R.id.tv_hot_number);
			TextView iv_number = (TextView) convertView.findViewById(R.id.iv_number);
			tv_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			tv_info.setText(projects.get(position).getTitle());
			tv_hot_number.setText(projects.get(position).visits + "");
			// 排名：前三名红点，其余绿点
			iv_number.setText(position + 1 + "");
			iv_number.setBackgroundResource(position < 3 ? R.drawable.cirdot_red : R.drawable.cirdot_green);
			return convertView;
		}
	}

	/** 热门项目请求 */
	class HotProjectTask extends AsyncTask<Void, Integer, String> {
		private Context context;

		HotProjectTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected String doInBackground(Void... params) {
			SPUtilsYiyuan.init(context);
			// With nothing stored, the request still goes out, with an empty token and uuid 0.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			return HttpUtils.getJsonContent("https://api.diary-home.example/interface/project/hot",
					"token=" + token + "&uuid=" + uuid);
		}

		@Override
		protected void onPostExecute(String result) {
			mDialog.cancel();
			try {
				JSONObject json = new JSONObject(result);
				// A state of "0" means the server refused; its msg is toasted and any list already
				// shown stays unchanged.
				if (json.getString("state").equals("0")) {
					Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
					return;
				}
				projects = new Gson().fromJson(json.getJSONObject("data").getJSONArray("project").toString(),
						new TypeToken<List<ProjectBean>>() {
						}.getType());
				lv_hot_blog.setAdapter(new HotAdapter());
			} catch (Exception e) {
				Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
