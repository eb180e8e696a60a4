/*
 * Runs one full session through BridgeClientSDK against local SnmServerStub, PortalServiceStub and
 * AnalyticsStub instances, and prints each step instead of asserting. The shared done flag links
 * the callback to the waits. OnCheckBalanceResponse and OnAuthenticateResponse set it, and each
 * phase clears it before it starts, so a true left over from the last phase cannot end the next
 * wait early. Portal traffic is read from lastViewAction and the growing responses list, so an
 * index taken before a send marks which reply is new. The last phase builds an Activity for exit
 * and waits for the gameStopped event before both servers are stopped.
 */
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Harness.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorravo.lib.BridgeClientSDK;
import com.lorravo.lib.entry.AuthenticateInfo;
import com.lorravo.lib.entry.ChargeInfo;
import com.lorravo.lib.entry.ConsumeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import snm.sdk.snmsdk.RechargeActivity;
import snm.sdk.snmsdk.sdk.GlobalParams;
import standin.AnalyticsStub;
import standin.PortalServiceStub;
import standin.SnmServerStub;

/**
 * Uses the library as a game would, against the stand-ins in stubs/: the host's part first (the
 * portal's bridgeService running and bindable), then sign-in, a purchase, an authorization, a
 * recharge, the recharge screen and the way back to the portal. Run by Robolectric:
 * mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void playAsAGame() throws Exception {
        SnmServerStub server = SnmServerStub.start();
        // reqHost is a static field that later calls read, so it is pointed at this run's server
        // before init.
        GlobalParams.reqHost = server.reqHost();
        AnalyticsStub analytics = AnalyticsStub.get();
        // The account is tied to the same token that the portal hands out below, so sign-in
        // resolves to this account with 200 coins.
        String account = server.addUser("portal-token", 200);
        PortalServiceStub portal = new PortalServiceStub("portal-token", "G1001");
        Application app = RuntimeEnvironment.getApplication();
        // Makes the portal's service bindable in the application before init needs it.
        portal.installIn(app);
        System.out.println("account " + account + " holds 200 coins at the SNM server stand-in");

        // A one-element array lets the anonymous callback set a flag that the lambdas read, since
        // captured locals must be effectively final.
        final boolean[] done = new boolean[1];
        BridgeClientSDK bridge = BridgeClientSDK.getInstance();
        bridge.init(app, new BridgeClientSDK.BridgeCallback() {
            public void OnLoginResponse(String userId) {
                System.out.println("OnLoginResponse: userId " + userId);
            }

            // The first balance report ends the sign-in wait. A refreshed balance after the
            // purchase ends the purchase wait, because OnConsumeResponse does not set the flag.
            public void OnCheckBalanceResponse(float fee) {
                System.out.println("OnCheckBalanceResponse: " + fee + " coins");
                done[0] = true;
            }

            public void OnChargeResponse(ChargeInfo chargeInfo) {
                System.out.println("OnChargeResponse: " + chargeInfo);
            }

            public void OnConsumeResponse(ConsumeInfo consumeInfo) {
                System.out.println("OnConsumeResponse: " + consumeInfo);
            }

            public void OnAuthenticateResponse(AuthenticateInfo authenticateInfo) {
                System.out.println("OnAuthenticateResponse: " + authenticateInfo);
                done[0] = true;
            }
        });
        await("sign-in", () -> done[0]);

        done[0] = false;
        // startPurchase is repeated on each check because the prop list may not have arrived yet.
        // The wait ends once the portal has received a view action.
        await("the prop list", () -> {
            bridge.startPurchase("P001", 2, "/icons/nitro.png");
            return portal.lastViewAction() != null;
        });
        System.out.println("portal view " + String.join(" ", portal.lastViewAction()));
        // The portal's CreateOrder starts the order. Done is set again only when the refreshed
        // balance comes back.
        portal.send("CreateOrder", "");
        await("the purchase", () -> done[0]);

        done[0] = false;
        bridge.authenticate("P001", "1");
        await("the authorization", () -> done[0]);

        // The recharge view reaches the portal during this call, so lastViewAction is read without
        // a wait.
        bridge.startRecharge();
        System.out.println("portal view " + String.join(" ", portal.lastViewAction()));
        // Replies are counted before sending, so the StartCharge reply lands at index answered and
        // the status reply at answered + 1.
        int answered = portal.responses.size();
        portal.send("StartCharge", "{\"productCode\":\"C500\",\"rechargeType\":\"1\",\"rechargeCoins\":500}");
        await("the recharge order", () -> portal.responses.size() > answered);
        System.out.println("to the portal: " + String.join(" ", portal.responses.get(answered)));
        portal.send("GetPayStatus", "");
        await("the recharge status", () -> portal.responses.size() > answered + 1);
        System.out.println("to the portal (nobody has paid): " + String.join(" ", portal.responses.get(answered + 1)));

        // Opens RechargeActivity with the extras another app would pass, reusing the signed-in
        // account and the SDK's device id.
        Intent extras = new Intent(app, RechargeActivity.class).putExtra("prodcode", "C1500")
                .putExtra("userid", account).putExtra("rechargetype", "1").putExtra("deviceid", GlobalParams.deviceId);
        // Taking the count first means the wait below needs a poll made by this screen, not an
        // earlier one.
        int polled = server.requests("getrechargestatus").size();
        ActivityController<RechargeActivity> screen = Robolectric.buildActivity(RechargeActivity.class, extras).setup();
        // The QR ImageView is the first child of the activity's root layout.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        ImageView qr = (ImageView) layout.getChildAt(0);
        await("the QR code", () -> qr.getDrawable() != null && server.requests("getrechargestatus").size() > polled);
        System.out.println("RechargeActivity asked " + server.lastRequest("recharge") + ", shows a "
                + qr.getDrawable().getIntrinsicWidth() + " px QR code and polls " + server.lastRequest("getrechargestatus"));
        // Back finishes the screen, and the ispay extra in its result intent reports whether
        // payment happened.
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("RechargeActivity finished with " + shadowOf(screen.get()).getResultCode()
                + ", ispay " + shadowOf(screen.get()).getResultIntent().getStringExtra("ispay"));

        // exit needs an Activity, so a bare one is built for it.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        bridge.exit(game);
        // gameStopped arrives asynchronously, so the wait makes sure it is in the list before the
        // events are printed.
        await("the game-stopped event", () -> !analytics.named("gameStopped").isEmpty());
        System.out.println("back to the portal after " + portal.backToPortal + " s; analytics events:");
        for (AnalyticsStub.Event e : analytics.events) {
            System.out.println("  " + e.host + " " + e.body);
        }
        server.stop();
        portal.stop();
    }
}
