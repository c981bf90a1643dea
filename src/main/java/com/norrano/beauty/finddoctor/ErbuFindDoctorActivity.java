/*
 * Lists project categories returned by the diagnosis find endpoint for the tag "耳部" in a grid and,
 * on a tap, opens FindDoctorDiagnosisFilterActivity for that category. UpdateDataTask, started
 * from initView, shows a loading dialog and requests the categories off the main thread with the
 * stored token and uuid. Back on the main thread, it turns the reply's data array into
 * findDoctorItemBeans. GridViewAdapter takes its cell count and labels from that list, so the grid
 * is handed the adapter only once the list is filled. The tapped item's cid and title travel with
 * the tag in a Bundle.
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

public class ErbuFindDoctorActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_tishi;
    private ImageView iv_left;
    private TextView tv_right;
    private TextView tv_title;
    private RelativeLayout rl_container;
    private ImageView iv_right;
    private TextView tv_left;
    private TextView title_new_add_patient;
    private MyGridView gv_hot;
    /**
     * Remains null until the task's post step assigns it; every successful load replaces the whole
     * list.
     */
    private List<FindDoctorItemBean> findDoctorItemBeans;
    private GridViewAdapter adapter_gv;
    private ListView lv_hot_blog;
    private HotListAdapter hotListAdapter;
    private int uuid;
    private String token;
    private List<ClassifyBean> classifyBeans;
    /**
     * Shared between the task and the activity: shown by onPreExecute, cancelled by onPostExecute,
     * and dismissed by onDestroy when still on screen.
     */
    private Dialog mDialog;
    public View loadingView;
    /**
     * Filled on the worker thread by doInBackground and consumed on the main thread by
     * onPostExecute, which AsyncTask calls only after the background step returns.
     */
    String result_json;

    @Override
    protected int getLayoutId() {
        return R.layout.erbu_find_doctor_item;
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
        // onPreExecute runs synchronously inside execute(), putting the dialog up now;
        // onPostExecute is queued to the main thread and cannot run before initView finishes, so
        // adapter_gv is set by then.
        UpdateDataTask updateTextTask = new UpdateDataTask(this);
        updateTextTask.execute();

        adapter_gv = new GridViewAdapter(this);
        hotListAdapter = new HotListAdapter(this);

    }


    @Override
    protected void onDestroy() {
        // A dialog left showing would keep a window tied to a finished activity, for instance when
        // the user leaves before the fetch completes.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The back image and the left text both finish the activity; tv_right is registered too
        // but has no case here, so its clicks have no effect.
        switch (v.getId()) {
            case R.id.title_iv_left_image:
                this.finish();
                break;
            case R.id.title_tv_left_text:
                this.finish();
                break;
        }
    }

    /**
     * Adapter for hot_blog_item rows; with getCount fixed at 0, a list using it requests no rows.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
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

            // Rank labels start at 1, and positions 0 to 2 get the red dot: position 1 shows "2"
            // in red, and position 5 shows "6" in green.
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

    class ViewHolder {
        TextView tv_info;
        TextView tv_hot_number;
        TextView iv_number;
    }


    class GridViewAdapter extends BaseAdapter {
        private Context context;
        MyCHolder holder;

        public GridViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Zero cells while the list is null, that is, before the post step runs or when
            // parsing threw before the list was created.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflation and the holder lookup happen only for new cells; reused cells take their
            // holder back from the view's tag, and the holder field only tracks the cell currently
            // being bound.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_item_smile, null);
                holder = new MyCHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.Item_Text_smile);
                holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                // The Boolean tag starts false on each new cell; the colour step below maps false
                // to gray and true to red.
                holder.tv.setTag(false);
                convertView.setTag(holder);
            } else {
                holder = (MyCHolder) convertView.getTag();
            }

            if (!(boolean) holder.tv.getTag()) {
                holder.tv.setTextColor(context.getResources().getColor(R.color.home_wenzi_gray));
            } else {
                holder.tv.setTextColor(context.getResources().getColor(R.color.red));
            }

            holder.tv.setText(findDoctorItemBeans.get(position).title);

            // Each bind installs a fresh listener holding that bind's position, so a recycled cell
            // opens the item it currently displays.
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loop matches position on exactly one pass, giving one startActivity per
                    // tap; for position 0 the first pass matches and the rest do nothing.
                    for (int i = 0; i <= findDoctorItemBeans.size(); i++) {
                        if (position == i) {
                            Intent intent = new Intent(context, FindDoctorDiagnosisFilterActivity.class);
                            int cid = findDoctorItemBeans.get(position).cid;
                            String title = findDoctorItemBeans.get(position).title;
                            Log.e("传递的耳部数据是：", cid + "");
                            Bundle bundle = new Bundle();
                            bundle.putInt("projectcid", cid);//向下个页面传递的项目cid
                            bundle.putString("projecttitle", title);//向下个页面传递  title
                            bundle.putString("tagName", "耳部");//向下个页面传递的tagName：耳部
                            // cid, title and tag go inside a Bundle stored under the extra
                            // "tagcid"; the receiver must fetch that Bundle to read projectcid,
                            // projecttitle and tagName.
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
     * 异步拉取项目分类数据
     */
    class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        UpdateDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Content is set after show() because AlertDialog applies its own layout on first show
            // and would overwrite a view set earlier.
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The stored token and uuid are loaded on the worker thread, falling back to the given
            // defaults when absent.
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            String tagName = "耳部";
            // Joins key=value pairs with "&": for token "t9" and uuid 7 this yields
            // token=t9&uuid=7&tagName=耳部.
            StringBuffer paramBuffer = new StringBuffer();
            paramBuffer.append("token").append("=").append(token)
                    .append("&").append("uuid").append("=").append(uuid)
                    .append("&").append("tagName").append("=").append(tagName);
            result_json = HttpUtils.getJsonContent("https://api.clinic.example/interface/diagnosis/find", paramBuffer.toString());
            Log.e("异步线程的result_json", result_json + "");
            // The fixed 200 means onPostExecute always enters its one case; request problems
            // surface only as parse exceptions there.
            return 200;
        }


        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json", result_json + "");
                    try {
                        // The reply must be an object with a "data" array of objects, each
                        // carrying an int "cid" and a string "title"; anything else throws into
                        // the catch.
                        JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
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
                        // If the loop throws, findDoctorItemBeans keeps whatever was parsed before
                        // the error, or stays null if the throw came first, and execution
                        // continues past the catch.
                        Log.e("ErbuFindDoctorActivity", "load failed", e);
                        Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        mDialog.cancel();
                    }
                    adapter_gv.notifyDataSetChanged();
                    // The adapter is attached only now, so the grid builds cells from the parsed
                    // list; the following cancel closes the dialog whether or not parsing
                    // succeeded.
                    gv_hot.setAdapter(adapter_gv);
                    mDialog.cancel();
                    break;
            }
        }
    }


}
