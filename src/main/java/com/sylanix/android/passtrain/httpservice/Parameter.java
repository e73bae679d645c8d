/*
 * Name and value of one request parameter, set only in the constructor. The value may be any
 * Object, including null.
 */
package com.sylanix.android.passtrain.httpservice;

/**
 * 请求参数：参数名与参数值
 */
public class Parameter {

	private String parameterName;
	private Object parameterValue;

	public Parameter(String parameterName, Object parameterValue) {
		this.parameterName = parameterName;
		this.parameterValue = parameterValue;
	}

	public String getParameterName() {
		return parameterName;
	}

	public Object getParameterValue() {
		return parameterValue;
	}
}
