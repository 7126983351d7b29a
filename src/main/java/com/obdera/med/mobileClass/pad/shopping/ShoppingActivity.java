/*
 * Runs a course-purchase screen. On resume it fetches the user's course list in the background and
 * builds a SubjectSelector from it. That selector, held in chosenList, feeds both an expandable
 * catalogue of groups and items and a list of chosen items. Each add or remove updates chosenList,
 * then notifies both adapters and refreshes the count and list height. Checkout checks the
 * selection, login and network, then requests an order; showing it sets orderState to "order",
 * which locks row clicks and swaps the go-pay button for payment buttons. Payment callbacks end in
 * onPaySuccess or onPayFailed, and back navigation returns paySuccess with result code 301.
 */
package com.obdera.med.mobileClass.pad.shopping;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;
import com.obdera.med.mobileClass.pad.app.ui.LoginActivity;
import com.obdera.med.mobileClass.pad.app.ui.data.ChangeObserver;
import com.obdera.med.mobileClass.pad.shopping.presenter.OrderPresenter;
import com.obdera.med.mobileClass.pad.shopping.service.CourseDetailTask;
import com.obdera.med.mobileClass.pad.shopping.service.CourseListTask;
import com.obdera.med.mobileClass.pad.shopping.service.OrderSubmitter;
import com.obdera.med.mobileClass.pad.shopping.service.ShoppingStatusRequest;
import com.obdera.med.mobileClass.pad.shopping.worker.AsyncWorker;
import com.obdera.med.mobileClass.pad.shopping.worker.CallbackWorker;
import com.obdera.pay.PayHelper;
import com.obdera.pay.PayInfoDialog;
import com.obdera.pay.PayOrderTask;
import com.obdera.pay.PayResultHandler;
import com.obdera.pay.PaySigner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：购买课程
 */
