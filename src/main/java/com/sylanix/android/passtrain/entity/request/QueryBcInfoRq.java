/*
 * Describes a search by departure code, destination code and date, sent as three string parameters
 * in that order.
 */
package com.sylanix.android.passtrain.entity.request;

import com.sylanix.android.passtrain.httpservice.Parameter;
import com.sylanix.android.passtrain.httpservice.ParameterRq;

import java.util.ArrayList;
import java.util.List;

public class QueryBcInfoRq implements ParameterRq {

    public String departureCode;
    public String destinationCode;
    /**
     * Sent exactly as stored. No date format is imposed here, so the caller must build the string
     * in the form the receiving side expects.
     */
    public String departuredate;

    @Override
    public List<Parameter> getData() {
        List<Parameter> paramterList = new ArrayList<>();
        paramterList.add(new Parameter("departureCode", departureCode));
        paramterList.add(new Parameter("destinationCode", destinationCode));
        paramterList.add(new Parameter("departuredate", departuredate));
        return paramterList;
    }
}
