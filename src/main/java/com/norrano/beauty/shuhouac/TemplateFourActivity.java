/*
 * Records one post-surgery daily check-in: the patient rates six symptoms on star bars, attaches
 * up to three cropped photos and submits them with a remark. Tapping a photo slot sets ots and
 * opens a source sheet. Camera (request 1) or gallery (request 2) results go to the crop screen
 * (request 3), whose bitmap is shown, cached and uploaded on a worker thread that stores the
 * returned URL in imgA, imgB or imgC. Submit needs all six ratings and imgA, then SubmitDataTask
 * posts the fields with appId. On success, or when the user skips, it opens TemplateTwoActivity
 * with the same appId bundle.
 */
package com.norrano.beauty.shuhouac;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.ClassifyBean;
import com.norrano.beauty.bean.DiagnosisFilterBean;
import com.norrano.beauty.bean.HomeRijiDataBean;
import com.norrano.beauty.bean.PlanDefectBean;
import com.norrano.beauty.bean.RecommendBean;
import com.norrano.beauty.bean.TemplateOneBean;
import com.norrano.beauty.utils.BitmapUtils;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.MyListView;
import com.norrano.beauty.utils.PostFileUtil;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method serves the title buttons, the three photo slots and the submit text, told
 * apart by view id.
 */
