/*
 * Builds the home screen: a title bar, shortcut labels and icons that open doctor, project and
 * consultation screens, a large ad image, a banner carousel and a list of diary entries. initView
 * starts HomeTask, which sends the stored token and uuid to the start endpoint, parses the ad
 * image, banners and diaries into fields, and binds the list through HomeRijiAdapter. When there
 * are three or more banners, HomeTask also builds a five-slot wrapping ViewPager that a scheduled
 * task advances every four seconds. It then starts UptateVersionTask, which can offer a download
 * that must match the installed package's name and signers before the installer opens. Most taps
 * need a non-empty stored token and otherwise open LoginActivity.
 */
package com.norrano.beauty.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.LoginActivity;
import com.norrano.beauty.MainActivity;
import com.norrano.beauty.bean.HomeRijiDataBean;
import com.norrano.beauty.bean.LunboBean;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.diary.NewDiaryActivity;
import com.norrano.beauty.homeac.CopyOfHomeDoctorSearchActivity;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.homeac.HomeHotProjectActivity;
import com.norrano.beauty.homeac.HomeTopFindDoctorActivity;
import com.norrano.beauty.homeac.ProjectDetailsActivity;
import com.norrano.beauty.homeac.Wangye;
import com.norrano.beauty.homeac.WangyeThree;
import com.norrano.beauty.homeac.WangyeTwo;
import com.norrano.beauty.homeac.Zhitongche;
import com.norrano.beauty.model.UserInfo;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.MyListView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;
import com.norrano.beauty.utils.ViewDialogCheckNetWork;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_title;
    private RelativeLayout rl_container;

    /**
     * Static, so it is shared by the fragment, both AsyncTasks, the dialogs, installApk and the
     * static hasMatchingSignature. initView sets it to the host activity. onDestroy nulls it only
     * while it still holds this fragment's activity, and HomeTask skips its view work once it is
     * null.
     */
    private static Context context;
    private TextView title_new_add_patient;

    private ImageView iv_left;
    private TextView tv_left;
    private ImageView iv_right;
    private TextView tv_right;
    public static final int UPDATA_CLIENT = 1;
    private static final String TAG = "MainActivity";
    public static final int GET_UNDATAINFO_ERROR = 2;
    private Dialog mDialog;
    private MyListView lv_home_riji;
    private HomeRijiAdapter homeRijiAdapter;
    private LinearLayout scrollView_ll;
    private Button btn_info_cancel;
    private TextView tv_info_phone;
    private TextView tv_info_limit;
    private TextView tv_info_lastlogin;
    private TextView tv_info_money;

    private ImageView one_iv_title;
    private String result_json_riji;
    private String result_update;
    /**
     * Replaced with a new list each time HomeTask parses diaryList. HomeRijiAdapter reads it by
     * position, so the adapter can only be attached after this list exists, which is why
     * setAdapter is called in onPostExecute and not in initView.
     */
    private List<HomeRijiDataBean> homeRijiBeans;
    /**
     * Banners in server order. Indexes 0, 1 and 2 give the three real carousel slots and are also
     * the targets that MyPagerAdapter's click handler opens.
     */
    private List<LunboBean> lunboBeans;
    private TextView shuhou, peifu, remen, zixun;
    /**
     * ztcimg, ppth and docuid come from the data.adImg object. ppth is the relative path of the
     * picture shown in iv_zhuanjia_datu, and docuid and ztcimg go to Zhitongche when that picture
     * is tapped. They stay 0 and null until HomeTask has parsed a reply.
     */
    private String ztcimg;
    private String ppth;
    private String tiem;
    private int docuid;

    private static final String DEAL_CH = "当前免密码交易限额为: ";

    private ImageView iv_shuhou;
    private ImageView iv_peifu;
    private ImageView iv_remen;
    private ImageView iv_zixun;
    private ImageView iv_zhuanjia_datu;
    public static final int SDCARD_NOMOUNTED = 3;
    public static final int DOWN_ERROR = 4;
    private String localVername;
    private int localVerCode = -1;


    /**
     * 轮播图片
     */
    private ViewPager viewPager;
    /**
     * One ImageView per carousel slot, filled by initImageViewList. The pager adapter, the
     * wrap-around checks in the listener and onDestroy all index into it, so its order must match
     * imageUrls.
     */
    private List<ImageView> imageViewList = new ArrayList<ImageView>();
    private LinearLayout imgTipsLayout;
    /**
     * One dot per slot, so a dot's index equals the pager position it marks. The first and last
     * dots stand for the copy slots and stay hidden.
     */
    private List<ImageView> imageViewTips;
    private String[] imageUrls = null;
    private int versionCode = -1;
    private String download = "";
    private String version = "";

    /**
     * Runs ViewPagerTask at a fixed rate. It is created only when the carousel is built, so it is
     * still null if the load failed or there were fewer than three banners.
     */
    private ScheduledExecutorService scheduled;
    /**
     * The library's shared loader, used only by the carousel. Diary rows use the app's own
     * ImageLoader class instead.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * oldPage is the index of the dot currently drawn as focused, so onPageSelected can switch it
     * back. nextPage is the pager position that the next ViewPagerTask tick asks for.
     */
    private int oldPage = 0;
    private int nextPage = 1;
    private DisplayImageOptions options;
    /**
     * True while auto-advance is paused after a drag. ViewPagerTask skips its ticks until task
     * sets this back to false.
     */
    private boolean isPause = false;

    /**
     * A second single-thread executor. Its only job is to run task once, six seconds after a drag
     * starts, to end the pause.
     */
    private ScheduledExecutorService timeScheduled;
    private TimerTask task;
    private String path_peifu;
    private String path_finddoctor;
    private String three;

    /**
     * 轮播事件
     */
    private Handler handler = new Handler() {
        // msg.what is the pager position to show. ViewPagerTask sends it from its executor thread,
        // so setCurrentItem runs on this handler's looper. downLoadApk posts its failure Runnable
        // here for the same reason.
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(msg.what);
        }
    };


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home;
    }


    /**
     * Looks up the title bar, the four shortcut labels and icons, the ad picture and the diary
     * list, and makes this fragment their click listener. The carousel views are not touched here:
     * HomeTask looks them up only after banner data has arrived.
     */
    @Override
    protected void initView(View contentView) {
        // Must be set before HomeTask and the adapter are created, because both take it and
        // HomeTask's onPostExecute checks this static field.
        context = getActivity();
        tv_title = (TextView) contentView.findViewById(R.id.title_tv_title);
        tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_title.setText("丽人日记");

        iv_left = (ImageView) contentView.findViewById(R.id.title_iv_left_image);
        iv_left.setImageResource(R.drawable.fangdajing);

        iv_left.setVisibility(View.GONE);

        rl_container = (RelativeLayout) contentView.findViewById(R.id.title_rl_container);
        rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));

        shuhou = (TextView) contentView.findViewById(R.id.shuhou);
        shuhou.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        shuhou.setOnClickListener(this);


        peifu = (TextView) contentView.findViewById(R.id.peifu);
        peifu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        peifu.setOnClickListener(this);


        remen = (TextView) contentView.findViewById(R.id.remen);
        remen.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        remen.setOnClickListener(this);


        zixun = (TextView) contentView.findViewById(R.id.zixun);
        zixun.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        zixun.setOnClickListener(this);


        iv_shuhou = (ImageView) contentView.findViewById(R.id.iv_shuhou);
        iv_shuhou.setOnClickListener(this);


        iv_peifu = (ImageView) contentView.findViewById(R.id.iv_peifu);
        iv_peifu.setOnClickListener(this);


        iv_remen = (ImageView) contentView.findViewById(R.id.iv_remen);
        iv_remen.setOnClickListener(this);


        iv_zixun = (ImageView) contentView.findViewById(R.id.iv_zixun);
        iv_zixun.setOnClickListener(this);



        iv_zhuanjia_datu = (ImageView) contentView.findViewById(R.id.iv_zhuanjia_datu);
        iv_zhuanjia_datu.setOnClickListener(this);


        /**
         * 日记列表
         */
        lv_home_riji = (MyListView) contentView.findViewById(R.id.lv_home_riji);

        one_iv_title = (ImageView) contentView.findViewById(R.id.one_iv_title);
        one_iv_title.setOnClickListener(this);

        SPUtilsYiyuan.init(context);
        // The request is started before homeRijiAdapter is built. That order still works because
        // onPostExecute is posted to the main thread and so runs after initView has returned.
        HomeTask homeTask = new HomeTask(context);
        homeTask.execute();

        homeRijiAdapter = new HomeRijiAdapter(context);
        scrollView_ll = (LinearLayout) contentView.findViewById(R.id.scrollView_ll);
        scrollView_ll.setFocusable(true);
        scrollView_ll.setFocusableInTouchMode(true);
        scrollView_ll.requestFocus();
    }

    @Override
    public void onCreateChild(Bundle savedInstanceState) {

        UserInfo userInfo = (UserInfo) getArguments().getSerializable("userInfo");

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

    }


    /**
     * Routes taps from the views registered in initView. Every case except the ad picture and the
     * title's right icon first reads the token. When the token is empty it shows a login toast and
     * opens LoginActivity instead of the target screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_right_image:
                Intent c = new Intent(mainActivity, ChatActivityMy.class);
                startActivity(c);
                break;
            case R.id.iv_shuhou:
                SPUtilsYiyuan.init(context);
                String tokent = SPUtilsYiyuan.getString("token", "");
                if (tokent.equals("")) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // The switch to the ShuHou page is left to MainActivity. In any other host
                    // activity, this tap does nothing after the token check passes.
                    if (getActivity() instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) getActivity();

                        mainActivity.changeShuHouFragment();
                    }

                }

                break;
            case R.id.shuhou:
                SPUtilsYiyuan.init(context);
                String token = SPUtilsYiyuan.getString("token", "");
                if (token.equals("")) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // Puts a new ShuhouFragment into the main container and gives it
                    // myApp.userInfo under the key userInfo, the same key this fragment's
                    // onCreateChild reads.
                    BaseFragment fragment = new ShuhouFragment();
                    getFragmentManager().beginTransaction().replace(R.id.fl_main_container, fragment).commit();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", myApp.userInfo);
                    fragment.setArguments(bundle);
                }
                break;
            case R.id.peifu:
                SPUtilsYiyuan.init(context);
                String tokenp = SPUtilsYiyuan.getString("token", "");
                if (tokenp.equals("")) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // Only uType 1 opens the find-doctor screen. Any other value, including the
                    // default 0 when none is stored, makes a logged-in tap do nothing.
                    int uType = SPUtilsYiyuan.getInt("uType", 0);
                    if (uType == 1) {
                        //找医生
                        Intent i = new Intent(mainActivity, HomeTopFindDoctorActivity.class);
                        startActivity(i);
                    }
                }
                break;
            case R.id.remen:
                SPUtilsYiyuan.init(context);
                String tokenr = SPUtilsYiyuan.getString("token", "");
                if (tokenr.equals("")) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    //热门项目
                    Intent j = new Intent(mainActivity, HomeHotProjectActivity.class);
                    startActivity(j);
                }
                break;
            case R.id.zixun:
                SPUtilsYiyuan.init(context);
                String tokeny = SPUtilsYiyuan.getString("token", "");
                if (tokeny.equals("")) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    //咨询
                    Intent k = new Intent(mainActivity, CopyOfHomeDoctorSearchActivity.class);
                    startActivity(k);
                }
                break;
            case R.id.one_iv_title:
                SPUtilsYiyuan.init(context);
                String tokenzz = SPUtilsYiyuan.getString("token", "");
                if (tokenzz.equals("")) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // Same uType 1 rule as the peifu label. The log line runs for every logged-in
                    // tap, whatever the uType.
                    int uTypete = SPUtilsYiyuan.getInt("uType", 0);
                    if (uTypete == 1) {
                        //找医生
                        Intent a = new Intent(mainActivity, HomeTopFindDoctorActivity.class);
                        startActivity(a);
                    }
                    Log.e("点击了跳转", "点击了跳转");
                }
                break;

            case R.id.iv_peifu:
                SPUtilsYiyuan.init(context);
                String tokenpp = SPUtilsYiyuan.getString("token", "");
                if (tokenpp.equals("")) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // Same uType 1 rule as the peifu label, for its icon.
                    int uTypet = SPUtilsYiyuan.getInt("uType", 0);
                    if (uTypet == 1) {
                        //找医生
                        Intent b = new Intent(mainActivity, HomeTopFindDoctorActivity.class);
                        startActivity(b);
                    }
                }
                break;

            case R.id.iv_remen:
                SPUtilsYiyuan.init(context);
                String tokenrr = SPUtilsYiyuan.getString("token", "");
                if (tokenrr.equals("")) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    //热门项目
                    Intent l = new Intent(mainActivity, HomeHotProjectActivity.class);
                    startActivity(l);
                }
                break;

            case R.id.iv_zixun:
                SPUtilsYiyuan.init(context);
                String tokenyy = SPUtilsYiyuan.getString("token", "");
                if (tokenyy.equals("")) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    //咨询
                    Intent m = new Intent(mainActivity, CopyOfHomeDoctorSearchActivity.class);
                    startActivity(m);
                }
                break;

            case R.id.iv_zhuanjia_datu:
                // Opens Zhitongche with no token check. It passes the doctor uid and image from
                // adImg inside a bundle stored under ztcinfo. A tap before HomeTask has finished
                // sends 0 and null.
                Intent p = new Intent(context, Zhitongche.class);
                Bundle bundlep = new Bundle();
                bundlep.putInt("docuid",docuid);
                bundlep.putString("ztcimg",ztcimg);
                p.putExtra("ztcinfo",bundlep);
                startActivity(p);
                break;


        }
    }


    private void logout() {

    }


    /**
     * Binds one row for each entry of homeRijiBeans and reuses rows through a ViewHolder kept in
     * the view's tag. Text, images and click listeners are set again on every call, so each
     * listener captures the row's current position rather than the one the row first showed.
     */
    class HomeRijiAdapter extends BaseAdapter {

        private Context context;
        public HomeRijiAdapter(Context context) {

            this.context = context;
        }
        @Override
        public int getCount() {
            // Reads the outer field directly, so the count follows whatever list HomeTask assigned
            // last. The list must not be null once the adapter is attached.
            return homeRijiBeans.size();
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
            // A new instance of the app's image loader is built for each row bind.
            com.norrano.beauty.utils.ImageLoader il = new com.norrano.beauty.utils.ImageLoader(context);
            ViewHolder viewHolder = null;
            // A null convertView means no recycled row is available. The row is inflated, its
            // views are looked up once and their fonts set. A recycled row gets its holder back
            // from the tag instead.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                Log.e("context是：",""+context);
                convertView = View.inflate(context, R.layout.home_riji_item, null);

                viewHolder.ll_home_riji_right = (LinearLayout) convertView.findViewById(R.id.ll_home_riji_right);
                viewHolder.iv_zhuanjia_datu = (ImageView) convertView.findViewById(R.id.iv_zhuanjia_datu);
                viewHolder.tv_home_riji_date = (TextView) convertView.findViewById(R.id.tv_home_riji_date);
                viewHolder.tv_home_riji_name = (TextView) convertView.findViewById(R.id.tv_home_riji_name);
                viewHolder.tv_home_riji_info = (TextView) convertView.findViewById(R.id.tv_home_riji_info);


                viewHolder.tv_home_ri_projectinfo = (TextView) convertView.findViewById(R.id.tv_home_ri_projectinfo);

                viewHolder.tv_home_ri_doctornameinfo = (TextView) convertView.findViewById(R.id.tv_home_ri_doctornameinfo);

                viewHolder.iv_home_ri_touxiang = (ImageView) convertView.findViewById(R.id.iv_home_ri_touxiang);
                viewHolder.iv_home_ri_image_left = (ImageView) convertView.findViewById(R.id.iv_home_ri_image_left);
                viewHolder.iv_home_ri_image_right = (ImageView) convertView.findViewById(R.id.iv_home_ri_image_right);


                viewHolder.tv_home_riji_time = (TextView) convertView.findViewById(R.id.tv_home_riji_time);
                viewHolder.tv_home_ri_liulan_tv = (TextView) convertView.findViewById(R.id.tv_home_ri_liulan_tv);

                viewHolder.tv_home_riji_zan_iv = (TextView) convertView.findViewById(R.id.tv_home_riji_zan_iv);
                viewHolder.tv_home_ri_zan_tv = (TextView) convertView.findViewById(R.id.tv_home_ri_zan_tv);

                viewHolder.tv_home_ri_pinglun_tv = (TextView) convertView.findViewById(R.id.tv_home_ri_pinglun_tv);


                viewHolder.tv_home_riji_project = (TextView) convertView.findViewById(R.id.tv_home_riji_project);
                viewHolder.tv_home_riji_doctorname = (TextView) convertView.findViewById(R.id.tv_home_riji_doctorname);


                viewHolder.tv_home_riji_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                viewHolder.tv_home_riji_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);


                viewHolder.tv_home_ri_projectinfo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                viewHolder.tv_home_riji_doctorname.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                viewHolder.tv_home_riji_project.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

                viewHolder.tv_home_ri_doctornameinfo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

                viewHolder.tv_home_ri_liulan_tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

                viewHolder.tv_home_ri_zan_tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

                viewHolder.tv_home_ri_pinglun_tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                viewHolder.tv_home_riji_date.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Appending an empty string turns each value into text. A null string field would show
            // as the word null rather than throwing.
            viewHolder.tv_home_riji_date.setText(homeRijiBeans.get(position).days+"");
            viewHolder.tv_home_riji_name.setText(homeRijiBeans.get(position).nickname+"");
            viewHolder.tv_home_riji_info.setText(homeRijiBeans.get(position).content+"");

            viewHolder.tv_home_ri_projectinfo.setText(" "+homeRijiBeans.get(position).projectName);
            viewHolder.tv_home_ri_doctornameinfo.setText(" "+homeRijiBeans.get(position).doctorName);


            // posttime goes back to getStandardDate as text in seconds since the epoch. For
            // example, a post made three days and five hours ago shows 3天前.
            viewHolder.tv_home_riji_time.setText(getStandardDate(homeRijiBeans.get(position).posttime+""));
            viewHolder.tv_home_ri_liulan_tv.setText(homeRijiBeans.get(position).visitNums+"");

            viewHolder.tv_home_ri_zan_tv.setText(homeRijiBeans.get(position).praiseNums+"");

            viewHolder.tv_home_ri_pinglun_tv.setText(homeRijiBeans.get(position).commentNums+"");

            // The avatar URL is built by Tools from the diary author's uid and the size name
            // middle.
            String path = Tools.genUserProfileImgUrlWithTime(homeRijiBeans.get(position).uid + "", "middle");
            il.DisplayImage(path, viewHolder.iv_home_ri_touxiang, hasTaskRunning);
            // imgOld and imgNew are relative paths joined to the API host. The left picture shows
            // imgOld and the right one shows imgNew.
            il.DisplayImage("http://api.diary-home.example/"+homeRijiBeans.get(position).imgOld, viewHolder.iv_home_ri_image_left, hasTaskRunning);
            il.DisplayImage("http://api.diary-home.example/"+homeRijiBeans.get(position).imgNew, viewHolder.iv_home_ri_image_right, hasTaskRunning);


            /**
             * 找医生
             */
            if (homeRijiBeans.get(position).doctorUid == 0) {
                viewHolder.tv_home_ri_doctornameinfo.setClickable(false);
            }

            viewHolder.tv_home_ri_doctornameinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtilsYiyuan.init(context);
                    String token = SPUtilsYiyuan.getString("token", "");
                    if (token.equals("")) {
                        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        if(homeRijiBeans.get(position).doctorUid==0){
                        }else{
                            Intent k = new Intent(context, GeRenZhuYeActivity.class);
                            Bundle bundled = new Bundle();
                            // The profile screen gets the uid inside a bundle stored under the
                            // extra key uid. The avatar click uses the same layout for the
                            // author's uid.
                            bundled.putInt("uid", homeRijiBeans.get(position).doctorUid );
                            k.putExtra("uid", bundled);
                            startActivity(k);
                        }
                    }
                }
            });




            /**
             * 项目界面跳转
             */
            viewHolder.tv_home_ri_projectinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SPUtilsYiyuan.init(context);
                    String token = SPUtilsYiyuan.getString("token", "");
                    if (token.equals("")) {
                        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        // ProjectDetailsActivity receives projectId and the project name as title,
                        // wrapped in a bundle under the key tagcid.
                        Intent p = new Intent(context, ProjectDetailsActivity.class);
                        Bundle bundlep = new Bundle();
                        bundlep.putInt("projectId", homeRijiBeans.get(position).projectId);
                        bundlep.putString("title", homeRijiBeans.get(position).projectName);
                        p.putExtra("tagcid", bundlep);
                        startActivity(p);
                    }
                }
            });


            /**
             * 日记头像
             */
            viewHolder.iv_home_ri_touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtilsYiyuan.init(context);
                    String token = SPUtilsYiyuan.getString("token", "");
                    if (token.equals("")) {
                        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        Intent i = new Intent(context, GeRenZhuYeActivity.class);
                        int uid = homeRijiBeans.get(position).uid;
                        Bundle bundle = new Bundle();
                        bundle.putInt("uid", uid);
                        i.putExtra("uid", bundle);
                        startActivity(i);
                    }
                }
            });


            /**
             * 日记详情
             */
            viewHolder.ll_home_riji_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtilsYiyuan.init(context);
                    String token = SPUtilsYiyuan.getString("token", "");
                    if (token.equals("")) {
                        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        // The right-hand panel and the nickname both open NewDiaryActivity with
                        // the same bundle. It holds dId and appId and is stored under the extra
                        // key dId.
                        int dId = homeRijiBeans.get(position).dId;
                        Intent j = new Intent(context, NewDiaryActivity.class);
                        int appId = homeRijiBeans.get(position).appId;
                        Log.e("传递的appId是：",appId+"");
                        Bundle bundle = new Bundle();
                        bundle.putInt("dId", dId);
                        bundle.putInt("appId",appId );
                        j.putExtra("dId", bundle);
                        startActivity(j);
                    }
                }
            });

            /**
             * 点击昵称进入日记详情
             */
            viewHolder.tv_home_riji_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtilsYiyuan.init(context);
                    String token = SPUtilsYiyuan.getString("token", "");
                    if (token.equals("")) {
                        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        int dId = homeRijiBeans.get(position).dId;
                        Intent j = new Intent(context, NewDiaryActivity.class);

                        int appId = homeRijiBeans.get(position).appId;
                        Log.e("传递的appId是：",appId+"");
                        Bundle bundle = new Bundle();
                        bundle.putInt("dId", dId);
                        bundle.putInt("appId",appId );
                        j.putExtra("dId", bundle);
                        startActivity(j);
                    }
                }
            });


            return convertView;
        }

    }

    /**
     * Holds the views of one inflated row, so a recycled row skips the findViewById calls and only
     * has its values and listeners reset.
     */
    class ViewHolder {
        ImageView iv_zhuanjia_datu;
        TextView tv_home_riji_date;
        TextView tv_home_riji_name;
        TextView tv_home_riji_info;

        TextView tv_home_ri_projectinfo;

        TextView tv_home_ri_doctornameinfo;

        ImageView iv_home_ri_touxiang;
        ImageView iv_home_ri_image_left;
        ImageView iv_home_ri_image_right;

        TextView tv_home_riji_time;
        TextView tv_home_ri_liulan_tv;

        TextView tv_home_riji_zan_iv;
        TextView tv_home_ri_zan_tv;

        TextView tv_home_ri_pinglun_tv;


        TextView tv_home_riji_project;
        TextView tv_home_riji_doctorname;
        LinearLayout ll_home_riji_right;

    }


    /**
     * 首页请求接口
     */
    class HomeTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * This is the context passed in at creation. HomeFragment.context, which onPostExecute
         * checks, is the static field and not this one.
         */
        private Context context;

        HomeTask(Context context) {
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            // Opens the loading dialog in mDialog before the request. HomeTask closes it only on
            // its own failure paths. On success it stays open until UptateVersionTask's
            // onPostExecute cancels it.
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            SPUtilsYiyuan.init(context);
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            Log.e("读取的uuid是是是", uuid + "");
            // Builds a form body from the stored token and uuid. For example, token abc and uuid 7
            // give token=abc&uuid=7. HttpUtils sends it to the start endpoint, and the raw reply
            // is kept in result_json_riji for onPostExecute.
            StringBuffer params2 = new StringBuffer();
            params2.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid);
            result_json_riji = HttpUtils.getJsonContent("https://api.diary-home.example/interface/index/start", params2.toString());
            Log.e("异步线程的result_json", result_json_riji + "");
            // Always returns 200, so onPostExecute always takes the 200 case. A failed request
            // only shows up there as a reply that fails to parse.
            return 200;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    // context is cleared in onDestroy, and the page's views are not built after that.
                    if (HomeFragment.context == null) {
                        return;
                    }
                    Log.e("异步线程执行后的result_json+++", result_json_riji + "");


                    try {
                        // The reply is parsed again for each top-level field. A state of 0 means
                        // the server refused, and its msg is shown as a toast.
                        String result_state = new JSONObject(result_json_riji)
                                .getString("state");
                        String result_msg = new JSONObject(result_json_riji).getString("msg");
                        Log.e("返回的state是", result_state + "");
                        Log.e("返回的msg是", result_msg + "");
                        if (result_state.equals("0")) {
                            Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
                            mDialog.cancel();
                            return;
                        }
                        // A reply that cannot be parsed, or a missing or mistyped key in any get
                        // call, throws into the catch below. That catch shows 没有数据, closes the
                        // loading dialog and leaves the list and carousel untouched.
                        JSONObject jsonObject = new JSONObject(result_json_riji).getJSONObject("data");
                        if (jsonObject.length() == 0) {
                            Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
                            mDialog.cancel();
                            return;
                        } else {
                            // adImg must be present with path, doctorUid and image. A missing key
                            // here also aborts the banner and diary parsing.
                            JSONObject jsonObject5 = jsonObject.getJSONObject("adImg");
                            ppth = jsonObject5.getString("path");
                            docuid = jsonObject5.getInt("doctorUid");
                            ztcimg = jsonObject5.getString("image");


                            /**
                             * 轮播数据
                             */
                            JSONArray jsonArray = jsonObject.getJSONArray("bannerList");
                            lunboBeans = new ArrayList<>();
                            // The banner entries are read only when bannerList has at least one
                            // entry. The diary list is read either way.
                            if (jsonArray.length() >= 1) {
                                // Each banner needs type, title, path, image, content and url. The
                                // title fills both the name and the title of the bean.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                    LunboBean lunboBean = new LunboBean();
                                    lunboBean.setType(jsonObject3.getInt("type"));
                                    lunboBean.setName(jsonObject3.getString("title"));
                                    lunboBean.setPath(jsonObject3.getString("path"));
                                    lunboBean.setTitle(jsonObject3.getString("title"));

                                    lunboBean.setImage(jsonObject3.getString("image"));
                                    lunboBean.setContent(jsonObject3.getString("content"));
                                    Log.e("从列表中获得的图片地址是", jsonObject3.getString("path") + "");
                                    lunboBean.setUrl(jsonObject3.getString("url"));
                                    //添加到集合
                                    lunboBeans.add(lunboBean);
                                    Log.e("LunboBean", lunboBean + "");
                                    Log.e("LunboBeans的大小是", lunboBeans.size() + "");
                                }
                            }

                                /**
                                 * 日记列表数据
                                 */
                                JSONArray jsonArray1 = jsonObject.getJSONArray("diaryList");
                                // Each diary object must carry every key read below. One missing
                                // key stops the parse: homeRijiBeans keeps only the entries read
                                // so far, and the adapter is never attached because the catch
                                // returns first.
                                homeRijiBeans = new ArrayList<>();
                                if (jsonArray1.length() >= 1) {
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                        HomeRijiDataBean homeRijiDataBean = new HomeRijiDataBean();

                                        homeRijiDataBean.setdId(jsonObject2.getInt("dId"));
                                        homeRijiDataBean.setAppId(jsonObject2.getInt("appId"));
                                        homeRijiDataBean.setUid(jsonObject2.getInt("uid"));
                                        homeRijiDataBean.setRealname(jsonObject2.getString("realname"));
                                        homeRijiDataBean.setNickname(jsonObject2.getString("nickname"));

                                        homeRijiDataBean.setProjectId(jsonObject2.getInt("projectId"));
                                        homeRijiDataBean.setProjectName(jsonObject2.getString("projectName"));

                                        homeRijiDataBean.setDoctorUid(jsonObject2.getInt("doctorUid"));
                                        homeRijiDataBean.setDoctorName(jsonObject2.getString("doctorName"));

                                        homeRijiDataBean.setContent(jsonObject2.getString("content"));
                                        homeRijiDataBean.setImgOld(jsonObject2.getString("imgOld"));
                                        homeRijiDataBean.setImgNew(jsonObject2.getString("imgNew"));
                                        homeRijiDataBean.setDays(jsonObject2.getInt("days"));
                                        homeRijiDataBean.setVisitNums(jsonObject2.getInt("visitNums"));
                                        homeRijiDataBean.setPraiseNums(jsonObject2.getInt("praiseNums"));
                                        homeRijiDataBean.setCommentNums(jsonObject2.getInt("commentNums"));
                                        homeRijiDataBean.setPosttime(jsonObject2.getInt("posttime"));
                                        //添加到集合
                                        homeRijiBeans.add(homeRijiDataBean);
                                        Log.e("homeRijiDataBean", homeRijiDataBean + "");
                                        Log.e("homeRijiBeans的大小是", homeRijiBeans.size() + "");
                                    }
                                }
                        }
                    } catch (Exception e) {
                        Log.e("首页的异常是:", e + "");
                        Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
                        mDialog.cancel();
                        return;
                    }

                    // The ad picture is loaded only after a full parse, from ppth joined to the
                    // API host.
                    com.norrano.beauty.utils.ImageLoader il = new com.norrano.beauty.utils.ImageLoader(context);
                    il.DisplayImage("http://api.diary-home.example/" + ppth, iv_zhuanjia_datu, hasTaskRunning);


                    // notifyDataSetChanged runs before any adapter is attached. It is setAdapter
                    // that makes the list read the new homeRijiBeans, on the first load as well.
                    homeRijiAdapter.notifyDataSetChanged();
                    lv_home_riji.setAdapter(homeRijiAdapter);


                    // Banner entries 0, 1 and 2 are read outside the try, so the carousel is set
                    // up only when bannerList holds at least three items. Each slot URL is the
                    // banner's relative path appended to the API host.
                    if (lunboBeans.size() >= 3) {
                    path_finddoctor = "http://api.diary-home.example/" + lunboBeans.get(0).path;
                    Log.e("找医生的图片地址是", path_finddoctor + "");
                    path_peifu = "http://api.diary-home.example/" + lunboBeans.get(1).path;
                    Log.e("赔付地址是", path_peifu + "");
                    three = "http://api.diary-home.example/" + lunboBeans.get(2).path;
                    //获取ViewPager对象
                    viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
                    //获取放置小点的LinearLayout
                    imgTipsLayout = (LinearLayout) contentView.findViewById(R.id.imgTipsLayout);
                    //页面适配
                    initImageViewList();
                    // initImageViewList must run first, because the dot loop sizes itself from the
                    // imageUrls array that it fills.
                    initImageViewTips();
                    viewPager.setFocusable(true);
                    viewPager.setAdapter(new MyPagerAdapter());
                    // The listener keeps the dots and nextPage in step and performs the silent
                    // jump at both ends. setCurrentItem(1) then shows the first real banner
                    // instead of the copy in slot 0.
                    viewPager.setOnPageChangeListener(new MyViewPagerChangeListener());
                    //从第2页开始显示
                    viewPager.setCurrentItem(1);
                    //创建一个可以定时运行的线程
                    scheduled = Executors.newSingleThreadScheduledExecutor();
                    ViewPagerTask pagerTask = new ViewPagerTask();
                    // The first tick comes after 2 seconds and then every 4. Each tick goes
                    // through handler, because this executor thread must not touch views.
                    scheduled.scheduleAtFixedRate(pagerTask, 2, 4, TimeUnit.SECONDS);

                    timeScheduled = Executors.newSingleThreadScheduledExecutor();
                    // task is run by timeScheduled as a plain Runnable, one run per drag. All it
                    // does is lift the pause so that ViewPagerTask advances again.
                    task = new TimerTask() {
                        public void run() {
                            isPause = false;

                        }
                    };
                    }


                    /**
                     *升级接口
                     */
                    UptateVersionTask uptask = new UptateVersionTask(context);
                    // The version check starts only on this success path. Every early return above
                    // skips it.
                    uptask.execute();

                    break;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * 把秒级时间戳转换为"多久之前"的文字
     *
     * @param time
     * @return
     */
    public static String getStandardDate(String time) {

        StringBuffer sb = new StringBuffer();

        // time must be a decimal count of seconds. Any other text makes Long.parseLong throw
        // NumberFormatException, which reaches getView.
        long t = Long.parseLong(time);

        // time1 is the age in milliseconds. A timestamp in the future makes it negative, so every
        // unit is below 1 and the result is 刚刚.
        long time1 = System.currentTimeMillis() - (t * 1000);
        // Every division here is long division, so ceil has no effect and each unit rounds down.
        long mill = (long) Math.ceil(time1 / 1000);//秒前

        long minute = (long) Math.ceil(time1 / 60 / 1000);// 分钟前

        long hour = (long) Math.ceil(time1 / 60 / 60 / 1000);// 小时

        long day = (long) Math.ceil(time1 / 24 / 60 / 60 / 1000);// 天前

        // A unit is used once it is at least 1. For 90 minutes ago, minute is 90, hour is 1 and day
        // is 0, so the text is "1小时前". For 30 seconds ago, mill is 30 and minute is 0, giving
        // "30秒前". For 0 or 1 second the text is "刚刚".
        if (day > 0) {
            // For example, 3 days and 5 hours ago gives a day value of 3 and the text 3天前. Whole
            // days are reported first, whatever the hours.
            sb.append(day + "天");
        } else if (hour > 0) {
            if (hour >= 24) {
                sb.append("1" + "天");
            } else {
                sb.append(hour + "小时");
            }
        } else if (minute > 0) {
            if (minute == 60) {
                sb.append("1" + "小时");
            } else {
                sb.append(minute + "分钟");
            }
        } else if (mill - 1 > 0) {
            if (mill == 60) {
                sb.append("1" + "分钟");
            } else {
                sb.append(mill + "秒");
            }
        } else {
            sb.append("刚刚");
        }
        if (!sb.toString().equals("刚刚")) {
            sb.append("前");
        }
        return sb.toString();
    }


    /**
     * 初始化viewPageView，这里的imageView实例为轮播中实际的内容，本例以轮播内容为图片为例，当然你可以添加任何你想显示的View对象。
     */
    private void initImageViewList() {
        // There are five slots, and slots 1 to 3 hold banners 0, 1 and 2. Slot 0 repeats banner 2
        // and slot 4 repeats banner 0, so a swipe past either end lands on a copy, which
        // onPageScrolled then swaps for the real slot. Each URL is kept in the view's tag and read
        // back in instantiateItem.
        imageUrls = new String[]{three, path_finddoctor, path_peifu, three, path_finddoctor};
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView imageView = new ImageView(context);
            //设置布局类型
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //设置图片地址
            imageView.setTag(imageUrls[i]);
            //添加到集合
            imageViewList.add(imageView);
        }
    }


    /**
     * 初始化轮播中按钮的显示
     * 这里需要根据轮播的数量动态的添加底部的灰色按钮
     */
    private void initImageViewTips() {
        // Each dot is given fixed 10 by 10 params first, but addView then applies the wrap-content
        // params with 5-pixel side margins, and those are the ones the layout uses.
        imageViewTips = new ArrayList<ImageView>();
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView imageViewTip = new ImageView(context);
            imageViewTip.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            //添加到集合中
            imageViewTips.add(imageViewTip);
            //消除第一个和最后一个点，因为第一个是最后一张图片的备份，最后一个是第一张图片的备份
            if (i == 0 || i == imageUrls.length - 1) {
                imageViewTip.setVisibility(View.GONE);
            } else if (i == 1) {
                // Slot 1 is the page shown first, so its dot starts focused.
                imageViewTip.setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageViewTip.setBackgroundResource(R.drawable.page_indicator_unfocused);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //添加到布局中
            params.leftMargin = 5;
            params.rightMargin = 5;
            imgTipsLayout.addView(imageViewTip, params);
        }
    }


