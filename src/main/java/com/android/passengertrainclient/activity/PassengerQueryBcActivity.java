/*
 * Lets the passenger choose a departure city, a destination city and a travel date, then asks the
 * server for the runs on that route and opens the run selection screen with the results. The
 * chosen city ids and names are kept in the shared MyApplication instance rather than only in the
 * views, so the swap button, the request and later screens all read them from there. City choice
 * goes through CitySelectActivity with startActivityForResult, and the flag field records which
 * end was being chosen so onActivityResult updates the right pair. Server replies arrive through
 * the two HttpResponseIf callbacks, which close the loading indicator and then either navigate or
 * show a message.
 */
package com.android.passengertrainclient.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.passengertrainclient.MyApplication;
import com.android.passengertrainclient.utils.ErrorCodeTranUtil;
import com.android.passengertrainclient.utils.TimeUtil;
import com.android.passengertrainclient.vo.City;
import com.sylanix.android.passtrain.entity.request.QueryBcInfoRq;
import com.sylanix.android.passtrain.entity.response.QueryBcInfoRs;
import com.sylanix.android.passtrain.httpservice.HttpResponseIf;
import com.sylanix.android.passtrain.httpservice.RequestQuery;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.leshan.buyticket.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * @describe: 旅客查询班次信息界面
 * 功能:查询班次信息,跳转页面,用来查询车次、跳转到选择班次页面
 */
