/*
 * Order screen for one trip. It reads the trip object from the "ticket_data" extra and shows the
 * date, city names from MyApplication, first and last stop, ticket count and price, and it lets
 * the user change the count up to the number the trip reports as available. The boarding stop is
 * chosen in PassengerGoSiteActivity for a result, and submitting requires that choice. Submission
 * takes one of three routes: straight to PassengerAffirmPaymentActivity with a saved login phone;
 * straight there with the phone held by MyApplication when its isPaySucImm flag is set; or
 * otherwise through the phone check starting at PassengerSettleValidatePhoneActivity. Every route
 * packs ticketNumInt, total and the chosen stop into PassengerBuyPicketData.
 */
package com.android.passengertrainclient.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.passengertrainclient.MyApplication;
import com.android.passengertrainclient.utils.StringUtil;
import com.android.passengertrainclient.vo.PassengerBuyPicketData;
import com.sylanix.android.passtrain.entity.response.QueryBcInfoRs;
import com.sylanix.leshan.buyticket.R;

/**
 * 途乘过程中跳转到购买车票流程（买票刷新页面）
 * 
 */
public class PassengerSubmitOrderActivity extends BaseActivity implements OnClickListener {

	/**
	 * Sent as the request code when the stop picker opens; onActivityResult compares it with the
	 * result code.
	 */
	private final static int FLAG = 1006; // 选择发货站标识（此处当做车站标识）
	private LinearLayout toLeft; // 返回
	private LinearLayout buyTicketKnowLayout; // 购买须知
	private ImageView buyTicketKnowImg;
	private TextView buyTicketKnowText;
	private ImageView ticketLes; // 车票数量--
	private ImageView ticketAdd; // 车票数量++

	private LinearLayout siteLayout; // 重新选择车站布局
	private TextView date, priPlace, tarPlace, priSite, tarSite, selectSite, ticketNum, ticketNum2, ticketMoney;
	private Button btnSubmitOrder;
	private QueryBcInfoRs bcData;
	/**
	 * Unit price as text from the trip, shown unchanged until the count is first changed.
	 */
	private String ticketMoneyStr;

	private String goSite; // 发货站
	private String goSiteID;
	private String telStr; // 手机号

	/**
	 * goSites comes from getDepartureSiteNames and sitesID from getDepartureSiteNumbers; the
	 * picker's index is applied to both, so they must list the stops in the same order.
	 */
	private String[] goSites; // 发货站数组
	/**
	 * Built from getSiteNames and used only for the start and end labels.
	 */
	private String[] sites; // 上下车站数组
	private String[] sitesID;