/**
 * 销毁的时候，回收图片资源，可提高回收慢的生命周期回收图片资源方法。
 */
@Override
public void onDestroy()
        {
        super.onDestroy();
        // Clears each drawable's callback so that a drawable still held elsewhere no longer refers
        // back to its ImageView.
        for(int i=0;i<imageViewList.size();i++)
        {
        ImageView imageView = imageViewList.get(i);
        Drawable drawable = imageView.getDrawable();
        if(drawable!=null) drawable.setCallback(null);
        }
        // Another HomeFragment may since have stored its own activity in the static field. This
        // comparison leaves that value in place.
        if (context == getActivity()) {
        context = null;
        }
        // The carousel's timers stop with the page (they are made once the page has loaded).
        if (scheduled != null) {
        // timeScheduled is created in the same branch as scheduled, so checking one for null
        // covers both.
        scheduled.shutdown();
        timeScheduled.shutdown();
        }
        }

/**
 * ViewPager适配器
 * PagerAdapter:页卡内容提供者,用来给ViewPager提供数据源
 * 系统api，编程固定用法（返回图片总数，判断是否需要缓存view）
 *  用于将View载入到ViewPager的Adapter。
 */

private class MyPagerAdapter extends PagerAdapter {
@Override
public int getCount() {
        return imageViewList.size();
        }

@Override
public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the ImageView itself as the page key, so a plain identity check
        // is enough.
        return arg0 == arg1;
        }

