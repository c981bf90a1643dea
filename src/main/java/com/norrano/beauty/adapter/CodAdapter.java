/*
 * Feeds a ListView with one row per CodDetailResponseVo. Rows are inflated through the fragment's
 * MainActivity, and init binds each new or recycled row. The row shows shop, product info, start
 * time and amount with a 元 suffix. It also maps pay status to a label and colour, and request type
 * to icon visibility. getItem and getItemId return fixed placeholder values.
 */
package com.norrano.beauty.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevan.app.R;
import com.norrano.beauty.MainActivity;
import com.norrano.beauty.fragment.ManageDealFragment;
import com.norrano.beauty.vo.CodDetailResponseVo;

import java.util.List;

public class CodAdapter extends BaseAdapter {
	private MainActivity activity;
	private ManageDealFragment mFragment;
	/**
	 * The caller's list, not a copy; getCount and init read it directly, so it must be non-null.
	 */
	private List<CodDetailResponseVo> listT;
	/**
	 * Row views are held as fields and reassigned on every init call, so they refer only to the
	 * row being bound at that moment.
	 */
	private TextView tv_shopname;
    private TextView tread_type;
    private TextView tv_mark;
    private TextView tv_time;
    private ImageView iv_type_icon;
    private TextView tv_money;

	public CodAdapter(ManageDealFragment fragment, List<CodDetailResponseVo> listTT) {
		mFragment = fragment;
		// Read once here, so the fragment's mainActivity must already be set when the adapter is
		// built.
		activity = mFragment.mainActivity;
		listT = listTT;

	}
	
	@Override
	public int getCount() {
		return listT.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; init looks up its views again and rebinds them for the
		// new position.
		if (convertView == null) {
			convertView = activity.getLayoutView(R.layout.ly_deal_row_item);
		}
		init(position, convertView);
		return convertView;
	}

	private void init(final int position, View v) {
		tv_shopname = (TextView) v.findViewById(R.id.tv_shopname);
        tv_mark = (TextView) v.findViewById(R.id.tv_mark);
        iv_type_icon = (ImageView) v.findViewById(R.id.iv_type_icon);
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        tv_money = (TextView) v.findViewById(R.id.tv_money);
        tread_type = (TextView) v.findViewById(R.id.tread_type);

        CodDetailResponseVo r = listT.get(position);
        tv_shopname.setText(r.getShopName());
        tv_mark.setText(r.getProductInfo());
        tv_time.setText(r.getStartTime());
        // Appends 元 to the amount's string form, so an amount of 12.5 shows as "12.5元".
        tv_money.setText(r.getTransactionAmount() +"元");

        // Status 0 (in progress) and 1 (success) use the heise colour, and 2 (failure) uses
        // juhuangse; any other value changes neither text nor colour of the reused view.
        if ("0".equals(r.getPayStatus())) {
            tread_type.setText("交易中");
            tread_type.setTextColor(activity.getResources().getColor(R.color.heise));
        } else if ("1".equals(r.getPayStatus())) {
            tread_type.setText("交易成功");
            tread_type.setTextColor(activity.getResources().getColor(R.color.heise));
        } else if ("2".equals(r.getPayStatus())) {
            tread_type.setText("交易失败");
            tread_type.setTextColor(activity.getResources().getColor(R.color.juhuangse));
        }
        // Request type 1 hides the icon but keeps its space, and 3 shows it; other values leave
        // the visibility the view already had.
        if ("1".equals(r.getRequestType())) {
            iv_type_icon.setVisibility(View.INVISIBLE);
        } else if ("3".equals(r.getRequestType())) {
            iv_type_icon.setVisibility(View.VISIBLE);
        }
	}
}