public class ShoppingActivity extends BaseActivity implements PayOrderTask.Callback, PaySigner.Callback,
		PayHelper.Callback, PayResultHandler.Callback, AsyncWorker.ResultListener, CallbackWorker.CallbackListener {

	/**
	 * Static, so it outlives this activity. It holds the user id of the last course-list fetch,
	 * and onResume compares it with the current id so that a different user forces a reload.
	 */
	private static String lastPageKey = "";
	/**
	 * Id of the chosen item whose delete button ChosenAdapter shows. removeSubject sets it back to
	 * null when that item is removed.
	 */
	protected String selectedSubjectId;
	/**
	 * Set in initData so the first onResume always fetches, even when the static lastPageKey
	 * already matches the current user. It is cleared as soon as a fetch starts.
	 */
	private boolean needReload;
	Button unionPayButton;
	SubjectSelector chosenList;
	/**
	 * Returned to the caller in the "isSuccess" extra when the screen is left through
	 * onBackPressed.
	 */
	private boolean paySuccess;
	/**
	 * Parsed from the order's "payMoney" string. A value above zero selects alipay, zero selects
	 * account, and requestSign refuses a negative value.
	 */
	double payMoney;
	/**
	 * Either "alipay" or "account", set by showOrderSummary and read by updatePayButtons to label
	 * and show the payment buttons.
	 */
	protected String payType;
	protected float touchX;
	protected float touchY;
	protected float touchDownX;
	protected float touchDownY;
	PayHelper payHelper;
	PayInfoDialog payInfoDialog;
	protected PayResultHandler payResultHandler;
	private PayOrderTask orderTask;

	private View chosenLayout;
	private TextView chosenCountView;
	private ListView chosenListView;
	private ExpandableListView majorListView;
	private Button doneButton;
	private Button backButton;
	private View chosenLine;
	OrderPresenter orderPresenter;
	/**
	 * Holds "order" while an order summary is shown and "" after resetToCart. Both adapters and
	 * onBackPressed read it to decide whether rows are clickable and what back does.
	 */
	public String orderState;

	private ChosenObserver chosenObserver;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_shopping);
	}

	@Override
	protected void initData() {
		// new Handler() binds to the looper of the calling thread, so onChange is delivered on
		// that thread. The observer is unregistered in release.
		chosenObserver = new ChosenObserver(new Handler());
		getContentResolver().registerContentObserver(
				ChangeObserver.ObserverUris.logoutUri, true, chosenObserver);
		needReload = true;
		orderPresenter = new OrderPresenter(
				getApplicationContext(), context);
		
	}

	/**
	 * Empties the cart whenever the logout URI reports a change.
	 */
	private class ChosenObserver extends ContentObserver {
		public ChosenObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// Any change under the logout URI, including descendants because of the true flag,
			// clears the current selection (none before the list is loaded).
			if (chosenList != null)
				chosenList.clearSelection();
		}
	}

	/**
	 * majorListView and chosenListView are not bound here. They are bound only in initMajorList
	 * and initChosenList once a course list arrives, so the methods that notify their adapters
	 * need a loaded list first.
	 */
	@Override
	protected void findViews() {
		TextView title = (TextView) findViewById(R.id.shopping_titlebar_tv_title);
		title.setText("购买课程");
		chosenLayout = findViewById(R.id.shop_chosen_linear_layout);
		chosenLine = findViewById(R.id.right_chosen_line);
		doneButton = (Button) findViewById(R.id.shopping_titlebar_btn_done);
		backButton = (Button) findViewById(R.id.shopping_titlebar_btn_back);

	}

	@Override
	protected void addListeners() {
		doneButton.setOnClickListener(this);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void release() {
		// Pairs with the registration in initData.
		getContentResolver().unregisterContentObserver(chosenObserver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The done button is shown only in order state, and it returns the screen to the cart.
		case R.id.shopping_titlebar_btn_done:
			resetToCart();
			break;

		default:
			break;
		}

	}

	/**
	 * Undoes showOrder. Clearing orderState before notifying both adapters makes the rebuilt rows
	 * clickable again and lets the delete button reappear. The button bar then goes back to the
	 * single go-pay button.
	 */
	private void resetToCart() {
		orderState = "";
		backButton.setVisibility(View.VISIBLE);

		findViewById(R.id.shopping_order_layout).setVisibility(View.GONE);
		((BaseExpandableListAdapter) majorListView
				.getExpandableListAdapter()).notifyDataSetChanged();
		((BaseAdapter) chosenListView.getAdapter()).notifyDataSetChanged();
		updatePayButtons("gopay");
		doneButton.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Reloads on the first resume or when the user id has changed. For example, if
			// lastPageKey is "A" and the current id is "B", then "A".equals("B") is false, so the
			// id is stored and a fetch starts.
			if (!lastPageKey.equals(PageExtra.getUserId()) || needReload) {
				lastPageKey = PageExtra.getUserId();
				needReload = false;
				fetchCourseList();
			}
		} catch (Exception e) {
			Logger.error("ShoppingException",e.toString());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		// A null intent returns at once, so neither the login nor the pay-result handling runs and
		// super is not called.
		if (data == null) {
			Logger.debug("Shopping", "onActivityResult:data==NULL");
			return;
		}
		switch (resultCode) {
		// Result code 300 reloads the course list when its "islogin" extra is true. When that
		// extra is absent, the current sync flag is used instead.
		case 300:
			boolean isLogin = data.getBooleanExtra("islogin",
					PageExtra.isSyncEnabled());
			if (isLogin) {
				fetchCourseList();
			}
			break;

		default:
			break;
		}

		// Every intent that reaches here is also checked for a "pay_result" extra, compared
		// ignoring case. Both "fail" and "cancel" go to onUnionPayFail, which re-enables the union
		// pay button and reports failure. Any other value is ignored.
		if (null != data) {
			String result = data.getExtras().getString("pay_result");

			if (result != null) {
				if (result.equalsIgnoreCase("success")) {
					payResultHandler.confirm(PageExtra.getUserName());
				} else if (result.equalsIgnoreCase("fail")) {
					onUnionPayFail();
				} else if (result.equalsIgnoreCase("cancel")) {
					onUnionPayFail();
				}
			}
		}

		super.onActivityResult(reqCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// While an order is shown, back returns to the cart instead of leaving the screen.
		if ("order".equals(orderState)) {
			resetToCart();
		} else {

			Intent intent = new Intent();
			// When the caller passed a "cwareId", the chapters with history for that id and the
			// current user are sent back as "videoChapters".
			String cwareId = getIntent().getStringExtra("cwareId");
			if (cwareId != null) {
				CourseDao dao = new CourseDao(this);
				List videoChapters = dao.getChaptersWithHistory(cwareId,
						PageExtra.getUserId());
				intent.putExtra("videoChapters", (ArrayList) videoChapters);
			}

			intent.putExtra("isSuccess", paySuccess);
			// The caller receives 301 together with the payment outcome.
			setResult(301, intent);
			finish();
		}
	}

	/**
	 * Creating MajorListAdapter reads chosenList, so this must run after showMajorList assigns it.
	 */
	protected void initMajorList() {
		majorListView = (ExpandableListView) findViewById(R.id.shopping_elv_majorlist);
		majorListView.setAdapter(new MajorListAdapter());
		majorListView.setOnGroupClickListener(new ShoppingGroupClickListener(this));
		// No group is expanded yet, so the flattened count equals the number of groups and the
		// loop expands each group once. The count is read only once, so expansions made by the
		// loop do not change it.
		int count = majorListView.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			majorListView.expandGroup(i);
		}
		majorListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs right after a new SubjectSelector is created. Every later add or remove repeats the
	 * count text and height update done here.
	 */
	protected void initChosenList() {
		chosenCountView = (TextView) findViewById(R.id.shopping_tv_chosen_count);
		chosenCountView.setText(chosenList.getSelected().size() + "");
		chosenListView = (ListView) findViewById(R.id.shopping_lv_chosen);
		chosenListView.setAdapter(new ChosenAdapter());
		chosenListView.setOnTouchListener(new ShoppingTouchListener(this));
		ListViewHeightHelper.setListViewHeight(chosenListView);
	}

	/**
	 * Builds the discount caption from the order map. When "zk" is "1" it joins cardName, agio and
	 * "折后的优惠价格为"; for example, "X" and "9" give "X9折后的优惠价格为". Otherwise a null cardName becomes
	 * empty and "优惠价格为" is appended.
	 */
	protected void showOrderSummary(Map<String, Object> order) {
		String zk = (String) order.get("zk");
		String agio = (String) order.get("agio");
		String cardName = (String) order.get("cardName");
		StringBuilder infoBuilder = new StringBuilder();
		if ("1".equals(zk)) {
			infoBuilder.append(cardName);
			infoBuilder.append(agio);
			infoBuilder.append("折后的优惠价格为");
		} else {
			if (cardName == null) {
				cardName = "";
			}
			infoBuilder.append(cardName);
			infoBuilder.append("优惠价格为");
		}
		String discountInfo = infoBuilder.toString();
		((TextView) findViewById(R.id.shopping_order_discount_info))
				.setText(discountInfo);
		((TextView) findViewById(R.id.shopping_order_couses_money))
				.setText((String) order.get("cousesMoney"));
		((TextView) findViewById(R.id.shopping_order_discount_money))
				.setText((String) order.get("discountMoney"));
		((TextView) findViewById(R.id.shopping_order_account))
				.setText((String) order.get("account"));
		((TextView) findViewById(R.id.shopping_order_card_balance))
				.setText((String) order.get("cardbalance"));
		((TextView) findViewById(R.id.shopping_order_pay_money))
				.setText((String) order.get("payMoney"));
		findViewById(R.id.shopping_order_layout).setVisibility(View.VISIBLE);
		// Parsing happens after the texts are already set. "12.50" gives 12.5 and picks alipay,
		// while "0.00" gives 0.0 and picks account.
		payMoney = Double.parseDouble((String) order.get("payMoney"));
		if (payMoney > 0) {
			payType = "alipay";
		} else {
			payType = "account";
		}
	}

	/**
	 * "gopay" shows only the go-pay button. "pay" shows the three payment buttons, and for account
	 * keeps only the first one, relabelled as cash account. Any other status changes nothing.
	 * Click listeners are reattached on every call.
	 */
	protected void updatePayButtons(String status) {
		Button gopayButton = (Button) findViewById(R.id.shopping_btn_gopay);
		Button alipayButton = (Button) findViewById(R.id.shopping_btn_zhifubao);
		unionPayButton = (Button) findViewById(R.id.btn_unionpay);
		Button xuexikaButton = (Button) findViewById(R.id.shopping_btn_xuexika);
		if ("gopay".equals(status)) {
			gopayButton.setVisibility(View.VISIBLE);
			alipayButton.setVisibility(View.GONE);
			unionPayButton.setVisibility(View.GONE);
			xuexikaButton.setVisibility(View.GONE);
			gopayButton.setOnClickListener(new ShowOrderClickListener(this));
		} else if ("pay".equals(status)) {
			gopayButton.setVisibility(View.GONE);
			alipayButton.setVisibility(View.VISIBLE);
			unionPayButton.setVisibility(View.VISIBLE);
			xuexikaButton.setVisibility(View.VISIBLE);
			if ("alipay".equals(payType)) {
				String alipayMoney = "支付宝支付";
				alipayButton.setText(alipayMoney);
				unionPayButton.setVisibility(View.VISIBLE);
				xuexikaButton.setVisibility(View.VISIBLE);
			} else if ("account".equals(payType)) {
				String accountMoney = "现金账户支付";
				alipayButton.setText(accountMoney);
				unionPayButton.setVisibility(View.GONE);
				xuexikaButton.setVisibility(View.GONE);
			} else {
				Logger.error("Shopping", "支付类型超出可选范围:payType");
			}
			alipayButton.setOnClickListener(new PayTypeClickListener(this));
			unionPayButton.setOnClickListener(new PayClickListener(this));
			xuexikaButton.setOnClickListener(new PayInfoClickListener(this));
		}

	}

	/**
	 * Checks run in order: an empty selection first, then login (opening LoginActivity for a
	 * result with request code 0), then network. Only when all three pass is an order requested.
	 */
	final void checkout() {
		if (chosenList.getSelected().size() == 0) {
			Toast.makeText(getApplicationContext(), "您尚未选择任何课程!", Toast.LENGTH_SHORT)
					.show();
		} else if (!PageExtra.isSyncEnabled()) {
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			intent.putExtra("from", "ShoppingActivity");
			startActivityForResult(intent, 0);
		} else if (!NetUtil.isConnected(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "请检查网络是否开启!", Toast.LENGTH_SHORT)
					.show();
		} else {
			createOrder();
		}

	}

	/**
	 * Renders an item's note as its button face. "Y" means purchased and the button cannot be
	 * clicked. "N" means chosen and uses the highlight icon. "" means not chosen and uses the
	 * normal icon. Any other value leaves the button untouched.
	 */
	private void setButtonState(Button btn, String status) {
		int boundsRight = getResources().getDimensionPixelSize(
				R.dimen.shop_state_btn_drawable_bounds_right);
		int boundsBottom = getResources().getDimensionPixelSize(
				R.dimen.shop_state_btn_drawable_bounds_bottom);
		if ("Y".equals(status)) {
			btn.setText("已购买");
			btn.setClickable(false);
		} else if ("N".equals(status)) {
			String yixuangou = "[N]\n已选购";
			SpannableString spanString = new SpannableString(yixuangou);
			Drawable drawable = getResources().getDrawable(R.drawable.btn_buyselect_highlight);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, boundsRight, boundsBottom);
			ImageSpan span = new ImageSpan(drawable,
					DynamicDrawableSpan.ALIGN_BASELINE);
			// Both placeholders, "[N]" and "[_]", are three characters long, so this length makes
			// the image replace exactly the placeholder before the line break.
			spanString.setSpan(span, 0, "[N]".length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			btn.setText(spanString);
			btn.setClickable(true);
		} else if ("".equals(status)) {
			String yixuangou = "[_]\n未选购";
			SpannableString spanString = new SpannableString(yixuangou);
			Drawable drawable = getResources().getDrawable(R.drawable.btn_buyselect_normal);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, boundsRight, boundsBottom);
			ImageSpan span = new ImageSpan(drawable,
					DynamicDrawableSpan.ALIGN_BASELINE);
			// The "[N]" length is also used here, which is correct because "[_]" has the same
			// length.
			spanString.setSpan(span, 0, "[N]".length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			btn.setText(spanString);
			btn.setClickable(true);
		}
	}

	/**
	 * Clearing selectedSubjectId when it matches the removed item keeps a later row from showing a
	 * stale delete button.
	 */
	protected void removeSubject(StudyItem subject) {
		if (subject == null) {
			Logger.error("Shopping", "removeSubject(Subject subject)参数为NULL!");
			return;
		}
		chosenList.deselect(subject);
		((BaseExpandableListAdapter) majorListView.getExpandableListAdapter())
				.notifyDataSetChanged();
		((BaseAdapter) chosenListView.getAdapter()).notifyDataSetChanged();
		chosenCountView.setText(chosenList.getSelected().size() + "");
		ListViewHeightHelper.setListViewHeight(chosenListView);
		if (subject.getItemId().equals(selectedSubjectId)) {
			selectedSubjectId = null;
		}
	}

	/**
	 * Used to preselect ids passed in the starting intent. It refreshes the views the same way
	 * addSubject does.
	 */
	private void addSubjectById(String subjectId) {
		if (subjectId == null) {
			Logger.error("Shopping", "removeSubject(Subject subject)参数为NULL!");
			return;
		}
		chosenList.selectById(subjectId);
		((BaseExpandableListAdapter) majorListView.getExpandableListAdapter())
				.notifyDataSetChanged();
		((BaseAdapter) chosenListView.getAdapter()).notifyDataSetChanged();
		chosenCountView.setText(chosenList.getSelected().size() + "");
		ListViewHeightHelper.setListViewHeight(chosenListView);
	}

	void addSubject(StudyItem subject) {
		if (subject == null) {
			Logger.error("Shopping", "removeSubject(Subject subject)参数为NULL!");
			return;
		}
		chosenList.select(subject);
		((BaseExpandableListAdapter) majorListView.getExpandableListAdapter())
				.notifyDataSetChanged();
		((BaseAdapter) chosenListView.getAdapter()).notifyDataSetChanged();
		chosenCountView.setText(chosenList.getSelected().size() + "");
		ListViewHeightHelper.setListViewHeight(chosenListView);
	}

	public void clickTitlebarBack(View v) {
		this.onBackPressed();
	}

	/**
	 * Without a network it only shows a toast, so no progress dialog is left open. Otherwise the
	 * AsyncWorker reports back through this activity's listener methods, and those dismiss the
	 * dialog.
	 */
	final void fetchCourseList() {
		if (!NetUtil.isConnected(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					"连接网络失败,不能获取课程列表!\n请检查网络是否开启!", Toast.LENGTH_SHORT).show();
		} else {
			ProgressDialogHelper.showProgressDialog(this, null,
					"正在获取课程，请稍候...", false, true);
			CourseListTask task = new CourseListTask(PageExtra.getUserId());
			AsyncWorker worker = new AsyncWorker(task);
			worker.setListener(this);
			worker.execute();
		}
	}

	/**
	 * An empty user id or an empty id string from chosenList stops the request before any dialog
	 * opens. onOrderRetry calls this method again to retry.
	 */
	public void createOrder() {
		String uid = PageExtra.getUserId();
		String eduSubjectIDs = chosenList.getSelectedIds();
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(eduSubjectIDs)) {
			Toast.makeText(getApplicationContext(), "抱歉,获取订单失败!", Toast.LENGTH_LONG)
					.show();
			Logger.error("Shopping", "getOrder:uid==null||eduSubjectIDs==null");
			return;
		}
		ProgressDialogHelper.showProgressDialog(this, null,
				"正在获取订单，请稍候...", false, true);
		CourseDetailTask task = new CourseDetailTask(uid, eduSubjectIDs);
		CallbackWorker worker = new CallbackWorker(task);
		worker.setCallback(this);
		worker.execute();
	}

	/**
	 * Zero is allowed and is sent as "0.0", since String.valueOf on a double always includes a
	 * decimal part; for example, 12.5 becomes "12.5".
	 */
	final void requestSign() {
		String uid = PageExtra.getUserId();
		if (this.payMoney < 0) {
			Logger.error("Shopping", "数据错误:payMoney<0");
			return;
		}
		String payMoney = String.valueOf(this.payMoney);
		ProgressDialogHelper.showProgressDialog(this, null,
				"正在获取签名，请稍候...", false, true);
		PaySigner signer = new PaySigner(this, new OrderSubmitter());
		signer.setCallback(this);
		signer.sign(uid, payMoney);
	}

	final void requestPayToken() {

		String uid = PageExtra.getUserId();
		// The task is kept in orderTask after the request starts.
		orderTask = new PayOrderTask(getApplicationContext(),
				new ShoppingStatusRequest());
		orderTask.setCallback(this);
		orderTask.request(uid);
	}

	/**
	 * A null or empty list keeps the previous views as they are. Each successful fetch builds a
	 * new SubjectSelector and new adapters, which drops the earlier selection. The preselection
	 * from the "subjectId" extra is then applied again.
	 */
	private void showMajorList(List<ChapterGroup> majorList) {
		if (majorList == null || majorList.isEmpty()) {
			Logger.error("Shopping", "majorList==null||majorList.isEmpty()");
			Toast.makeText(getApplicationContext(), "获取课程列表失败!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		chosenList = new SubjectSelector(majorList);
		initMajorList();
		initChosenList();
		updatePayButtons("gopay");
		String chapterId = getIntent().getStringExtra("subjectId");
		if (!TextUtils.isEmpty(chapterId)) {
			// Empty pieces of the comma-separated extra are skipped. For example, "a,,b" selects
			// "a" and "b".
			String[] ids = StringUtil.split(chapterId, ",");
			if (ids != null) {
				for (String id : ids) {
					if (!TextUtils.isEmpty(id)) {
						addSubjectById(id);
					}
				}
			}
		}
	}

	/**
	 * orderState is set before the adapters are notified, so the rebuilt rows lose their click
	 * listeners and the chosen rows hide their delete buttons. Hiding back and showing done routes
	 * the exit through resetToCart.
	 */
	private void showOrder(Map<String, Object> order) {
		if (order == null || order.isEmpty()) {
			Logger.error("Shopping", "majorList==null||majorList.isEmpty()");
			Toast.makeText(getApplicationContext(), "获取订单失败!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		showOrderSummary(order);
		updatePayButtons("pay");
		orderState = "order";
		((BaseExpandableListAdapter) majorListView.getExpandableListAdapter())
				.notifyDataSetChanged();
		((BaseAdapter) chosenListView.getAdapter()).notifyDataSetChanged();
		backButton.setVisibility(View.INVISIBLE);
		doneButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the sync-request flag, then starts GoPayTask behind a progress dialog.
	 */
	private void onPaySuccess() {

		paySuccess = true;
		PageExtra.setSyncRequested(true);
		ProgressDialogHelper.showProgressDialog(this, null,
				"支付成功，正在为您开课,请稍候...", false, true);
		GoPayTask goPay = new GoPayTask(this);
		goPay.execute();
	}

	private void onPayFailed() {
		paySuccess = false;
		Toast.makeText(getApplicationContext(), "支付失败!", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Each group is a ChapterGroup and each child is a StudyItem from the list captured in the
	 * constructor. All ids are 0 and hasStableIds is false, and convertView is ignored, so every
	 * row is inflated again on each call.
	 */
	class MajorListAdapter extends BaseExpandableListAdapter {
		final ShoppingActivity activity = ShoppingActivity.this;
		List<ChapterGroup> majors;

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return getSubject(groupPosition, childPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return getMajor(groupPosition);
		}

		/**
		 * Captures the list reference once, which is why a new SubjectSelector needs a new adapter
		 * (initMajorList creates one).
		 */
		public MajorListAdapter() {
			majors = chosenList.getMajorList();
			if (majors == null) {
				throw new RuntimeException(
						"MajorListExpandableListAdapter:MajorList为NULL!");
			}
		}

		@Override
		public int getGroupCount() {
			return majors.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return majors.get(groupPosition).getItems().size();
		}

		public ChapterGroup getMajor(int groupPosition) {
			return majors.get(groupPosition);
		}

		public StudyItem getSubject(int groupPosition, int childPosition) {
			return majors.get(groupPosition).getItems().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(),
					R.layout.subject_list_parent, null);
			TextView textView = (TextView) view
					.findViewById(R.id.major_name_text);
			textView.setText(majors.get(groupPosition).getGroupName());
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(),
					R.layout.shopping_majorlist_child_item, null);
			TextView subjectNameText = (TextView) view
					.findViewById(R.id.tv_subject_name);
			TextView subjectPriceText = (TextView) view
					.findViewById(R.id.tv_subject_price);
			Button btnSwitchState = (Button) view
					.findViewById(R.id.btn_subject_state);
			View divider = view.findViewById(R.id.fengexian);
			subjectNameText.setText(majors.get(groupPosition).getItems()
					.get(childPosition).getItemName());
			subjectPriceText.setText(majors.get(groupPosition).getItems()
					.get(childPosition).getLabel());
			setButtonState(
					btnSwitchState,
					majors.get(groupPosition).getItems().get(childPosition)
							.getNote());
			btnSwitchState.setTag(majors.get(groupPosition).getItems()
					.get(childPosition).getItemId());
			final StudyItem subject = chosenList.getMajorList()
					.get(groupPosition).getItems().get(childPosition);
			// Each row is freshly inflated, so in order state it carries no listeners at all, not
			// just disabled ones.
			if ("order".equals(orderState)) {
				btnSwitchState.setClickable(false);
				view.setClickable(false);
			} else {
				btnSwitchState.setClickable(true);
				view.setClickable(true);
				setSubjectClick(btnSwitchState,groupPosition, childPosition);
				view.setOnClickListener(new OpenAboutClickListener(this, subject));
			}
			// The last child of a group hides its divider. In a group of 3 items, only child 2
			// does.
			if (childPosition == chosenList.getMajorList().get(groupPosition)
					.getItems().size() - 1) {
				divider.setVisibility(View.INVISIBLE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		private void setSubjectClick(Button button, int groupPosition, int childPosition) {
			final StudyItem subject = majors.get(groupPosition).getItems()
					.get(childPosition);
			button.setOnClickListener(new SubjectClickListener(this, subject));
		}
	}

	/**
	 * Reads chosenList.getSelected() directly, so every notify shows the current selection.
	 */
	class ChosenAdapter extends BaseAdapter {
		final ShoppingActivity activity = ShoppingActivity.this;

		@Override
		public Object getItem(int position) {
			return getChosenSubject(position);
		}

		@Override
		public int getCount() {
			// getCount also toggles the chosen panel. When the selection is empty the line is
			// GONE, but the layout is INVISIBLE, so it keeps its space.
			if (chosenList.getSelected().size() > 0) {
				chosenLine.setVisibility(View.VISIBLE);
				chosenLayout.setVisibility(View.VISIBLE);
			} else {
				chosenLine.setVisibility(View.GONE);
				chosenLayout.setVisibility(View.INVISIBLE);
			}
			return chosenList.getSelected().size();
		}

		public StudyItem getChosenSubject(int position) {
			return chosenList.getSelected().get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(),
					R.layout.shop_chosen_item, null);

			TextView chosenEntityName = (TextView) view
					.findViewById(R.id.tv_item);
			Button chosenEntityDeleteButton = (Button) view
					.findViewById(R.id.btn_delete);

			chosenEntityName.setText(chosenList.getSelected().get(position)
					.getItemName());
			// Only the row whose id matches selectedSubjectId, and only outside order state, gets
			// a delete button and a listener.
			if (chosenList.getSelected().get(position).getItemId()
					.equals(selectedSubjectId)
					&& !"order".equals(orderState)) {
				chosenEntityDeleteButton.setVisibility(View.VISIBLE);
				StudyItem subject = chosenList.getSelected().get(position);
				chosenEntityDeleteButton
						.setOnClickListener(new RemoveFromCartClickListener(this, subject));
			} else {
				chosenEntityDeleteButton.setVisibility(View.GONE);
			}

			return view;
		}

	}

	@Override
	public void onOrderRetry() {
		createOrder();
	}

	@Override
	public void onPayWaiting() {

	}

	@Override
	public void onAlipaySuccess() {
		onPaySuccess();
	}

	@Override
	public void onAlipayFail() {
		onPayFailed();
	}

	/**
	 * All three union pay outcomes make the union pay button clickable again. Only success and
	 * failure then go on to the shared handlers.
	 */
	@Override
	public void onUnionPaySuccess() {
		unionPayButton.setClickable(true);
		onPaySuccess();
	}

	@Override
	public void onUnionPayCancel() {
		unionPayButton.setClickable(true);
	}

	@Override
	public void onUnionPayFail() {
		unionPayButton.setClickable(true);
		onPayFailed();
	}

	@Override
	public void onCardPaySuccess() {
		onPaySuccess();
	}

	/**
	 * Closes the dialog left open by any request that shows one.
	 */
	@Override
	public void onRequestFinished() {
		ProgressDialogHelper.dismissProgressDialog();
	}

	@Override
	public void onCardPayFail() {
		onPayFailed();
	}

	/**
	 * A null result only closes the dialog and leaves the current lists in place.
	 */
	@Override
	public void onCourseListSuccess(Object result) {
		ProgressDialogHelper.dismissProgressDialog();
		if (result != null) {
			showMajorList((List<ChapterGroup>) result);
		}
	}

	@Override
	public void onCourseListFailure(Object result) {
		ProgressDialogHelper.dismissProgressDialog();
		Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * The order map is passed on to showOrder, which rejects an empty map with a toast.
	 */
	@Override
	public void onSuccess(Object result) {
		ProgressDialogHelper.dismissProgressDialog();
		if (result != null) {
			showOrder((Map<String, Object>) result);
		}
	}

	@Override
	public void onFailure(Object result) {
		ProgressDialogHelper.dismissProgressDialog();
		Toast.makeText(getApplicationContext(), "抱歉,获取订单失败!", Toast.LENGTH_SHORT)
				.show();
	}
}