@Override
public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed from the pager but stays in imageViewList, so the same ImageView is
        // added again when its slot comes back.
        container.removeView(imageViewList.get(position));
        }

@Override
public Object instantiateItem(ViewGroup container, int position) {
final ImageView imageView = imageViewList.get(position);
        // The image is fetched again from the URL in the tag each time the slot is instantiated,
        // and the click listener is replaced.
        imageLoader.displayImage(imageView.getTag().toString(), imageView, options);
        imageView.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        // Clicks are routed by the file name in the slot's URL, not by its position. A path
        // containing 1.png opens WangyeTwo with banner 1. 2.png opens Wangye with banner 0 and its
        // image and content. 3.png opens WangyeThree with banner 2. Any other path does nothing.
        if (imageView.getTag().toString().contains("1.png")) {
        Intent i = new Intent(mainActivity, WangyeTwo.class);
        Bundle bundled = new Bundle();
        bundled.putString("url", lunboBeans.get(1).getUrl());
        bundled.putString("title", lunboBeans.get(1).getTitle());
        i.putExtra("url", bundled);
        startActivity(i);
        } else if (imageView.getTag().toString().contains("2.png")) {
        Intent i = new Intent(mainActivity, Wangye.class);
        Bundle bundled = new Bundle();
        bundled.putString("url", lunboBeans.get(0).getUrl());
        bundled.putString("title", lunboBeans.get(0).getTitle());
        bundled.putString("image", lunboBeans.get(0).getImage());
        bundled.putString("content", lunboBeans.get(0).getContent());


        i.putExtra("url", bundled);
        startActivity(i);

        } else if (imageView.getTag().toString().contains("3.png")) {
        Intent i = new Intent(mainActivity, WangyeThree.class);
        Bundle bundled = new Bundle();
        bundled.putString("url", lunboBeans.get(2).getUrl());
        bundled.putString("title", lunboBeans.get(2).getTitle());
        i.putExtra("url", bundled);
        startActivity(i);
        }
        }
        });

        container.addView(imageViewList.get(position));
        return imageViewList.get(position);
        }
        }

