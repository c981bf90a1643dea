/*
 * Shows the online payment screen: it styles the title bar and number views, then shows the planId
 * found in the nested "total" bundle extra in tv_yanzhengma. The pay text, the back arrow and the
 * back key all just finish the activity. The inner DoctorInfoTask posts the stored token and uuid
 * to the checkPay endpoint on a worker thread and keeps the raw reply in the shared result_json
 * field. Back on the UI thread, it fills the price, total and phone fields from the reply's "data"
 * object and closes the loading dialog it opened in onPreExecute.
 */
package com.norrano.beauty.shuhouac;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.EquipmentInfoBean;
import com.norrano.beauty.bean.NeedTestBean;
import com.norrano.beauty.bean.PlanDefectBean;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.bean.TitleBean;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.MyListView;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import java.util.List;

import org.json.JSONObject;

/**
 * 线上支付页面
 */
public class EnterPayActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_o, tv_t, tv_th, tv_four, tv_five, tv_title, tv_right, tv_left;
    private ImageView iv_left, iv_right;
    private RelativeLayout rl_container;
    private Dialog mDialog;
    /**
     * Written in DoctorInfoTask.doInBackground on a worker thread and read in onPostExecute on the
     * UI thread; AsyncTask runs these in that order, so the read sees the reply.
     */
    private String result_json;
    private String token, title, remark, p_name,logo;
    /**
     * planId stays 0 unless initView finds the "total" extra; the other ints are not assigned
     * anywhere in this class.
     */
    private int cid, ppid, doctorId_from_intent, uuid, planId, newtotal,weight;
    private CircleImageView iv_top_touxiang;
    private TextView tv_top_name, ss_name, tv_heji, tv_number, tv_top_zhicheng, tv_top_zhiye, tv_top_yiyuan, tv_top_anli,
            tv_zxxg_info, tv_ssys, shz_info, tv_xiangxi_xueshu, tv_xiangxi_zhiye, tv_xiangxi_xueli, tv_xiangxi_shenzao,
            tv_xiangxi_zhuanli, tv_xiangxi_congye, tv_xiangxi_shanchang, tv_xiangxi_youshi, tv_huifu_info, tv_sfzy_info,
            tv_sssc_info, tv_menzhen_time, tv_pay, tv_yuyue_time, tv_ssff_info, tv_ssff_info_two, tv_ssff_youdian, tv_ssff_youdian_two,
            tv_mzfs, tv_menzhen_time_ampm,tv_menzhen_time_pmam,tv_combo, tv_price, tv_combo_youdian, tv_yanzhengma, tv_shuhou_shape;
    private ImageView iv_simple, effectA, effectA_two, effectB, effectB_two, effectC, effectC_two, effectD, effectD_two,
            iv_top_renzheng, iv_shuhou, iv_sh1,iv_sh2,iv_wl;

    private LinearLayout scrollView_ll;
    private TextView title_new_add_patient,plan_name;
    private MyListView lv_yanxue, lv_yanniao, lv_qx,lv_sb,lv_xindiantu;
    private ListView listView_category;

    private static String YOUR_URL = "https://api.clinic-app.example/interface/pay/charge";

    /**
     * Copies YOUR_URL once, when the class is initialised; a later assignment to YOUR_URL does not
     * change URL.
     */
    public static final String URL = YOUR_URL;

    List<TitleBean> titles;
    List<ProjectBean> projectBeans;
    private int total = 0;// 总收费
    private TextView size;
    private TemplateTwoActivity.QueXianFenXiAdapter quexianAdapter;
    private EditText et_phone_number;
    private TextView tv_price_pjname,tv_price_price,tv_price_combo_name,tv_price_combo_price;
    private List<PlanDefectBean> planDefectBeans;

    private ImageView  iv_home_buwei_one;

    private RatingBar ratingBar1_visible, ratingBar2_visible, ratingBar3_visible;

    private List<NeedTestBean> xueBeans;//所需检测的血项；
    private List<NeedTestBean> niaoBeans;
    private List<EquipmentInfoBean> equipmentInfoBeans;
    private List<NeedTestBean> xindianBeans;


    @Override
    protected int getLayoutId() {
        return R.layout.pay;
    }

    /**
     * Touches only views and the launching intent, so it needs the content view to be in place
     * first.
     */
    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.title_tv_title);
        tv_title.setText("线上支付");

        rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
        rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));

        iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
        iv_left.setImageResource(R.drawable.return_share);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);

        tv_right = (TextView) findViewById(R.id.title_tv_right_text);
        // The right slot is visible and clickable but blank, and onClick has no case for its id,
        // so a tap on it does nothing.
        tv_right.setText("");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        tv_number = (TextView) findViewById(R.id.tv_number);

        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        tv_yanzhengma = (TextView) findViewById(R.id.tv_yanzhengma);

        tv_yanzhengma.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_pay.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        tv_o = (TextView) findViewById(R.id.tv_o);
        tv_t = (TextView) findViewById(R.id.tv_t);
        tv_th = (TextView) findViewById(R.id.tv_th);
        tv_four = (TextView) findViewById(R.id.tv_four);
        tv_five = (TextView) findViewById(R.id.tv_five);

        tv_o.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_t.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_th.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_four.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_five.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() returns null when the intent carries no extras at all, so it is checked
        // before containsKey.
        if (null != bundle) {
            if (bundle.containsKey("total")) {
                // planId sits inside a nested Bundle stored under "total", not at the top level.
                // For extras {total: {planId: 42}}, planId becomes 42 and the view shows "42". If
                // the nested bundle lacks the key, getInt gives 0.
                planId = intent.getBundleExtra("total").getInt("planId");
                Log.e("planId", planId + "");
                tv_yanzhengma.setText(planId + "");
            }
        }
        scrollView_ll = (LinearLayout) findViewById(R.id.scrollView_ll);
        // Being focusable in touch mode lets the container itself take the requested focus when
        // the screen opens.
        scrollView_ll.setFocusable(true);
        scrollView_ll.setFocusableInTouchMode(true);
        scrollView_ll.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // No charge request is made here: the pay text ends the activity in the same way as the
        // back controls.
        switch (v.getId()) {
            case R.id.tv_pay://  线上支付
                finish();
                break;
            case R.id.title_iv_left_image:
            case R.id.title_tv_left_text:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press finishes the activity, so auto-repeat events from a held
        // key do nothing more. Returning false marks no key, back included, as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }


    class DoctorInfoTask extends AsyncTask<Void, Integer, Integer> {

        private Context context;

        DoctorInfoTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

            // The loading layout is set after show(): an AlertDialog builds its own content when
            // first shown, which would replace a view set earlier.
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);

        }


        @Override
        protected Integer doInBackground(Void... param) {

            String head_title = SPUtilsYiyuan.getString("token", "");// 先给它们默认值

            int uuid = SPUtilsYiyuan.getInt("uuid", 0);

            int doctorId = doctorId_from_intent;

            // Values are appended as they are, so token "abc" with uuid 7 gives
            // "token=abc&uuid=7". When nothing is stored, the defaults "" and 0 are sent.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("token").append("=").append(head_title).append("&");
            stringBuffer.append("uuid").append("=").append(uuid);

            String url = "https://api.clinic-app.example/interface/plan/checkPay";

            // This blocking network call is done in doInBackground, off the UI thread. The reply
            // is kept raw and checked only when onPostExecute parses it.
            result_json = HttpUtils.getJsonContent(url, stringBuffer.toString());

            Log.e("异步线程的result_json", result_json + "");
            // Returns 200 whatever the reply was; success shows only in whether the parsing in
            // onPostExecute gets through.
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
                        ImageLoader imageLoader = new ImageLoader(context);
                        // Expects {"data": {...}} holding the six keys read below, each shown with
                        // a trailing space; getString also turns numbers into text, e.g. price1
                        // 99.5 shows "99.5 ". A missing key or a non-JSON reply throws, and the
                        // fields set before the failing key keep their new text.
                        JSONObject jo = new JSONObject(result_json).getJSONObject("data");
                        tv_price_pjname.setText(jo.getString("projectName1") + " ");
                        tv_price_price.setText(jo.getString("price1") + " ");
                        tv_price_combo_name.setText(jo.getString("projectName2") + " ");
                        tv_price_combo_price.setText(jo.getString("price2") + " ");
                        tv_heji.setText(jo.getString("total") + " ");
                        et_phone_number.setText(jo.getString("phone") + " ");

                    } catch (Exception e) {
                        Log.e("异常是：", e + "");
                    }

                    // Called outside the try, so the dialog closes even when the parsing or a
                    // setText call fails.
                    mDialog.cancel();

                    break;
            }
        }
    }
}
