/*
 * Holds stateless string helpers: input checks for phone numbers and passwords, and parsers that
 * turn server JSON arrays into value objects for schedules, orders, waiting-list entries and
 * ticket codes. It also holds small converters for city lists, number ranges, colored text and
 * lists. The JSON parsers read fixed keys with the throwing getters of org.json, so a missing key
 * or wrong type aborts the whole parse with JSONException. getStringArr relies on isNumeric to
 * screen its input before converting.
 */
package com.android.passengertrainclient.utils;

import android.app.Activity;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.android.passengertrainclient.vo.City;
import com.android.passengertrainclient.vo.PassengerQueryOrderDetailData;
import com.android.passengertrainclient.vo.QueryBcResult;
import com.android.passengertrainclient.vo.TicketIdAndTicketNum;
import com.android.passengertrainclient.vo.WaitingBcVo;
import com.sylanix.android.passtrain.entity.response.QueryOrderInfoRs;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串操作类
 * 
 */
public class StringUtil {

	/**
	 * 判断是否是手机号码
	 * @param str
	 * @return
	 */
	public static boolean isCellphone(String str) {  
        Pattern p = null;  
        Matcher m = null;  
        boolean b = false;   
        // matches() must cover the whole string, so this accepts exactly eleven digits starting
        // with 1: 12345678901 passes, while a ten-digit string or one with a leading + fails.
        p = Pattern.compile("1[0-9]{10}"); // 验证手机号  
        m = p.matcher(str);  
        b = m.matches();   
        return b;  
    }
	
	/**
	 * 判断密码长度是否符合6--20位的限定
	 * @param password
	 * @return
	 */
	public static boolean pwdLengthIsOK(String password) {
		// Bounds are inclusive: six and twenty characters pass, five and twenty-one fail; null or
		// empty fails before the length is read.
		return !TextUtils.isEmpty(password) && password.length()>=6 && password.length()<=20;
	}
	
	/**
	 * 将请求数据接口查询班次返回的json数据解析出来
	 * 
	 * @param bcArray
	 *            jsonArray
	 * @return 解析结果
	 * @throws JSONException
	 *             异常
	 */
	public static List<QueryBcResult> parseJsonFromQueryBcResultData(JSONArray bcArray)
			throws JSONException {

		List<QueryBcResult> bcDataList = new ArrayList<QueryBcResult>();

		int arrLen = bcArray.length();

		for (int i = 0; i < arrLen; i++) {

			// Each element must be an object holding every key read below; getString throws
			// JSONException on a missing key, so one bad element fails the whole list.
			JSONObject item = bcArray.getJSONObject(i);

			QueryBcResult resultData = new QueryBcResult();
			resultData.setPriPlace(item.getString("DEPARTURE"));
			resultData.setTarPlace(item.getString("DESTINATION"));
			String tempStr = item.getString("SITENAME");
			// Sites are split only when the text contains %, so "A%B%C" gives three names, while a
			// single name without % leaves siteNames unset.
			if (!TextUtils.isEmpty(tempStr) && tempStr.contains("%")) {
				resultData.setSiteNames(tempStr.split("%"));
			}
			resultData.setLineName(item.getString("CLASSLINE_NAME"));
			resultData.setId(item.getString("FREQUENCY_ID"));
			resultData.setTicketCount(item.getString("surplusTic"));
			resultData.setTicketMoney(item.getString("TICKETFACEVALUE"));
			resultData.setGoDate(item.getString("DEPARTUREDATE"));
			resultData.setGoTime(item.getString("DEPARTURETIME"));
			bcDataList.add(resultData);
		}

		return bcDataList;
	}

	/**
	 * 将请求查询订单返回的json数据解析出来
	 * 
	 * @param bcArray
	 *            jsonArray
	 * @return 解析结果
	 * @throws JSONException
	 *             异常
	 */
	public static List<QueryOrderInfoRs> parseJsonFromQueryOrderData(JSONArray bcArray)
			throws JSONException {

		List<QueryOrderInfoRs> orderDataList = new ArrayList<QueryOrderInfoRs>();

		int arrLen = bcArray.length();

		for (int i = 0; i < arrLen; i++) {

			JSONObject item = bcArray.getJSONObject(i);

			QueryOrderInfoRs orderData = new QueryOrderInfoRs();
			orderData.setPriPlace(item.getString("DEPARTURE"));
			orderData.setTarPlace(item.getString("DESTINATION"));
			orderData.setLineName(item.getString("LINENAME"));
			// getInt and getBoolean throw JSONException when a value is absent or cannot be read
			// as that type.
			orderData.setTicketNum(item.getInt("ticktCount"));
			orderData.setGoSite(item.getString("TICKETSITE"));
			orderData.setTime(item.getString("DEPARTURETIME"));
			orderData.setOrderState(item.getInt("PAYSTATUS"));
			orderData.setPriSite(item.getString("startTion"));
			orderData.setTarSite(item.getString("endTion"));
			orderData.setOrderId(item.getString("orderid"));
			orderData.setPrice(item.getInt("TICKETFACEVALUE"));
			orderData.setTotalPrice(item.getInt("priceCount"));
			orderData.setEff(item.getBoolean("fcStatus"));
			orderDataList.add(orderData);
		}

		return orderDataList;
	}

