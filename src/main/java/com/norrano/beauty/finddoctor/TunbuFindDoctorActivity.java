/*
 * Loads a grid of diagnosis items for one fixed tag name from the server and opens
 * FindDoctorDiagnosisFilterActivity for the tapped item. initView sets up the title bar and then
 * starts UpdateDataTask, which shows a loading dialog, reads token and uuid from SPUtilsYiyuan,
 * sends them with the tag name on a background thread, and parses the "data" array into
 * findDoctorItemBeans on the UI thread. GridViewAdapter has no list of its own and reads that
 * shared field, so the field has to be replaced before onPostExecute calls notifyDataSetChanged
 * and setAdapter. onDestroy dismisses the same dialog the task created.
 */
package com.norrano.beauty.finddoctor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.ClassifyBean;
import com.norrano.beauty.bean.FindDoctorItemBean;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TunbuFindDoctorActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_hot_blog;
    private HotListAdapter hotListAdapter;
    /**
     * Assigned only in UpdateDataTask.onPostExecute and null until then; GridViewAdapter.getCount
     * reads null as zero items.
     */
    private List<FindDoctorItemBean> findDoctorItemBeans;
    private List<ClassifyBean> classifyBeans;
    private GridViewAdapter adapter_gv;

    private ImageView iv_left;
    private TextView tv_left;
    private TextView title_tishi;
    private ImageView iv_right;
    private TextView tv_right;
    private RelativeLayout rl_container;
    private TextView tv_title;
    private TextView title_new_add_patient;


    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread;
     * AsyncTask runs the second only after the first has returned, so no lock is used.
     */
    String result_json;
    /**
     * Created by UpdateDataTask.onPreExecute and shared with onDestroy, so a dialog still showing
     * when the activity is destroyed gets dismissed.
     */
    private Dialog mDialog;
    public View loadingView;
    private int uuid;
    private String token;
    private MyGridView gv_hot;

    @Override
    protected int getLayoutId() {
        return R.layout.tunbu_find_doctor_item;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.title_tv_title);
        tv_title.setText("想让哪里更美丽");
        tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        title_tishi = (TextView) findViewById(R.id.title_tishi);
        title_tishi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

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
        loadingView = findViewById(R.id.ll_ly_loading);
        gv_hot = (MyGridView) findViewById(R.id.gv_hot);
        lv_hot_blog = (ListView) findViewById(R.id.lv_hot_blog);

        // The task starts before adapter_gv exists, but onPostExecute, the only place the task
        // uses it, runs later on the UI thread after initView has returned, so the adapter is
        // assigned by then.
        UpdateDataTask updateTextTask = new UpdateDataTask(TunbuFindDoctorActivity.this);
        updateTextTask.execute();
        adapter_gv = new GridViewAdapter(TunbuFindDoctorActivity.this);
        hotListAdapter = new HotListAdapter(this);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the activity being destroyed before onPreExecute ran; isShowing
        // skips a dialog that onPostExecute has already cancelled.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // tv_right also has this listener, but its id matches neither case, so tapping it does
        // nothing.
        switch (v.getId()) {
            case R.id.title_iv_left_image:
                finish();
                break;
            case R.id.title_tv_left_text:
                finish();
                break;
        }
    }

    /**
     * Grid adapter over the activity's findDoctorItemBeans: each cell shows one item's title, and
     * tapping it opens the filter screen with that item's cid and title.
     */
    class GridViewAdapter extends BaseAdapter {

        private Context context;
        MyCHolder holder;

        public GridViewAdapter(Context context) {
            this.context = context;

        }

        @Override
        public int getCount() {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);

            // A new cell inflates gridview_item_smile, caches its TextView in a holder, and stores
            // the holder as the cell's tag; a recycled cell takes the holder back from that tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_item_smile, null);
                holder = new MyCHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.Item_Text_smile);
                holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                // The Boolean tag chooses the text colour below: false gives home_wenzi_gray, true
                // gives red. This adapter only ever sets false.
                holder.tv.setTag(false);
                convertView.setTag(holder);
            } else {
                holder = (MyCHolder) convertView.getTag();
            }

            if ((!((Boolean) holder.tv.getTag()).booleanValue())) {
                holder.tv.setTextColor(context.getResources().getColor(R.color.home_wenzi_gray));
            } else {
                holder.tv.setTextColor(context.getResources().getColor(R.color.red));

            }
            holder.tv.setText(findDoctorItemBeans.get(position).getTitle());
            // The listener is replaced on every bind, so a recycled cell opens the item at its
            // current position rather than the one it was first inflated for.
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // i equals position exactly once in this range, so each tap starts one intent;
                    // for example, tapping position 2 of 5 items sends the cid and title of
                    // findDoctorItemBeans.get(2).
                    for (int i = 0; i <= findDoctorItemBeans.size(); i++) {
                        if (position == i) {
                            Intent intent = new Intent(context, FindDoctorDiagnosisFilterActivity.class);
                            int cid = findDoctorItemBeans.get(position).getCid();
                            String title = findDoctorItemBeans.get(position).getTitle();
                            Log.e("传递的臀部数据是：", "" + cid);
                            // The three values are nested in a Bundle under the "tagcid" extra, so
                            // the receiver reads that bundle first and then the projectcid,
                            // projecttitle and tagName keys.
                            Bundle bundle = new Bundle();
                            bundle.putInt("projectcid", cid);
                            bundle.putString("projecttitle", title);
                            bundle.putString("tagName", "臀部");

                            intent.putExtra("tagcid", bundle);
                            startActivity(intent);
                        }


                    }
                }
            });

            return convertView;
        }


        class MyCHolder {
            ImageView image;
            TextView tv;
        }

    }


    /**
     * Row adapter for hot_blog_item: each row shows its rank, position + 1, on a red circle for
     * positions 0 to 2 and a green circle after that; for example, position 3 shows "4" on green.
     */
    class HotListAdapter extends BaseAdapter {
        private Context context;

        public HotListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.hot_blog_item, null);
                viewHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
                viewHolder.tv_hot_number = (TextView) convertView.findViewById(R.id.tv_hot_number);
                viewHolder.iv_number = (TextView) convertView.findViewById(R.id.iv_number);
                // 将viewHodler保存
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.iv_number.setText((position + 1) + "");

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
    }


    /**
     * Background load of the grid items. onPreExecute shows the dialog on the UI thread,
     * doInBackground fetches the JSON into result_json, and onPostExecute parses it, binds the
     * grid and closes the dialog.
     */
    class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        UpdateDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // setContentView comes after show() because an AlertDialog installs its own layout the
            // first time it is shown, which would replace a layout set earlier.
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // If nothing is stored, token defaults to "" and uuid to 0, and the request is still
            // sent with those values.
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            String tagName = "臀部";

            // The query is built as key=value pairs joined by "&"; for example, token "abc" and
            // uuid 7 give "token=abc&uuid=7&tagName=" followed by the tag string.
            StringBuffer params2 = new StringBuffer();
            params2.append("token").append("=").append(token)
                    .append("&").append("uuid").append("=").append(uuid)
                    .append("&").append("tagName").append("=").append(tagName);

            result_json = HttpUtils.getJsonContent("https://api.beauty-app.example/interface/diagnosis/find", params2.toString());

            Log.e("异步线程的result_json",result_json+"");
            // The returned code is a constant 200 and does not reflect the request, so
            // onPostExecute always takes its parsing branch.
            return 200;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {

        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200: {
                    Log.e("异步线程执行后的result_json", result_json + "");
                    try {
                        // Expects an object whose "data" array holds objects with an int "cid" and
                        // a string "title"; a missing key, a wrong type or unparseable text throws
                        // into the catch below.
                        JSONObject jsonObject = new JSONObject(result_json);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");


                        // The list is replaced before the loop, so if the element at index 2
                        // fails, the items from indices 0 and 1 stay in the list and are still
                        // shown.
                        findDoctorItemBeans = new ArrayList<FindDoctorItemBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = (JSONObject) jsonArray.get(i);

                            FindDoctorItemBean findDoctorItemBean = new FindDoctorItemBean();
                            findDoctorItemBean.setCid(jsonObj.getInt("cid"));
                            findDoctorItemBean.setTitle(jsonObj.getString("title"));
                            Log.e("FindDoctorItemBean",""+findDoctorItemBean);
                            findDoctorItemBeans.add(findDoctorItemBean);
                        }


                    } catch (Exception e) {
                        // After logging and the toast, execution continues past the catch, so the
                        // grid is still bound.
                        Log.e("UpdateDataTask", "解析数据失败", e);
                        Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        mDialog.cancel();
                    }
                    // Runs after success and after failure. If the throw came before the list was
                    // assigned, findDoctorItemBeans keeps its earlier value, null on a first load,
                    // which getCount treats as an empty grid.
                    adapter_gv.notifyDataSetChanged();
                    gv_hot.setAdapter(adapter_gv);
                    // Cancelling a dialog that the catch has already cancelled has no further
                    // effect.
                    mDialog.cancel();

                }
                break;
                default: {
                }
                break;
            }
        }
    }


    /**
     * Views of one hot_blog_item row, kept as the row's tag so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView tv_info;
        TextView iv_number;
        TextView tv_hot_number;

    }
}
