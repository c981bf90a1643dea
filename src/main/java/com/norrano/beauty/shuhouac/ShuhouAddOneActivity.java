/*
 * Lists the project categories to pick from when creating a new project. initView binds the title
 * bar and grid, starts UpdateDataTask and creates the grid adapter. The task posts the stored
 * token and uuid to the category endpoint and parses the "data" array into classifyBeans, and only
 * then attaches the adapter to gv_hot. GridViewAdapter reads classifyBeans directly to show each
 * category's title and logo. A tap on either starts ShuhouAddTwoActivity with that category's cid
 * when the stored uType is 1; any other value shows a toast.
 */
package com.norrano.beauty.shuhouac;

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
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建新的项目：展示项目分类
 */
public class ShuhouAddOneActivity extends BaseActivity implements View.OnClickListener {

    //head_title
    private TextView tv_title,title_new_add_patient;
    private TextView tv_right;
    private TextView tv_left;
    private ImageView iv_left, iv_right;
    private RelativeLayout rl_container;

    String result_json;
    private Dialog mDialog;

    private List<ProjectBean> projectBeans;
    /**
     * Null until the first task result is parsed; it is written by UpdateDataTask and read by the
     * adapter and its click handlers.
     */
    private List<ClassifyBean> classifyBeans;

    private GridViewAdapter adapter_gv;
    private ListView lv_hot_blog;
    private MyGridView gv_hot;
    private String token;
    private int uuid;

