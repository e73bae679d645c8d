/*
 * Lists a fixed set of cities, parsed from a built-in string, and returns the tapped one to the
 * calling screen. Tapping a row puts that City under "city_data" and finishes with result code
 * 1007. The back button finishes without setting any result.
 */
package com.android.passengertrainclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.passengertrainclient.adapter.CitySelectListAdapter;
import com.android.passengertrainclient.utils.StringUtil;
import com.android.passengertrainclient.vo.City;
import com.sylanix.leshan.buyticket.R;

import java.util.List;

public class CitySelectActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	
	/**
	 * Sent as the result code, not a request code, so the caller has to check for 1007 in
	 * resultCode.
	 */
	private static final int FLAG = 1007;
	private LinearLayout toLeft;
	private ListView citiesList;
	private List<City> cityData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_select);
		findViewId();
		setData();
		setListener();
	}

	private void findViewId() {
		toLeft = (LinearLayout) findViewById(R.id.city_select_toLeft);
		citiesList = (ListView) findViewById(R.id.city_select_list);
	}
	
	private void setData() {
		// Entries are comma-separated, and each has four colon-separated parts, for example
		// "5110:LS:乐山:leshan". The letter part is not unique: both 乐山 and 凉山 use LS.
		cityData = StringUtil.getCityData("5101:CD:成都:chengdu,5102:ZG:自贡:zigong,5103:PZH:攀枝花:panzhihua,5104:LZ:泸州:luzhou,"
				+ "5105:DY:德阳:deyang,5106:MY:绵阳:mianyang,5107:GY:广元:guangyuan,5108:SN:遂宁:suining,5109:NJ:内江:neijiang,"
				+ "5110:LS:乐山:leshan,5111:NC:南充:nanchong,5112:MS:眉山:meishan,5113:YB:宜宾:yibin,5114:GA:广安:guangan,"
				+ "5115:DZ:达州:dazhou,5116:YA:雅安:yaan,5117:BZ:巴中:bazhong,5118:ZY:资阳:ziyang,5119:AB:阿坝:aba,5120:GZ:甘孜:ganzi,"
				+ "5121:LS:凉山:liangshan");
		CitySelectListAdapter adapter = new CitySelectListAdapter(CitySelectActivity.this, cityData);
		citiesList.setAdapter(adapter);
	}
	
	private void setListener() {
		toLeft.setOnClickListener(this);
		citiesList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.city_select_toLeft:
				finish();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The position indexes cityData directly, which works because the adapter was built from
		// this same list in the same order.
		intent.putExtra("city_data", cityData.get(position));
		setResult(FLAG, intent);
		finish();
	}

}
