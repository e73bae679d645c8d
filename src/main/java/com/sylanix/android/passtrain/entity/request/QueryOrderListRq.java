package com.sylanix.android.passtrain.entity.request;

import com.sylanix.android.passtrain.httpservice.Parameter;
import com.sylanix.android.passtrain.httpservice.ParameterRq;

import java.util.ArrayList;
import java.util.List;

public class QueryOrderListRq implements ParameterRq {

    public String phoneNum;
    /**
     * No MD5Util.md5 is applied here, unlike LoginRq. Hashing the value here as well would send a
     * hash of the saved hash.
     */
    public String password;//string

    @Override
    public List<Parameter> getData() {
        List<Parameter> paramterList = new ArrayList<>();
        paramterList.add(new Parameter("phoneNum", phoneNum));
        // the password arrives as the MD5 that the app saved at login, or "0" for a phone without account
        paramterList.add(new Parameter("password", password));
        return paramterList;
    }
}
