/*
 * Chat row for image messages. For messages from the peer it first shows a placeholder. It then
 * shows the cached thumbnail if that file exists; otherwise it shows the progress bar and
 * registers a download callback that fills in the thumbnail later. For sent messages it shows the
 * local file. In both cases the image is passed to ChatActivityMy.imageClick with the remote or
 * local URL. boundMessage records which message the recycled row currently shows, so late
 * callbacks skip a row that has been reused for another message.
 */
package com.norrano.beauty.chat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.wellevan.app.R;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.chat.util.ImageUtils;
import com.norrano.beauty.chat.util.ShowLocalPicUtil;

import java.io.File;

public class ImageMessageItem extends ChatItem {

    /**
     * Separate from the base class's private pb; both are looked up from the same R.id.pb view.
     */
    private ProgressBar pb;

    private ImageView image;

    /**
     * Replaced on every bind and compared by reference in the download callbacks.
     */
    private EMMessage boundMessage;

    private ShowLocalPicUtil showLocalPicUtil = ShowLocalPicUtil
	    .getInstance();


    public ImageMessageItem(Context ctx, int uid, String mToChatUsername, int layoutResId) {
        super(ctx, uid, mToChatUsername, layoutResId);
    }

    @Override
    public void onBindViews(View root) {
        super.onBindViews(root);
        image = (ImageView) root.findViewById(R.id.image);
        pb = (ProgressBar) root.findViewById(R.id.pb);
    }

    @Override
    public void onUpdateViews(final EMMessage message, int position) {
        super.onUpdateViews(message, position);
	    boundMessage = message;
	    image.setVisibility(View.VISIBLE);
	    if (pb != null){
		pb.setVisibility(View.INVISIBLE);
	    }
	    if (message.getFrom().equals(mToChatUsername)) {
		Log.e("toChatUsername6", mToChatUsername + "");
		String ThumbnailUrl = ((ImageMessageBody) message.getBody()).getThumbnailUrl();
		Log.e("图片地址1是：", ThumbnailUrl + "");
		String thumbnailPath = ImageUtils.getThumbnailImagePath(ThumbnailUrl);
		Log.e("图片地址2是：", thumbnailPath + "");
		// The placeholder is set first so a recycled row does not keep the previous message's
		// picture while the thumbnail file is missing.
		image.setImageResource(R.drawable.hx_default_image);
		if (new File(thumbnailPath).exists()) {
		    showLocalPicUtil.show(thumbnailPath, image);
		} else {
		    showDownloadImageProgress(message);
		}
		String imageRemoteUrl = ((ImageMessageBody)message.getBody()).getRemoteUrl();
		imageClick(image, imageRemoteUrl);
	    } else {
		String localUrl = ((ImageMessageBody)message.getBody()).getLocalUrl();	
		showLocalPicUtil.show(localUrl, image);
		imageClick(image, localUrl);
	    }	
    }

    private void imageClick(ImageView image, String string) {
	if (mContext instanceof ChatActivityMy) {
	    ChatActivityMy activityMy = (ChatActivityMy) mContext;
	    activityMy.imageClick(image, string) ;
	}
    }
    
    /**
     * 显示图像的进度
     */
    private void showDownloadImageProgress(final EMMessage message) {
	// Registers the callback on the message body. Both results are posted to the UI thread through
	// mActivity before any view is touched.
	System.err.println("!!! show download image progress");
	FileMessageBody msgbody = (FileMessageBody) message.getBody();
	final EMMessage downloadMessage = message;
	
	if (pb != null){
	    pb.setVisibility(View.VISIBLE);
	}
	
	msgbody.setDownloadCallback(new EMCallBack() {

	    @Override
	    public void onSuccess() {
		mActivity.runOnUiThread(new Runnable() {

		    @Override
		    public void run() {
			// If the row has since been rebound to another message, this download belongs to a
			// different row, so nothing is changed.
			if (boundMessage != message) {
			    return;
			}
			if (message.getType() == EMMessage.Type.IMAGE) {
			    pb.setVisibility(View.GONE);
			}

			String ThumbnailUrl = ((ImageMessageBody) message.getBody())
			    .getThumbnailUrl();
			Log.e("图片地址1是：", ThumbnailUrl + "");
			String thumbnailPath = ImageUtils.getThumbnailImagePath(ThumbnailUrl);
			Log.e("图片地址2是：", thumbnailPath + "");
			// The thumbnail is shown only if a file now exists at the path derived from the
			// thumbnail URL.
			if (new File(thumbnailPath).exists()) {
			    showLocalPicUtil.show(thumbnailPath, image);
			}
		    }
		});

	    }

	    @Override
	    public void onError(int code, String message) {
		mActivity.runOnUiThread(new Runnable() {

		    @Override
		    public void run() {
			if (boundMessage == downloadMessage && pb != null) {
			    pb.setVisibility(View.GONE);
			}
		    }
		});
	    }

	    @Override
	    public void onProgress(int progress, String status) {

	    }

	});
    }
    
}
