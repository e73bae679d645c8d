/*
 * Sends a form-encoded POST through Volley to VariableDefine.HOST_ADDRESS plus the method name,
 * and reports the outcome through HttpResponseIf. The method string picks the URL, the result type
 * from ResponseTypeProvider and the request tag, and it is passed back to each callback.
 * tranParams turns the ParameterRq into the body, and the request goes onto HttpManager's shared
 * queue, so asynRequest returns before either callback runs.
 */
package com.sylanix.android.passtrain.httpservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sylanix.android.passtrain.define.VariableDefine;
import com.sylanix.android.passtrain.response.ResponseTypeProvider;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.android.passtrain.response.Serializer;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RequestQuery implements HttpRequestIf {


	@Override
	public void asynRequest(final Context mContext, final String method, final ParameterRq params, final HttpResponseIf hri) {
		final ParameterRq mParams = params;
		// 创建一个POST请求，参数以表单形式提交，结果为json对象
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, VariableDefine.HOST_ADDRESS + method, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonobj) {
				// The JSON object is turned back into text so that Serializer can map it onto the
				// type registered for this method.
				String result = jsonobj.toString();
				Log.e("RequestQuery Result =>", result);
				// 将json转换成javabean
				Type clazz = ResponseTypeProvider.getApiResponseType(method);
				Result<?> results = new Serializer().fromJson(result, clazz);
				hri.doSomeThingAfterReqSuccess(results, method);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Maps failures to codes: 1001 for ServerError, 1002 for TimeoutError, and 1003
				// for any other error or a null error.
				int errorcode;
				if (null == error) {
					errorcode = 1003;
				} else {
					if (error instanceof ServerError) {
						errorcode = 1001;
					} else if (error instanceof TimeoutError) {
						errorcode = 1002;
					} else {
						errorcode = 1003;
					}
					String errorMsg = error.getMessage();
					if (!TextUtils.isEmpty(errorMsg)) {
						Log.e("TAG===", errorMsg);
					}
				}
				hri.doSomeThingAfterReqFail(errorcode, method);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Contsetent-Type", "application/x-www-form-urlencoded");
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}

			@Override
			public byte[] getBody() {
				// An empty or absent parameter list yields an empty body; null is returned only if
				// UTF-8 encoding fails.
				try {
					String value = tranParams(mParams);
					if (value != null) {
						// 设置编码
						return value.getBytes("UTF-8");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return null;
			}
		};
		// Each attempt waits VariableDefine.TIMEOUT milliseconds with zero retries, so a timeout
		// goes straight to the error listener as code 1002.
		req.setRetryPolicy(new DefaultRetryPolicy(VariableDefine.TIMEOUT, 0, 1f));
		// 以接口方法名为标记，取消加载框时据此取消请求
		req.setTag(method);
		// 将请求加入全局队列中
		HttpManager.getInstance(mContext).addToRequestQueue(req);
	}

	/**
	 * Builds name=value pairs joined by &, URL-encoding each value as UTF-8 and skipping null
	 * entries; for username a b and password x the result is username=a+b&password=x.
	 */
	private String tranParams(ParameterRq para) throws UnsupportedEncodingException {
		if (null == para || null == para.getData() || para.getData().isEmpty()) {
			return "";
		}
		List<Parameter> ls = para.getData();
		String result = "";
		int size = ls.size();
		for (int i = 0; i < size; i++) {
			Parameter p = ls.get(i);
			if (null != p)
				result = result + p.getParameterName() + "=" + URLEncoder.encode(String.valueOf(p.getParameterValue()), "UTF-8") + "&";
		}
		return null != result ? result.substring(0, result.length() - 1) : null;
	}
}
