/*
 * Exercises the wallet's trade list, reached from the me tab after a real sign-in. It covers the
 * purchase, refund and COD tabs, paging by scroll, the time filter screen and the two detail
 * screens. signIn and openWallet bring each test to a loaded first page, and waitForRows polls
 * until a list holds the expected rows and the loading view is gone. The filter is a separate
 * activity started for a result: openFilter builds it from the captured intent, and applyFilter
 * hands its result back to MainActivity by hand. Expected counts come from the fixed server-side
 * trades described in the tests' comments.
 */
package com.norrano.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrano.beauty.fragment.ManageDealFragment;
import com.wellevan.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The wallet's trade list (the me tab): tabs, paging, the time filter and the two detail screens. */
public class TradeListTest extends AppTestCase {

	/** Signs in through the login screen; the wallet signs in with it. */
	static MainActivity signIn(String phone, String password) throws Exception {
		LoginActivity login = StartAndSignInTest.openLogin();
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pwd, password);
		click(login, R.id.btn_login);
		return follow(login, MainActivity.class);
	}

	/** The me tab, showing the wallet's trade list, once its first page is in. */
	static ManageDealFragment openWallet(MainActivity main) throws Exception {
		click(main, R.id.iv_tab_me);
		// The me tab's content arrives after a load, so the test waits for the more-trades button
		// before clicking it.
		waitUntil(() -> main.findViewById(R.id.btn_more_deal) != null);
		click(main, R.id.btn_more_deal);
		// Waits on both conditions, because the fragment appears before its first page has been
		// fetched.
		waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof ManageDealFragment
				&& main.findViewById(R.id.ll_ly_loading).getVisibility() == View.GONE);
		return (ManageDealFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
	}

	static ListView list(Activity main, int id) {
		return (ListView) main.findViewById(id);
	}

	/** Rows on the list, less its footer. */
	static int rows(Activity main, int id) {
		// Subtracts 1 for the footer row that the adapter also counts, so 8 adapter entries mean 7
		// trades.
		return list(main, id).getAdapter().getCount() - 1;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of a row's view, the row bound by the list's adapter. */
	static String rowText(Activity main, int listId, int position, int viewId) {
		ListView lv = list(main, listId);
		// Binds a fresh row with no convert view, so the text comes from the adapter's data, not
		// from rows that happen to be laid out.
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(viewId)).getText().toString();
	}

	private static void waitForRows(final MainActivity main, final int listId, final int count) throws Exception {
		waitUntil(() -> rows(main, listId) == count && main.findViewById(R.id.ll_ly_loading).getVisibility() == View.GONE);
	}

	/** Scrolls the list to its end, as a user's fling does. */
	private static void scrollToEnd(ListView lv) {
		// Selecting the last position moves the list, and measuring and laying it out at 480 by
		// 2000 px gives it real bounds at that end.
		lv.setSelection(lv.getCount() - 1);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		// The scroll listener is read from the private mOnScrollListener field and handed the idle
		// state a finished fling reports; the test counts on that to trigger the next page.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(lv, "mOnScrollListener");
		listener.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void listTradesOnEachTabAndLoadMore() throws Exception {
		MainActivity main = signIn("13800000000", "123456");
		openWallet(main);
		// 11 trades of which 9 purchases, newest first, 7 to a page
		assertEquals(7, rows(main, R.id.lv_deal));
		assertEquals("丽人整形医院", rowText(main, R.id.lv_deal, 0, R.id.tv_shopname));
		assertEquals("玻尿酸填充", rowText(main, R.id.lv_deal, 0, R.id.tv_mark));
		assertEquals("交易成功", rowText(main, R.id.lv_deal, 0, R.id.tread_type));
		assertEquals("交易中", rowText(main, R.id.lv_deal, 1, R.id.tread_type));
		scrollToEnd(list(main, R.id.lv_deal));
		// The second page adds the 2 remaining purchases to the first 7, making 9, and the no-more
		// footer then shows.
		waitForRows(main, R.id.lv_deal, 9);
		assertEquals("术后复诊", rowText(main, R.id.lv_deal, 8, R.id.tv_mark));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_more).getVisibility());

		// The refund tab reuses lv_deal; each refund row shows the type icon.
		click(main, R.id.tv_deal_drawback);
		waitForRows(main, R.id.lv_deal, 2);
		assertEquals("祛疤凝胶退货", rowText(main, R.id.lv_deal, 0, R.id.tv_mark));
		assertEquals(View.VISIBLE, list(main, R.id.lv_deal).getAdapter().getView(0, null, list(main, R.id.lv_deal))
				.findViewById(R.id.iv_type_icon).getVisibility());

		click(main, R.id.tv_deal_cod);
		waitForRows(main, R.id.lv_cod, 3);
		// COD orders live in their own list, lv_cod, and the trade list is hidden while that tab
		// is up.
		assertEquals(View.GONE, list(main, R.id.lv_deal).getVisibility());
		assertEquals("268.00元", rowText(main, R.id.lv_cod, 0, R.id.tv_money));
	}

	/** Opens the filter screen from the list, as MainActivity starts it for a result. */
	private static FilterDealActivity openFilter(MainActivity main, int typeSign) {
		// The typesign extra on the captured intent tells which list is filtered: 1 for trades and
		// 2 for COD in these tests.
		click(main, R.id.tv_deal_filter);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(FilterDealActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(typeSign, started.intent.getIntExtra("typesign", 0));
		// setup takes the filter through create, start and resume with the same intent, so it sees
		// the typesign MainActivity sent.
		return Robolectric.buildActivity(FilterDealActivity.class, started.intent).setup().get();
	}

	/** Confirms the filter and hands its result back to MainActivity. */
	private static void applyFilter(MainActivity main, FilterDealActivity filter) {
		click(filter, R.id.btn_filter_sure);
		assertTrue(filter.isFinishing());
		// This intent only has to name FilterDealActivity; receiveResult matches it to the pending
		// request that openFilter's click started.
		Intent sent = new Intent(main, FilterDealActivity.class);
		shadowOf(main).receiveResult(sent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
	}

	@Test
	public void filterByTimeAndClear() throws Exception {
		MainActivity main = signIn("13800000000", "123456");
		openWallet(main);
		// purchases 0, 0, 2, 5 days ago fall within the last week
		FilterDealActivity filter = openFilter(main, 1);
		click(filter, R.id.tv_filter_week);
		// The dates the week preset wrote are read before applying, so the range label can be
		// checked against them.
		String from = text(filter, R.id.tv_filter_startTime);
		String to = text(filter, R.id.tv_filter_endTime);
		applyFilter(main, filter);
		waitForRows(main, R.id.lv_deal, 4);
		assertEquals(View.VISIBLE, main.findViewById(R.id.filter_time).getVisibility());
		assertEquals("筛选范围:" + from + "~" + to, text(main, R.id.tv_deal_filter_range));
		// the range stays while another tab is chosen: one refund 3 days ago
		click(main, R.id.tv_deal_drawback);
		waitForRows(main, R.id.lv_deal, 1);

		// Cancelling the range reloads the current refund tab unfiltered, back to its 2 rows.
		click(main, R.id.iv_deal_filter_cancel);
		waitForRows(main, R.id.lv_deal, 2);
		assertEquals(View.GONE, main.findViewById(R.id.filter_time).getVisibility());
	}

	@Test
	public void filterPresetsDatesAndCodList() throws Exception {
		MainActivity main = signIn("13800000000", "123456");
		openWallet(main);
		click(main, R.id.tv_deal_cod);
		waitForRows(main, R.id.lv_cod, 3);
		FilterDealActivity filter = openFilter(main, 2);
		// The filter opens with both dates preset to today, so start equals end.
		String today = text(filter, R.id.tv_filter_endTime);
		assertEquals(today, text(filter, R.id.tv_filter_startTime));
		click(filter, R.id.tv_filter_month);
		assertEquals(com.norrano.beauty.utils.SoUtils.getSearchBeginTime(30), text(filter, R.id.tv_filter_startTime));
		click(filter, R.id.tv_filter_today);
		assertEquals(today, text(filter, R.id.tv_filter_startTime));

		// a start picked after the end is refused and the screen stays
		click(filter, R.id.tv_filter_startTime);
		// January 1 of next year always falls after today's end date, whatever day the test runs.
		int nextYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
		pickDate(nextYear, 0, 1);
		// The picker writes year-MM-dd, so month index 0 shows as 01.
		assertEquals(nextYear + "-01-01", text(filter, R.id.tv_filter_startTime));
		click(filter, R.id.btn_filter_sure);
		assertEquals("对不起，开始时间不能大于结束时间，请重新设置时间。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refusal raises an alert and the filter stays open, so the preset tapped next can
		// still be applied.
		assertFalse(filter.isFinishing());

		// COD orders 1, 15 and 100 days ago: the last three months hold two
		click(filter, R.id.tv_filter_three_month);
		applyFilter(main, filter);
		waitForRows(main, R.id.lv_cod, 2);
		// Only the name of the first of the two remaining COD rows is checked.
		assertEquals("修复精华液", rowText(main, R.id.lv_cod, 0, R.id.tv_mark));
	}

	private static void pickDate(int year, int month, int day) {
		// The latest dialog is the picker opened by the start-time tap. updateDate plus the
		// positive button mimic a user's pick, and idling the main looper delivers the date
		// callback.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void openTradeAndCodDetail() throws Exception {
		MainActivity main = signIn("13800000000", "123456");
		openWallet(main);
		ListView deals = list(main, R.id.lv_deal);
		// A freshly bound row is passed as the clicked view; position 2 is the third purchase on
		// the first page.
		deals.performItemClick(deals.getAdapter().getView(2, null, deals), 2, 0);
		DealDetailActivity deal = follow(main, DealDetailActivity.class);
		// The detail fields fill in after a fetch, so a non-empty product name marks the load as
		// done.
		waitUntil(() -> text(deal, R.id.tv_product_name).length() > 0);
		assertEquals("光子嫩肤", text(deal, R.id.tv_product_name));
		assertEquals("980.00元", text(deal, R.id.tv_tread_money));
		assertEquals("丽人整形医院", text(deal, R.id.tv_tread_side));
		assertEquals("S80010003", text(deal, R.id.tv_shoporder_num));
		assertEquals("T90010003", text(deal, R.id.tv_tread_serial));
		assertEquals("交易成功", text(deal, R.id.tv_tread_status));
		assertEquals("购物", text(deal, R.id.tv_tread_type));
		// Only the time of day is checked; the date part is not pinned.
		assertTrue(text(deal, R.id.tv_create_time).endsWith(" 15:40:10"));
		assertEquals(View.GONE, deal.findViewById(R.id.ll_ly_loading).getVisibility());
		click(deal, R.id.iv_filter_back);
		assertTrue(deal.isFinishing());

		click(main, R.id.tv_deal_cod);
		waitForRows(main, R.id.lv_cod, 3);
		ListView cods = list(main, R.id.lv_cod);
		// Position 1 opens the second COD order, whose detail screen uses its own cod_ view ids.
		cods.performItemClick(cods.getAdapter().getView(1, null, cods), 1, 0);
		CodDetailActivity cod = follow(main, CodDetailActivity.class);
		waitUntil(() -> text(cod, R.id.cod_tv_product_name).length() > 0);
		assertEquals("弹力绷带", text(cod, R.id.cod_tv_product_name));
		assertEquals("45.00元", text(cod, R.id.cod_tv_tread_money));
		assertEquals("康复用品店", text(cod, R.id.cod_tv_tread_side));
		assertEquals("S70010002", text(cod, R.id.cod_tv_shoporder_num));
	}
}
