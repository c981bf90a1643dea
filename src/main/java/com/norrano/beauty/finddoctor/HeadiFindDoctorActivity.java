/*
 * Shows a picker of tappable face and body regions, each opening a region-specific activity, plus
 * a category grid and a ranked project list filled from a server response. initView binds the
 * title bar and region images, creates both adapters without attaching them, then starts
 * UpdateDataTask. The task shows a loading dialog, fetches JSON on a background thread into
 * result_json, and on the UI thread parses it into classifyBeans and projectBeans. Only after
 * parsing succeeds are the adapters attached to gv_hot and lv_hot_blog, because both adapters read
 * those lists directly and the lists stay null until then.
 */
package com.norrano.beauty.finddoctor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * 找医院首页Activity
 * @ClassName HeadiFindDoctorActivity
 * @PackageName com.norrano.beauty.finddoctor
 */
public class HeadiFindDoctorActivity extends BaseActivity implements  View.OnClickListener {
    //区域热门
    private GridViewAdapter adapter_gv;
    private ImageView iv_left,iv_right;
    private TextView tv_left;
    private TextView tv_right;
    /** 项目热议 **/
    private HotListAdapter hotListAdapter;
    //标题
    private TextView tv_title;
    private RelativeLayout rl_container;
    private ListView lv_hot_blog;
    private MyGridView gv_hot;
    //区域句柄
    private ImageView
            iv_item_bizi,iv_item_chun,iv_item_erbu_left,iv_item_erbu,iv_item_emian_left,iv_item_emian_right,iv_item_emian_bottom,iv_item_jingbu,iv_item_emian_middle_left,iv_item_emian_middle_right,iv_item_emian_top,iv_item_toufa,
            iv_item_eyes,iv_item_eyes_right;
    private TextView title_tishi,title_new_add_patient;
    /**
     * Loading dialog created in onPreExecute, cancelled once onPostExecute finishes on either
     * path, and dismissed in onDestroy if it is still showing.
     */
    private Dialog mDialog;
    private int uuid;
    private String token;
    /**
     * Null until onPostExecute parses the response; GridViewAdapter dereferences it in getCount,
     * so the grid adapter is attached only after this is assigned.
     */
    private List<ClassifyBean> classifyBeans;
    /**
     * Null until parsed, like classifyBeans; HotListAdapter reads it for both its count and its
     * row contents.
     */
    private List<ProjectBean> projectBeans;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so
     * the UI thread sees the value fetched by the worker.
     */
    String result_json;
    public View loadingView;
    @Override
    protected int getLayoutId() {
        return R.layout.head_find_doctor_item;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.title_tv_title);
        tv_title.setText("想让哪里更美丽");
        tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        title_tishi=(TextView) findViewById(R.id.title_tishi);
        title_tishi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
        rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
        iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
        iv_left.setImageResource(R.drawable.return_share);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.title_tv_right_text);
        // The right title text is shown but empty; clicks on it fall through to the default branch
        // of onClick and do nothing.
        tv_right.setText("");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        loadingView = findViewById(R.id.ll_ly_loading);
        // Each region image shares this one listener; onClick tells them apart by view id.
        iv_item_emian_top=(ImageView) findViewById(R.id.iv_item_emian_top);
        iv_item_emian_top.setOnClickListener(this);
        iv_item_toufa=(ImageView) findViewById(R.id.iv_item_toufa);
        iv_item_toufa.setOnClickListener(this);
        iv_item_eyes=(ImageView) findViewById(R.id.iv_item_eyes_left);
        iv_item_eyes.setOnClickListener(this);
        iv_item_eyes_right=(ImageView) findViewById(R.id.iv_item_eyes_right);
        iv_item_eyes_right.setOnClickListener(this);
        iv_item_bizi=(ImageView) findViewById(R.id.iv_item_bizi);
        iv_item_bizi.setOnClickListener(this);
        iv_item_chun=(ImageView) findViewById(R.id.iv_item_chun);
        iv_item_chun.setOnClickListener(this);
        iv_item_erbu=(ImageView) findViewById(R.id.iv_item_erbu);
        iv_item_erbu.setOnClickListener(this);
        iv_item_erbu_left=(ImageView) findViewById(R.id.iv_item_erbu_left);
          iv_item_erbu_left.setOnClickListener(this);
        iv_item_emian_left=(ImageView) findViewById(R.id.iv_item_emian_left);
        iv_item_emian_left.setOnClickListener(this);
        iv_item_emian_right=(ImageView) findViewById(R.id.iv_item_emian_right);
        iv_item_emian_right.setOnClickListener(this);
        iv_item_emian_bottom=(ImageView) findViewById(R.id.iv_item_emian_bottom);
        iv_item_emian_bottom.setOnClickListener(this);
        iv_item_jingbu=(ImageView) findViewById(R.id.iv_item_jingbu);
        iv_item_jingbu.setOnClickListener(this);
        iv_item_emian_middle_left=(ImageView) findViewById(R.id.iv_item_emian_middle_left);
        iv_item_emian_middle_left.setOnClickListener(this);
        iv_item_emian_middle_right=(ImageView) findViewById(R.id.iv_item_emian_middle_right);
        iv_item_emian_middle_right.setOnClickListener(this);
        /** 热门区域 **/
        gv_hot = (MyGridView) findViewById(R.id.gv_hot);

        lv_hot_blog = (ListView) findViewById(R.id.lv_hot_blog);

        // Adapters are built here but attached later in onPostExecute, once the lists they read
        // are non-null.
        adapter_gv = new GridViewAdapter(this);
        hotListAdapter = new HotListAdapter(this);
        // Started last, so both adapters already exist by the time onPostExecute uses them.
        new UpdateDataTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back arrow in the title bar closes this screen.
            case R.id.title_iv_left_image:
                this.finish();
                break;
            case R.id.iv_item_toufa:
                Intent toufaIntent = new Intent(this, TouFabuFindDoctorActivity.class);
                startActivity(toufaIntent);
                break;
            case R.id.iv_item_emian_top:
                Intent emianIntent = new Intent(this, EmianFindDoctorActivity.class);
                startActivity(emianIntent);
                break;
            case R.id.iv_item_eyes_left:
                Intent yanbuIntent = new Intent(this, YanbuFindDoctorActivity.class);
                 startActivity(yanbuIntent);
                break;
            case R.id.iv_item_eyes_right:
                Intent yanbuIntent1 = new Intent(this, YanbuFindDoctorActivity.class);
                startActivity(yanbuIntent1);
                break;
            case R.id.iv_item_bizi:
                Intent biziIntent = new Intent(this, BiziFindDoctorActivity.class);
                startActivity(biziIntent);
                 break;
            case R.id.iv_item_chun:
                Intent chunbuIntent = new Intent(this, ChunbuFindDoctorActivity.class);
                startActivity(chunbuIntent);
                 break;
            case R.id.iv_item_erbu:
                Intent erbuIntent = new Intent(this, ErbuFindDoctorActivity.class);
                startActivity(erbuIntent);
                 break;
            case R.id.iv_item_erbu_left:
                Intent erbuIntent1 = new Intent(this, ErbuFindDoctorActivity.class);
                startActivity(erbuIntent1);
                 break;
            case R.id.iv_item_emian_left:
                Intent emianIntent1 = new Intent(this, EmianFindDoctorActivity.class);
                startActivity(emianIntent1);

                break;
                case R.id.iv_item_emian_middle_left:
                Intent emianIntent2 = new Intent(this, EmianFindDoctorActivity.class);
                startActivity(emianIntent2);
                   break;
            case R.id.iv_item_emian_middle_right:
                Intent emianIntent3 = new Intent(this, EmianFindDoctorActivity.class);
                startActivity(emianIntent3);
                 break;
            case R.id.iv_item_emian_right:
                Intent emianIntent4 = new Intent(this, EmianFindDoctorActivity.class);
                startActivity(emianIntent4);

                break;
            case R.id.iv_item_emian_bottom:
                Intent emianIntent5 = new Intent(this, EmianFindDoctorActivity.class);
                startActivity(emianIntent5);
                 break;
            case R.id.iv_item_jingbu:
                Intent jingbuIntent = new Intent(this, JingbuFindDoctorActivity.class);
                startActivity(jingbuIntent);

                break;
            case R.id.title_tv_left_text:
                this.finish();
                break;
            // Ids with no case here, such as the right title text, are ignored.
            default:
                break;
        }
    }

    /**
     * Fills the hot-area grid from classifyBeans, one gridview_item cell per category showing its
     * title and logo image.
     */
    class GridViewAdapter extends BaseAdapter {
        private Context context;

        public GridViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Requires classifyBeans to be non-null, which holds because the adapter is set on the
            // grid only after parsing.
            return classifyBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Kept as a field but reassigned on every getView call, so it only ever refers to the cell
         * currently being bound.
         */
        MyCHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A new cell is inflated and its child views cached in a holder stored as the tag;
            // recycled cells skip the lookups and take the holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_item, null);

                holder = new MyCHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.Item_Text);
                holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.Item_Image);
                convertView.setTag(holder);
            } else {
                holder = (MyCHolder) convertView.getTag();
            }
            // Text and image are rebound on every call because a recycled cell may previously have
            // shown another position.
            holder.tv.setText(classifyBeans.get(position).title);
            // A fresh ImageLoader is made per bind; the image address is the fixed base prefix
            // with the category's logo path appended.
            ImageLoader imageLoader = new ImageLoader(context);
            imageLoader.DisplayImage("http://api.beauty-app.example/" + classifyBeans.get(position).logo, holder.image, hasTaskRunning);
            // A tap on the label only asks the grid to redraw; the outer loop exits after its
            // first pass, so each click makes exactly one notifyDataSetChanged call.
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (; ; ) {
                        for (int i = 0; i < 10; i++) {
                        }
                        adapter_gv.notifyDataSetChanged();
                        break;
                    }
                }
            });
            // Image taps behave the same as label taps: one redraw request per click.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    for (; ; ) {
                        for (int i = 0; i < 10; i++) {

                        }
                        adapter_gv.notifyDataSetChanged();
                        break;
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
     * Fills the hot-project list from projectBeans, showing each project's title, visit count and
     * a numbered rank badge.
     */
    class HotListAdapter extends BaseAdapter {
        private Context context;

        public HotListAdapter(Context context) {

            this.context = context;
        }

        ViewHolder viewHolder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same holder pattern as the grid: inflate and cache views once, then reuse them
            // through the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context,
                        R.layout.hot_blog_item, null);

                viewHolder.tv_info = (TextView) convertView
                        .findViewById(R.id.tv_info);

                viewHolder.tv_hot_number = (TextView) convertView
                        .findViewById(R.id.tv_hot_number);
                viewHolder.iv_number = (TextView) convertView
                        .findViewById(R.id.iv_number);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_info.setText(projectBeans.get(position).title);
            // Concatenating with an empty string turns the int into text; setText(int) would
            // instead treat the number as a string resource id.
            viewHolder.tv_hot_number.setText(projectBeans.get(position).visits + "");
            // Evaluated left to right, so position 0 gives 0 + 1 = 1 and then the text "1"; the
            // rank is one-based.
            viewHolder.iv_number.setText(position + 1 + "");
            // Positions 0, 1 and 2 (ranks 1 to 3) get the red badge and all later rows green; both
            // branches set a background because a recycled row may carry the other colour.
            if (position <= 2) {
                viewHolder.iv_number
                        .setBackgroundResource(R.drawable.cirdot_red);
            } else {
                viewHolder.iv_number
                        .setBackgroundResource(R.drawable.cirdot_green);
            }
            viewHolder.tv_hot_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            viewHolder.iv_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            // Requires projectBeans to be non-null, guaranteed by attaching this adapter only
            // after parsing.
            return projectBeans.size();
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
     * Cached child views of one hot_blog_item row; iv_number is a TextView holding the rank digit
     * drawn on its badge background.
     */
    class ViewHolder {
        TextView tv_info;
        TextView tv_hot_number;
        TextView iv_number;
    }
    /**
     * Loads category and project data: the dialog appears before the request, the request runs off
     * the UI thread, and parsing plus adapter binding run back on the UI thread.
     */
    class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        UpdateDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

            // setContentView comes after show() because AlertDialog installs its own content when
            // first shown, which would replace a layout set earlier.
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
        @Override
        protected Integer doInBackground(Void... arg0) {
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            StringBuffer params = new StringBuffer();
            params.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid);
            //联网操作
            result_json = HttpUtils.getJsonContent("https://api.beauty-app.example/interface/project/hot", params.toString());
            Log.e("异步线程的result_json", result_json + "");
            // The status is 200 whatever the request produced, so onPostExecute always enters the
            // parsing branch and relies on parsing to reject an unusable response.
            return 200;
        }
        @Override
        protected void onPostExecute(Integer result) {
            // Only the 200 case does any work; any other status would leave the dialog showing.
            switch (result) {
                case 200:
                    Log.e("异步线程执行后的result_json", result_json + "");
                    try {
                        //截取数据
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result_json).getJSONObject("data");
                        //classifyBeans的赋值
                        classifyBeans=new ArrayList<ClassifyBean>();
                        JSONArray jsonArray_dept;
                        org.json.JSONObject jsonObject_dept;
                        ClassifyBean classifyInfo;
                        jsonArray_dept = jsonObject.getJSONArray("classify");
                        for (int i = 0; i < jsonArray_dept.length(); i++) {
                            // opt returns the raw element; a non-object element fails this cast,
                            // and that exception is also handled by the catch below.
                            jsonObject_dept = (org.json.JSONObject) jsonArray_dept.opt(i);
                            classifyInfo = new ClassifyBean();
                            // getInt and getString throw on any missing key, so one incomplete
                            // category aborts the whole parse rather than being skipped.
                            classifyInfo.setCid(jsonObject_dept.getInt("cid"));
                            classifyInfo.setTitle(jsonObject_dept.getString("title"));
                            classifyInfo.setLogo(jsonObject_dept.getString("logo"));
                            classifyInfo.setRemark(jsonObject_dept.getString("remark"));
                            classifyInfo.setWeight(jsonObject_dept.getInt("weight"));
                            Log.e("classifyInfo",classifyInfo+"");
                            classifyBeans.add(classifyInfo);
                            Log.e("classifyBeans的大小",classifyBeans.size()+"");
                        }
                        //projectBeans的赋值
                        projectBeans=new ArrayList<ProjectBean>();
                        JSONArray jsonArray_project;
                        org.json.JSONObject jsonObject_project;
                        ProjectBean projectInfo;
                        jsonArray_project = jsonObject.getJSONArray("project");
                        for (int i = 0; i < jsonArray_project.length(); i++) {
                            jsonObject_project = (org.json.JSONObject) jsonArray_project.opt(i);
                            projectInfo = new ProjectBean();
                            // Every field is required here as well; visits later feeds the count
                            // column of the hot list.
                            projectInfo.setProjectId(jsonObject_project.getInt("projectId"));
                            projectInfo.setTitle(jsonObject_project.getString("title"));
                            projectInfo.setCidOne(jsonObject_project.getInt("cidOne"));
                            projectInfo.setCidTwo(jsonObject_project.getInt("cidTwo"));
                            projectInfo.setIntroduction(jsonObject_project.getString("introduction"));
                            projectInfo.setAfterIntroduction(jsonObject_project.getString("afterIntroduction"));
                            projectInfo.setExpertOpinion(jsonObject_project.getString("expertOpinion"));
                            projectInfo.setVisits(jsonObject_project.getInt("visits"));
                            Log.e("projectInfo",projectInfo+"");
                            projectBeans.add(projectInfo);
                        }

                    } catch (Exception e) {
                        Log.e("HeadiFindDoctorActivity", "parse error", e);
                        mDialog.cancel();
                        break;
                    }
                    // Reached only after both lists are fully built; setAdapter is what makes each
                    // view start calling getCount on the new data.
                    adapter_gv.notifyDataSetChanged();
                    gv_hot.setAdapter(adapter_gv);
                    hotListAdapter.notifyDataSetChanged();
                    lv_hot_blog.setAdapter(hotListAdapter);
                    // Closing the dialog here, and in the catch, means it is dismissed on both the
                    // success and failure paths.
                    mDialog.cancel();
                    break;
                default:
                    break;

            }
        }


    }
}
