/*
 * Shows the signed-in user's messages in a pull-to-refresh list, fetched page by page from a
 * server, and lets the user open a message's target screen or delete it. initView sets up the
 * title bar, spinner and list, then starts DictorSearchTask. Each run of that task asks for page
 * page_xiaoxi, appends the parsed MessageBean rows to messageBeans and hands the list to
 * MessageAdapter. DelTipsTask removes a row on the server and locally, then starts another
 * DictorSearchTask. All tasks share result_json and messageBeans, and AllProjectTask builds the
 * ExpandTabView filter views from a category tree on its first successful run.
 */
package com.norrano.beauty.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synenia.tools.pulltorefresh.library.PullToRefreshBase;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.adapter.MessageAdapter;
import com.norrano.beauty.bean.AllProjectBean;
import com.norrano.beauty.bean.CidTitleBean;
import com.norrano.beauty.bean.CidTitleOneBean;
import com.norrano.beauty.bean.DoctorBean;
import com.norrano.beauty.bean.MessageBean;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.diary.NewDiaryActivity;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.homeac.ProjectCategoryActivity;
import com.norrano.beauty.shuhouac.PlanActivity;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.ExpandTabView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;
import com.norrano.beauty.utils.ViewLeft;
import com.norrano.beauty.utils.ViewMiddle;
import com.norrano.beauty.utils.ViewRight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Supplies its layout through getLayoutId and its setup through initView, and handles title-bar
 * taps itself through onClick.
 */
