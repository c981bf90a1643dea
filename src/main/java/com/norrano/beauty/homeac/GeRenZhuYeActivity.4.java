package com.norrano.beauty.homeac;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.bean.ZuoguoBean;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tag;
import com.norrano.beauty.utils.TagListView;
import com.norrano.beauty.utils.Tools;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeRenZhuYeActivity extends BaseActivity implements View.OnClickListener {

	private final List<Tag> mTags = new ArrayList<Tag>();
	private final List<Tag> mTags_interest = new ArrayList<Tag>();
	private TextView tv_pingjia,tv_diary,tv_top_guanzhu,tv_fans,tv_age,tv_sex,tv_city,tv_info,
	tv_title;
	private TagListView tagview,tagview_interest;
	private int uid; 
	private int uuid; 
	private Dialog mDialog;
	private String token;
	private String result_json;
	private TextView tv_top_name,tv_top_jianjie,tv_true_name,tv_top_hospital,tv_is_guanzhu_doctor;
	private TextView tv_top_zhiye;//执业证号
	private LinearLayout ll_top_jianjie,ll_top_zhiyezhenghao,ll_top_hospital;
	private ImageView iv_top_renzheng;
	private CircleImageView iv_top_touxiang;
	private int to_uid;//用户id
	private int uType;//用户类型 1 普通用户  2 医生
	private int isFirend;//是否是好友
	private int hospitalId;
	List<ZuoguoBean> zuoguoBeans;
	List<String> interesteds;
	//详细信息的textview
	private TextView tv_xiangxi_shanchang,tv_xiangxi_xueli,tv_xiangxi_youshi,
	tv_xiangxi_zhiye,tv_xiangxi_xueshu,tv_xiangxi_zhuanli,tv_xiangxi_congye,tv_xiangxi_shenzao;
	//底部及医生相关的控件
	private LinearLayout ll_sigu_bottom,ll_sigu_bottom_doctor;
	private TextView tv_guanzhu_bottom,iv_guanzhu_bottom,
	tv_guanzhu_doctor,tv_mark_bottom;
	private RelativeLayout ll_add_for_doctor,ll_add_for_phone;
	private TextView tv_top_zhicheng;//职称

	class DoctorInfoTask extends AsyncTask<Void, Integer, Integer>{
		private Context context;

		DoctorInfoTask(Context context){
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... args) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer requestParams = new StringBuffer();
			requestParams.append("token").append("=").append(token).
			append("&").append("uuid").append("=").append(uuid).
			append("&").append("uid").append("=").append(uid);
			result_json = HttpUtils.getJsonContent("http://api.shop.example/interface/home/info", requestParams.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		// 这里的Integer参数对应AsyncTask中的第三个参数
		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					ImageLoader il = new ImageLoader(context);
					JSONObject jsonObject = new JSONObject(result_json).getJSONObject("data");
					if(jsonObject.getInt("uType")==1){
						to_uid = jsonObject.getInt("uid");
						int uuid = SPUtilsYiyuan.getInt("uuid", 0);
						if(uuid==jsonObject.getInt("uid")){
							//自己查看自己，不用显示底部的关注、聊天等选项
							ll_sigu_bottom.setVisibility(View.GONE);
						}else{
							//别人查看自己，需要显示底部的关注、聊天等选项
							ll_sigu_bottom.setVisibility(View.VISIBLE);
						}
						uType = 1;
						tv_true_name.setText(jsonObject.getString("realname")+"");
						ll_top_zhiyezhenghao.setVisibility(View.GONE);
						ll_top_hospital.setVisibility(View.GONE);
						ll_add_for_doctor.setVisibility(View.GONE);
						ll_add_for_phone.setVisibility(View.VISIBLE);
						tv_title.setText("个人主页");
						if(jsonObject.getInt("sex")==1){
							tv_sex.setText("男");
						}else if(jsonObject.getInt("sex")==2){
							tv_sex.setText("女");
						}else if(jsonObject.getInt("sex")==0){
							tv_sex.setText("");
						}
						if(jsonObject.getInt("isAttention")==1){
							tv_guanzhu_bottom.setText("已关注");
						}else if(jsonObject.getInt("isAttention")==0){
							tv_guanzhu_bottom.setText("关注");
							iv_guanzhu_bottom.setVisibility(View.VISIBLE);
						}
						isFirend = jsonObject.getInt("isFirend");
						jsonObject.getInt("isFirend");
						tv_pingjia.setText(jsonObject.getInt("reviewNums")+"");
						tv_diary.setText(jsonObject.getInt("diaryNums")+"");
						tv_top_guanzhu.setText(jsonObject.getInt("attentionNums")+"");
						tv_fans.setText(jsonObject.getInt("fansNums")+"");
						tv_age.setText(jsonObject.getString("ageRange")+"");
						tv_city.setText(jsonObject.getString("province")+"-"+jsonObject.getString("city"));
						tv_info.setText(jsonObject.getString("introduction")+"");
						tv_top_name.setText(jsonObject.getString("nickname")+"");
						tv_top_jianjie.setText("简介:"+jsonObject.getString("introduction"));
						String path = Tools.genUserProfileImgUrlWithTime(jsonObject.getInt("uid")+"","middle");
						il.DisplayImage(path, iv_top_touxiang, hasTaskRunning);

						//做过的项目
						JSONArray jsonArray1 = jsonObject.getJSONArray("done");
						zuoguoBeans  = new ArrayList<ZuoguoBean>();
						if(jsonArray1.length()>=1){
							for(int i=0;i<jsonArray1.length();i++){
								JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
								ZuoguoBean zuoguoBean = new ZuoguoBean();
								zuoguoBean.setProjectId(jsonObject2.getInt("projectId"));
								zuoguoBean.setProjectName(jsonObject2.getString("projectName"));
								zuoguoBeans.add(zuoguoBean);
								Log.e("zuoguoBean", zuoguoBean+"");
								Log.e("zuoguoBeans的大小是", zuoguoBeans.size()+"");
							}
						}

						//感兴趣的项目
						JSONArray jsonArray2 = jsonObject.getJSONArray("interested");						
						interesteds = new ArrayList<String>();
						if(jsonArray2.length()>=1){
							for(int i=0;i<jsonArray2.length();i++){
								interesteds.add(jsonArray2.getString(i));
								Log.e("interesteds的大小是", interesteds.size()+"");
							}
						}
					}else if(jsonObject.getInt("uType")==2){

						int uuid = SPUtilsYiyuan.getInt("uuid", 0);
						if(uuid==jsonObject.getInt("uid")){
							//自己查看自己，不用显示底部的关注、聊天等选项
							ll_sigu_bottom_doctor.setVisibility(View.GONE);
						}else{
							//别人查看自己，需要显示底部的关注、聊天等选项
							ll_sigu_bottom_doctor.setVisibility(View.VISIBLE);
						}

						uType = 2;
						ll_top_jianjie.setVisibility(View.GONE);
						ll_add_for_phone.setVisibility(View.GONE);
						ll_add_for_doctor.setVisibility(View.VISIBLE);
						tv_title.setText("医生主页");

						tv_top_name.setText(jsonObject.getString("realname")+"");
						Log.e("realname是", jsonObject.getString("realname")+"");
						if(jsonObject.getInt("isCollection")==1){
							tv_mark_bottom.setText("已收藏");
						}else if(jsonObject.getInt("isCollection")==0){
							tv_mark_bottom.setText("收藏");
						}
						if(jsonObject.getInt("isAttention")==1){
							tv_guanzhu_doctor.setText("已关注");
						}else if(jsonObject.getInt("isAttention")==0){
							tv_guanzhu_doctor.setText("关注");
							tv_is_guanzhu_doctor.setVisibility(View.VISIBLE);
						}
						tv_pingjia.setText(jsonObject.getInt("reviewNums")+"");
						tv_diary.setText(jsonObject.getInt("diaryNums")+"");
						tv_top_guanzhu.setText(jsonObject.getInt("attentionNums")+"");
						tv_fans.setText(jsonObject.getInt("fansNums")+"");

						if(jsonObject.getString("job").equals("1")){
							tv_top_zhicheng.setText(" 专家认证");
						}else if(jsonObject.getString("job").equals("2")){
							tv_top_zhicheng.setText(" 主任医师");
						}else if(jsonObject.getString("job").equals("3")){
							tv_top_zhicheng.setText(" 副主任医师");
						}else if(jsonObject.getString("job").equals("4")){
							tv_top_zhicheng.setText(" 主治医师");
						}else if(jsonObject.getString("job").equals("5")){
							tv_top_zhicheng.setText(" 住院医师");
						}
						Log.e("职称是", jsonObject.getString("job")+"");
						tv_top_hospital.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
						tv_top_hospital.setText(jsonObject.getString("hospitalName").replaceAll(" ", "")+"");
						hospitalId = jsonObject.getInt("hospitalId");
						tv_top_zhiye.setText(jsonObject.getString("doctorCertificate")+"");
						Log.e("执业是", jsonObject.getString("doctorCertificate")+"");
						if(jsonObject.getInt("authType")==1){
							//专家认证
							iv_top_renzheng.setBackgroundResource(R.drawable.zhuanjiarenzheng);
						}else if(jsonObject.getInt("authType")==2){
							//主任医师
							iv_top_renzheng.setBackgroundResource(R.drawable.zhurenyishi);
						}else if(jsonObject.getInt("authType")==3){
							//副主任医师
							iv_top_renzheng.setBackgroundResource(R.drawable.fuzhurenyishi);
						}else if(jsonObject.getInt("authType")==4){
							iv_top_renzheng.setBackgroundResource(R.drawable.zhurenyishi);
						}else if(jsonObject.getInt("authType")==5){
							//住院医师
							iv_top_renzheng.setBackgroundResource(R.drawable.zhuyuanyishi);
						}
						tv_xiangxi_shanchang.setText(jsonObject.getString("skill")+"");
						tv_xiangxi_xueli.setText(jsonObject.getString("degree")+"");
						tv_xiangxi_youshi.setText(jsonObject.getString("industryAdvantage")+"");
						tv_xiangxi_zhiye.setText(jsonObject.getString("score")+"");
						tv_xiangxi_xueshu.setText(jsonObject.getString("academicResults")+"");
						tv_xiangxi_zhuanli.setText(jsonObject.getString("patentResults")+"");
						tv_xiangxi_congye.setText(jsonObject.getString("experience")+"");
						tv_xiangxi_shenzao.setText(jsonObject.getString("advancedExperience")+"");
						String path = Tools.genUserProfileImgUrlWithTime(jsonObject.getInt("uid")+"","middle");
						il.DisplayImage(path, iv_top_touxiang, hasTaskRunning);
					}
				} catch (Exception e) {
					Log.e("异常是：", e+"");
					mDialog.cancel();
					Toast.makeText(context, "没有医生信息", Toast.LENGTH_SHORT).show();
					break;
				}
				mDialog.cancel();
				if(uType==1){
					setUpData();//标签
					setUpDataInterest();//兴趣标签
					tagview.setTags(mTags);
					tagview_interest.setTags(mTags_interest);
				}
				break;
			default:
				break;
			}
		}


		@Override
		protected void onProgressUpdate(Integer... values) {
		}

	}
}
