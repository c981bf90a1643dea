/*
 * Shows a user's transactions in two paged lists: shopping and refund records in one,
 * cash-on-delivery records in the other, chosen by three tabs. A tab click resets paging and calls
 * getTreadDetails, which clears state and sends a list request. That request's callback appends
 * the returned page and either advances the page counter or marks the end of the data. Scrolling
 * to the bottom then requests the next page. The fields message (arg1 = page, arg2 = 1 once no
 * pages remain), pageNo, isLoadMoreData and requestSeq are shared by both lists and all callbacks,
 * so only one list's paging is tracked at a time.
 */
package com.norrano.beauty.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synenia.tools.thread.Result;
import com.synenia.tools.thread.ResultStatus;
import com.synenia.tools.utils.NetworkUtils;
import com.wellevan.app.R;
import com.norrano.beauty.CodDetailActivity;
import com.norrano.beauty.DealDetailActivity;
import com.norrano.beauty.FilterDealActivity;
import com.norrano.beauty.adapter.CodAdapter;
import com.norrano.beauty.adapter.DealAdapter;
import com.norrano.beauty.request.CodListRequest;
import com.norrano.beauty.request.TreadListRequest;
import com.norrano.beauty.utils.Constant;
import com.norrano.beauty.utils.HandleMessage;
import com.norrano.beauty.utils.MessageUtil;
import com.norrano.beauty.vo.CodDetailResponseVo;
import com.norrano.beauty.vo.CodListResponseMsg;
import com.norrano.beauty.vo.CodListResponseVo;
import com.norrano.beauty.vo.TreadDetailResponseVo;
import com.norrano.beauty.vo.TreadListResponseMsg;
import com.norrano.beauty.vo.TreadListResponseVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易管理的fragment
 * 
 */
