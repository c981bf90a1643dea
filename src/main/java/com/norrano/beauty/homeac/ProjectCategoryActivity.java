/*
 * Lists the projects under one parent category. On each resume it reads the category id and title
 * from the launching intent, fetches the subcategories from the server on a background thread
 * behind a loading view, and shows each subcategory title above a nested list of its projects.
 * Tapping a project title opens ProjectDetailsActivity with that project's id and title. The
 * activity, its task and both adapters share cid, result_json and titles; the task writes
 * result_json off the main thread and rebuilds titles on the main thread, and CategoryListAdapter
 * reads titles whenever it draws.
 */
package com.norrano.beauty.homeac;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.bean.TitleBean;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectCategoryActivity extends BaseActivity implements View.OnClickListener{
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
     * Sent as the pid request parameter; it stays 0 until the intent bundle supplies projectcid.
     */
    private int cid;//一级分类id
    private int weight;
    private MyGridView gv_hot;
    private ImageView iv_wl;
    private ExpandableListView edlistview_category;
    private TextView to_pro_details_category;
    private ListView listView_category;
    //分类标题数据集合
    List<TitleBean> titles;
    private CategoryListAdapter categoryListAdapter;
    private String result_json;
    /**
     * Read from projecttitle in the intent bundle and shown in the title bar, replacing the text
     * set by initView.
     */
    private String titleforresullt;
    List<ProjectBean> projectBeans;//创建项目条目的集合
    /**
     * Shown in onPreExecute and hidden once onPostExecute has refreshed the list.
     */
    public View loadingView;
    /**
     * Uses tv_title, so initView must have bound it first. Runs on every resume, so the data is
     * fetched again each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //接收intent传递的分类id和标题
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        if (data != null) {
            if (data.containsKey("tagcid")) {
                // data now refers to the inner bundle stored under tagcid; a missing projectcid
                // yields 0.
                data = intent.getBundleExtra("tagcid");
                cid = data.getInt("projectcid");
                titleforresullt = data.getString("projecttitle");
                // Concatenating with "" shows the text null when projecttitle is absent.
                tv_title.setText(titleforresullt+"");
                Log.e("doctorId_from_intent", cid + "");
                Log.e("title_from_intent", titleforresullt + "");
            }
        }
        //开启异步线程获取数据
        new UpdateDataTask_Category(ProjectCategoryActivity.this).execute();
        // Replacing the adapter after execute() does no harm. onPostExecute runs on the main
        // thread only after onResume returns, so it uses this instance, and every instance reads
        // the shared titles field.
        categoryListAdapter = new CategoryListAdapter(ProjectCategoryActivity.this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_category;
    }
    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.title_tv_title);
        tv_title.setText("项目类别");
        tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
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
        //到项目详情
        to_pro_details_category = (TextView) findViewById(R.id.to_pro_details_category);
        listView_category = (ListView) findViewById(R.id.listView_category);
        categoryListAdapter = new CategoryListAdapter(this);
    }
    @Override
    public void onClick(View v) {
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
            // Zero rows while titles is null, that is, before the first successful parse.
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
            ViewHolder viewHolder = null;
            // Recycles rows through the ViewHolder tag. The typeface is set only on inflation
            // because a recycled row keeps it, while the title and nested adapter are reset on
            // every bind.
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.category_item, null);
                viewHolder.textView_title = (TextView) convertView.findViewById(R.id.textView_father_title);
                viewHolder.listView_child = (ListView) convertView.findViewById(R.id.listView_father);
                viewHolder.textView_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView_title.setText(titles.get(position).getTitle());
            viewHolder.listView_child.setAdapter(new ChildAdapter(context,titles.get(position).getList()));
            // Called after the nested adapter is set, so it works on the rows of the new adapter.
            GeRenZhuYeActivity.setListViewHeightBasedOnChildren(viewHolder.listView_child);
            return convertView;
        }

    }
    //内容填充
    public class ChildAdapter extends BaseAdapter{
        private Context context;
        /**
         * Holds the caller's list reference; rows index straight into it.
         */
        private List<ProjectBean> list;// 获取项目内容列表
        private LayoutInflater inflater;
        public ChildAdapter(Context context, List<ProjectBean> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // A null list gives zero rows.
            return list == null ? 0 : list.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        //点击事件，跳转到项目详情
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChildHolder holder;
            // The typeface is applied only when a row is inflated, since recycled rows keep it.
            if (convertView == null){
                holder = new ChildHolder();
                // 实例化布局
                convertView = inflater.inflate(R.layout.child_list_item, null);
                holder.textView_title = (TextView) convertView.findViewById(R.id.textView_child);
                holder.textView_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                convertView.setTag(holder);
            }else{
                holder = (ChildHolder) convertView.getTag();
            }
            // The click listener is attached again on each bind and captures the final position,
            // so a recycled row opens the project it now shows.
            holder.textView_title.setText(list.get(position).getTitle());
            //监听点击事件
            holder.textView_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                //跳到项目详情
                    for (int i=0;i<=list.size();i++){
                        // The loop matches i to position exactly once, so one tap starts one
                        // activity; tapping position 2 in a list of 5 runs i from 0 to 5 and
                        // launches only at i equal to 2.
                        if (position == i){
                            Intent intent = new Intent(context, ProjectDetailsActivity.class);
                            // Reads the projectId and title fields directly on the bean.
                            int projectId = list.get(position).projectId;
                            String title = list.get(position).title;
                            Log.e("传递的projectId是：",projectId+"");
                            Log.e("传递的title是：",title+"");
                            Bundle data = new Bundle();
                            data.putInt("projectId", projectId);
                            data.putString("title", title);
                            // Both values go into one Bundle under tagcid, the same key this
                            // activity reads its own input from.
                            intent.putExtra("tagcid", data);//用于传递项目的id和标题
                            startActivity(intent);
                        }
                    }
                }
            });
            return convertView;
        }
        class ChildHolder {
            TextView textView_title;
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
    class UpdateDataTask_Category extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        UpdateDataTask_Category(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            // Runs on the main thread before the request starts, so the loading view is visible
            // while doInBackground waits.
            loadingView.setVisibility(View.VISIBLE);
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
            // Always reports 200, even when result_json is null, so onPostExecute always attempts
            // to parse.
            return 200;
        }
        protected void onProgressUpdate(Integer... values) {
        }

        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json",result_json+"");
                    // The response must be an object whose data array holds entries with title,
                    // cid and projectList, and each project needs projectId and title; any missing
                    // key or wrong type throws into the catch.
                    try {
                        //定义一个JSONObject对象解析服务器端获取的数据
                        JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
                        // titles is replaced before the loop. A failure inside the loop leaves the
                        // categories parsed so far, and the list shows them; a failure while
                        // reading data keeps the previous titles.
                        titles = new ArrayList<TitleBean>();
                        for(int i=0;i<jsonArray.length();i++) {
                            JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                            TitleBean titleBean = new TitleBean();//将TitleBean初始化
                            titleBean.setTitle(jsonObj.getString("title"));
                            int id = jsonObj.getInt("cid");
                            Log.e("id是", id+"");

                            // Replaced for every category so each TitleBean keeps its own list.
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
                        // Only a toast; titles is not cleared here.
                        Toast.makeText(ProjectCategoryActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                    //刷新categoryListAdapter
                    categoryListAdapter.notifyDataSetChanged();
                    listView_category.setAdapter(categoryListAdapter);
                    // The loading view is hidden on both success and failure, so it never stays on
                    // screen after a response.
                    loadingView.setVisibility(View.GONE);
                    break;
            }
        }

    }
}
