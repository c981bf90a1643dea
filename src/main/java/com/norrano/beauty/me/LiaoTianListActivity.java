/*
 * Shows the signed-in user's chat partners, fetched page by page from a server, and previews each
 * conversation's last message from the local Easemob chat store. initView starts loading the local
 * conversations, wires up the title bar, the spinner and the pull-to-refresh list, then runs
 * DictorSearchTask. That task posts token and uuid from SPUtilsYiyuan, appends the returned rows
 * to liaotianlistBeans and advances page_liaotian, so each later pull fetches the next page.
 * DoctorAdapter renders those rows: a tap opens a profile or a chat, and a long press confirms and
 * then runs DelTipsTask, which asks the server to remove that partner. AllProjectTask parses a
 * category tree and, on its first run, builds three ExpandTabView panels whose selections rerun
 * DictorSearchTask.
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

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.synenia.tools.pulltorefresh.library.PullToRefreshBase;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.bean.AllProjectBean;
import com.norrano.beauty.bean.CidTitleBean;
import com.norrano.beauty.bean.CidTitleOneBean;
import com.norrano.beauty.bean.DoctorBean;
import com.norrano.beauty.bean.LiaotianlistBean;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.homeac.ProjectCategoryActivity;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.CopyOfViewLeft;
import com.norrano.beauty.utils.ExpandTabView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;
import com.norrano.beauty.utils.ViewLeft;
import com.norrano.beauty.utils.ViewMiddle;
import com.norrano.beauty.utils.ViewRight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天列表
 */
