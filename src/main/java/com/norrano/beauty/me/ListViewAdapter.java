/*
 * Binds RecommendEntity records to list_view_item rows and recycles row views through a ViewHolder
 * kept as the view tag. Each row shows a profile image loaded from a URL built from the uid, the
 * name with a title picked by the job code, a badge picked by auth type, and the hospital, skill
 * and advantage text. Tapping the consult button opens ChatActivityMy, and tapping the info block
 * opens GeRenZhuYeActivity; both pass the uid inside a Bundle under the extra key "uid".
 */
package com.norrano.beauty.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevan.app.R;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.Tools;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter {

    private ArrayList<RecommendEntity> datas;

    private Context mContext;

    public ListViewAdapter(ArrayList<RecommendEntity> datas,Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
    	ImageLoader il = new ImageLoader(mContext);

        final ViewHolder viewHolder;
        // Only a freshly inflated row looks up its child views; a recycled row reuses the holder
        // from its tag.
        if (view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.list_view_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.ll_dinfo = (LinearLayout) view.findViewById(R.id.ll_dinfo);
            viewHolder.ivHeader = (ImageView) view.findViewById(R.id.iv_header);
            viewHolder.tvConsult = (TextView) view.findViewById(R.id.tv_consult);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name_job);
            viewHolder.tvAuth = (TextView) view.findViewById(R.id.tv_auth_type);
            viewHolder.tvCase = (TextView) view.findViewById(R.id.tv_case);
            viewHolder.tvPlace = (TextView) view.findViewById(R.id.tv_place);
            viewHolder.tvSkill = (TextView)view.findViewById(R.id.tv_skill);
            viewHolder.tvAdvantage = (TextView) view.findViewById(R.id.tv_advantage);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String path= Tools.genUserProfileImgUrlWithTime(datas.get(i).getUid() +"", "middle");
        il.DisplayImage(path,viewHolder.ivHeader,false);
        final RecommendEntity entity = datas.get(i);
        // Job codes "1" to "5" append a title after three spaces, for example "2" gives the name
        // plus 主任医师; any other code shows the bare name. A null code throws a NullPointerException
        // from the string switch.
        switch (entity.getJob()) {
        case "1":
        	  viewHolder.tvName.setText(entity.getRealname()+"   认证专家");
              break;
        case "2":
        	 viewHolder.tvName.setText(entity.getRealname()+"   主任医师");
             break;
        case "3":
        	 viewHolder.tvName.setText(entity.getRealname()+"   副主任医师");
             break;
        case "4":
        	 viewHolder.tvName.setText(entity.getRealname()+"   主治医师");
             break;
        case "5":
        	 viewHolder.tvName.setText(entity.getRealname()+"   住院医师");
             break;
		default:
			viewHolder.tvName.setText(entity.getRealname());
			break;
        }
        // Auth type "0" clears the background with resource 0. An unlisted value leaves the
        // background untouched, so a recycled row keeps the badge of the item it showed before.
        switch(entity.getAuthType()){
        case "1":
            viewHolder.tvAuth.setBackgroundResource(R.drawable.rzzj);
            break;
        case "2":
            viewHolder.tvAuth.setBackgroundResource(R.drawable.rzys);
            break;
        case "0":
        	viewHolder.tvAuth.setBackgroundResource(0);
        	break;
        }
       
        viewHolder.tvPlace.setText(entity.getHospitalName());
        viewHolder.tvSkill.setText("擅长："+entity.getSkill());
        viewHolder.tvAdvantage.setText("行业优势："+entity.getIndustryAdvantage());
        // Listeners are set on every bind, so a recycled row's click handlers capture the current
        // entity and not the one it first showed.
        viewHolder.tvConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent ii = new Intent(mContext,ChatActivityMy.class);
        		int uid = entity.getUid();
        		Bundle bundle = new Bundle();
        		bundle.putInt("uid", uid);
        		// The uid is nested: the receiving activity has to read the Bundle extra "uid" and
        		// then the int "uid" inside it.
        		ii.putExtra("uid", bundle);
                mContext.startActivity(ii);
            }
        });
        viewHolder.ll_dinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	Intent i = new Intent(mContext,GeRenZhuYeActivity.class);
		    	int uid = entity.getUid();
		    	Bundle bundle = new Bundle();
	    		bundle.putInt("uid", uid);
	    		i.putExtra("uid", bundle);
		    	mContext.startActivity(i);
			}
		});
        return view;
    }

    /**
     * Holds a row's child views so that recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder{
        View vRate;
        ImageView ivHeader;
        TextView tvConsult,tvCase,tvName,tvAuth,tvPlace,tvSkill,tvAdvantage;
        LinearLayout ll_dinfo;
    }
}
