/*
 * Sends a phone number together with an integer code type as two parameters. An unset
 * validCodeType goes out as 0, the int default, not as an absent value.
 */
package com.sylanix.android.passtrain.entity.request;

import com.sylanix.android.passtrain.httpservice.Parameter;
import com.sylanix.android.passtrain.httpservice.ParameterRq;

import java.util.ArrayList;
import java.util.List;

public class GetVerifyCodeRq implements ParameterRq {

    public String phoneNum;
    public int validCodeType;

    @Override
    public List<Parameter> getData() {
        List<Parameter> paramterList = new ArrayList<>();
        paramterList.add(new Parameter("phoneNum", phoneNum));
        paramterList.add(new Parameter("validCodeType", validCodeType));
        return paramterList;
    }
}
