/*
 * Adds nothing to its parent; all WeChat payment callback handling is inherited.
 */
package com.miretor.user.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
    
}
