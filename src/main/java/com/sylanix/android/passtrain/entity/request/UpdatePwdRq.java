/*
 * Sends a phone number with old and new passwords. getData runs both passwords through
 * MD5Util.md5, so the two fields must hold plain text.
 */
package com.sylanix.android.passtrain.entity.request;

import com.sylanix.android.passtrain.httpservice.Parameter;
import com.sylanix.android.passtrain.httpservice.ParameterRq;
import com.sylanix.android.passtrain.util.MD5Util;

import java.util.ArrayList;
import java.util.List;

public class UpdatePwdRq implements ParameterRq {

    public String phoneNum;//手机号码
    public String oldPwd;//旧密码
    public String newPwd;//新密码

    @Override
    public List<Parameter> getData() {
        List<Parameter> paramterList = new ArrayList<>();
        paramterList.add(new Parameter("phoneNum", phoneNum));
        // Hashed the same way as in LoginRq, so the same plain text yields the same value that
        // login sends.
        paramterList.add(new Parameter("oldPwd", MD5Util.md5(oldPwd)));
        paramterList.add(new Parameter("newPwd", MD5Util.md5(newPwd)));
        return paramterList;
    }
}