/**
 * ViewPager的监听器
 * 当ViewPager中页面的状态发生改变时调用
 *  滚动到某个页面,可以通过设置OnPageChangeListener监听页面切换
 */
private class MyViewPagerChangeListener implements ViewPager.OnPageChangeListener {
@Override
public void onPageScrollStateChanged(int state) {
        switch (state) {
        // State 1 is ViewPager.SCROLL_STATE_DRAGGING. Auto-advance pauses at once, and task is
        // scheduled to end the pause six seconds after the drag starts.
        case 1://滑动状态
        isPause = true;
        if(!timeScheduled.isTerminated()){
        timeScheduled.schedule(task, 6, TimeUnit.SECONDS);
        }
        break;
        }
        }

@Override
public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With five slots, settling on slot 4, the copy of banner 0, jumps without animation to
        // slot 1. Settling on slot 0, the copy of banner 2, jumps to slot 3. A positionOffset of 0
        // means the page has fully settled.
        if (position == imageViewList.size() - 1 && positionOffset == 0) {
        viewPager.setCurrentItem(1,false);
        } else if (position == 0 && positionOffset == 0) {
        viewPager.setCurrentItem(imageViewList.size() - 2, false);
        }

        }

/**
 * 描点设置
 * @param position
 */
@Override
public void onPageSelected(int position) {
        // On a copy slot, the dot of the matching real slot is lit. Position 4 lights dot 1 and
        // sets nextPage to 2, and position 0 lights dot 3 and sets nextPage to 3. Any other
        // position p lights dot p and sets nextPage to p+1, so position 3 sends the next tick to
        // the copy slot 4.
        if (position == imageViewList.size() - 1) {
        nextPage=2;
        imageViewTips.get(1).setBackgroundResource(R.drawable.page_indicator_focused);
        imageViewTips.get(oldPage).setBackgroundResource(R.drawable.page_indicator_unfocused);
        oldPage = 1;
        }else if (position == 0) {
        nextPage=imageViewList.size()-2;
        imageViewTips.get(imageViewTips.size() - 2).setBackgroundResource(R.drawable.page_indicator_focused);
        imageViewTips.get(oldPage).setBackgroundResource(R.drawable.page_indicator_unfocused);
        oldPage = imageViewTips.size() - 2;
        } else {
        imageViewTips.get(position).setBackgroundResource(R.drawable.page_indicator_focused);
        if(position!=oldPage )
        imageViewTips.get(oldPage).setBackgroundResource(R.drawable.page_indicator_unfocused);
        nextPage=position+1;
        oldPage = position;
        }
        }
        }

