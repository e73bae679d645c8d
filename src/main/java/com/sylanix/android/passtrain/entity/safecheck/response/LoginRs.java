package com.sylanix.android.passtrain.entity.safecheck.response;

/**
 * 安检登录返回
 */
public class LoginRs {
}
