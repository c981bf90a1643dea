/*
 * Shows the order summary for one treatment plan and submits the chosen pay type before moving on
 * to the payment screen. initView binds the views, reads planId and ishuodong from a Bundle nested
 * in the launching Intent, and starts DoctorInfoTask. That task fetches the prices, deposit and
 * phone for the plan and fills the summary. Two check boxes work as a pair that sets lv, the pay
 * type. Tapping tv_pay runs ToPayTask, which posts the plan, pay type, phone and message, then
 * either shows the server message or opens YudingInfoFuKuanActivity and closes this screen. Both
 * tasks write their response into the shared result_json field and keep their loading dialog in
 * the shared mDialog field.
 */
package com.norrano.beauty.shuhouac;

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

import org.json.JSONObject;

/**
 * Acts as its own click listener, so onClick dispatches on the view id for the back arrow, the pay
 * button and the change-number link.
 */
public class YudingInfoZiDingYiActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_left,iv_right,iv_shuhou,iv_home_buwei_one,effectA,effectB,effectC,effectD,iv_sh1,iv_sh2,
            effectA_two,effectB_two,effectC_two,effectD_two,iv_simple,iv_wl;
    private TextView tv_qktitle, tv_mzfs, tv_combo, tv_combo_youdian,tv_top_anli,tv_top_name,tv_top_zhicheng,tv_top_yiyuan,tv_top_zhiye,
    tv_xiangxi_shanchang,tv_xiangxi_xueli,tv_xiangxi_youshi,tv_xiangxi_zhiye,tv_xiangxi_xueshu,tv_xiangxi_zhuanli,tv_xiangxi_congye,tv_xiangxi_shenzao,
            tv_ssff_info,tv_sfzy_info,tv_sssc_info,tv_zxxg_info,tv_ssff_youdian,tv_change_number,
            plan_name, ss_name, shz_info,tv_ssff_info_two,tv_ssff_youdian_two,tv_shuhou_shape,tv_left,size,
            tv_sm,tv_t_ti,tv_th_ti,tv_o_ti,tv_yy,tv_y,title_new_add_patient,tv_price_pjname;
    private TextView tv_title,tv_right,tv_menzhen_time,tv_menzhen_time_ampm,tv_menzhen_time_pmam,tv_yuyue_time,tv_ssys,tv_online_dingjin,
            tv_online_price,tv_price_price,tv_price_combo_name,tv_price_combo_price,tv_heji,tv_huifu_info;
    private RelativeLayout rl_container;
    private ListView listView_category;
    private EditText et_liuyan,et_phone_number;
    private TextView tv_price_pjnamem,tv_pay;
    private CircleImageView iv_top_touxiang;
    private ImageView iv_top_renzheng;
    private LinearLayout scrollView_ll;
    private RatingBar ratingBar1_visible,ratingBar2_visible,ratingBar3_visible;
    private CheckBox checkBox_all,checkBox_dj;
    /**
     * Read from the launching Intent and passed on unchanged to the payment screen; it stays 0
     * when the Intent carries no "planId" bundle.
     */
    private int ishuodong=0;
    private MyListView lv_qx,lv_sb,lv_yanxue,lv_yanniao,lv_xindiantu;
    private TemplateTwoActivity.QueXianFenXiAdapter quexianAdapter;
    /**
     * result_json holds the raw response of whichever task ran last: each task's background step
     * overwrites it, and its onPostExecute reads it back.
     */
    private String result_json,token,remark,logo;
    private int doctorId_from_intent,weight,uuid,ppid,cid;
    private int isPayAll=1;
    /**
     * planId names the plan in both requests and stays 0 if the Intent lacks it. lv is the value
     * sent as payType: 1 while checkBox_all is checked and 2 while checkBox_dj is checked. It
     * starts at 1 before either box is touched.
     */
    private int planId,lv=1;
    /**
     * total is parsed from the summary response, amount_pay is total times 100 and deposit_pay is
     * the parsed deposit. All are floats, so a total of "199.9" gives roughly 19990.0 after float
     * rounding.
     */
    private float amount_pay, deposit_pay,total;
    private LinearLayout ll_combo_name,scrollView_lll;
    /**
     * Holds the loading dialog of the most recently started task; each onPreExecute replaces it,
     * and each exit path of onPostExecute cancels it.
     */
    private Dialog mDialog;
    private List<NeedTestBean> xueBeans,niaoBeans,xindianBeans;
    private List<EquipmentInfoBean> equipmentInfoBeans;
    private String title,p_name;
    private List<PlanDefectBean> planDefectBeans;
    List<ProjectBean> projectBeans;
    List<TitleBean> titles;
    @Override
    protected int getLayoutId() {
        return R.layout.yuding_info;
    }

    /**
     * Binds every view, applies the shared typeface, then reads the plan from the Intent and
     * starts the summary request.
     */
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
        lv_qx=(MyListView)findViewById(R.id.lv_qx);
        lv_sb=(MyListView)findViewById(R.id.lv_sb);
        lv_yanxue=(MyListView)findViewById(R.id.lv_yanxue);
        lv_yanniao=(MyListView)findViewById(R.id.lv_yanniao);
        lv_xindiantu=(MyListView)findViewById(R.id.lv_xindiantu);
        et_liuyan = (EditText) findViewById(R.id.et_liuyan);//留言
        tv_pay=(TextView) findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        checkBox_all=(CheckBox) findViewById(R.id.checkBox_all);
        checkBox_all.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        // checkBox_all and checkBox_dj behave as a radio pair. Checking one unchecks the other and
        // makes the checked box unclickable, so the choice can change only by tapping the other
        // box, and once a choice is made both boxes can never be unchecked. The unchecking call
        // fires the other listener with isChecked false, which does nothing.
        checkBox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked==true){
                    lv=1;
                    checkBox_dj.setChecked(false);
                    checkBox_all.setClickable(false);
                    checkBox_dj.setClickable(true);
                }
            }
        });
        checkBox_dj=(CheckBox) findViewById(R.id.checkBox_dj);
        checkBox_dj.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        // Mirror of the listener above: it selects pay type 2 and hands clickability back to
        // checkBox_all.
        checkBox_dj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked==true) {
                    lv = 2;
                    checkBox_all.setChecked(false);
                    checkBox_dj.setClickable(false);
                    checkBox_all.setClickable(true);
                }
            }
        });
        ll_combo_name=(LinearLayout) findViewById(R.id.ll_combo_name);
        tv_online_price=(TextView) findViewById(R.id.tv_online_price);
        tv_price_price=(TextView) findViewById(R.id.tv_price_price);
        tv_price_combo_name=(TextView) findViewById(R.id.tv_price_combo_name);
        tv_price_combo_price=(TextView) findViewById(R.id.tv_price_combo_price);
        tv_heji=(TextView) findViewById(R.id.tv_heji);
        plan_name = (TextView) findViewById(R.id.plan_name);
        ss_name = (TextView) findViewById(R.id.ss_name);
        shz_info = (TextView) findViewById(R.id.shz_info);
        tv_ssff_info_two = (TextView) findViewById(R.id.tv_ssff_info_two);
        tv_ssff_youdian_two = (TextView) findViewById(R.id.tv_ssff_youdian_two);
        iv_shuhou = (ImageView) findViewById(R.id.iv_shuhou);

        tv_ssys = (TextView) findViewById(R.id.tv_ssys);
        listView_category = (ListView) findViewById(R.id.listView_category);
        et_phone_number= (EditText) findViewById(R.id.et_phone_number);//手机号
        effectA_two = (ImageView) findViewById(R.id.effectA_two);//效果
        effectB_two = (ImageView) findViewById(R.id.effectB_two);
        effectC_two = (ImageView) findViewById(R.id.effectC_two);
        effectD_two= (ImageView) findViewById(R.id.effectD_two);
        effectA = (ImageView) findViewById(R.id.effectA);
        effectB = (ImageView) findViewById(R.id.effectB);
        effectC = (ImageView) findViewById(R.id.effectC);
        effectD= (ImageView) findViewById(R.id.effectD);
        tv_menzhen_time_ampm=(TextView) findViewById(R.id.tv_menzhen_time_ampm);
        tv_mzfs = (TextView) findViewById(R.id.tv_mzfs);
        tv_combo = (TextView) findViewById(R.id.tv_combo);
        tv_combo_youdian = (TextView) findViewById(R.id.tv_combo_youdian);
        tv_menzhen_time_pmam=(TextView) findViewById(R.id.tv_menzhen_time_pmam);
        tv_menzhen_time = (TextView) findViewById(R.id.tv_menzhen_time);
        tv_yuyue_time=(TextView) findViewById(R.id.tv_yuyue_time);//手术预约时间
        tv_ssff_info = (TextView) findViewById(R.id.tv_ssff_info);
        tv_sfzy_info = (TextView) findViewById(R.id.tv_sfzy_info);
        tv_sssc_info = (TextView) findViewById(R.id.tv_sssc_info);
        tv_zxxg_info = (TextView) findViewById(R.id.tv_zxxg_info);
        tv_ssff_youdian = (TextView) findViewById(R.id.tv_ssff_youdian);
        iv_home_buwei_one = (ImageView) findViewById(R.id.iv_home_buwei);
        iv_sh1=(ImageView) findViewById(R.id.iv_sh1);
        iv_sh2=(ImageView) findViewById(R.id.iv_sh2);
        ratingBar1_visible = (RatingBar) findViewById(R.id.ratingBar1_visible);
        ratingBar2_visible = (RatingBar) findViewById(R.id.ratingBar2_visible);
        ratingBar3_visible = (RatingBar) findViewById(R.id.ratingBar3_visible);
        tv_top_anli=(TextView) findViewById(R.id.tv_top_anli);
        tv_top_name=(TextView) findViewById(R.id.tv_top_name);
        tv_top_zhicheng=(TextView) findViewById(R.id.tv_top_zhicheng);
        tv_top_yiyuan=(TextView) findViewById(R.id.tv_top_yiyuan);
        tv_top_zhiye=(TextView) findViewById(R.id.tv_top_zhiye);
        iv_top_touxiang=(CircleImageView) findViewById(R.id.iv_top_touxiang);
        iv_top_renzheng=(ImageView) findViewById(R.id.iv_top_renzheng);
        tv_xiangxi_shanchang=(TextView) findViewById(R.id.tv_xiangxi_shanchang);
        tv_xiangxi_xueli=(TextView) findViewById(R.id.tv_xiangxi_xueli);
        tv_xiangxi_youshi=(TextView) findViewById(R.id.tv_xiangxi_youshi);
        tv_xiangxi_zhiye=(TextView) findViewById(R.id.tv_xiangxi_zhiye);
        tv_xiangxi_xueshu=(TextView) findViewById(R.id.tv_xiangxi_xueshu);
        tv_xiangxi_zhuanli=(TextView) findViewById(R.id.tv_xiangxi_zhuanli);
        tv_xiangxi_congye=(TextView) findViewById(R.id.tv_xiangxi_congye);
        tv_xiangxi_shenzao=(TextView) findViewById(R.id.tv_xiangxi_shenzao);
        tv_change_number=(TextView) findViewById(R.id.tv_change_number);
        tv_change_number.setOnClickListener(this);
        tv_sm=(TextView) findViewById(R.id.tv_sm);
        tv_t_ti=(TextView) findViewById(R.id.tv_t_ti);
        tv_th_ti=(TextView) findViewById(R.id.tv_th_ti);
        tv_o_ti=(TextView) findViewById(R.id.tv_o_ti);
        tv_y=(TextView) findViewById(R.id.tv_y);
        tv_yy=(TextView) findViewById(R.id.tv_yy);
        tv_price_pjnamem=(TextView) findViewById(R.id.tv_price_pjnamem);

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
        et_liuyan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_sm.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_t_ti.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_th_ti.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_o_ti.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_pay.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // The extras hold a Bundle under the key "planId", and that inner Bundle carries the ints
        // "planId" and "ishuodong". ToPayTask builds the same nested shape for the payment screen.
        // Keys missing from the inner Bundle read as 0.
        if(bundle!=null && bundle.containsKey("planId")){
            bundle = intent.getBundleExtra("planId");
            planId = bundle.getInt("planId");
            ishuodong=bundle.getInt("ishuodong");
            Log.e("planId",planId+"");
        }
        // The request starts before scrollView_ll is bound. This works because onPostExecute runs
        // on the UI thread, which cannot happen until initView has returned.
        DoctorInfoTask doctorInfoTask = new DoctorInfoTask(this);
        doctorInfoTask.execute();

        scrollView_ll=(LinearLayout) findViewById(R.id.scrollView_ll);
        scrollView_lll=(LinearLayout) findViewById(R.id.scrollView_lll);
        // Giving the inner container focus in touch mode keeps focus off both EditTexts when the
        // screen opens.
        scrollView_lll.setFocusable(true);
        scrollView_lll.setFocusableInTouchMode(true);
        scrollView_lll.requestFocus();
    }
    @Override
    public void onClick(View v) {
        // Each tap on tv_pay builds a fresh ToPayTask, since an AsyncTask instance can execute
        // only once.
        switch (v.getId()) {
            case R.id.to_pro_details:
                Intent i = new Intent(this, ProjectDetailsActivity.class);
                startActivity(i);
                break;
            case R.id.title_iv_left_image:
                finish(); //返回至上一个Activity
                break;
            case R.id.tv_pay:
                ToPayTask toPayTask = new ToPayTask(this);
                toPayTask.execute();
                break;
            case R.id.title_tv_left_text:
                finish(); //返回至上一个Activity
                break;
            case R.id.tv_change_number:
                // Makes the phone field focusable and focused, moves the cursor past its last
                // character, then toggles the soft keyboard so the prefilled number can be edited
                // at once.
                et_phone_number.setFocusable(true);//点击"更改手机号"时编辑框请求焦点
                et_phone_number.setFocusableInTouchMode(true);
                et_phone_number.requestFocus();
                et_phone_number.findFocus();
                et_phone_number.setSelection(et_phone_number.getText().length());//将光标移到末尾
                ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }
    /**
     * Loads the price summary for planId. The background step performs the request, and
     * onPostExecute either fills the price rows, deposit and phone field, or disables tv_pay if
     * the response cannot be read.
     */
    class DoctorInfoTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;


        DoctorInfoTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            //根据planId获取价格和定金数据
            SPUtilsYiyuan.init(YudingInfoZiDingYiActivity.this);
            // SPUtilsYiyuan is initialised with the activity before reading. A missing token gives
            // "" and a missing uuid gives 0, and both are still sent.
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            int doctorId = doctorId_from_intent;
            StringBuffer requestParams = new StringBuffer();

            // Builds a form body such as token=abc&uuid=7&planId=12, with each value appended as
            // it is.
            requestParams.append("token").append("=").append(token).append("&").append("uuid")
                    .append("=").append(uuid).append("&").append("planId").append("=").append(planId);

            // The response string is stored in the shared result_json field rather than returned,
            // and onPostExecute reads it from there.
            result_json = HttpUtils.getJsonContent("https://api.clinic-app.example/interface/plan/checkPay",
                    requestParams.toString());
            Log.e("异步线程的result_json",result_json+"");
            // The result is always 200, so onPostExecute always takes its single case; a response
            // that cannot be parsed is handled only by the catch there.
            return 200;
        }

        @Override
        protected void onPreExecute() {
            /**
             * 显示进度条
             */
            mDialog =  new AlertDialog.Builder(context).create();

            // setContentView is called after show(), once the dialog's window exists, so the
            // animated layout replaces the default alert content.
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        /**
         * Every value comes from the "data" object of the response, read with getString or
         * getDouble. A missing key therefore throws, and control lands in the catch.
         */
        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:    //成功
                    Log.e("异步线程执行后的result_json",result_json+"");
                    try {
                        ImageLoader imageLoader = new ImageLoader(context);
                        JSONObject obj = new JSONObject(result_json);
                        obj=obj.getJSONObject("data");
                        tv_price_pjnamem.setText(obj.getString("projectName1")+" ");
                        p_name=obj.getString("projectName1")+"";
                        tv_price_price.setText(obj.getString("price1")+"元");
                        // An empty projectName2 means there is no combo, so its row is hidden. The
                        // name and price are still written into the hidden row.
                        if (obj.getString("projectName2").equals("")) {
                            ll_combo_name.setVisibility(View.GONE);
                        } else {
                            ll_combo_name.setVisibility(View.VISIBLE);
                        }
                        tv_price_combo_name.setText(obj.getString("projectName2") + "");// 套餐
                        tv_price_combo_price.setText(obj.getString("price2")+"元");// 套餐价格
                        tv_heji.setText(obj.getString("total") + "");// 总计
                        Log.e("getDoubletotal",obj.getDouble("total")+"");
                        // total is parsed from its string form; for example, "299.00" gives 299.0
                        // and amount_pay 29900.0. A non-numeric total throws after the earlier
                        // rows were already filled.
                        total=Float.parseFloat(obj.getString("total"));
                        amount_pay = total*100;
                        tv_online_price.setText(obj.getString("deposit")+"");//定金
                        Log.e("getDoubledeposit",obj.getDouble("deposit")+"");
                        // The deposit is read once as a double for logging and once as a string
                        // parsed to float, so it must be numeric in both forms.
                        deposit_pay = Float.parseFloat(obj.getString("deposit"));
                        et_phone_number.setText(obj.getString("phone")+"");
                    } catch (Exception e) {
                        Log.e("异常是：", "" + e);
                        Toast.makeText(context,"价格加载失败",Toast.LENGTH_SHORT).show();
                        tv_pay.setEnabled(false);
                        mDialog.cancel();
                        return;
                    }
                    // Shown only when the parse succeeded.
                    scrollView_ll.setVisibility(View.VISIBLE);
                    mDialog.cancel();
                    break;
            }
        }
    }
    /**
     * Submits the order choices, namely the plan, pay type lv, phone and message. It then either
     * reports the server message or forwards the displayed figures to YudingInfoFuKuanActivity.
     */
    class ToPayTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;


        ToPayTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            //提交付款方式、手机号和留言
            SPUtilsYiyuan.init(YudingInfoZiDingYiActivity.this);
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            int doctorId = doctorId_from_intent;
            StringBuffer requestParams = new StringBuffer();

            // Phone and message are URI-encoded so that characters such as & or spaces in the
            // user's text cannot split the form body; for example, a message "a&b" is sent as
            // a%26b.
            requestParams.append("token").append("=").append(token).append("&").append("uuid")
                    .append("=").append(uuid).append("&").append("planId").append("=").append(planId).append("&").append("payType").append("=").append(lv)
                    .append("&").append("phone").append("=").append(Uri.encode(et_phone_number.getText().toString())).append("&").append("message").append("=").append(Uri.encode(et_liuyan.getText().toString()));

            result_json = HttpUtils.getJsonContent("https://api.clinic-app.example/interface/plan/doPayInfo",
                    requestParams.toString());
            Log.e("异步线程的result_json",result_json+"");
            // As in DoctorInfoTask, the result is always 200, and errors surface only through the
            // parse in onPostExecute.
            return 200;
        }

        @Override
        protected void onPreExecute() {
            /**
             * 显示进度条
             */
            mDialog =  new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json",result_json+"");
                    try {
                        // The response is parsed once per field. A missing "state" or "msg" key
                        // throws and takes the "提交失败" path.
                        String result_state = new JSONObject(result_json).getString("state");
                        String result_msg = new JSONObject(result_json).getString("msg");
                        Log.e("返回的state是", result_state + "");
                        Log.e("返回的msg是",result_msg+"");
                        // State "0" shows the server message and stays on this screen. Any other
                        // state goes on to the payment screen. A response that fails to parse
                        // stays on this screen.
                        if (result_state.equals("0")) {
                            Toast.makeText(context,result_msg+"",Toast.LENGTH_SHORT).show();
                            LoadingDailog.dismiss();
                            mDialog.cancel();
                            return;
                        }
                    } catch (Exception e) {
                        Log.e("异常是：", "" + e);
                        Toast.makeText(context,"提交失败",Toast.LENGTH_SHORT).show();
                        LoadingDailog.dismiss();
                        mDialog.cancel();
                        return;
                    }
                    // The payment screen receives the same nested layout this screen reads, a
                    // Bundle stored under the extra key "planId". price and combo_price carry the
                    // displayed text with its 元 suffix, while heji and dingjin carry the bare
                    // numbers as displayed.
                    Intent intent = new Intent(YudingInfoZiDingYiActivity.this,YudingInfoFuKuanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("planId", planId);
                    bundle.putInt("payType", lv);
                    bundle.putString("p_name", p_name);
                    bundle.putString("combo_name", tv_price_combo_name.getText().toString()+"");
                    bundle.putString("p_name", p_name);
                    bundle.putString("price", tv_price_price.getText().toString()+"");
                    bundle.putString("combo_price", tv_price_combo_price.getText().toString()+"");
                    bundle.putString("heji", tv_heji.getText().toString()+"");
                    bundle.putString("dingjin", tv_online_price.getText().toString()+"");
                    bundle.putInt("ishuodong", ishuodong);
                    Log.e("ishuodong", ishuodong+ "");
                    intent.putExtra("planId", bundle);
                    startActivity(intent);
                    mDialog.cancel();
                    // finish removes this screen, so backing out of the payment screen does not
                    // return to this order form.
                    finish();
                    break;
            }
        }
    }

}
