/*
 * Sends only a departure date as one parameter, with no station codes, unlike the three-field
 * search request. The date string passes through unchanged.
 */
package com.sylanix.android.passtrain.entity.request;

import com.sylanix.android.passtrain.httpservice.Parameter;
import com.sylanix.android.passtrain.httpservice.ParameterRq;

import java.util.ArrayList;
import java.util.List;

public class QueryWaitingRoomBcInfoRq implements ParameterRq {

    public String departuredate;

    @Override
    public List<Parameter> getData() {
        List<Parameter> paramterList = new ArrayList<>();
        paramterList.add(new Parameter("departuredate", departuredate));
        return paramterList;
    }
}
