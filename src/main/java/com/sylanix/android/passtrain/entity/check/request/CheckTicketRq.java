/*
 * Carries one ticket number and turns it into a single-entry parameter list named ticketnumber;
 * the field must be set before getData is called.
 */
package com.sylanix.android.passtrain.entity.check.request;

import com.sylanix.android.passtrain.httpservice.Parameter;
import com.sylanix.android.passtrain.httpservice.ParameterRq;

import java.util.ArrayList;
import java.util.List;

public class CheckTicketRq implements ParameterRq {

    public String ticketnumber;

    @Override
    public List<Parameter> getData() {
        List<Parameter> paramterList = new ArrayList<>();
        paramterList.add(new Parameter("ticketnumber", ticketnumber));
        return paramterList;
    }
}
