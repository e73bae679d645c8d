package com.sylanix.android.passtrain.entity.check.response;

/**
 * 验票返回
 */
public class ValudateTicketRs {
}
