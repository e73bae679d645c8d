package com.sylanix.android.passtrain.entity.request;

import android.text.TextUtils;

import com.sylanix.android.passtrain.httpservice.Parameter;
import com.sylanix.android.passtrain.httpservice.ParameterRq;
import com.sylanix.android.passtrain.util.MD5Util;

import java.util.ArrayList;
import java.util.List;

public class QueryOrderListRq implements ParameterRq {

    public String phoneNum;
    public String password;//string

    @Override
    public List<Parameter> getData() {
        List<Parameter> paramterList = new ArrayList<>();
        paramterList.add(new Parameter("phoneNum", phoneNum));
        // "0" is sent unhashed, any other password as MD5
        paramterList.add(new Parameter("password", TextUtils.equals("0", password) ? "0" : MD5Util.md5(password)));
        return paramterList;
    }
}
