package com.norrano.beauty.homeac;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.bean.HomeRijiDataBean;
import com.norrano.beauty.bean.TitleBean;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.ShopPictureDetailView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人主页
 */
public class GeRenZhuYeActivity extends BaseActivity implements View.OnClickListener{
    private String token;
    private int uuid;
    private Dialog mDialog;
    private String result_json;
    private int uid;//传回来的uid
    private String title;

    private String friend_info;//加好友的时候默认设置的alert
    private int to_uid;//加好友UID(被添加好友的UID)

    private List<HomeRijiDataBean> homeRijiBeans;
    private PullToRefreshListView lv_home_riji;
    private HomeRijiAdapter homeRijiAdapter;

    private int jijiji = 1; // 1、第一次加载 3、正常模式加载
    private int diary_page = 1;// 日记列表的页数

    List<TitleBean> titles;

    class DirtyListTask extends AsyncTask<Void, Integer, Integer>{
        private Context context;
        DirtyListTask(Context context){
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {

            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            StringBuffer params2 = new StringBuffer();
            params2.append("token").append("=").append (token).append("&")
                    .append("uuid").append("=").append (uuid).append("&")
                    .append("uid").append("=").append (uid)
                    ;
            String url = "http://api.service.example/interface/home/diary?page=" + diary_page;
            result_json = HttpUtils.getJsonContent(url, params2.toString());
            Log.e("异步线程的result_json",result_json+"");
            return 200;

        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer){
                case 200:
                    Log.e("异步线程执行后的result_json",result_json+"");
                    try {

                        JSONArray jsonArray1= new JSONObject(result_json).getJSONArray("data");
                        if(jsonArray1.length()==0){//当服务器没有记录时
                            Log.e("diary_page是：", diary_page+"");

                            lv_home_riji.onRefreshComplete();//结束下拉刷新等待
                            return;
                        }
                        if(homeRijiBeans==null){
                            homeRijiBeans=new ArrayList<HomeRijiDataBean>();
                        }
                        if(jsonArray1.length()>=1){
                            for (int i = 0; i <jsonArray1.length();i++) {
                                JSONObject jsonObject2= jsonArray1.getJSONObject(i);

                                HomeRijiDataBean homeRijiDataBean=new HomeRijiDataBean();
                                homeRijiDataBean.setdId(jsonObject2.getInt("dId"));
                                homeRijiDataBean.setUid(jsonObject2.getInt("uid"));
                                homeRijiDataBean.setAppId(jsonObject2.getInt("appId"));
                                homeRijiDataBean.setRealname(jsonObject2.getString("realname"));
                                homeRijiDataBean.setNickname(jsonObject2.getString("nickname"));
                                homeRijiDataBean.setProjectId(jsonObject2.getInt("projectId"));
                                homeRijiDataBean.setProjectName(jsonObject2.getString("projectName"));
                                homeRijiDataBean.setDoctorUid(jsonObject2.getInt("doctorUid"));
                                homeRijiDataBean.setDoctorName(jsonObject2.getString("doctorName"));
                                homeRijiDataBean.setContent(jsonObject2.getString("content"));
                                homeRijiDataBean.setImgOld(jsonObject2.getString("imgOld"));
                                homeRijiDataBean.setImgNew(jsonObject2.getString("imgNew"));
                                homeRijiDataBean.setDays(jsonObject2.getInt("days"));
                                homeRijiDataBean.setVisitNums(jsonObject2.getInt("visitNums"));
                                homeRijiDataBean.setPraiseNums(jsonObject2.getInt("praiseNums"));
                                homeRijiDataBean.setCommentNums(jsonObject2.getInt("commentNums"));
                                homeRijiDataBean.setPosttime(jsonObject2.getInt("posttime"));

                                homeRijiBeans.add(homeRijiDataBean);
                                Log.e("homeRijiDataBean", homeRijiDataBean + "");
                                Log.e("homeRijiBeans的大小是",homeRijiBeans.size()+"");

                            }
                        }

                    } catch (Exception e) {
                        Log.e("异常是：", e+"");
                    }
                    lv_home_riji.onRefreshComplete();
                    homeRijiAdapter.notifyDataSetChanged();
                    if(jijiji == 1){
                        lv_home_riji
                                .setAdapter(homeRijiAdapter);
                    }


                    // 修改列表状态
                    jijiji = 3;
                    // 加载列表页数增加
                    diary_page++;
                    Log.e("diary_page是：", diary_page+"");
                    break;

                default:
                    break;
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

    }

    class AddFriendTask extends AsyncTask<Void, Integer, Integer>{
        private Context context;
        AddFriendTask(Context context){
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);//自定义加载动画
        }

        @Override
        protected Integer doInBackground(Void... params) {

            SPUtilsYiyuan.init(GeRenZhuYeActivity.this);
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            StringBuffer params2 = new StringBuffer();
            params2.append("token").append("=").append (token).append("&")
                    .append("uuid").append("=").append (uuid).append("&")
                    .append("uid").append("=").append (to_uid).append("&")
                    .append("content").append("=").append (friend_info);
            result_json = HttpUtils.getJsonContent("http://api.service.example/interface/home/addFriend", params2.toString());
            Log.e("异步线程的result_json",result_json+"");
            return 200;

        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer){
                case 200:
                    Log.e("异步线程执行后的result_json",result_json+"");
                    try {

                        String result_state = new JSONObject(result_json).getString("state");
                        String result_msg = new JSONObject(result_json).getString("msg");
                        String result_data = new JSONObject(result_json).getString("data");
                        Log.e("返回的state是", result_state+"");
                        Log.e("返回的msg是", result_msg+"");
                        Log.e("返回的data是", result_data+"");

                        if(result_state.equals("0")){
                            Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
                            mDialog.cancel();
                            return;
                        }else{
                            Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Log.e("异常是", e+"");
                    }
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
    class ViewHolder {
        TextView sm_tv_hour_for_rl;
        TextView sm_tv_time_for_rl;
        RelativeLayout sm_tv_time_for_rl_yc;
        ImageView iv_top_touxiang;//头像
        ImageView iv_top_renzheng;
        TextView tv_top_name;
        TextView tv_top_yiyuan2;
        TextView tv_top_zhicheng;
        TextView tv_top_zhiye;
        TextView tv_top_anli;
    }

    class CategoryListAdapter extends BaseAdapter {
        private Context context;

        public CategoryListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return titles.size();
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.category_item, null);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.sm_tv_time_for_rl.setText(titles.get(position).title);
            return convertView;
        }
    }



    /**
     *gridview图片
     */
    public class ChildAdapter extends BaseAdapter {
        private List<String> list = new ArrayList<String>();
        private Context context;
        private LayoutInflater inflater;

        public ChildAdapter(Context context, List<String> list) {
            super();
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();

                convertView = inflater.inflate(R.layout.gridview_item_image, null);
                holder.Item_Image = (ImageView) convertView.findViewById(R.id.Item_Image);
                convertView.setTag(holder);

            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            ImageLoader il = new ImageLoader(context);
            il.DisplayImage("http://api.service.example/" + list.get(position), holder.Item_Image, hasTaskRunning);
            holder.Item_Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(GeRenZhuYeActivity.this,ShopPictureDetailView.class);
                    intent.putExtra("index",position);
                    intent.putStringArrayListExtra("imglist", (java.util.ArrayList<String>) list);
                    startActivity(intent);

                }
            });
            return convertView;
        }

