/*
 * Exercises BridgeClientSDK end to end against SnmServerStub, PortalServiceStub and AnalyticsStub.
 * It covers token sign-in, prop offers, purchases with enough and with too little balance, order
 * confirmation started by the portal, recharge with a QR code, coin packages, authorization, exit,
 * the getters, and the SNM_* request tasks with their error paths. Each test gets a fresh server
 * and portal, an emptied event list, a new Harness.GameCallback that records what the game hears,
 * and a bridge from Harness.newBridge, and both services are stopped afterwards. Portal replies
 * are filtered by task name, and server requests are read back by endpoint name.
 */
package com.lorravo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Harness.await;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.lorravo.lib.entry.ChargeInfo;
import com.lorravo.lib.entry.ConsumeInfo;

import java.io.File;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.teldenex.game.lib.R;

import snm.sdk.snmsdk.sdk.GlobalParams;
import snm.sdk.snmsdk.sdk.SNMSDK;
import standin.AnalyticsStub;
import standin.PortalServiceStub;
import standin.SnmServerStub;
import testsupport.Harness;

@RunWith(RobolectricTestRunner.class)
public class BridgeClientSDKTest {

    private SnmServerStub server;
    private PortalServiceStub portal;
    private AnalyticsStub analytics;
    private Application app;
    private Harness.GameCallback game;
    private BridgeClientSDK bridge;
    private String userId;

    @Before
    public void startStandIns() throws Exception {
        server = SnmServerStub.start();
        // reqHost is static, so it is set again for every test to that test's server.
        GlobalParams.reqHost = server.reqHost();
        portal = new PortalServiceStub("portal-token", "G1001");
        analytics = AnalyticsStub.get();
        analytics.events.clear();
        app = RuntimeEnvironment.getApplication();
        portal.installIn(app);
        game = new Harness.GameCallback();
        bridge = Harness.newBridge();
    }

    @After
    public void stopStandIns() {
        server.stop();
        portal.stop();
    }

    /**
     * Ties a new account with the given balance to the portal token, runs init, and treats the
     * first balance report as the end of sign-in.
     */
    private void signIn(double balance) {
        userId = server.addUser("portal-token", balance);
        bridge.init(app, game);
        await("the balance", () -> !game.balances.isEmpty());
    }

    /** Offers a prop until the prop list has come and the portal shows it. */
    private JSONObject offer(String productCode, int buyNum) throws Exception {
        // startPurchase is repeated on each check because the prop list loads after sign-in, and
        // only once it is there does the portal receive a view action.
        await("the prop list", () -> {
            bridge.startPurchase(productCode, buyNum, "/icons/" + productCode + ".png");
            return portal.lastViewAction() != null;
        });
        assertEquals("ShowConsumeView", portal.lastViewAction()[0]);
        // The second element of the view action is the JSON the portal displays.
        return new JSONObject(portal.lastViewAction()[1]);
    }

    /** Waits for the portal's count-th response to the task, and gives the last one. */
    private String[] awaitResponse(String task, int count) {
        // count lets a caller wait for a later reply to the same task. The last matching reply is
        // returned, so a repeated task yields its newest answer.
        await(task + " at the portal", () -> responses(task).length >= count);
        String[][] all = responses(task);
        return all[all.length - 1];
    }

    private String[][] responses(String task) {
        // Each response is a String array whose first element names the task.
        return portal.responses.stream().filter(r -> task.equals(r[0])).toArray(String[][]::new);
    }

    private AnalyticsStub.Event awaitEvent(String name) {
        await(name, () -> !analytics.named(name).isEmpty());
        return analytics.named(name).get(0);
    }

