/*
 * Packs a username and a password into two parameters, in that order. Unlike the login,
 * registration and password requests, this password goes out as given, with no MD5 step.
 */
package com.sylanix.android.passtrain.entity.check.request;

import com.sylanix.android.passtrain.httpservice.Parameter;
import com.sylanix.android.passtrain.httpservice.ParameterRq;

import java.util.ArrayList;
import java.util.List;

public class CheckerLoginRq implements ParameterRq {

    public String username;
    public String password;

    @Override
    public List<Parameter> getData() {
        List<Parameter> paramterList = new ArrayList<>();
        paramterList.add(new Parameter("username", username));
        paramterList.add(new Parameter("password", password));
        return paramterList;
    }
}
