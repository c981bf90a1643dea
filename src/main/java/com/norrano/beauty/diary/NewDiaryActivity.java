/*
 * Shows one diary entry with its author, surgery details, photos and praise avatars, above a list
 * of follow-up posts with nested comments, and lets the viewer follow, collect, praise, post and
 * reply. initData reads the diary id from the launching intent and calls getData. The response is
 * parsed in one of two formats, chosen by whether data.feelInfo is a JSON array, and that format
 * fills the header through showView or showViewTwo and the post list through setData or setData1.
 * Posts build up in mData, paged by the time of the last post, and a swipe up at the bottom of the
 * scroll view fetches the next page. Praise, reply and delete responses edit mData or the loaded
 * bean in place and redraw, while a new post reloads the first page.
 */
package com.norrano.beauty.diary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellevan.app.R;
import com.loopj.android.http.RequestParams;
import com.norrano.beauty.CBaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.BaseBean;
import com.norrano.beauty.bean.BigZan;
import com.norrano.beauty.bean.CommentBean1;
import com.norrano.beauty.bean.DiaryDetailBean;
import com.norrano.beauty.bean.DiaryDetailBean1;
import com.norrano.beauty.bean.DynamicInfoBean;
import com.norrano.beauty.bean.PraiseInfoBean;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.homeac.HospitalDetailsActivity;
import com.norrano.beauty.homeac.ProjectDetailsActivity;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.ShopPictureDetailView;
import com.norrano.beauty.utils.SimpleAsyncHttpResponseHandler;
import com.norrano.beauty.utils.ToastAlone;
import com.norrano.beauty.utils.Tools;
import com.norrano.beauty.utils.ViewDialogCheckNetWork;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that a single switch in onClick handles every header and
 * action view that initView registers with this.
 */
