/*
 * Carries a check request's inputs in public fields that the caller sets directly; getData turns
 * them into form parameters for RequestQuery.
 */
package com.sylanix.android.passtrain.entity.safecheck.request;

import com.sylanix.android.passtrain.httpservice.Parameter;
import com.sylanix.android.passtrain.httpservice.ParameterRq;

import java.util.ArrayList;
import java.util.List;

public class CheckRq implements ParameterRq {

	public String	companyID;
	public String	inspector;
	public String	licenseplate;
	public int		checkStatus;

	@Override
	public List<Parameter> getData() {
		List<Parameter> ls = new ArrayList<Parameter>();
		ls.add(new Parameter("companyID", companyID));
		ls.add(new Parameter("inspector", inspector));
		ls.add(new Parameter("licenseplate", licenseplate));
		// The int is passed to Parameter as it is; tranParams later turns it into text with
		// String.valueOf.
		ls.add(new Parameter("checkStatus", checkStatus));
		return ls;
	}

}