public class PassengerQueryBcActivity extends BaseActivity implements OnClickListener,HttpResponseIf{
	//布局控件
	private LinearLayout toLeft;
	private LinearLayout btnDate;
	private TextView primalPlace;
	private TextView targetPlace;
	private Button btnQueryBc;
	private ImageView change;
	private TextView date;
	//获取日期
	private final int DATE_DIALOG=1;
	private String dateText;
	/**
	 * Sent as departuredate and checked against today before querying; only the date picker
	 * changes it, while the visible date label is filled separately in setData.
	 */
	private String dateSourceStr=TimeUtil.getStringNowDate();
	private MyApplication app;
	//选择城市的请求/返回码;flag为1代表起点,为2代表终点
	private static final int FLAG = 1007; 
	/**
	 * Stays at whatever the last picker launch set, so it must be assigned before every
	 * startActivityForResult call.
	 */
	private int flag=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passenger_query_bc);
		app = MyApplication.getInstance();
		findViewId();
		setData();
		setListener();
	}
	/**
	 * 从布局中找到控件
	 */
	private void findViewId(){
		//返回按钮
		
		this.toLeft = (LinearLayout) findViewById(R.id.queryBc_toLeft);
		//点击日期布局
		this.btnDate = (LinearLayout) findViewById(R.id.queryBc_date_btn);
		//起点和终点
		this.primalPlace = (TextView) findViewById(R.id.query_bc_primal_place);
		this.targetPlace = (TextView) findViewById(R.id.query_bc_target_place);
		//交换和显示日期
		change = (ImageView) findViewById(R.id.query_bc_change);
		this.date =(TextView) findViewById(R.id.queryBc_date_text);
		//查询按钮
		this.btnQueryBc = (Button) findViewById(R.id.queryBc_login_btn);
	}
	/**
	 * 设置默认的起点、终点(存入app)和日期数据
	 */
	private void setData(){
		primalPlace.setText(this.getString(R.string.chengdu_text));
		targetPlace.setText(this.getString(R.string.leshan_text));
		// The query sends these ids, not the label text, so every place that changes a label also
		// stores the matching id and name in app.
		app.setPriCityId("5101");
		app.setTarCityId("5110");
		app.setPriCityName(this.getString(R.string.chengdu_text));
		app.setTarCityName(this.getString(R.string.leshan_text));
		date.setText(TimeUtil.getCurrentDateWithChinese());
		
	}
	/**
	 * 为控件设置监听器
	 */
	private void setListener(){
		toLeft.setOnClickListener(this);
		// The date row gets its own listener that opens the dialog, so onClick below has no case
		// for it.
		BtnOnClickListener dateBtnListener = new BtnOnClickListener(DATE_DIALOG);
		btnDate.setOnClickListener(dateBtnListener);
		btnQueryBc.setOnClickListener(this);
		primalPlace.setOnClickListener(this);
		targetPlace.setOnClickListener(this);
		change.setOnClickListener(this);
		
	}
	/**
	 * 按钮的单击事件
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.queryBc_toLeft:
			this.finish();
			break;			
		case R.id.query_bc_primal_place:
			//设置标识,起点
			flag = 1;
			Intent intentPrimal = new Intent(this,CitySelectActivity.class);
            startActivityForResult(intentPrimal,FLAG);
			break;
		case R.id.query_bc_change:
			//起点和终点交换操作,从app里面取出数据,用完要重新存放在app里面
			String priId = app.getPriCityId();
			String priName = app.getPriCityName();
			String tarId = app.getTarCityId();
			String tarName = app.getTarCityName();
			app.setPriCityId(tarId);
			app.setPriCityName(tarName);
			app.setTarCityId(priId);
			app.setTarCityName(priName);
			primalPlace.setText(tarName);
			targetPlace.setText(priName);
			System.out.println("交换后数据:"+tarId+tarName+"///"+priId+priName);
			break;
		case R.id.query_bc_target_place:
			//设置标识,终点
			flag = 2;
			Intent intentTarget = new Intent(this,CitySelectActivity.class);
            startActivityForResult(intentTarget,FLAG);
			break;
		case R.id.queryBc_login_btn:
			// The past-date check runs first and returns before the empty checks; for example, a
			// picked date of yesterday stops here with a short toast.
			if(TimeUtil.isBeforeToday(dateSourceStr)){
				Toast.makeText(this, R.string.date_before_now, Toast.LENGTH_SHORT).show();
				return;
			}
			//进行查询车次的数据请求,把终点、起点信息发过去,得到车次数据结果
			String priStr = primalPlace.getText().toString();
			String tarStr = targetPlace.getText().toString();
			// Only the labels are checked for emptiness, while the request itself takes the ids
			// stored in app.
			if(!TextUtils.isEmpty(priStr) && !TextUtils.isEmpty(tarStr)){
				if(TextUtils.isEmpty(dateSourceStr)){
					Toast.makeText(this, this.getString(R.string.date_empty_text), Toast.LENGTH_LONG).show();
					break;
				}
				// If BaseActivity's network check fails, no loading indicator is shown and no
				// request is sent.
				if(this.netIsUseable(true)){
					this.showLoadingWithNetReq(this, "appQueryFrequencyList");
					QueryBcInfoRq request = new QueryBcInfoRq();
					request.departureCode = app.getPriCityId();
					request.destinationCode = app.getTarCityId();
					request.departuredate = dateSourceStr;
					// The reply arrives later in doSomeThingAfterReqSuccess or
					// doSomeThingAfterReqFail, which both close the loading indicator shown above.
					new RequestQuery().asynRequest(this, "appQueryFrequencyList", request, this);
				}
			} else {
				Toast.makeText(this, this.getString(R.string.pri_tar_empty_text), Toast.LENGTH_LONG).show();
				break;
			}
			break;
		}
	}
	/**
	 * 用于接收从其它界面返回的数据操作
	 */
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		switch(resultCode){
		case FLAG:
			// The chosen City arrives under the key city_data, and flag decides whether it
			// replaces the origin or the destination.
			City city = (City) data.getSerializableExtra("city_data");
			if(flag == 1){
				String priCityName = city.getCityName();
                primalPlace.setText(priCityName);
                app.setPriCityId(city.getCityId());
                app.setPriCityName(priCityName);
			} else if(flag == 2){
				String tarCityName = city.getCityName();
                targetPlace.setText(tarCityName);
                app.setTarCityId(city.getCityId());
                app.setTarCityName(tarCityName);
			}
			break;
		}
	}
	/**
	 * Built when showDialog is first called with DATE_DIALOG; the picker opens on today's date
	 * from Calendar, not on the date chosen earlier.
	 */
	protected Dialog onCreateDialog(int id){
		Calendar calendar = Calendar.getInstance(); 
		Dialog dialog=null;
		switch(id){
		case DATE_DIALOG:{
			DatePickerDialog.OnDateSetListener dateListener = 
				new DatePickerDialog.OnDateSetListener(){         
					public void onDateSet(DatePicker datePicker, int year,int month,int dayOfMonth){
						// DatePicker months start at zero, hence the plus one; month index 2 and
						// day 5 become 03 and 05, giving a request date such as Y-03-05 and a
						// label Y年03月05日.
						int m = month + 1;
						int d = dayOfMonth;
						String mStr = String.valueOf(m);
						String dStr = String.valueOf(d);
						if(m < 10){
							// Adding the int 0 to a String concatenates, so this prefixes a zero
							// character to any single-digit month.
							mStr = 0 + mStr;
						}
						if (d < 10) {
							dStr = 0 + dStr;
						}
						dateSourceStr = year + "-" + mStr + "-" + dStr;
						System.out.println("时间源数据=="+dateSourceStr);
						dateText = year + "年" + mStr + "月" + dStr + "日" ; 
						date.setText(dateText);
						System.out.println(dateText);
					}
				};
			dialog = new DatePickerDialog( this,dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
		}
			break;
		}
		return dialog;		
	}	
	//按钮的实现监听事件
	private class BtnOnClickListener implements OnClickListener{
		private int dialogId = 0;
		public BtnOnClickListener(int dialogId){
            this.dialogId = dialogId;
		}
		public void onClick(View v){
			showDialog(dialogId);
		} 
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void doSomeThingAfterReqSuccess(Result<?> result, String tag) {
		this.closeLoading();
		// A null result only closes the loading indicator, with no message.
		if(result != null){
			if(result.isSuccess()){
				@SuppressWarnings("unchecked")
				ArrayList<QueryBcInfoRs> bcData = (ArrayList<QueryBcInfoRs>) result.getData();
				if(bcData != null && !bcData.isEmpty()){
					Intent intent = new Intent(this,PassengerSelectBcActivity.class);
					intent.putExtra("bcData",bcData);
					startActivity(intent);
				} else {
					// An empty or missing list gives this toast instead of opening the selection
					// screen.
					Toast.makeText(this, R.string.no_banci, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, result.getMsg() , Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void doSomeThingAfterReqFail(int errCode, String tag) {
		this.closeLoading();
		// The numeric error code is turned into readable text by ErrorCodeTranUtil before it is
		// shown.
		Toast.makeText(this, ErrorCodeTranUtil.tranErrorCodeToString(this, errCode), Toast.LENGTH_LONG).show();
	}
}
