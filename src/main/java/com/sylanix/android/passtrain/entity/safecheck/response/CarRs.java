package com.sylanix.android.passtrain.entity.safecheck.response;

/**
 * 安检车辆
 */
public class CarRs {
}
