/*
 * Shows a grid of category titles fetched from a remote filter endpoint. On each resume the
 * activity reads a numeric filter from the launching intent. UpdateDataTask then shows a loading
 * dialog and sends the stored token and uuid with that filter on a background thread. Back on the
 * main thread it parses the JSON "data" array into findDoctorItemBeans. GridViewAdapter reads that
 * shared list directly, so the list is replaced before the grid is notified and re-bound. A second
 * adapter for a ranked list is built but reports zero rows.
 */
package com.norrano.beauty.finddoctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.bean.ClassifyBean;
import com.norrano.beauty.bean.FindDoctorItemBean;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindDoctorItemActivity extends BaseActivity implements View.OnClickListener {
    private MyGridView gv_hot;
    private ListView lv_hot_blog;
    private ImageView iv_left,iv_right;
    private TextView tv_title,tv_left,tv_right,title_new_add_patient;
    private RelativeLayout rl_container;
    private GridViewAdapter adapter_gv;
    /**
     * Category id taken from the launching intent's "tag" bundle; it stays 0 until such an intent
     * is seen and is sent as the cid query parameter.
     */
    private int filter_from_intent;
    private  int cid;
    private int uuid;
    private String token;
    String result_json;
    /**
     * Written only by onPostExecute on the main thread; null until the first response is parsed,
     * and read by GridViewAdapter for both its count and its titles.
     */
    private List<FindDoctorItemBean> findDoctorItemBeans;
    private List<ClassifyBean> classifyBeans;

    @Override
    protected int getLayoutId() {
        return R.layout.find_doctor_item;
    }

    @Override
    protected void initView() {
        title_new_add_patient = (TextView) findViewById(R.id.title_new_add_patient);
        // On API 19 and above the status bar is made translucent and title_new_add_patient is
        // shown; on older versions that view is set GONE so it takes no layout space.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            title_new_add_patient.setVisibility(View.VISIBLE);
        } else {
            title_new_add_patient.setVisibility(View.GONE);
        }
        tv_title = (TextView) findViewById(R.id.title_tv_title);
        tv_title.setText("想让哪里更美丽");
        rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
        rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
        iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
        iv_left.setImageResource(R.drawable.return_share);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.title_tv_right_text);
        tv_right.setText("消息");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        gv_hot = (MyGridView) findViewById(R.id.gv_hot);
        lv_hot_blog=(ListView)findViewById(R.id.lv_hot_blog);
        // The task's onPostExecute runs later on the main thread, so adapter_gv is already
        // assigned below by the time the result uses it.
        UpdateDataTask updateTextTask = new UpdateDataTask(this);
        updateTextTask.execute();
        adapter_gv = new GridViewAdapter(this);
        hotListAdapter = new HotListAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // getExtras returns null when the intent carries no extras; in that case, or without a
        // "tag" key, the previous filter value (0 by default) is kept.
        if (b != null) {
            if (b.containsKey("tag")) {
                Bundle mBundle = intent.getBundleExtra("tag");
                int catagory = mBundle.getInt("doctorid");
                filter_from_intent=catagory;
                Log.e("filter_from_intent", filter_from_intent + "");
            }
        }

        // A new request starts on every resume, so returning to this screen refetches with the
        // current filter; the adapter created next is the one onPostExecute binds.
        UpdateDataTask updateDataTask = new UpdateDataTask(this);
        updateDataTask.execute();
        adapter_gv = new GridViewAdapter(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the left text finish the activity; other ids, such as the right
        // text that also uses this listener, match no case and do nothing.
        switch (v.getId()){
            case R.id.title_iv_left_image:
            case R.id.title_tv_left_text:
                finish();
                break;
        }
    }
    /**
     * Grid adapter that reads the activity's findDoctorItemBeans field directly rather than
     * holding its own list.
     */
    class GridViewAdapter extends BaseAdapter {
        private Context context;

        public GridViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // the list stays null when the request or its parsing failed
            return findDoctorItemBeans == null ? 0 : findDoctorItemBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        MyCHolder holder;

        /**
         * Builds a fresh centered, black-on-white TextView at 24sp for each position instead of
         * reusing convertView, showing that bean's title.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            TextView result;
            result = new TextView(context);
            result.setText(findDoctorItemBeans.get(position).title);
            result.setTextColor(Color.BLACK);
            result.setTextSize(24);
            result.setLayoutParams(new AbsListView.LayoutParams(new
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)));
            result.setGravity(Gravity.CENTER);
            result.setBackgroundColor(Color.WHITE);

            // A click only asks the grid to redraw through notifyDataSetChanged; the list itself
            // is left unchanged.
            result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < 10; i++) {

                    }


                    adapter_gv.notifyDataSetChanged();
                }
            });
            return result;
        }


        class MyCHolder {
            ImageView image;
            TextView tv;
        }
    }
    HotListAdapter hotListAdapter;
    class HotListAdapter extends BaseAdapter {
        private Context context;
        public HotListAdapter(Context context){
            this.context=context;
        }
        /**
         * Reports zero rows, so the list never asks getView for any position.
         */
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its three TextViews are cached in the view's tag; a
            // recycled convertView reuses the cached holder instead.
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.hot_blog_item, null);
                viewHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
                viewHolder.tv_hot_number = (TextView) convertView.findViewById(R.id.tv_hot_number);
                viewHolder.iv_number = (TextView) convertView.findViewById(R.id.iv_number);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Rows are numbered from 1, so position 0 shows "1"; positions 0, 1 and 2 get the red
            // dot and all later rows get the green one.
            viewHolder.iv_number.setText(position + 1 + "");
            if (position <= 2) {
                viewHolder.iv_number.setBackgroundResource(R.drawable.cirdot_red);
            } else {
                viewHolder.iv_number.setBackgroundResource(R.drawable.cirdot_green);
            }
            viewHolder.tv_hot_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });
            viewHolder.iv_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            return convertView;
        }
    }
    /**
     * Caches the three TextViews of an inflated hot_blog_item row so getView need not look them up
     * again.
     */
    class ViewHolder {
        TextView tv_info, tv_hot_number, iv_number;
    }

    /**
     * The Integer result is a status code passed from doInBackground to onPostExecute; no progress
     * is published.
     */
    class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;


        UpdateDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

            LoadingDailog.show(context, "正在 请求...");

        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Credentials come from stored preferences, defaulting to an empty token and uuid 0;
            // these locals, not the activity's fields, go into the query.
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);

            cid=filter_from_intent;
            // Example: token abc, uuid 7 and filter 3 give the query token=abc&uuid=7&cid=3.
            StringBuffer query = new StringBuffer();
            query.append("token").append("=").append(token).append("&").append("uuid").append("=").append(uuid).append("&").append("cid").append("=").append(cid);
            result_json = HttpUtils.getJsonContent("https://api.app.example/interface/diagnosis/filter", query.toString());
            Log.e("异步线程的result_json", result_json + "");
            // The code is always 200, so onPostExecute always enters its parsing branch, whatever
            // the request returned.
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
                        // Any exception from parsing is caught below. If "data" is missing, the
                        // list keeps its previous value (null on the first run); if an element
                        // fails, the beans parsed before it stay in the new list.
                        JSONObject jsonObject = new JSONObject(result_json);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        findDoctorItemBeans = new ArrayList<FindDoctorItemBean>();
                        FindDoctorItemBean bean;
                        JSONObject jsonObj;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObj = (JSONObject) jsonArray.get(i);
                            bean = new FindDoctorItemBean();

                            bean.setCid(jsonObj.getInt("cid"));
                            bean.setTitle(jsonObj.getString("title"));
                            Log.e("FindDoctorItemBean", bean + "");
                            findDoctorItemBeans.add(bean);
                        }

                    } catch (Exception e) {
                        Log.e("FindDoctorItemActivity", "parse result_json failed", e);
                        Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    // Runs whether parsing succeeded or not; re-binding with setAdapter makes the
                    // grid read getCount again from the current list.
                    adapter_gv.notifyDataSetChanged();
                    gv_hot.setAdapter(adapter_gv);

                    // The loading dialog opened in onPreExecute is closed here, after the grid has
                    // been bound.
                    LoadingDailog.dismiss();

                    break;
            }


        }
    }
}
