/*
 * Chat row for voice messages. It shows the clip length with a trailing ” mark and picks the
 * playing icon by direction. Clicks on that icon go to ChatActivityMy.startPlay with this row's
 * message.
 */
package com.norrano.beauty.chat.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.wellevan.app.R;
import com.norrano.beauty.chat.ChatActivityMy;

public class VoiceMessageItem extends ChatItem {

    private TextView tv;

    private ImageView image;


    public VoiceMessageItem(Context ctx, int uid, String mToChatUsername, int layoutResId) {
        super(ctx, uid, mToChatUsername, layoutResId);
    }

    @Override
    public void onBindViews(View root) {
        super.onBindViews(root);
        tv = (TextView) root.findViewById(R.id.tv);
        image = (ImageView) root.findViewById(R.id.image);
    }

    @Override
    public void onUpdateViews(final EMMessage message, int position) {
        super.onUpdateViews(message, position);
        // Background, gravity and text color are set again on every bind.
        tv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        tv.setGravity(Gravity.TOP);
        tv.setTextColor(mContext.getResources().getColor(R.color.gray_dark));
        // 设置内容
        int length = ((VoiceMessageBody) message.getBody()).getLength();
        // A length of 5, for example, shows as 5”.
        tv.setText(String.format("%d”", length));
        // 设置内容显示
        image.setVisibility(View.VISIBLE);
        if (message.direct == EMMessage.Direct.RECEIVE) {
            image.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            image.setImageResource(R.drawable.chatto_voice_playing);
        }
        // A new listener is set on each bind, so a click plays the message the row shows now, not
        // one from before the row was recycled.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startPlay(message, image);
            }
        });
        
    }
    
    /**
     * Does nothing unless the context is a ChatActivityMy.
     */
    private void startPlay(EMMessage message, ImageView image) {
	if (mContext instanceof ChatActivityMy) {
	    ChatActivityMy activityMy = (ChatActivityMy) mContext ;
	    activityMy.startPlay(message, image) ;
	}
    }

}
