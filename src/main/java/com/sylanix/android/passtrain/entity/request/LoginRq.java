/*
 * Builds phone and password parameters and hashes the password with MD5Util.md5 inside getData.
 */
package com.sylanix.android.passtrain.entity.request;

import com.sylanix.android.passtrain.httpservice.Parameter;
import com.sylanix.android.passtrain.httpservice.ParameterRq;
import com.sylanix.android.passtrain.util.MD5Util;

import java.util.ArrayList;
import java.util.List;

public class LoginRq implements ParameterRq {

    public String phoneNum;
    /**
     * Holds the plain password. Storing an already hashed value here would hash it twice, because
     * getData applies md5 on every call.
     */
    public String password;

    @Override
    public List<Parameter> getData() {
        List<Parameter> paramterList = new ArrayList<>();
        paramterList.add(new Parameter("phoneNum", phoneNum));
        paramterList.add(new Parameter("password", MD5Util.md5(password)));
        return paramterList;
    }
}
