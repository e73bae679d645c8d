/*
 * Carries username and password in public fields; getData yields them as two form parameters, in
 * that order, for RequestQuery to encode.
 */
package com.sylanix.android.passtrain.entity.safecheck.request;

import com.sylanix.android.passtrain.httpservice.Parameter;
import com.sylanix.android.passtrain.httpservice.ParameterRq;

import java.util.ArrayList;
import java.util.List;

public class LoginRq implements ParameterRq {
	
	public String username;
	public String password;

	@Override
	public List<Parameter> getData() {
		List<Parameter> ls = new ArrayList<Parameter>();
		ls.add(new Parameter("username", username));
		ls.add(new Parameter("password", password));
		return ls;
	}

}