    //IsLoading
    public View loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.shuhou_add_one;
    }

    @Override
    protected void initView() {

        tv_title = (TextView) findViewById(R.id.title_tv_title);
        tv_title.setText("创建新的项目");
        tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
        rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));

        iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
        iv_left.setImageResource(R.drawable.return_share);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);

        // The right slot is visible but blank, and onClick ignores its id.
        tv_right = (TextView) findViewById(R.id.title_tv_right_text);
        tv_right.setText("");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        /**
         * IsLoading
         */
        loadingView = findViewById(R.id.ll_ly_loading);

        gv_hot = (MyGridView) findViewById(R.id.gv_hot);
        lv_hot_blog = (ListView) findViewById(R.id.lv_hot_blog);

        // execute() only schedules the task, and onPostExecute runs on the UI thread after
        // initView returns, so adapter_gv is already assigned when the task uses it.
        UpdateDataTask task = new UpdateDataTask(this);
        task.execute();

        adapter_gv = new GridViewAdapter(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back controls are handled, and each one ends the activity.
        switch (v.getId()) {
            case R.id.title_iv_left_image:
            case R.id.title_tv_left_text:
                finish();
                break;
        }
    }

    /**
     * 异步线程加载项目分类数据
     */

    class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {

        private Context context;

        UpdateDataTask(Context context) {

            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The loading layout is set after show(), because an AlertDialog replaces its content
            // when first shown.
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }


        @Override
        protected Integer doInBackground(Void... param) {

            // These locals hide the token and uuid fields, which this task leaves unchanged.
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);

            // For token "abc" and uuid 7 the body is "token=abc&uuid=7"; the values are appended
            // as they are.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("token").append("=").append(token).append("&");
            stringBuffer.append("uuid").append("=").append(uuid);

            String url = "https://api.clinic-app.example/interface/data/category";

            result_json = HttpUtils.getJsonContent(url, stringBuffer.toString());

            Log.e("异步线程的result_json", result_json + "");

            // Returns 200 whatever the reply was; failures surface only while parsing in
            // onPostExecute.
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
                        // Expects {"data":[{"cid","pid","title","logo"},...]}; getInt also accepts
                        // numeric strings. Example: if the second of three items lacks "logo",
                        // classifyBeans keeps one item, the toast appears and the grid shows one
                        // cell.
                        JSONObject jo = new JSONObject(result_json);

                        JSONArray jsonArray = jo.getJSONArray("data");
                        // Each run replaces the previous list. Items parsed before a failing one
                        // stay in it, because the catch only reports the error and the loop just stops.
                        classifyBeans = new ArrayList<ClassifyBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An entry that is not a JSON object fails this cast and ends up in
                            // the same catch as a JSON error.
                            JSONObject jsonobject_returnData = (JSONObject) jsonArray.opt(i);
                            ClassifyBean classifyInfo = new ClassifyBean();
                            classifyInfo.setCid(jsonobject_returnData.getInt("cid"));
                            classifyInfo.setPid(jsonobject_returnData.getInt("pid"));
                            classifyInfo.setTitle(jsonobject_returnData.getString("title"));
                            classifyInfo.setLogo(jsonobject_returnData.getString("logo"));
                            Log.e("classifyInfo", "" + classifyInfo);

                            classifyBeans.add(classifyInfo);

                            Log.e("classifyBeans的大小", classifyBeans.size() + "");

                        }

                    } catch (Exception e) {
                        Log.e("ShuhouAddOneActivity", "项目分类数据解析失败", e);
                        Toast.makeText(context, "项目分类加载失败", Toast.LENGTH_SHORT).show();
                    }


                    // Runs whether parsing succeeded or not, so the grid shows whatever was
                    // parsed, possibly nothing. On the first run the adapter is not attached yet,
                    // so only setAdapter makes the grid show the data.
                    adapter_gv.notifyDataSetChanged();
                    gv_hot.setAdapter(adapter_gv);


                    // The dialog closes after the grid is bound, on success and on failure alike.
                    mDialog.cancel();
                    break;
            }
        }
    }


    /**
     * 项目分类的 GridView 适配器
     */
    class GridViewAdapter extends BaseAdapter {

        private Context context;
        MyCHolder holder;

        public GridViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // 数据加载失败时列表可能尚未创建
            return classifyBeans == null ? 0 : classifyBeans.size();
        }

        /**
         * Returns null for every position; the item at a position has to be read from
         * classifyBeans.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled cells through the holder stored in the view's tag. The shared holder
         * field is overwritten on each call, so it is only reliable within the current call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            if (convertView == null) {
                // With no parent given, the layout_ attributes on the item's root view are not
                // applied as layout params.
                convertView = layoutInflater.inflate(R.layout.gridview_item, null);
                holder = new MyCHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.Item_Text);
                holder.image = (ImageView) convertView.findViewById(R.id.Item_Image);
                holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                convertView.setTag(holder);
            } else {
                holder = (MyCHolder) convertView.getTag();
            }

            holder.tv.setText(classifyBeans.get(position).title);


            ImageLoader il = new ImageLoader(context);
            il.DisplayImage("http://api.clinic-app.example/" + classifyBeans.get(position).logo, holder.image, hasTaskRunning);

            //点击分类的文字
            holder.tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Re-initialises the preferences helper before reading uType; a missing uType
                    // reads as 0 and gets the same toast as any other value except 1.
                    SPUtilsYiyuan.init(ShuhouAddOneActivity.this);// 获取Preferences的内容
                    int uType = SPUtilsYiyuan.getInt("uType", 0);

                    if (uType == 1) {//患者端

                        // Only i == position matches, and position is always below size, so
                        // exactly one activity starts: for position 2 of 5, i runs from 0 to 5 and
                        // the match is at i=2.
                        for (int i = 0; i <= classifyBeans.size(); i ++) {

                            if (position == i) {
                                Intent intent = new Intent(context, ShuhouAddTwoActivity.class);
                                int cid = classifyBeans.get(position).cid;
                                Log.e("传给新页面的cid是是是", cid+"");
                                Bundle bundle = new Bundle();
                                // The cid travels in a nested Bundle, under key "projectcid"
                                // inside the extra "tagpid".
                                bundle.putInt("projectcid",cid);
                                intent.putExtra("tagpid",bundle);
                                startActivity(intent);
                            }
                        }

                        // Rebinds the visible cells; the tap itself does not change classifyBeans.
                        adapter_gv.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context,"医生不能添加项目",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            //点击分类的图片
            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SPUtilsYiyuan.init(ShuhouAddOneActivity.this);// 获取Preferences的内容
                    int uType = SPUtilsYiyuan.getInt("uType", 0);

                    if (uType == 1) {//患者端

                        for (int i = 0; i <= classifyBeans.size(); i ++) {

                            if (position == i) {
                                Intent intent = new Intent(context, ShuhouAddTwoActivity.class);
                                int cid = classifyBeans.get(position).cid;
                                Log.e("传给新页面的cid是是是", cid+"");
                                Bundle bundle = new Bundle();
                                bundle.putInt("projectcid",cid);
                                intent.putExtra("tagpid",bundle);
                                startActivity(intent);
                            }
                        }

                        adapter_gv.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context,"医生不能添加项目",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return convertView;
        }

        /**
         * Keeps a cell's two child views so that a recycled cell needs no second findViewById.
         */
        class MyCHolder {
            ImageView image;
            TextView tv;
        }
    }

}