	private int ticketMoneyInt; // 车票单价
	/**
	 * The count starts at 1, and total starts at one unit price in setData, matching the initial
	 * display.
	 */
	private int ticketNumInt = 1;
	private int ticketTotalNum; // 可买车票总张数
	/**
	 * Whether the purchase-notes panel is expanded; each tap flips it.
	 */
	private boolean isOpen;
	private MyApplication app;
	private int total = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passenger_submit_order);
		app = MyApplication.getInstance();
		findViewId();
		setData();
		setListener();
	}

	private void findViewId() {

		toLeft = (LinearLayout) findViewById(R.id.submit_order_toLeft);
		date = (TextView) findViewById(R.id.submit_order_date);
		priPlace = (TextView) findViewById(R.id.submit_order_pri_place);
		tarPlace = (TextView) findViewById(R.id.submit_order_tar_place);

		priSite = (TextView) findViewById(R.id.submit_order_pri_site);
		tarSite = (TextView) findViewById(R.id.submit_order_tar_site);

		ticketLes = (ImageView) findViewById(R.id.submit_order_ticket_les);
		ticketAdd = (ImageView) findViewById(R.id.submit_order_ticket_add);
		ticketNum = (TextView) findViewById(R.id.submit_order_ticket_num);

		siteLayout = (LinearLayout) findViewById(R.id.submit_order_select_site_layout);
		selectSite = (TextView) findViewById(R.id.submit_order_select_site);

		buyTicketKnowLayout = (LinearLayout) findViewById(R.id.submit_order_buy_ticket_know);
		buyTicketKnowImg = (ImageView) findViewById(R.id.submit_order_buy_ticket_know_img);
		buyTicketKnowText = (TextView) findViewById(R.id.submit_order_buy_ticket_know_text);

		ticketNum2 = (TextView) findViewById(R.id.submit_order_picket_num2);
		ticketMoney = (TextView) findViewById(R.id.submit_order_picket_money);

		btnSubmitOrder = (Button) findViewById(R.id.submit_order_btn);
	}

	private void setData() {

		// The trip extra is required, because every later step of setData reads from it.
		bcData = (QueryBcInfoRs) getIntent().getSerializableExtra("ticket_data");

		// 显示时间
		date.setText(bcData.getDeparturedate());

		// 显示城市
		priPlace.setText(app.getPriCityName());
		tarPlace.setText(app.getTarCityName());

		// 获取上下车站ID
		String siteIDs = bcData.getDepartureSiteNumbers();
		// IDs are split only when at least one comma is present, so a single ID leaves sitesID
		// null, while a single name still fills sites.
		if (!TextUtils.isEmpty(siteIDs) && siteIDs.contains(",")) {
			sitesID = siteIDs.split(",");
		}

		// 获取上下车站的数据
		String sitesName = bcData.getSiteNames();
		if (!TextUtils.isEmpty(sitesName)) {
			sites = sitesName.split(",");
		}

		// 设置上下车站
		if (sites != null) {
			// With one stop, that stop is shown as both start and end; with more, the first and
			// last entries are used, so "A,B,C" gives start A and end C.
			int len = sites.length;
			if (len > 0) {
				if (len == 1) {
					priSite.setText("始:" + sites[0]);
					tarSite.setText("终:" + sites[0]);
				} else {
					priSite.setText("始:" + sites[0]);
					tarSite.setText("终:" + sites[len - 1]);
				}
			}
		}

		// 显示车票数量
		ticketTotalNum = Integer.valueOf(bcData.getTicketcount()); // 获取可买票的总数
		ticketNum.setText(String.valueOf(ticketNumInt));

		// 显示金额
		ticketMoneyStr = bcData.getTicketfacevalue(); // 获取车票面值（单价）
		ticketMoneyInt = Integer.valueOf(ticketMoneyStr);
		total = ticketMoneyInt;
		ticketNum2.setText("数量" + ticketNumInt + "张");
		ticketMoney.setText(ticketMoneyStr);
	}

	private void setListener() {

		toLeft.setOnClickListener(this);
		ticketLes.setOnClickListener(this);
		ticketAdd.setOnClickListener(this);
		siteLayout.setOnClickListener(this);
		buyTicketKnowLayout.setOnClickListener(this);
		btnSubmitOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.submit_order_toLeft: // 退回
			finish();
			break;

		case R.id.submit_order_ticket_les: // 减少票数

			// The count can drop to 0; isEmpty blocks submission in that case, not this handler.
			if (ticketNumInt > 0) {
				// Total is recomputed from the unit price on every change, so a price of 15 with
				// the count going from 3 to 2 gives 30.
				ticketNumInt--;
				ticketNum.setText(String.valueOf(ticketNumInt));
				ticketNum2.setText("数量" + ticketNumInt + "张");
				// 计算车票总额
				total = ticketMoneyInt * ticketNumInt;
				ticketMoney.setText(String.valueOf(total));
			}
			break;

		case R.id.submit_order_ticket_add: // 增加票数

			// The upper bound is the trip's available count: with 4 available, the count stops at
			// 4 and the total at four times the price.
			if (ticketNumInt < ticketTotalNum) { // 购票总数小于可买的总数
				ticketNumInt++;
				ticketNum.setText(String.valueOf(ticketNumInt));
				ticketNum2.setText("数量" + ticketNumInt + "张");
				// 计算车票总额
				total = ticketMoneyInt * ticketNumInt;
				ticketMoney.setText(String.valueOf(total));
			}
			break;

		case R.id.submit_order_select_site_layout: // 选择车站

			// The picker opens only when the departure stop names contain a comma, so a
			// single-name list opens nothing.
			if (bcData != null) {
				String siteNames = bcData.getDepartureSiteNames();
				if (!TextUtils.isEmpty(siteNames) && siteNames.contains(",")) {
					goSites = siteNames.split(",");
					if (goSites != null) {
						Intent intent = new Intent(PassengerSubmitOrderActivity.this, PassengerGoSiteActivity.class);
						intent.putExtra("sites_arr", goSites); // 车站列表信息
						startActivityForResult(intent, FLAG);
					}
				}
			}
			break;

		case R.id.submit_order_buy_ticket_know: // 购票须知

			// The text is set again each time the panel opens, and it is hidden, not cleared, when
			// the panel closes.
			if (!isOpen) {
				buyTicketKnowImg.setImageResource(R.drawable.ic_arr_bottom);
				buyTicketKnowText.setVisibility(View.VISIBLE);
				buyTicketKnowText
						.setText("购票须知\n"
								+ " 1.车来车往采用电子票务，如需报销凭证，请向车内服务人员索取。\n"
								+ " 2.通过车来车往购票票务，乘车凭证是唯一验证方式，请妥善保管，如丢失，自行负责。\n"
								+ " 3.所购车票，仅限于搭乘对应车次，如错过乘客，由乘客自行负责。\n"
								+ " 4.由于有别与车站班线客运，尚属业务探索阶段，暂不开放优惠购票（包含但不限于学生证、军人证、伤残证等优惠凭证，暂不开放儿童票），按实际人数购票，请乘客理解。\n"
								+ " 5.每一位乘客可免费携带10千克，体积不超过0.05立方米，长度不能超过1.5米，并以能放置本人作为下为限，超过规定时，超过部分按行包收费，占用座位时，按实际占用座位数购票。");

				isOpen = true;
			} else {
				buyTicketKnowImg.setImageResource(R.drawable.ic_arr_right);
				buyTicketKnowText.setVisibility(View.GONE);
				isOpen = false;
			}
			break;

		case R.id.submit_order_btn: // 提交订单

			// A boarding stop must be chosen first; goSite is set only in onActivityResult.
			if (TextUtils.isEmpty(goSite)) {
				Toast.makeText(this, getString(R.string.haveno_gosite_text), Toast.LENGTH_LONG).show();

			} else {

				SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
				// These are the values PassengerSubmitPwActivity saves after registration, with
				// the password stored as an MD5 hash. Here only their presence and the phone
				// format are checked.
				String userTel = mPerferences.getString("user_tel", null);
				String userPw = mPerferences.getString("user_pw", null);

				if ((!TextUtils.isEmpty(userTel) && !TextUtils.isEmpty(userPw)) && StringUtil.isCellphone(userTel)) { // 自动登录

					// Every route applies the same isEmpty check, so a count or total of 0 shows
					// the empty-order toast instead of navigating.
					if (!isEmpty()) {
						telStr = userTel;

						Intent intent = new Intent(this, PassengerAffirmPaymentActivity.class);
						intent.putExtra("isFromOrder", false);
						intent.putExtra("bcData", bcData);
						intent.putExtra("tel_content", telStr);
						// The purchase details carry the count, the computed total, and the chosen
						// stop name and ID.
						intent.putExtra(
								"buy_picket_data",
								new PassengerBuyPicketData(ticketNumInt, total, goSite, goSiteID));
						startActivity(intent);

					} else {
						Toast.makeText(this, getString(R.string.submit_empty_order_text), Toast.LENGTH_LONG).show();
					}

				} else if (app.isPaySucImm() && app.getTel() != null) { // 使用保留的手机号

					// This route applies when no usable saved login exists but MyApplication holds
					// a phone number and its isPaySucImm flag is set; that number goes straight to
					// payment.
					if (!isEmpty()) {

						Intent intent = new Intent(this, PassengerAffirmPaymentActivity.class);
						intent.putExtra("isFromOrder", false);
						intent.putExtra("bcData", bcData);
						intent.putExtra("tel_content", app.getTel());
						intent.putExtra(
								"buy_picket_data",
								new PassengerBuyPicketData(ticketNumInt, total, goSite, goSiteID));
						startActivity(intent);
					} else {
						Toast.makeText(this, getString(R.string.submit_empty_order_text), Toast.LENGTH_LONG).show();
					}

				} else { // 前往第一步（验证手机号）界面

					// Without a known phone number, the order goes through phone verification
					// first, and bcData and buy_picket_data travel with it until they reach
					// payment after the code step.
					if (!isEmpty()) {
						Intent intent = new Intent(this, PassengerSettleValidatePhoneActivity.class);
						intent.putExtra("bcData", bcData);
						intent.putExtra(
								"buy_picket_data",
								new PassengerBuyPicketData(ticketNumInt, total, goSite, goSiteID));
						startActivity(intent);
					} else {
						Toast.makeText(this, getString(R.string.submit_empty_order_text), Toast.LENGTH_LONG).show();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The switch is on resultCode, so the choice is applied only when the picker returns FLAG
		// as its result code.
		switch (resultCode) {

		case FLAG:

			// A value of -1 means no index came back and leaves the current choice as it is;
			// otherwise the index picks the name and the ID at the same position.
			int siteIndex = data.getIntExtra("siteIndex", -1); // 发货站Index
			if (siteIndex != -1) {
				goSite = goSites[siteIndex];
				goSiteID = sitesID[siteIndex];

				selectSite.setText(goSite);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * True when there is nothing to pay for: a count of 0 or a total not above 0, so a trip with
	 * price 0 is treated as empty too.
	 */
	private boolean isEmpty() {
		if (total <= 0 || ticketNumInt <= 0) {
			return true;
		} else
			return false;
	}
}
