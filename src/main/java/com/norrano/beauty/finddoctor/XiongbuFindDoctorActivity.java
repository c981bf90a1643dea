/*
 * Shows a grid of treatment projects fetched from the server for the fixed tag name "胸部", and
 * opens a filter screen for the project that is tapped. initView starts UpdateDataTask, which
 * shows a loading dialog. The task's doInBackground posts token, uuid and the tag name and keeps
 * the raw reply in result_json. onPostExecute then parses the reply's "data" array into
 * findDoctorItemBeans, the list GridViewAdapter reads, attaches the adapter to the grid and closes
 * the dialog. The back arrow finishes the activity, and onDestroy dismisses a dialog that is still
 * showing.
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

public class XiongbuFindDoctorActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_left, iv_right;
    private TextView tv_left, tv_right;
    private RelativeLayout rl_container;
    private TextView title_new_add_patient,title_tishi;
    private TextView tv_title;
    private int uuid;
    private String token;
    public View loadingView;
    private MyGridView gv_hot;
    private ListView lv_hot_blog;
    private List<ClassifyBean> classifyBeans;
    /**
     * Stays null until the first successful parse, and is replaced by a new list on each parse.
     * GridViewAdapter reads it directly, so the grid follows whatever list this field holds.
     */
    private List<FindDoctorItemBean> findDoctorItemBeans;
    private GridViewAdapter adapter_gv;
    private HotListAdapter hotListAdapter;
    /**
     * The loading dialog is created in UpdateDataTask.onPreExecute and closed in onPostExecute or
     * onDestroy, whichever comes first.
     */
    private Dialog mDialog;
    /**
     * Written by doInBackground on the worker thread and read in onPostExecute on the main thread.
     * AsyncTask makes writes from doInBackground visible to onPostExecute.
     */
    String result_json;

    @Override
    protected int getLayoutId() {
        return R.layout.xiongbu_find_doctor_item;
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

        // execute must be called on the main thread. onPreExecute runs at once, so the dialog
        // shows here, but onPostExecute is posted back to the main thread and runs only after this
        // method returns. By then adapter_gv, created just below, is set.
        UpdateDataTask updateTextTask = new UpdateDataTask(this);
        updateTextTask.execute();

        adapter_gv = new GridViewAdapter(this);
        hotListAdapter = new HotListAdapter(this);
    }

    @Override
    protected void onDestroy() {
        // A dialog still attached when the activity goes away leaks its window, so it is dismissed
        // before the base class tears down.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the two title-bar ids are handled; clicks from any other view fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.title_iv_left_image:
                this.finish();
                break;
            case R.id.title_tv_left_text:
                this.finish();
                break;

        }
    }

    /*
    * 网络请求完成后，刷新gridview
    * */
    class GridViewAdapter extends BaseAdapter {
        /**
         * Caches the cell's text view so a recycled cell skips findViewById.
         */
        class MyCHolder {
            TextView tv;
            ImageView image;
        }

        /**
         * Shared across all getView calls and overwritten on each one. The click listener captures
         * position, not this holder.
         */
        MyCHolder holder;
        private Context context;

        public GridViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // 请求或解析失败时列表可能仍为空
            return findDoctorItemBeans == null ? 0 : findDoctorItemBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Callers get no item object; the data is read straight from findDoctorItemBeans by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A null convertView means a new cell is inflated and tagged with its holder.
            // Otherwise the holder stored on the recycled cell is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_item_smile, null);
                holder = new MyCHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.Item_Text_smile);
                holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                // The text view's own tag holds a Boolean that picks the text colour below. Only
                // false is ever stored in the shown code, so cells take the gray colour.
                holder.tv.setTag(false);
                convertView.setTag(holder);
            } else {
                holder = (MyCHolder) convertView.getTag();
            }


            if (!(boolean) (holder.tv.getTag())) {
                holder.tv.setTextColor(context.getResources().getColor(R.color.home_wenzi_gray));
            } else {
                holder.tv.setTextColor(context.getResources().getColor(R.color.red));
            }
            holder.tv.setText(findDoctorItemBeans.get(position).title);
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The loop starts the activity only on the pass where i equals position, so
                    // each tap opens exactly one screen. With five items and position 2, only i ==
                    // 2 matches; get is called with position, which is below size.
                    for (int i = 0; i <= findDoctorItemBeans.size(); i++) {
                        if (position == i){
                            Intent intent = new Intent(context, FindDoctorDiagnosisFilterActivity.class);
                            int cid = findDoctorItemBeans.get(position).cid;
                            String title = findDoctorItemBeans.get(position).title;
                            Log.e("传递的胸部数据是：", cid+"");
                            Bundle bundle = new Bundle();
                            // The receiving screen gets the project cid, its title and the same
                            // tag name this screen sent to the server, all packed in one Bundle
                            // under the "tagcid" extra.
                            bundle.putInt("projectcid", cid);
                            bundle.putString("projecttitle", title);
                            bundle.putString("tagName", "胸部");
                            intent.putExtra("tagcid", bundle);
                            startActivity(intent);
                        }
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Numbers rows with coloured rank badges. getCount returns 0, so a list using it would never
     * ask for a row.
     */
    class HotListAdapter extends BaseAdapter {
        private Context context;

        public HotListAdapter(Context context) {
            this.context = context;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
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
            // Positions are zero-based and the badge is one-based: position 0 shows "1".
            viewHolder.iv_number.setText((position + 1) + "");

            // Positions 0–2, the first three badges, get the red dot and the rest green; for
            // example, position 3 shows "4" on green.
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
     * Holds the three text views of one hot-list row; it is stored as the row's tag by
     * HotListAdapter.getView.
     */
    class ViewHolder {
        TextView tv_info;
        TextView iv_number;
        TextView tv_hot_number;
    }

    /**
     * Fetches the project list off the main thread, then fills the grid on the main thread.
     */
    class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {  //后台任务
        private Context context;

        UpdateDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // doInBackground always returns 200, so this case is the only one taken.
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json", result_json + "");
                    //解析result_json


                    try {
                        // The reply must be a JSON object with a "data" array whose elements each
                        // have an int "cid" and a string "title". A null or malformed reply throws
                        // here and lands in the catch.
                        JSONObject jsonObject = new JSONObject(result_json);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The list is replaced only after the "data" array is found. If parsing
                        // fails earlier, the field keeps its previous value, null on first load,
                        // which getCount maps to 0. A failure inside the loop leaves the items
                        // added so far.
                        findDoctorItemBeans = new ArrayList<FindDoctorItemBean>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                            FindDoctorItemBean findDoctorItemBean = new FindDoctorItemBean();
                            findDoctorItemBean.setCid(jsonObj.getInt("cid"));
                            findDoctorItemBean.setTitle(jsonObj.getString("title"));
                            Log.e("FindDoctorItemBean", findDoctorItemBean + "");


                            findDoctorItemBeans.add(findDoctorItemBean);
                        }
                    } catch (Exception e) {
                        // After the error is logged and a toast shown, execution continues below,
                        // so the grid is still attached with whatever list the field holds.
                        Log.e("UpdateDataTask", "解析数据失败", e);
                        Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        mDialog.cancel();
                    }
                    // This runs before the adapter is attached; setAdapter on the next line makes
                    // the grid read getCount afresh anyway.
                    adapter_gv.notifyDataSetChanged();
                    gv_hot.setAdapter(adapter_gv);
                    // Cancelling an already cancelled dialog has no further effect, so the error
                    // path's earlier cancel is harmless here.
                    mDialog.cancel();
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            // setContentView comes after show() because an AlertDialog installs its own content
            // when first shown and would replace a layout set earlier.
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        /**
         * Runs on a worker thread; it touches no views, only the shared result_json field.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            //从SP取出token和uuid
            String token = SPUtilsYiyuan.getString("token", "");
            // Missing preferences fall back to "" and 0, and these values are sent as they are.
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            String tagName = "胸部";
            StringBuffer buffer = new StringBuffer();
            buffer.append("token")
                    .append("=")
                    .append(token)
                    .append("&")
                    .append("uuid")
                    .append("=")
                    .append(uuid)
                    .append("&")
                    .append("tagName")
                    .append("=")
                    .append(tagName);

//http请求，在doInBackground方法中请求网络
            result_json = HttpUtils.getJsonContent("https://api.clinic-app.example/interface/diagnosis/find", buffer.toString());
            Log.e("异步线程的result_json", result_json + "");
            // The status is fixed at 200 whatever the request returned; a failed request shows up
            // only as an unparsable result_json in onPostExecute.
            return 200;
        }
    }
}
