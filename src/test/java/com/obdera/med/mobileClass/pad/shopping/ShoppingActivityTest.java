/*
 * Robolectric tests of the shop against the test server: the subject list with prices and cart,
 * the about page, checkout quoting and each payment way. The cart and the progress spinner are
 * shared state that outlives one activity. For that reason @Before empties the cart and closes any
 * spinner, and both @Before and @After clear PayHelper's paid flag. open() builds ShoppingActivity
 * and settle() runs the looper until the spinner closes. fromBuyDialog() yields the shop intent
 * that pre-chooses subject 102, and quoted() goes on to request the order quote. The tests read
 * views through row() and chosenCount() and count the calls the server logged.
 */
package com.obdera.med.mobileClass.pad.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.data.ResultChecker;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.ui.LoginActivity;
import com.obdera.standin.CourseServer;
import com.obdera.pay.PayHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class ShoppingActivityTest extends AppTestBase {

	@Before
	public void emptyCart() {
		// Clearing through a fresh SubjectSelector empties the cart, which the reload test shows
		// surviving from one ShoppingActivity to the next.
		new SubjectSelector(new ArrayList<ChapterGroup>()).clearSelection();
		ProgressDialogHelper.dismissProgressDialog();
		// The paid flag decides whether a payment way answers paid; only the paid test sets it
		// true.
		PayHelper.setPaidForTest(false);
	}

	@After
	public void unpaid() {
		PayHelper.setPaidForTest(false);
	}

	/** The buy dialog's intent (ResultChecker, as the course, player and note screens show it). */
	private Intent fromBuyDialog() throws Exception {
		// A plain activity hosts the prompt, and the intent it started is read from it.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The IDs 102, 2002 and 3002 reappear later as the pre-chosen subject, the courseware
		// whose lessons get stored, and the classid sent to COURSE_MYVIDEO_INTERFACE.
		ResultChecker.showBuyPrompt("PlayController", host, "102", "2002", "3002");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		return Shadows.shadowOf(host).getNextStartedActivity();
	}

	private ShoppingActivity open(Intent intent) throws Exception {
		ShoppingActivity a = Robolectric.buildActivity(ShoppingActivity.class, intent).setup().get();
		settle();
		return a;
	}

	/** Runs the looper until the shop's spinner is gone (its request answered), at most 10 s. */
	private static void settle() throws Exception {
		// A wall-clock limit; the do-while idles at least once even when no spinner is up, so
		// requests that show none still get 150 ms.
		long end = System.currentTimeMillis() + 10000;
		do {
			idle(150);
		} while (ProgressDialogHelper.progressDialog != null && System.currentTimeMillis() < end);
	}

	/** The subject row as the major list draws it. */
	private static View row(ShoppingActivity a, int child) {
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.shopping_elv_majorlist);
		// Builds a fresh child view of group 0 from the adapter, with no view to reuse, so each
		// call reflects the current state and clicks go through the adapter's listeners.
		return list.getExpandableListAdapter().getChildView(0, child, false, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String chosenCount(ShoppingActivity a) {
		return text(a.getWindow().getDecorView(), R.id.shopping_tv_chosen_count);
	}

	@Test
	public void listsSubjectsWithPricesAndKeepsTheCartAcrossReloads() throws Exception {
		loginAs("student1");
		ShoppingActivity shop = open(new Intent());
		assertEquals(1, server.callsTo("get_shopping_major_url").size());
		assertEquals("内科学", text(row(shop, 0), R.id.tv_subject_name));
		assertEquals("300", text(row(shop, 0), R.id.tv_subject_price));
		assertEquals("已购买", text(row(shop, 0), R.id.btn_subject_state));
		assertEquals("200", text(row(shop, 1), R.id.tv_subject_price));
		assertTrue(text(row(shop, 1), R.id.btn_subject_state).endsWith("未选购"));
		// Subject 101 in row 0 is already bought, so clicking its button leaves the count at 0.
		row(shop, 0).findViewById(R.id.btn_subject_state).performClick();
		assertEquals("0", chosenCount(shop));
		row(shop, 1).findViewById(R.id.btn_subject_state).performClick();
		assertEquals("1", chosenCount(shop));
		assertTrue(text(row(shop, 1), R.id.btn_subject_state).endsWith("已选购"));

		// The cart survives a new activity: the count is still 1 after a second list request, and
		// clicking row 1 again removes it.
		ShoppingActivity again = open(new Intent());
		assertEquals(2, server.callsTo("get_shopping_major_url").size());
		assertEquals("1", chosenCount(again));
		row(again, 1).findViewById(R.id.btn_subject_state).performClick();
		assertEquals("0", chosenCount(again));
	}

	@Test
	public void preChosenSubjectIsSwipedOutOfTheCart() throws Exception {
		loginAs("student1");
		ShoppingActivity shop = open(fromBuyDialog());
		assertEquals("1", chosenCount(shop));
		ListView chosen = (ListView) shop.findViewById(R.id.shopping_lv_chosen);
		View item = chosen.getChildAt(0);
		assertEquals("外科学", text(item, R.id.tv_item));
		assertEquals(View.GONE, item.findViewById(R.id.btn_delete).getVisibility());
		float y = item.getTop() + item.getHeight() / 2f;
		// Down near the right edge and up at x = 5 on the same row make a leftward swipe, which
		// reveals that row's delete button.
		chosen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chosen.getWidth() - 5, y, 0));
		chosen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, y, 0));
		idle(100);
		View delete = chosen.getChildAt(0).findViewById(R.id.btn_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals("0", chosenCount(shop));
		assertTrue(text(row(shop, 1), R.id.btn_subject_state).endsWith("未选购"));
	}

	@Test
	public void rowOpensTheSubjectsAboutPage() throws Exception {
		loginAs("student1");
		ShoppingActivity shop = open(new Intent());
		row(shop, 1).performClick();
		Intent about = Shadows.shadowOf(shop).getNextStartedActivity();
		assertEquals(ShoppingAboutActivity.class.getName(), about.getComponent().getClassName());
		ShoppingAboutActivity page = Robolectric.buildActivity(ShoppingAboutActivity.class, about).setup().get();
		assertEquals("外科学", text(page.getWindow().getDecorView(), R.id.shopping_titlebar_tv_title));
		WebView web = (WebView) page.findViewById(R.id.shopping_webview);
		String url = Shadows.shadowOf(web).getLastLoadedUrl();
		// The about page URL is built from the subject ID 102.
		assertEquals(server.base() + "/about/102.html", url);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// the page as the WebView would fetch it; its end closes the spinner
		Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
		assertTrue(in.next().contains("外科学"));
		// The client's onPageFinished is called by hand, since the Robolectric WebView loads
		// nothing, and it must close the spinner.
		Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void checkoutWithAnEmptyCartSaysSo() throws Exception {
		loginAs("student1");
		ShoppingActivity shop = open(new Intent());
		shop.findViewById(R.id.shopping_btn_gopay).performClick();
		assertEquals("您尚未选择任何课程!", ShadowToast.getTextOfLatestToast());
		// No order request is sent for an empty cart.
		assertEquals(0, server.callsTo("ORDER_INTERFACE").size());
	}

	@Test
	public void loggedOutCheckoutGoesToLoginAndComesBack() throws Exception {
		// as the splash leaves a logged-out user: the key fetched; as logout leaves the session
		AppPreference.getInstance().setPrivateKey(server.data.getString("privateKey"));
		// The private key is set, but the user ID is empty.
		PageExtra.setUserId("");
		ShoppingActivity shop = open(fromBuyDialog());
		assertEquals("1", chosenCount(shop));
		shop.findViewById(R.id.shopping_btn_gopay).performClick();
		Intent login = Shadows.shadowOf(shop).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("ShoppingActivity", login.getStringExtra("from"));
		loginAs("student1");
		// Result code 300 with islogin true makes the shop reload its list, now with uid 1001,
		// while keeping the pre-chosen subject.
		Shadows.shadowOf(shop).receiveResult(login, 300, new Intent().putExtra("islogin", true));
		settle();
		List<CourseServer.Call> lists = server.callsTo("get_shopping_major_url");
		assertEquals(2, lists.size());
		assertEquals("1001", lists.get(1).get("uid"));
		assertEquals("已购买", text(row(shop, 0), R.id.btn_subject_state));
		assertEquals("1", chosenCount(shop));
	}

	/** Chooses the unbought subject 102 (or what the intent pre-chose) and asks for the quote. */
	private ShoppingActivity quoted(Intent intent) throws Exception {
		ShoppingActivity shop = open(intent);
		// Chooses row 1 only when the intent pre-chose nothing, so a pre-chosen cart is not
		// toggled back to empty.
		if ("0".equals(chosenCount(shop))) {
			row(shop, 1).findViewById(R.id.btn_subject_state).performClick();
		}
		shop.findViewById(R.id.shopping_btn_gopay).performClick();
		settle();
		return shop;
	}

	@Test
	public void twoChosenAreQuotedWithDiscountBalancesAndAmountToPay() throws Exception {
		loginAs("student1");
		// Removing the seeded purchase makes 101 buyable too, so both rows can be chosen.
		server.list("purchases").remove(0);
		ShoppingActivity shop = open(new Intent());
		row(shop, 0).findViewById(R.id.btn_subject_state).performClick();
		row(shop, 1).findViewById(R.id.btn_subject_state).performClick();
		shop.findViewById(R.id.shopping_btn_gopay).performClick();
		settle();
		List<String> ids = Arrays.asList(server.callsTo("ORDER_INTERFACE").get(0).get("courseIDs").split(","));
		assertTrue(ids.containsAll(Arrays.asList("101", "102")));
		View screen = shop.getWindow().getDecorView();
		assertEquals(View.VISIBLE, shop.findViewById(R.id.shopping_order_layout).getVisibility());
		assertEquals("VIP学员卡9折后的优惠价格为", text(screen, R.id.shopping_order_discount_info));
		assertEquals("500.00", text(screen, R.id.shopping_order_couses_money));
		assertEquals("50.00", text(screen, R.id.shopping_order_discount_money));
		assertEquals("50.00", text(screen, R.id.shopping_order_account));
		assertEquals("30.00", text(screen, R.id.shopping_order_card_balance));
		// 300 + 200 = 500; the 10% VIP discount is 50; the account 50 and the card 30 then come
		// off too, leaving 500 − 50 − 50 − 30 = 370.
		assertEquals("370.00", text(screen, R.id.shopping_order_pay_money));
		assertEquals("支付宝支付", text(screen, R.id.shopping_btn_zhifubao));
		assertEquals(View.VISIBLE, shop.findViewById(R.id.btn_unionpay).getVisibility());
		// The title-bar done button leaves the order state and returns to the cart.
		shop.findViewById(R.id.shopping_titlebar_btn_done).performClick();
		assertEquals(View.GONE, shop.findViewById(R.id.shopping_order_layout).getVisibility());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.shopping_btn_gopay).getVisibility());
	}

	@Test
	public void refusedQuoteAndNoNetworkFetchNothing() throws Exception {
		loginAs("student1");
		ShoppingActivity shop = open(new Intent());
		row(shop, 1).findViewById(R.id.btn_subject_state).performClick();
		// bought meanwhile elsewhere: the server refuses to quote it (code 0)
		server.list("purchases").put(new JSONObject().put("uid", "1001").put("courseID", "102"));
		// The purchase was added after choosing, so the cart still holds 102 but the quote request
		// is refused.
		shop.findViewById(R.id.shopping_btn_gopay).performClick();
		settle();
		assertEquals("抱歉,获取订单失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, shop.findViewById(R.id.shopping_order_layout).getVisibility());
		ConnectivityManager cm = (ConnectivityManager) shop.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next checkout and the reload are refused before any request,
		// as the unchanged call counts show.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		shop.findViewById(R.id.shopping_btn_gopay).performClick();
		assertEquals("请检查网络是否开启!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.callsTo("ORDER_INTERFACE").size());
		open(new Intent());
		assertEquals("连接网络失败,不能获取课程列表!\n请检查网络是否开启!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.callsTo("get_shopping_major_url").size());
	}

	@Test
	public void everyPaymentWayAnswersUnpaidAndNothingIsBought() throws Exception {
		loginAs("student1");
		ShoppingActivity shop = quoted(fromBuyDialog());
		// Subject 102 alone: 200 less the 20 VIP discount, the 50 account and the 30 card gives
		// 100.00.
		assertEquals("100.00", text(shop.getWindow().getDecorView(), R.id.shopping_order_pay_money));
		shop.findViewById(R.id.shopping_btn_zhifubao).performClick();
		settle();
		assertEquals(1, server.callsTo("SINGN_INTERFACE").size());
		assertEquals("支付失败!", ShadowToast.getTextOfLatestToast());
		// Reset after each check, so the next failure text must come from a new toast and not the
		// one before.
		ShadowToast.reset();
		shop.findViewById(R.id.btn_unionpay).performClick();
		settle();
		assertEquals(1, server.callsTo("UNION_PAY").size());
		assertEquals("支付失败!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// the UnionPay plug-in's answer, as it returns it
		shop.onActivityResult(10, 0, new Intent().putExtra("pay_result", "success"));
		settle();
		assertEquals(1, server.callsTo("UNION_NOTIFY").size());
		assertEquals("支付失败!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		shop.findViewById(R.id.shopping_btn_xuexika).performClick();
		AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) Shadows.shadowOf(card).getView()).setText("88886666");
		card.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("88886666", server.callsTo("RECHARGE_CARD_INTERFACE").get(0).get("cardNum"));
		assertEquals("支付失败!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// enough in the account: the quote costs nothing more, the cash account pays
		server.find("shopAccounts", "uid", "1001").put("account", 1000);
		// Done, then gopay again, requests a fresh quote with the new account balance.
		shop.findViewById(R.id.shopping_titlebar_btn_done).performClick();
		shop.findViewById(R.id.shopping_btn_gopay).performClick();
		settle();
		assertEquals("现金账户支付", text(shop.getWindow().getDecorView(), R.id.shopping_btn_zhifubao));
		shop.findViewById(R.id.shopping_btn_zhifubao).performClick();
		settle();
		assertEquals(1, server.callsTo("COURSE_OPEN_COURSE_INTERFACE").size());
		assertEquals("支付失败!", ShadowToast.getTextOfLatestToast());

		// Nothing was bought: there is still one purchase, no activity was started and no sync was
		// requested.
		assertEquals(1, server.list("purchases").length());
		assertEquals(null, Shadows.shadowOf(shop).getNextStartedActivity());
		assertFalse(PageExtra.isSyncRequested());
		shop.findViewById(R.id.shopping_titlebar_btn_done).performClick();
		shop.onBackPressed();
		// Back from the cart sets result 301 for the opener, with isSuccess false since nothing
		// was paid.
		assertEquals(301, Shadows.shadowOf(shop).getResultCode());
		assertFalse(Shadows.shadowOf(shop).getResultIntent().getBooleanExtra("isSuccess", true));
	}

	@Test
	public void paidSubjectReadsBoughtAndTheOpenerGets301() throws Exception {
		loginAs("student1");
		// From here on, both the server and PayHelper answer paid.
		server.data.put("shopPaid", true);
		PayHelper.setPaidForTest(true);
		ShoppingActivity shop = quoted(fromBuyDialog());
		shop.findViewById(R.id.shopping_btn_zhifubao).performClick();
		settle();
		// Waits up to 10 s for the bought subject to reach the local database.
		for (int i = 0; i < 50 && !CourseDao.isSubjectBought("102", "1001"); i++) {
			idle(200);
		}
		// totalFee is the quoted 100, sent as 100.0.
		assertEquals("100.0", server.callsTo("SINGN_INTERFACE").get(0).get("totalFee"));
		assertTrue(PageExtra.isSyncRequested());
		assertEquals(2, server.list("purchases").length());
		// Paying reloads the list, hence the second list request, and row 1 now reads bought.
		assertEquals(2, server.callsTo("get_shopping_major_url").size());
		assertEquals("已购买", text(row(shop, 1), R.id.btn_subject_state));
		assertEquals(View.GONE, shop.findViewById(R.id.shopping_order_layout).getVisibility());
		assertEquals("sid-1001", server.callsTo("COURSE_MYSUBJECT_INTERFACE").get(0).get("sid"));
		assertEquals("3002", server.callsTo("COURSE_MYVIDEO_INTERFACE").get(0).get("classid"));
		// my subjects as OrderLoader stored them
		assertTrue(CourseDao.isSubjectBought("102", "1001"));
		// the bought courseware's lessons as OrderLoader stored them; asked alongside my subjects,
		// before the purchase is stored, so GetType 1 (the stand-in gives free lessons' URLs: v411 is)
		CourseDao dao = new CourseDao(shop);
		// Polls up to 10 s for the lessons of courseware 2002 to be stored.
		for (int i = 0; i < 50 && dao.getChaptersWithVideos("2002").isEmpty(); i++) {
			idle(200);
		}
		assertEquals("1", server.callsTo("COURSE_MYVIDEO_INTERFACE").get(0).get("GetType"));
		LessonGroup chapter = dao.getChaptersWithVideos("2002").get(0);
		// Chapter 41 holds lesson v411, whose stream URL sits under the server base.
		assertEquals("41", chapter.getGroupName());
		assertEquals("v411", chapter.getVideos().get(0).getVideoId());
		assertEquals(server.base() + "/stream/v411/play.mp4", chapter.getVideos().get(0).getVideoUrl());
		// the order state's title-bar button back to the cart, then Back to the opener
		shop.findViewById(R.id.shopping_titlebar_btn_done).performClick();
		shop.onBackPressed();
		assertEquals(301, Shadows.shadowOf(shop).getResultCode());
		assertTrue(Shadows.shadowOf(shop).getResultIntent().getBooleanExtra("isSuccess", false));
	}
}