public class TemplateFourActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_right;
    private TextView tv_title;
    private RelativeLayout rl_container;
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_peoject_info;
    private TextView tv_peoject_info_title;
    private MyListView lv_rj;
    private ImageView iv_zm;

    private TextView tv_cm_title, tv_cmj_title, tv_zm_title;

    private ImageView iv_zhengmian;
    private ImageView iv_cemian_45;
    private ImageView iv_cemian_90;

    private ImageView iv_zhengmian_no;
    private ImageView iv_cemian_45_du;
    private ImageView iv_cemian_90_du;

    private EditText et_pingjia;
    private EditText do_name;
    private EditText do_hospital;
    private EditText do_price;
    private TextView tv_sub;

    private TextView tv_shuhou_service;
    private TextView tv_shuhou_zl_info;
    private TextView tv_shuhou_tiaojian;
    private TextView tv_shuhou_huanong;
    private TextView tv_shuhou_chuxue;
    private TextView tv_shuhou_ganjue;

    private TextView tv_my, tv_query, tv_tiaojian, tv_huanong, tv_chuxue, tv_bodong, tv_qt;
    private TextView tv_pz;

    private TextView iv_shuhou_yisheng_jianyi;
    private TextView tv_template_one_project_name;
    private TextView jieduan;
    private TextView tv_shuhou_date;

    private TextView tv_shuhou_doctor_name;
    private TextView hospitalName;

    private TextView tv_peoject_info_visible;

    private TextView title_new_add_patient;
    private TextView tv_woyaozuo;

    private LinearLayout ll_ysjy;
    private LinearLayout ll_qx;
    public View loadingView;
    private ListView lv_qx;
    private MyGridView gv_hot;
    private ImageView iv_home_buwei_one;
    private List<DiagnosisFilterBean> diagnosisFilterBeans;
    private ListView lv_doctor;
    private ListView lv_hot_blog;

    private ImageView iv_home_today;
    private ImageView iv_home_shuqian, iv_sq;
    private TextView iv_shuhou_yisheng_fuyao;
    private TextView iv_shuhou_yisheng_yzqk;
    private TextView iv_shuhou_yisheng_huli;
    private TextView iv_shuhou_yisheng_jj;

    private TextView tv_shenmeshi, tv_shenmeshi_info;

    private RatingBar ratingBar1;
    private RatingBar ratingBar2;
    private RatingBar ratingBar3;
    private RatingBar ratingBar4;
    private RatingBar ratingBar5;
    private RatingBar ratingBar6;

    private List<TemplateOneBean> templateOneBean;
    private String tagName;
    private String projecttitle_forintent;
    private String city;

    private TextView tv_left;
    private TemplateOneActivity.RecommendDoctorAdapter recommendDoctorAdapter;
    private TemplateOneActivity.QueXianFenXiAdapter quexianAdapter;

    /**
     * The symptom scores below start at 0 and become 1 to 5 only through the matching RatingBar
     * listener, so 0 means "not rated yet".
     */
    private int ProjectId;

    private ArrayAdapter<String> adapter;
    private Spinner mySpinner;
    private int filter_from_intent;

    private List<HomeRijiDataBean> homeRijiBeans;

    private String ImageName;

    private List<RecommendBean> recommendBeans;

    private List<ClassifyBean> classifyBeans;

    private List<PlanDefectBean> planDefectBeans;

    /**
     * Adapter for the photo-source sheet, built once in initView over datas and reused each time
     * the sheet opens.
     */
    private MyAdaptertsPop adapterpop;

    /**
     * Entries of the photo-source sheet. Their order matters: the adapter styles position 0 as
     * gallery and the last position as camera, and the click handler picks the camera by comparing
     * the label text.
     */
    private List<String> datas = new ArrayList<String>();

    private String filePath;

    /**
     * Raw response of the most recent image upload, written by the upload thread before it is
     * parsed.
     */
    private String result_for_imagepath;
    /**
     * Which photo slot the next cropped image belongs to: 1 for iv_zhengmian, 2 for iv_cemian_45,
     * 3 for iv_cemian_90, as set in onClick; onActivityResult reads it after the crop returns.
     */
    private int ots = 1;

    /**
     * Uploaded image URLs for slots 1 to 3; each stays empty until its upload response parses.
     * imgA must be non-empty before submit proceeds.
     */
    private String imgA = "";
    private String imgB = "";

    private String imgC = "";

    private String token;

    private int uuid;

    private List<String> listall = new ArrayList<String>();


    //保存的图片的路径
    String file_path = null;

    /**
     * Server reply from the submit request, set in doInBackground and parsed in onPostExecute.
     */
    String result_json;

    /**
     * Each of these holds the last whole-star score 1 to 5 picked on its RatingBar and is sent
     * unchanged as a form field.
     */
    private int isPain;
    private int isSwelling;
    private int isScar;
    private int isFester;
    private int isBleeding;

    private int isVolatility;

    /**
     * Read from the incoming "tagappId" bundle in initView; stays 0 when that bundle is absent and
     * is forwarded the same way to TemplateTwoActivity.
     */
    private int appId; //传过来得appId

    @Override
    protected int getLayoutId() {
        return R.layout.moban_four;
    }

    @Override
    protected void initView() {
        // Sets up the title bar: a back arrow on the left and a skip text on the right, both sent
        // to this activity's onClick.
        tv_title = (TextView) findViewById(R.id.title_tv_title);
        tv_title.setText("每日感觉");
        tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
        rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
        iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
        iv_left.setImageResource(R.drawable.return_share);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.title_tv_right_text);
        tv_right.setText("跳过");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        tv_right.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        tv_peoject_info = (TextView) findViewById(R.id.tv_peoject_info);
        tv_peoject_info_title = (TextView) findViewById(R.id.tv_peoject_info_title);

        tv_peoject_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_peoject_info_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);


        tv_my = (TextView) findViewById(R.id.tv_my);
        tv_query = (TextView) findViewById(R.id.tv_query);
        tv_tiaojian = (TextView) findViewById(R.id.tv_tiaojian);
        tv_huanong = (TextView) findViewById(R.id.tv_huanong);
        tv_chuxue = (TextView) findViewById(R.id.tv_chuxue);
        tv_bodong = (TextView) findViewById(R.id.tv_bodong);
        tv_qt = (TextView) findViewById(R.id.tv_qt);


        tv_qt.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_my.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_query.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_tiaojian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_huanong.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_chuxue.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_bodong.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        tv_shuhou_ganjue = (TextView) findViewById(R.id.tv_shuhou_ganjue);
        tv_shuhou_chuxue = (TextView) findViewById(R.id.tv_shuhou_chuxue);
        tv_shuhou_huanong = (TextView) findViewById(R.id.tv_shuhou_huanong);
        tv_shuhou_tiaojian = (TextView) findViewById(R.id.tv_shuhou_tiaojian);
        tv_shuhou_zl_info = (TextView) findViewById(R.id.tv_shuhou_zl_info);
        tv_shuhou_service = (TextView) findViewById(R.id.tv_shuhou_service);

        tv_shuhou_service.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_shuhou_zl_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_shuhou_tiaojian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_shuhou_huanong.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_shuhou_chuxue.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_shuhou_ganjue.setTypeface(HBDPurseApp.TF_CORESANS_FONT);


        tv_pz = (TextView) findViewById(R.id.tv_pz);
        tv_pz.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        tv_cm_title = (TextView) findViewById(R.id.tv_cm_title);
        tv_cmj_title = (TextView) findViewById(R.id.tv_cmj_title);
        tv_zm_title = (TextView) findViewById(R.id.tv_zm_title);

        tv_cm_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_cmj_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_zm_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);


        /**星星**/
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        // Maps whole-star ratings to a label and to isPain. The float is compared for equality
        // with 1 to 5, so any other value (for example 0, or 2.5 if the bar allows half steps)
        // matches no branch and leaves the label and field unchanged.
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating == 1) {
                    tv_shuhou_service.setText("没有疼痛");
                    isPain = 1;
                } else if (rating == 2) {
                    tv_shuhou_service.setText("轻微疼痛");
                    isPain = 2;
                } else if (rating == 3) {
                    tv_shuhou_service.setText("明显疼痛");
                    isPain = 3;
                } else if (rating == 4) {
                    tv_shuhou_service.setText("较重疼痛");
                    isPain = 4;
                } else if (rating == 5) {
                    tv_shuhou_service.setText("严重疼痛");
                    isPain = 5;
                }
            }
        });
        ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
        // Same pattern as the first bar: 1 to 5 stars set the swelling label and isSwelling.
        ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating == 1) {
                    tv_shuhou_zl_info.setText("没有肿胀");
                    isSwelling = 1;
                } else if (rating == 2) {
                    tv_shuhou_zl_info.setText("轻微肿胀");
                    isSwelling = 2;
                } else if (rating == 3) {
                    tv_shuhou_zl_info.setText("明显肿胀");
                    isSwelling = 3;
                } else if (rating == 4) {
                    tv_shuhou_zl_info.setText("较重肿胀");
                    isSwelling = 4;
                } else if (rating == 5) {
                    tv_shuhou_zl_info.setText("严重肿胀");
                    isSwelling = 5;
                }
            }
        });
        // Same pattern: 1 to 5 stars set the scar label and isScar.
        ratingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
        ratingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating == 1) {
                    tv_shuhou_tiaojian.setText("没有疤痕");
                    isScar = 1;
                } else if (rating == 2) {
                    tv_shuhou_tiaojian.setText("疤痕很淡");
                    isScar = 2;
                } else if (rating == 3) {
                    tv_shuhou_tiaojian.setText("疤痕较轻");
                    isScar = 3;
                } else if (rating == 4) {
                    tv_shuhou_tiaojian.setText("疤痕清晰");
                    isScar = 4;
                } else if (rating == 5) {
                    tv_shuhou_tiaojian.setText("疤痕很重");
                    isScar = 5;
                }
            }
        });

        // Same pattern: 1 to 5 stars set the pus label and isFester.
        ratingBar4 = (RatingBar) findViewById(R.id.ratingBar4);
        ratingBar4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating == 1) {
                    tv_shuhou_huanong.setText("没有化脓");
                    isFester = 1;
                } else if (rating == 2) {
                    tv_shuhou_huanong.setText("化脓很少");
                    isFester = 2;
                } else if (rating == 3) {
                    tv_shuhou_huanong.setText("有些化脓");
                    isFester = 3;
                } else if (rating == 4) {
                    tv_shuhou_huanong.setText("化脓较多");
                    isFester = 4;
                } else if (rating == 5) {
                    tv_shuhou_huanong.setText("化脓严重");
                    isFester = 5;
                }
            }

        });

        // Same pattern: 1 to 5 stars set the bleeding label and isBleeding.
        ratingBar5 = (RatingBar) findViewById(R.id.ratingBar5);
        ratingBar5.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating == 1) {
                    tv_shuhou_chuxue.setText("没有出血");
                    isBleeding = 1;
                } else if (rating == 2) {
                    tv_shuhou_chuxue.setText("出血很少");
                    isBleeding = 2;
                } else if (rating == 3) {
                    tv_shuhou_chuxue.setText("有些出血");
                    isBleeding = 3;
                } else if (rating == 4) {
                    tv_shuhou_chuxue.setText("出血较多");
                    isBleeding = 4;
                } else if (rating == 5) {
                    tv_shuhou_chuxue.setText("出血严重");
                    isBleeding = 5;
                }
            }

        });

        // Same pattern: 1 to 5 stars set the throbbing label and isVolatility.
        ratingBar6 = (RatingBar) findViewById(R.id.ratingBar6);
        ratingBar6.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating == 1) {
                    tv_shuhou_ganjue.setText("没有跳动");
                    isVolatility = 1;
                } else if (rating == 2) {
                    tv_shuhou_ganjue.setText("偶尔跳动");
                    isVolatility = 2;
                } else if (rating == 3) {
                    tv_shuhou_ganjue.setText("有些跳动");
                    isVolatility = 3;
                } else if (rating == 4) {
                    tv_shuhou_ganjue.setText("跳动较多");
                    isVolatility = 4;
                } else if (rating == 5) {
                    tv_shuhou_ganjue.setText("跳动频繁");
                    isVolatility = 5;
                }
            }

        });


        loadingView = findViewById(R.id.ll_ly_loading);

        //初始化提示框信息
        datas.add("从手机相册选择");
        datas.add("拍照");

        // Both the adapter's count and the item text come from datas, the same list passed here,
        // so the two entries must be added before this line.
        adapterpop = new MyAdaptertsPop(this, datas);
        adapterpop.notifyDataSetChanged();


        et_pingjia = (EditText) findViewById(R.id.et_pingjia);
        et_pingjia.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        do_name = (EditText) findViewById(R.id.do_name);
        do_hospital = (EditText) findViewById(R.id.do_hospital);
        do_price = (EditText) findViewById(R.id.do_price);


        // Each photo slot opens the same source sheet; onClick first records the slot in ots.
        iv_zhengmian = (ImageView) findViewById(R.id.iv_zhengmian);
        iv_zhengmian.setOnClickListener(this);

        iv_cemian_45 = (ImageView) findViewById(R.id.iv_cemian_45);
        iv_cemian_45.setOnClickListener(this);

        iv_cemian_90 = (ImageView) findViewById(R.id.iv_cemian_90);
        iv_cemian_90.setOnClickListener(this);

        ll_ysjy = (LinearLayout) findViewById(R.id.ll_ysjy);
        ll_qx = (LinearLayout) findViewById(R.id.ll_qx);
        tv_peoject_info_visible = (TextView) findViewById(R.id.tv_peoject_info_visible);

        lv_doctor = (ListView) findViewById(R.id.lv_doctor);
        lv_qx = (ListView) findViewById(R.id.lv_qx);

        iv_home_buwei_one = (ImageView) findViewById(R.id.iv_home_buwei);
        iv_shuhou_yisheng_jianyi = (TextView) findViewById(R.id.iv_shuhou_yisheng_jianyi);
        tv_template_one_project_name = (TextView) findViewById(R.id.tv_template_one_project_name);
        jieduan = (TextView) findViewById(R.id.jieduan);
        tv_shuhou_doctor_name = (TextView) findViewById(R.id.tv_template_doctor_name);
        hospitalName = (TextView) findViewById(R.id.hospitalName);
        tv_shuhou_date = (TextView) findViewById(R.id.tv_shuhou_date);

        gv_hot = (MyGridView) findViewById(R.id.gv_hot);
        lv_hot_blog = (ListView) findViewById(R.id.lv_hot_blog);

        lv_rj = (MyListView) findViewById(R.id.lv_rj);

        tv_shenmeshi = (TextView) findViewById(R.id.tv_shenmeshi);
        tv_shenmeshi_info = (TextView) findViewById(R.id.tv_shenmeshi_info);

        tv_sub = (TextView) findViewById(R.id.tv_sub);
        tv_sub.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_sub.setOnClickListener(this);

        // The previous screen passes appId inside a nested Bundle stored under "tagappId". This
        // activity uses the same shape when it starts TemplateTwoActivity.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("tagappId")) {
            appId = intent.getBundleExtra("tagappId").getInt("appId"); //解析
            Log.e("上个页面的appId", appId + "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back controls close this screen without saving anything.
            case R.id.title_iv_left_image:
                finish();
                break;
            case R.id.title_tv_left_text:
                finish();
                break;
            // Skipping opens the next template screen, passes appId in a nested Bundle under
            // "tagappId" and finishes this one, so Back does not return here.
            case R.id.title_tv_right_text:
                Intent it = new Intent(this, TemplateTwoActivity.class);
                Bundle b = new Bundle();
                b.putInt("appId", appId);//把信息放到Bundle对象中
                Log.e("传递的appid", appId + "");
                it.putExtra("tagappId", b);
                startActivity(it);
                finish();
                break;
            case R.id.iv_zhengmian:
                // ots must be set before the sheet opens, because the crop result handled much
                // later uses it to pick the target view and URL field.
                ots = 1;
                showDialog_Group2();
                break;
            case R.id.iv_cemian_45:
                ots = 2;
                showDialog_Group2();
                break;
            case R.id.iv_cemian_90:
                ots = 3;
                showDialog_Group2();
                break;

            case R.id.tv_sub: //点击提交
                // Single | evaluates all six getRating calls; flag is true if any bar is still at
                // 0. For example ratings 3,2,0,1,4,5 give flag true and only the reminder toast
                // appears.
                boolean flag = ratingBar1.getRating() == 0 | ratingBar2.getRating() == 0 | ratingBar3.getRating() == 0
                        | ratingBar4.getRating() == 0 | ratingBar5.getRating() == 0 | ratingBar6.getRating() == 0;
                if (flag) {
                    Toast.makeText(this, "亲，请评价下今天的感觉，对医生的判断很有帮助", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the front photo is required. Side photos may stay empty, and their
                    // fields are then sent as empty values.
                    if (imgA.equals("")) {
                        Toast.makeText(this, "亲,请选择正面照片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A new task is created per submit, because an AsyncTask instance can run only
                    // once.
                    SubmitDataTask submitDataTask = new SubmitDataTask(this);
                    submitDataTask.execute();
                }
                break;
        }
    }

    /**
     * 弹出选择照片来源的对话框
     */
    private void showDialog_Group2() {
        // Builds a bottom sheet listing the two photo sources plus a cancel button, inside a
        // Dialog using a transparent style and a slide animation.
        final View view = getLayoutInflater().inflate(R.layout.group_choose_dialog,
                null);
        ListView lv = (ListView) view.findViewById(R.id.lv_group);
        lv.setAdapter(adapterpop);
        adapterpop.notifyDataSetChanged();
        Button btn_quxiao = (Button) view.findViewById(R.id.quxiao);
        btn_quxiao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        final Dialog dialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // y is set to the display height to push the window to the bottom edge; width fills the
        // screen and height wraps the list.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // 取消按钮
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // ListView点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The camera path writes the full image to a timestamped file in external storage,
                // named like "/yyyyMMddHHmmss.jpg" and kept in ImageName, so the result can be
                // found without returned data. Gallery is request 2, camera request 1.
                if (datas.get(position).toString().equals("拍照")) {
                    ImageName = "/" + getStringToday() + ".jpg";
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), ImageName)));
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 2);
                }
                // The sheet closes right after launching either source, so a second tap cannot
                // start two requests.
                dialog.dismiss();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both RESULT_OK and any other non-cancel code pass; only an explicit cancel is ignored.
        if (resultCode != RESULT_CANCELED) {
            // The camera result usually carries no data Intent, so it is handled before the data
            // null check. The file is rebuilt from ImageName, which must still hold the name
            // chosen when the camera was launched.
            if (requestCode == 1) {
                File picture = new File(Environment.getExternalStorageDirectory()
                        + ImageName);
                startPhotoZoom(Uri.fromFile(picture));
            }

            if (data != null) {
                // Gallery returns the chosen image's content URI, which goes straight to the crop
                // step.
                if (requestCode == 2) {
                    startPhotoZoom(data.getData());
                }

                // Crop was started with return-data true, so the cropped 200x200 bitmap arrives as
                // a Parcelable under "data" in the extras rather than as a file.
                if (requestCode == 3) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        new ByteArrayInputStream(
                                stream.toByteArray());
                        SPUtilsYiyuan.init(this);
                        // The three branches differ only in the target ImageView and in which of
                        // imgA, imgB, imgC receives the URL. Each one shows the bitmap, caches it
                        // as upload_cache.png and uploads that file.
                        if (ots == 1) {
                            iv_zhengmian.setImageBitmap(photo);
                            BitmapUtils.saveImg(this, photo, "upload_cache.png");
                            final List<NameValuePair> params = new ArrayList<NameValuePair>();
                            SPUtilsYiyuan.init(this);
                            // token and uuid come from the shared-preferences helper and go with
                            // the file as form parameters; uuid defaults to 0 when none is stored.
                            final String token = SPUtilsYiyuan.getString(
                                    "token", "");
                            final int uuid = SPUtilsYiyuan.getInt("uuid", 0);
                            params.add(new BasicNameValuePair("token", token));
                            params.add(new BasicNameValuePair("uuid", uuid + ""));
                            // The upload thread reads file_path, so this path has to point at the
                            // file BitmapUtils.saveImg just wrote. External storage is used when
                            // mounted, otherwise the app cache directory.
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                file_path = Environment.getExternalStorageDirectory().toString() + "/beautymi/cache/" + "upload_cache.png";
                            } else {
                                file_path = getCacheDir() + "upload_cache.png";
                            }
                            // The upload runs on a plain thread because network calls cannot run
                            // on the main thread. The response is parsed as JSON, and imgUrl under
                            // "data" goes into imgA. If parsing fails, imgA keeps its old value,
                            // which is empty on a first attempt, so submit keeps asking for the
                            // front photo.
                            new Thread() {
                                //上传保存在本地的图片
                                public void run() {
                                    File file = new File(file_path);
                                    result_for_imagepath = PostFileUtil.uploadFile(file, "https://api.clinic-app.example/interface/data/imgUp", params);
                                    Log.e("设置了图片", "设置了图片" + result_for_imagepath);
                                    //解析返回的result_for_imagepath
                                    try {
                                        JSONObject jsonObject_imagepathB = new JSONObject(result_for_imagepath).getJSONObject("data");
                                        imgA = jsonObject_imagepathB.getString("imgUrl");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        } else if (ots == 2) {
                            // Side 45 slot: same steps as the front slot, with the parsed URL
                            // stored in imgB.
                            iv_cemian_45.setImageBitmap(photo);
                            BitmapUtils.saveImg(this, photo, "upload_cache.png");
                            final List<NameValuePair> params = new ArrayList<NameValuePair>();
                            SPUtilsYiyuan.init(this);
                            final String token = SPUtilsYiyuan.getString(
                                    "token", "");
                            final int uuid = SPUtilsYiyuan.getInt("uuid", 0);
                            params.add(new BasicNameValuePair("token", token));
                            params.add(new BasicNameValuePair("uuid", uuid + ""));
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                file_path = Environment.getExternalStorageDirectory().toString() + "/beautymi/cache/" + "upload_cache.png";
                            } else {
                                file_path = getCacheDir() + "upload_cache.png";
                            }
                            new Thread() {
                                //上传保存在本地的图片
                                public void run() {
                                    File file = new File(file_path);
                                    result_for_imagepath = PostFileUtil.uploadFile(file, "https://api.clinic-app.example/interface/data/imgUp", params);
                                    Log.e("设置了图片", "设置了图片" + result_for_imagepath);
                                    //解析返回的result_for_imagepath
                                    try {
                                        JSONObject jsonObject_imagepath = new JSONObject(result_for_imagepath).getJSONObject("data");
                                        imgB = jsonObject_imagepath.getString("imgUrl");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        } else if (ots == 3) {
                            // Side 90 slot: same steps again, with the URL stored in imgC.
                            iv_cemian_90.setImageBitmap(photo);
                            BitmapUtils.saveImg(this, photo, "upload_cache.png");
                            final List<NameValuePair> params = new ArrayList<NameValuePair>();
                            SPUtilsYiyuan.init(this);
                            final String token = SPUtilsYiyuan.getString(
                                    "token", "");
                            final int uuid = SPUtilsYiyuan.getInt("uuid", 0);
                            params.add(new BasicNameValuePair("token", token));
                            params.add(new BasicNameValuePair("uuid", uuid + ""));
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                file_path = Environment.getExternalStorageDirectory().toString() + "/beautymi/cache/" + "upload_cache.png";
                            } else {
                                file_path = getCacheDir() + "upload_cache.png";
                            }
                            new Thread() {
                                //上传保存在本地的图片
                                public void run() {
                                    File file = new File(file_path);
                                    result_for_imagepath = PostFileUtil.uploadFile(file, "https://api.clinic-app.example/interface/data/imgUp", params);
                                    Log.e("设置了图片", "设置了图片" + result_for_imagepath);
                                    //解析返回的result_for_imagepath
                                    try {
                                        JSONObject jsonObject_imagepath = new JSONObject(result_for_imagepath).getJSONObject("data");
                                        imgC = jsonObject_imagepath.getString("imgUrl");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Sends an image URI to the system crop action with a 1:1 aspect ratio and a 200x200 output.
     * The result comes back to onActivityResult as request 3 with the bitmap in its extras.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Formats the current time to the second, for example 14 digits "yyyyMMddHHmmss". Two camera
     * shots taken within the same second therefore get the same file name.
     */
    public static String getStringToday() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    // 弹出窗口的列表适配器
    class MyAdaptertsPop extends BaseAdapter {
        private Context context;
        public List<?> list;
        MyHolder holder;

        public MyAdaptertsPop(Context context, List<?> list) {
            super();
            this.context = context;
            this.list = list;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is offered; otherwise the holder
            // saved in its tag is reused, which avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.group_dialog_adapter, null);
                holder = new MyHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.item);
                holder.t = (TextView) convertView.findViewById(R.id.tv);

                holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                holder.t.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            // Background depends on position. With the two entries in datas, position 0 gets the
            // gallery style with its second text visible, and position 1, the last one, gets the
            // camera style with that text hidden. Any middle rows would get a flat grey.
            if (position == 0) {
                holder.tv.setBackgroundResource(R.drawable.photo_gallery_selector);
                holder.t.setVisibility(View.VISIBLE);
            } else if (position == datas.size() - 1) {
                holder.tv.setBackgroundResource(R.drawable.photo_camera_selector);
                holder.t.setVisibility(View.GONE);
            } else {
                holder.tv.setBackgroundColor(Color.parseColor("#EBEBEB"));
                holder.t.setVisibility(View.VISIBLE);
            }
            holder.tv.setText(datas.get(position));
            return convertView;
        }

        /**
         * A null list yields 0 rows instead of throwing.
         */
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        class MyHolder {
            TextView tv;
            TextView t;
        }
    }

    //点击提交执行的异步线程
    class SubmitDataTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        SubmitDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // A loading dialog covers the screen until onPostExecute dismisses it.
            LoadingDailog.show(context, "正在 请求...");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            //先拿到用户token 和uuid
            final String token = SPUtilsYiyuan.getString("token", "");
            final int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            // The body is built as an application/x-www-form-urlencoded style string. Only the
            // remark goes through Uri.encode; token, numbers and image URLs are appended as they
            // are. Example: token=abc&uuid=7&isPain=2&...&remarks=...&newImgA=...&appId=0.
            final StringBuffer params2 = new StringBuffer();
            filePath = imgA + "," + imgB + "," + imgC;
            //拼接参数
            params2.append("token").append("=").append(token).append("&").append("uuid").append("=").append(uuid)
                    .append("&").append("isPain").append("=").append(isPain).append("&").append("isSwelling").append("=")
                    .append(isSwelling).append("&").append("isScar").append("=").append(isScar).append("&").append("isFester").append("=")
                    .append(isFester).append("&").append("isBleeding").append("=").append(isBleeding).append("&").append("isVolatility")
                    .append("=").append(isVolatility).append("&").append("remarks").append("=").append(Uri.encode(et_pingjia.getText().toString() + "")).append("&")
                    .append("newImgA").append("=").append(imgA).append("&").append("newImgB").append("=").append(imgB)
                    .append("&").append("newImgC").append("=").append(imgC)
                    .append("&").append("appId").append("=").append(appId);

            // The call blocks this worker thread until the server answers. The task then always
            // returns 200, so onPostExecute always takes the 200 branch whatever the HTTP result
            // was.
            result_json = HttpUtils.getJsonContent("https://api.clinic-app.example/interface/surgery/addRecord", params2.toString());
            Log.e("异步线程的result_json", result_json + "");
            return 200;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json", result_json + "");
                    try {
                        // state and msg are read from the same reply. A missing key, or a reply
                        // that is not valid JSON, throws and lands in the catch, which shows the
                        // retry toast.
                        String result_state = new JSONObject(result_json).getString("state");
                        String result_msg = new JSONObject(result_json).getString("msg");
                        Log.e("返回的state是", result_state + "");
                        Log.e("返回的msg是", result_msg + "");
                        // State "0" shows the server's own message and keeps the user on this
                        // screen to correct and resubmit.
                        if (result_state.equals("0")) {
                            Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
                            LoadingDailog.dismiss();
                            break;
                        } else if (result_msg.equals("提交成功")) {
                            // Reading "data" makes a success reply without that object throw into
                            // the catch, so the user gets the retry toast instead of navigating.
                            new JSONObject(result_json).getJSONObject("data");
                            // On success the next screen receives appId in the same nested
                            // "tagappId" bundle, and finish removes this screen from the back
                            // stack.
                            Intent intent = new Intent(context, TemplateTwoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("appId", appId);
                            intent.putExtra("tagappId", bundle);
                            startActivity(intent);
                            Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                            LoadingDailog.dismiss();
                            finish();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    // Runs after the catch and after the state "0" break as well, so the loading
                    // dialog is dismissed on every path through this branch.
                    LoadingDailog.dismiss();
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = false;
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            flag = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checking on ACTION_DOWN here, before child views see the event, lets a tap anywhere
        // outside the focused EditText close the keyboard, even on views that consume the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in window coordinates. The comparisons are strict, so a touch exactly on an edge counts as
     * outside. Example: an EditText at left 20, top 300, 400 wide and 80 high keeps the keyboard
     * for 20<x<420 and 300<y<380; a tap at y=400 hides it.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token means no window to detach the keyboard from, so nothing is done.
        // HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly on screen.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