public class XiaoxiListActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private TextView tv_right;
    private RelativeLayout rl_container;
    private ImageView iv_right;
    private ImageView iv_left;
    private TextView tv_left;
    private PullToRefreshListView lv_doctor;
    private List<DoctorBean> doctorBeans;

    /**
     * Overlay that DictorSearchTask and AuthFriendTask show in onPreExecute and hide once they
     * have handled a response.
     */
    View loadingView;
    private List<ProjectBean> projectBeans;
    /**
     * Created in initView with messageBeans still null; the list arrives later through setDatas in
     * the tasks' onPostExecute.
     */
    private MessageAdapter doctorAdapter;
    private int uuid;
    private String token;
    private MyGridView gv_hot;
    private ExpandTabView expandTabView;
    private ViewRight viewRight;
    private ViewMiddle viewMiddle;
    private ViewLeft viewLeft;
    /**
     * Bound to listall by reference, so anything added to listall appears in the spinner after
     * notifyDataSetChanged.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Progress dialog that DelTipsTask creates in onPreExecute and cancels in onPostExecute; the
     * field holds only the latest one.
     */
    private Dialog mDialog;

    private int cid_two=0;//二级分类的id

    private ArrayList<View> mViewArray = new ArrayList<View>();
    /**
     * Shared by all four tasks: each doInBackground stores its raw response here, and the matching
     * onPostExecute parses whatever the field holds when it runs.
     */
    String result_json;
    List<AllProjectBean> allprojects;
    /**
     * AllProjectTask builds the tab views only while this is 1, then sets it to 2 so they are
     * built once.
     */
    private int isFirst=1;//判断第一次加载二级分类用的
    private List<String> listall=new ArrayList<String>();//下拉框的数据

    //一级分类
    private List<CidTitleOneBean> cidTitleOneBeans=new ArrayList<CidTitleOneBean>();

    //二级分类
    List<CidTitleBean> cidTitleBeans;
    private TextView title_new_add_patient;

    /**
     * Null until the first page is parsed. Pages are appended and the list is never cleared, so a
     * pull-to-refresh adds the next page instead of reloading.
     */
    ArrayList<MessageBean> messageBeans;

    private Spinner mySpinner;
    /**
     * Stays 1 until the first handled response and is then set to 3, so the adapter is attached to
     * the list view only once.
     */
    private int xiaoxi_num=1;//为1时表示首次加载

    /**
     * Sent in the query string of the message request. It starts at 1 and goes up by one after
     * each response that reaches the end of DictorSearchTask.onPostExecute.
     */
    private int page_xiaoxi =1;//页数
    /**
     * Nothing in this class changes it, so the request body always carries page=1 while the query
     * string carries page_xiaoxi.
     */
    private int page=1;//页数
    @Override
    protected int getLayoutId() {
        return R.layout.liaotian_list;
    }

    @Override
    protected void initView() {
        loadingView = findViewById(R.id.dor_loading);
        tv_title = (TextView) findViewById(R.id.title_tv_title);
        tv_title.setText("消息列表");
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
        mySpinner= (Spinner) findViewById(R.id.spinner_all);
        //适配器
        adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,listall);
        //设置样式
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //加载适配器
        mySpinner.setAdapter(adapter);
        //设置监听事件
        mySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Selecting an item only makes the spinner visible again; no selection here
                // changes the request or the list.
                arg0.setVisibility(View.VISIBLE);

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                arg0.setVisibility(View.VISIBLE);

            }
        });
        // Returning false leaves the touch unconsumed, so the spinner still handles it and opens
        // its dropdown.
        mySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        gv_hot= (MyGridView) findViewById(R.id.gv_hot);


        lv_doctor = (PullToRefreshListView) findViewById(R.id.listView_doctor);
        //刷新数据
        lv_doctor.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                DictorSearchTask updateTextTask=new DictorSearchTask(XiaoxiListActivity.this);
                updateTextTask.execute();
            }
        });
        //获取数据
        DictorSearchTask updateTextTask=new DictorSearchTask(XiaoxiListActivity.this);
        updateTextTask.execute();
        //适配器
        doctorAdapter=new MessageAdapter(this, imageLoader,messageBeans);

    }
    @Override
    public void onClick(View v) {
        // Only iv_left and tv_right are registered in initView; tv_right has no case here, so its
        // taps do nothing.
        switch (v.getId()) {
            // Opens the project category screen.
            case R.id.to_pro_categr://跳转到项目分类
                Intent i=new Intent(this, ProjectCategoryActivity.class);
                startActivity(i);
                break;
            case R.id.title_iv_left_image:
                finish();
                break;
            case R.id.title_tv_left_text:
                finish();
                break;
        }
    }



    /***初始化***/
    private void initVaule() {

        // Needs viewLeft, viewMiddle and viewRight to exist already; AllProjectTask creates them
        // just before calling this. Their order fixes tab indexes 0, 1 and 2, which getPositon
        // returns.
        mViewArray.add(viewLeft);
        mViewArray.add(viewMiddle);
        mViewArray.add(viewRight);
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("距离");
        mTextArray.add("区域");
        mTextArray.add("距离");
        // The three labels map one to one onto the three views in mViewArray.
        expandTabView.setValue(mTextArray, mViewArray);
        expandTabView.setTitle(viewLeft.getShowText(), 0);
        expandTabView.setTitle(viewMiddle.getShowText(), 1);
        expandTabView.setTitle(viewRight.getShowText(), 2);
    }
    /***点击事件***/
    private void onRefresh(View view, String showText) {
        // Closes the open dropdown before anything else, so the tab collapses even when the
        // selection is unchanged.
        expandTabView.onPressBack();
        int position = getPositon(view);
        // A request starts only when the view is a known tab and the chosen text differs from its
        // current title; for example, picking the same text twice on tab 1 fires no second
        // request.
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
            Log.e("title是", expandTabView.getTitle(position) + "");
            Log.e("cidTwo是", cidTitleBeans.get(position).cid + "");
            DictorSearchTask updateTextTask=new DictorSearchTask(XiaoxiListActivity.this);
            updateTextTask.execute();
        }

        // The toast shows on every selection, including ones that started no request.
        Toast.makeText(this, showText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Compares by reference against the views stored by initVaule and returns their index, or -1
     * when the view is not one of them, which onRefresh then skips.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置各筛选视图的选择监听
     */
    private void initListener() {
        // Sends each tab view's selection to onRefresh with that view, so the tab index can be
        // found; the distance argument is not passed on.
        viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                onRefresh(viewMiddle, showText);
            }
        });
        viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

            @Override
            public void getValue(String showText) {
                onRefresh(viewLeft, showText);
            }
        });
        viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                onRefresh(viewRight, showText);
            }
        });
    }
    /***获取项目***/
    class AllProjectTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        AllProjectTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Reads the stored login values, falling back to an empty token and uuid 0 when none
            // is stored.
            String token  = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            // Builds a form body "token=...&uuid=..." by appending the values as they are, without
            // URL encoding.
            StringBuffer params2 = new StringBuffer();
            params2.append("token").append("=").append(token)
                    .append("&").append("uuid").append("=").append(uuid);


            result_json = HttpUtils
                    .getJsonContent("https://api.beautyclinic.example/interface/data/categoryAll", params2.toString());
            Log.e("异步线程的result_json", result_json + "");
            // Returns 200 whatever the request did, so onPostExecute always takes case 200 and any
            // failure shows up only while parsing result_json.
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
                        // Expects {"data":[{"cid","title","next":[{"cid","title"}]}]}; each
                        // first-level entry becomes a CidTitleOneBean that carries its "next"
                        // children.
                        JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
                        allprojects = new ArrayList<AllProjectBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                            CidTitleOneBean cidTitleOneBean=new CidTitleOneBean();
                            cidTitleOneBean.setCid(jsonObj.getInt("cid"));
                            cidTitleOneBean.setTitle(jsonObj.getString("title"));
                            // Replaced for each first-level entry, so after the loop it holds only
                            // the last entry's children, and that list is what ViewLeft receives
                            // along with all first-level beans.
                            cidTitleBeans=new ArrayList<CidTitleBean>();
                            JSONArray diary_picpaths_arry = jsonObj.getJSONArray("next");
                            for (int j = 0; j < diary_picpaths_arry.length(); j++) {
                                JSONObject jsonObject2 = (JSONObject) diary_picpaths_arry.opt(j);
                                CidTitleBean cidTitleBean=new CidTitleBean();
                                cidTitleBean.setCid(jsonObject2.getInt("cid"));
                                cidTitleBean.setTitle(jsonObject2.getString("title"));
                                cidTitleBeans.add(cidTitleBean);
                                Log.e("cidTitleBeans的大小1是",cidTitleBeans.size()+"");
                            }
                            cidTitleOneBean.setList(cidTitleBeans);
                            // Appended across runs and never cleared, so a second run adds the
                            // categories again.
                            cidTitleOneBeans.add(cidTitleOneBean);
                            Log.e("cidTitleOneBeans的大小2是",cidTitleOneBeans.size()+"");

                        }
                    } catch (Exception e) {
                        Log.e("yichang", "" + e);
                    }

                    lv_doctor.onRefreshComplete();
                    doctorAdapter.notifyDataSetChanged();
                    lv_doctor.setAdapter(doctorAdapter);
                    Log.e("page",page+"");
                    // Tab views, their labels and listeners are set up on the first pass only.
                    if(isFirst==1){
                        //下层效果部分
                        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
                        viewMiddle = new ViewMiddle(context);
                        viewLeft = new ViewLeft(context,cidTitleOneBeans,cidTitleBeans);
                        viewRight = new ViewRight(context);
                        initVaule();
                        initListener();
                        isFirst=2;
                    }

                    // Dismisses the shared loading dialog helper, whether or not parsing
                    // succeeded.
                    LoadingDailog.dismiss();
                    break;
            }
        }
    }

    /**
     * List adapter that reads messageBeans directly from the activity; it creates its own
     * ImageLoader instance for avatars.
     */
    class DoctorAdapter extends BaseAdapter {
        private Context context;
        private ImageLoader imageLoader;
        public DoctorAdapter(Context context){
            this.context=context;
            imageLoader = ImageLoader.getInstance();
        }
        @Override
        public int getCount() {
            // Reads the activity's list each time, so rows added or removed there show up after
            // notifyDataSetChanged.
            return messageBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every row; callers must read messageBeans by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates message_item once per recycled view and caches its child views in the tag,
            // so later binds skip findViewById.
            ViewHolder viewHolder=null;
            if(convertView==null){
                viewHolder=new ViewHolder();
                convertView=View.inflate(context, R.layout.message_item, null);
                viewHolder.tv_last_message=(TextView)convertView.findViewById(R.id.tv_last_message);
                viewHolder.doctor_to_info=(LinearLayout)convertView.findViewById(R.id.doctor_to_info);
                viewHolder.to_nickname=(TextView)convertView.findViewById(R.id.to_nickname);
                viewHolder.tv_posttime=(TextView)convertView.findViewById(R.id.tv_posttime);
                viewHolder.iv_touxiang=(CircleImageView)convertView.findViewById(R.id.iv_touxiang);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
            }
            ////***给控件设置各参数值***///
            viewHolder.to_nickname.setText(messageBeans.get(position).nickname+"");
            // posttime is in seconds; multiplying by 1000L turns it into milliseconds in long
            // arithmetic. For example 86400 becomes 86,400,000 ms, one day after the epoch, shown
            // in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The number is turned into a string and parsed back into a Long.
            Long time = new Long(messageBeans.get(position).posttime+"");
            String d = sdf.format(new java.util.Date(time * 1000L)); //转化为时间字符串
            viewHolder.tv_posttime.setText(sdf.format(new java.util.Date(time * 1000L)));

            viewHolder.tv_last_message.setText(messageBeans.get(position).content+"");
            // Avatar URL is built from the sender's uid at the "middle" size and loaded
            // asynchronously into the round image.
            String path= Tools.genUserProfileImgUrlWithTime(messageBeans.get(position).uid + "", "middle");

            imageLoader.displayImage(path, viewHolder.iv_touxiang);
            // A long press asks for confirmation; the positive button starts DelTipsTask with the
            // tipsId and position captured when this row was bound.
            viewHolder.doctor_to_info.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("温馨提示");
                    builder.setMessage("确定要删除吗");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            DelTipsTask delTipsTask=new DelTipsTask(context,messageBeans.get(position).tipsId,position);
                            delTipsTask.execute();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    // Tapping outside does not close the dialog; only its two buttons do.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // Returning true consumes the long press, so the row's click handler does not
                    // also fire.
                    return true;
                }
            });

            viewHolder.doctor_to_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes by message type: 2 opens the sender's profile by uid, 3 opens a diary
                    // and 10 opens a plan, both by infoId; any other type does nothing. Each id
                    // goes inside a Bundle stored under the same key, so the receiver must get the
                    // Bundle and then the int from it.
                    if(messageBeans.get(position).type==2){
                        //跳转到个人主页
                        Intent i=new Intent(context, GeRenZhuYeActivity.class);
                        int uid=messageBeans.get(position).uid;
                        Bundle bundle=new Bundle();
                        bundle.putInt("uid", uid);
                        i.putExtra("uid", bundle);
                        startActivity(i);
                    }else if(messageBeans.get(position).type==3){
                        //说明是日记，用id传值跳转到别的Activity中获取日记数据
                        Intent j=new Intent(context, NewDiaryActivity.class);

                        int dId=messageBeans.get(position).infoId;
                        Log.e("传递的dId是：", dId + "");
                        Bundle bundle=new Bundle();
                        bundle.putInt("dId", dId);
                        j.putExtra("dId", bundle);
                        startActivity(j);
                    }else if(messageBeans.get(position).type==10){
                        //说明是方案
                        int planId=messageBeans.get(position).infoId;
                        Intent j=new Intent(context,PlanActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putInt("planId",planId);
                        j.putExtra("planId",bundle)
                        ;
                        startActivity(j);
                    }

                }
            });

            return convertView;
        }


    }





    /**
     * DoctorAdapter.getView fills only the avatar, message, nickname, time and row container
     * fields; the others are not set here.
     */
    class ViewHolder{
        CircleImageView iv_touxiang;
        TextView tv_zixun;
        TextView tv_doctor_anli;
        TextView tv_doctor_name;
        TextView tv_doctor_chanchang;
        TextView tv_doctor_job;
        TextView tv_doctor_authType;
        TextView tv_doctor_yiyuan;
        TextView tv_doctor_youshi;
        TextView tv_last_message;
        TextView to_nickname;
        TextView tv_posttime;
        LinearLayout doctor_to_info;
    }




    /**
     * Fetches one page of messages and appends it to messageBeans.
     */
    class DictorSearchTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        DictorSearchTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            //加载层
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            String token  = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            StringBuffer params2 = new StringBuffer();
            Log.e("page1",page+"");
            // The body carries the fixed page field while the query string carries page_xiaoxi, so
            // the two can differ once page_xiaoxi has advanced.
            params2.append("token").append("=").append(token)
                    .append("&").append("uuid").append("=").append(uuid)
                    .append("&").append("page").append("=").append(page);
            result_json = HttpUtils
                    .getJsonContent("https://api.beautyclinic.example/interface/my/tips?page="+page_xiaoxi, params2.toString());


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
                        // The same response is parsed afresh for state, msg and data; a missing
                        // "state" or "msg" key throws and lands in the catch.
                        String result_state=new JSONObject(result_json).getString("state");
                        String result_msg=new JSONObject(result_json).getString("msg");
                        Log.e("返回的state是",result_state+"");
                        Log.e("返回的msg是",result_msg+"");

                        // State "0" marks a failure reported by the server: its msg is shown and
                        // every progress indicator is stopped.
                        if(result_state.equals("0")){
                            Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
                            LoadingDailog.dismiss();
                            lv_doctor.onRefreshComplete();
                            loadingView.setVisibility(View.GONE);
                            // This break leaves the switch, not just the try. The adapter update
                            // and the page increment below are skipped.
                            break;
                        }

                        JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
                        // An empty page only shows a toast; it still completes normally and
                        // advances the page as noted below.
                        if (jsonArray.length() == 0) {
                            Toast.makeText(context, "没有数据 ", Toast.LENGTH_SHORT).show();
                        }
                        // Created on the first parsed page and reused afterwards, so every later
                        // page is appended to the same list.
                        if(messageBeans==null){
                            messageBeans=new ArrayList<MessageBean>();
                        }
                        // Every key is required; a missing one throws, leaving rows added earlier
                        // from this page in messageBeans, but they are not sent to the adapter
                        // until a later success.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = (JSONObject) jsonArray.get(i);

                            MessageBean messageBean=new MessageBean();
                            messageBean.setTipsId(jsonObj.getInt("tipsId"));
                            messageBean.setUid(jsonObj.getInt("uid"));
                            messageBean.setInfoId(jsonObj.getInt("infoId"));
                            messageBean.setToUid(jsonObj.getInt("toUid"));
                            messageBean.setNickname(jsonObj.getString("nickname"));
                            messageBean.setType(jsonObj.getInt("type"));
                            messageBean.setContent(jsonObj.getString("content"));
                            messageBean.setToNickname(jsonObj.getString("toNickname"));
                            messageBean.setPosttime(jsonObj.getInt("posttime"));
                            messageBean.setIsProcess(jsonObj.getInt("isProcess"));
                            messageBean.setProcessTime(jsonObj.getInt("processTime"));
                            Log.e("messageBean", messageBean + "");
                            messageBeans.add(messageBean);

                        }
                    } catch (Exception e) {
                        // A parse error stops the refresh and overlay and leaves the switch, so
                        // page_xiaoxi is unchanged and the next pull asks for the same page again.
                        Log.e("yichang", "" + e);
                        lv_doctor.onRefreshComplete();
                        loadingView.setVisibility(View.GONE);
                        break;
                    }

                    lv_doctor.onRefreshComplete();
                    // Hands the adapter the same list object each time, so it always sees the full
                    // accumulated list.
                    doctorAdapter.setDatas(messageBeans);
                    if(xiaoxi_num==1) {
                        lv_doctor.setAdapter(doctorAdapter);
                    }
                    xiaoxi_num=3;
                    // This also runs after an empty data array, so the counter advances even when
                    // nothing was added. It does not run when state is "0" or parsing fails,
                    // because those branches leave the switch early.
                    ++page_xiaoxi;//页数加一
                    loadingView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 请求好友认证接口
     */
    class AuthFriendTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        AuthFriendTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            //加载层
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            String token  = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            StringBuffer params2 = new StringBuffer();
            Log.e("page1",page+"");
            params2.append("token").append("=").append(token)
                    .append("&").append("uuid").append("=").append(uuid)
                    .append("&").append("page").append("=").append(page)
                    .append("&").append("oper").append("=").append(page);
            result_json = HttpUtils
                    .getJsonContent("https://api.beautyclinic.example/interface/home/authFriend", params2.toString());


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
                        String result_state=new JSONObject(result_json).getString("state");
                        String result_msg=new JSONObject(result_json).getString("msg");
                        Log.e("返回的state是",result_state+"");
                        Log.e("返回的msg是",result_msg+"");

                        // Unlike DictorSearchTask, this branch only shows msg and dismisses
                        // LoadingDailog before leaving the switch; the refresh indicator and
                        // overlay are not touched here.
                        if(result_state.equals("0")){
                            Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
                            LoadingDailog.dismiss();
                            break;
                        }

                        JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
                        if(jsonArray.length()==0){
                            Toast.makeText(context, "没有数据 ", Toast.LENGTH_SHORT).show();
                        }
                        if(messageBeans==null){
                            messageBeans=new ArrayList<MessageBean>();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = (JSONObject) jsonArray.get(i);

                            MessageBean messageBean=new MessageBean();
                            messageBean.setTipsId(jsonObj.getInt("tipsId"));
                            messageBean.setUid(jsonObj.getInt("uid"));
                            messageBean.setInfoId(jsonObj.getInt("infoId"));
                            messageBean.setToUid(jsonObj.getInt("toUid"));
                            messageBean.setNickname(jsonObj.getString("nickname"));
                            messageBean.setType(jsonObj.getInt("type"));
                            messageBean.setContent(jsonObj.getString("content"));
                            messageBean.setToNickname(jsonObj.getString("toNickname"));
                            messageBean.setPosttime(jsonObj.getInt("posttime"));
                            messageBean.setIsProcess(jsonObj.getInt("isProcess"));
                            messageBean.setProcessTime(jsonObj.getInt("processTime"));
                            Log.e("messageBean",messageBean+"");
                            messageBeans.add(messageBean);

                        }
                    } catch (Exception e) {
                        Log.e("yichang", "" + e);
                    }

                    lv_doctor.onRefreshComplete();
                    doctorAdapter.setDatas(messageBeans);
                    if(xiaoxi_num==1) {
                        lv_doctor.setAdapter(doctorAdapter);
                    }
                    xiaoxi_num=3;
                    ++page_xiaoxi;//页数加一
                    loadingView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 删除消息
     */
    class DelTipsTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        private int tipsId;
        private int position;
        /**
         * This constructor leaves tipsId and position at 0; the row long-press uses the
         * three-argument one.
         */
        DelTipsTask(Context context) {
            this.context = context;
        }
        DelTipsTask(Context context,int tipsId,int position) {
            this.context = context;
            this.tipsId=tipsId;
            this.position=position;
        }

        @Override
        protected void onPreExecute() {
            //加载层
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            String token  = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            StringBuffer params2 = new StringBuffer();
            Log.e("page1",page+"");
            params2.append("token").append("=").append(token)
                    .append("&").append("uuid").append("=").append(uuid)
                    .append("&").append("tipsId").append("=").append(tipsId);
            result_json = HttpUtils
                    .getJsonContent("https://api.beautyclinic.example/interface/my/delTips", params2.toString());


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
                        String result_state=new JSONObject(result_json).getString("state");
                        String result_msg=new JSONObject(result_json).getString("msg");
                        Log.e("返回的state是",result_state+"");
                        Log.e("返回的msg是",result_msg+"");

                        // On state "0" the server's msg is shown and the switch is left, so the
                        // list is neither changed nor reloaded.
                        if(result_state.equals("0")){
                            Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
                            mDialog.cancel();
                            break;
                        }
                        // On state "1" the row at the captured position is removed, provided the
                        // list exists and is not empty.
                        if(result_state.equals("1")){
                            Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
                            Log.e("返回的position是",position+"");
                            if(messageBeans!=null && messageBeans.size()>0){
                                messageBeans.remove(position);
                                doctorAdapter.notifyDataSetChanged();
                            }
                            mDialog.cancel();
                        }

                    } catch (Exception e) {
                        Log.e("yichang", "" + e);
                    }

                    // After any outcome except state "0", the adapter is notified and a
                    // DictorSearchTask starts, which fetches the next page_xiaoxi and appends it
                    // rather than reloading the current page.
                    doctorAdapter.notifyDataSetChanged();
                    DictorSearchTask dictorSearchTask=new DictorSearchTask(context);
                    dictorSearchTask.execute();

                    mDialog.cancel();
                    break;
            }
        }
    }
}
