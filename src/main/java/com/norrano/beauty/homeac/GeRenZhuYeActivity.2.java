package com.norrano.beauty.homeac;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.ZuoguoBean;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.utils.Tag;
import com.norrano.beauty.utils.ViewDialog;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class GeRenZhuYeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_home_top, ll_pingjia_top, ll_guanzhu_top,
			ll_diary_top, ll_fans_top, ll_pingjia, ll_age, ll_good, ll_nomol,
			ll_bad, ll_call_md_dct, ll_write_dct, ll_call_md_bottom,
			ll_write_bottom, ll_zx_dct_dct;
	private RelativeLayout ll_add_for_doctor, ll_add_for_phone;
	private TextView tv_home, tv_guanzhu, tv_blueline_phone1,
			tv_blueline_phone2, tv_blueline_phone3, tv_blueline_phone4,
			tv_blueline_phone5, tv_top_hospital, tv_siliao, tv_guanzhu_doctor,
			tv_zixun_doctor, tv_mark_bottom, tv_age, tv_good, tv_nomol, tv_bad;
	private PullToRefreshListView lv_home_riji, lv_guanzhu, lv_fans;
	private List<String> datas = new ArrayList<String>();
	private int jijiji = 1;
	private int ping = 1;
	private int guan = 1;
	private int fan = 1;

	private int hospitalId;
	private int uType;
	private int uid;
	private int isFirend;

	private MyAdaptertsPop adapterpop;

	List<ZuoguoBean> zuoguoBeans;
	List<String> interesteds;

	private final List<Tag> mTags = new ArrayList<Tag>();
	private final List<Tag> mTags_interest = new ArrayList<Tag>();
	private int ping_page = 1;

	private String friend_info;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_hospital:
			// The id is wrapped in a Bundle stored under the same key. The receiving screen must
			// read the Bundle extra first and then the int inside it.
			Intent l1 = new Intent(GeRenZhuYeActivity.this,
					HospitalDetailsActivity.class);
			Bundle b1 = new Bundle();
			b1.putInt("hospitalId", hospitalId);
			l1.putExtra("hospitalId", b1);
			startActivity(l1);
			break;
		case R.id.ll_home_top:
			tv_blueline_phone1.setVisibility(View.VISIBLE);
			tv_blueline_phone2.setVisibility(View.GONE);
			tv_blueline_phone3.setVisibility(View.GONE);
			tv_blueline_phone4.setVisibility(View.GONE);
			tv_blueline_phone5.setVisibility(View.GONE);
			lv_guanzhu.setVisibility(View.GONE);
			lv_fans.setVisibility(View.GONE);
			// Only uType 1 and 2 switch the add bars. Any other value leaves both as they were.
			if (uType == 1) {
				ll_add_for_doctor.setVisibility(View.GONE);
				ll_add_for_phone.setVisibility(View.VISIBLE);
			} else if (uType == 2) {
				ll_add_for_doctor.setVisibility(View.VISIBLE);
				ll_add_for_phone.setVisibility(View.GONE);
			}
			ll_pingjia.setVisibility(View.GONE);
			lv_home_riji.setVisibility(View.GONE);
			break;
		// This does exactly the same as ll_home_top. The two must be kept in step.
		case R.id.tv_home:
			tv_blueline_phone1.setVisibility(View.VISIBLE);
			tv_blueline_phone2.setVisibility(View.GONE);
			tv_blueline_phone3.setVisibility(View.GONE);
			tv_blueline_phone4.setVisibility(View.GONE);
			tv_blueline_phone5.setVisibility(View.GONE);
			lv_guanzhu.setVisibility(View.GONE);
			lv_fans.setVisibility(View.GONE);
			if (uType == 1) {
				ll_add_for_doctor.setVisibility(View.GONE);
				ll_add_for_phone.setVisibility(View.VISIBLE);
			} else if (uType == 2) {
				ll_add_for_doctor.setVisibility(View.VISIBLE);
				ll_add_for_phone.setVisibility(View.GONE);
			}
			ll_pingjia.setVisibility(View.GONE);
			lv_home_riji.setVisibility(View.GONE);
			break;
		// Opening the rating tab always resets the filter pills to the first one and reloads with
		// rating 1.
		case R.id.ll_pingjia_top://评价
			ll_good.setBackgroundResource(R.drawable.yuan_bg);
			tv_good.setTextColor(getResources().getColor(R.color.white));
			ll_nomol.setBackgroundResource(R.color.white);
			tv_nomol.setTextColor(getResources().getColor(
					R.color.title_bg_login));
			ll_bad.setBackgroundResource(R.drawable.yuan_bg_right_noelect);
			tv_bad.setTextColor(getResources().getColor(R.color.title_bg_login));
			PingJiaListTask pingJiaListTask = new PingJiaListTask(this, 1);
			pingJiaListTask.execute();
			// Exactly one underline is shown at a time, matching the selected tab.
			tv_blueline_phone1.setVisibility(View.GONE);
			tv_blueline_phone2.setVisibility(View.VISIBLE);
			tv_blueline_phone3.setVisibility(View.GONE);
			tv_blueline_phone4.setVisibility(View.GONE);
			tv_blueline_phone5.setVisibility(View.GONE);
			lv_guanzhu.setVisibility(View.GONE);
			ll_add_for_doctor.setVisibility(View.GONE);
			ll_add_for_phone.setVisibility(View.GONE);
			lv_fans.setVisibility(View.GONE);
			ll_pingjia.setVisibility(View.VISIBLE);
			lv_home_riji.setVisibility(View.GONE);
			break;
		case R.id.ll_diary_top:
									//顶部日记
			DirtyListTask diaryListTask = new DirtyListTask(this);
			diaryListTask.execute();
			tv_blueline_phone1.setVisibility(View.GONE);
			tv_blueline_phone2.setVisibility(View.GONE);
			tv_blueline_phone3.setVisibility(View.VISIBLE);
			tv_blueline_phone4.setVisibility(View.GONE);
			tv_blueline_phone5.setVisibility(View.GONE);
			lv_guanzhu.setVisibility(View.GONE);
			ll_add_for_doctor.setVisibility(View.GONE);
			ll_add_for_phone.setVisibility(View.GONE);
			lv_fans.setVisibility(View.GONE);
			ll_pingjia.setVisibility(View.GONE);
			lv_home_riji.setVisibility(View.VISIBLE);
			// This resets jijiji to 1 each time the diary tab is opened.
			jijiji = 1;
			break;
		case R.id.ll_guanzhu_top://关注
			GuanzhuListTask guanzhuListTask = new GuanzhuListTask(this);
			guanzhuListTask.execute();
			tv_blueline_phone1.setVisibility(View.GONE);
			tv_blueline_phone2.setVisibility(View.GONE);
			tv_blueline_phone3.setVisibility(View.GONE);
			tv_blueline_phone4.setVisibility(View.VISIBLE);
			tv_blueline_phone5.setVisibility(View.GONE);
			lv_guanzhu.setVisibility(View.VISIBLE);
			lv_fans.setVisibility(View.GONE);
			ll_add_for_doctor.setVisibility(View.GONE);
			ll_add_for_phone.setVisibility(View.GONE);
			ll_pingjia.setVisibility(View.GONE);
			lv_home_riji.setVisibility(View.GONE);
			// guan goes back to 1 whenever the follow tab is reopened.
			guan = 1;
			break;
		case R.id.ll_fans_top:
			FansListTask fansListTask = new FansListTask(this);
			fansListTask.execute();
			tv_blueline_phone1.setVisibility(View.GONE);
			tv_blueline_phone2.setVisibility(View.GONE);
			tv_blueline_phone3.setVisibility(View.GONE);
			tv_blueline_phone4.setVisibility(View.GONE);
			tv_blueline_phone5.setVisibility(View.VISIBLE);
			lv_guanzhu.setVisibility(View.GONE);
			ll_pingjia.setVisibility(View.GONE);
			lv_fans.setVisibility(View.VISIBLE);
			ll_add_for_doctor.setVisibility(View.GONE);
			ll_add_for_phone.setVisibility(View.GONE);
			lv_home_riji.setVisibility(View.GONE);
			// fan goes back to 1 whenever the fans tab is reopened.
			fan = 1;
			break;
		// The pill styling here must match ll_pingjia_top, since both select the same filter.
		case R.id.tv_good://好评 好评对应1，中评对应2，差评对应3
			Log.e("ping1", ping + "");
			Log.e("ping_page1", ping_page + "");
			ll_good.setBackgroundResource(R.drawable.yuan_bg);
			tv_good.setTextColor(getResources().getColor(R.color.white));
			ll_nomol.setBackgroundResource(R.color.white);
			tv_nomol.setTextColor(getResources().getColor(
					R.color.title_bg_login));
			ll_bad.setBackgroundResource(R.drawable.yuan_bg_right_noelect);
			tv_bad.setTextColor(getResources().getColor(R.color.title_bg_login));
			PingJiaListTask pingJiaListgoodTask = new PingJiaListTask(this, 1);
			pingJiaListgoodTask.execute();
			Log.e("ping2", ping + "");
			Log.e("ping_page2", ping_page + "");
			break;
		case R.id.tv_nomol:
			ll_good.setBackgroundResource(R.drawable.yuan_bg_noselect);
			tv_good.setTextColor(getResources().getColor(R.color.title_bg_login));
			ll_nomol.setBackgroundResource(R.color.title_bg_login);
			tv_nomol.setTextColor(getResources().getColor(R.color.white));
			ll_bad.setBackgroundResource(R.drawable.yuan_bg_right_noelect);
			tv_bad.setTextColor(getResources().getColor(R.color.title_bg_login));
			// Rating 2 uses its own task class, not PingJiaListTask.
			PingJiaListnomolTask pingJiaListnomolTask = new PingJiaListnomolTask(
					this, 2);
			pingJiaListnomolTask.execute();
			break;
		case R.id.tv_bad:
			ll_good.setBackgroundResource(R.drawable.yuan_bg_noselect);
			tv_good.setTextColor(getResources().getColor(R.color.title_bg_login));
			ll_nomol.setBackgroundResource(R.color.white);
			tv_nomol.setTextColor(getResources().getColor(
					R.color.title_bg_login));
			ll_bad.setBackgroundResource(R.drawable.yuan_bg_right);
			tv_bad.setTextColor(getResources().getColor(R.color.white));
			// Rating 3 likewise has a dedicated task class.
			PingJiaListbadTask pingJiaListbadTask = new PingJiaListbadTask(this,
					3);
			pingJiaListbadTask.execute();
			break;

		case R.id.ll_age:
			showDialog_Group2();
			break;
		case R.id.tv_age:

			showDialog_Group2();
			break;
		case R.id.tv_siliao://私聊
			// Only isFirend values 0 and 1 are handled. Any other value makes this button do
			// nothing.
			if(isFirend==0){
				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(R.layout.dialog, null);
				new AlertDialog.Builder(this)
				    .setTitle("亲 ，你们还不是好友，需要验证你的身份，请输入您的请求信息：")
				    .setView(textEntryView)
				    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
				     
				    public void onClick(DialogInterface dialog, int whichButton) {
				        EditText secondPwd = (EditText) textEntryView.findViewById(R.id.username_edit);
				        // friend_info is assigned before AddFriendTask starts, so the task sees
				        // the text just entered.
				        friend_info = secondPwd.getText().toString()+"";
				    	AddFriendTask addFriendTask = new AddFriendTask(GeRenZhuYeActivity.this);
				    	addFriendTask.execute();
				        final TextView textView = (TextView) findViewById(R.id.tv);  
				    }
				     
				    })
				    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
				             
				    }
				})
				    .create()
				    .show();
			}else if(isFirend==1){
				// The uid travels inside a Bundle under the key "uid". Every chat launch in this
				// class uses that same shape.
				Intent hhh = new Intent(GeRenZhuYeActivity.this,
						ChatActivityMy.class);
				Bundle bundlehhh = new Bundle();
				bundlehhh.putInt("uid", uid);
				hhh.putExtra("uid", bundlehhh);
				startActivity(hhh);
			}
			break;
		// Several buttons in this switch start the same IsGuanzhuTask. Any change to that task
		// affects all of them.
		case R.id.tv_guanzhu:
			IsGuanzhuTask isguanzhuTaskw = new IsGuanzhuTask(
					GeRenZhuYeActivity.this);
			isguanzhuTaskw.execute();
			break;
		case R.id.ll_call_md_bottom:
			// This follows the same rule as the private-chat button, but asks for the request text
			// through ViewDialog.
			if(isFirend==0){
				createDialog1();
			}else if(isFirend==1){
				Intent hhh = new Intent(GeRenZhuYeActivity.this,
						ChatActivityMy.class);
				Bundle bundlehhh = new Bundle();
				bundlehhh.putInt("uid", uid);
				hhh.putExtra("uid", bundlehhh);
				startActivity(hhh);
			}
			break;
		case R.id.ll_write_bottom:
			IsGuanzhuTask isguanzhuTaskwb = new IsGuanzhuTask(
					GeRenZhuYeActivity.this);
			isguanzhuTaskwb.execute();
			break;
		case R.id.ll_call_md_dct:
			IsGuanzhuTask isguanzhuTaskl = new IsGuanzhuTask(
					GeRenZhuYeActivity.this);
			isguanzhuTaskl.execute();
			break;
		case R.id.tv_guanzhu_doctor:
			IsGuanzhuTask isguanzhuTask = new IsGuanzhuTask(
					GeRenZhuYeActivity.this);
			isguanzhuTask.execute();
			break;
		case R.id.ll_write_dct:
			// Both ll_write_dct and tv_mark_bottom start MarkTask.
			MarkTask markTaskwl = new MarkTask(this);
			markTaskwl.execute();
			break;
		case R.id.tv_mark_bottom:
			MarkTask markTaskw = new MarkTask(this);
			markTaskw.execute();
			break;
		case R.id.ll_zx_dct_dct:
			Intent fv = new Intent(GeRenZhuYeActivity.this,
					ChatActivityMy.class);
			Bundle bundlefv = new Bundle();
			bundlefv.putInt("uid", uid);
			fv.putExtra("uid", bundlefv);
			startActivity(fv);
			break;
		case R.id.tv_zixun_doctor:
			Intent h = new Intent(GeRenZhuYeActivity.this, ChatActivityMy.class);
			Bundle bundleh = new Bundle();
			bundleh.putInt("uid", uid);
			h.putExtra("uid", bundleh);
			startActivity(h);
			break;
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
		case R.id.title_tv_right_text:
			Intent hh = new Intent(GeRenZhuYeActivity.this, ChatActivityMy.class);
			Bundle bundlehh = new Bundle();
			bundlehh.putInt("uid", uid);
			hh.putExtra("uid", bundlehh);
			startActivity(hh);
			break;

		}
	}

	/**
	 * adapterpop must already be set when this runs. The list gets it before the dialog is built.
	 */
	private void showDialog_Group2() {
		View view = getLayoutInflater()
				.inflate(R.layout.group_choose_dialog, null);
		ListView lv = (ListView) view.findViewById(R.id.lv_group);

		lv.setAdapter(adapterpop);
		adapterpop.notifyDataSetChanged();

		Button btn_quxiao = (Button) view.findViewById(R.id.quxiao);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();

		// 设置显示位置
		wl.x = 0;
		// An offset of the full display height pushes the dialog to the bottom edge of the screen.
		wl.y = this.getWindowManager().getDefaultDisplay().getHeight();

		// 设置宽度
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// This applies the changed position and size to the window before show().
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Listeners attached after show() still take effect, because clicks arrive later on the UI
		// thread.
		btn_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes datas, so adapterpop's rows must line up index for
				// index with datas.
				tv_age.setText(datas.get(position));
				dialog.dismiss();
			}
		});
	}

	/**
	 * Sets the list's height to the sum of its rows plus the dividers between them, so it shows
	 * every row at once instead of scrolling. If the adapter is null, the layout is left
	 * unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {

				// Passing null as the convert view builds a fresh row for each position, so each
				// one is measured on its own.
				View listItem = listAdapter.getView(i, null, listView);
				// Zero is an UNSPECIFIED measure spec, so each row reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// The rows are separated by count - 1 dividers. For example, three rows of 100 px each
			// with a 2 px divider give 300 + 2 * 2 = 304 px.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

			listView.setLayoutParams(params);
		} else {
			return;
		}
	}

	// 获取数据
	private void setUpData() {

		// Each tag's id is its index in zuoguoBeans, and every tag starts unchecked. Tags are
		// appended without clearing mTags, so a second call adds duplicates. zuoguoBeans must be
		// non-null.
		for (int i = 0; i < zuoguoBeans.size(); i++) {
			final com.norrano.beauty.utils.Tag tag = new com.norrano.beauty.utils.Tag();
			tag.setId(i);
			tag.setChecked(false);
			tag.setTitle(zuoguoBeans.get(i).projectName);
			mTags.add(tag);
		}
	}

	private void setUpDataInterest() {

		// This mirrors setUpData for interesteds: ids are indexes, tags start unchecked, and
		// mTags_interest keeps growing if this is called again.
		for (int i = 0; i < interesteds.size(); i++) {
			final com.norrano.beauty.utils.Tag tag = new com.norrano.beauty.utils.Tag();
			tag.setId(i);
			tag.setChecked(false);
			tag.setTitle(interesteds.get(i));
			mTags_interest.add(tag);
		}
	}
	
	private void createDialog1() {
		ViewDialog.Builder builder = new ViewDialog.Builder(this);
		builder.setTitle(R.string.prompt_label);
		builder.setMessage(R.string.dialog_label);
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.layout_view_dialog, null);

		builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EditText secondPwd = (EditText) textEntryView.findViewById(R.id.et_info);
				secondPwd.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				// friend_info is set before the task is started, the same as in the chat dialog.
				friend_info = secondPwd.getText().toString()+"";
		    	AddFriendTask addFriendTask = new AddFriendTask(GeRenZhuYeActivity.this);
		    	addFriendTask.execute();
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setCancelable(true);
		// Cancelling by back or an outside touch only closes the dialog and sends no request.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		builder.create().show();
	}

}