	/**
	 * 将请求查询订单详情返回的json数据解析出来
	 * 
	 * @param bcArray
	 *            jsonArray
	 * @return 解析结果
	 * @throws JSONException
	 *             异常
	 */
	public static PassengerQueryOrderDetailData parseJsonFromOrderDetailData(JSONArray bcArray)
			throws JSONException {
		
		PassengerQueryOrderDetailData orderDetailData = null;
		// Only the first element is read; an empty array makes getJSONObject throw JSONException
		// rather than return null.
		JSONObject item = bcArray.getJSONObject(0);
		if (item != null) {
			orderDetailData = new PassengerQueryOrderDetailData();
			orderDetailData.setPriPlace(item.getString("DEPARTURE"));
			orderDetailData.setTarPlace(item.getString("DESTINATION"));
			orderDetailData.setLineName(item.getString("LINENAME"));
			orderDetailData.setTicketNum(item.getInt("ticktCount"));
			orderDetailData.setGoSite(item.getString("TICKETSITE"));
			orderDetailData.setTime(item.getString("DEPARTURETIME"));
			orderDetailData.setOrderState(item.getInt("PAYSTATUS"));
			orderDetailData.setPriSite(item.getString("startTion"));
			orderDetailData.setTarSite(item.getString("endTion"));
			orderDetailData.setOrderId(item.getString("orderid"));
			orderDetailData.setPrice(item.getInt("TICKETFACEVALUE"));
			orderDetailData.setTotalPrice(item.getInt("priceCount"));
			orderDetailData.setEff(item.getBoolean("fcStatus"));
			orderDetailData.setRideCode(item.getString("TICKETNUMBER"));
			orderDetailData.settId(item.getString("tid"));
		}
		return orderDetailData;
	}

	/**
	 * 将请求数据接口查询候补班次返回的json数据解析出来
	 * 
	 * @param bcArray
	 *            jsonArray
	 * @return 解析结果
	 * @throws JSONException
	 *             异常
	 */
	public static List<WaitingBcVo> parseWaitingBcDataFromJsonArray(JSONArray bcArray)
			throws JSONException {

		List<WaitingBcVo> list = new ArrayList<WaitingBcVo>();

		int arrLen = bcArray.length();

		for (int i = 0; i < arrLen; i++) {

			JSONObject item = bcArray.getJSONObject(i);

			WaitingBcVo bcVo = new WaitingBcVo();
			bcVo.setCarToGoDate(item.getString("DEPARTUREDATE"));
			bcVo.setCarToGoTime(item.getString("DEPARTURETIME"));
			bcVo.setPriPlace(item.getString("DEPARTURENAME"));
			bcVo.setTarPlace(item.getString("DESTINATIONNAME"));
			bcVo.setTicketState(item.getString("tagStatus"));

			list.add(bcVo);
		}

		return list;
	}

	/**
	 * 将候补中查询返回的json数据解析出来
	 * 
	 * @param bcArray
	 *            jsonArray
	 * @return 解析结果
	 * @throws JSONException
	 *             异常
	 */
	public static QueryBcResult parseJsonFromQueryBcFromWaitingBc(JSONArray bcArray)
			throws JSONException {

	
		// Only element 0 is used, with the same field mapping as parseJsonFromQueryBcResultData;
		// an empty array throws JSONException.
		JSONObject item = bcArray.getJSONObject(0);

		QueryBcResult resultData = new QueryBcResult();
		resultData.setPriPlace(item.getString("DEPARTURE"));
		resultData.setTarPlace(item.getString("DESTINATION"));
		String tempStr = item.getString("SITENAME");
		if (!TextUtils.isEmpty(tempStr) && tempStr.contains("%")) {
			resultData.setSiteNames(tempStr.split("%"));
		}
		resultData.setLineName(item.getString("CLASSLINE_NAME"));
		resultData.setId(item.getString("FREQUENCY_ID"));
		resultData.setTicketCount(item.getString("surplusTic"));
		resultData.setTicketMoney(item.getString("TICKETFACEVALUE"));
		resultData.setGoDate(item.getString("DEPARTUREDATE"));
		resultData.setGoTime(item.getString("DEPARTURETIME"));

		return resultData;
	}
	
