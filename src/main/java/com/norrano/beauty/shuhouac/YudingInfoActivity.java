/*
 * Shows the order summary for one plan and starts its payment. initView reads the plan id from a
 * nested bundle in the launching intent and runs DoctorInfoTask, which posts the stored token and
 * uuid with that id to the checkPay endpoint, fills the price rows and stores the total, deposit
 * and project name in fields. Two check boxes choose full payment or deposit through lv. The pay
 * button runs ToPayTask, which sends that choice, the phone and the message to doPayInfo and,
 * unless the server answers state "0", hands a bill in hundredths to the payment SDK. Both tasks
 * share mDialog and result_json, and ToPayTask relies on the amounts DoctorInfoTask stored. A
 * result with request code 100, result code 101 and code 1 moves on to EnterPayActivity.
 */
package com.norrano.beauty.shuhouac;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PayActivity;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.EquipmentInfoBean;
import com.norrano.beauty.bean.NeedTestBean;
import com.norrano.beauty.bean.PlanDefectBean;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.bean.TitleBean;
import com.norrano.beauty.homeac.ProjectDetailsActivity;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyListView;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; initView registers it on the back image, the pay button and the
 * change-number text.
 */
public class YudingInfoActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox checkBox_dj;
    private CheckBox checkBox_all;
    private TextView tv_menzhen_time_ampm;
    private TextView tv_menzhen_time_pmam;
    private TextView tv_menzhen_time;//门诊时间
    private TextView tv_yuyue_time;//预约时间
    private TextView title_new_add_patient;
    private ListView listView_category;
    private EditText et_phone_number;
    private ImageView effectA;
    private ImageView effectA_two;
    private ImageView effectB;
    private ImageView effectB_two;
    private ImageView effectC;
    private ImageView effectC_two;
    private ImageView effectD;
    private ImageView effectD_two;
    private TextView shz_info;
    private ImageView iv_shuhou;
    private TextView tv_shuhou_shape;
    private TextView ss_name;
    private TextView tv_ssys;

    private TextView tv_mzfs;//面诊
    private TextView tv_combo;//套餐
    private TextView tv_combo_youdian;//套餐优点

    private TextView tv_online_dingjin;//线上定金
    private CircleImageView iv_top_touxiang;
    private TextView tv_ssff_info_two;//手术方法
    private TextView tv_ssff_info;
    private TextView tv_sfzy_info;
    private TextView tv_sssc_info;
    private TextView tv_zxxg_info;
    private TextView tv_ssff_youdian;
    private TextView tv_title;
    private RelativeLayout rl_container;
    private ImageView iv_left;
    private TextView tv_right;
    private TextView tv_left;
    private LinearLayout scrollView_ll;
    private LinearLayout scrollView_lll;
    private TextView tv_ssff_youdian_two;
    private MyListView lv_qx;
    private MyListView lv_sb;
    private MyListView lv_yanxue;
    private MyListView lv_yanniao;
    private MyListView lv_xindiantu;
    private EditText et_liuyan;
    private TextView tv_pay;
    private TextView tv_xiangxi_shanchang;
    private TextView tv_xiangxi_xueli;
    private TextView tv_xiangxi_youshi;
    private TextView tv_xiangxi_zhiye;
    private TextView tv_xiangxi_xueshu;
    private TextView tv_xiangxi_zhuanli;
    private TextView tv_xiangxi_congye;
    private TextView tv_xiangxi_shenzao;
    private TextView tv_top_anli;
    private TextView tv_top_name;
    private TextView tv_top_zhicheng;
    private TextView tv_top_yiyuan;
    private TextView tv_top_zhiye;

    private ImageView iv_top_renzheng;
    private ImageView iv_home_buwei_one;//部位
    private ImageView iv_simple;
    private TextView plan_name;//方案名称
    private TextView tv_price_pjname;
    private TextView tv_qktitle;
    private TextView tv_price_pjnamem;//项目名称
    private LinearLayout ll_combo_name;
    private TextView tv_price_combo_name;
    private TextView tv_price_combo_price;
    private TextView tv_price_price;
    private TextView tv_heji;
    private ImageView iv_sh1;
    private ImageView iv_sh2;
    private ImageView iv_wl;
    private RatingBar ratingBar1_visible;
    private RatingBar ratingBar2_visible;
    private RatingBar ratingBar3_visible;
    private TextView tv_change_number;
    private TextView tv_sm;
    private TextView tv_t_ti;
    private TextView tv_th_ti;
    private TextView tv_o_ti;
    private TextView tv_y;
    private TextView tv_yy;
    private TextView tv_online_price;
    private TextView size;
    private int ppid;
    private int isPayAll = 1;//是否全款
    /**
     * Payment mode sent as payType: 1 for full payment, the starting value, and 2 for deposit.
     * Only the two check-box listeners change it, and ToPayTask reads it to pick the amount.
     */
    private int lv = 1;
    /**
     * Raw response of the latest request. Each task writes it on the background thread and parses
     * it in onPostExecute, so one field serves both tasks.
     */
    private String result_json;
    private String token;
    private int uuid;
    private TemplateTwoActivity.QueXianFenXiAdapter quexianAdapter;
    private int cid;
    List<TitleBean> titles;

    private int weight;
    private List<EquipmentInfoBean> equipmentInfoBeans;
    private List<NeedTestBean> xueBeans;
    private List<NeedTestBean> niaoBeans;
    private List<NeedTestBean> xindianBeans;
    private List<PlanDefectBean> planDefectBeans;
    List<ProjectBean> projectBeans;
    private int doctorId_from_intent;
    /**
     * Plan id from the launching intent. It is sent with both requests, used as the bill's
     * order_no and passed on to EnterPayActivity. It stays 0 when the intent carries no such
     * extra.
     */
    private int planId;
    private String logo;
    /**
     * Name of the first project from the checkPay response. It becomes the bill's display contents
     * and is passed on to EnterPayActivity.
     */
    private String p_name;
    private String title;
    private String remark;

    /**
     * Amount handed to the payment SDK, in hundredths of the shown price. DoctorInfoTask first
     * sets it from total, and ToPayTask sets it again from lv before each payment.
     */
    private float amount_pay;
    /**
     * Deposit parsed from the checkPay response; it stays 0 until that response has been parsed.
     */
    private float deposit_pay;
    /**
     * Full price parsed from the checkPay response; it is the base of amount_pay when lv is 1.
     */
    private float total;
    /*************************************** 支付 *******************************/
    private static String YOUR_URL = "https://api.shop.example/interface/pay/charge";
    public static final String URL = YOUR_URL;
    /**
     * Loading dialog shared by both tasks: each task's onPreExecute creates and shows a new one,
     * and its onPostExecute cancels it on every path.
     */
    private Dialog mDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.yuding_info;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.title_tv_title);
        tv_title.setText("方案下单");
        rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
        rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));

        iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
        iv_left.setImageResource(R.drawable.return_share);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);

        tv_right = (TextView) findViewById(R.id.title_tv_right_text);

        lv_qx = (MyListView) findViewById(R.id.lv_qx);
        lv_sb = (MyListView) findViewById(R.id.lv_sb);
        lv_yanxue = (MyListView) findViewById(R.id.lv_yanxue);
        lv_yanniao = (MyListView) findViewById(R.id.lv_yanniao);
        lv_xindiantu = (MyListView) findViewById(R.id.lv_xindiantu);
        et_liuyan = (EditText) findViewById(R.id.et_liuyan);


        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);


        checkBox_all = (CheckBox) findViewById(R.id.checkBox_all);
        checkBox_all.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        // Together with the listener on checkBox_dj, this makes the pair act like radio buttons.
        // Checking one box unchecks the other and makes itself unclickable, so the user can only
        // switch by tapping the other box. The unchecking call fires the other listener with
        // false, which does nothing.
        checkBox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lv = 1;
                    checkBox_dj.setChecked(false);
                    checkBox_all.setClickable(false);
                    checkBox_dj.setClickable(true);
                }

            }
        });
        checkBox_dj = (CheckBox) findViewById(R.id.checkBox_dj);
        checkBox_dj.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        checkBox_dj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Deposit mode; ToPayTask then charges deposit_pay instead of total.
                    lv = 2;
                    checkBox_all.setChecked(false);
                    checkBox_dj.setClickable(false);
                    checkBox_all.setClickable(true);
                }
            }
        });

        ll_combo_name = (LinearLayout) findViewById(R.id.ll_combo_name);
        tv_online_price = (TextView) findViewById(R.id.tv_online_price);
        tv_price_price = (TextView) findViewById(R.id.tv_price_price);
        tv_price_combo_name = (TextView) findViewById(R.id.tv_price_combo_name);
        tv_price_combo_price = (TextView) findViewById(R.id.tv_price_combo_price);
        tv_heji = (TextView) findViewById(R.id.tv_heji);
        plan_name = (TextView) findViewById(R.id.plan_name);
        ss_name = (TextView) findViewById(R.id.ss_name);
        shz_info = (TextView) findViewById(R.id.shz_info);
        tv_ssff_info_two = (TextView) findViewById(R.id.tv_ssff_info_two);
        tv_ssff_youdian_two = (TextView) findViewById(R.id.tv_ssff_youdian_two);
        iv_shuhou = (ImageView) findViewById(R.id.iv_shuhou);
        tv_ssys = (TextView) findViewById(R.id.tv_ssys);
        listView_category = (ListView) findViewById(R.id.listView_category);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        effectA_two = (ImageView) findViewById(R.id.effectA_two);
        effectB_two = (ImageView) findViewById(R.id.effectB_two);
        effectC_two = (ImageView) findViewById(R.id.effectC_two);
        effectD_two = (ImageView) findViewById(R.id.effectD_two);
        effectA = (ImageView) findViewById(R.id.effectA);
        effectB = (ImageView) findViewById(R.id.effectB);
        effectC = (ImageView) findViewById(R.id.effectC);
        effectD = (ImageView) findViewById(R.id.effectD);
        tv_menzhen_time_ampm = (TextView) findViewById(R.id.tv_menzhen_time_ampm);
        tv_mzfs = (TextView) findViewById(R.id.tv_mzfs);
        tv_combo = (TextView) findViewById(R.id.tv_combo);
        tv_combo_youdian = (TextView) findViewById(R.id.tv_combo_youdian);
        tv_menzhen_time_pmam = (TextView) findViewById(R.id.tv_menzhen_time_pmam);
        tv_menzhen_time = (TextView) findViewById(R.id.tv_menzhen_time);
        tv_yuyue_time = (TextView) findViewById(R.id.tv_yuyue_time);
        tv_ssff_info = (TextView) findViewById(R.id.tv_ssff_info);
        tv_sfzy_info = (TextView) findViewById(R.id.tv_sfzy_info);
        tv_sssc_info = (TextView) findViewById(R.id.tv_sssc_info);
        tv_zxxg_info = (TextView) findViewById(R.id.tv_zxxg_info);
        tv_ssff_youdian = (TextView) findViewById(R.id.tv_ssff_youdian);
        iv_home_buwei_one = (ImageView) findViewById(R.id.iv_home_buwei);
        iv_sh1 = (ImageView) findViewById(R.id.iv_sh1);
        iv_sh2 = (ImageView) findViewById(R.id.iv_sh2);

        ratingBar1_visible = (RatingBar) findViewById(R.id.ratingBar1_visible);
        ratingBar2_visible = (RatingBar) findViewById(R.id.ratingBar2_visible);
        ratingBar3_visible = (RatingBar) findViewById(R.id.ratingBar3_visible);
        tv_top_anli = (TextView) findViewById(R.id.tv_top_anli);
        tv_top_name = (TextView) findViewById(R.id.tv_top_name);
        tv_top_zhicheng = (TextView) findViewById(R.id.tv_top_zhicheng);
        tv_top_yiyuan = (TextView) findViewById(R.id.tv_top_yiyuan);
        tv_top_zhiye = (TextView) findViewById(R.id.tv_top_zhiye);
        iv_top_touxiang = (CircleImageView) findViewById(R.id.iv_top_touxiang);
        iv_top_renzheng = (ImageView) findViewById(R.id.iv_top_renzheng);
        tv_xiangxi_shanchang = (TextView) findViewById(R.id.tv_xiangxi_shanchang);
        tv_xiangxi_xueli = (TextView) findViewById(R.id.tv_xiangxi_xueli);
        tv_xiangxi_youshi = (TextView) findViewById(R.id.tv_xiangxi_youshi);
        tv_xiangxi_zhiye = (TextView) findViewById(R.id.tv_xiangxi_zhiye);
        tv_xiangxi_xueshu = (TextView) findViewById(R.id.tv_xiangxi_xueshu);
        tv_xiangxi_zhuanli = (TextView) findViewById(R.id.tv_xiangxi_zhuanli);
        tv_xiangxi_congye = (TextView) findViewById(R.id.tv_xiangxi_congye);
        tv_xiangxi_shenzao = (TextView) findViewById(R.id.tv_xiangxi_shenzao);
        tv_change_number = (TextView) findViewById(R.id.tv_change_number);
        tv_change_number.setOnClickListener(this);
        tv_sm = (TextView) findViewById(R.id.tv_sm);
        tv_t_ti = (TextView) findViewById(R.id.tv_t_ti);
        tv_th_ti = (TextView) findViewById(R.id.tv_th_ti);
        tv_o_ti = (TextView) findViewById(R.id.tv_o_ti);
        tv_y = (TextView) findViewById(R.id.tv_y);
        tv_yy = (TextView) findViewById(R.id.tv_yy);
        tv_price_pjnamem = (TextView) findViewById(R.id.tv_price_pjnamem);


        tv_change_number.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        et_phone_number.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_y.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_price_pjnamem.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_price_combo_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_price_price.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_price_combo_price.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_heji.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_online_price.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_yy.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        et_liuyan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);//留言
        tv_sm.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_t_ti.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_th_ti.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_o_ti.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_pay.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        // 显示微信支付
        PayActivity.SHOW_CHANNEL_WECHAT = true;
        // 隐藏银联
        PayActivity.SHOW_CHANNEL_UPMP = false;
        // These SDK switches are static, so they stay in effect for later PayActivity calls in the
        // process. WeChat and Alipay are shown and UPMP is hidden. PingppLog.DEBUG turns on the
        // SDK's logging.
        PayActivity.SHOW_CHANNEL_ALIPAY = true;
        PingppLog.DEBUG = true;
        //获取相应id
        Intent intent = getIntent();
        Bundle bundle2 = intent.getExtras();
        if (bundle2 != null) {                    //判断是否有意图值
            // The id arrives as a Bundle stored under the key "planId", and that bundle holds an
            // int under the same key. A plain int extra with that name would not be read here.
            if (bundle2.containsKey("planId")) {//判断是否有对应的key
                planId = intent.getBundleExtra("planId").getInt("planId");//拿到意图里的数据
                Log.e("planId", planId + "");
            }
        }
        // A new task is needed for each load, since an AsyncTask instance can run only once.
        DoctorInfoTask doctorInfoTask = new DoctorInfoTask(this);
        doctorInfoTask.execute();

        scrollView_ll = (LinearLayout) findViewById(R.id.scrollView_ll);
        scrollView_lll = (LinearLayout) findViewById(R.id.scrollView_lll);
        // Gives initial focus to this container, so neither the phone nor the message field holds
        // focus when the screen opens.
        scrollView_lll.setFocusable(true);
        scrollView_lll.setFocusableInTouchMode(true);
        scrollView_lll.requestFocus();
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Back and left-text close the screen, tv_pay starts a payment
        // and tv_change_number opens the phone field for editing.
        switch (v.getId()) {
            case R.id.to_pro_details:
                Intent i = new Intent(this, ProjectDetailsActivity.class);
                startActivity(i);
                break;
            case R.id.title_iv_left_image:
                finish();
                break;
            case R.id.title_tv_left_text:
                finish();
                break;

            case R.id.tv_pay:
                // A fresh task on each tap. It sends the lv, phone and message current at that
                // moment and shows its own loading dialog.
                ToPayTask toPayTask = new ToPayTask(this);
                toPayTask.execute();

                break;

            case R.id.tv_change_number:
                // Makes the phone field focusable and focuses it, then moves the cursor after the
                // existing number so the user edits from the end.
                et_phone_number.setFocusable(true);
                et_phone_number.setFocusableInTouchMode(true);
                et_phone_number.requestFocus();
                et_phone_number.findFocus();
                // 光标移到号码末尾
                et_phone_number.setSelection(et_phone_number.getText().length());
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Second argument 2 is InputMethodManager.HIDE_NOT_ALWAYS. toggleSoftInput shows
                // the keyboard when it is hidden and hides it when it is shown.
                inputManager.toggleSoftInput(0, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Reacts only to request code 100 with result code 101. It then reads the int "code" from
        // the result extras, and only code 1 continues to EnterPayActivity. Any other combination
        // leaves this screen open.
        if (requestCode == 100 && resultCode==101){
            int i = data.getExtras().getInt("code");
            if(i==1){
                //需要切换的activity
                Intent j = new Intent(this,EnterPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("planId",planId);//存入数据
                bundle.putString("p_name",p_name);//存入数据
                Log.e("传递前planId",planId+"");

                // The plan id and project name travel as a Bundle stored under the key "total",
                // not as top-level extras.
                j.putExtra("total",bundle);
                startActivity(j);
                // Closes this screen after launching the next one, so going back from
                // EnterPayActivity does not return here.
                finish();
            }
        }
    }
    /**
     * Registers the order details with the server, then starts the SDK payment screen if the
     * server did not reject them.
     */
    class ToPayTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        ToPayTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The layout is set after show() because an AlertDialog installs its own content when
            // first shown, and that would replace a layout set earlier.
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Token and uuid come from stored preferences on each run and default to "" and 0 when
            // absent.
            SPUtilsYiyuan.init(YudingInfoActivity.this);
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            // This local shadows the field, so the request below names the field explicitly as
            // YudingInfoActivity.this.planId.
            int planId = doctorId_from_intent;

            StringBuffer params2 = new StringBuffer();
            // Form-encoded body. Phone and message are user input, so Uri.encode percent-encodes
            // them to keep characters like "&", "=" or non-ASCII text from breaking the fields.
            params2.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid).append("&")
                    .append("planId").append("=").append(YudingInfoActivity.this.planId).append("&")
                    .append("payType").append("=").append(lv).append("&")
                    .append("phone").append("=").append(Uri.encode(et_phone_number.getText().toString())).append("&")
                    .append("message").append("=").append(Uri.encode(et_liuyan.getText().toString()));
            result_json = HttpUtils.getJsonContent("https://api.shop.example/interface/plan/doPayInfo", params2.toString());
            Log.e("异步线程的result_json", result_json + "");
            // Always returns 200. A failed or empty response shows up only when onPostExecute
            // parses result_json.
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

                    //解析json
                    try {
                        // If result_json is not a JSON object or lacks "state" or "msg", the catch
                        // below cancels the dialog and stops, and no payment starts.
                        JSONObject jsonObject1 = new JSONObject(result_json);
                        //获取返回的state和msg
                        String result_state = jsonObject1.getString("state");
                        String result_msg = jsonObject1.getString("msg");

                        Log.e("返回的state是", result_state + "");
                        Log.e("返回的msg是", result_msg + "");

                        // State "0" is treated as a refusal: the server's msg is shown and the
                        // switch ends before any bill is built. Every other state goes on to
                        // payment.
                        if (result_state.equals("0")) {
                            Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
                            LoadingDailog.dismiss();
                            mDialog.cancel();
                            break;
                        }

                    } catch (Exception e) {
                        Log.e("异常是：", e + "");

                        mDialog.cancel();
                        break;
                    }
                    mDialog.cancel();
                    Log.e("lv", lv+"");
                    // Picks the amount by mode. For example, with total 3999.0 and deposit 500.0,
                    // lv 1 gives 399900.0 and lv 2 gives 50000.0. Any other lv keeps the value
                    // DoctorInfoTask set.
                    if (lv==1){
                        amount_pay = total*100;
                    }else if (lv==2){
                        amount_pay = deposit_pay*100;
                    }
                    JSONObject bill = new JSONObject();
                    JSONObject displayItem = new JSONObject();
                    try {
                        displayItem.put("name", "商品");
                        displayItem.put("contents", p_name);

                        JSONArray display = new JSONArray();
                        display.put(displayItem);

                        // order_no is the plan id, so repeated payments for one plan carry the
                        // same order number.
                        bill.put("order_no", planId);
                        // Math.round on a float yields an int, which removes any fraction the
                        // float multiplication leaves behind. For example, 50000.0 becomes 50000.
                        bill.put("amount", Math.round(amount_pay));
                        bill.put("display", display);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // context is this activity, passed in by onClick, so the cast holds. The SDK
                    // receives the bill JSON and the charge endpoint.
                    PayActivity.CallPayActivity((Activity) context, bill.toString(), URL);
                    break;
            }
        }
    }
    /**
     * 获取详情
     */
    class DoctorInfoTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        DoctorInfoTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            SPUtilsYiyuan.init(YudingInfoActivity.this);
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            // Shadows the field, which is why the request below names
            // YudingInfoActivity.this.planId.
            int planId = doctorId_from_intent;

            StringBuffer params2 = new StringBuffer();
            params2.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid).append("&")
                    .append("planId").append("=").append(YudingInfoActivity.this.planId);
            result_json = HttpUtils.getJsonContent("https://api.shop.example/interface/plan/checkPay", params2.toString());
            Log.e("异步线程的result_json", result_json + "");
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

                    //解析json
                    try {
                        ImageLoader imageLoader = new ImageLoader(context);
                        JSONObject jsonObject1 = new JSONObject(result_json);
                        // All price values come from the "data" object. Each getString throws when
                        // its key is missing, and that throw ends the parsing in the catch below.
                        JSONObject jsonObject = jsonObject1.getJSONObject("data");


                        tv_price_pjnamem.setText(jsonObject.getString("projectName1") + " ");
                        p_name = jsonObject.getString("projectName1");
                        tv_price_price.setText(jsonObject.getString("price1") + "元");
                        // An empty second project name hides the combo row. Its name and price are
                        // still written into the hidden views.
                        if (jsonObject.getString("projectName2").equals("")) {
                            ll_combo_name.setVisibility(View.GONE);
                        } else {
                            ll_combo_name.setVisibility(View.VISIBLE);
                        }
                        tv_price_combo_name.setText(jsonObject.getString("projectName2") + " ");
                        tv_price_combo_price.setText(jsonObject.getString("price2") + "元");
                        tv_heji.setText(jsonObject.getString("total") + "");
                        Log.e("getDoubletotal",jsonObject.getDouble("total")+"");
                        // total is parsed from the string form. For example, "3999.00" gives
                        // 3999.0 and an initial amount_pay of 399900.0.
                        total = Float.parseFloat(jsonObject.getString("total"));
                        amount_pay = total*100;
                        tv_online_price.setText(jsonObject.getString("deposit") + "");
                        Log.e("getDoubledeposit",jsonObject.getDouble("deposit")+"");
                        // Parsed the same way as total. When it is missing, the exception leaves
                        // deposit_pay at 0 while total, already set, keeps its value.
                        deposit_pay = Float.parseFloat(jsonObject.getString("deposit"));
                        et_phone_number.setText(jsonObject.getString("phone") + "");
                    } catch (Exception e) {
                        Log.e("异常是：", e + "");
                        Toast.makeText(context, "价格加载失败", Toast.LENGTH_SHORT).show();
                        mDialog.cancel();
                        break;
                    }
                    // The main content appears only after every price field has parsed.
                    scrollView_ll.setVisibility(View.VISIBLE);
                    mDialog.cancel();
                    break;
            }
        }


    }
}