private class ViewPagerTask implements Runnable{
@Override
public void run() {
        // The tick is skipped while a drag pause is active. Otherwise the target position goes to
        // the main thread as the message's what field.
        if(!isPause){
        //下一页
        handler.sendEmptyMessage(nextPage);
        }

        }

        }


        /**
         * 版本
         */

/**
 * 弹框当前版本号，新版本号，提示是否更新
 */
private void createDialog1(){
        // Shows the installed version name and the server's version string. The positive button
        // starts downLoadApk and closes the dialog, and the negative one only closes it.
        ViewDialogCheckNetWork.Builder builder = new ViewDialogCheckNetWork.Builder(context);
        builder.setTitle("版本升级");
        builder.setMessage("当前版本:"+localVername+",发现新版本:"+version+", 是否更新");
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.check_network_dialog, null);
        builder.setPositiveButton(R.string.btn_gx, new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int which) {
        Log.i(TAG, "下载apk,更新");
        downLoadApk();
        dialog.dismiss();
        }
        });
        builder.setNegativeButton(R.string.btn_nogx, new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        }
        });
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
@Override
public void onCancel(DialogInterface dialog) {


        }
        });
        builder.create().show();
        }

public static int getVerCode(Context context) {
        int verCode = -1;
        try {
        // Returns the installed versionCode, or -1 when the package lookup fails. In that case any
        // server versionCode of 0 or more counts as newer.
        verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verCode;
        }


protected void showUpdataDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(context);
        builer.setTitle("版本升级");
        builer.setMessage("当前版本:"+localVername+",发现新版本:"+version+", 是否更新");
//当点确定按钮时从服务器上下载 新的apk 然后安装
        builer.setPositiveButton("更新", new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int which) {
        Log.i(TAG, "下载apk,更新");
        downLoadApk();
        }
        });
        builer.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int which) {

        }
        });
