/*
 * Shows the treatment projects for a category passed in the launch intent, lets the user pick one
 * from a grid to see its details and ratings, and collects up to three face photos plus a note for
 * a diagnosis request. initView binds the views, reads the launch bundle and starts
 * UpdateDataTask, whose response fills diagnosisFilterBeans; that list then drives both the grid
 * adapter and the detail views, and grid taps refill the same views and ProjectId. Each photo tap
 * records photoSlot and opens a picker dialog; the camera or gallery result goes through a crop
 * request back into onActivityResult, which shows the bitmap and uploads it on a background
 * thread, storing the returned URL in imgA, imgB or imgC. SubmitTask sends those URLs with
 * ProjectId and the note, and on success opens a results screen with the returned app id and
 * closes this one. The tasks share result_json and mDialog, so each task reads the response and
 * closes the dialog that it set up itself.
 */
package com.norrano.beauty.finddoctor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.norrano.beauty.homeac.CopyOfHomeDoctorSearchActivity;
import com.norrano.beauty.homeac.HomeDoctorNoSearchActivity;
import com.norrano.beauty.utils.BitmapUtils;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.MyGridView;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views registered with this activity as listener all route their taps into onClick below, which
 * dispatches on the view id.
 */
public class FindDoctorDiagnosisFilterActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_zm_title;
    private TextView tv_cm_title;
    private TextView tv_cmj_title;
    private TextView tv_bdyq_title;
    private TextView tv_gbqdts_title;
    private TextView tv_saf_tips;
    private TextView tv_bzd;
    private TextView tv_notes1;
    private TextView tv_notes2;
    private TextView tv_cxxg;
    private TextView title_tishi;
    private TextView tv_hfsc_title;
    private TextView tv_xiaoguo;
    private TextView tv_shenmeshi;
    private TextView tv_shenmeshi_info;
    private TextView tv_woyaozuo;
    private TextView tv_hychengdu;
    private TextView tv_anquanxing;
    private TextView tv_nandu;
    private ArrayAdapter<String> adapter;
    private TextView tv_aqx_title;
    private TextView tv_fzd_title;
    private TextView tv_pzzp_title;
    private TextView tv_zlfs_title;
    private TextView tv_zlsc_title;
    private TextView tv_gzd_title;
    private TextView tv_youdian_title;
    private TextView tv_qd_title;
    private TextView tv_youdian;
    private TextView tv_quedian;
    private TextView tv_fangshi;
    private TextView tv_shichang;
    private TextView tv_xiuyang;
    private TextView btn_send_new;
    private EditText et_info_new;
    private ImageView iv_zhengmian;
    private ImageView iv_cemian_45;
    private ImageView iv_cemian_90;
    private TextView tv_to_doctor;
    /**
     * Both adapters are created at the end of initView; adapter_gv reads diagnosisFilterBeans
     * directly, so it is attached to the grid only after that list holds at least one item.
     */
    private HotListAdapter hotListAdapter;
    private GridViewAdapter adapter_gv;
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_left;
    private TextView title_new_add_patient;
    private TextView tv_right;
    private TextView tv_title;
    /**
     * Loading indicator view, made visible by UpdateDataDetailsTask before its request.
     */
    public View loadingView;
    /**
     * Shared loading dialog: SubmitTask and UpdateDataTask each replace it with a new one in
     * onPreExecute and cancel it on each path that handles their result, and onDestroy dismisses
     * it if it is still showing.
     */
    private Dialog mDialog;
    private RelativeLayout rl_container;
    /**
     * Null until UpdateDataTask parses the filter response; its order is the grid order, and the
     * item at index 0 fills the detail views after loading.
     */
    private List<DiagnosisFilterBean> diagnosisFilterBeans;
    private List<ClassifyBean> classifyBeans;
    private Spinner mySpinner;
    /**
     * Picker entries: index 0 is the gallery entry and index 1 the camera entry. MyAdaptertsPop
     * styles rows by index and the dialog click handler matches the camera text, so changing the
     * order or text affects both.
     */
    private List<String> datas = new ArrayList<String>();
    /**
     * Raw response body written in doInBackground and read in onPostExecute of whichever task ran
     * last; all tasks share this one field.
     */
    String result_json;
    private String token;
    private int uuid;
    /**
     * Label of the grid item selected last; its Boolean tag is set back to false when another item
     * is picked, so only one label is drawn in the highlight colour.
     */
    TextView textView1 = null;
    /**
     * Project currently chosen in the grid, or the first project after loading; it stays 0 until
     * the list loads and is sent by SubmitTask and passed on by the tv_woyaozuo tap.
     */
    private int ProjectId;
    /**
     * App id read from the submit response's data object and forwarded to the results screen.
     */
    private int appid;

    //图片路径
    private String ImageName;

    // 1-正面 2-侧面45度 3-侧面90度
    private int photoSlot=1;
    /**
     * Adapter for the photo picker dialog, built once in initView over datas and reused every time
     * the dialog opens.
     */
    private MyAdaptertsPop adapterpop;

    /**
     * Uploaded image URLs for the three photo slots; each stays empty until its slot's upload
     * thread parses imgUrl, and the send button refuses to submit while imgA is still empty.
     */
    private String imgA="";
    private String imgB="";
    private String imgC="";

    private List<String> listall =new ArrayList<String>();
    /**
     * Local path of the cached cropped image, recomputed before each upload and read by the upload
     * thread when it runs.
     */
    String file_path=null;
    /**
     * Raw response of the most recent image upload, written by whichever upload thread finished
     * last.
     */
    private String result_for_imagepath;
    private String city;
    private String tagName;
    /**
     * Category id read from the launch bundle's "projectcid"; it stays 0 when that bundle is
     * absent and is sent as cid by UpdateDataTask.
     */
    private int filter_from_intent;
    /**
     * Copy of filter_from_intent made on the background thread of UpdateDataTask just before
     * building the request.
     */
    private int cid;
    private RatingBar ratingBar1_visible;
    private RatingBar ratingBar2_visible;
    private RatingBar ratingBar3_visible;
    private MyGridView gv_hot;
    private ListView lv_hot_blog;
    private LinearLayout ll_visible;
    /**
     * Project title from the launch bundle, forwarded to the project details screen when
     * tv_woyaozuo is tapped.
     */
    private String projecttitle_forintent;

    @Override
    protected int getLayoutId() {
        return R.layout.find_doctor_diagnosis_filter;
    }

    /**
     * Binds views, applies the shared typeface, fills the photo picker entries, reads the launch
     * bundle and starts loading the project list; the grid adapter itself is attached later by
     * UpdateDataTask.
     */
    @Override
    protected void initView() {
        //标题栏
        tv_title = (TextView) findViewById(R.id.title_tv_title);
        // Default title, replaced further down by the launch bundle's project title when that
        // bundle is present.
        tv_title.setText("想让哪里更美丽");
        tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        title_tishi= (TextView) findViewById(R.id.title_tishi);
        title_tishi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
        rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));

        iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
        iv_left.setImageResource(R.drawable.return_share);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);

        tv_right= (TextView) findViewById(R.id.title_tv_right_text);
        tv_right.setText("");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        loadingView = findViewById(R.id.ll_ly_loading);
        //咨询找医生
        tv_to_doctor= (TextView) findViewById(R.id.tv_to_doctor);
        tv_to_doctor.setOnClickListener(this);
        //底部显示总布局
        ll_visible= (LinearLayout) findViewById(R.id.ll_visible);
        //优点str
        tv_youdian= (TextView) findViewById(R.id.tv_youdian);
        //缺点
        tv_quedian= (TextView) findViewById(R.id.tv_quedian);
        //治疗方式
        tv_fangshi= (TextView) findViewById(R.id.tv_fangshi);
        //安全注意事项
        tv_saf_tips = (TextView) findViewById(R.id.tv_saf_tips);
        //手术时长
        tv_shichang=(TextView)findViewById(R.id.tv_shichang);
        //休养时间
        tv_xiuyang=(TextView)findViewById(R.id.tv_xiuyang);

        tv_hychengdu=(TextView)findViewById(R.id.tv_hychengdu);
        //安全性
        tv_anquanxing=(TextView)findViewById(R.id.tv_anquanxing);
        //手术难度
        tv_nandu=(TextView)findViewById(R.id.tv_nandu);
        //效果
        tv_xiaoguo=(TextView)findViewById(R.id.tv_xiaoguo);

        iv_zhengmian=(ImageView)findViewById(R.id.iv_zhengmian);
        iv_cemian_45=(ImageView)findViewById(R.id.iv_cemian_45);
        iv_cemian_90=(ImageView)findViewById(R.id.iv_cemian_90);

        et_info_new= (EditText) findViewById(R.id.et_info_new);

        et_info_new.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        ratingBar1_visible = (RatingBar) findViewById(R.id.ratingBar1_visible);
        ratingBar2_visible = (RatingBar) findViewById(R.id.ratingBar2_visible);
        ratingBar3_visible = (RatingBar) findViewById(R.id.ratingBar3_visible);
        btn_send_new= (TextView) findViewById(R.id.btn_send_new);
        btn_send_new.setOnClickListener(this);
        // Order matters here: the gallery entry comes first and the camera entry last, matching
        // the backgrounds MyAdaptertsPop picks by position and the text check in
        // showDialog_Group2.
        datas.add("从手机相册选择");
        datas.add("拍照");
        adapterpop=new MyAdaptertsPop(this,datas);
        adapterpop.notifyDataSetChanged();

        iv_zhengmian=(ImageView)findViewById(R.id.iv_zhengmian);

        iv_zhengmian.setOnClickListener(this);

        iv_cemian_45=(ImageView)findViewById(R.id.iv_cemian_45);
        iv_cemian_45.setOnClickListener(this);
        iv_cemian_90=(ImageView)findViewById(R.id.iv_cemian_90);
        iv_cemian_90.setOnClickListener(this);

        tv_bzd = (TextView) findViewById(R.id.tv_bzd);
        tv_cxxg = (TextView) findViewById(R.id.tv_cxxg);
        tv_cxxg.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_bzd.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_to_doctor.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        gv_hot= (MyGridView) findViewById(R.id.gv_hot);
        // Selecting an item marks its label with a true tag, clears the previously selected
        // label's tag, and redraws the grid so getView colours the marked label; the detail views,
        // ratings and ProjectId are then refilled from the bean at the same position.
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 标记当前选中项，取消上一次选中项
                TextView tv_cc=(TextView) view.findViewById(R.id.Item_Text_smile);
                tv_cc.setTag(true);
                if(textView1!=null){
                    textView1.setTag(false);
                }
                // Remember this label so the next tap can clear its tag.
                textView1=tv_cc;
                adapter_gv.notifyDataSetChanged();

                tv_shenmeshi.setText("什么是"+diagnosisFilterBeans.get(position).title+"?");
                tv_shenmeshi_info.setText(diagnosisFilterBeans.get(position).introduction+"");
                tv_woyaozuo.setText("我要做"+diagnosisFilterBeans.get(position).title);
                // Later taps on tv_woyaozuo and on the send button use this id, so the submitted
                // project always matches the one shown.
                ProjectId=diagnosisFilterBeans.get(position).projectId;

                tv_youdian.setText(diagnosisFilterBeans.get(position).advantages+"");
                Log.e("优势是",diagnosisFilterBeans.get(position).advantages+"");
                tv_quedian.setText(diagnosisFilterBeans.get(position).faults+"");
                tv_fangshi.setText(diagnosisFilterBeans.get(position).treatment+"");
                tv_shichang.setText(diagnosisFilterBeans.get(position).operationTime+"");
                tv_xiuyang.setText(diagnosisFilterBeans.get(position).recoveryTime+"");
                // The three ratings are ints from the response, passed straight to the rating bars
                // as float star counts.
                ratingBar1_visible.setRating(diagnosisFilterBeans.get(position).attentionNums);

                ratingBar2_visible.setRating(diagnosisFilterBeans.get(position).safety);

                ratingBar3_visible.setRating(diagnosisFilterBeans.get(position).complex);


                // Fills the effect text the same way UpdateDataTask does for the first item,
                // keeping a tapped item consistent with the initial display.
                tv_xiaoguo.setText(diagnosisFilterBeans.get(position).treatmentTime+"");

                Log.e("点击了item","点击了item");

            }

        });

        tv_youdian_title= (TextView) findViewById(R.id.tv_youdian_title);
        tv_qd_title= (TextView) findViewById(R.id.tv_qd_title);
        tv_zlfs_title= (TextView) findViewById(R.id.tv_zlfs_title);
        tv_zlsc_title= (TextView) findViewById(R.id.tv_zlsc_title);
        //恢复时长
        tv_hfsc_title= (TextView) findViewById(R.id.tv_hfsc_title);
        tv_gzd_title= (TextView) findViewById(R.id.tv_gzd_title);
        tv_aqx_title= (TextView) findViewById(R.id.tv_aqx_title);
        //辅助诊断
        tv_fzd_title = (TextView) findViewById(R.id.tv_fzd_title);
        tv_pzzp_title= (TextView) findViewById(R.id.tv_pzzp_title);

        tv_zm_title= (TextView) findViewById(R.id.tv_zm_title);
        tv_cm_title= (TextView) findViewById(R.id.tv_cm_title);
        tv_cmj_title= (TextView) findViewById(R.id.tv_cmj_title);
        tv_bdyq_title= (TextView) findViewById(R.id.tv_bdyq_title);
        tv_gbqdts_title= (TextView) findViewById(R.id.tv_gbqdts_title);
        tv_notes1= (TextView) findViewById(R.id.tv_notes1);
        tv_notes2= (TextView) findViewById(R.id.tv_notes2);

        tv_youdian_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_qd_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_zlfs_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_zlsc_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        tv_hfsc_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_gzd_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_aqx_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_fzd_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_pzzp_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        tv_zm_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_cm_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_cmj_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_bdyq_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_gbqdts_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_notes1.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_notes2.setTypeface(HBDPurseApp.TF_CORESANS_FONT);


        lv_hot_blog= (ListView) findViewById(R.id.lv_hot_blog);

        //什么是？
        tv_shenmeshi= (TextView) findViewById(R.id.tv_shenmeshi);
        tv_shenmeshi_info= (TextView) findViewById(R.id.tv_shenmeshi_info);

        tv_woyaozuo = (TextView) findViewById(R.id.tv_woyaozuo);
        tv_woyaozuo.setOnClickListener(this);

        tv_youdian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_quedian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_fangshi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_shichang.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_xiuyang.setTypeface(HBDPurseApp.TF_CORESANS_FONT);


        btn_send_new.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        tv_shenmeshi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        tv_shenmeshi_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        tv_xiaoguo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);



        // Extras are used only when they contain a nested bundle under "tagcid"; without it
        // tagName, filter_from_intent and the title keep their defaults, and the filter request
        // then sends cid 0.
        Intent intent=this.getIntent();
        Bundle b=intent.getExtras();
        if(b !=null){
            if(b.containsKey("tagcid")){
                // The outer extras are swapped for the nested bundle, so the keys below are read
                // from that inner bundle.
                b = intent.getBundleExtra("tagcid");
                tagName =b.getString("tagName") ;
                filter_from_intent =b.getInt("projectcid") ;
                // Appending an empty string turns a missing title into the text "null" rather than
                // a null reference, and that text is what gets forwarded later.
                projecttitle_forintent=b.getString("projecttitle")+"";
                tv_title.setText(b.getString("projecttitle"));

                Log.e("filter_from_intent", filter_from_intent+"");
            }
        }

        //从上个页面传过来的筛选条件
        FindDoctorDiagnosisFilterActivity.UpdateDataTask updateDataTask  = new FindDoctorDiagnosisFilterActivity.UpdateDataTask(this);
        updateDataTask.execute();
        adapter_gv=new GridViewAdapter(this);
        hotListAdapter=new HotListAdapter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.title_iv_left_image:
                finish();
                break;
            //正面
            case R.id.iv_zhengmian:
                // photoSlot is read only when the crop result arrives, and it decides which image
                // view and which URL field receive the new photo.
                photoSlot=1;
                showDialog_Group2();
                break;
            //45度
            case R.id.iv_cemian_45:
                photoSlot=2;
                showDialog_Group2();
                break;
            //90度
            case R.id.iv_cemian_90:
                photoSlot=3;
                showDialog_Group2();
                break;
            case R.id.btn_send_new:
                // imgA is filled only by the front photo's upload thread, so this check also
                // blocks submission while that upload is still running or after its response could
                // not be parsed.
                if(imgA.equals("")){
                    Toast.makeText(FindDoctorDiagnosisFilterActivity.this,"请选择正面照片",Toast.LENGTH_SHORT).show();
                    break;
                }
                FindDoctorDiagnosisFilterActivity.SubmitTask submitTask =new FindDoctorDiagnosisFilterActivity.SubmitTask(this);
                submitTask.execute();
                break;
            case R.id.tv_to_doctor:
                // Opens the doctor search screen without passing any of this screen's data.
                Intent b=new Intent(FindDoctorDiagnosisFilterActivity.this,CopyOfHomeDoctorSearchActivity.class);
                startActivity(b);
                break;
            case R.id.tv_woyaozuo:

                // The details screen reads these values from the bundle stored under "tagId";
                // projectId is the item currently selected, or 0 if the list has not loaded yet.
                Intent i=new Intent(FindDoctorDiagnosisFilterActivity.this,FindDoctorProjectDetailsActivity.class);
                int projectId=ProjectId;
                Bundle bundle=new Bundle();
                bundle.putInt("projectId", projectId);
                bundle.putString("projecttitle_forintent", projecttitle_forintent);
                // The city is a fixed string here, the same one SubmitTask sends.
                bundle.putString("city", "北京");
                bundle.putString("tagName", tagName);
                i.putExtra("tagId", bundle);
                startActivity(i);
                Log.e("打开了新页面projectId",projectId+"");
                break;

            case R.id.title_tv_left_text:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a loading dialog that is still showing from outliving the
        // activity's window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Handles a three-step chain: request 1 (camera) and request 2 (gallery) both forward the
     * image to the crop screen, and request 3 (crop) delivers the bitmap that is shown and
     * uploaded for the current photoSlot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A resultCode of 0 is Activity.RESULT_CANCELED, so backing out of the camera, gallery or
        // crop screen leaves every slot unchanged.
        if(resultCode!=0)
        {
            if (requestCode == 1)
            {
                // The camera wrote its file to the external storage root plus ImageName, the same
                // path passed as EXTRA_OUTPUT in showDialog_Group2, so this branch builds the Uri
                // from that path and never reads data.
                File picture = new File(Environment.getExternalStorageDirectory()
                        + ImageName);
                startPhotoZoom(Uri.fromFile(picture));
            }
            if(data!=null)
            {
                if (requestCode == 2)
                {
                    // The gallery returns a content Uri in data, which goes straight to the crop
                    // screen.
                    startPhotoZoom(data.getData());

                }
                if (requestCode == 3)
                {

                    // return-data was requested in startPhotoZoom, so the cropped bitmap arrives
                    // in the result extras under "data".
                    Bundle extras = data.getExtras();
                    if (extras != null)
                    {
                        Bitmap bitmap = extras.getParcelable("data");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        ByteArrayInputStream isBm = new ByteArrayInputStream(stream.toByteArray());
                        // The three branches differ only in their targets: slot 1 goes to
                        // iv_zhengmian and imgA, slot 2 to iv_cemian_45 and imgB, slot 3 to
                        // iv_cemian_90 and imgC.
                        if(photoSlot==1){
                            iv_zhengmian.setImageBitmap(bitmap);
                            // All slots reuse the file name upload_cache.png, so each new crop
                            // replaces the cached file that the next upload thread reads.
                            BitmapUtils.saveImg(this, bitmap, "upload_cache.png");

                            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
                            // The token and uuid saved in preferences are sent as form fields
                            // along with the image file.
                            SPUtilsYiyuan.init(this);
                            String token = SPUtilsYiyuan.getString("token", "");
                            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
                            formparams.add(new BasicNameValuePair("token",
                                    token));
                            formparams.add(new BasicNameValuePair("uuid",
                                    uuid + ""));
                            // The cache location depends on whether external storage is mounted at
                            // this moment: a cache folder under the external storage root if so,
                            // otherwise the app cache directory.
                            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                file_path = Environment.getExternalStorageDirectory().toString()+"/beautymi/cache/" + "upload_cache.png";
                            } else {
                                file_path = getCacheDir()+ "upload_cache.png";
                            }
                            // The upload runs off the main thread and touches no views; it only
                            // stores the returned URL, and a JSONException leaves imgA as it was.
                            new Thread() {
                                @Override
                                public void run() {
                                    final File file_imagepath = new File(
                                            file_path);
                                    // The response is expected to hold data.imgUrl; that server
                                    // URL, not the local file, is what SubmitTask later sends as
                                    // imgA.
                                    result_for_imagepath = PostFileUtil
                                            .uploadFile(
                                                    file_imagepath,
                                                    "https://api.clinic-portal.example/interface/data/imgUp",
                                                    formparams);
                                    Log.e("设置了图片", "设置了图片"
                                            + result_for_imagepath);
                                    JSONObject jsonObject_imagepathB;
                                    try {
                                        jsonObject_imagepathB = new JSONObject(
                                                result_for_imagepath).getJSONObject("data");

                                        imgA = jsonObject_imagepathB
                                                .getString("imgUrl");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                };
                            }.start();
                        }
                        else if(photoSlot==2){
                            // Same save, upload and parse path as slot 1, storing the returned URL
                            // in imgB instead.
                            iv_cemian_45.setImageBitmap(bitmap);
                            BitmapUtils.saveImg(this, bitmap, "upload_cache.png");
                            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
                            SPUtilsYiyuan.init(this);
                            String token = SPUtilsYiyuan.getString("token", "");
                            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
                            formparams.add(new BasicNameValuePair("token",
                                    token));
                            formparams.add(new BasicNameValuePair("uuid",
                                    uuid + ""));
                            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                file_path = Environment.getExternalStorageDirectory().toString()+"/beautymi/cache/" + "upload_cache.png";
                            } else {
                                file_path = getCacheDir()+ "upload_cache.png";
                            }
                            new Thread() {
                                @Override
                                public void run() {
                                    final File file_imagepath = new File(
                                            file_path);
                                    result_for_imagepath = PostFileUtil
                                            .uploadFile(
                                                    file_imagepath,
                                                    "https://api.clinic-portal.example/interface/data/imgUp",
                                                    formparams);
                                    Log.e("设置了图片", "设置了图片"
                                            + result_for_imagepath);
                                    JSONObject jsonObject_imagepathB;
                                    try {
                                        jsonObject_imagepathB = new JSONObject(
                                                result_for_imagepath).getJSONObject("data");

                                        imgB = jsonObject_imagepathB
                                                .getString("imgUrl");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                };
                            }.start();
                        }
                        else if(photoSlot==3){
                            // Same save, upload and parse path as slot 1, storing the returned URL
                            // in imgC instead.
                            iv_cemian_90.setImageBitmap(bitmap);
                            BitmapUtils.saveImg(this, bitmap, "upload_cache.png");
                            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
                            SPUtilsYiyuan.init(this);
                            String token = SPUtilsYiyuan.getString("token", "");
                            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
                            formparams.add(new BasicNameValuePair("token",
                                    token));
                            formparams.add(new BasicNameValuePair("uuid",
                                    uuid + ""));
                            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                file_path = Environment.getExternalStorageDirectory().toString()+"/beautymi/cache/" + "upload_cache.png";
                            } else {
                                file_path = getCacheDir()+ "upload_cache.png";
                            }
                            new Thread() {
                                @Override
                                public void run() {
                                    final File file_imagepath = new File(
                                            file_path);
                                    result_for_imagepath = PostFileUtil
                                            .uploadFile(
                                                    file_imagepath,
                                                    "https://api.clinic-portal.example/interface/data/imgUp",
                                                    formparams);
                                    Log.e("设置了图片", "设置了图片"
                                            + result_for_imagepath);
                                    JSONObject jsonObject_imagepathB;
                                    try {
                                        jsonObject_imagepathB = new JSONObject(
                                                result_for_imagepath).getJSONObject("data");

                                        imgC = jsonObject_imagepathB
                                                .getString("imgUrl");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                };
                            }.start();
                        }

                    }
                }
                // Passed on only when a non-cancelled result carried data.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 裁剪
     */
    public void startPhotoZoom(Uri uri)
    {

        // Starts the crop activity with request code 3, so its result returns to the crop branch
        // of onActivityResult; the box is square and the output is scaled to 200 by 200 pixels.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 开启裁剪
        intent.putExtra("crop", "true");
        // aspectX,aspectY set the aspect ratio of the crop box
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY set the width and height of the cropped image
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        // return-data true returns the bitmap in the result intent
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }


    // 显示dialog
    private void showDialog_Group2(){
        // Builds a bottom sheet dialog from group_choose_dialog that lists datas through
        // adapterpop; picking an entry starts the camera (request 1) or the gallery (request 2)
        // and then dismisses the dialog.
        View view=getLayoutInflater().inflate(R.layout.group_choose_dialog, null);
        ListView lv=(ListView) view.findViewById(R.id.lv_group);
        lv.setAdapter(adapterpop);
        adapterpop.notifyDataSetChanged();
        Button btn_quxiao=(Button) view.findViewById(R.id.quxiao);
        btn_quxiao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        final Dialog dialog=new Dialog(FindDoctorDiagnosisFilterActivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the window to the bottom edge, and width
        // MATCH_PARENT makes it span the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // Tapping outside the sheet closes it without starting anything, the same as the cancel
        // button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        btn_quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Matches on the camera entry's text rather than its position; any other entry,
                // including index 0, opens the gallery picker.
                if(datas.get(position).toString().equals("拍照")){
                    // The name has one-second resolution: "/" plus 14 digits plus ".jpg", so two
                    // captures within the same second reuse the same file.
                    ImageName=("/"+getStringToday()+".jpg");
                    //将Intent 的Action属性设置为android.media.action.IMAGE_CAPTURE
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //设置输出文件，以系统时间为文件名
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            ImageName)));
                    //开启startActivityForResult(Android SDK)
                    startActivityForResult(intent,1);
                }else{
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    //取得相片后返回本画面
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent,2);
                }
                dialog.dismiss();
            }

        });

    }

    /**
     * Formats the current local time as yyyyMMddHHmmss, a 14-digit string with no separators,
     * using a new formatter on each call.
     */
    public static String getStringToday() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }
    /**
     * Grid of project titles from diagnosisFilterBeans; getCount reads the list directly, so this
     * adapter must not be attached before UpdateDataTask has filled it.
     */
    class GridViewAdapter extends BaseAdapter {

        MyCHolder holder;
        private Context context;//上下文环境

        public GridViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return diagnosisFilterBeans.size();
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
            LayoutInflater inflater = LayoutInflater.from(context);
            // New views start with a false tag, meaning unselected; recycled views keep whatever
            // tag the click listener last set on their label.
            if (convertView == null) {
                // 容器为空则重新加载布局文件
                convertView = inflater.inflate(R.layout.gridview_item_smile, null);
                holder = new MyCHolder();

                holder.tv = (TextView) convertView.findViewById(R.id.Item_Text_smile);
                holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

                holder.tv.setTag(false);
                convertView.setTag(holder);
            } else {
                holder = (MyCHolder) convertView.getTag();
            }
            // The tag decides the colour: false draws the label grey, true draws it in the
            // highlight colour.
            if (!(Boolean)holder.tv.getTag()) {
                holder.tv.setTextColor(context.getResources().getColor(R.color.home_wenzi_gray));
            } else {
                holder.tv.setTextColor(context.getResources().getColor(R.color.fuzhu));
            }
            holder.tv.setText(diagnosisFilterBeans.get(position).title);

            return convertView;
        }

        class MyCHolder {
            TextView tv;
            ImageView image;
        }
    }
    /**
     * Ranked list rows: getView numbers each row position plus one and picks a red dot for the
     * first three positions and a green dot for the rest.
     */
    class HotListAdapter extends BaseAdapter{

        private Context context;

        public HotListAdapter(Context context) {
            this.context = context;
        }
        @Override
        public int getCount() {
            return 0;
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
            ViewHolder viewHolder=null;
            if(convertView==null){
                viewHolder=new ViewHolder();
                convertView=View.inflate(context, R.layout.hot_blog_item, null);
                viewHolder.tv_info=(TextView) convertView.findViewById(R.id.tv_info);
                viewHolder.tv_hot_number=(TextView) convertView.findViewById(R.id.tv_hot_number);
                viewHolder.iv_number=(TextView) convertView.findViewById(R.id.iv_number);

                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder) convertView.getTag();
            }

            viewHolder.iv_number.setText((position+1)+"");

            // Positions 0, 1 and 2 show 1, 2 and 3 on a red dot; position 3 shows 4 on a green
            // dot.
            if(position<=2){
                viewHolder.iv_number.setBackgroundResource(R.drawable.cirdot_red);
            }else{
                viewHolder.iv_number.setBackgroundResource(R.drawable.cirdot_green);
            }
            viewHolder.tv_hot_number.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            viewHolder.iv_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return convertView;
        }

    }

    /**
     * Caches the three text views of a hot_blog_item row so recycled rows skip the findViewById
     * calls.
     */
    class ViewHolder{
        TextView tv_info,iv_number,tv_hot_number;
    }


    /**
     * Adapter for the photo picker entries; the count comes from list, but getView reads text and
     * the last index from the outer datas field, so both must be the same list, as initView
     * passes.
     */
    class MyAdaptertsPop extends BaseAdapter { // 继承自 BaseAdapter
        public List<?> list;
        private Context context;

        MyHolder holder;

        public MyAdaptertsPop(Context context, List<?> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int which) {
            return list.get(which);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {

            if (view == null) {
                view = View.inflate(context, R.layout.group_dialog_adapter, null);
                holder = new MyHolder();
                holder.tv=(TextView) view.findViewById(R.id.item);
                holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                holder.tvExtra = (TextView) view.findViewById(R.id.tv);
                holder.tvExtra.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
                view.setTag(holder);
            } else {
                holder = (MyHolder) view.getTag();
            }

            // With the two entries of datas, position 0 gets the gallery background with tvExtra
            // shown and position 1 (size minus one) the camera background with tvExtra hidden; the
            // grey branch applies only to middle entries when there are three or more.
            if (pos == 0) {
                holder.tv
                        .setBackgroundResource(R.drawable.photo_gallery_selector);
                holder.tvExtra.setVisibility(View.VISIBLE);
            } else if (pos == datas.size() - 1) {
                holder.tv.setBackgroundResource(R.drawable.photo_camera_selector);
                holder.tvExtra.setVisibility(View.GONE);
            } else {
                holder.tv.setBackgroundColor(Color.parseColor("#EBEBEB"));
                holder.tvExtra.setVisibility(View.VISIBLE);
            }

            holder.tv.setText(datas.get(pos));
            return view;
        }

        class MyHolder {
            TextView tv; // title
            TextView tvExtra;
        }

    }
    /**
     * Posts the diagnosis request on a background thread while a loading dialog shows; on success
     * it opens HomeDoctorNoSearchActivity with the returned appId and closes this screen.
     */
    class SubmitTask extends AsyncTask<Void, Integer, Integer> {//提交诊断需求

        private Context context;

        SubmitTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Replaces the shared mDialog with a fresh loading dialog that onPostExecute cancels.
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            Log.e("返回的imgA是",imgA+"");
            Log.e("返回的imgB是",imgB+"");
            Log.e("返回的imgC是",imgC+"");
            // The note is read from the EditText on the background thread; appending an empty
            // string keeps it a String.
            String remarks=et_info_new.getText().toString()+"";
            // The form body is key=value pairs joined by ampersands: token, uuid, projectId, the
            // three image URLs (empty for slots without a finished upload), remarks, tagName and
            // the fixed city.
            StringBuffer params2 = new StringBuffer();
            params2.append("token").append("=").append(token).append("&").append("uuid").append("=").append(uuid).append("&")
                    .append("projectId").append("=").append(ProjectId).append("&")
                    .append("imgA").append("=").append(imgA).append("&")
                    .append("imgB").append("=").append(imgB).append("&")
                    .append("imgC").append("=").append(imgC).append("&")
                    .append("remarks").append("=").append(remarks).append("&")
                    .append("tagName").append("=").append(tagName).append("&")
                    .append("city").append("=").append("北京");

            result_json = HttpUtils.getJsonContent("https://api.clinic-portal.example/interface/diagnosis/add", params2.toString());

            Log.e("异步线程的result_json", result_json+"");
            // Always returns 200, so onPostExecute judges success only from the response JSON.
            return 200;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json", result_json+"");
                    try {
                        // A state of "0" counts as failure and its msg is shown as a toast; any
                        // other state goes on to read data.appId.
                        String result_state=new JSONObject(result_json).getString("state");
                        String result_msg=new JSONObject(result_json).getString("msg");

                        Log.e("返回的state是",result_state+"");
                        Log.e("返回的msg是",result_msg+"");
                        if(result_state.equals("0")){
                            Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
                            mDialog.cancel();
                            // break leaves the switch here, skipping the navigation below.
                            break;
                        }
                        JSONObject jsonObject=(new JSONObject(result_json)).getJSONObject("data");
                        appid=jsonObject.getInt("appId");
                        Log.e("appId1",appid+"");
                    } catch (Exception e) {

                        // Any exception while parsing, such as a missing field or an unparsable
                        // body, only closes the dialog and shows no message.
                        mDialog.cancel();
                        break;
                    }
                    Toast.makeText(context, "亲，您的需求发布成功，美选为您推荐了几位医生", Toast.LENGTH_SHORT).show();
                    // The receiver gets the id inside a bundle stored under the extra key "appid",
                    // and finish removes this screen from the back stack.
                    Intent j=new Intent(context,HomeDoctorNoSearchActivity.class);
                    Bundle bundle_bang=new Bundle();
                    bundle_bang.putInt("appid", appid);
                    Log.e("appId2",appid+"");
                    j.putExtra("appid", bundle_bang);
                    startActivity(j);
                    mDialog.cancel();
                    finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Fetches details for the current ProjectId and writes the title, notes, advantages, faults,
     * treatment, times and effect into the detail views; a parsing error is swallowed, leaving the
     * earlier text in place.
     */
    class UpdateDataDetailsTask extends
            AsyncTask<Void, Integer, Integer> {//获得项目详情
        private Context context;

        UpdateDataDetailsTask(Context context) {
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
            // The request carries token, uuid and the current ProjectId, read on the background
            // thread at the time the task runs.
            params2.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid).append("&")
                    .append("projectId").append("=").append(ProjectId) ;

            result_json = HttpUtils.getJsonContent("https://api.clinic-portal.example/interface/diagnosis/projectDetails", params2.toString());

            Log.e("异步线程的result_json", result_json+"");
            return 200;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json", result_json+"");
                    try {
                        JSONObject jsonObject=(new JSONObject(result_json)).getJSONObject("data");
                        tv_title.setText(jsonObject.getString("title")+"");
                        tv_saf_tips.setText(jsonObject.getString("notes")+"");
                        //优点有什么
                        tv_youdian.setText(jsonObject.getString("advantages")+"");
                        Log.e("优势是",jsonObject.getString("advantages")+"");
                        tv_quedian.setText(jsonObject.getString("faults")+"");
                        //治疗方式
                        tv_fangshi.setText(jsonObject.getString("treatment")+"");
                        //手术时长
                        tv_shichang.setText(jsonObject.getString("treatmentTime")+"");
                        //休养时间
                        tv_xiuyang.setText(jsonObject.getString("recoveryTime")+"");

                        tv_xiaoguo.setText(jsonObject.getString("treatmentEffect")+"");

                    } catch (Exception e) {

                    }
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }
    /**
     * Loads the projects for the category id from the intent, builds diagnosisFilterBeans,
     * attaches the grid adapter and fills the detail area from the first project.
     */
    class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {

        private Context context;

        UpdateDataTask(Context context) {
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
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            // filter_from_intent was set in initView before execute was called, so this copy sees
            // the launch value.
            cid=FindDoctorDiagnosisFilterActivity.this.filter_from_intent;
            Log.e("唇部的数据是",cid+"");
            StringBuffer params2 = new StringBuffer();
            params2.append("token").append("=").append(token).append("&")
                    .append("uuid").append("=").append(uuid).append("&")
                    .append("cid").append("=").append(cid);

            result_json = HttpUtils.getJsonContent("https://api.clinic-portal.example/interface/diagnosis/filter", params2.toString());
            Log.e("异步线程的result_json", result_json+"");
            return 200;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                    Log.e("异步线程执行后的result_json", result_json+"");
                    try {
                        String result_state=new JSONObject(result_json).getString("state");
                        String result_msg=new JSONObject(result_json).getString("msg");

                        Log.e("返回的state是",result_state+"");
                        Log.e("返回的msg是",result_msg+"");
                        // A state of "0" shows the server message and stops before any list is
                        // built, leaving diagnosisFilterBeans as it was.
                        if(result_state.equals("0")){
                            Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
                            mDialog.cancel();
                            break;
                        }
                        JSONArray jsonArray=(new JSONObject(result_json)).getJSONArray("data");
                        // An empty data array hides the whole detail area and leaves
                        // diagnosisFilterBeans untouched.
                        if(jsonArray.length()<1){
                            ll_visible.setVisibility(View.GONE);
                            Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
                            mDialog.cancel();
                            break;
                        }
                        // A fresh list is built on each run; if parsing throws partway, the items
                        // added before the failure remain and are displayed after the error toast.
                        diagnosisFilterBeans=new ArrayList<DiagnosisFilterBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObj = (JSONObject) jsonArray.get(i);

                            DiagnosisFilterBean diagnosisFilterBean = new DiagnosisFilterBean();

                            // getInt and getString throw JSONException when a key is missing,
                            // which ends the loop and jumps to the catch below.
                            diagnosisFilterBean.setProjectId(jsonObj.getInt("projectId"));
                            diagnosisFilterBean.setTitle(jsonObj.getString("title"));
                            diagnosisFilterBean.setIntroduction(jsonObj.getString("introduction"));
                            diagnosisFilterBean.setAdvantages(jsonObj.getString("advantages"));
                            diagnosisFilterBean.setOperationTime(jsonObj.getString("operationTime"));
                            diagnosisFilterBean.setFaults(jsonObj.getString("faults"));
                            diagnosisFilterBean.setTreatment(jsonObj.getString("treatment"));
                            diagnosisFilterBean.setTreatmentTime(jsonObj.getString("treatmentTime"));
                            diagnosisFilterBean.setRecoveryTime(jsonObj.getString("recoveryTime"));
                            diagnosisFilterBean.setAttentionNums(jsonObj.getInt("attentionNums"));
                            diagnosisFilterBean.setSafety(jsonObj.getInt("safety"));
                            diagnosisFilterBean.setComplex(jsonObj.getInt("complex"));
                            diagnosisFilterBean.setShapingEffect(jsonObj.getString("treatmentTime"));
                            Log.e("diagnosisFilterBean",diagnosisFilterBean+"");
                            diagnosisFilterBeans.add(diagnosisFilterBean);
                        }
                    } catch (Exception e) {
                        Log.e("异常是：",e+"");
                        Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    // 请求或解析失败时没有可显示的数据
                    if (diagnosisFilterBeans == null || diagnosisFilterBeans.isEmpty()) {
                        mDialog.cancel();
                        break;
                    }
                    // The grid adapter is attached only here, after the list is known to be
                    // non-empty, because GridViewAdapter.getCount reads the list directly.
                    adapter_gv.notifyDataSetChanged();
                    gv_hot.setAdapter(adapter_gv);
                    // Index 0 fills the detail area as the default project, but no grid label is
                    // tagged, so no title is highlighted until the user taps one.
                    tv_shenmeshi.setText("什么是"+diagnosisFilterBeans.get(0).title+"?");
                    tv_shenmeshi_info.setText(diagnosisFilterBeans.get(0).introduction+"");
                    //优点有什么
                    tv_youdian.setText(diagnosisFilterBeans.get(0).advantages+"");
                    Log.e("优势是",diagnosisFilterBeans.get(0).advantages+"");

                    tv_quedian.setText(diagnosisFilterBeans.get(0).faults+"");
                    //治疗方式
                    tv_fangshi.setText(diagnosisFilterBeans.get(0).treatment+"");
                    //手术时长
                    tv_shichang.setText(diagnosisFilterBeans.get(0).operationTime+"");
                    //休养时间
                    tv_xiuyang.setText(diagnosisFilterBeans.get(0).recoveryTime+"");
                    //关注度
                    ratingBar1_visible.setRating(diagnosisFilterBeans.get(0).attentionNums);
                    //安全性
                    ratingBar2_visible.setRating(diagnosisFilterBeans.get(0).safety);
                    //难度
                    ratingBar3_visible.setRating(diagnosisFilterBeans.get(0).complex);

                    tv_xiaoguo.setText(diagnosisFilterBeans.get(0).treatmentTime+"");
                    tv_woyaozuo.setText("我要做"+diagnosisFilterBeans.get(0).title);
                    // ProjectId follows the default project, so submitting without tapping the
                    // grid sends the first project's id.
                    ProjectId=diagnosisFilterBeans.get(0).projectId;
                    // The detail area is shown only after it has been filled, and the dialog is
                    // closed last.
                    ll_visible.setVisibility(View.VISIBLE);
                    mDialog.cancel();
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Encodes the bitmap as PNG bytes and returns them Base64-encoded; the quality value is
     * ignored for lossless PNG, and Base64.DEFAULT inserts line breaks into the output.
     */
    public static String convertIconToString(Bitmap bitmap)// convert Bitmap to String
    {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);// compress picture
        byte[] appicon = baos.toByteArray();//turn bitmap to byte array
        return Base64.encodeToString(appicon, Base64.DEFAULT);

    }
}