        class ChildHolder {

            ImageView Item_Image;
            TextView textView_title;
        }

    }

    /**
     *gridview图片
     */
    public class ChildbAdapter extends BaseAdapter {
        private List<String> list ;
        private Context context;
        private LayoutInflater inflater;

        public ChildbAdapter(Context context, List<String> list) {
            super();
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ChildHolderB holder;
            if (convertView == null) {
                holder = new ChildHolderB();

                convertView = inflater.inflate(R.layout.gridview_item_image, null);
                holder.Item_Image = (ImageView) convertView.findViewById(R.id.Item_Image);
                convertView.setTag(holder);

            } else {
                holder = (ChildHolderB) convertView.getTag();
            }
            ImageLoader il = new ImageLoader(context);
            il.DisplayImage("http://api.service.example/" + list.get(position), holder.Item_Image, hasTaskRunning);
            holder.Item_Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(GeRenZhuYeActivity.this,ShopPictureDetailView.class);
                    intent.putExtra("index",position);
                    intent.putStringArrayListExtra("imglist", (java.util.ArrayList<String>) list);
                    startActivity(intent);

                }
            });
            return convertView;
        }

        class ChildHolderB {

            ImageView Item_Image;
            TextView textView_title;
        }

    }
    /**
     *gridview图片
     */
    public class ChildnAdapter extends BaseAdapter {
        private List<String> list ;
        private Context context;
        private LayoutInflater inflater;

        public ChildnAdapter(Context context, List<String> list) {
            super();
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ChildHolderN holder;
            if (convertView == null) {
                holder = new ChildHolderN();

                convertView = inflater.inflate(R.layout.gridview_item_image, null);
                holder.Item_Image = (ImageView) convertView.findViewById(R.id.Item_Image);
                convertView.setTag(holder);

            } else {
                holder = (ChildHolderN) convertView.getTag();
            }
            ImageLoader il = new ImageLoader(context);
            il.DisplayImage("http://api.service.example/" + list.get(position), holder.Item_Image, hasTaskRunning);
            holder.Item_Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(GeRenZhuYeActivity.this,ShopPictureDetailView.class);
                    intent.putExtra("index",position);
                    intent.putStringArrayListExtra("imglist", (java.util.ArrayList<String>) list);
                    startActivity(intent);

                }
            });
            return convertView;
        }

        class ChildHolderN {

            ImageView Item_Image;
            TextView textView_title;
        }

    }

}
