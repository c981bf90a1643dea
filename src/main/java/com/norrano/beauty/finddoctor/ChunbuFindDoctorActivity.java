/*
 * Loads the diagnosis items for one body-part tag from a server, shows them as a grid of text
 * cells, and opens the diagnosis filter screen for the tapped cell. initView binds the title bar
 * and views, then starts UpdateDataTask, which shows a loading dialog and fetches JSON on a
 * background thread into result_json. Back on the main thread the task checks the reply's state
 * and msg, shows msg and stops when state is "0", and otherwise parses the data array into
 * findDoctorItemBeans. GridViewAdapter reads that shared list for its count and cell text. mDialog
 * is opened by the task and closed by it or by onDestroy.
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
import android.view.View.OnClickListener;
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
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChunbuFindDoctorActivity extends BaseActivity implements OnClickListener {
    private MyGridView gv_hot;
    private ListView lv_hot_blog;

    private HotListAdapter hotListAdapter;
    private GridViewAdapter adapter_gv;

    private TextView tv_title;
    private TextView title_new_add_patient;
    private RelativeLayout rl_container;
    public View loadingView;
    private ImageView iv_left, iv_right;
    private TextView tv_left, tv_right, title_tishi;
    private int uuid;
    private String token;
    /**
     * Created by the task before the request starts; kept here so onDestroy can still close it if
     * the screen goes away mid-load.
     */
    private Dialog mDialog;
    private List<ClassifyBean> classifyBeans;
    /**
     * Stays null until a reply passes the state check and reaches the list creation; each such
     * parse swaps in a fresh list that the grid adapter reads directly.
     */
    private List<FindDoctorItemBean> findDoctorItemBeans;

    @Override
    protected int getLayoutId() {
        return R.layout.chunbu_find_doctor_item;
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
        // The right title text is shown empty and registered for clicks, but onClick has no case
        // for it.
        tv_right.setText("");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        loadingView = findViewById(R.id.ll_ly_loading);

        gv_hot = (MyGridView) findViewById(R.id.gv_hot);
        lv_hot_blog = (ListView) findViewById(R.id.lv_hot_blog);


        // onPreExecute runs synchronously inside execute(), while onPostExecute is queued for the
        // main thread and runs after initView returns, which is why adapter_gv can be created
        // after this call.
        UpdateDataTask updateTextTask = new UpdateDataTask(this);
        updateTextTask.execute();

        adapter_gv = new GridViewAdapter(this);
        hotListAdapter = new HotListAdapter(this);

    }

    @Override
    protected void onDestroy() {
        // Closing a still-showing dialog here keeps its window from outliving the destroyed
        // activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The back image and the left title text both end this screen; other ids are ignored.
        switch (v.getId()) {
            case R.id.title_iv_left_image:
                finish();
                break;
            case R.id.title_tv_left_text:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Holds the three text views of one hot-list row so a recycled row is rebound without new
     * lookups.
     */
    class ViewHolder {
        TextView tv_hot_number;
        TextView tv_info;
        TextView iv_number;
    }

    /**
     * Text-cell adapter over findDoctorItemBeans; because it reads the field on each call, a later
     * parse only needs notifyDataSetChanged to show the new list.
     */
    class GridViewAdapter extends BaseAdapter {
        private Context context;
        MyCHolder holder;

        public GridViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // the list is still null when loading or parsing failed
            return findDoctorItemBeans == null ? 0 : findDoctorItemBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is returned, so item data has to come from findDoctorItemBeans by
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
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.gridview_item_smile, null);
                holder = new MyCHolder();
                holder.tv = (TextView) convertView
                        .findViewById(R.id.Item_Text_smile);
                holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                // Each freshly inflated cell gets a false Boolean tag, read below to choose the
                // color.
                holder.tv.setTag(false);
                convertView.setTag(holder);
            } else {
                holder = (MyCHolder) convertView.getTag();
            }


            // A false tag draws the cell gray and a true one red; the unboxing cast relies on
            // every created cell carrying a Boolean tag.
            if (!((Boolean) holder.tv.getTag())) {
                holder.tv.setTextColor(context.getResources().getColor(R.color.home_wenzi_gray));
            } else {
                holder.tv.setTextColor(context.getResources().getColor(R.color.red));
            }
            holder.tv.setText(findDoctorItemBeans.get(position).title);
            holder.tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loop acts only when i matches the captured position, so one tap starts
                    // one filter screen; a tap on the first cell (position 0) sends the cid and
                    // title of item 0.
                    for (int i = 0; i <= findDoctorItemBeans.size(); i++) {
                        if (position == i) {//当position与i相同时候，获取对应的cid
                            Intent intent = new Intent(context, FindDoctorDiagnosisFilterActivity.class);
                            int cid = findDoctorItemBeans.get(position).cid;
                            String title = findDoctorItemBeans.get(position).title;
                            Log.e("传递的唇部数据是：", cid + "");
                            // Values travel as a Bundle stored under the extra key tagcid, with
                            // keys projectcid, projecttitle and tagName.
                            Bundle bundle = new Bundle();
                            bundle.putInt("projectcid", cid);
                            bundle.putString("projecttitle", title);
                            bundle.putString("tagName", "唇部");
                            intent.putExtra("tagcid", bundle);
                            startActivity(intent);
                        }
                    }
                }
            });
            return convertView;
        }

        class MyCHolder {
            TextView tv;
            ImageView image;
        }
    }

    /**
     * Numbered ranking rows; with getCount fixed at zero, no row is ever requested by a list using
     * it.
     */
    class HotListAdapter extends BaseAdapter {
        private Context context;

        public HotListAdapter(Context context) {
            this.context = context;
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

            // Rank text is position plus one; the first three positions get the red dot and the
            // rest green, so position 2 shows 3 on red and position 5 shows 6 on green.
            viewHolder.iv_number.setText(position + 1 + "");
            if (position <= 2) {
                viewHolder.iv_number.setBackgroundResource(R.drawable.cirdot_red);
            } else {
                viewHolder.iv_number.setBackgroundResource(R.drawable.cirdot_green);
            }
            viewHolder.tv_hot_number.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            viewHolder.iv_number.setOnClickListener(new OnClickListener() {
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
     * Reply text shared between the background request and the main-thread parse; AsyncTask orders
     * the write in doInBackground before the read in onPostExecute.
     */
    String result_json;

    class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        UpdateDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The custom loading layout is installed after show(), once the dialog window exists,
            // so it replaces the default alert content.
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }


        @Override
        protected Integer doInBackground(Void... params) {
            // Missing preferences give an empty token and a uuid of 0, which are still sent.
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            String tagName = "唇齿";
            StringBuffer paramsBuilder = new StringBuffer();
            // Joins token, uuid and tagName as key=value pairs separated by &, appending the
            // values as they are.
            paramsBuilder.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid).append("&")
                    .append("tagName").append("=").append(tagName);
            result_json =
                    HttpUtils.getJsonContent("https://api.clinic-service.example/interface/diagnosis/find", paramsBuilder.toString());
            Log.e("异步线程的result_json", result_json + "");
            // A constant 200 is returned, so the post step always runs its one case; whether the
            // request worked can only be seen in result_json.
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
                        // Both state and msg must be present as keys; if either is missing, or the
                        // reply is not JSON, the JSONException goes to the catch and the list is
                        // not touched.
                        String result_state = new JSONObject(result_json).getString("state");
                        String result_msg = new JSONObject(result_json).getString("msg");
                        Log.e("返回的state是", result_state + "");
                        Log.e("返回的msg是", result_msg + "");
                        // On state "0" the message is shown, the dialog is cancelled and break
                        // leaves the switch. On this path the grid update below is skipped, and
                        // the list keeps its previous value.
                        if (result_state.equals("0")) {
                            Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
                            LoadingDailog.dismiss();
                            mDialog.cancel();
                            break;
                        }
                        // Items come from the data array, each needing an int cid and a string
                        // title; a reply like
                        // {"state":"1","msg":"ok","data":[{"cid":5,"title":"A"}]} gives one item
                        // with cid 5 and title A.
                        JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
                        // The new list is assigned before the loop, so a bad element keeps the
                        // items added before it; on first load a failure before this point leaves
                        // the list null, shown as an empty grid.
                        findDoctorItemBeans = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            org.json.JSONObject jsonObj = (org.json.JSONObject) jsonArray.get(i);
                            FindDoctorItemBean findDoctorItemBean = new FindDoctorItemBean();
                            findDoctorItemBean.setCid(jsonObj.getInt("cid"));
                            findDoctorItemBean.setTitle(jsonObj.getString("title"));
                            Log.e("FindDoctorItemBean", "" + findDoctorItemBean);
                            findDoctorItemBeans.add(findDoctorItemBean);
                        }
                    } catch (Exception e) {
                        // After the catch, control continues to the adapter update below, so the
                        // grid is still attached and redrawn from the list's current contents.
                        Log.e("ChunbuFindDoctorActivity", "loading diagnosis items failed", e);
                        Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        mDialog.cancel();
                    }
                    // Reached on success and after a caught failure, but not on state "0";
                    // attaching the adapter here, not in initView, means the grid first appears
                    // with the parsed data.
                    adapter_gv.notifyDataSetChanged();
                    gv_hot.setAdapter(adapter_gv);

                    mDialog.cancel();
                    break;
            }
        }
    }
}
