/*
 * Supplies the ordered name/value pairs that RequestQuery form-encodes into a request body.
 */
package com.sylanix.android.passtrain.httpservice;

import java.util.List;

public interface ParameterRq {

	public List<Parameter> getData();
}