//对话框
        AlertDialog dialog = builer.create();
        dialog.show();
        }

public static String getVersionName(Context context) throws Exception {
// 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
// getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
        }


/**
 * 从服务器中下载APK
 */
        protected void downLoadApk() {
final ProgressDialog pd;   //进度条对话框
        // pd is final so that the download thread and the failure Runnable can both use it. The
        // bar's maximum is set later from the response length.
        pd = new ProgressDialog(context);
        //设置水平进度条
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
         pd.setMessage("正在下载更新");
        //点击对话框外部不取消
         pd.setCanceledOnTouchOutside(false);

        // The storage check runs before the progress dialog opens. An unmounted card shows a
        // toast and starts no thread.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT).show();
        }else{
        pd.show();
        new Thread(){
public void run() {
        try {
        // download is the URL that UptateVersionTask stored. When storage is not mounted,
        // getFileFromServer returns null. That null then throws in the signature check and is
        // reported like any other failure.
        File file = getFileFromServer(download, pd);
        System.out.print(download);
        sleep(1000);
        // The file is installed only if its package name matches this app and its signer set
        // equals the installed one. Otherwise it is deleted, and the throw is reported in the
        // catch below.
        if (!hasMatchingSignature(file)) {
        file.delete();
        throw new IllegalStateException("apk signature mismatch");
        }
        installApk(file);
        pd.dismiss();
        // 结束掉进度条对话框
        } catch (Exception e) {
        // The dismiss and the toast are posted through handler to its looper instead of running on
        // this download thread.
        handler.post(new Runnable() {
        public void run() {
        pd.dismiss();
        Toast.makeText(pd.getContext(), "下载新版本失败", Toast.LENGTH_SHORT).show();
        }
        });
        e.printStackTrace();}
        }
        }.start();
        }
        }