    @Test
    public void initSignsInWithThePortalTokenAndLoadsTheProps() throws Exception {
        signIn(300);

        // The bridge joins the portal exactly once, under the game's package name.
        assertEquals(Collections.singletonList(app.getPackageName()), portal.joined);
        assertEquals(Collections.singletonList(userId), game.logins);
        assertEquals(300f, game.balances.get(0), 0f);
        assertEquals("portal-token", server.lastRequest("login").getString("token"));
        // The device id sent at login must be the one the SDK keeps in GlobalParams.
        assertEquals(server.lastRequest("login").getString("deviceid"), GlobalParams.deviceId);
        assertEquals("APK-G1001", server.lastRequest("devicelogin").getString("apkid"));

        JSONObject shown = offer("P002", 2);
        assertEquals("G1001", shown.getString("gameId"));
        assertEquals("Gold car", shown.getString("productName"));
        assertEquals("A faster car", shown.getString("productDesc"));
        // Name, description and price 120 come from the server's data for P002, while buyNum and
        // the icon path come from the startPurchase call.
        assertEquals(120, shown.getInt("price"));
        assertEquals(2, shown.getInt("buyNum"));
        assertEquals("/icons/P002.png", shown.getString("productIconPath"));
    }

    @Test
    public void aRefusedTokenShowsAMessageBoxAndLeavesNoUser() {
        // No addUser call, so the server has no account for the portal token.
        bridge.init(app, game);
        await("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("invalid token", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(game.logins.isEmpty());
        // With no user, startPurchase only shows a toast and sends no view action to the portal.
        bridge.startPurchase("P001", 1, "");
        assertEquals("用户id为空", ShadowToast.getTextOfLatestToast());
        assertTrue(portal.viewActions.isEmpty());
    }

    @Test
    public void purchaseCreatesAndConfirmsTheOrderThenReportsAndRefreshesTheBalance() throws Exception {
        signIn(300);
        offer("P002", 1);

        // CreateOrder from the portal leads to purchase and then confirmpurchase, and 300 minus
        // the price of 120 leaves 180.
        portal.send("CreateOrder", "");
        await("the purchase", () -> !game.consumes.isEmpty());

        ConsumeInfo consumed = game.consumes.get(0);
        assertEquals(1, consumed.getFlag());
        assertEquals(server.lastRequest("confirmpurchase").getString("ordersn"), consumed.getOrderSn());
        assertEquals("P002", server.lastRequest("purchase").getString("prodcode"));
        assertEquals(180, server.balanceOf(userId), 0);
        AnalyticsStub.Event event = awaitEvent("inAppPurchaseSuccess");
        assertEquals(userId, event.body.getString("userID"));
        assertEquals("G1001", event.body.getString("gameID"));
        assertEquals("120", event.body.getString("value"));
        // The balance is fetched again after buying, so a second report of 180 follows the first.
        await("the new balance", () -> game.balances.size() == 2);
        assertEquals(180f, game.balances.get(1), 0f);

        // An unknown product code is turned down with a toast.
        bridge.startPurchase("P999", 1, "");
        assertEquals("道具不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseBeyondTheBalanceFails() throws Exception {
        // 50 is below the price of 120, so confirmation comes back with flag 0 and the balance
        // stays at 50.
        signIn(50);
        offer("P002", 1);

        portal.send("CreateOrder", "");
        await("the refusal", () -> !game.consumes.isEmpty());

        assertEquals(0, game.consumes.get(0).getFlag());
        assertEquals(server.lastRequest("confirmpurchase").getString("ordersn"), game.consumes.get(0).getOrderSn());
        assertEquals(50, server.balanceOf(userId), 0);
        assertEquals(userId, awaitEvent("inAppPurchaseFail").body.getString("userID"));
    }

    @Test
    public void consumeOrderFromThePortalConfirmsThatOrder() throws Exception {
        signIn(300);
        offer("P001", 1);
        Harness.SdkCallback created = new Harness.SdkCallback();
        // The order is created directly through SNMSDK at price 10.0, so ConsumeOrder has an
        // existing order to confirm: 300 - 10 = 290.
        SNMSDK.createOrder("P001", userId, "1", "", "10.0", created);
        String orderSn = created.awaitJson().getString("ordersn");

        portal.send("ConsumeOrder", new JSONObject().put("productCode", "P001").put("orderSn", orderSn).toString());

        // In the Consume reply, [1] echoes the orderSn and [2] holds the server's result, whose
        // resultcode 0000 marks success.
        String[] confirmed = awaitResponse("Consume", 1);
        assertEquals(orderSn, new JSONObject(confirmed[1]).getString("orderSn"));
        assertEquals("0000", new JSONObject(confirmed[2]).getString("resultcode"));
        assertEquals(290, server.balanceOf(userId), 0);
    }

    @Test
    public void rechargeByWeChatShowsTheQrCodeAndPaysOutOncePaid() throws Exception {
        // Starting from 0 means the later balance of 500 can come only from the recharge.
        signIn(0);
        bridge.startRecharge();
        assertEquals("ShowRechargeView", portal.lastViewAction()[0]);

        portal.send("StartCharge", "{\"productCode\":\"C500\",\"rechargeType\":\"1\",\"rechargeCoins\":500}");
        // Element [2] of the GetQRCodeUrlUtil reply carries the order number, the image path and
        // the pay link.
        JSONObject order = new JSONObject(awaitResponse("GetQRCodeUrlUtil", 1)[2]);
        String orderSn = order.getString("ordersn");
        File image = new File(order.getString("imgpath"));
        assertEquals("wxpay_" + orderSn + ".png", image.getName());
        Bitmap qr = BitmapFactory.decodeFile(image.getPath());
        // The saved image must decode back to the pay link.
        assertEquals(order.getString("paylink"), Harness.decodeQr(qr));
        Bitmap icon = BitmapFactory.decodeResource(app.getResources(), R.drawable.wxpay_icon);
        // The centre pixel must equal the icon's corner pixel, which shows the icon was drawn over
        // the middle of the code.
        assertEquals(icon.getPixel(0, 0), qr.getPixel(qr.getWidth() / 2, qr.getHeight() / 2));

        portal.send("GetPayStatus", "");
        // Before payment the status flag is "0" and the game hears no charge.
        assertEquals("0", new JSONObject(awaitResponse("GetPayStatusUtil", 1)[2]).getString("flag"));
        assertTrue(game.charges.isEmpty());

        // Once the order is marked paid, the next GetPayStatus gives the game a ChargeInfo with
        // flag 1 and the 500 coins.
        server.markPaid(orderSn);
        portal.send("GetPayStatus", "");
        await("the charge", () -> !game.charges.isEmpty());
        ChargeInfo charge = game.charges.get(0);
        assertEquals(1, charge.getFlag());
        assertEquals(orderSn, charge.getOrderSn());
        assertEquals(500, charge.getRechargeCoins());
        // The event name carries the coin amount, and its gameID is asserted as "1", not G1001.
        AnalyticsStub.Event event = awaitEvent("coinPurchaseSuccess500");
        assertEquals(userId, event.body.getString("userID"));
        assertEquals("1", event.body.getString("gameID"));
        await("the new balance", () -> game.balances.size() == 2);
        assertEquals(500f, game.balances.get(1), 0f);
    }

    @Test
    public void coinPackagesGoToThePortal() throws Exception {
        signIn(0);

        portal.send("GetCoinsProductList", "");

        String[] list = awaitResponse("GetProductList", 1);
        // The reply's [1] names productType "3", and [2] holds the server's two coin packages.
        assertEquals("3", new JSONObject(list[1]).getString("productType"));
        assertEquals(2, new JSONObject(list[2]).getJSONArray("list").length());
        assertEquals(GlobalParams.deviceId, server.lastRequest("getproductlist").getString("deviceid"));
    }

    @Test
    public void authenticateAnswersTheGame() throws Exception {
        signIn(0);

        // The game's AuthenticateInfo echoes the product code and type, with flag 0 for P003 on
        // this account.
        bridge.authenticate("P003", "1");
        await("the authorization", () -> !game.authentications.isEmpty());

        assertEquals("P003", game.authentications.get(0).getProductCode());
        assertEquals("1", game.authentications.get(0).getProductType());
        assertEquals(0, game.authentications.get(0).getFlag());
        assertEquals(userId, server.lastRequest("getauthinfo").getString("userid"));
    }

    @Test
    public void exitReportsAndGoesBackToThePortal() throws Exception {
        signIn(0);
        // The binder used when joining is kept so the test can check that exit reuses the same
        // client token.
        IBinder joinToken = portal.lastClientToken;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        bridge.exit(activity);

        // A single exit gives exactly one back-to-portal call.
        assertEquals(1, portal.backToPortal.size());
        assertSame(joinToken, portal.lastClientToken);
        assertEquals(userId, awaitEvent("gameStopped").body.getString("userID"));
        // naming the game's own package, ExitGame leaves it running
        portal.send("ExitGame", app.getPackageName());
        // runFor(100) lets queued work run, and the game's activity must still not be finishing.
        Harness.runFor(100);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void gettersGiveTheUserGameAndDevice() {
        signIn(0);

        assertEquals(userId, bridge.getUserId());
        assertEquals("G1001", bridge.getGameId());
        // Each device getter must return the same value as the matching SNMSDK call.
        assertEquals(SNMSDK.getMemory(), bridge.getMemory());
        assertEquals(SNMSDK.getMacAddr(), bridge.getMacAddr());
        assertEquals(SNMSDK.getAndroidVer(), bridge.getAndroidVer());
        assertEquals(SNMSDK.getMainboard(), bridge.getMainboard());
    }

    @Test
    public void tasksReachTheServerWithTheirArguments() throws Exception {
        signIn(0);

        new SNM_GetSMS(bridge, "13800138000").doRequest();
        // The code has to reach the server before it can be read back for the phone login.
        await("the code", () -> server.codeSentTo("13800138000") != null);
        new SNM_LoginByPhone(bridge, "13800138000", "D9", server.codeSentTo("13800138000")).doRequest();
        new SNM_Update(bridge, "APK-G1001", "box", "1.0", "1").doRequest();
        new SNM_ConsumeRecord(bridge, userId, "1", "10").doRequest();
        // Two logins in all are expected: the one from signIn and the phone login.
        await("the requests", () -> server.requests("login").size() == 2
                && server.lastRequest("getupload") != null && server.lastRequest("getcostlist") != null);

        assertEquals("D9", server.lastRequest("login").getString("deviceid"));
        assertEquals("13800138000", server.lastRequest("login").getString("phone"));
        assertEquals("box", server.lastRequest("getupload").getString("devicetype"));
        assertEquals(userId, server.lastRequest("getcostlist").getString("userid"));
        assertEquals("10", server.lastRequest("getcostlist").getString("pagesize"));
    }

    @Test
    public void taskErrorsShowAMessageBoxAndCreateOrderErrorsReachThePortal() throws Exception {
        signIn(0);

        // A three-digit number is refused with a message box; runFor(0) runs the work already
        // queued on the main thread.
        new SNM_GetSMS(bridge, "123").doRequest();
        Harness.runFor(0);
        assertEquals("无效的手机号码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Starting and then stopping a server leaves a port nothing listens on, so CreateOrder
        // fails on the network.
        SnmServerStub gone = SnmServerStub.start();
        GlobalParams.reqHost = gone.reqHost();
        gone.stop();
        new SNM_CreateOrder(bridge, "P001", userId, "2", "", "10.0").doRequest();
        await("the error at the portal", () -> !portal.errors.isEmpty());

        // Each error is a task name followed by a JSON echo of the order's productCode, buyNum and
        // price as strings.
        String[] error = portal.errors.get(0);
        assertEquals("CreateOrder", error[0]);
        JSONObject echo = new JSONObject(error[1]);
        assertEquals("P001", echo.getString("productCode"));
        assertEquals("2", echo.getString("buyNum"));
        assertEquals("10.0", echo.getString("price"));
    }
}
