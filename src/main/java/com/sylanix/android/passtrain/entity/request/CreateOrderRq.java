/*
 * Collects the fields for a new order and emits them as five named parameters in declaration
 * order. Two values are ints passed straight to Parameter, and the rest are strings.
 */
package com.sylanix.android.passtrain.entity.request;

import com.sylanix.android.passtrain.httpservice.Parameter;
import com.sylanix.android.passtrain.httpservice.ParameterRq;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderRq implements ParameterRq {

    public String phoneNum;//string
    public String frequencyId;//string
    /**
     * Stays 0 when unset, because int fields default to zero rather than null, and that 0 is sent
     * as is.
     */
    public int payway;
    public int ticketno;
    public String ticketSiteCode;

    @Override
    public List<Parameter> getData() {
        List<Parameter> paramterList = new ArrayList<>();
        paramterList.add(new Parameter("phoneNum", phoneNum));
        paramterList.add(new Parameter("frequencyId", frequencyId));
        paramterList.add(new Parameter("payway", payway));
        paramterList.add(new Parameter("ticketno", ticketno));
        paramterList.add(new Parameter("ticketSiteCode", ticketSiteCode));
        return paramterList;
    }
}