/**
 * 校验apk包名及签名与当前应用一致
 */
private static boolean hasMatchingSignature(File file) {
        // Uses the static context, so initView must have set it and onDestroy must not have
        // cleared it yet.
        PackageManager pm = context.getPackageManager();
        // Reads the package name and signers from the downloaded archive without installing it.
        // The archive fails the check if it cannot be read, has no signers or names another
        // package.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
        || !context.getPackageName().equals(archive.packageName)) {
        return false;
        }
        try {
        PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        if (installed.signatures == null) {
        return false;
        }
        // The two signer lists are compared as sets, so order and repeats do not matter. For
        // example, installed {A} and archive {A} match, while an archive signed {A, B} or {B} does
        // not.
        return new HashSet<Signature>(Arrays.asList(installed.signatures))
        .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
        return false;
        }
        }

/**
 * 安装apk
 * @param file
 */
protected void installApk(File file) {
        // Hands the file, as a file Uri, to whatever activity handles ACTION_VIEW for the
        // package-archive MIME type, which is normally the system installer.
        Intent intent = new Intent();
//执行动作
        intent.setAction(Intent.ACTION_VIEW);
//执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
        "application/vnd.android.package-archive");
        context.startActivity(intent);
        }


public static File getFileFromServer(String path, ProgressDialog pd) throws Exception{
//如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        // Streams the URL into updata.apk in the external storage root, overwriting any earlier
        // copy, and moves pd's bar as bytes arrive. If storage is not mounted, the method returns
        // null without connecting.
        URL url = new URL(path);
        Log.e("path",path+"");
        HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
        //要求服务器不压缩
        conn.setRequestProperty("Accept-Encoding", "identity");


        // Only the connect step has a 5-second limit. The later reads run with no timeout set
        // here.
        conn.setConnectTimeout(5000);
//获取到文件的大小
        pd.setMax(conn.getContentLength());
        Log.e("ContentLength",conn.getContentLength()+"");
        is = conn.getInputStream();
        File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
        fos = new FileOutputStream(file);
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] buffer = new byte[1024];
        int len ;
        int total=0;
        // Each read moves up to 1024 bytes. For example, a 3000-byte file takes reads of 1024,
        // 1024 and 952, leaving total at 3000, which is the bar's final position.
        while((len =bis.read(buffer))!=-1){
        fos.write(buffer, 0, len);
        total+= len;
//获取当前下载量
        pd.setProgress(total);
        }
        fos.close();
        bis.close();
        is.close();
        return file;
        } finally {
        // The finally block closes the streams and disconnects on both a normal return and an
        // exception, so a failed read does not leave the connection open.
        if (fos != null) fos.close();
        if (is != null) is.close();
        conn.disconnect();
        }
        }
        else{
        return null;
        }
        }


