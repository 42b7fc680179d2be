/*
 * Checks that a WeChat reply delivered to the app's two entry activities is passed on, as a
 * broadcast limited to the app's package, to the login or payment feature, and that a start
 * without WeChat's marks passes nothing on. Each test builds a response, wechatReply sends it
 * through WeChat's SDK channel and captures the intent Robolectric records, and start resolves
 * that intent through the manifest, runs the activity and takes the first broadcast that the
 * receiver registered in listen has collected. A last test checks that every field of R names its
 * own resource.
 */
package com.miretor.user.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;

import com.miretor.user.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;
import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackTest {

    /**
     * Kept as strings, so the activities are reached only by name through the manifest and
     * Class.forName, as WeChat's channel reaches them.
     */
    private static final String LOGIN = "com.miretor.user.wxapi.WXEntryActivity";
    private static final String PAY = "com.miretor.user.wxapi.WXPayEntryActivity";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in delivery order by the receiver and emptied from the front by start, so each start
     * consumes one broadcast.
     */
    private final List<Intent> handedOn = new ArrayList<>();

    /** Listens as the app's login and payment features do. */
    @Before
    public void listen() {
        // One receiver takes both actions, so a reply broadcast under the wrong action still
        // arrives and fails the action check in start instead of reading as null.
        IntentFilter filter = new IntentFilter(AbsWXCallbackActivity.ACTION_RESP);
        filter.addAction(AbsWXPayCallbackActivity.ACTION_PAY_RESP);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handedOn.add(intent);
            }
        }, filter);
    }

    /** WeChat sends its reply as it does on a phone: through its SDK's channel, to the class named. */
    private Intent wechatReply(String className, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // This token marks the intent as coming through WeChat's channel; the intents built in the
        // third test lack it.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = className;
        args.launchMode = ConstantsAPI.LaunchApplication.LAUNCH_MODE_USING_START_ACTIVITY;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric records the started activity instead of launching it, so the intent is
        // returned for start to run.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Android starts the activity that the manifest registers for the intent; returns what it handed on. */
    private Intent start(Intent intent, String action) throws Exception {
        // Resolving against the manifest also checks that the activity is registered there; it
        // must be exported because WeChat starts it from another app.
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertTrue(info.exported);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
        // The callback reads the intent and finishes inside onCreate, which setup runs.
        assertTrue(activity.isFinishing());
        // Broadcasts are queued on the main looper; running it delivers them to the receiver
        // before handedOn is read.
        shadowOf(Looper.getMainLooper()).idle();
        if (handedOn.isEmpty()) {
            // The third test expects this null; in the other tests it fails at getExtras.
            return null;
        }
        Intent handed = handedOn.remove(0);
        assertEquals(action, handed.getAction());
        // A package on the broadcast keeps it from leaving the app.
        assertEquals(app.getPackageName(), handed.getPackage());
        return handed;
    }

    @Test
    public void loginRepliesReachTheLoginFeature() throws Exception {
        // The last reply has a null code with a user-cancel error, checking that a missing code
        // survives the bundle round trip.
        String[][] replies = {{"code-1", "state-1"}, {"code-2", "state-2"}, {null, "state-3"}};
        for (String[] reply : replies) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = reply[0];
            resp.state = reply[1];
            resp.errCode = reply[0] == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
            // The response is rebuilt from the broadcast's extras, so every field checked must
            // have gone through toBundle and back.
            SendAuth.Resp got = new SendAuth.Resp(
                    start(wechatReply(LOGIN, resp), AbsWXCallbackActivity.ACTION_RESP).getExtras());
            assertEquals(reply[0], got.code);
            assertEquals(reply[1], got.state);
            assertEquals(resp.errCode, got.errCode);
        }
    }

    @Test
    public void payResultsReachThePaymentFeature() throws Exception {
        int[] results = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_USER_CANCEL};
        for (int result : results) {
            PayResp resp = new PayResp();
            resp.errCode = result;
            // Both strings carry the result, so each loop's reply is told apart from those of the
            // others.
            resp.prepayId = "wx-prepay-" + result;
            resp.extData = "order-" + result;
            PayResp got = new PayResp(
                    start(wechatReply(PAY, resp), AbsWXPayCallbackActivity.ACTION_PAY_RESP).getExtras());
            assertEquals(result, got.errCode);
            assertEquals(resp.prepayId, got.prepayId);
            assertEquals(resp.extData, got.extData);
        }
    }

    @Test
    public void startsThatAreNotWeChatsHandNothingOn() throws Exception {
        for (String className : new String[] {LOGIN, PAY}) {
            // An errCode extra without WeChat's token: the activity must still finish, and no
            // broadcast may follow.
            Intent notWeChat = new Intent().setClassName(app.getPackageName(), className).putExtra("errCode", 0);
            assertNull(start(notWeChat, null));
        }
    }

    @Test
    public void everyIdInRResolvesToItsResource() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // Builds the expected name as package, nested class name and field name; a field x
                // in R.string must resolve to com.miretor.user:string/x.
                assertEquals("com.miretor.user:" + type.getSimpleName() + "/" + field.getName(),
                        app.getResources().getResourceName(field.getInt(null)));
            }
        }
    }
}
