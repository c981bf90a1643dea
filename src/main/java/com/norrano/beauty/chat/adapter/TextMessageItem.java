/*
 * Chat row for text messages. After the shared header and status handling, it reads the text from
 * the TextMessageBody, turns it into a Spannable with SmileUtils.getSmiledText and shows it.
 */
package com.norrano.beauty.chat.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.wellevan.app.R;
import com.norrano.beauty.chat.util.SmileUtils;

public class TextMessageItem extends ChatItem {

    private TextView tv ;

    public TextMessageItem(Context ctx, int uid, String mToChatUsername, int layoutResId) {
        super(ctx, uid, mToChatUsername, layoutResId);
    }

    @Override
    public void onBindViews(View root) {
        super.onBindViews(root);
        tv = (TextView) root.findViewById(R.id.tv);
    }

    @Override
    public void onUpdateViews(EMMessage message, int position) {
        super.onUpdateViews(message, position);
        // 设置内容
        String mess = ((TextMessageBody) message.getBody()).getMessage();
        Spannable span = SmileUtils.getSmiledText(mContext, mess);
        // 设置内容显示
        tv.setText(span);
        // Visibility is set on every bind, so a recycled row always shows its text view.
        tv.setVisibility(View.VISIBLE);
    }


}
