/*
 * Shows the user's messages screen as two switchable paged lists: chat partners from my/chat and
 * notices from my/tips, each with its own bean list and adapter. initView wires the views and
 * starts the chat load at once. The first chat load that gets past a state of "0" attaches its
 * adapter and requests the notice badge count, while notices load when that tab is first opened
 * and on each pull. Each request is an inner AsyncTask that posts token and uuid, keeps the reply
 * in the shared result_json field and treats state "0" as failure.
 */
package com.norrano.beauty.me;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.synenia.tools.pulltorefresh.library.PullToRefreshBase;
import com.synenia.tools.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.DoctorBean;
import com.norrano.beauty.bean.HomeRijiDataBean;
import com.norrano.beauty.bean.LiaotianlistBean;
import com.norrano.beauty.bean.MessageBean;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.bean.event.UnreadMsgCountEvent;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.diary.NewDiaryActivity;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.homeac.ProjectDetailsActivity;
import com.norrano.beauty.shuhouac.PlanActivity;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.MyListView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;
import com.norrano.beauty.utils.ViewDialogCheckNetWork;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的消息：私信列表与系统通知
 */
public class SiXinNoticeActivity extends BaseActivity implements OnClickListener {
    private ImageView iv_left, iv_right;
    private RatingBar ratingBar7, ratingBar8;
    private RelativeLayout rl_container;
    /**
     * Single loading dialog slot shared by DictorSearchTask, AuthFriendTask, NoriceContTask,
     * MotifyNoriceContTask, DelLiaoTianTask and DelTipsTask. Each onPreExecute replaces it with a
     * new dialog and each onPostExecute cancels whatever it holds at that moment, so when tasks
     * overlap, a task cancels the most recently created dialog rather than necessarily the one it
     * opened.
     */
    private Dialog mDialog;
    private int page_liaotian = 1;// 聊天列表当前页
    /**
     * Overwritten with each row's toUid while a chat page is parsed, so after a load it holds the
     * toUid of the last row in that page.
     */
    private int touid;
    private TextView tv_right, tv_notice_count, tv_shuqianxuzhi,
            tv_xiaoguo_info, tv_caozuo, tv_huifu, tv_price, tv_xiaoguo,
            tv_chaixian, tv_mazui, tv_zl, tv_yanzhong, tv_youdian, tv_quedian,
            tv_shiherenqun, tv_fuzuoyong, tv_sssj, tv_title_shuhou, tv_title_project, tv_pro_info,
            tv_shuhoukangfu, tv_zhouqi, tv_huli, tv_blueline_phone6, tv_blueline_phone7;
    // 私信列表与消息通知的适配器
    private DoctorAdapterL doctorAdapterl;
    /**
     * Notice adapter over messageBeans; created in initView but attached to listView_doctor only
     * by the first UpdateDataTask that reaches its completion steps.
     */
    private DoctorAdapter doctorAdapter;
    /**
     * Adapter over homeRijiBeans; MarkDiaryTask notifies it after removing a diary entry.
     */
    private HomeRijiAdapter homeRijiAdapter;
    private ImageView iv_xiaoguo_one, iv_xiaoguo_two, iv_xiaoguo_three,
            iv_xiaoguo_four, iv_caozuo_left, iv_caozuo_right;
    private TextView tv_title;
    /**
     * Raw reply text of a request: every task's doInBackground writes here and its own
     * onPostExecute parses it back, so the field holds whichever reply was stored last.
     */
    private String token, result_json;
    private LinearLayout ll_sixin, ll_tongzhi;

    private TextView title_new_add_patient;

    private int uuid, projectId, cidOne, icidTwo, weight;

    private MyGridView gv_hot;

    private String title, titleforresullt, introduction, afterIntroduction,
            expertOpinion;

    private List<ProjectBean> projectBeans;
    private List<DoctorBean> doctorBeans;

    /**
     * Inline loading layout from the screen layout; only UpdateDataTask toggles it, while the
     * other tasks use mDialog instead.
     */
    public View loadingView;

    private TextView kangfu_info;

    private TextView peoject_info;

    private LinearLayout ll_add_for_qrcode, ll_add_for_phone;
    private MyListView lv_riji;
    private PullToRefreshListView lv_liaotian;

    /**
     * Backing list for HomeRijiAdapter and MarkDiaryTask; HomeRijiAdapter.getCount reads its size
     * directly, so it must hold a list before that adapter is asked for its count.
     */
    private List<HomeRijiDataBean> homeRijiBeans;

    private int page_diary = 1;// 私信列表当前页
    private int isfirst_diary = 1;
    /**
     * First-load flag for the chat list: it starts at 1 and DictorSearchTask sets it to 3 on every
     * pass that reaches its completion steps, so the adapter attach and the notice count request
     * in that task run only on the first such pass.
     */
    private int diary_num = 1;
    private PullToRefreshListView lv_diary, listView_doctor;
    /**
     * Next notice page to request; UpdateDataTask increments it only after a non-empty page has
     * fully parsed, so an empty page or a parse failure leaves it unchanged and the next pull asks
     * for the same page again.
     */
    private int page_dorctor = 1;
    /**
     * Follows the same 1-then-3 pattern as diary_num for the notice list, and onClick also reads
     * it to decide whether opening the notice tab should start a load.
     */
    private int dorctor_num = 1;// 消息通知

    /**
     * Chat partner rows in server order across all loaded pages; stays null until the first chat
     * reply whose state is not "0" is parsed, which DoctorAdapterL.getCount reports as zero rows.
     * DelLiaoTianTask removes entries by position.
     */
    List<LiaotianlistBean> liaotianlistBeans;
    /**
     * Notice rows across all loaded pages, created lazily by UpdateDataTask and treated as zero
     * rows while null; AuthFriendTask and MotifyNoriceContTask edit the beans in place and
     * DelTipsTask removes them by position.
     */
    List<MessageBean> messageBeans;

    @Override
    protected int getLayoutId() {
        return R.layout.sixin_ac;
    }

    @Override
    protected void initView() {
        // Registered before the adapters below exist, which is why updateUnreadMsgInfo checks
        // doctorAdapterl for null; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        // Starts loading stored Easemob conversations in the background. Nothing waits for
        // onSuccess, so chat rows built by DoctorAdapterL can be drawn before loading completes;
        // the callbacks only print to standard output and errors are ignored.
        EMChatManager
                .getInstance()
                .asyncLoadAllConversations(new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        System.out.println("aaaaa");
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        System.out.println("" + progress);
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });

        tv_title = (TextView) findViewById(R.id.title_tv_title);
        tv_title.setText("我的消息");
        tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
        rl_container.setBackgroundColor(getResources().getColor(
                R.color.title_bg_login));
        iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
        iv_left.setImageResource(R.drawable.return_share);
        iv_left.setVisibility(View.VISIBLE);
        // The back arrow is routed through onClick, whose title_iv_left_image case finishes the
        // activity.
        iv_left.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.title_tv_right_text);
        ratingBar7 = (RatingBar) findViewById(R.id.ratingBar7);
        ratingBar8 = (RatingBar) findViewById(R.id.ratingBar8);
        // The right title view is shown with empty text and given this listener, but onClick has
        // no case for its id, so a tap falls to the default branch and does nothing.
        tv_right.setText("");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        // Only UpdateDataTask shows and hides this view.
        loadingView = findViewById(R.id.ll_ly_loading);
        peoject_info = (TextView) findViewById(R.id.tv_peoject_info);
        ll_tongzhi = (LinearLayout) findViewById(R.id.ll_tongzhi);
        ll_sixin = (LinearLayout) findViewById(R.id.ll_sixin);
        // Both tab containers share onClick; ll_sixin performs the same switch as tapping
        // tv_title_project, and ll_tongzhi switches to the notice list.
        ll_tongzhi.setOnClickListener(this);
        ll_sixin.setOnClickListener(this);

        // 消息通知
        listView_doctor = (PullToRefreshListView) findViewById(R.id.listView_doctor);
        //上拉加载更多
        listView_doctor
                .setOnRefreshListener(new OnRefreshListener<ListView>() {

                    // The page counter is never reset here, so each pull requests the next page of
                    // notices and appends it below the rows already loaded, acting as load-more
                    // rather than reload.
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        Log.e("下拉时page_dorctor",
                                page_dorctor + "");
                        Log.e("下拉时dorctor_num",
                                dorctor_num + "");
                        UpdateDataTask prodetalTask = new UpdateDataTask(
                                SiXinNoticeActivity.this, 1);
                        prodetalTask.execute();
                    }
                });
        //私信，消息列表
        lv_diary = (PullToRefreshListView) findViewById(R.id.lv_diary);
        lv_diary.setOnRefreshListener(new OnRefreshListener<ListView>() {

            // Same load-more behaviour for the chat list: each pull runs DictorSearchTask with the
            // current page_diary and appends the rows it returns.
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("下拉时page_diary",
                        page_diary + "");
                Log.e("下拉时diary_num",
                        diary_num + "");
                DictorSearchTask dictorSearchTask = new DictorSearchTask(
                        SiXinNoticeActivity.this);
                dictorSearchTask.execute();
            }
        });

        // Badge filled by NoriceContTask with the server's tipsNums value and hidden when that
        // value reads "0".
        tv_notice_count = (TextView) findViewById(R.id.tv_notice_count);
        tv_shuqianxuzhi = (TextView) findViewById(R.id.tv_shuqianxuzhi);
        tv_xiaoguo_info = (TextView) findViewById(R.id.tv_xiaoguo_info);
        tv_caozuo = (TextView) findViewById(R.id.tv_caozuo);
        tv_huifu = (TextView) findViewById(R.id.tv_huifu);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_xiaoguo = (TextView) findViewById(R.id.tv_xiaoguo);
        tv_chaixian = (TextView) findViewById(R.id.tv_chaixian);
        tv_mazui = (TextView) findViewById(R.id.tv_mazui);
        tv_zl = (TextView) findViewById(R.id.tv_zl);
        tv_yanzhong = (TextView) findViewById(R.id.tv_yanzhong);
        tv_youdian = (TextView) findViewById(R.id.tv_youdian);
        tv_quedian = (TextView) findViewById(R.id.tv_quedian);
        tv_shiherenqun = (TextView) findViewById(R.id.tv_shiherenqun);
        tv_fuzuoyong = (TextView) findViewById(R.id.tv_fuzuoyong);
        tv_sssj = (TextView) findViewById(R.id.tv_sssj);
        tv_pro_info = (TextView) findViewById(R.id.tv_pro_info);
        tv_shuhoukangfu = (TextView) findViewById(R.id.tv_shuhoukangfu);
        tv_zhouqi = (TextView) findViewById(R.id.tv_zhouqi);
        tv_huli = (TextView) findViewById(R.id.tv_huli);
        tv_blueline_phone6 = (TextView) findViewById(R.id.tv_blueline_phone6);
        tv_blueline_phone7 = (TextView) findViewById(R.id.tv_blueline_phone7);
        tv_caozuo = (TextView) findViewById(R.id.tv_caozuo);
        iv_xiaoguo_one = (ImageView) findViewById(R.id.iv_xiaoguo_one);
        iv_xiaoguo_two = (ImageView) findViewById(R.id.iv_xiaoguo_two);
        iv_xiaoguo_three = (ImageView) findViewById(R.id.iv_xiaoguo_three);
        iv_xiaoguo_four = (ImageView) findViewById(R.id.iv_xiaoguo_four);
        iv_caozuo_left = (ImageView) findViewById(R.id.iv_caozuo_left);
        iv_caozuo_right = (ImageView) findViewById(R.id.iv_cazuo_right);
        // tv_title_project is both a tab label and a click target; tv_title_shuhou below only
        // changes colour and relies on its ll_tongzhi container for taps.
        tv_title_project = (TextView) findViewById(R.id.tv_title_project);
        tv_title_project.setOnClickListener(this);
        tv_title_project.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        tv_title_shuhou = (TextView) findViewById(R.id.tv_title_shuhou);
        tv_title_shuhou.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        // When the launching intent carries a tagcid extra, that extra is itself a Bundle holding
        // projectId and title; the title then replaces the heading set above, and projectId is
        // only logged later by UpdateDataTask. Without that key both fields keep their defaults, 0
        // and null.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("tagcid")) {
            bundle = intent.getBundleExtra("tagcid");
            projectId = bundle.getInt("projectId");
            titleforresullt = bundle.getString("title");
            tv_title.setText(titleforresullt);
            Log.e("doctorId_from_intent",
                    projectId + "");
            Log.e("title_from_intent",
                    titleforresullt + "");
        }

        // Both adapters are created before any task starts, so the tasks' onPostExecute steps can
        // call notifyDataSetChanged on them without a null check.
        doctorAdapter = new DoctorAdapter(SiXinNoticeActivity.this);
        doctorAdapterl = new DoctorAdapterL(SiXinNoticeActivity.this);
        // 日记适配器
        homeRijiAdapter = new HomeRijiAdapter(this);
        // Loads page 1 of the chat list under the modal dialog; the notice list stays empty until
        // the notice tab is opened.
        DictorSearchTask dictorSearchTask = new DictorSearchTask(
                SiXinNoticeActivity.this);
        dictorSearchTask.execute();
    }

    /**
     * 所有的点击事件都在这个方法中完成
     */
    @Override
    public void onClick(View v) {
        // The tab cases only toggle which list is visible and swap the label colours and underline
        // bars; switching tabs never discards rows already loaded.
        switch (v.getId()) {
            // Same effect as the ll_sixin case below: shows lv_diary, hides the notice list and
            // highlights the chat tab.
            case R.id.tv_title_project:// 私信
                lv_diary.setVisibility(View.VISIBLE);
                listView_doctor.setVisibility(View.GONE);
                tv_title_shuhou.setTextColor(getResources().getColor(
                        R.color.home_wenzi_gray));
                tv_title_project.setTextColor(getResources().getColor(
                        R.color.title_bg_login));
                tv_blueline_phone6.setBackgroundResource(R.color.title_bg_login);
                tv_blueline_phone7.setBackgroundResource(R.color.qianhuise);
                break;
            case R.id.title_iv_left_image:
                finish();
                break;
            case R.id.ll_sixin:
                lv_diary.setVisibility(View.VISIBLE);
                listView_doctor.setVisibility(View.GONE);
                tv_title_shuhou.setTextColor(getResources().getColor(
                        R.color.home_wenzi_gray));
                tv_title_project.setTextColor(getResources().getColor(
                        R.color.title_bg_login));
                tv_blueline_phone6.setBackgroundResource(R.color.title_bg_login);
                tv_blueline_phone7.setBackgroundResource(R.color.qianhuise);
                break;
            // Shows the notice list and highlights its label and underline bar.
            case R.id.ll_tongzhi:// 通知
                lv_diary.setVisibility(View.GONE);
                listView_doctor.setVisibility(View.VISIBLE);
                tv_title_shuhou.setTextColor(getResources().getColor(
                        R.color.title_bg_login));
                tv_title_project.setTextColor(getResources().getColor(
                        R.color.home_wenzi_gray));
                tv_blueline_phone6
                        .setBackgroundResource(R.color.qianhuise);
                tv_blueline_phone7.setBackgroundResource(R.color.title_bg_login);
                // dorctor_num stays 1 until the first notice load reaches its completion steps, so
                // each tap on the tab before then, including after an empty first page, starts
                // another page-1 request; later taps only switch views.
                if (dorctor_num == 1) {
                    UpdateDataTask prodetalTaskt = new UpdateDataTask(
                            SiXinNoticeActivity.this, 1);
                    prodetalTaskt.execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * listView显示多个子条目
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure and the list keeps its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {// listAdapter.getCount()返回数据项的数目
            // Each row is built fresh with a null convertView and measured with specs of 0, which
            // is MeasureSpec.UNSPECIFIED with size 0, so every row reports its natural height
            // regardless of the list's width.
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        // getLayoutParams must return params here, so the list has to be placed in a parent before
        // this is called.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: 3 rows of 100 px with 2 px dividers give 300
        // + 2 × (3 − 1) = 304 px. With an empty adapter the row sum is 0 and the divider term is
        // −1 times the divider height.
        params.height = totalHeight + listView.getDividerHeight()
                * (listAdapter.getCount() - 1);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    // 私信列表请求聊天对象网络请求
    class DictorSearchTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * Requests one page of chat partners for the current page_diary, appends the parsed rows
         * to liaotianlistBeans and refreshes the chat list; on its first completed pass it also
         * attaches the adapter and starts NoriceContTask. The context is the activity and is used
         * for the dialog and toasts.
         */
        private Context context;

        DictorSearchTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // A blank AlertDialog is shown first and only then given the loading layout, because
            // the dialog installs its own content when first shown and would replace a layout set
            // earlier.
            mDialog = new android.app.AlertDialog.Builder(this.context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Credentials are read from shared storage on every run; if they are missing, the
            // defaults "" and 0 are sent as they are rather than stopping the request.
            String token = SPUtilsYiyuan
                    .getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);// 获取uuid值
            StringBuffer params2 = new StringBuffer();
            // Form body such as token=abc&uuid=42; values are appended as they are, and the page
            // number goes in the query string instead of the body.
            params2.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid);
            result_json = HttpUtils.getJsonContent(
                    "https://api.beauty.example/interface/my/chat?page=" + page_diary,
                    params2.toString());

            // The result code is always 200 whatever happened on the network, so onPostExecute
            // always enters its case 200 and failure is detected only by JSON parsing or by a
            // state of "0".
            return 200;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:

                    Log.e("异步线程执行后的result_json",
                            result_json + "");
                    try {
                        // A state of exactly "0" is a server-side refusal: the msg is toasted, the
                        // dialog and pull indicator are cleared, and the break leaves the switch,
                        // so the adapter is not attached, NoriceContTask is not started and
                        // page_diary stays where it was.
                        String result_state = new JSONObject(result_json)
                                .getString("state");
                        String result_msg = new JSONObject(result_json)
                                .getString("msg");
                        Log.e("返回的state是", result_state + "");
                        Log.e("返回的msg是", result_msg + "");
                        if (result_state.equals("0")) {
                            Toast.makeText(context, result_msg + "",
                                    Toast.LENGTH_SHORT).show();
                            if (mDialog != null) {
                                mDialog.cancel();
                            }
                            lv_diary.onRefreshComplete();
                            break;
                        } else {
                            // Any state other than "0" is treated as success and the data array is
                            // read.
                            JSONObject jsonObject = new JSONObject(result_json);
                            JSONArray jsonArray = jsonObject
                                    .getJSONArray("data");
                            // An empty page only shows a toast; control still reaches the
                            // increment below, so page_diary advances even when nothing came back,
                            // unlike the notice list. For example, if page 3 is empty, the next
                            // pull asks for page 4.
                            if (jsonArray.length() == 0) {
                                Toast.makeText(context, "没有更多了",
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Created lazily so it stays null until a successful reply arrives;
                            // later pages are appended, never replaced.
                            if (liaotianlistBeans == null) {
                                liaotianlistBeans = new ArrayList<LiaotianlistBean>();
                            }
                            // getInt and getString throw when a field is absent or cannot be
                            // converted, which jumps to the catch block: rows parsed before the
                            // bad one stay in the list but page_diary is not incremented, so the
                            // next pull fetches that page again and appends its leading rows a
                            // second time.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = (JSONObject) jsonArray
                                        .get(i);
                                LiaotianlistBean liaotianlistBean = new LiaotianlistBean();

                                liaotianlistBean.setUcId(jsonObj.getInt("ucId"));
                                liaotianlistBean.setUid(jsonObj.getInt("uid"));
                                liaotianlistBean.setToUid(jsonObj.getInt("toUid"));
                                touid = jsonObj.getInt("toUid");
                                liaotianlistBean.setToNickname(jsonObj
                                        .getString("toNickname"));
                                liaotianlistBean.setNickname(jsonObj
                                        .getString("nickname"));
                                // posttime is kept as an int and DoctorAdapterL multiplies it by
                                // 1000 to build a Date, so it is treated as seconds.
                                liaotianlistBean.setPosttime(jsonObj
                                        .getInt("posttime"));
                                Log.e("liaotianlistBean", liaotianlistBean
                                        + "");
                                liaotianlistBeans.add(liaotianlistBean);
                            }
                            page_diary++;

                        }
                    } catch (Exception e) {
                        // A null or malformed reply, or a missing field, lands here; after the
                        // toast the code continues to the shared completion steps below, so a
                        // first pass still attaches the adapter and starts the notice count
                        // request.
                        Log.e("yichang", e + "");
                        Toast.makeText(context, "加载失败",
                                Toast.LENGTH_SHORT).show();
                    }

                    // Runs after success, an empty page and a parse failure alike, but not after a
                    // state of "0", which left the switch earlier.
                    lv_diary.onRefreshComplete();
                    doctorAdapterl.notifyDataSetChanged();
                    if (mDialog != null) {
                        mDialog.cancel();
                    }

                    // The adapter is attached and the notice count requested only on the first
                    // pass; diary_num is set to 3 right after, so later pulls just append and
                    // notify, and setting the adapter again is avoided because that would return
                    // the list to its top.
                    if (diary_num == 1) {
                        lv_diary.setAdapter(doctorAdapterl);
                        NoriceContTask noriceContTask = new NoriceContTask(
                                context);
                        noriceContTask.execute();
                    }
                    diary_num = 3;

                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    break;

            }

        }
    }

    /**
     * Binds homeRijiBeans to home_riji_item rows using the ViewHolder pattern. Taps on the project
     * and doctor links open their detail screens, a tap on the right-hand area opens the diary,
     * and a long press there asks for confirmation before MarkDiaryTask sends the diary id and
     * removes the row on success. Each listener reads homeRijiBeans.get(position) when it fires,
     * not when it is bound.
     */
    class HomeRijiAdapter extends BaseAdapter {

        private Context context;

        public HomeRijiAdapter(Context context) {
            this.context = context;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new ImageLoader is constructed for every bound row.
            ImageLoader il = new ImageLoader(context);
            ViewHolder viewHolder;
            // Rows are inflated once and their child views cached in a ViewHolder tag; recycled
            // rows skip the findViewById calls and only rebind data below.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                Log.e("context是：", context + "");
                convertView = View.inflate(context, R.layout.home_riji_item, null);
                viewHolder.ll_home_riji_right = (LinearLayout) convertView
                        .findViewById(R.id.ll_home_riji_right);
                viewHolder.tv_home_riji_date = (TextView) convertView
                        .findViewById(R.id.tv_home_riji_date);
                viewHolder.tv_home_riji_name = (TextView) convertView
                        .findViewById(R.id.tv_home_riji_name);
                viewHolder.tv_home_riji_info = (TextView) convertView
                        .findViewById(R.id.tv_home_riji_info);
                viewHolder.tv_home_ri_projectinfo = (TextView) convertView
                        .findViewById(R.id.tv_home_ri_projectinfo);
                viewHolder.tv_home_ri_doctornameinfo = (TextView) convertView
                        .findViewById(R.id.tv_home_ri_doctornameinfo);
                viewHolder.iv_home_ri_touxiang = (ImageView) convertView
                        .findViewById(R.id.iv_home_ri_touxiang);
                viewHolder.iv_home_ri_image_left = (ImageView) convertView
                        .findViewById(R.id.iv_home_ri_image_left);
                viewHolder.iv_home_ri_image_right = (ImageView) convertView
                        .findViewById(R.id.iv_home_ri_image_right);
                viewHolder.tv_home_riji_time = (TextView) convertView
                        .findViewById(R.id.tv_home_riji_time);
                viewHolder.tv_home_ri_liulan_tv = (TextView) convertView
                        .findViewById(R.id.tv_home_ri_liulan_tv);
                viewHolder.tv_home_riji_zan_iv = (TextView) convertView
                        .findViewById(R.id.tv_home_riji_zan_iv);
                viewHolder.tv_home_ri_zan_tv = (TextView) convertView
                        .findViewById(R.id.tv_home_ri_zan_tv);
                viewHolder.tv_home_ri_pinglun_tv = (TextView) convertView
                        .findViewById(R.id.tv_home_ri_pinglun_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each field is concatenated with "" before display, so a null string field shows as
            // the text "null" rather than throwing.
            viewHolder.tv_home_riji_date.setText(homeRijiBeans.get(position).days
                    + "");
            viewHolder.tv_home_riji_name.setText(homeRijiBeans.get(position).nickname
                    + "");

            viewHolder.tv_home_riji_info.setText(homeRijiBeans.get(position).content
                    + "");
            // Paint.setFlags replaces the whole flag set with just the underline flag, so any
            // other paint flags on these two views are cleared on each bind.
            viewHolder.tv_home_ri_projectinfo.getPaint().setFlags(
                    Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.tv_home_ri_projectinfo.setText(
                    homeRijiBeans.get(position).projectName + "");
            viewHolder.tv_home_ri_doctornameinfo.getPaint().setFlags(
                    Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.tv_home_ri_doctornameinfo.setText(
                    homeRijiBeans.get(position).doctorName + "");

            viewHolder.tv_home_ri_liulan_tv.setText(
                    homeRijiBeans.get(position).visitNums + "");
            viewHolder.tv_home_ri_zan_tv.setText(
                    homeRijiBeans.get(position).praiseNums + "");
            viewHolder.tv_home_ri_pinglun_tv.setText(
                    homeRijiBeans.get(position).commentNums + "");

            // The avatar URL comes from the author's uid via Tools, while the two comparison
            // images are paths appended to a fixed host.
            String path = Tools.genUserProfileImgUrlWithTime(
                    homeRijiBeans.get(position).uid + "", "middle");
            il.DisplayImage(path, viewHolder.iv_home_ri_touxiang,
                    hasTaskRunning);
            il.DisplayImage(
                    "http://api.beauty.example/" + homeRijiBeans.get(position).imgOld,
                    viewHolder.iv_home_ri_image_left, hasTaskRunning);
            il.DisplayImage(
                    "http://api.beauty.example/" + homeRijiBeans.get(position).imgNew,
                    viewHolder.iv_home_ri_image_right, hasTaskRunning);
            viewHolder.tv_home_ri_doctornameinfo
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // A doctorUid of 0 is treated as no linked doctor: the user gets a
                            // toast instead of a profile screen.
                            if (homeRijiBeans.get(position).doctorUid != 0) {
                                Intent k = new Intent(context,
                                        GeRenZhuYeActivity.class);
                                Bundle bundled = new Bundle();
                                bundled.putInt("uid",
                                        homeRijiBeans.get(position).doctorUid);
                                // The uid travels inside a nested Bundle stored under the "uid"
                                // extra, the same nesting this file uses for every id it passes
                                // between screens.
                                k.putExtra("uid", bundled);
                                startActivity(k);
                            } else {
                                Toast.makeText(context, "没有找到该医生资料", Toast.LENGTH_SHORT)
                                        .show();
                            }

                        }
                    });

            viewHolder.tv_home_ri_projectinfo
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent p = new Intent(context,
                                    ProjectDetailsActivity.class);
                            Bundle bundlep = new Bundle();
                            bundlep.putInt("projectId",
                                    homeRijiBeans.get(position).projectId);
                            bundlep.putString("title",
                                    homeRijiBeans.get(position).projectName);
                            // Project details receive the same tagcid Bundle shape that this
                            // activity itself reads in initView: projectId plus title.
                            p.putExtra("tagcid", bundlep);
                            startActivity(p);
                        }
                    });
            viewHolder.ll_home_riji_right
                    .setOnLongClickListener(new OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            // Returning true below consumes the long press, so the ordinary click
                            // listener on the same view does not also fire; the dialog cannot be
                            // closed by touching outside it, only by its buttons or the back key.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                                    context);
                            builder.setTitle("温馨提示");
                            builder.setMessage("确定要取消收藏该日记吗");
                            builder.setPositiveButton(
                                    "确定",
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // The dialog is dismissed first, then MarkDiaryTask
                                            // runs with the diary id and this row's position,
                                            // which it uses to remove the entry on a state of "1".
                                            dialog.dismiss();
                                            MarkDiaryTask delTipsTask = new MarkDiaryTask(
                                                    context,
                                                    homeRijiBeans.get(position).dId,
                                                    position);
                                            delTipsTask.execute();
                                        }
                                    });
                            builder.setNegativeButton(
                                    "取消",
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            android.app.AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            return true;
                        }
                    });

            viewHolder.ll_home_riji_right
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent j = new Intent(context,
                                    NewDiaryActivity.class);
                            // Both the diary id and the appId go into the nested dId Bundle; the
                            // notice list opens the same screen with only a dId.
                            int appId = homeRijiBeans.get(position).appId;
                            Log.e("传递的appId是：", appId + "");
                            Bundle bundle = new Bundle();
                            bundle.putInt("dId", homeRijiBeans.get(position).dId);
                            bundle.putInt("appId", appId);
                            j.putExtra("dId", bundle);
                            startActivity(j);
                        }
                    });
            return convertView;
        }

        @Override
        public int getCount() {
            // Reads homeRijiBeans directly, so the list must be non-null whenever the adapter is
            // asked for its count.
            return homeRijiBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem always returns null, so callers must index the bean list themselves;
            // getItemId is just the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * 私信适配器
     *
     */
    class DoctorAdapterL extends BaseAdapter {
        private Context context;

        public DoctorAdapterL(Context context) {
            this.context = context;
        }

        /**
         * Binds one chat partner row: the nickname with any unread count, a preview of the last
         * Easemob message, the post time and an avatar, plus listeners that open the partner's
         * profile or chat and a long press that deletes the partner through DelLiaoTianTask. Every
         * value is re-read on each bind, so notifyDataSetChanged refreshes unread counts and
         * previews.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ImageLoader il = new ImageLoader(context);
            ViewHolderL viewHolderl;
            if (convertView == null) {
                viewHolderl = new ViewHolderL();
                convertView = View.inflate(context,
                        R.layout.liaotianlist_item, null);

                viewHolderl.tv_last_info = (TextView) convertView
                        .findViewById(R.id.tv_last_info);
                viewHolderl.tv_last_message = (TextView) convertView
                        .findViewById(R.id.tv_last_message);
                viewHolderl.doctor_to_info = (LinearLayout) convertView
                        .findViewById(R.id.doctor_to_info);
                viewHolderl.to_nickname = (TextView) convertView
                        .findViewById(R.id.to_nickname);
                viewHolderl.tv_posttime = (TextView) convertView
                        .findViewById(R.id.tv_posttime);
                viewHolderl.iv_touxiang = (CircleImageView) convertView.findViewById(R.id.iv_touxiang);

                // Typefaces are applied only when the row is first inflated; recycled rows keep
                // them.
                viewHolderl.to_nickname.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                viewHolderl.tv_posttime
                        .setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                viewHolderl.tv_last_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                convertView.setTag(viewHolderl);
            } else {
                viewHolderl = (ViewHolderL) convertView.getTag();
            }

            // The Easemob conversation is looked up by the partner's toUid turned into a string,
            // and more messages are loaded from the local database before the last message and the
            // unread count are read below.
            EMConversation conversation = EMChatManager.getInstance()
                    .getConversation(liaotianlistBeans.get(position).getToUid() + "");
            conversation.loadMoreMsgFromDB(liaotianlistBeans.get(position).getToUid() + "", 1);

            // 获取最后一条消息内容
            EMMessage cc = conversation.getLastMessage();

            // With unread messages the nickname gets a suffix: 3 unread messages for nickname nick
            // show as nick【新消息:3】. With none the bare nickname is set, which also clears a suffix
            // left on a recycled row.
            int unreadMsgCount = conversation.getUnreadMsgCount();
            if (unreadMsgCount == 0) {
                viewHolderl.to_nickname
                        .setText(liaotianlistBeans.get(position).toNickname);
            } else {
                viewHolderl
                        .to_nickname
                        .setText(liaotianlistBeans.get(position).toNickname
                                + "【" + "新消息:" + unreadMsgCount + "】");
            }

            // Text messages show their body plus a trailing space, image, video and voice messages
            // show bracketed labels, and any other type leaves showText empty; a conversation with
            // no last message also gets empty text, so recycled rows never keep an old preview.
            if (cc != null) {
                String showText = "";
                switch (cc.getType()) {
                    case TXT:
                        showText = ((TextMessageBody) cc.getBody())
                                .getMessage() + " ";
                        break;
                    case IMAGE:
                        showText = "[图片]";
                        break;
                    case VIDEO:
                        showText = "[视频]";
                        break;
                    case VOICE:
                        showText = "[音频]";
                        break;

                    default:
                        break;
                }
                viewHolderl.tv_last_info.setText(showText);
            } else {
                viewHolderl.tv_last_info.setText("");
            }

            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            // posttime is turned into a Long and multiplied by 1000 in long arithmetic, so even
            // the largest int, 2147483647, becomes 2147483647000 ms without overflow; a posttime
            // of 60 becomes 60000 ms. The yyyy-MM-dd HH:mm pattern is applied in the device's
            // default time zone.
            Long time = new Long(
                    liaotianlistBeans.get(position).posttime + "");
            sdf.format(new Date(time * 1000));
            viewHolderl.tv_posttime
                    .setText(sdf.format(new Date(time * 1000)));

            String path = Tools.genUserProfileImgUrlWithTime(
                    liaotianlistBeans.get(position).toUid + "", "middle");
            il.DisplayImage(path, viewHolderl.iv_touxiang,
                    hasTaskRunning);

            // Tapping the avatar opens the partner's profile with toUid in a nested uid Bundle.
            viewHolderl.iv_touxiang.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, GeRenZhuYeActivity.class);

                    int uid = liaotianlistBeans.get(position).toUid;
                    Bundle bundle = new Bundle();
                    bundle.putInt("uid", uid);
                    i.putExtra("uid", bundle);
                    startActivity(i);
                }
            });

            // Tapping the row body opens ChatActivityMy for the same toUid; on return onResume
            // rebinds these rows so the unread suffix and preview update.
            viewHolderl.doctor_to_info
                    .setOnClickListener(new OnClickListener() {
                        @SuppressWarnings("static-access")
                        @Override
                        public void onClick(View v) {
                            Intent q = new Intent(context, ChatActivityMy.class);
                            Bundle bundleq = new Bundle();
                            bundleq.putInt("uid", liaotianlistBeans.get(position).toUid);
                            q.putExtra("uid", bundleq);
                            startActivity(q);
                        }
                    });

            // A long press opens a confirmation dialog built with ViewDialogCheckNetWork.Builder;
            // confirming starts DelLiaoTianTask with the partner's toUid and this row's position,
            // and returning true keeps the row's click listener from also firing.
            viewHolderl.doctor_to_info
                    .setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            ViewDialogCheckNetWork.Builder builder = new ViewDialogCheckNetWork.Builder(
                                    SiXinNoticeActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("确定要删除吗");
                            LayoutInflater.from(SiXinNoticeActivity.this).inflate(
                                    R.layout.check_network_dialog, null);

                            builder.setPositiveButton(
                                    R.string.btn_ok,
                                    new android.content.DialogInterface.OnClickListener() {
                                        @SuppressWarnings("static-access")
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // position is the index this row had when it was
                                            // bound, so DelLiaoTianTask removes whatever entry
                                            // sits at that index when its reply arrives.
                                            DelLiaoTianTask delTipsTask = new DelLiaoTianTask(
                                                    context,
                                                    liaotianlistBeans.get(position).toUid,
                                                    position);
                                            delTipsTask.execute();
                                            dialog.dismiss();

                                        }
                                    });
                            builder.setNegativeButton(
                                    R.string.btn_cancel,
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            // Cancelling the dialog runs an empty listener, so it simply closes
                            // without deleting anything.
                            builder.setCancelable(true);
                            builder.setOnCancelListener(new OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            });
                            builder.create().show();
                            return true;
                        }
                    });
            return convertView;

        }

        @Override
        public int getCount() {
            // Reports zero rows until the first chat reply creates liaotianlistBeans.
            return liaotianlistBeans == null ? 0 : liaotianlistBeans.size();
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

    // 聊天列表
    class ViewHolderL {
        CircleImageView iv_touxiang;
        TextView tv_doctor_name, tv_doctor_authType, tv_doctor_job,
                tv_doctor_yiyuan, tv_doctor_chanchang, tv_doctor_youshi,
                tv_doctor_anli, to_nickname, tv_posttime, tv_zixun,
                tv_last_info, tv_last_message;// 最后的聊天内容
        LinearLayout doctor_to_info;

    }

    /**
     * 系统通知适配器
     *
     */
    class DoctorAdapter extends BaseAdapter {

        private Context context;

        public DoctorAdapter(Context context) {
            this.context = context;
        }

        /**
         * Adapter-wide copies of the accept and reject labels, overwritten on every bind, so they
         * hold the labels of whichever row was bound last; the click handlers read the tapped
         * view's text instead.
         */
        private String yes, no;

        /**
         * Binds one notice row. The unread dot follows status, rows of type 4 get the request area
         * with two action labels, and the listeners below decide per type what a tap does; each
         * listener looks up messageBeans.get(position) when it fires.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ImageLoader il = new ImageLoader(context);
            ViewHolderX viewHolderx;
            if (convertView == null) {
                viewHolderx = new ViewHolderX();
                convertView = View.inflate(context, R.layout.message_item, null);
                viewHolderx.tv_pls = (TextView) convertView
                        .findViewById(R.id.tv_pls);
                viewHolderx.ll_doctor_name = (LinearLayout) convertView
                        .findViewById(R.id.ll_doctor_name);

                viewHolderx.ll_doctor_anli = (LinearLayout) convertView
                        .findViewById(R.id.ll_doctor_anli);
                viewHolderx.ll_yanzheng_xiaoxi = (LinearLayout) convertView
                        .findViewById(R.id.ll_yanzheng_xiaoxi);

                viewHolderx.tv_yanzheng_name = (TextView) convertView
                        .findViewById(R.id.tv_yanzheng_name);
                viewHolderx.tv_yanzheng_info = (TextView) convertView
                        .findViewById(R.id.tv_yanzheng_info);
                viewHolderx.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
                viewHolderx.tv_yes = (TextView) convertView.findViewById(R.id.tv_yes);

                viewHolderx.iv_smaldian = (TextView) convertView
                        .findViewById(R.id.iv_smaldian);
                viewHolderx.tv_last_message = (TextView) convertView
                        .findViewById(R.id.tv_last_message);
                viewHolderx.doctor_to_info = (LinearLayout) convertView
                        .findViewById(R.id.doctor_to_info);
                viewHolderx.to_nickname = (TextView) convertView
                        .findViewById(R.id.to_nickname);
                viewHolderx.tv_posttime = (TextView) convertView
                        .findViewById(R.id.tv_posttime);
                viewHolderx.iv_touxiang = (CircleImageView) convertView.findViewById(R.id.iv_touxiang);
                viewHolderx.tv_isRead = (TextView) convertView
                        .findViewById(R.id.tv_isRead);
                viewHolderx.tv_pls.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                viewHolderx.tv_yanzheng_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                viewHolderx.tv_yanzheng_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                viewHolderx.tv_no.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                viewHolderx.tv_yes.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                viewHolderx.tv_last_message.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                viewHolderx.to_nickname.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                viewHolderx.tv_posttime.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                viewHolderx.tv_isRead.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                convertView.setTag(viewHolderx);
            } else {
                viewHolderx = (ViewHolderX) convertView.getTag();
            }

            // A status of "Y" hides the dot and "N" shows it; any other value leaves the dot as
            // the recycled row last had it. MotifyNoriceContTask turns "N" into "Y", which hides
            // the dot on the next bind.
            if (messageBeans.get(position).status.equals("Y")) {
                viewHolderx.tv_isRead.setText("");
                viewHolderx.iv_smaldian.setVisibility(View.GONE);
            } else if (messageBeans.get(position).status.equals("N")) {
                viewHolderx.tv_isRead.setText("");
                viewHolderx.iv_smaldian.setVisibility(View.VISIBLE);
            }

            // A type of 4 switches the row to the request layout with the sender's nickname,
            // content and two action labels; every other type shows the ordinary layout and hides
            // the request views.
            if (messageBeans.get(position).type == 4) {
                viewHolderx.ll_doctor_name.setVisibility(View.GONE);
                viewHolderx.ll_doctor_anli.setVisibility(View.GONE);
                viewHolderx.ll_yanzheng_xiaoxi.setVisibility(View.VISIBLE);
                viewHolderx.tv_yanzheng_info.setVisibility(View.VISIBLE);
                viewHolderx.tv_yanzheng_name.setText(new StringBuilder().append(messageBeans.get(position).nickname)
                        .toString());
                // Only an empty-string content hides the info line, since a null content becomes
                // "null" after the concatenation; the text is still set just below even when the
                // view is hidden.
                if (("" + messageBeans.get(position).content).equals("")) {
                    viewHolderx.tv_yanzheng_info.setVisibility(View.GONE);
                }
                viewHolderx.tv_yanzheng_info.setText(new StringBuilder().append(messageBeans.get(position).content).toString());


                // isProcess picks the labels: 0 copies the bean's own yes and no labels, which
                // start as 同意 and 拒绝 and become 已同意 or 已忽略 with an empty reject label after
                // AuthFriendTask succeeds; 1 and 2 show fixed outcome labels; any other value
                // keeps the recycled row's labels.
                if (messageBeans.get(position).isProcess == 0) {
                    viewHolderx.tv_yes.setText(new StringBuilder().append(messageBeans.get(position).yes).toString());
                    yes = viewHolderx.tv_yes.getText().toString();
                    viewHolderx.tv_no.setText(new StringBuilder().append(messageBeans.get(position).no).toString());
                    no = viewHolderx.tv_no.getText().toString();
                } else if (messageBeans.get(position).isProcess == 1) {
                    viewHolderx.tv_yes.setText("已忽略");
                    viewHolderx.tv_no.setText("");
                } else if (messageBeans.get(position).isProcess == 2) {
                    viewHolderx.tv_yes.setText("已同意");

                    viewHolderx.tv_no.setText("");
                }
            } else {
                viewHolderx.ll_doctor_name.setVisibility(View.VISIBLE);
                viewHolderx.ll_doctor_anli.setVisibility(View.VISIBLE);
                viewHolderx.ll_yanzheng_xiaoxi.setVisibility(View.GONE);
                viewHolderx.tv_yanzheng_info.setVisibility(View.GONE);
            }

            // yes and no are reassigned from the bean for every type, replacing the values taken
            // from the label views above.
            yes = messageBeans.get(position).yes + "";
            Log.e("yes",
                    yes + "");
            no = messageBeans.get(position).no + "";
            viewHolderx.to_nickname
                    .setText(messageBeans.get(position).nickname + "");
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            // Same seconds-to-milliseconds conversion as the chat rows: posttime × 1000 as a long,
            // shown as yyyy-MM-dd HH:mm.
            Long time = new Long(messageBeans.get(position).posttime + "");
            sdf.format(new Date(time * 1000));
            viewHolderx.tv_posttime
                    .setText(sdf.format(new Date(time * 1000)));
            viewHolderx.tv_last_message
                    .setText(messageBeans.get(position).content + "");

            // The avatar uses the notice's uid, the same uid the accept and reject labels and the
            // profile taps pass on.
            String path = Tools.genUserProfileImgUrlWithTime(
                    messageBeans.get(position).uid + "", "middle");
            il.DisplayImage(path, viewHolderx.iv_touxiang,
                    hasTaskRunning);

            viewHolderx.tv_yes.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.e("ddddddddd",
                            "dddddddddd");
                    // Acts only while the label reads exactly 同意, so a tap after the request was
                    // answered, when it shows 已同意 or 已忽略, does nothing. The task gets isOper 2 and
                    // isAddFriend 1, so after editTips it chains AuthFriendTask with oper 2 for
                    // this notice's uid.
                    if (((TextView) v).getText().toString().equals("同意")) {
                        Log.e("ddddddddd",
                                "dddddddddd");
                        MotifyNoriceContTask motifyNoriceContTask = new MotifyNoriceContTask(
                                context, messageBeans.get(position).tipsId, messageBeans.get(position), 2, messageBeans.get(position).uid, 1);
                        motifyNoriceContTask.execute();
                    }
                }
            });

            viewHolderx.tv_no.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Mirror of the accept label: only the text 拒绝 reacts, and the chained
                    // AuthFriendTask gets oper 1.
                    if (((TextView) v).getText().toString().equals("拒绝")) {
                        MotifyNoriceContTask motifyNoriceContTask = new MotifyNoriceContTask(
                                context, messageBeans.get(position).tipsId, messageBeans.get(position), 1, messageBeans.get(position).uid, 1);
                        motifyNoriceContTask.execute();
                    }
                }
            });

            // A long press confirms deletion and runs DelTipsTask with this notice's tipsId and
            // the row position captured at bind time; returning true suppresses the row's click
            // listener.
            viewHolderx.doctor_to_info
                    .setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ViewDialogCheckNetWork.Builder builder = new ViewDialogCheckNetWork.Builder(
                                    SiXinNoticeActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("确定要删除吗");
                            LayoutInflater.from(SiXinNoticeActivity.this).inflate(
                                    R.layout.check_network_dialog, null);

                            builder.setPositiveButton(
                                    R.string.btn_ok,
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            DelTipsTask delTipsTask = new DelTipsTask(
                                                    context,
                                                    messageBeans.get(position).tipsId,
                                                    position);
                                            delTipsTask.execute();
                                            dialog.dismiss();

                                        }
                                    });
                            builder.setNegativeButton(
                                    R.string.btn_cancel,
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setCancelable(true);
                            builder.setOnCancelListener(new OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            });
                            builder.create().show();
                            return true;
                        }
                    });

            viewHolderx.iv_touxiang.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar opens a profile for every type except 1; for type 1 the tap is
                    // ignored.
                    if (messageBeans.get(position).type != 1) {
                        Intent i = new Intent(context, GeRenZhuYeActivity.class);

                        int uid = messageBeans.get(position).uid;
                        Bundle bundle = new Bundle();
                        bundle.putInt("uid", uid);
                        i.putExtra("uid", bundle);
                        startActivity(i);
                    }
                }
            });
            viewHolderx.doctor_to_info.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps branch on type. Each listed type first sends editTips when status
                    // is "N", through the four-argument constructor with isAddFriend 2, so no
                    // friend answer is sent. Then type 2 opens the sender's profile, type 3 opens
                    // NewDiaryActivity with infoId as dId, type 10 opens PlanActivity with infoId
                    // as planId, and types 1 and 4 only mark the notice. Other types do nothing.
                    if (messageBeans.get(position).type == 2) {

                        if ("N".equals(messageBeans.get(position).status)) {
                            MotifyNoriceContTask motifyNoriceContTask = new MotifyNoriceContTask(
                                    context, messageBeans.get(position).tipsId, messageBeans.get(position), 2);
                            motifyNoriceContTask.execute();
                        }

                        Intent i = new Intent(context, GeRenZhuYeActivity.class);

                        int uid = messageBeans.get(position).uid;
                        Bundle bundle = new Bundle();
                        bundle.putInt("uid", uid);
                        i.putExtra("uid", bundle);
                        startActivity(i);
                    } else if (messageBeans.get(position).type == 3) {
                        if ("N".equals(messageBeans.get(position).status)) {
                            MotifyNoriceContTask motifyNoriceContTask = new MotifyNoriceContTask(
                                    context, messageBeans.get(position).tipsId, messageBeans.get(position), 2);
                            motifyNoriceContTask.execute();
                        }
                        Intent j = new Intent(context, NewDiaryActivity.class);
                        int dId = messageBeans.get(position).infoId;
                        Log.e("传递的dId是：", dId + "");
                        Bundle bundle = new Bundle();
                        bundle.putInt("dId", dId);
                        j.putExtra("dId", bundle);
                        startActivity(j);
                    } else if (messageBeans.get(position).type == 1) {
                        if ("N".equals(messageBeans.get(position).status)) {
                            MotifyNoriceContTask motifyNoriceContTask = new MotifyNoriceContTask(
                                    context, messageBeans.get(position).tipsId, messageBeans.get(position), 2);
                            motifyNoriceContTask.execute();

                        }

                    } else if (messageBeans.get(position).type == 4) {
                        if ("N".equals(messageBeans.get(position).status)) {
                            MotifyNoriceContTask motifyNoriceContTask = new MotifyNoriceContTask(
                                    context, messageBeans.get(position).tipsId, messageBeans.get(position), 2);
                            motifyNoriceContTask.execute();

                        }
                    } else if (messageBeans.get(position).type == 10) {
                        if ("N".equals(messageBeans.get(position).status)) {
                            MotifyNoriceContTask motifyNoriceContTask = new MotifyNoriceContTask(
                                    context, messageBeans.get(position).tipsId, messageBeans.get(position), 2);
                            motifyNoriceContTask.execute();
                        }
                        int planId = messageBeans.get(position).infoId;
                        Intent j = new Intent(context, PlanActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("planId", planId);
                        j.putExtra("planId", bundle);
                        startActivity(j);
                    }
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return messageBeans == null ? 0 : messageBeans.size();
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

    // 消息通知ViewHolder
    class ViewHolderX {
        TextView tv_doctor_name, tv_doctor_authType, tv_doctor_job,
                tv_doctor_yiyuan, tv_doctor_chanchang, tv_doctor_youshi,
                tv_doctor_anli, tv_yes, tv_no, tv_pls, tv_isRead;
        TextView to_nickname, tv_posttime, tv_zixun, tv_last_message;// 最后的聊天内容
        CircleImageView iv_touxiang;
        LinearLayout doctor_to_info, ll_doctor_name, ll_doctor_anli,
                ll_yanzheng_xiaoxi;
        TextView iv_smaldian, tv_yanzheng_name, tv_yanzheng_info;

    }

    // 日记ViewHolder
    class ViewHolder {
        TextView tv_home_riji_date, tv_home_riji_name, tv_home_riji_info,
                tv_home_ri_projectinfo, tv_home_ri_doctornameinfo,
                tv_home_riji_time, tv_home_ri_liulan_tv, tv_home_riji_zan_iv,
                tv_home_ri_zan_tv, tv_home_ri_pinglun_tv;
        ImageView iv_home_ri_touxiang, iv_home_ri_image_left,
                iv_home_ri_image_right, iv_zhuanjia_datu;
        LinearLayout ll_home_riji_right;
    }

    /**
     * Fetches the page_dorctor page of notices, turns each entry into a MessageBean appended to
     * messageBeans and refreshes the notice list, attaching the adapter on its first completed
     * pass. Unlike the other tasks it shows progress with loadingView rather than mDialog, and it
     * reads no state field: any reply with a data array is used.
     */
    class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        private int type;

        UpdateDataTask(Context context) {
            this.context = context;
        }

        UpdateDataTask(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            // Shown before the request; both the empty-page branch and the shared completion steps
            // hide it again.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String token = SPUtilsYiyuan
                    .getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);// 获取uuid值
            Log.e("projectId是", projectId + "");
            StringBuffer params2 = new StringBuffer();
            params2.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid);
            // Same token and uuid body as the chat request; only the endpoint and page differ.
            result_json = HttpUtils.getJsonContent(
                    "https://api.beauty.example/interface/my/tips?page=" + page_dorctor,
                    params2.toString());
            Log.e("异步线程的result_json",
                    result_json + "");
            return 200;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json",
                            result_json + "");
                    try {
                        JSONObject jsonObject = new JSONObject(result_json);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Log.e("jsonArray.length()",
                                jsonArray.length() + "");
                        // An empty page stops the pull indicator, hides the loader, toasts and
                        // leaves the switch through break, so page_dorctor is not advanced, the
                        // adapter is not attached on a first load and dorctor_num stays 1.
                        if (jsonArray.length() == 0) {
                            listView_doctor.onRefreshComplete();
                            loadingView.setVisibility(View.GONE);
                            Toast.makeText(context, "没有更多了", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        } else {
                            if (messageBeans == null) {
                                messageBeans = new ArrayList<MessageBean>();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Every field read below is required; a missing one throws into
                                // the catch block after earlier rows of the page were already
                                // appended, and page_dorctor is then not advanced.
                                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                                MessageBean messageBean = new MessageBean();

                                messageBean.setTipsId(jsonObj.getInt("tipsId"));
                                messageBean.setUid(jsonObj.getInt("uid"));
                                messageBean.setInfoId(jsonObj.getInt("infoId"));
                                messageBean.setToUid(jsonObj.getInt("toUid"));
                                messageBean.setStatus(jsonObj.getString("status"));
                                messageBean.setNickname(jsonObj.getString("nickname"));

                                messageBean.setType(jsonObj.getInt("type"));
                                // The action labels are set on the client, not read from the
                                // reply; DoctorAdapter's click handlers compare the tapped text
                                // against exactly these two strings.
                                messageBean.setYes("同意");
                                messageBean.setNo("拒绝");
                                messageBean.setContent(jsonObj.getString("content"));
                                messageBean.setToNickname(jsonObj
                                        .getString("toNickname"));

                                messageBean.setPosttime(jsonObj.getInt("posttime"));

                                // isProcess selects the label branch in DoctorAdapter; processTime
                                // is stored, while only posttime is displayed.
                                messageBean.setIsProcess(jsonObj.getInt("isProcess"));
                                messageBean.setProcessTime(jsonObj
                                        .getInt("processTime"));
                                Log.e("messageBean", messageBean + "");
                                messageBeans.add(messageBean);
                            }
                            page_dorctor++;
                        }
                    } catch (Exception e) {
                        // A parse failure toasts and then still reaches the completion steps, so
                        // the adapter is attached and dorctor_num becomes 3 even when no row was
                        // added.
                        Log.e("异常是：", e + "");
                        Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                    listView_doctor.onRefreshComplete();
                    doctorAdapter.notifyDataSetChanged();
                    // Attached once, so later pages appended to the same list keep the scroll
                    // position instead of returning to the top.
                    if (dorctor_num == 1) {
                        listView_doctor.setAdapter(doctorAdapter);
                    }
                    dorctor_num = 3;

                    loadingView.setVisibility(View.GONE);

                    break;
            }

        }
    }

    /**
     * Sends the answer to a friend request: the other user's uid and an oper code go to
     * authFriend. On a reply whose state is not "0" it rewrites the notice bean's action labels,
     * so the row shows the outcome and its labels no longer match the text the click handlers wait
     * for.
     */
    class AuthFriendTask extends AsyncTask<Void, Integer, Integer> {
        private int isoper = 0;
        private Context context;
        private MessageBean messageBean;
        private String status;
        private int tid;
        private int to_uid;

        /**
         * Argument order is context, oper, target uid, bean, tipsId; MotifyNoriceContTask passes
         * its isOper, uid, messageBean and tid in exactly that order.
         */
        AuthFriendTask(Context context, int oper, int to_uid, MessageBean messageBean, int tid) {
            this.context = context;
            this.isoper = oper;
            this.to_uid = to_uid;
            this.messageBean = messageBean;
            this.tid = tid;
        }

        @Override
        protected void onPreExecute() {
            mDialog = new android.app.AlertDialog.Builder(context)
                    .create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String token = SPUtilsYiyuan
                    .getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);// 获取uuid值
            StringBuffer params2 = new StringBuffer();
            // Body example: token=abc&uuid=42&uid=9&oper=2, where uid is the notice's uid and oper
            // is 2 from the 同意 label or 1 from the 拒绝 label.
            params2.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid).append("&")
                    .append("uid").append("=").append(to_uid).append("&")
                    .append("oper").append("=").append(isoper);
            result_json = HttpUtils.getJsonContent(
                    "https://api.beauty.example/interface/home/authFriend",
                    params2.toString());

            return 200;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json",
                            result_json + "");
                    try {
                        String result_state = new JSONObject(result_json)
                                .getString("state");
                        String result_msg = new JSONObject(result_json)
                                .getString("msg");
                        Log.e("返回的state是", result_state + "");
                        Log.e("返回的msg是", result_msg + "");
                        // A state of "0" toasts the message, dismisses LoadingDailog and mDialog
                        // and breaks out of the switch, so the labels and the list stay as they
                        // were.
                        if (result_state.equals("0")) {
                            Toast.makeText(context, result_msg + "",
                                    Toast.LENGTH_SHORT).show();
                            LoadingDailog.dismiss();
                            if (mDialog != null) {
                                mDialog.cancel();
                            }
                            break;
                        } else {
                            // oper 2 sets 已同意 and oper 1 sets 已忽略, each with an empty reject
                            // label; isProcess is left untouched, so the row stays in its
                            // isProcess 0 branch and simply shows these new labels on the next
                            // bind.
                            if (isoper == 2) {
                                messageBean.setYes("已同意");

                                messageBean.setNo("");

                            } else if (isoper == 1) {
                                messageBean.setYes("已忽略");


                                messageBean.setNo("");
                            }
                            Toast.makeText(context, result_msg + "",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged; the list is still notified and the dialog
                        // cancelled below.
                        Log.e("yichang", e + "");
                    }
                    doctorAdapter.notifyDataSetChanged();
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    break;

            }

        }
    }

    // 消息通知数量网络请求
    class NoriceContTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        NoriceContTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            mDialog = new android.app.AlertDialog.Builder(this.context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Requests the user's notice count from tipsNums with the same token and uuid body; it
            // is started from DictorSearchTask's first completed pass, and nothing here runs it
            // again after notices are read or deleted.
            String token = SPUtilsYiyuan
                    .getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);// 获取uuid值
            StringBuffer params2 = new StringBuffer();
            params2.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid);
            result_json = HttpUtils.getJsonContent(
                    "https://api.beauty.example/interface/my/tipsNums",
                    params2.toString());

            return 200;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json",
                            result_json + "");
                    try {
                        String result_state = new JSONObject(result_json)
                                .getString("state");
                        String result_msg = new JSONObject(result_json)
                                .getString("msg");
                        Log.e("返回的state是", result_state + "");
                        Log.e("返回的msg是", result_msg + "");
                        if (result_state.equals("0")) {
                            Toast.makeText(context, result_msg + "",
                                    Toast.LENGTH_SHORT).show();
                            if (mDialog != null) {
                                mDialog.cancel();
                            }
                            break;
                        } else {
                            // tipsNums is compared as a string; org.json's getString turns a
                            // numeric value into its text, so 0 and "0" both hide the badge, while
                            // 5 shows the text 5 and makes the badge visible.
                            JSONObject jsonObject = new JSONObject(result_json)
                                    .getJSONObject("data");
                            if (jsonObject.getString("tipsNums").equals("0")) {
                                tv_notice_count.setVisibility(View.GONE);
                            } else {
                                tv_notice_count
                                        .setText(jsonObject.getString("tipsNums")
                                                + "");
                                tv_notice_count.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // On a parse error the badge keeps whatever visibility and text the layout
                        // gave it.
                        Log.e("yichang", e + "");
                    }
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    break;

            }

        }
    }

    /**
     * Marks one notice through editTips by its tipsId and, on a state other than "0", sets the
     * bean's status to "Y" so the unread dot disappears on the next bind. When isaddfriend is 1 it
     * then starts AuthFriendTask with the stored isOper and uid, which is how DoctorAdapter's
     * accept and reject labels combine marking the notice with answering the request.
     */
    class MotifyNoriceContTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        /**
         * Operation handed on to AuthFriendTask; only the six-argument constructor sets it, so it
         * stays 0 for plain mark requests.
         */
        private int isOper;
        private MessageBean messageBean;
        private int tid;
        private int isaddfriend;// 是否同时处理好友请求
        private int uid;

        /**
         * Mark-only form: isOper and uid keep their default 0, and DoctorAdapter passes 2 as
         * isAddFriend here, so the chained friend answer is skipped.
         */
        MotifyNoriceContTask(Context context, int tid,
                             MessageBean messageBean, int isAddFriend) {
            this.context = context;
            this.tid = tid;
            this.messageBean = messageBean;
            this.isaddfriend = isAddFriend;
        }

        /**
         * Full form used by the accept and reject labels with isAddFriend 1: AuthFriendTask is
         * then started after editTips on every reply, whether the state is "0", another value, or
         * unreadable.
         */
        MotifyNoriceContTask(Context context, int tid,
                             MessageBean messageBean, int isOper, int uid,
                             int isAddFriend) {
            this.context = context;
            this.tid = tid;
            this.messageBean = messageBean;
            this.isaddfriend = isAddFriend;
            this.uid = uid;
            this.isOper = isOper;
        }

        @Override
        protected void onPreExecute() {
            mDialog = new android.app.AlertDialog.Builder(this.context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String token = SPUtilsYiyuan
                    .getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);// 获取uuid值
            StringBuffer params2 = new StringBuffer();
            // Body example: token=abc&uuid=42&tipsId=17; only the notice id varies between calls.
            params2.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid).append("&")
                    .append("tipsId").append("=").append(tid);
            result_json = HttpUtils.getJsonContent(
                    "https://api.beauty.example/interface/my/editTips",
                    params2.toString());

            return 200;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json",
                            result_json + "");
                    try {
                        String result_state = new JSONObject(result_json)
                                .getString("state");
                        String result_msg = new JSONObject(result_json)
                                .getString("msg");
                        Log.e("返回的state是", result_state + "");
                        Log.e("返回的msg是", result_msg + "");
                        // On a state of "0" the message is toasted and, when requested,
                        // AuthFriendTask is still started before the dialog is cancelled and the
                        // switch is left, so the bean's status and the list are not updated in
                        // this case.
                        if (result_state.equals("0")) {
                            Toast.makeText(context, result_msg + "",
                                    Toast.LENGTH_SHORT).show();
                            if (isaddfriend == 1) {
                                AuthFriendTask authFriendTask = new AuthFriendTask(
                                        context, isOper, uid, messageBean, tid);
                                authFriendTask.execute();
                            }
                            if (mDialog != null) {
                                mDialog.cancel();
                            }
                            break;
                        } else {

                            // Any other state marks the bean as handled; the dot vanishes once the
                            // notify below rebinds the row.
                            messageBean.setStatus("Y");

                        }
                    } catch (Exception e) {
                        // A parse error is logged and execution still reaches the notify, cancel
                        // and chaining steps below, so the friend answer is sent even when the
                        // reply could not be read.
                        Log.e("yichang", e + "");
                    }
                    doctorAdapter.notifyDataSetChanged();
                    // mDialog is cancelled before chaining because AuthFriendTask.execute() runs
                    // that task's onPreExecute at once on this thread and replaces mDialog; in
                    // this order the chained task keeps its own loading dialog until it finishes.
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    if (isaddfriend == 1) {
                        AuthFriendTask authFriendTask = new AuthFriendTask(
                                context, isOper, uid, messageBean, tid);
                        authFriendTask.execute();
                    }
                    break;

            }

        }
    }

    /**
     * Deletes one chat partner through delChatUser by that partner's toUid and, when the reply's
     * state is "1", removes the row at the position captured when the row was bound. Other states
     * besides "0" change nothing locally but still refresh the list.
     */
    class DelLiaoTianTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        private int position;
        private int toUid;

        DelLiaoTianTask(Context context) {
            this.context = context;
        }

        DelLiaoTianTask(Context context, int toUid, int position) {
            this.context = context;
            this.toUid = toUid;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            mDialog = new android.app.AlertDialog.Builder(this.context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String token = SPUtilsYiyuan
                    .getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);// 获取uuid值
            StringBuffer params2 = new StringBuffer();
            params2.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid).append("&")
                    .append("toUid").append("=").append(toUid);
            result_json = HttpUtils.getJsonContent(
                    "https://api.beauty.example/interface/my/delChatUser",
                    params2.toString());

            return 200;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json",
                            result_json + "");
                    try {
                        String result_state = new JSONObject(result_json)
                                .getString("state");
                        String result_msg = new JSONObject(result_json)
                                .getString("msg");
                        Log.e("返回的state是", result_state + "");
                        Log.e("返回的msg是", result_msg + "");
                        if (result_state.equals("0")) {
                            Toast.makeText(context, result_msg + "",
                                    Toast.LENGTH_SHORT).show();
                            if (mDialog != null) {
                                mDialog.cancel();
                            }
                            break;
                        } else if (result_state.equals("1")) {
                            Toast.makeText(context, result_msg + "",
                                    Toast.LENGTH_SHORT).show();
                            Log.e("返回的position是",
                                    position + "");
                            // The guard only checks that the list is non-empty; if that position
                            // is now past the end, remove throws IndexOutOfBoundsException, which
                            // the catch below handles. For example, with three rows and a stored
                            // position of 2, deleting row 0 first leaves two rows and remove(2)
                            // throws.
                            if (liaotianlistBeans != null
                                    && liaotianlistBeans.size() > 0) {
                                liaotianlistBeans.remove(position);
                                doctorAdapterl.notifyDataSetChanged();
                            }

                            if (mDialog != null) {
                                mDialog.cancel();
                            }
                        }
                    } catch (Exception e) {
                        // Errors cancel the dialog and leave the switch directly, skipping the
                        // notify below.
                        Log.e("yichang", e + "");
                        if (mDialog != null) {
                            mDialog.cancel();
                        }
                        break;
                    }
                    doctorAdapterl.notifyDataSetChanged();
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    break;

            }

        }
    }

    /**
     * Deletes one notice through delTips by tipsId, with the same state handling as
     * DelLiaoTianTask but on messageBeans and doctorAdapter; unlike it, a parse error here still
     * falls through to the notify and cancel steps.
     */
    class DelTipsTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        private int position;
        private int tipsId;

        DelTipsTask(Context context) {
            this.context = context;
        }

        DelTipsTask(Context context, int tipsId, int position) {
            this.context = context;
            this.tipsId = tipsId;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            mDialog = new android.app.AlertDialog.Builder(this.context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String token = SPUtilsYiyuan
                    .getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);// 获取uuid值
            StringBuffer params2 = new StringBuffer();
            params2.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid).append("&")
                    .append("tipsId").append("=").append(tipsId);
            result_json = HttpUtils.getJsonContent(
                    "https://api.beauty.example/interface/my/delTips",
                    params2.toString());

            return 200;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json",
                            result_json + "");
                    try {
                        String result_state = new JSONObject(result_json)
                                .getString("state");
                        String result_msg = new JSONObject(result_json)
                                .getString("msg");
                        Log.e("返回的state是", result_state + "");
                        Log.e("返回的msg是", result_msg + "");
                        if (result_state.equals("0")) {
                            Toast.makeText(context, result_msg + "",
                                    Toast.LENGTH_SHORT).show();
                            if (mDialog != null) {
                                mDialog.cancel();
                            }
                            break;
                        } else if (result_state.equals("1")) {
                            Toast.makeText(context, result_msg + "",
                                    Toast.LENGTH_SHORT).show();
                            Log.e("返回的position是",
                                    position + "");
                            // Removal is by the position captured at bind time with only a
                            // non-empty check; an index past the end throws into the catch block.
                            // The badge from NoriceContTask is not recalculated after a deletion.
                            if (messageBeans != null && messageBeans.size() > 0) {
                                messageBeans.remove(position);
                                doctorAdapter.notifyDataSetChanged();
                            }

                            if (mDialog != null) {
                                mDialog.cancel();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("yichang", e + "");
                    }
                    doctorAdapter.notifyDataSetChanged();
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    break;

            }

        }
    }

    // 收藏日记网络请求---------------------------------------------------------------------------------------------
    class MarkDiaryTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        private int position;
        private int dId;

        MarkDiaryTask(Context context) {
            this.context = context;
        }

        MarkDiaryTask(Context context, int dId, int position) {
            this.context = context;
            this.dId = dId;
            this.position = position;
        }

        /**
         * No loading dialog is shown for this request; the confirmation dialog has already been
         * dismissed by the time it starts.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String token = SPUtilsYiyuan
                    .getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);// 获取uuid值
            StringBuffer params2 = new StringBuffer();
            params2.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid).append("&")
                    .append("dId").append("=").append(dId);
            // Sends the diary id to diary/setCollection with the usual token and uuid body.
            result_json = HttpUtils.getJsonContent(
                    "https://api.beauty.example/interface/diary/setCollection",
                    params2.toString());
            Log.e("异步线程的result_json",
                    result_json + "");
            return 200;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json",
                            result_json + "");
                    try {
                        String result_state = new JSONObject(result_json)
                                .getString("state");
                        String result_msg = new JSONObject(result_json)
                                .getString("msg");
                        Log.e("返回的state是", result_state + "");
                        Log.e("返回的msg是", result_msg + "");
                        // Only state "1" removes the row at the stored position from homeRijiBeans
                        // and refreshes HomeRijiAdapter; state "0" and other values just toast,
                        // and parse errors are only logged.
                        if (result_state.equals("0")) {
                            Toast.makeText(context, result_msg + "",
                                    Toast.LENGTH_SHORT).show();
                        } else if (result_state.equals("1")) {
                            Toast.makeText(context, result_msg + "",
                                    Toast.LENGTH_SHORT).show();
                            Log.e("返回的position是",
                                    position + "");
                            if (homeRijiBeans != null && homeRijiBeans.size() > 0) {
                                homeRijiBeans.remove(position);
                                homeRijiAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("异常是", e + "");
                    }
                    break;

            }

        }
    }

    // 收藏医生网络请求----------------------------------------------------------------------------------------------
    class MarkTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        private int position;
        private int uid;

        MarkTask(Context context) {
            this.context = context;
        }

        MarkTask(Context context, int uid, int position) {
            this.context = context;
            this.uid = uid;
            this.position = position;
        }

        /**
         * As with MarkDiaryTask, no loading dialog is opened here, while onPostExecute calls
         * LoadingDailog.dismiss on both answer branches.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String token = SPUtilsYiyuan
                    .getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);// 获取uuid值
            StringBuffer params2 = new StringBuffer();
            params2.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid).append("&")
                    .append("uid").append("=").append(uid);
            // Sends the target uid to home/setCollection with the usual token and uuid body.
            result_json = HttpUtils.getJsonContent(
                    "https://api.beauty.example/interface/home/setCollection",
                    params2.toString());
            Log.e("异步线程的result_json",
                    result_json + "");
            return 200;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json",
                            result_json + "");
                    try {
                        String result_state = new JSONObject(result_json)
                                .getString("state");
                        String result_msg = new JSONObject(result_json)
                                .getString("msg");
                        Log.e("返回的state是", result_state + "");
                        Log.e("返回的msg是", result_msg + "");
                        if (result_state.equals("0")) {
                            Toast.makeText(context, result_msg + "",
                                    Toast.LENGTH_SHORT).show();
                            LoadingDailog.dismiss();
                        } else if (result_state.equals("1")) {
                            Toast.makeText(context, result_msg + "",
                                    Toast.LENGTH_SHORT).show();
                            Log.e("返回的position是",
                                    position + "");
                            // On state "1" the entry at the stored position is removed from
                            // doctorBeans when that list is non-empty, then doctorAdapter is
                            // notified.
                            if (doctorBeans != null && doctorBeans.size() > 0) {
                                doctorBeans.remove(position);
                                doctorAdapter.notifyDataSetChanged();
                            }
                            LoadingDailog.dismiss();
                        }
                    } catch (Exception e) {
                        Log.e("异常是", e + "");
                    }

                    break;

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing null is fine because updateUnreadMsgInfo never reads its argument; rebinding on
        // every resume refreshes unread counts and last-message previews after returning from a
        // chat.
        updateUnreadMsgInfo(null);// 初始化未读消息的显示

    }

    // 更新未读消息的显示
    @Subscriber
    public void updateUnreadMsgInfo(UnreadMsgCountEvent unReadMsgCountEvent) {
        // The event's contents are ignored; notifying the chat adapter rebinds visible rows, and
        // each bind re-reads Easemob's unread count and last message. The null check covers events
        // arriving after registration in initView but before the adapter is created.
        if (doctorAdapterl != null) {
            doctorAdapterl.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initView, so the bus no longer delivers unread events to
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }

}
