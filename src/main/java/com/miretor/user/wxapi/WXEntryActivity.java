/*
 * Adds nothing to its parent; all WeChat OAuth callback handling is inherited.
 */
package com.miretor.user.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
    
}
