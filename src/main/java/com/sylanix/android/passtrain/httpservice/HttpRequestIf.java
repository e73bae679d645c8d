package com.sylanix.android.passtrain.httpservice;

import android.content.Context;

/**
 * In RequestQuery the method name is appended to the host address, and the same name identifies
 * the request in the callbacks.
 */
public interface HttpRequestIf {
	
	/**
	 * 异步Volley请求
	 * 
	 * @param mContext
	 *            上下文对象
	 * @param method
	 *            接口方法名
	 * @param params
	 *            参数
	 * @param hri
	 *            HttpResponseIF 结果回传通知
	 */
	public void asynRequest(Context mContext, String method, ParameterRq params, HttpResponseIf hri);
}
