package com.sylanix.android.passtrain.httpservice;

import com.sylanix.android.passtrain.response.Result;

/**
 * RequestQuery calls exactly one of these per request. Failure codes are 1001 for a server error,
 * 1002 for a timeout and 1003 for anything else.
 */
public interface HttpResponseIf {
	/**
	 * 请求成功回调
	 * 
	 * @param result
	 *            结构体
	 * @param methodId
	 *            接口方法名
	 */
	public void doSomeThingAfterReqSuccess(Result<?> result, String methodId);
	
	/**
	 * 数据请求失败执行的方法
	 * 
	 * @param erroerCode
	 *            错误码
	 * @param methodId
	 *            接口方法名
	 */
	public void doSomeThingAfterReqFail(int erroerCode,String methodId);
}