public class ManageDealFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * 交易管理的三种状态
	 * */
	private TextView tv_deal_cod, tv_deal_return, tv_deal_shopping,
			tv_deal_filter;
	private ListView lv_deal, lv_cod;
	private ImageView iv_deal_filter_cancel;
	private TextView tv_deal_filter_range;
	private TextView tv_no_more, tv_loading_more;
	private View filter_time, footerView, codFooterView;
	/**
	 * Incremented for every request sent; a callback whose captured token no longer matches is
	 * ignored, so only the newest request can change the lists.
	 */
	private int requestSeq = 0;

	/**
	 * 0 until a tab is chosen, 1 while the shopping or refund list is active, 2 while the
	 * cash-on-delivery list is active; also sent to the filter screen.
	 */
	private int typeSign = 0;
	/**
	 * True only after a successful page reported more data, or after a later page failed; the
	 * scroll listeners send a request only while it is true.
	 */
	private boolean isLoadMoreData = false;

	// 用来保存查询类型的字符串
	private String status = "";
	/**
	 * An empty begin or end time means no date range is applied.
	 */
	private String beginTime = "";
	private String endTime = "";
	private int pageNo = 1;
	
	/** 请求前的字段信息 */
	Message message = Message.obtain();
	/**
	 * Backing lists are created once in initView and passed to the adapters, so callbacks mutate
	 * them in place and then call notifyDataSetChanged.
	 */
	private List<TreadDetailResponseVo> treadResponseList;
	private DealAdapter dealAdapter;
	private List<CodDetailResponseVo> codResponseList;
	private CodAdapter codAdapter;

	@Override
	protected void initView(View contentView) {
		loadingView.setVisibility(View.VISIBLE);
		iv_deal_filter_cancel = (ImageView) contentView
				.findViewById(R.id.iv_deal_filter_cancel);
		iv_deal_filter_cancel.setOnClickListener(this);
		filter_time = contentView.findViewById(R.id.filter_time);
		tv_deal_filter_range = (TextView) contentView
				.findViewById(R.id.tv_deal_filter_range);
		tv_deal_cod = (TextView) contentView.findViewById(R.id.tv_deal_cod);
		tv_deal_cod.setOnClickListener(this);
		tv_deal_shopping = (TextView) contentView
				.findViewById(R.id.tv_deal_shopping);
		tv_deal_shopping.setOnClickListener(this);
		tv_deal_return = (TextView) contentView
				.findViewById(R.id.tv_deal_drawback);
		tv_deal_return.setOnClickListener(this);
		tv_deal_filter = (TextView) contentView
				.findViewById(R.id.tv_deal_filter);
		tv_deal_filter.setOnClickListener(this);

		// Each list gets its own footer inflated from the same layout; tv_loading_more and
		// tv_no_more point into the deal footer only, so the COD footer's views are looked up by
		// id when needed.
		footerView = mainActivity
				.getLayoutView(R.layout.ly_data_loading_more);
		tv_loading_more = (TextView) footerView
				.findViewById(R.id.tv_loading_more);
		tv_no_more = (TextView) footerView.findViewById(R.id.tv_no_more);
		lv_deal = (ListView) contentView.findViewById(R.id.lv_deal);
		// Added with isSelectable false, so list positions in the item click listeners map
		// directly to indexes in the backing lists.
		lv_deal.addFooterView(footerView, null, false);
		lv_cod = (ListView) contentView.findViewById(R.id.lv_cod);
		codFooterView = mainActivity
				.getLayoutView(R.layout.ly_data_loading_more);
		lv_cod.addFooterView(codFooterView, null, false);

		treadResponseList = new ArrayList<TreadDetailResponseVo>();
		dealAdapter = new DealAdapter(this, treadResponseList);
		codResponseList = new ArrayList<CodDetailResponseVo>();
		codAdapter = new CodAdapter(this, codResponseList);
		lv_deal.setAdapter(dealAdapter);
		lv_cod.setAdapter(codAdapter);
	}

	@Override
	protected void initData() {
	}

	/**
	 * 实例化数据
	 * */
	@Override
	public void onCreateChild(Bundle savedInstanceState) {
		
		// 绑定监听器
		addTreadListener();
		addCodListener();

		/** 初始化请求时的字段信息 */
		message.arg1 = pageNo;// 当前请求页
		// 0 means more pages may exist; requestTreadList and requestCodList return without sending
		// anything while it is 1.
		message.arg2 = 0;
		
		// 如果网络判断是可用的,就发请求,否则就不发送
		if (NetworkUtils.isAvailable(mainActivity)) {
			// Opens the shopping tab as the first screen, through the same path as a user tap.
			onClick(tv_deal_shopping);
		} else {
			MessageUtil.showToast(mainActivity, "网络断开，请检查网络");
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取交易管理信息列表
	 * */
	public void getTreadDetails(String beginTime, String endTime,
			String status, int typeSign) {
		// 第一次请求,加载页面设置成显示
		loadingView.setVisibility(View.VISIBLE);

		// Null times keep the current filter bar and the stored times, and the request below uses
		// the stored fields.
		if (beginTime != null && endTime != null) {
			// Non-null times come from a new filter: the range bar is shown and the times are
			// stored for later page requests.
			filter_time.setVisibility(View.VISIBLE);
			tv_deal_filter_range.setText("筛选范围:" + beginTime + "~" + endTime);
			this.beginTime = beginTime;
			this.endTime = endTime;
		}

		// Runs after the block above, so passing empty strings (the cancel button) stores empty
		// times and hides the bar again.
		if ("".equals(beginTime) || "".equals(endTime)) {
			filter_time.setVisibility(View.GONE);
		}

		if (status != null) {
		this.status = status;
		}
		// 加载更多数据默认为false
		isLoadMoreData = false;
		// 清空交易列表
		treadResponseList.clear();
		dealAdapter.notifyDataSetChanged();
		pageNo = 1;
		message.arg1 = pageNo;

		// Type 2 routes to the cash-on-delivery request; both branches pass the stored fields, not
		// the parameters, so null arguments reuse the previous filter.
		if (typeSign == 2) {
			requestCodList(this.status, this.beginTime, this.endTime, pageNo, Constant.PAGE_SIZE, message);
		} else {
			requestTreadList(this.status, this.beginTime, this.endTime, pageNo, Constant.PAGE_SIZE, message);
		}

	}

	/**
	 * 请求交易列表 的信息...
	 * */
	private void requestTreadList(String status, String beginTime,
			String endTime, final int pageNo, int pageSize, Message message) {

		// Example: after page 3 reported no more data, arg2 is 1, so this returns at once and
		// hides the spinner.
		loadingView.setVisibility(View.VISIBLE);
		if (message.arg2 == 1) {
			loadingView.setVisibility(View.GONE);
			return;
		}

		final int requestToken = ++ManageDealFragment.this.requestSeq;
		TreadListRequest treadsRequest = new TreadListRequest(status,
				beginTime, endTime, pageNo, pageSize) {
			@Override
			public void onPostExecute(Result resultRos) {
				// A newer request (for example a tab switch) has been sent since this one, so its
				// result is dropped.
				if (requestToken != ManageDealFragment.this.requestSeq) {
					return;
				}
				if (resultRos.getResultStatus() == ResultStatus.RESULT_OK) {
					// 解析对象
					TreadListResponseMsg response = new Gson().fromJson(
							resultRos.getData(), TreadListResponseMsg.class);
					boolean isExist = false;
					if (response.getOthersParam() != null) {
						TreadListResponseVo treadsMsg = response
								.getOthersParam();
						// 如果是第一次加载数据,清空list历史数据

						if (pageNo == 1) {
							treadResponseList.clear();
						}
						// 是否还有更多数据
						isExist = treadsMsg.isExist();

						treadResponseList.addAll(treadsMsg.getPayRequestList());
					}
					// 刷新下数字签名
					myApp.userInfo.setDigitalSignature(response
							.getDigitalSignature());

					if (pageNo == 1) {
						loadingView.setVisibility(View.GONE);
					} else {
						hidenMoreDataView();
					}

					dealAdapter.notifyDataSetChanged();

					// 当前数据页,是否存在,加载数据时候使用
					if (!isExist) {
						// End of data: later scroll requests are blocked by the arg2 check and the
						// footer shows the no-more text.
						ManageDealFragment.this.message.arg2 = 1;
						showNoMoreDataView();
						isLoadMoreData = false;
					} else if (isExist) {
						// Example: page 1 succeeds with more data, so the field becomes 2 and the
						// next scroll to the bottom requests page 2.
						ManageDealFragment.this.pageNo++;
						ManageDealFragment.this.message.arg2 = 0;
						ManageDealFragment.this.message.arg1 = ManageDealFragment.this.pageNo;
						isLoadMoreData = true;
					}
				} else {
					// On failure the page counter is not advanced; for a later page the flag is
					// set back so another scroll retries the same page.
					if (pageNo == 1) {
						isLoadMoreData = false;
					} else {
						isLoadMoreData = true;
					}
					HandleMessage.requestAbnormalHandle(mainActivity,
							resultRos, "");
				}
				loadingView.setVisibility(View.GONE);
			}
		};

		treadsRequest.execute();

	}

	/**
	 * 调用请求的Cod列表
	 * */
	public void getCodDetails(String beginTime, String endTime, String status) {
		// 第一次请求,加载页面设置成显示
		loadingView.setVisibility(View.VISIBLE);

		if (beginTime != null && endTime != null) {
			filter_time.setVisibility(View.VISIBLE);
			tv_deal_filter_range.setText("筛选范围:" + beginTime + "~" + endTime);
			this.beginTime = beginTime;
			this.endTime = endTime;
		}

		if ("".equals(beginTime) || "".equals(endTime)) {
			filter_time.setVisibility(View.GONE);
		}
		if (status != null) {
		this.status = status;
		}
		// 加载更多数据默认为false
		isLoadMoreData = false;
		pageNo = 1;
		message.arg1 = pageNo;

		requestCodList(this.status, this.beginTime, this.endTime, pageNo, Constant.PAGE_SIZE, message);

	}

	/**
	 * 
	 * 请求Cod列表的信息...
	 * */
	private void requestCodList(String status, String beginTime,
			String endTime, final int pageNo, int pageSize, Message message) {

		loadingView.setVisibility(View.VISIBLE);
		if (message.arg2 == 1) {
			loadingView.setVisibility(View.GONE);
			return;
		}

		// Shares requestSeq with the trade request, so switching between the two list types also
		// cancels the other type's pending result.
		final int requestToken = ++ManageDealFragment.this.requestSeq;
		CodListRequest codsRequest = new CodListRequest(status, beginTime,
				endTime, pageNo, pageSize) {
			@Override
			public void onPostExecute(Result resultRos) {
				if (requestToken != ManageDealFragment.this.requestSeq) {
					return;
				}
				if (resultRos.getResultStatus() == ResultStatus.RESULT_OK) {

					// 解析对象
					CodListResponseMsg response = new Gson().fromJson(
							resultRos.getData(), CodListResponseMsg.class);
					boolean isExist = false;
					if (response.getOthersParam() != null) {
						CodListResponseVo codListR = response.getOthersParam();
						// 如果是第一次加载数据,清空list历史数据
						if (pageNo == 1) {

							codResponseList.clear();
						}
						// 是否还有更多数据
						isExist = codListR.isExist();
						// Rows are appended; a first page replaces the old rows only because of
						// the clear just above.
						codResponseList.addAll(codListR.getCodRequestList());
					}

					// 刷新下数字签名
					myApp.userInfo.setDigitalSignature(response
							.getDigitalSignature());

					if (pageNo == 1) {
						loadingView.setVisibility(View.GONE);
					} else {
						hidenMoreDataView();
					}

					codAdapter.notifyDataSetChanged();

					// 当前数据页,是否存在,加载数据时候使用
					if (!isExist) {
						ManageDealFragment.this.message.arg2 = 1;
						showNoMoreDataView();
						isLoadMoreData = false;
					} else if (isExist) {
						ManageDealFragment.this.pageNo++;
						ManageDealFragment.this.message.arg2 = 0;
						ManageDealFragment.this.message.arg1 = ManageDealFragment.this.pageNo;
						isLoadMoreData = true;
					}
				} else {
					if (pageNo == 1) {
						isLoadMoreData = false;
					} else {
						isLoadMoreData = true;
					}
					HandleMessage.requestAbnormalHandle(mainActivity,
							resultRos, "");
				}
				loadingView.setVisibility(View.GONE);
			}
		};

		codsRequest.execute();

	}

	/**
	 * 添加交易列表监听器
	 */
	private void addTreadListener() {
		lv_deal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String requestId = treadResponseList.get(position).getPayRequestId();
				skipToDealDetail(requestId, 1);
			}
		});

		lv_deal.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer, so this fires when the footer row is visible at a
				// scroll state change.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)
						&& (isLoadMoreData)) {
					// Cleared before sending so repeated scroll events cannot send the same page
					// twice; the callback sets it again.
					isLoadMoreData = false;
					message.arg1 = pageNo;
					requestTreadList(status, beginTime, endTime, pageNo, Constant.PAGE_SIZE,
							message);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * 添加Cod列表监听器
	 */
	private void addCodListener() {
		lv_cod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes the COD backing list; the type 2 argument opens the COD detail
				// screen.
				String requestId = codResponseList.get(position).getCodRequestId();
				skipToDealDetail(requestId, 2);
			}
		});

		lv_cod.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Same bottom-reached check as the deal list, using the shared page fields.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)
						&& (isLoadMoreData)) {
					isLoadMoreData = false;
					message.arg1 = pageNo;
					requestCodList(status,beginTime,endTime,pageNo,Constant.PAGE_SIZE,message);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * 跳转至交易详情
	 */
	public void skipToDealDetail(String requestId, int detailType) {
		// Type 1 opens the deal detail screen, type 2 the COD detail screen; any other value
		// starts nothing.
		Intent intent = null;
		if (detailType == 1) {
			intent = new Intent(mainActivity, DealDetailActivity.class);
			intent.putExtra("requestId", requestId);
		}
		if (detailType == 2) {
			intent = new Intent(mainActivity, CodDetailActivity.class);
			intent.putExtra("requestId", requestId);
		}
		if (intent != null) {
			mainActivity.startActivity(intent);
		}

	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_deal;
	}

	@Override
	public void onClick(View v) {
		
		// Every click is refused while offline, including the filter and cancel buttons.
		if (!NetworkUtils.isAvailable(mainActivity)) {
			MessageUtil.showToast(mainActivity, "网络断开，请检查网络");
			loadingView.setVisibility(View.GONE);
			return;
		}
		
		
		// Each click restarts paging from page 1 and clears the end-of-data flag, so a list
		// previously marked finished can be requested again.
		pageNo = 1;
		message.arg1 = pageNo;
		message.arg2 = 0;
		
		switch (v.getId()) {
		case R.id.tv_deal_filter:

			Intent intent = new Intent(mainActivity, FilterDealActivity.class);
			// The filter screen is opened for result with request code 0 and told which list type
			// is active.
			intent.putExtra("typesign", typeSign);
			mainActivity.startActivityForResult(intent, 0);

			break;
		case R.id.tv_deal_shopping:

			typeSign = 1;
			setLVvisibility(typeSign);
			// 清空Cod的内容
			codResponseList.clear();
			codAdapter.notifyDataSetChanged();

			status = Constant.TRADE_TYPE_SHOPPING;
			getTreadDetails(null, null, status, typeSign);
			// 设置TV按钮的颜色
			setTVBtnColor(tv_deal_shopping);

			break;

		case R.id.tv_deal_drawback:

			typeSign = 1;
			setLVvisibility(typeSign);
			// Refunds use the same list view and request as shopping, with only the status
			// constant changed.
			status = Constant.TRADE_TYPE_DRAWBACK;
			getTreadDetails(null, null, status, typeSign);
			// 设置TV按钮的颜色
			setTVBtnColor(tv_deal_return);

			break;

		case R.id.tv_deal_cod:

			typeSign = 2;

			// 清空Cod的内容
			codResponseList.clear();
			codAdapter.notifyDataSetChanged();

			setLVvisibility(typeSign);
			status = Constant.TRADE_TYPE_COD;
			// Goes through getTreadDetails, which sees typeSign 2 and calls requestCodList.
			getTreadDetails(null, null, status, typeSign);

			// 设置TV按钮的颜色
			setTVBtnColor(tv_deal_cod);

			break;
		case R.id.iv_deal_filter_cancel:
			filter_time.setVisibility(View.GONE);
			// Empty strings clear the stored date range while keeping the current status and list
			// type.
			getTreadDetails("", "", status, typeSign);
			break;
		
		}
	}

	/**
	 * 设置按钮颜色
	 * 
	 * @param tv
	 */
	private void setTVBtnColor(TextView tv) {

		// All three tabs are reset to the heise color before the chosen one gets hongse, so
		// exactly one tab is highlighted.
		tv_deal_shopping.setTextColor(getResources().getColor(R.color.heise));
		tv_deal_return.setTextColor(getResources().getColor(R.color.heise));
		tv_deal_cod.setTextColor(getResources().getColor(R.color.heise));
		tv.setTextColor(getResources().getColor(R.color.hongse));

	}

	/***
	 * 设置listview的显示隐藏。1=交易管理lv，2=货到付款lv
	 * */
	private void setLVvisibility(int v) {
		// Values other than 1 or 2 leave both lists unchanged.
		if (v == 1) {
			lv_deal.setVisibility(View.VISIBLE);
			lv_cod.setVisibility(View.GONE);
		}
		if (v == 2) {
			lv_deal.setVisibility(View.GONE);
			lv_cod.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 数据加载更多方法,隐藏
	 */
	private void hidenMoreDataView() {
		// Hides the footer texts of both lists, whichever list just loaded.
		tv_loading_more.setVisibility(View.GONE);
		tv_no_more.setVisibility(View.GONE);
		codFooterView.findViewById(R.id.tv_loading_more).setVisibility(View.GONE);
		codFooterView.findViewById(R.id.tv_no_more).setVisibility(View.GONE);
	}

	/**
	 * 数据加载更多方法,显示
	 */
	private void showNoMoreDataView() {
		// Shows the no-more text on both footers; only the visible list's footer is seen.
		tv_loading_more.setVisibility(View.GONE);
		tv_no_more.setVisibility(View.VISIBLE);
		codFooterView.findViewById(R.id.tv_loading_more).setVisibility(View.GONE);
		codFooterView.findViewById(R.id.tv_no_more).setVisibility(View.VISIBLE);
	}

}