	/**
	 * 将请求数据接口查询返回的json数据解析出来
	 * 
	 * @param bcArray
	 *            jsonArray
	 * @return 解析结果
	 * @throws JSONException
	 *             异常
	 */
	public static List<TicketIdAndTicketNum> parseRideCodeFromJsonData(JSONArray bcArray)
			throws JSONException {

		List<TicketIdAndTicketNum> list = new ArrayList<TicketIdAndTicketNum>();

		int arrLen = bcArray.length();

		for (int i = 0; i < arrLen; i++) {

			JSONObject item = bcArray.getJSONObject(i);

			TicketIdAndTicketNum temp = new TicketIdAndTicketNum();
			// Each element yields one ticket-number and ticket-id pair, kept in array order.
			temp.setTicketNum(item.getString("TICKETNUMBER"));
			temp.setTicketId(item.getString("tid"));
			list.add(temp);
		}

		return list;
	}

	/**
	 * 解析城市名并封装信息
	 * 
	 * @param source
	 *            服务器保存的城市原始数据
	 * @return 返回处理得到的城市数据
	 */
	public static List<City> getCityData(String source) {

		// Null, empty, or comma-free input returns null, so a single entry with no comma is not
		// parsed at all.
		if (TextUtils.isEmpty(source) || source.equals("")
				|| !source.contains(",")) {
			return null;
		}

		String[] arr = source.split(",");

		int len = arr.length;

		List<City> list = new ArrayList<City>();

		for (int i = 0; i < len; i++) {
			String temp = arr[i];

			// Pieces without a colon are skipped rather than failing the whole list.
			if (TextUtils.isEmpty(temp) || !temp.contains(":")) {
				continue;
			}

			String[] temp2 = temp.split(":");

			// Each kept piece must split into at least four colon-separated fields, passed in
			// order to the City constructor; "a:b:c:d,e:f:g:h" yields two cities.
			City city = new City(temp2[0], temp2[1], temp2[2], temp2[3]);

			list.add(city);
		}

		return list;
	}

	/**
	 * 从1到传入数字获取数组
	 * 
	 * @param numStr
	 *            最大值
	 * @return 字符串数组
	 */
	public static String[] getStringArr(String numStr) {

		// isNumeric accepts the empty string, so the equals("") check is what rejects it; signs
		// and decimal points are rejected.
		if (numStr == null || numStr.equals("") || !isNumeric(numStr)) {
			return null;
		}

		int value = Integer.valueOf(numStr);

		// Example: "3" gives {"1","2","3"}, and "0" gives an empty array.
		String[] ss = new String[value];

		for (int i = 1; i <= value; i++) {
			ss[i - 1] = String.valueOf(i);
		}

		return ss;
	}

	/**
	 * 设置striptable 字体显示效果：部分指定字符串字体颜色不同
	 * 
	 * @param source
	 *            原始字符串
	 * @param color
	 *            颜色
	 * @param startP
	 *            开始位置
	 * @param activity
	 *            activity
	 */
	public static SpannableStringBuilder getBeautifyText(String source,
			int color, int startP, Activity activity) {

		if (!TextUtils.isEmpty(source)) {

			SpannableStringBuilder ssb = new SpannableStringBuilder(source);
			// SPAN_EXCLUSIVE_INCLUSIVE makes text appended later at the end take the color too;
			// source "Total 50" with startP 6 colors only "50". startP must lie within 0..length.
			ssb.setSpan(new ForegroundColorSpan(color), startP,
					source.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

			return ssb;
		}

		return null;
	}
	
	/**
	 * 将数组转成List<String>
	 * @param strings 数组
	 * @return List<String>
	 */
	public static List<String> arrToList(String[] strings) {
		List<String> list = null;
		
		// Null or empty input returns null, not an empty list, so callers must null-check.
		if (strings != null && strings.length != 0) {
			int len = strings.length;
			list = new ArrayList<String>();
			for (int i = 0; i<len; i++) {
				list.add(strings[i]);
			}
		}
		
		return list;
	}
	
	/**
	 * 获取取票码
	 * @param source TicketIdAndTicketNum实体中的取票码
	 * @return List<ticketNum>
	 */
	public static List<String> getTicketNum(List<TicketIdAndTicketNum> source) {
		List<String> list = null;
		
		if (source != null) {
			int size = source.size();
			// A null or empty source returns null; null elements are skipped, so the result can be
			// shorter than the source.
			if (size != 0) {
				list = new ArrayList<String>();
				for (int i = 0; i<size; i++) {
					TicketIdAndTicketNum temp = source.get(i);
					if (temp != null)
					list.add(temp.getTicketNum());
				}
			}
		}
		
		return list;
	}

	/**
	 * 判断值是否是整数
	 * 
	 * @param str
	 *            字符串
	 * @return boolean
	 */
	public static boolean isNumeric(String str) {
		// The * allows zero digits, so the empty string matches; only ASCII 0-9 pass, with no
		// sign, space or decimal point.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
}