public class LiaoTianListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These four stay null until AllProjectTask's first onPostExecute creates them, and initVaule,
     * initListener and onRefresh all dereference them, so those methods may only run after that
     * point.
     */
    private ExpandTabView expandTabView;
    private ViewRight viewRight;
    private ViewLeft viewLeft;
    private ViewMiddle viewMiddle;
    private Spinner mySpinner;
    private TextView title_new_add_patient;
    private ImageView iv_left;
    private TextView tv_left;
    private TextView tv_right;
    private ImageView iv_right;
    private RelativeLayout rl_container;
    /**
     * Backs mySpinner with listall; listall is set by a field initializer, which runs at
     * construction, so the list is non-null when initView builds this adapter.
     */
    private ArrayAdapter<String> adapter;
    private CopyOfViewLeft copyOfViewLeft;

    /**
     * Supplies the layout resource whose view ids initView and the tasks look up with
     * findViewById.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.liaotian_list;
    }

    private List<ProjectBean> projectBeans;
    private TextView tv_title;
    private MyGridView gv_hot;
    private PullToRefreshListView lv_doctor;

    private List<DoctorBean> doctorBeans;

    private String token;
    private int uuid;
    /**
     * Holds the progress dialog of the most recent DelTipsTask; its onPreExecute replaces the
     * dialog and its onPostExecute cancels whatever this field holds at that time.
     */
    private Dialog mDialog;

    /**
     * Overwritten once for each parsed row, so after a page is parsed it holds the toUid of the
     * last element in that page's data array.
     */
    private int touid;//好友id
    /**
     * Read as an int with default 0 and then turned into a string, so it is "0" when no uid has
     * been saved.
     */
    private String uid;//我的id

    @Override
    protected void initView() {
        // Loads all locally stored conversations in the background; getView later looks
        // conversations up by partner id. The callbacks only print, and errors are ignored.
        EMChatManager.getInstance().asyncLoadAllConversations(new EMCallBack() {

            @Override
            public void onSuccess() {
                System.out.println("aaaaa");
            }

            @Override
            public void onProgress(int arg0, String arg1) {
                System.out.println("" + arg0);
            }

            @Override
            public void onError(int arg0, String arg1) {
            }
        });
        // Shown by DictorSearchTask.onPreExecute and hidden again on each completion path of its
        // onPostExecute.
        loadingView = findViewById(R.id.dor_loading);
        tv_title = (TextView) findViewById(R.id.title_tv_title);
        tv_title.setText("聊天列表");
        rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
        rl_container.setBackgroundColor(getResources().getColor(
                R.color.title_bg_login));
        iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
        iv_left.setImageResource(R.drawable.return_share);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.title_tv_right_text);
        tv_right.setText("");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        mySpinner = (Spinner) findViewById(R.id.spinner_all);
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, listall);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mySpinner.setAdapter(adapter);
        // Both selection callbacks only keep the spinner visible. The touch listener returns
        // false, so the event is not consumed and the spinner still handles touches normally.
        mySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        parent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        parent.setVisibility(View.VISIBLE);
                    }
                });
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
        gv_hot = (MyGridView) findViewById(R.id.gv_hot);

        lv_doctor = (PullToRefreshListView) findViewById(R.id.listView_doctor);
        // Each pull runs a new DictorSearchTask. Because page_liaotian has already advanced after
        // the last successful load, a pull appends the next page rather than reloading page one.
        lv_doctor.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新业务代码
                DictorSearchTask updateTextTask = new DictorSearchTask(LiaoTianListActivity.this);
                updateTextTask.execute();
            }
        });


        // init must come before the getInt call below, and the tasks' doInBackground methods read
        // token and uuid through the same helper.
        SPUtilsYiyuan.init(this);
        uid = SPUtilsYiyuan.getInt("uid", 0) + "";
        Log.e("读取的uid", uid + "");
        DictorSearchTask updateTextTask = new DictorSearchTask(this);
        updateTextTask.execute();
        // The adapter is assigned after execute() is called, but onPostExecute is posted to the
        // main thread and runs after initView returns, so doctorAdapter is set by the time the
        // task uses it.
        doctorAdapter = new DoctorAdapter(this);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Only views registered with this listener arrive here. In initView those are the back
        // image and tv_right, and tv_right has no case, so its clicks fall to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.to_pro_categr:
                i = new Intent(this, ProjectCategoryActivity.class);
                startActivity(i);
                break;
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
     * Insertion order sets the tab index: index 0 is viewLeft, 1 is viewMiddle and 2 is viewRight;
     * getPositon searches this list.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();

    /**
     * Adds the panels and sets their labels, and each tab title then takes its panel's current
     * text. It is called once, behind the isFirst guard, so mViewArray never holds duplicate
     * panels.
     */
    private void initVaule() {
        mViewArray.add(viewLeft);
        mViewArray.add(viewMiddle);
        mViewArray.add(viewRight);
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("距离");
        mTextArray.add("区域");
        mTextArray.add("距离");
        expandTabView.setValue(mTextArray, mViewArray);
        expandTabView.setTitle(viewLeft.getShowText(), 0);
        expandTabView.setTitle(viewMiddle.getShowText(), 1);
        expandTabView.setTitle(viewRight.getShowText(), 2);
    }

    /**
     * Closes the open panel and finds the tab index of the panel that fired. The list reloads only
     * when the new text differs from that tab's title; for example, choosing the same entry twice
     * in viewMiddle (index 1) reloads once. The toast shows in every case.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
            Log.e("title是", expandTabView.getTitle(position) + "");
            Log.e("cidTwo是", cidTitleBeans.get(position).cid + "");
            DictorSearchTask updateTextTask = new DictorSearchTask(this);
            updateTextTask.execute();
        }
        Toast.makeText(this, showText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Compares views by identity (==) and returns -1 for a view that is not in mViewArray, which
     * makes onRefresh skip the reload.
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
     * Each panel's selection goes to onRefresh together with that panel, which is how onRefresh
     * knows which tab title to compare and update.
     */
    private void initListener() {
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

    /**
     * Shared with AllProjectTask. result_json receives the raw response, and after parsing,
     * cidTitleBeans holds only the child list of the last parent category.
     */
    List<AllProjectBean> allprojects;
    String result_json;
    List<CidTitleBean> cidTitleBeans;

    /**
     * 方法描述：全部项目
     */
    class AllProjectTask extends AsyncTask<Void, Integer, Integer> {

        private Context context;

        /**
         * 构造函数
         *
         * @param context
         */
        AllProjectTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Builds the form body "token=…&uuid=…" without encoding the values. The response goes
         * into the outer result_json. The method always returns 200, so onPostExecute always takes
         * its success branch, whatever the request returned.
         */
        @Override
        protected Integer doInBackground(Void... params) {

            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            StringBuffer params2 = new StringBuffer();
            params2.append("token")
                    .append("=")
                    .append(token)
                    .append("&")
                    .append("uuid")
                    .append("=")
                    .append(uuid);

            result_json = HttpUtils.getJsonContent("https://api.app.example/interface/data/categoryAll", params2.toString());

            Log.e("异步线程的result_json", result_json + "");
            return 200;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer result) {
            switch (result) {
                case 200://成功
                    Log.e("异步线程执行后的result_json", result_json + "");
                    try {
                        // Each element of data becomes a CidTitleOneBean, with its children read
                        // from "next". For example,
                        // [{cid:1,title:"a",next:[{cid:11,…},{cid:12,…}]}] yields one parent with
                        // two children. An exception stops the remaining parsing, but parents
                        // already added stay in cidTitleOneBeans, and that list is not cleared
                        // between runs.
                        JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
                        //解析
                        JSONObject jsonObj = null;

                        allprojects = new ArrayList<AllProjectBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObj = (JSONObject) jsonArray.opt(i);
                            CidTitleOneBean cidTitleOneBean = new CidTitleOneBean();
                            cidTitleOneBean.setCid(jsonObj.getInt("cid"));
                            cidTitleOneBean.setTitle(jsonObj.getString("title"));
                            cidTitleBeans = new ArrayList<CidTitleBean>();
                            JSONArray diary_picpaths_arry = jsonObj.getJSONArray("next");
                            for (int j = 0; j < diary_picpaths_arry.length(); j++) {
                                JSONObject jsonObject2 = (JSONObject) diary_picpaths_arry.opt(j);
                                CidTitleBean cidTitleBean = new CidTitleBean();
                                cidTitleBean.setCid(jsonObject2.getInt("cid"));
                                cidTitleBean.setTitle(jsonObject2.getString("title"));
                                cidTitleBeans.add(cidTitleBean);
                                Log.e("cidTitleBeans的大小1是", cidTitleBeans.size() + "");
                            }
                            cidTitleOneBean.setList(cidTitleBeans);
                            cidTitleOneBeans.add(cidTitleOneBean);
                            Log.e("cidTitleOneBeans的大小2是", cidTitleOneBeans.size() + "");
                        }
                    } catch (Exception e) {
                        Log.e("yichang", e + "");
                    }
                    // Runs whether or not parsing threw. It ends the pull animation and reattaches
                    // doctorAdapter to the list.
                    lv_doctor.onRefreshComplete();
                    doctorAdapter.notifyDataSetChanged();
                    lv_doctor.setAdapter(doctorAdapter);
                    Log.e("page", page + "");
                    // isFirst goes from 1 to 2 here, so the panels are built only once. ViewLeft
                    // receives every parent plus cidTitleBeans, which at this point is the last
                    // parent's children.
                    if (isFirst == 1) {
                        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
                        viewMiddle = new ViewMiddle(context);
                        viewLeft = new ViewLeft(context, cidTitleOneBeans, cidTitleBeans);
                        viewRight = new ViewRight(context);
                        initVaule();
                        initListener();
                        isFirst = 2;
                    }
                    LoadingDailog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    private int cid_two = 0;
    private int isFirst = 1;
    private int page = 1;
    private List<CidTitleOneBean> cidTitleOneBeans = new ArrayList<CidTitleOneBean>();

    /**
     * Null until the first page parses, and the adapter counts null as zero rows. Each page is
     * appended to it, and DelTipsTask removes rows from it by index.
     */
    List<LiaotianlistBean> liaotianlistBeans;
    /**
     * Starts at 1 and becomes 3 after the first page that parses without an exception, so
     * setAdapter runs only for that first page.
     */
    private int liaotian_num = 1;


    /**
     * 加载聊天列表，每次执行取下一页
     */
    class DictorSearchTask extends AsyncTask<Void, Integer, Integer> {

        private Context context;
        private String result_json;

        /**
         * 构造函数
         *
         * @param context
         */
        DictorSearchTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            StringBuffer params2 = new StringBuffer();
            Log.e("page1", page + "");

            params2.append("token")
                    .append("=")
                    .append(token)
                    .append("&")
                    .append("uuid")
                    .append("=")
                    .append(uuid);
            // Reads page_liaotian on the background thread; onPostExecute advances it on the main
            // thread only after a successful parse.
            result_json = HttpUtils.getJsonContent("https://api.app.example/interface/my/chat?page=" + page_liaotian, params2.toString());
            return 200;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer result) {
            switch (result) {
                case 200://成功
                    Log.e("异步线程执行后的result_json", result_json + "");
                    String result_state;
                    String result_msg;
                    try {
                        result_state = new JSONObject(result_json).getString("state");
                        result_msg = new JSONObject(result_json).getString("msg");
                        Log.e("返回的state是", result_state + "");
                        Log.e("返回的msg是", result_msg + "");

                        //state=0是数据问题或者已经没有数据了
                        if (result_state.equals("0")) {
                            Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
                            LoadingDailog.dismiss();
                            lv_doctor.onRefreshComplete();
                            loadingView.setVisibility(View.GONE);
                            break;
                        }
                        JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
                        // An empty array only shows a toast. No rows are added, but the code below
                        // still advances page_liaotian.
                        if (jsonArray.length() == 0) {
                            Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
                        }

                        if (liaotianlistBeans == null) {
                            liaotianlistBeans = new ArrayList<LiaotianlistBean>();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            LiaotianlistBean liaotianlistBean = new LiaotianlistBean();
                            liaotianlistBean.setUcId(jsonObject.getInt("ucId"));
                            liaotianlistBean.setUid(jsonObject.getInt("uid"));
                            liaotianlistBean.setToUid(jsonObject.getInt("toUid"));//好友id
                            touid=jsonObject.getInt("toUid");
                            liaotianlistBean.setToNickname(jsonObject.getString("toNickname"));
                            liaotianlistBean.setNickname(jsonObject.getString("nickname"));
                            liaotianlistBean.setPosttime(jsonObject.getInt("posttime"));
                            Log.e("liaotianlistBean", liaotianlistBean + "");
                            liaotianlistBeans.add(liaotianlistBean);
                        }
                    } catch (Exception e) {
                        Log.e("yichang", e + "");
                        lv_doctor.onRefreshComplete();
                        doctorAdapter.notifyDataSetChanged();
                        loadingView.setVisibility(View.GONE);
                        break;
                    }
                    lv_doctor.onRefreshComplete();
                    doctorAdapter.notifyDataSetChanged();
                    if (liaotian_num == 1) {
                        lv_doctor.setAdapter(doctorAdapter);
                    }

                    liaotian_num = 3;
                    // The pre-increment already adds one and the assignment stores that same
                    // value, so the net change is +1; for example, 1 becomes 2.
                    page_liaotian = ++page_liaotian;
                    loadingView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    private int page_liaotian = 1;

    /**
     * Caches the row's views in the convertView tag. getView fills only tv_last_info,
     * tv_last_message, doctor_to_info, to_nickname, tv_posttime and iv_touxiang.
     */
    class ViewHolder {
        CircleImageView iv_touxiang;
        //聊天内容
        TextView tv_last_info;
        //最后发的消息

        TextView tv_last_message;
        LinearLayout doctor_to_info;
        TextView to_nickname;
        TextView tv_posttime;

        TextView tv_doctor_name;
        TextView tv_doctor_job;
        TextView tv_doctor_yiyuan;
        TextView tv_doctor_authType;
        TextView tv_doctor_anli;
        TextView tv_zixun;
        TextView tv_doctor_chanchang;
        TextView tv_doctor_youshi;
    }

    private DoctorAdapter doctorAdapter;
    View loadingView;

    /**
     * Reads the outer liaotianlistBeans directly, so appends and removals show after
     * notifyDataSetChanged.
     */
    class DoctorAdapter extends BaseAdapter {

        /**
         * 构造函数
         *
         * @param context
         */
        public DoctorAdapter(Context context) {
            this.context = context;
        }

        private Context context;

        @Override
        public int getCount() {
            return liaotianlistBeans == null ? 0 : liaotianlistBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Always returns null, so callers must index liaotianlistBeans by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new ImageLoader is created for every getView call, including recycled rows.
            ImageLoader il = new ImageLoader(context);

            // Inflates and caches the views only for a new row; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.liaotianlist_item, null);
                viewHolder.tv_last_info = (TextView) convertView
                        .findViewById(R.id.tv_last_info);
                viewHolder.tv_last_message = (TextView) convertView
                        .findViewById(R.id.tv_last_message);

                viewHolder.doctor_to_info = (LinearLayout) convertView
                        .findViewById(R.id.doctor_to_info);
                viewHolder.to_nickname = (TextView) convertView
                        .findViewById(R.id.to_nickname);
                viewHolder.tv_posttime = (TextView) convertView
                        .findViewById(R.id.tv_posttime);

                viewHolder.iv_touxiang = (CircleImageView) convertView
                        .findViewById(R.id.iv_touxiang);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //获取当前会话，touid为每个对话人的username
            EMConversation conversation = EMChatManager.getInstance().getConversation( liaotianlistBeans.get(position).getToUid() + "");
            conversation.loadMoreMsgFromDB(liaotianlistBeans.get(position).getToUid() + "", 1);
            EMMessage cc = conversation.getLastMessage();


            //对方昵称
            viewHolder.to_nickname.setText(liaotianlistBeans.get(position).toNickname);
            //最后的消息

            if (cc != null) {
                String showText = "";
                // Text messages show their body, while images and voice show fixed placeholders.
                // Any other type leaves showText as an empty string.
                switch (cc.getType()) {
                    case TXT:
                        // 处理文字消息
                        showText = ((TextMessageBody) cc.getBody()).getMessage();
                        break;
                    case IMAGE:
                        // 处理图片消息
                        showText = "[图片]";
                        break;
                    case VOICE:
                        // 处理音频消息
                        showText = "[音频]";
                        break;
                    default:
                        break;
                }

                viewHolder.tv_last_info.setText(showText);
            } else {
                viewHolder.tv_last_info.setText("");
            }

            //时间转换
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // posttime is in seconds and Date expects milliseconds, hence ×1000; for example, 1000
            // s becomes Date(1000000). The result is formatted in the device's default time zone.
            Long time = new Long(liaotianlistBeans.get(position).posttime + "");
            sdf.format(new Date(time * 1000));
            viewHolder.tv_posttime.setText(sdf.format(new Date(time * 1000)));
            // 头像,获取大小
            String path = Tools.genUserProfileImgUrlWithTime(
                    liaotianlistBeans.get(position).toUid + "", "middle");
            il.DisplayImage(path, viewHolder.iv_touxiang, hasTaskRunning);
            // Listeners are set again on every bind, so a recycled row's handlers capture this
            // bind's position, not the previous one.
            viewHolder.iv_touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, GeRenZhuYeActivity.class);
                    int hid = liaotianlistBeans.get(position).toUid;
                    // The id is wrapped in a Bundle stored under the "uid" extra, so the receiving
                    // activity must read the Bundle first and then the int inside it.
                    Bundle bundle = new Bundle();
                    bundle.putInt("uid", hid);
                    i.putExtra("uid", bundle);
                    startActivity(i);
                }
            });
            viewHolder.doctor_to_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the chat with the same Bundle-in-extra layout as the profile intent,
                    // keyed by the partner's toUid.
                    Intent q = new Intent(context, ChatActivityMy.class);
                    Bundle bundleq = new Bundle();
                    bundleq.putInt("uid", liaotianlistBeans.get(position).toUid);
                    q.putExtra("uid", bundleq);
                    startActivity(q);
                }
            });

            // Returning true consumes the long press so the click listener does not also fire. The
            // dialog cannot be dismissed by touching outside it, so only one of the two buttons
            // closes it.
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
                            // Captures both the partner id and the row index from this bind;
                            // DelTipsTask later removes that index from liaotianlistBeans.
                            DelTipsTask delTipsTask = new DelTipsTask(context, liaotianlistBeans.get(position).toUid, position);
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
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    return true;
                }
            });
            return convertView;
        }
    }

    /**
     * Posts token, uuid and toUid to the delete endpoint, and on state "1" drops the stored row
     * index locally.
     */
    class DelTipsTask extends AsyncTask<Void, Integer, Integer> {

        private int toUid;
        private Context context;
        private String result_json;
        private int position;

        /**
         * 构造函数
         *
         * @param context
         */
        DelTipsTask(Context context) {
            // This constructor leaves toUid and position at their default of 0.
            this.context = context;
        }

        /**
         * 构造函数
         *
         * @param context
         * @param toUid
         * @param position
         */
        DelTipsTask(Context context, int toUid, int position) {
            this.context = context;
            this.toUid = toUid;
            this.position = position;
        }


        @Override
        protected void onPreExecute() {
            // The dialog is shown before setContentView because an AlertDialog installs its own
            // content when first shown; setting the content earlier would be replaced by it.
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            StringBuffer params2 = new StringBuffer();
            Log.e("page1", page + "");
            params2.append("token")
                    .append("=")
                    .append(token)
                    .append("&")
                    .append("uuid")
                    .append("=")
                    .append(uuid)
                    .append("&")
                    .append("toUid")
                    .append("=")
                    .append(toUid);
            result_json = HttpUtils.getJsonContent("https://api.app.example/interface/my/delChatUser", params2.toString());
            return 200;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer result) {
            // State "0" shows a toast, cancels and breaks. State "1" shows a toast and removes the
            // row. Every path except state "0", including other states and exceptions, reaches the
            // cancel at the end, and cancelling an already-cancelled dialog has no further effect.
            switch (result) {
                case 200://成功

                    Log.e("异步线程执行后的result_json", result_json + "");
                    try {
                        String result_state = new JSONObject(result_json).getString("state");
                        String result_msg = new JSONObject(result_json).getString("msg");
                        Log.e("返回的state是", result_state + "");
                        Log.e("返回的msg是", result_msg + "");
                        if (result_state.equals("0")) {
                            Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
                            mDialog.cancel();
                            break;
                        } else if (result_state.equals("1")) {
                            Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
                            Log.e("返回的position是", position + "");
                            // The guard skips removal for a null or empty list. An index beyond
                            // the current size throws inside the try, is logged by the catch, and
                            // leaves the list unchanged.
                            if (liaotianlistBeans != null && liaotianlistBeans.size() > 0) {
                                liaotianlistBeans.remove(position);
                                doctorAdapter.notifyDataSetChanged();
                            }
                            mDialog.cancel();
                        }
                    } catch (Exception e) {
                        Log.e("yichang", e + "");
                    }
                    mDialog.cancel();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The source list for the spinner's ArrayAdapter; it is set at construction, so it already
     * exists before initView runs.
     */
    private List<String> listall = new ArrayList<String>();
}
