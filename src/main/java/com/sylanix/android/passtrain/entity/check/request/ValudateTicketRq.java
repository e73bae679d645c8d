/*
 * Bundles a ticket number with a driverId into a two-entry parameter list. Both fields are public
 * and unchecked, so whatever the caller left in them, including null, is passed to Parameter
 * unchanged.
 */
package com.sylanix.android.passtrain.entity.check.request;

import com.sylanix.android.passtrain.httpservice.Parameter;
import com.sylanix.android.passtrain.httpservice.ParameterRq;

import java.util.ArrayList;
import java.util.List;

public class ValudateTicketRq implements ParameterRq {


    public String ticketnumber;
    public String driverId;

    @Override
    public List<Parameter> getData() {
        List<Parameter> paramterList = new ArrayList<>();
        paramterList.add(new Parameter("ticketnumber", ticketnumber));
        paramterList.add(new Parameter("driverId", driverId));
        return paramterList;
    }
}
