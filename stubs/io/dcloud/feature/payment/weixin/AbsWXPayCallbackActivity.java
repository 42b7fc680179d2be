/*
 * Stand-in for the offline app SDK's WeChat Pay callback base, which no registry serves.
 * It reads WeChat's pay result like the login callback does and hands it on to the app's
 * payment feature under its own broadcast action.
 */
package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public abstract class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {

    /** The payment feature receives WeChat's pay results under this action; the extras are the PayResp's bundle. */
    public static final String ACTION_PAY_RESP = "io.dcloud.feature.payment.weixin.PAY_RESP";

    @Override
    protected String action() {
        return ACTION_PAY_RESP;
    }
}