/**
 * 检测网络
 */
DialogInterface.OnCancelListener diCanceledListener =  new DialogInterface.OnCancelListener() {
@Override
public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        HBDPurseApp.getInstance().exitApp();
        }
        };

/**
 * 去检测网络
 */
private void toCheckNetwork(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage("请检查网络！");
        builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(intent);
        }
        });
        builder.setOnCancelListener(diCanceledListener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        }


/**
 * 版本---弹出框
 */
class UptateVersionTask extends AsyncTask<Void, Integer, Integer> {
    /**
     * This is the context passed in at creation. It is used for the toasts, the preference read
     * and the package lookups.
     */
    private Context context;

    UptateVersionTask(Context context) {
        this.context = context;

    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Sends the same token and uuid body as HomeTask, this time to the update endpoint, and
        // keeps the raw reply in result_update.
        SPUtilsYiyuan.init(context);
        String token = SPUtilsYiyuan.getString("token","");
        int uuid = SPUtilsYiyuan.getInt("uuid", 0);
        Log.e("读取的uuid是是是",uuid+"");
        StringBuffer params2 = new StringBuffer();
        params2.append("token").append("=").append(token)
                .append("&")
                .append("uuid").append("=").append(uuid);
        result_update = HttpUtils.getJsonContent("https://api.diary-home.example/interface/system/update", params2.toString());
        Log.e("异步线程的result_update", result_update + "");
        // Always returns 200, so a failed request shows up only as a parse failure in
        // onPostExecute.
        return 200;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        switch (integer) {
            case 200:
                Log.e("异步线程执行后的result_update+++", result_update + "");


                try {
                    String result_state = new JSONObject(result_update)
                            .getString("state");
                    String result_msg = new JSONObject(result_update).getString("msg");
                    Log.e("返回的state是", result_state + "");
                    Log.e("返回的msg是", result_msg + "");
                    // Every exit from this method cancels mDialog, the loading dialog that
                    // HomeTask opened. This task is what closes it after a successful home load.
                    if (result_state.equals("0")) {
                        Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
                        mDialog.cancel();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result_update).getJSONObject("data");


                    if (jsonObject.length() == 0) {
                        Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
                        mDialog.cancel();
                        return;
                    } else {
                        try {
                            // If getVersionName throws, getVerCode is skipped and localVerCode
                            // keeps its initial -1, so the compare below treats the server version
                            // as newer.
                            localVername = getVersionName(context);
                            localVerCode = getVerCode(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // versionCode, version and download must all be present. A missing key
                        // throws into the catch, which shows 没有数据 and offers no update.
                        versionCode = jsonObject.getInt("versionCode");
                        version = jsonObject.getString("version");
                        Log.e("versionCode是:", versionCode + "");

                        download = jsonObject.getString("download");
                        Log.e("download是:", download + "");
                        // The update is offered only when the server's versionCode is strictly
                        // greater. For example, 12 against an installed 11 shows the dialog, and
                        // 11 against 11 does not.
                        if (versionCode > localVerCode) {
                        createDialog1();
                        }
                    }
                } catch (Exception e) {
                    Log.e("首页的异常是:", e + "");
                    Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
                    mDialog.cancel();
                    return;
                }
                mDialog.cancel();

                break;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }
}


        }
