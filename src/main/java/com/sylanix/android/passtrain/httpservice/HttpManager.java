/*
 * Lazily created, process-wide holder of one Volley RequestQueue. Callers enqueue requests through
 * it and can cancel every request that carries a given tag. getInstance is synchronized, so
 * concurrent first calls create one queue, and the context passed on later calls is ignored.
 */
package com.sylanix.android.passtrain.httpservice;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列
 */
public class HttpManager {

	private static HttpManager instance;
	private RequestQueue mRequestQueue;

	private HttpManager(Context context) {
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized HttpManager getInstance(Context context) {
		if (instance == null) {
			instance = new HttpManager(context);
		}
		return instance;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		mRequestQueue.add(req);
	}

	/**
	 * 取消标记为tag的所有请求
	 */
	public void cancelPendingRequests(Object tag) {
		mRequestQueue.cancelAll(tag);
	}
}