public class NewDiaryActivity extends CBaseActivity implements
		View.OnClickListener {
	private int addtwo;
	private boolean isover;
	private TextView guanzhu_tv;
	private TextView tv_guanzhu_pic;
	private LinearLayout ll_guanzhu_bg;
	private TextView tv_guanzhu_top;
	private TextView tv_xm_title;
	private TextView tv_rq_title;
	private TextView tv_ys_title;
	private TextView tv_yy_title;
	private TextView tv_jg_title;
	private ScrollView scroll;
	private TextView user_name;
	private TextView user_old;
	private TextView hospitalName;
	private TextView tv_sex;
	private TextView tv_zxxm;
	private TextView tv_ssrq;
	private TextView tv_ndys;
	private TextView tv_ndyy;
	private TextView tv_zrjg;
	private TextView tv_ttg;
	private TextView tv_zzg;
	private TextView tv_bhg;
	private TextView tv_hng;
	private TextView tv_cxg;
	private TextView tv_yyg;
	private TextView tv_home_riji_date_ee;
	private TextView tv_diary_info;
	private TextView tv_home_riji_time;
	private TextView tv_home_ri_liulan_tv;
	private TextView tv_home_ri_zan_tv;
	private TextView tv_home_ri_pinglun_tv;
	private LinearLayout diary_detail_imgs;
	private LinearLayout likes_user_img;
	private LinearLayout dcomment_lin;
	private TextView tv_home_ri_touxiang;
	private TextView tv_zan;
	private TextView tv_mark;
	private TextView tv_dynamic;
	private RelativeLayout rl_container;
	private TextView tv_title;
	private ImageView iv_left;
	private TextView tv_right;
	private RelativeLayout rl_today_feel;
	/**
	 * EditText of the most recently opened reply dialog. getDataPinglun and getDataHuiFu read its
	 * text when they build the request, which happens after the dialog has been dismissed.
	 */
	private EditText cp_edit;
	/**
	 * Holds the last bottom dialog opened. Each open replaces it, and every send handler dismisses
	 * whichever dialog it points to when the button is pressed.
	 */
	private Dialog dialog;
	/**
	 * Diary id from the launch bundle, left at 0 if the bundle lacks it. It is sent with the load,
	 * collect, praise and new-post requests.
	 */
	private int dId;
	private ImageView iv_touxiang;
	/**
	 * Format flag. It starts at 0 and only showViewTwo assigns it, to 1. When it is 1,
	 * redrawDynamics, addZan and cannelZan use result1 and setData1; otherwise they use result and
	 * setData.
	 */
	private int isTwo;
	private int appId;
	private InputMethodManager inputMethodManager;
	/**
	 * Created with the activity on the UI thread. Its delayed runnables therefore touch the input
	 * method and views on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Parsed response when feelInfo is not an array; its data carries a feelInfo object that
	 * showView reads for the six symptom scales.
	 */
	private BaseBean<DiaryDetailBean<DynamicInfoBean<CommentBean1>>> result;
	/**
	 * Parsed response when feelInfo is a JSON array; it feeds showViewTwo, which has no symptom
	 * panel.
	 */
	private BaseBean<DiaryDetailBean1<DynamicInfoBean<CommentBean1>>> result1;
	private BaseBean<BigZan> resultZan;
	/**
	 * Read by setData1 to show a comment count one higher than stored. The shown code only ever
	 * sets it to 0.
	 */
	private int ishuifu_add = 0;
	/**
	 * Shared by the follow, collect and delete-comment handlers; each response overwrites it.
	 */
	private BaseBean resultb;
	private BaseBean<DynamicInfoBean> result_pinglun;
	private BaseBean<CommentBean1> result_huifu;
	/**
	 * Paging cursor: the posttime of the last post in the latest page, empty before the first
	 * load. A load-more sends it, and a page whose last post has this same time is reported as
	 * having nothing more.
	 */
	private String postime = "";
	private LinearLayout ll_dynamic;
	/**
	 * All posts loaded so far, in server order. A first-page load replaces it, a load-more appends
	 * to it, and the local praise, reply and delete updates edit entries by index before a redraw.
	 */
	private ArrayList<DynamicInfoBean<CommentBean1>> mData;
	/**
	 * Y position of the last ACTION_DOWN on the scroll view, compared with the ACTION_UP position
	 * to detect an upward swipe.
	 */
	float mOnDown = 0;
	/**
	 * Set on each ACTION_MOVE to whether the scroll view is exactly at its bottom edge. A later
	 * ACTION_UP only loads more while it is true.
	 */
	private boolean isBottom;
	/**
	 * Author uid of the diary, taken from the loaded data by showView or showViewTwo and sent as
	 * the target of the follow toggle.
	 */
	private String uid;
	private LinearLayout ll_tv_mark;
	/**
	 * Parsed from the loaded data; the project row passes it to ProjectDetailsActivity without
	 * checking for 0.
	 */
	private int projectId;
	/**
	 * Doctor uid from the loaded data. A value of 0 makes the doctor row do nothing when tapped.
	 */
	private int doctorUid;
	/**
	 * Hospital id from the loaded data. A value of 0 makes the hospital row do nothing when
	 * tapped.
	 */
	private int hospitalId;
	private String hospitalNam;
	private String projectName;
	WindowManager wm;
	int width;
	int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is installed before the superclass creation step because initView and
		// initData look up views by id, and findViewById finds nothing until a content view is
		// set.
		setContentView(R.layout.c_diary_detail_new);
		super.onCreate(savedInstanceState);
		setLinstion();
	}

	@Override
	protected void setListener() {
		// TouchListenerImpl reads scroll and its first child, so scroll must already have been
		// found by initView when this runs.
		scroll.setOnTouchListener(new TouchListenerImpl());
	}

	private void setLinstion() {

	}

	@Override
	public void onClick(View v) {
		// Dispatches taps from the views that initView registered. Ids without a case, such as the
		// right title text, fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.guanzhu_tv:
			getDataGuanZhu();
			break;
		case R.id.ll_dynamic:
			// Opens the reply layout as a bottom sheet for a new post on this diary. The same
			// dialog setup is repeated for the text link below.
			dialog = showBottomDialog(this, R.layout.reply);
			cp_edit = (EditText) dialog.findViewById(R.id.arc_edit);
			cp_edit.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			Button buttont = (Button) dialog.findViewById(R.id.arc_send);
			buttont.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			// Send closes the dialog first and then posts. getDataPinglun still reads cp_edit,
			// which keeps its text after the dismiss.
			buttont.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					getDataPinglun();
				}
			});
			// showSoftInput only works once the EditText's window has focus, so the keyboard
			// request waits 100 ms for the newly shown dialog. Flag 1 is
			// InputMethodManager.SHOW_IMPLICIT.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					inputMethodManager.showSoftInput(cp_edit, 1);
				}
			}, 100);
			break;
		// Same new-post dialog as the row above, reached from the text link.
		case R.id.tv_dynamic:
			dialog = showBottomDialog(this, R.layout.reply);
			cp_edit = (EditText) dialog.findViewById(R.id.arc_edit);
			cp_edit.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			Button button = (Button) dialog.findViewById(R.id.arc_send);
			button.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					getDataPinglun();
				}
			});
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					inputMethodManager.showSoftInput(cp_edit, 1);
				}
			}, 100);
			break;
		case R.id.tv_zan:
			getDataZan();
			break;
		case R.id.tv_mark:
			getDataMark();
			break;
		case R.id.tv_zxxm:
			// The target reads its arguments from a Bundle nested under the extra key "tagcid",
			// not from top-level extras.
			Intent c = new Intent(NewDiaryActivity.this,
					ProjectDetailsActivity.class);
			Bundle bundlec = new Bundle();
			bundlec.putInt("projectId", projectId);
			bundlec.putString("title", projectName);
			c.putExtra("tagcid", bundlec);
			this.startActivity(c);
			break;
		case R.id.tv_ndys:
			// Doctor profiles open only when a doctor uid was loaded. The uid travels in a Bundle
			// stored under the extra key "uid".
			if (doctorUid != 0) {
				Intent i = new Intent(NewDiaryActivity.this,
						GeRenZhuYeActivity.class);
				Bundle bundlu = new Bundle();
				bundlu.putInt("uid", doctorUid);
				i.putExtra("uid", bundlu);
				this.startActivity(i);
			}
			break;
		case R.id.tv_ndyy:
			// Hospital details open only when a hospital id was loaded. The id travels in a Bundle
			// stored under the extra key "hospitalId".
			if (hospitalId != 0) {
				Intent l = new Intent(NewDiaryActivity.this,
						HospitalDetailsActivity.class);
				Bundle bundlp = new Bundle();
				bundlp.putInt("hospitalId", hospitalId);
				l.putExtra("hospitalId", bundlp);
				this.startActivity(l);
			}
			break;
		// The collection toggle can be reached from both its surrounding row and the label inside
		// it; both send the same request.
		case R.id.ll_tv_mark:
			getDataMark();
			break;
		// The back arrow in the title bar closes this screen.
		case R.id.title_iv_left_image:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		// Finds every view once, registers the tappable ones with this activity's onClick, and
		// applies the app font to the text views.
		scroll = (ScrollView) findViewById(R.id.scroll_view);
		user_name = (TextView) findViewById(R.id.user_name);
		user_old = (TextView) findViewById(R.id.user_old);
		hospitalName = (TextView) findViewById(R.id.hospitalName);
		iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
		tv_zxxm = (TextView) findViewById(R.id.tv_zxxm);
		tv_ssrq = (TextView) findViewById(R.id.tv_ssrq);
		tv_ndys = (TextView) findViewById(R.id.tv_ndys);
		tv_ndyy = (TextView) findViewById(R.id.tv_ndyy);
		tv_zrjg = (TextView) findViewById(R.id.tv_zrjg);
		tv_ndys.setOnClickListener(this);
		tv_ndyy.setOnClickListener(this);
		tv_zxxm.setOnClickListener(this);
		// Project, doctor and hospital are underlined because they are the three rows onClick
		// turns into navigation.
		tv_ndys.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_zxxm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_ndyy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_zxxm.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_ndys.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_ndyy.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_ttg = (TextView) findViewById(R.id.tv_ttg);
		tv_zzg = (TextView) findViewById(R.id.tv_zzg);
		tv_bhg = (TextView) findViewById(R.id.tv_bhg);
		tv_hng = (TextView) findViewById(R.id.tv_hng);
		tv_cxg = (TextView) findViewById(R.id.tv_cxg);
		tv_yyg = (TextView) findViewById(R.id.tv_yyg);

		tv_home_riji_date_ee = (TextView) findViewById(R.id.tv_home_riji_date_ee);
		tv_diary_info = (TextView) findViewById(R.id.tv_diary_info);
		tv_home_riji_time = (TextView) findViewById(R.id.tv_home_riji_time);
		tv_home_ri_liulan_tv = (TextView) findViewById(R.id.tv_home_ri_liulan_tv);
		tv_home_ri_zan_tv = (TextView) findViewById(R.id.tv_home_ri_zan_tv);
		tv_home_ri_pinglun_tv = (TextView) findViewById(R.id.tv_home_ri_pinglun_tv);

		ll_guanzhu_bg = (LinearLayout) findViewById(R.id.ll_guanzhu_bg);
		tv_guanzhu_top = (TextView) findViewById(R.id.guanzhu_tv);
		tv_guanzhu_pic = (TextView) findViewById(R.id.tv_guanzhu_pic);
		tv_guanzhu_top.setOnClickListener(this);

		ll_tv_mark = (LinearLayout) findViewById(R.id.ll_tv_mark);
		ll_tv_mark.setOnClickListener(this);

		tv_mark = (TextView) findViewById(R.id.tv_mark);
		tv_mark.setOnClickListener(this);

		tv_zan = (TextView) findViewById(R.id.tv_zan);
		tv_zan.setOnClickListener(this);
		tv_dynamic = (TextView) findViewById(R.id.tv_dynamic);
		tv_dynamic.setOnClickListener(this);
		ll_dynamic = (LinearLayout) findViewById(R.id.ll_dynamic);
		ll_dynamic.setOnClickListener(this);
		diary_detail_imgs = (LinearLayout) findViewById(R.id.diary_detail_imgs);
		likes_user_img = (LinearLayout) findViewById(R.id.likes_user_img);
		dcomment_lin = (LinearLayout) findViewById(R.id.dcomment_lin);
		rl_today_feel = (RelativeLayout) findViewById(R.id.rl_today_feel);
		// Kept so the reply dialogs can raise the keyboard for their EditText.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("日记内容");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		// Shown with empty text and registered for clicks, but onClick has no case for its id.
		tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		tv_right.setText("");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		tv_sex = (TextView) findViewById(R.id.tv_sex);

		tv_home_ri_touxiang = (TextView) findViewById(R.id.tv_home_ri_touxiang);
		tv_xm_title = (TextView) findViewById(R.id.tv_xm_title);
		tv_rq_title = (TextView) findViewById(R.id.tv_rq_title);
		tv_ys_title = (TextView) findViewById(R.id.tv_ys_title);
		tv_yy_title = (TextView) findViewById(R.id.tv_yy_title);
		tv_jg_title = (TextView) findViewById(R.id.tv_jg_title);

		tv_xm_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_rq_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_ys_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_yy_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_jg_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		user_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		user_old.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		hospitalName.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_guanzhu_top.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_sex.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_ssrq.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_zrjg.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_ttg.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_zzg.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_bhg.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_hng.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_cxg.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_yyg.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_home_ri_touxiang.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_home_riji_date_ee.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_diary_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_dynamic.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_zan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_mark.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_home_riji_time.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_home_ri_liulan_tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_home_ri_zan_tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_home_ri_pinglun_tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

	}

	@Override
	protected void initData() {
		// The list and both beans are created before any load so that later code never sees these
		// fields as null before the first response.
		mData = new ArrayList<DynamicInfoBean<CommentBean1>>();
		result = new BaseBean<DiaryDetailBean<DynamicInfoBean<CommentBean1>>>();
		result1 = new BaseBean<DiaryDetailBean1<DynamicInfoBean<CommentBean1>>>();
		// 获得窗口管理器
		wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Screen size from the default display; the shown code does not read these values again.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launcher nests a Bundle under the key "dId", which holds both dId and appId. Without
		// that key dId stays 0 and the load is still sent with dId 0.
		if (bundle != null && bundle.containsKey("dId")) {
			bundle = intent.getBundleExtra("dId");
			dId = bundle.getInt("dId");
			appId = bundle.getInt("appId");
		}
		// Loads the first page (isMore "new,0"); the response decides which header and list
		// renderer is used.
		getData(false);
	}

	/**
	 * Renders every post in mData2 as a pinglun_item row with its nested comments, rebuilding
	 * dcomment_lin from empty so that a redraw after a local edit never duplicates rows. Praise,
	 * reply and long-press delete are wired per row, and each refers back to mData2 by the row
	 * index captured in pos.
	 */
	private void setData(final ArrayList<DynamicInfoBean<CommentBean1>> mData2) {
		dcomment_lin.removeAllViews();
		Log.e("执行setData之前11", "执行setData之前11");
		Log.e(" mData2.size()", mData2.size() + "");
		for (int i = 0; i < mData2.size(); i++) {
			Log.e("执行setData之前11", "执行setData之前11");
			View v = View.inflate(mContext, R.layout.pinglun_item, null);
			ImageView iv_touxiang = (ImageView) v
					.findViewById(R.id.iv_touxiang);
			TextView tv_template_one_project_name = (TextView) v
					.findViewById(R.id.tv_template_one_project_name);
			TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
			TextView tv_posttime = (TextView) v.findViewById(R.id.tv_posttime);
			TextView tv_praiseNums = (TextView) v
					.findViewById(R.id.tv_praiseNums);
			TextView tv_commentNums = (TextView) v
					.findViewById(R.id.tv_commentNums);
			tv_template_one_project_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			tv_template_one_project_name.setTextColor(getResources().getColor(
					R.color.title_bg_login));
			tv_content.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			tv_posttime.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			tv_praiseNums.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			tv_commentNums.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			// Captured for the listeners. Because every redraw rebuilds all rows, pos always
			// matches the post's current index in mData.
			final int pos = i;
			LinearLayout ll_commentNums = (LinearLayout) v
					.findViewById(R.id.ll_commentNums);
			// Tapping a post's comment count opens a reply dialog. Sending replies to that post
			// and passes its current count so addHuiFu can raise it.
			ll_commentNums.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog = showBottomDialog(NewDiaryActivity.this,
							R.layout.reply);
					cp_edit = (EditText) dialog.findViewById(R.id.arc_edit);
					Button button = (Button) dialog.findViewById(R.id.arc_send);
					cp_edit.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
					button.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
					button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getDataHuiFu(mData2.get(pos).getDynamicId(), pos,
									mData2.get(pos).getCommentNums());
							dialog.dismiss();
						}
					});
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							inputMethodManager.showSoftInput(cp_edit, 1);
						}
					}, 100);
				}
			});
			LinearLayout ll_praiseNums = (LinearLayout) v
					.findViewById(R.id.ll_praiseNums);
			// Tapping a post's praise count toggles praise on it. The count sent is the one stored
			// when the tap happens, and getSmalZan's response decides whether it goes up or down.
			ll_praiseNums.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getSmalZan(mData2.get(pos).getDynamicId(), pos, mData2
							.get(pos).getPraiseNums());
				}
			});
			LinearLayout comment_lin = (LinearLayout) v
					.findViewById(R.id.comment_lin);
			// comment_lin only gets its rounded background and becomes visible when the loop below
			// has at least one comment; with none it keeps whatever the item layout sets.
			comment_lin.removeAllViews();
			for (int j = 0; j < mData2.get(i).getCommentList().size(); j++) {
				comment_lin.setBackgroundResource(R.drawable.edittext_fillet);
				comment_lin.setVisibility(View.VISIBLE);
				View v1 = View.inflate(mContext,
						R.layout.diary_detail_comment_item, null);
				TextView user_name = (TextView) v1
						.findViewById(R.id.user_name);
				TextView connent = (TextView) v1.findViewById(R.id.connent);
				user_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				user_name.setTextColor(getResources().getColor(
						R.color.title_bg_login));
				connent.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				final int posj = j;
				RelativeLayout rl_pinginfo = (RelativeLayout) v1
						.findViewById(R.id.rl_pinginfo);
				// Long-pressing a comment asks for confirmation and then deletes it by commentId.
				// The post index and comment index are passed on so addDelPinglun can drop the
				// same entry locally.
				rl_pinginfo.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						ViewDialogCheckNetWork.Builder builder = new ViewDialogCheckNetWork.Builder(
								NewDiaryActivity.this);
						builder.setTitle("温馨提示");
						builder.setMessage("确定要删除吗");
						View viewt = LayoutInflater.from(
								NewDiaryActivity.this).inflate(
								R.layout.check_network_dialog, null);
						builder.setPositiveButton(R.string.btn_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										getDelHuifu(
												pos,
												posj,
												mData2.get(pos)
														.getCommentList()
														.get(posj)
														.getCommentId(),
												mData2.get(pos)
														.getCommentNums());
										dialog.dismiss();

									}
								});
						builder.setNegativeButton(R.string.btn_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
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
						// Returns false, so the long press is reported as not consumed.
						return false;
					}
				});
				// Each comment line shows the author's nickname followed by a colon, with the text
				// in the next view.
				user_name.setText(mData2.get(i).getCommentList().get(j)
						.getNickname() + "" + ":");
				Log.e("名字是",
						mData2.get(i).getCommentList().get(j).getNickname()
								+ "" + ":");
				connent.setText(mData2.get(i).getCommentList().get(j)
						.getContent());
				comment_lin.addView(v1);
			}
			SimpleDateFormat sdft = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置要进行格式化的时间格式
			Long timett = new Long(mData2.get(i).getPosttime());
			// posttime is in seconds and Date takes milliseconds, so it is multiplied by 1000; for
			// example "60" becomes 60000 ms. A non-numeric posttime makes the Long constructor
			// throw NumberFormatException.
			tv_posttime.setText(sdft.format(new Date(timett * 1000)));
			tv_content.setText(mData2.get(i).getContent());
			tv_praiseNums.setText(mData2.get(i).getPraiseNums());
			tv_commentNums.setText(mData2.get(i).getCommentNums());
			tv_template_one_project_name.setText(mData2.get(i).getNickname());
			// The avatar URL is built from the post author's uid at the small size.
			imageLoader.displayImage(Tools.genUserProfileImgUrlWithTime(mData2
					.get(i).getUid()
					+ "", "small"), iv_touxiang);
			dcomment_lin.addView(v);
		}
	}

	/**
	 * A successful reply is applied to the local data without refetching. The count string is
	 * parsed and incremented: "3" becomes "4". The new comment is appended, and the whole list is
	 * redrawn with the renderer of the loaded format. A non-integer count throws NumberFormatException.
	 */
	private void addHuiFu(int pos, String name, String content, String commonNuns){
		int cc = Integer.parseInt(commonNuns);
		cc++;
		// The comment bean from the response is reused. Its content and nickname are overwritten
		// with the values passed in, which getDataHuiFu took from that same response.
		CommentBean1 comment = result_huifu.getData();
		comment.setContent(content + "");
		comment.setNickname(name + "");
		mData.get(pos).getCommentList().add(comment);
		mData.get(pos).setCommentNums(cc + "");
		redrawDynamics();
	}

	/**
	 * Redraws the post list with the renderer that matches the loaded format, so a local edit
	 * keeps the same row layout as the original render.
	 */
	private void redrawDynamics() {
		if (isTwo == 1) {
			setData1(mData);
		} else {
			setData(mData);
		}
	}

	/**
	 * Local praise added to a post: the stored count string goes up by one, for example "7"
	 * becomes "8", and the list is redrawn.
	 */
	private void addXiaoZan(int pos, String praiseNums){
		int dd = Integer.parseInt(praiseNums);
		dd++;
		mData.get(pos).setPraiseNums(dd + "");
		redrawDynamics();

	}

	/**
	 * Local praise removed from a post: the stored count goes down by one, for example "8" becomes
	 * "7", and the list is redrawn.
	 */
	private void addXiaoZanjian(int pos, String praiseNums){
		int dd = Integer.parseInt(praiseNums);
		dd--;
		mData.get(pos).setPraiseNums(dd + "");
		redrawDynamics();

	}

	/**
	 * Local delete: the comment count of post pos goes down by one, the comment at index posj is
	 * removed, and the rows are rebuilt so later indices shift down.
	 */
	private void addDelPinglun(int pos, int posj, String commonNuns){
		int cc = Integer.parseInt(commonNuns);
		cc--;
		mData.get(pos).setCommentNums(cc + "");
		// Removes by index, so posj must still point at the deleted comment. The rows rebuilt
		// after each edit keep the captured indices in step with mData.
		mData.get(pos).getCommentList().remove(posj);
		redrawDynamics();

	}

	/**
	 * Adds the viewer to the diary's praise list of the loaded format. Rerunning showView or
	 * showViewTwo redraws the praise avatars and refills the rest of the header from the same
	 * bean.
	 */
	private void addZan(String uid){
		PraiseInfoBean comment = new PraiseInfoBean();
		comment.setUid(uid);
		if (isTwo == 1) {
			result1.getData().getPraiseInfo().add(comment);
			showViewTwo();
		} else {
			result.getData().getPraiseInfo().add(comment);
			showView();
		}
	}

	/**
	 * Removes praise entries whose uid equals the given one from the loaded format's list and
	 * redraws the header after each removal.
	 */
	private void cannelZan(String uid){
		if (isTwo == 1) {
			for (int i = 0; i < result1.getData().getPraiseInfo().size(); i++) {
				if (result1.getData().getPraiseInfo().get(i).getUid()
						.equals(uid)) {
					result1.getData().getPraiseInfo()
							.remove(result1.getData().getPraiseInfo().get(i));
					showViewTwo();
				}
			}
		} else {
			for (int i = 0; i < result.getData().getPraiseInfo().size(); i++) {
				if (result.getData().getPraiseInfo().get(i).getUid()
						.equals(uid)) {
					result.getData().getPraiseInfo()
							.remove(result.getData().getPraiseInfo().get(i));
					showView();
				}
			}

		}
	}

	/**
	 * Same post-list renderer as setData, used for the array-feelInfo format. Here the praise row
	 * is not wired to getSmalZan, and the praise count label gets a listener that does nothing.
	 * The comment count also depends on ishuifu_add.
	 */
	private void setData1(final ArrayList<DynamicInfoBean<CommentBean1>> mData2) {
		dcomment_lin.removeAllViews();
		Log.e("执行setData之前11", "执行setData之前11");
		Log.e(" mData2.size()", mData2.size() + "");
		for (int i = 0; i < mData2.size(); i++) {
			Log.e("执行setData之前11", "执行setData之前11");
			View v = View.inflate(mContext, R.layout.pinglun_item, null);
			ImageView iv_touxiang = (ImageView) v
					.findViewById(R.id.iv_touxiang);
			TextView tv_template_one_project_name = (TextView) v
					.findViewById(R.id.tv_template_one_project_name);
			TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
			TextView tv_posttime = (TextView) v.findViewById(R.id.tv_posttime);
			TextView tv_praiseNums = (TextView) v
					.findViewById(R.id.tv_praiseNums);
			TextView tv_commentNums = (TextView) v
					.findViewById(R.id.tv_commentNums);
			tv_template_one_project_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			tv_template_one_project_name.setTextColor(getResources().getColor(
					R.color.title_bg_login));
			tv_content.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			tv_posttime.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			tv_praiseNums.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			tv_commentNums.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			final int pos = i;
			LinearLayout ll_commentNums = (LinearLayout) v
					.findViewById(R.id.ll_commentNums);
			ll_commentNums.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog = showBottomDialog(NewDiaryActivity.this,
							R.layout.reply);
					cp_edit = (EditText) dialog.findViewById(R.id.arc_edit);
					Button button = (Button) dialog.findViewById(R.id.arc_send);
					cp_edit.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
					button.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
					button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getDataHuiFu(mData2.get(pos).getDynamicId(), pos,
									mData2.get(pos).getCommentNums());
							dialog.dismiss();
						}
					});
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							inputMethodManager.showSoftInput(cp_edit, 1);
						}
					}, 100);
				}
			});
			// An empty listener makes the praise count clickable with no effect.
			tv_praiseNums.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			LinearLayout comment_lin = (LinearLayout) v
					.findViewById(R.id.comment_lin);
			comment_lin.removeAllViews();
			for (int j = 0; j < mData2.get(i).getCommentList().size(); j++) {
				comment_lin.setBackgroundResource(R.drawable.edittext_fillet);
				comment_lin.setVisibility(View.VISIBLE);
				View v1 = View.inflate(mContext,
						R.layout.diary_detail_comment_item, null);
				TextView user_name = (TextView) v1
						.findViewById(R.id.user_name);
				TextView connent = (TextView) v1.findViewById(R.id.connent);
				user_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				user_name.setTextColor(getResources().getColor(
						R.color.title_bg_login));
				connent.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				final int posjj = j;
				RelativeLayout rl_pinginfot = (RelativeLayout) v1
						.findViewById(R.id.rl_pinginfo);
				rl_pinginfot.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						ViewDialogCheckNetWork.Builder builder = new ViewDialogCheckNetWork.Builder(
								NewDiaryActivity.this);
						builder.setTitle("温馨提示");
						builder.setMessage("确定要删除吗");
						View viewt = LayoutInflater.from(
								NewDiaryActivity.this).inflate(
								R.layout.check_network_dialog, null);
						builder.setPositiveButton(R.string.btn_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										getDelHuifu(
												pos,
												posjj,
												mData2.get(pos)
														.getCommentList()
														.get(posjj)
														.getCommentId(),
												mData2.get(pos)
														.getCommentNums());
										dialog.dismiss();

									}
								});
						builder.setNegativeButton(R.string.btn_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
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
						return false;
					}
				});
				user_name.setText(mData2.get(i).getCommentList().get(j)
						.getNickname() + "" + ":");
				Log.e("名字是",
						mData2.get(i).getCommentList().get(j).getNickname()
								+ "" + ":");
				connent.setText(mData2.get(i).getCommentList().get(j)
						.getContent());
				comment_lin.addView(v1);
				// While ishuifu_add is not 1, the stored comment count is shown unchanged, which
				// is the only case the shown code produces.
				if (ishuifu_add != 1) {
					tv_commentNums.setText(mData2.get(i).getCommentNums());
				} else if (ishuifu_add == 1) {
					Log.e("mData2.get(i).getCommentNums()", mData2.get(i)
							.getCommentNums()
							+ "");
					int ii = Integer.parseInt(mData2.get(i).getCommentNums())
							+ 1;
					Log.e("ii", ii + "");
					tv_commentNums.setText(ii + "");
					Log.e("ii", ii + "");
					ishuifu_add = 0;
				}
			}
			SimpleDateFormat sdft = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置要进行格式化的时间格式
			Long timett = new Long(mData2.get(i).getPosttime());
			tv_posttime.setText(sdft.format(new Date(timett * 1000)));
			tv_content.setText(mData2.get(i).getContent());
			tv_praiseNums.setText(mData2.get(i).getPraiseNums());
			// The count is written again after the loop, so posts with no comments also get their
			// comment count label set.
			if (ishuifu_add != 1) {
				tv_commentNums.setText(mData2.get(i).getCommentNums());
			} else if (ishuifu_add == 1) {
				Log.e("mData2.get(i).getCommentNums()", mData2.get(i)
						.getCommentNums()
						+ "");
				int ii = Integer.parseInt(mData2.get(i).getCommentNums()) + 1;
				Log.e("ii", ii + "");
				tv_commentNums.setText(ii + "");
				Log.e("ii", ii + "");
			}
			tv_template_one_project_name.setText(mData2.get(i).getNickname());
			imageLoader.displayImage(Tools.genUserProfileImgUrlWithTime(mData2
					.get(i).getUid()
					+ "", "small"), iv_touxiang);
			dcomment_lin.addView(v);
		}
	}

	/**
	 * Posts the diary-info request. b false loads the first page and replaces mData; b true sends
	 * postime as the cursor and appends the next page. The JSON is parsed as DiaryDetailBean1 when
	 * data.feelInfo is an array, otherwise as DiaryDetailBean.
	 */
	private void getData(final boolean b) {
		SPUtilsYiyuan.init(mContext);
		String token = SPUtilsYiyuan.getString("token", "");
		int uuid = SPUtilsYiyuan.getInt("uuid", 0);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("uuid", uuid + "");
		map.put("dId", dId + "");
		// isMore is "new," followed by the cursor, for example "new,0" on a first load or "new,"
		// plus the last post's time when paging.
		if (b) {
			map.put("isMore", "new," + postime);
		} else {
			map.put("isMore", "new," + 0);
		}
		RequestParams params = new RequestParams(map);
		asyncHttpClient.post(mContext, "https://api.diaryapp.example/interface/diary/info",
				params, new SimpleAsyncHttpResponseHandler(mContext) {

					@Override
					public void success(final String json)
							throws JsonSyntaxException {
						// Tells the catch block whether the failure happened after the array
						// format was confirmed, so it does not then re-parse the same JSON as the
						// other format.
						boolean feelIsArray = false;
						try {
							Log.e("执行setData之前1", "执行setData之前1");
							JSONObject jo = new JSONObject(json);
							JSONObject data = jo.getJSONObject("data");
							// throws unless feelInfo is an array; the catch then parses the other diary format
							data.getJSONArray("feelInfo");
							feelIsArray = true;
							// The array format has no symptom panel, so the today-feel section is
							// hidden.
							rl_today_feel.setVisibility(View.GONE);
							Log.e("执行setData之前2", "执行setData之前2");
							Gson gson = new Gson();
							Type type = new TypeToken<BaseBean<DiaryDetailBean1<DynamicInfoBean<CommentBean1>>>>() {
							}.getType();
							result1 = gson.fromJson(json, type);
							Log.e("执行setData1之前55", "执行setData1之前55");
							// Content is used only when the bean and its data are present and
							// state is the string "1"; otherwise the server message is shown.
							if (result1 != null
									&& result1.getData() != null
									&& "1".equals(result1.getState())) {
								int i = result1.getData().getDynamicInfo()
										.size();
								Log.e("i的大小是", i + "");
								Log.e("执行setData1之前66", "执行setData1之前66");
								Log.e("执行setData1之前777", "执行setData1之前777");
								// Load-more branch: an empty page, or a page ending at the same
								// post time as the cursor, means there is nothing new.
								if (b) {
									Log.e("执行setData1之前888", "执行setData1之前888");
									if (i == 0) {
										Log.e("执行setData1之前999",
												"执行setData1之前999");
										ToastAlone.show("没有更多了");
									} else {
										Log.e("执行setData1之前6666",
												"执行setData1之前6666");
										// For example, if postime is "1000" and the new page's
										// last post also has posttime "1000", the same page came
										// back, so a toast is shown and nothing is appended.
										if (postime
												.equals(result1.getData()
														.getDynamicInfo()
														.get(i - 1)
														.getPosttime())) {
											Log.e("执行setData1之前7777",
													"执行setData1之前7777");
											ToastAlone.show("没有更多了");
											Log.e("执行setData1之前8888",
													"执行setData1之前8888");
										} else {
											// The cursor moves to the last post of this page
											// before the page is appended, so the next swipe asks
											// for the posts after it.
											postime = result1.getData()
													.getDynamicInfo().get(i - 1)
													.getPosttime();
											mData.addAll(result1.getData()
													.getDynamicInfo());
											Log.e("执行到setData1之前9999",
													"执行到setData1之前9999");
											setData1(mData);
										}
										// The header is refreshed for any non-empty load-more
										// page, including one that added nothing.
										showViewTwo();
										Log.e("执行到setData1之前2340",
												"执行到setData1之前2340");
									}
								} else {
									// With zero posts the list is left as it was, but the header
									// is still drawn.
									if (i > 0) {
										Log.e("执行setData之前7", "执行setData之前7");
										postime = result1.getData()
												.getDynamicInfo().get(i - 1)
												.getPosttime();

										// The first page replaces the list, so reloading it after a new dynamic
										// does not double the rows.
										mData.clear();
										mData.addAll(result1.getData()
												.getDynamicInfo());
										Log.e("mData.size()", mData.size()
												+ "");
										setData1(mData);
									}
									Log.e("执行setData之后7", "执行setData之后7");
									// showViewTwo also sets isTwo to 1, which makes every later
									// redraw use setData1 and result1.
									showViewTwo();
								}

							} else {
								ToastAlone.show(result1.getMsg());
							}
						} catch (Exception e) {
							// An exception after the array format was confirmed (for example a
							// non-numeric id in showViewTwo) is logged and the response is dropped
							// instead of being parsed as the other format.
							if (feelIsArray) {
								Log.e("NewDiaryActivity", "array-format diary could not be shown", e);
								return;
							}
							// Reached when data.feelInfo is not an array, or when the JSON has no
							// data object, which getJSONObject also rejects.
							Log.e("执行setData之前3", "执行setData之前3");
							Gson gson = new Gson();
							Type type = new TypeToken<BaseBean<DiaryDetailBean<DynamicInfoBean<CommentBean1>>>>() {
							}.getType();
							// This object format carries feelInfo as an object, which showView
							// uses for the symptom labels.
							result = gson.fromJson(json, type);
							Log.e("执行setData之前4", "执行setData之前4");
							if (result != null && result.getData() != null
									&& "1".equals(result.getState())) {
								Log.e("执行setData之前5", "执行setData之前5");
								int i = result.getData().getDynamicInfo()
										.size();
								Log.e("i的大小是", i + "");
								// Paging follows the same rules as the array branch, except that
								// the header is not redrawn for a load-more page.
								if (b) {
									if (i == 0) {
										ToastAlone.show("没有更多了");
									} else if (postime
											.equals(result.getData()
													.getDynamicInfo()
													.get(i - 1)
													.getPosttime())) {
										ToastAlone.show("没有更多了");
									} else {
										Log.e("执行setData之前4", "执行setData之前4");
										postime = result.getData()
												.getDynamicInfo().get(i - 1)
												.getPosttime();

										mData.addAll(result.getData()
												.getDynamicInfo());
										Log.e("执行setData之前", "执行setData之前");
										setData(mData);
									}

								} else {
									Log.e("执行setData之前6", "执行setData之前6");
									if (i > 0) {
										Log.e("执行setData之前7", "执行setData之前7");
										postime = result.getData()
												.getDynamicInfo().get(i - 1)
												.getPosttime();

										mData.clear();
										mData.addAll(result.getData()
												.getDynamicInfo());
										Log.e("mData.size()", mData.size()
												+ "");
										setData(mData);
									}
									Log.e("执行setData之后7", "执行setData之后7");
									showView();
									// The praise label is set only on a first-page load of this
									// format: "1" shows the already-praised label and "0" the
									// praise-me label. Any other value leaves it unchanged.
									if (result.getData().getIsPraise()
											.equals("1")) {
										tv_zan.setText("已赞过");
									} else if (result.getData()
											.getIsPraise().equals("0")) {
										tv_zan.setText("赞一下");
									}
								}
							} else {
								Log.e("执行setData之前5", "执行setData之前5");
								// With a null bean this line throws, because result.getMsg() is
								// called on it.
								ToastAlone.show(result.getMsg());
								Log.e("执行setData之前5", "执行setData之前5");
							}
						}
					}

					// Both error callbacks are empty, so a failed or rejected request leaves the
					// screen and all loaded state unchanged.
					@Override
					public void returnDataError() {

					}

					@Override
					public void failure(Throwable error, String content) {

					}
				});
	}

	/**
	 * Fills the header from result1 (author, project, surgery date, doctor, hospital, price,
	 * follow and collect state, photos, praise avatars) and marks the array format as active.
	 */
	private void showViewTwo() {
		isTwo = 1;
		Log.e("执行了setdata1000", "执行了setdata1000");
		// Stored for the follow request, which targets the diary author.
		uid = result1.getData().getUid();
		user_name.setText(result1.getData().getNickname());
		user_old.setText(result1.getData().getAgeRange());
		Log.e("执行了setdata1001", "执行了setdata1001");
		Log.e("result1.getData().getSex()", result1.getData().getSex() + "");
		// Sex "1" shows the male label and "2" the female label. Any other value keeps the
		// previous text.
		if (result1.getData().getSex().equals("1")) {
			tv_sex.setText("男");
		} else if (result1.getData().getSex().equals("2")) {
			tv_sex.setText("女");
		}
		// These three ids arrive as strings and are parsed for the navigation taps. A non-numeric
		// value throws NumberFormatException here.
		projectId = Integer.parseInt(result1.getData().getProjectId());
		doctorUid = Integer.parseInt(result1.getData().getDoctorUid());
		hospitalId = Integer.parseInt(result1.getData().getHospitalId());
		hospitalNam = result1.getData().getHospitalName();
		projectName = result1.getData().getProjectName();
		Log.e("执行了setdata1002", "执行了setdata1002");
		// The location line is the province and city joined by a hyphen.
		hospitalName.setText(result1.getData().getProvince() + "-"
				+ result1.getData().getCity());
		imageLoader.displayImage(Tools.genUserProfileImgUrlWithTime(result1
				.getData().getUid(), "middle"), iv_touxiang);
		Log.e("执行了setdata101", "执行了setdata101");
		tv_zxxm.setText(result1.getData().getProjectName());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置要进行格式化的时间格式
		// surgeryTime is in seconds, so it is scaled by 1000 and shown as a date only, using the
		// yyyy-MM-dd format above.
		Long time = new Long(result1.getData().getSurgeryTime() + "");
		tv_ssrq.setText(sdf.format(new Date(time * 1000)));
		tv_ndys.setText(result1.getData().getDoctorName());
		tv_ndyy.setText(result1.getData().getHospitalName());
		tv_zrjg.setText(result1.getData().getPrice() + "元");

		SPUtilsYiyuan.init(mContext);
		// The viewer's uid is read from the preference key "uid", while the request methods send
		// the one stored under "uuid".
		int uuid = SPUtilsYiyuan.getInt("uid", 0);
		// The follow control is hidden on the viewer's own diary. The author uid string is
		// compared with the stored uid, and a uid of 0 means none is stored.
		if (result1.getData().getUid().equals(uuid + "")) {
			ll_guanzhu_bg.setVisibility(View.GONE);
		} else {
			ll_guanzhu_bg.setVisibility(View.VISIBLE);
			// isAttention "1" shows the followed style (white text, filled background, no plus
			// icon) and "0" the follow style with a plus icon. Other values keep the current look.
			if (result1.getData().getIsAttention().equals("1")) {
				tv_guanzhu_top.setText("已关注");
				tv_guanzhu_top.setTextColor(Color.rgb(255, 255, 255));
				tv_guanzhu_top.setVisibility(View.VISIBLE);
				ll_guanzhu_bg.setBackgroundResource(R.drawable.buttom_fillet);
				tv_guanzhu_pic.setVisibility(View.GONE);
			} else if (result1.getData().getIsAttention().equals("0")) {
				tv_guanzhu_top.setText("关注");
				ll_guanzhu_bg.setBackgroundResource(R.drawable.k_ping);
				tv_guanzhu_top.setVisibility(View.VISIBLE);
				tv_guanzhu_top.setTextColor(Color.rgb(50, 50, 50));
				tv_guanzhu_pic.setBackgroundResource(R.drawable.blue_add);
				tv_guanzhu_pic.setVisibility(View.VISIBLE);
			}
		}
		Log.e("执行了setdata102", "执行了setdata102");
		Log.e("执行了setdata103", "执行了setdata103");
		tv_diary_info.setText(result1.getData().getContent());
		Long timet = new Long(result1.getData().getPosttime() + "");
		tv_home_riji_time.setText(sdf.format(new Date(timet * 1000)));
		tv_home_ri_liulan_tv.setText(result1.getData().getVisitNums());
		tv_home_ri_zan_tv.setText(result1.getData().getPraiseNums());
		tv_home_ri_pinglun_tv.setText(result1.getData().getCommentNums());
		// isCollection "1" shows the collected label and "0" the collect label. Other values leave
		// it unchanged.
		if (result1.getData().getIsCollection().equals("1")) {
			tv_mark.setText("已收藏");
		} else if (result1.getData().getIsCollection().equals("0")) {
			tv_mark.setText("收藏");
		}
		Log.e("执行setData之前100", "执行setData之前100");
		// Photos are rebuilt from empty, so repeated calls from addZan or cannelZan do not add
		// duplicates.
		diary_detail_imgs.removeAllViews();
		// Diary photos go through a fresh ImageLoader, with each stored path appended to the
		// service base address. Avatars use the imageLoader field with URLs from Tools.
		final ImageLoader imageload = new ImageLoader(this);
		Log.e("执行setData之前4000", "执行setData之前4000");
		for (int i = 0; i < result1.getData().getImgData().size(); i++) {
			View v = View.inflate(mContext,
					R.layout.c_diary_detail_img_data_item, null);
			ImageView im = (ImageView) v.findViewById(R.id.img_item);
			Log.e("执行setData之前3000", "执行setData之前3000");
			final int pos = i;
			imageload.DisplayImage("https://api.diaryapp.example/"
					+ result1.getData().getImgData().get(pos), im, false);
			// Tapping a photo opens the full-screen viewer at that photo's index, along with the
			// whole path list.
			im.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewDiaryActivity.this,
							ShopPictureDetailView.class);
					intent.putExtra("index", pos);
					intent.putStringArrayListExtra("imglist",
							result1.getData().getImgData());
					startActivity(intent);
				}
			});
			Log.e("执行setData之前6000", "执行setData之前6000");
			diary_detail_imgs.addView(v);

		}
		// One small avatar per praise entry, rebuilt from empty. This is the list that addZan and
		// cannelZan edit.
		likes_user_img.removeAllViews();
		for (int i = 0; i < result1.getData().getPraiseInfo().size(); i++) {
			View v = View.inflate(mContext,
					R.layout.c_diary_detail_praise_item, null);
			ImageView im = (ImageView) v.findViewById(R.id.image_item);
			imageLoader.displayImage(Tools.genUserProfileImgUrlWithTime(result1
					.getData().getPraiseInfo().get(i).getUid()
					+ "", "small"), im);
			likes_user_img.addView(v);
		}
	}

	/**
	 * Fills the header from result for the object format, including the post-day count and the six
	 * symptom scales from feelInfo. It follows the same steps as showViewTwo but leaves isTwo
	 * unchanged.
	 */
	private void showView() {
		Log.e("执行了setdata", "执行了setdata");
		uid = result.getData().getUid();
		user_name.setText(result.getData().getNickname());
		user_old.setText(result.getData().getAgeRange());
		SPUtilsYiyuan.init(mContext);
		Log.e("result.getData().getSex()", result.getData().getSex() + "");
		if (result.getData().getSex().equals("1")) {
			tv_sex.setText("男");
		} else if (result.getData().getSex().equals("2")) {
			tv_sex.setText("女");
		}
		projectId = Integer.parseInt(result.getData().getProjectId());
		doctorUid = Integer.parseInt(result.getData().getDoctorUid());
		hospitalId = Integer.parseInt(result.getData().getHospitalId());
		hospitalNam = result.getData().getHospitalName();
		projectName = result.getData().getProjectName();
		hospitalName.setText(result.getData().getProvince() + "-"
				+ result.getData().getCity());
		imageLoader.displayImage(Tools.genUserProfileImgUrlWithTime(result
				.getData().getUid(), "middle"), iv_touxiang);
		tv_zxxm.setText(result.getData().getProjectName());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置要进行格式化的时间格式
		Long time = new Long(result.getData().getSurgeryTime() + "");
		tv_ssrq.setText(sdf.format(new Date(time * 1000)));
		tv_ndys.setText(result.getData().getDoctorName());
		tv_ndyy.setText(result.getData().getHospitalName());
		tv_zrjg.setText(result.getData().getPrice() + "元");

		// Same own-diary check as showViewTwo: the preference key "uid" compared as a string with
		// the author uid, which hides the follow control on the viewer's own diary.
		int uuid = SPUtilsYiyuan.getInt("uid", 0);
		if (result.getData().getUid().equals(uuid + "")) {
			ll_guanzhu_bg.setVisibility(View.GONE);
		} else {
			ll_guanzhu_bg.setVisibility(View.VISIBLE);
			if (result.getData().getIsAttention().equals("1")) {
				tv_guanzhu_top.setText("已关注");
				tv_guanzhu_top.setTextColor(Color.rgb(255, 255, 255));
				tv_guanzhu_top.setVisibility(View.VISIBLE);
				ll_guanzhu_bg.setBackgroundResource(R.drawable.buttom_fillet);
				tv_guanzhu_pic.setVisibility(View.GONE);
			} else if (result.getData().getIsAttention().equals("0")) {
				tv_guanzhu_top.setText("关注");
				ll_guanzhu_bg.setBackgroundResource(R.drawable.k_ping);
				tv_guanzhu_top.setVisibility(View.VISIBLE);
				tv_guanzhu_top.setTextColor(Color.rgb(50, 50, 50));
				tv_guanzhu_pic.setBackgroundResource(R.drawable.blue_add);
				tv_guanzhu_pic.setVisibility(View.VISIBLE);
			}
		}
		// Number of days shown in the diary's day label.
		tv_home_riji_date_ee.setText(result.getData().getDays() + "");
		// Each of the six scales maps "1" to its no-symptom label and "5" to its most severe
		// label. A value outside "1" to "5" leaves the label as it was, and a null value throws on
		// equals.
		String isPain = result.getData().getFeelInfo().getIsPain();
		Log.e("执行setData之前8", "执行setData之前8");
		Log.e("isPain", isPain + "");
		if (isPain.equals("5")) {
			tv_ttg.setText("严重疼痛");
			Log.e("执行setData之前9", "执行setData之前9");
		} else if (isPain.equals("4")) {
			tv_ttg.setText("较重疼痛");
			Log.e("执行setData之前9", "执行setData之前9");
		} else if (isPain.equals("3")) {
			tv_ttg.setText("明显疼痛");
			Log.e("执行setData之前9", "执行setData之前9");
		} else if (isPain.equals("2")) {
			tv_ttg.setText("轻微疼痛");
			Log.e("执行setData之前9", "执行setData之前9");
		} else if (isPain.equals("1")) {
			tv_ttg.setText("没有疼痛");
			Log.e("执行setData之前9", "执行setData之前9");
		}
		// Swelling scale, using the same 1 to 5 mapping as pain.
		String isSwelling = result.getData().getFeelInfo().getIsSwelling();
		if (isSwelling.equals("5")) {
			tv_zzg.setText("严重肿胀");
		} else if (isSwelling.equals("4")) {
			tv_zzg.setText("较重肿胀");
		} else if (isSwelling.equals("3")) {
			tv_zzg.setText("明显肿胀");
		} else if (isSwelling.equals("2")) {
			tv_zzg.setText("轻微肿胀");
		} else if (isSwelling.equals("1")) {
			tv_zzg.setText("没有肿胀");
		}
		// Scar scale, with 5 the heaviest scar and 1 no scar.
		String isScar = result.getData().getFeelInfo().getIsScar();
		if (isScar.equals("5")) {
			tv_bhg.setText("疤痕很重");
		} else if (isScar.equals("4")) {
			tv_bhg.setText("疤痕清晰");
		} else if (isScar.equals("3")) {
			tv_bhg.setText("疤痕较轻");
		} else if (isScar.equals("2")) {
			tv_bhg.setText("疤痕很淡");
		} else if (isScar.equals("1")) {
			tv_bhg.setText("没有疤痕");
		}
		// Pus scale, with 5 the most pus and 1 none.
		String isFester = result.getData().getFeelInfo().getIsFester();
		if (isFester.equals("5")) {
			tv_hng.setText("化脓严重");
		} else if (isFester.equals("4")) {
			tv_hng.setText("化脓较多");
		} else if (isFester.equals("3")) {
			tv_hng.setText("有些化脓");
		} else if (isFester.equals("2")) {
			tv_hng.setText("化脓很少");
		} else if (isFester.equals("1")) {
			tv_hng.setText("没有化脓");
		}
		// Bleeding scale, with 5 the heaviest bleeding and 1 none.
		String isBleeding = result.getData().getFeelInfo().getIsBleeding();
		if (isBleeding.equals("5")) {
			tv_cxg.setText("出血严重");
		} else if (isBleeding.equals("4")) {
			tv_cxg.setText("出血较多");
		} else if (isBleeding.equals("3")) {
			tv_cxg.setText("有些出血");
		} else if (isBleeding.equals("2")) {
			tv_cxg.setText("出血很少");
		} else if (isBleeding.equals("1")) {
			tv_cxg.setText("没有出血");
		}
		// Twitching scale, with 5 the most frequent and 1 none.
		String isVolatility = result.getData().getFeelInfo().getIsVolatility();
		if (isVolatility.equals("5")) {
			tv_yyg.setText("跳动频繁");
		} else if (isVolatility.equals("4")) {
			tv_yyg.setText("跳动较多");
		} else if (isVolatility.equals("3")) {
			tv_yyg.setText("有些跳动");
		} else if (isVolatility.equals("2")) {
			tv_yyg.setText("偶尔跳动");
		} else if (isVolatility.equals("1")) {
			tv_yyg.setText("没有跳动");
		}

		tv_diary_info.setText(result.getData().getContent());
		// posttime is in seconds and is shown with the same date-only format as the surgery date.
		Long timet = new Long(result.getData().getPosttime() + "");
		tv_home_riji_time.setText(sdf.format(new Date(timet * 1000)));
		tv_home_ri_liulan_tv.setText(result.getData().getVisitNums());
		tv_home_ri_zan_tv.setText(result.getData().getPraiseNums());
		tv_home_ri_pinglun_tv.setText(result.getData().getCommentNums());
		if (result.getData().getIsCollection().equals("1")) {
			tv_mark.setText("已收藏");
		} else if (result.getData().getIsCollection().equals("0")) {
			tv_mark.setText("收藏");
		}
		Log.e("执行setData之前10", "执行setData之前10");
		// Photos are rebuilt the same way as in showViewTwo. Here the click listener is attached
		// before the image loads, which makes no difference to the result.
		diary_detail_imgs.removeAllViews();

		final ImageLoader imageload = new ImageLoader(this);
		for (int i = 0; i < result.getData().getImgData().size(); i++) {
			View v = View.inflate(mContext,
					R.layout.c_diary_detail_img_data_item, null);
			ImageView im = (ImageView) v.findViewById(R.id.img_item);
			final int pos = i;
			im.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewDiaryActivity.this,
							ShopPictureDetailView.class);
					intent.putExtra("index", pos);
					intent.putStringArrayListExtra("imglist",
							result.getData().getImgData());
					startActivity(intent);
				}
			});
			imageload.DisplayImage("https://api.diaryapp.example/"
					+ result.getData().getImgData().get(pos), im, false);
			diary_detail_imgs.addView(v);

		}
		likes_user_img.removeAllViews();
		for (int i = 0; i < result.getData().getPraiseInfo().size(); i++) {
			View v = View.inflate(mContext,
					R.layout.c_diary_detail_praise_item, null);
			ImageView im = (ImageView) v.findViewById(R.id.image_item);
			imageLoader.displayImage(Tools.genUserProfileImgUrlWithTime(result
					.getData().getPraiseInfo().get(i).getUid()
					+ "", "small"), im);
			likes_user_img.addView(v);
		}
	}

	/**
	 * Loads the next page when a finger lifts after an upward drag of more than 100 px, provided
	 * the last move left the scroll view exactly at its bottom.
	 */
	private class TouchListenerImpl implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// The Y position is relative to the scroll view, so only the difference between down
			// and up matters.
			float y = motionEvent.getY();
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				mOnDown = y;
				break;
			}
			case MotionEvent.ACTION_UP: {
				// Example: down at 800 and up at 650 gives 150, which is more than 100 and
				// triggers getData(true). Up at 750 gives 50 and does nothing.
				if (isBottom) {
					if (mOnDown - motionEvent.getY() > 100) {
						getData(true);
					}
				}
				break;
			}

			case MotionEvent.ACTION_MOVE:// 移动
				// Scroll offset of the content's top edge inside the view.
				int scrollY = view.getScrollY();

				// 当滚动视图到达底部的时候，就增加新条目
				int height = view.getHeight();

				int scrollViewMeasuredHeight = scroll.getChildAt(0)
						.getMeasuredHeight();
				// 获取到整个布局的高度

				if (scrollY == 0) {
					System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
				}

				// At the bottom the offset plus the visible height equals the content height. For
				// example, with height 1000 and content 3000, scrollY 2000 counts as bottom, but
				// 1999 does not.
				if (scrollY + height == scrollViewMeasuredHeight) {
					isBottom = true;
				} else {
					isBottom = false;
				}
				break;

			}

			// Returns false so the ScrollView still receives and handles every event and keeps
			// scrolling normally.
			return false;
		}
	}

	/**
	 * Toggles following of the diary author. The server decides the direction, and the reply
	 * message text selects which style to show.
	 */
	private void getDataGuanZhu() {
		SPUtilsYiyuan.init(mContext);
		String token = SPUtilsYiyuan.getString("token", "");
		int uuid = SPUtilsYiyuan.getInt("uuid", 0);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("uuid", uuid + "");
		// uid is the author uid set by showView or showViewTwo. Before a load it is null and is
		// sent as the text "null".
		map.put("uid", uid + "");
		RequestParams params = new RequestParams(map);
		asyncHttpClient.post(mContext,
				"https://api.diaryapp.example/interface/home/setAttention", params,
				new SimpleAsyncHttpResponseHandler(mContext) {

					@Override
					public void success(String json)
							throws JsonSyntaxException {
						Gson gson = new Gson();
						Type type = new TypeToken<BaseBean>() {
						}.getType();
						resultb = gson.fromJson(json, type);
						// Needs a state of "1" and a non-null data field even though only the
						// message is used.
						if (resultb != null && resultb.getData() != null
								&& "1".equals(resultb.getState())) {
							Log.e("result.getMsg()", resultb.getState() + "");
							// Only the exact follow-success and unfollow-success messages change
							// the style; any other message with state "1" leaves it unchanged.
							if (resultb.getMsg().equals("关注成功")) {
								tv_guanzhu_top.setText("已关注");
								tv_guanzhu_top.setTextColor(Color
										.rgb(255, 255, 255));
								ll_guanzhu_bg
										.setBackgroundResource(R.drawable.buttom_fillet);
								tv_guanzhu_top.setVisibility(View.VISIBLE);
								tv_guanzhu_pic.setVisibility(View.GONE);
							} else if (resultb.getMsg().equals("取消关注成功")) {
								tv_guanzhu_top.setText("关注");
								tv_guanzhu_top.setVisibility(View.VISIBLE);
								tv_guanzhu_top.setTextColor(Color.rgb(50, 50,
										50));
								tv_guanzhu_pic
										.setBackgroundResource(R.drawable.blue_add);
								ll_guanzhu_bg
										.setBackgroundResource(R.drawable.k_ping);
								tv_guanzhu_pic.setVisibility(View.VISIBLE);
							}
						} else {
							ToastAlone.show(resultb.getMsg());
						}
					}

					@Override
					public void returnDataError() {

					}

					@Override
					public void failure(Throwable error, String content) {

					}
				});
	}

	/**
	 * Toggles whether this diary is collected. The server's data field reports the new state.
	 */
	private void getDataMark() {
		SPUtilsYiyuan.init(mContext);
		String token = SPUtilsYiyuan.getString("token", "");
		int uuid = SPUtilsYiyuan.getInt("uuid", 0);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("uuid", uuid + "");
		map.put("dId", dId + "");
		RequestParams params = new RequestParams(map);
		asyncHttpClient.post(mContext,
				"https://api.diaryapp.example/interface/diary/setCollection", params,
				new SimpleAsyncHttpResponseHandler(mContext) {

					@Override
					public void success(String json)
							throws JsonSyntaxException {
						Gson gson = new Gson();
						Type type = new TypeToken<BaseBean>() {
						}.getType();
						resultb = gson.fromJson(json, type);
						if (resultb != null && resultb.getData() != null
								&& "1".equals(resultb.getState())) {
							// Data "1" means the diary is now collected and "0" means it is not;
							// the label follows.
							if (resultb.getData().equals("1")) {
								tv_mark.setText("已收藏");
							} else if (resultb.getData().equals("0")) {
								tv_mark.setText("收藏");
							}
						} else {
							ToastAlone.show(resultb.getMsg());
						}

					}

					@Override
					public void returnDataError() {

					}

					@Override
					public void failure(Throwable error, String content) {

					}
				});
	}

	/**
	 * Toggles the viewer's praise on the diary itself, sending the diary id as infoId.
	 */
	private void getDataZan() {
		SPUtilsYiyuan.init(mContext);
		String token = SPUtilsYiyuan.getString("token", "");
		int uuid = SPUtilsYiyuan.getInt("uuid", 0);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("uuid", uuid + "");
		map.put("infoId", dId + "");
		RequestParams params = new RequestParams(map);
		asyncHttpClient.post(mContext,
				"https://api.diaryapp.example/interface/diary/setPraise", params,
				new SimpleAsyncHttpResponseHandler(mContext) {

					@Override
					public void success(String json)
							throws JsonSyntaxException {
						Gson gson = new Gson();
						Type type = new TypeToken<BaseBean<BigZan>>() {
						}.getType();
						resultZan = gson.fromJson(json, type);
						if (resultZan != null && resultZan.getData() != null
								&& "1".equals(resultZan.getState())) {
							Log.e("resultZan.getData().getOper()", resultZan
									.getData().getOper() + "");
							// oper "1" means praise was added: the returned uid is appended to the
							// praise list and the label changes. oper "2" means it was removed:
							// the label resets and that uid's avatar is removed.
							if (resultZan.getData().getOper().equals("1")) {
								Log.e("已赞", "已赞");
								// The uid comes from the response, so the avatar added locally is
								// the one the server recorded.
								String uid = resultZan.getData().getUid();
								addZan(uid);
								tv_zan.setText("已赞过");
							} else if (resultZan.getData().getOper()
									.equals("2")) {
								Log.e("赞一下", "赞一下");
								tv_zan.setText("赞一下");
								cannelZan(resultZan.getData().getUid());
							}
						} else {
							ToastAlone.show(resultZan.getMsg());
						}

					}

					@Override
					public void returnDataError() {

					}

					@Override
					public void failure(Throwable error, String content) {

					}
				});
	}

	/**
	 * Posts the reply dialog's text as a new post on this diary. On success the first page is
	 * reloaded instead of inserting the post locally.
	 */
	private void getDataPinglun() {
		SPUtilsYiyuan.init(mContext);
		String token = SPUtilsYiyuan.getString("token", "");
		int uuid = SPUtilsYiyuan.getInt("uuid", 0);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("uuid", uuid + "");
		map.put("infoId", dId + "");
		map.put("content", cp_edit.getText().toString() + "");
		RequestParams params = new RequestParams(map);
		asyncHttpClient.post(mContext,
				"https://api.diaryapp.example/interface/diary/addDynamic", params,
				new SimpleAsyncHttpResponseHandler(mContext) {

					@Override
					public void success(String json)
							throws JsonSyntaxException {
						Gson gson = new Gson();
						Type type = new TypeToken<BaseBean<BigZan>>() {
						}.getType();
						resultZan = gson.fromJson(json, type);
						if (resultZan != null && resultZan.getData() != null
								&& "1".equals(resultZan.getState())) {
							// A first-page load clears mData before refilling it, so the new post
							// appears once, at the position the server gives it.
							getData(false);
						} else {
							ToastAlone.show(resultZan.getMsg());
						}

					}

					@Override
					public void returnDataError() {

					}

					@Override
					public void failure(Throwable error, String content) {

					}
				});
	}

	/**
	 * Posts a comment on one post. On success the comment is appended to mData locally and the
	 * list is redrawn; nothing is refetched.
	 */
	private void getDataHuiFu(String dynamicId, final int pos,
			final String commonNuns) {
		SPUtilsYiyuan.init(mContext);
		String token = SPUtilsYiyuan.getString("token", "");
		int uuid = SPUtilsYiyuan.getInt("uuid", 0);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("uuid", uuid + "");
		// The post id and the text from the current reply dialog are sent, with toUid empty.
		map.put("dynamicId", dynamicId + "");
		map.put("content", cp_edit.getText().toString() + "");
		map.put("toUid", "");
		RequestParams params = new RequestParams(map);
		asyncHttpClient.post(mContext,
				"https://api.diaryapp.example/interface/diary/addComment", params,
				new SimpleAsyncHttpResponseHandler(mContext) {

					@Override
					public void success(String json)
							throws JsonSyntaxException {
						Gson gson = new Gson();
						Type type = new TypeToken<BaseBean<CommentBean1>>() {
						}.getType();
						result_huifu = gson.fromJson(json, type);
						if (result_huifu != null
								&& result_huifu.getData() != null
								&& "1".equals(result_huifu.getState())) {
							String name = result_huifu.getData().getNickname();
							String content = result_huifu.getData()
									.getContent();
							// The flag is cleared before addHuiFu, because addHuiFu already
							// stores the increased count in mData and no setData1 redraw may
							// add another.
							ishuifu_add = 0;
							// pos and commonNuns were captured when the send button was tapped, so
							// the count raised is the one stored at that moment.
							addHuiFu(pos, name,content,commonNuns);
							
						} else {
							ToastAlone.show(result_huifu.getMsg());
						}

					}

					@Override
					public void returnDataError() {

					}

					@Override
					public void failure(Throwable error, String content) {

					}
				});
	}

	/**
	 * Toggles the viewer's praise on one post. The response's oper picks the direction, and the
	 * count passed in is adjusted locally.
	 */
	private void getSmalZan(String dynamicId, final int pos, final String praiseNums) {
		SPUtilsYiyuan.init(mContext);
		String token = SPUtilsYiyuan.getString("token", "");
		int uuid = SPUtilsYiyuan.getInt("uuid", 0);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("uuid", uuid + "");
		map.put("dynamicId", dynamicId + "");
		RequestParams params = new RequestParams(map);
		asyncHttpClient.post(mContext,
				"https://api.diaryapp.example/interface/diary/setPraise2", params,
				new SimpleAsyncHttpResponseHandler(mContext) {

					@Override
					public void success(String json)
							throws JsonSyntaxException {
						Gson gson = new Gson();
						Type type = new TypeToken<BaseBean<DynamicInfoBean>>() {
						}.getType();
						result_pinglun = gson.fromJson(json, type);
						if (result_pinglun != null
								&& result_pinglun.getData() != null
								&& "1".equals(result_pinglun.getState())) {
							// oper "1" adds one to the post's praise count and oper "2" subtracts
							// one. Any other value changes nothing.
							if (result_pinglun.getData().getOper().equals("1")) {
								addXiaoZan(pos, praiseNums);
							} else if(result_pinglun.getData().getOper().equals("2")){
								addXiaoZanjian(pos, praiseNums);
							}

						} else {
							ToastAlone.show(result_pinglun.getMsg());
						}

					}

					@Override
					public void returnDataError() {

					}

					@Override
					public void failure(Throwable error, String content) {

					}
				});
	}

	/**
	 * Deletes one comment on the server. On success the same comment is removed from mData by its
	 * post and comment indices, and the post's count is lowered.
	 */
	private void getDelHuifu(final int pos, final int posj, String commentId, final String commonNuns) {
		SPUtilsYiyuan.init(mContext);
		String token = SPUtilsYiyuan.getString("token", "");
		int uuid = SPUtilsYiyuan.getInt("uuid", 0);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("uuid", uuid + "");
		map.put("commentId", commentId + "");
		RequestParams params = new RequestParams(map);
		asyncHttpClient.post(mContext,
				"https://api.diaryapp.example/interface/diary/delComment", params,
				new SimpleAsyncHttpResponseHandler(mContext) {

					@Override
					public void success(String json)
							throws JsonSyntaxException {
						Gson gson = new Gson();
						Type type = new TypeToken<BaseBean>() {
						}.getType();
						resultb = gson.fromJson(json, type);
						if (resultb != null && resultb.getData() != null
								&& "1".equals(resultb.getState())) {
							if (resultb.getState().equals("1")) {
								// addDelPinglun drops the comment at posj and lowers the count
								// that was captured when the delete was confirmed.
								addDelPinglun(pos, posj, commonNuns);
							}
						} else {
							ToastAlone.show(resultb.getMsg());
						}
					}

					@Override
					public void returnDataError() {

					}

					@Override
					public void failure(Throwable error, String content) {

					}
				});
	}

	/**
	 * 弹出底部框
	 */
	public static Dialog showBottomDialog(Activity context, int layoutResID) {
		// 底部弹出对话框
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		// Creates a dialog that slides in from the bottom, fills the display's width and closes
		// when the user touches outside it.
		Window window = dialog.getWindow();
		dialog.setCanceledOnTouchOutside(true);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.downtodown);
		// The layout is set before the window attributes are adjusted, so callers can find its
		// views as soon as this returns.
		dialog.setContentView(layoutResID);
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is set to the full display width in pixels, taken from the activity's window
		// manager.
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		// Shown here, before returning, so the caller's delayed showSoftInput finds the window
		// already on screen.
		dialog.show();
		return dialog;

	}

}
