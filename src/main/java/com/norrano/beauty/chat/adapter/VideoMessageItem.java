/*
 * Chat row for video messages. For messages from the peer it hides the progress bar. It then shows
 * the local thumbnail if the downloaded video file exists, or otherwise loads the remote thumbnail
 * through ImageLoader. For sent messages it shows the local thumbnail. The image view is then
 * passed with its VideoMessageBody to ChatActivityMy.playVideo.
 */
package com.norrano.beauty.chat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;
import com.wellevan.app.R;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.chat.util.ShowLocalPicUtil;

import java.io.File;

public class VideoMessageItem extends ChatItem {

    private ImageView image;

    private ImageView playBtn;

    private ProgressBar pb;
    
    private ShowLocalPicUtil showLocalPicUtil = ShowLocalPicUtil.getInstance();


    public VideoMessageItem(Context ctx, int uid, String mToChatUsername, int layoutResId) {
        super(ctx, uid, mToChatUsername, layoutResId);
    }

    @Override
    public void onBindViews(View root) {
        super.onBindViews(root);
        image = (ImageView) root.findViewById(R.id.image);
        pb = (ProgressBar) root.findViewById(R.id.pb);
        playBtn = (ImageView) root.findViewById(R.id.chatting_status_btn);
    }

    @Override
    public void onUpdateViews(final EMMessage message, int position) {
        super.onUpdateViews(message, position);
        image.setVisibility(View.VISIBLE);
        // Reset on every bind so that a recycled row starts with the download icon.
        playBtn.setImageResource(R.drawable.video_download_btn_nor);
	VideoMessageBody videoMessageBody ;
	videoMessageBody = (VideoMessageBody) message.getBody() ;
	if (message.getFrom().equals(mToChatUsername)) {
	    Log.e("toChatUsername6", mToChatUsername + "");
	    videoMessageBody.getThumbnailUrl();
	    videoMessageBody.getLocalThumb();
	    videoMessageBody.getLocalUrl();
	    videoMessageBody.getRemoteUrl();
	    videoMessageBody.getThumbnailUrl();
	    pb.setVisibility(View.GONE);
	    // The null check comes before new File(...), which would throw on a null path.
	    if (videoMessageBody.getLocalUrl() != null && new File(videoMessageBody.getLocalUrl()).exists()) {
		String localThumb = videoMessageBody.getLocalThumb();
		// Integer.MAX_VALUE is passed for both size arguments of ShowLocalPicUtil.show.
		showLocalPicUtil.show(localThumb,image,Integer.MAX_VALUE, Integer.MAX_VALUE) ;
		playVideo(image,videoMessageBody);
	    } else {
		mImageLoader.displayImage(videoMessageBody.getThumbnailUrl(),image);
	    }
	} else {
	    String localThumb = videoMessageBody.getLocalThumb() ;
	    showLocalPicUtil.show(localThumb, image, Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	playVideo(image,videoMessageBody);

    }
    
    /**
     * Does nothing unless the context is a ChatActivityMy.
     */
    private void playVideo(ImageView view, VideoMessageBody videoMessageBody) {
	if (mContext instanceof ChatActivityMy) {
	    ChatActivityMy activityMy = (ChatActivityMy)mContext ;
	    activityMy.playVideo(view,videoMessageBody) ;
	}
    }
    
}
