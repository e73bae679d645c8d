/*
 * Wraps one companyId value and yields it as a single form parameter.
 */
package com.sylanix.android.passtrain.entity.safecheck.request;

import com.sylanix.android.passtrain.httpservice.Parameter;
import com.sylanix.android.passtrain.httpservice.ParameterRq;

import java.util.ArrayList;
import java.util.List;

public class QueryPlateRq implements ParameterRq {
	
	public String	companyId;

	@Override
	public List<Parameter> getData() {
		List<Parameter> ls = new ArrayList<Parameter>();
		// The key is sent exactly as written: companyId here, but companyID in CheckRq.
		ls.add(new Parameter("companyId", companyId));
		return ls;
	}

}
