/*
 * Base binding for one chat row. It holds the uid whose avatar is shown, the peer's username, the
 * row layout id and the activity, and it finds the avatar, time, progress and failure views in
 * onBindViews. In onUpdateViews it resets those views and then fills them from an EMMessage.
 * Subclasses call super.onBindViews and super.onUpdateViews first and then fill their own body
 * views. The time header depends on the previous message's time, which is fetched from
 * ChatActivityMy by list position.
 */
package com.norrano.beauty.chat.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.wellevan.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.beauty.adapter.common.AdapterItem;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.Tools;

public abstract class ChatItem implements AdapterItem<EMMessage> {

    /**
     * Uid whose avatar this row loads. MessageAdapter passes the stored login uid for sent rows
     * and the peer uid for received rows.
     */
    protected int mUid;

    protected Context mContext;

    protected ImageLoader mImageLoader;

    private int mLayoutResId;

    protected String mToChatUsername;

    private TextView time;

    private CircleImageView ivPerson;

    private ProgressBar pb;

    private View fail;
    
    /**
     * Set only when the context is a ChatActivityMy; otherwise it stays null.
     */
    protected ChatActivityMy mActivity ;

    public ChatItem(Context ctx, int uid, String mToChatUsername, int layoutResId) {
        mUid = uid;
        mContext = ctx;
        if (mContext instanceof ChatActivityMy) {
		mActivity = (ChatActivityMy) mContext;
	    }
        this.mToChatUsername = mToChatUsername;
        mImageLoader = ImageLoader.getInstance();
        mLayoutResId = layoutResId;
    }

    @Override
    public void onBindViews(View root) {
        ivPerson = (CircleImageView) root.findViewById(R.id.iv_person);
        time = (TextView) root.findViewById(R.id.time);
        pb = (ProgressBar) root.findViewById(R.id.pb);
        fail = root.findViewById(R.id.fail);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public int getLayoutResId() {
        return mLayoutResId;
    }

    @Override
    public void onUpdateViews(EMMessage message, int position) {
        // 设置进度转圈
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }
        // 设置发送失败
        if (fail != null) {
            fail.setVisibility(View.INVISIBLE);
        }
        // 设置时间显示
        if (time != fail) {
            time.setVisibility(View.GONE);
        }

        // 下载用户头像
        String url = Tools.genUserProfileImgUrlWithTime(mUid + "", "middle");
        mImageLoader.displayImage(url, ivPerson);
	long msgTime = message.getMsgTime();
	time.setText("");
	// The time header appears for the first row, or when the gap to the previous message is more
	// than 2 * 60 * 1000 = 120000 ms. For example, 10:05:00 after 10:02:30 is a 150000 ms gap, so
	// the header shows. Messages from today show only kk:mm:ss; older ones also show the date.
	if (position==0 || msgTime - getThisMessageUpMessageTime(position) > 2 * 60 * 1000) {
	    time.setVisibility(View.VISIBLE);
	    long timeStamp = System.currentTimeMillis();
	    String dateDemo = (String) DateFormat.format("yyyy/MM/dd", timeStamp);
	    String dateThis = (String) DateFormat.format("yyyy/MM/dd", msgTime);  
		    if(dateDemo.equals(dateThis)){
			 time.setText(DateFormat.format("kk:mm:ss", msgTime));
		    }else{
			 time.setText(DateFormat.format("yyyy/MM/dd kk:mm:ss", msgTime));
		    }	    
	    
	}

	// Statuses other than the three below leave the progress and failure views as they were reset
	// above.
	if (message.status == EMMessage.Status.INPROGRESS) {
	    if (pb != null) {
		 pb.setVisibility(View.VISIBLE);
	    }
	} else if (message.status == EMMessage.Status.SUCCESS) {
	    if (pb != null) {
		 pb.setVisibility(View.GONE);
	    }
	} else if (message.status == EMMessage.Status.FAIL) {
	    if (pb != null) {
		 pb.setVisibility(View.GONE);
	    }
	    if (fail != null) {
		 fail.setVisibility(View.VISIBLE);
	    }
	}
    }
    
    /**
     * Without a ChatActivityMy context this returns 0, so the gap check in onUpdateViews passes
     * and every row shows its time.
     */
    private long getThisMessageUpMessageTime(int position) {
	long temp = 0 ;
	if (mContext instanceof ChatActivityMy) {
	    ChatActivityMy activityMy = (ChatActivityMy) mContext;
	    temp = activityMy.getThisMessageUpMessageTime(position) ;
	}
	return temp;
    }
}
