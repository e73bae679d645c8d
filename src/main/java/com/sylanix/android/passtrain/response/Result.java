/*
 * Envelope of an API answer: success flag, message text and a payload of type T, read through
 * getters.
 */
package com.sylanix.android.passtrain.response;

/**
 * 接口返回的统一结构 {"success","msg","data"}
 */
public class Result<T> {

	private boolean success;
	private String msg;
	private T data;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
