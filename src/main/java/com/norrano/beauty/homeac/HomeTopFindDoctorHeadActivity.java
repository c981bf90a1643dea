/*
 * Shows project categories for one parent category id. On each resume it reads the id from the
 * launching intent, fetches matching categories from the server on a background thread, and lists
 * each category title above a nested list of its projects. The activity, its task and its adapter
 * share the fields cid, result_json and titles. The task writes result_json off the main thread
 * and rebuilds titles on the main thread, and the adapter reads titles whenever the list draws. A
 * parse failure sets titles to null, so the list then shows no rows.
 */
package com.norrano.beauty.homeac;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.adapter.ChildAdapter;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.bean.TitleBean;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTopFindDoctorHeadActivity extends BaseActivity implements View.OnClickListener{
    private TextView title_new_add_patient;
    private TextView tv_title;
    private ImageView iv_left;
    private RelativeLayout rl_container;
    private TextView tv_right;
    private TextView tv_left;
    private String logo;
    private String remark;
    private String title;
    private int uuid;
    private String token;
    private int ppid;
    /**
     * Sent as the pid request parameter; it stays 0 until an intent bundle supplies projectcid.
     */
    private int cid;//一级分类id
    private int weight;
    private MyGridView gv_hot;
    private ImageView iv_wl;
    private ExpandableListView edlistview_category;
    private TextView to_pro_details;
    private TextView to_pro_details_category;
    private ListView listView_category;
    //分类标题数据集合
    List<TitleBean> titles;
    private CategoryListAdapter categoryListAdapter;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread;
     * it is null when HttpUtils.getJsonContent returns null.
     */
    private String result_json;
    List<ProjectBean> projectBeans;//创建项目条目的集合

    /**
     * Runs on every return to the foreground, so the categories are fetched again each time. The
     * containsKey check only proves the tagcid bundle exists; if that bundle lacks projectcid,
     * getInt yields 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //接收intent传递的分类id
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        if (data != null) {
            if (data.containsKey("tagcid")) {
                cid = intent.getBundleExtra("tagcid").getInt("projectcid");
                Log.e("doctorId_from_intent", cid + "");
            }
        }
        //开启异步线程获取数据
        new UpdateDataTask_Category(HomeTopFindDoctorHeadActivity.this).execute();
        // Replacing the adapter after execute() does no harm. onPostExecute is posted to the main
        // thread and cannot run until onResume returns, so it uses this instance, and every
        // instance reads the shared titles field.
        categoryListAdapter = new CategoryListAdapter(HomeTopFindDoctorHeadActivity.this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_doctor_head;
    }
    @Override
    protected void initView() {
        title_new_add_patient = (TextView) findViewById(R.id.title_new_add_patient);
        // On KitKat and later the status bar is made translucent and title_new_add_patient is
        // shown; on older versions it is removed from the layout.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            //透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            title_new_add_patient.setVisibility(View.VISIBLE);
        }else {
            title_new_add_patient.setVisibility(View.GONE);
        }
        tv_title = (TextView) findViewById(R.id.title_tv_title);
        tv_title.setText("想让哪里更美丽");
        rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
        rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
        iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
        iv_left.setImageResource(R.drawable.return_share);
        iv_left.setVisibility(View.VISIBLE);
        // Only the back image and the right text get this activity as click listener; onClick
        // finishes the activity for the back image.
        iv_left.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.title_tv_right_text);
        tv_right.setText("消息");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        //到项目详情
        to_pro_details_category = (TextView) findViewById(R.id.to_pro_details_category);
        listView_category = (ListView) findViewById(R.id.listView_category);
        categoryListAdapter = new CategoryListAdapter(this);
    }
    @Override
    public void onClick(View v) {
        // Cases are matched on view ids; an id with no case does nothing.
        switch (v.getId()){
            case R.id.to_pro_details:
                Intent i = new Intent(this, ProjectDetailsActivity.class);
                startActivity(i);
                break;
            case R.id.title_iv_left_image:
                this.finish();
                break;
            case R.id.title_tv_left_text:
                this.finish();
                break;
        }
    }
    //分类列表适配器
    class CategoryListAdapter extends BaseAdapter{
        private Context context;
        public CategoryListAdapter(Context context) {
            this.context = context;
        }
        @Override
        public int getCount() {
            // Zero rows while titles is null, which covers both the time before the first load and
            // the time after a parse failure.
            return titles == null ? 0 : titles.size();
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
            // Rows are recycled. A row is inflated and its holder stored as the tag only when
            // convertView is null; otherwise the holder is read back. The title and nested adapter
            // are set on every call because a recycled row still shows an earlier position's data.
            ViewHolder viewHolder = null;
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.category_item, null);
                viewHolder.textView_title = (TextView) convertView.findViewById(R.id.textView_father_title);
                viewHolder.listView_child = (ListView) convertView.findViewById(R.id.listView_father);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView_title.setText(titles.get(position).getTitle());
            // Each bind creates a new ChildAdapter over that category's project list.
            viewHolder.listView_child.setAdapter(new ChildAdapter(context,titles.get(position).getList()));
            return convertView;
        }

    }
    /**
     * getView fills only textView_title and listView_child.
     */
    class ViewHolder{
        TextView textView_title;
        ListView listView_child;
        TextView sm_tv_time_for_rl;
        TextView sm_tv_hour_for_rl;
        RelativeLayout sm_tv_time_for_rl_yc;
    }
    /**
     * Status result: 200 means a response string arrived, and -1 means getJsonContent returned
     * null.
     */
    class UpdateDataTask_Category extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        UpdateDataTask_Category(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            Toast.makeText(context, "开始执行", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            //获取并封装请求参数
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            //获得intent传递的cid
            int pid = cid;
            // Builds form-style parameters; for token abc, stored uuid 5 and cid 12 the string is
            // token=abc&uuid=5&pid=12.
            StringBuffer requestParams = new StringBuffer();
            requestParams.append("token").append("=").append(token)
                    .append("&").append("uuid").append("=").append(uuid)
                    .append("&").append("pid").append("=").append(pid);
            //执行getJsonContent方法获取服务器端对应的json格式数据
            result_json = HttpUtils.getJsonContent("https://api.clinic-app.example/interface/project/search", requestParams.toString());
            Log.e("异步线程的result_json", result_json + "");
            return result_json == null ? -1 : 200;
        }
        protected void onProgressUpdate(Integer... values) {
        }

        /**
         * Runs on the main thread, so titles and the views can be changed here. The response must
         * be an object whose data array holds entries with title, cid and projectList, and each
         * project needs projectId and title; any missing key or wrong type throws into the catch.
         */
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json",result_json+"");
                    try {
                        //定义一个JSONObject对象解析服务器端获取的数据
                        JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
                        titles = new ArrayList<TitleBean>();
                        for(int i=0;i<jsonArray.length();i++) {
                            JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                            TitleBean titleBean = new TitleBean();//将TitleBean初始化
                            titleBean.setTitle(jsonObj.getString("title"));
                            int id = jsonObj.getInt("cid");
                            Log.e("id是", id+"");

                            // Replaced for every category so each TitleBean keeps its own list;
                            // the field ends up holding the last category's projects.
                            projectBeans = new ArrayList<ProjectBean>();
                            JSONArray array_projecty = jsonObj.getJSONArray("projectList");
                            // An empty projectList still leaves the category with an empty,
                            // non-null list.
                            if (array_projecty.length()>=1){
                                for (int j=0;j<array_projecty.length();j++){
                                    JSONObject projectObj = array_projecty.getJSONObject(j);
                                    ProjectBean projectInfo = new ProjectBean();//将ProjectBean初始化
                                    projectInfo.setProjectId(projectObj.getInt("projectId"));
                                    projectInfo.setTitle(projectObj.getString("title"));
                                    projectBeans.add(projectInfo);//添加json对象中取得的项目
                                    Log.e("projectInfo", projectInfo+"");
                                }
                            }
                            titleBean.setList(projectBeans);
                            titles.add(titleBean);
                        }

                    } catch (Exception e1) {
                        Log.e("分类异常是:",""+ e1);
                        // Setting null drops any categories parsed before the failure, so the list
                        // is emptied rather than shown in part.
                        titles = null;
                        Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                    //刷新categoryListAdapter
                    categoryListAdapter.notifyDataSetChanged();
                    listView_category.setAdapter(categoryListAdapter);
                    if (titles != null) {
                        // The completion toast appears only when parsing succeeded.
                        Toast.makeText(context, "执行完毕", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Reached when the request returned null; titles is left as it was, so earlier
                // rows stay visible.
                default:
                    Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    }

}
