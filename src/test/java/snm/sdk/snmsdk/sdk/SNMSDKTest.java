/*
 * Runs every public SNMSDK call and several of its util classes against a local SnmServerStub that
 * is started fresh before each test and stopped after it. Each test passes a recording SdkCallback
 * and runs the main looper until an answer arrives. It then checks both the JSON that was handed
 * back and the request the server recorded under its action name. The server's users, orders and
 * balances carry state across calls, so within a test the order matters: createOrder before
 * consume, getQRCodeUrlUtil before markPaid. Shared settings live in static GlobalParams fields,
 * which setUp assigns before init.
 */
package snm.sdk.snmsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import snm.sdk.snmsdk.sdk.utils.EventUtil;
import snm.sdk.snmsdk.sdk.utils.GetQRCodeUrlUtil;
import snm.sdk.snmsdk.sdk.utils.GetRechargeResultUtil;
import snm.sdk.snmsdk.sdk.utils.OrdergoodsQRcodeUtil;
import snm.sdk.snmsdk.sdk.utils.OrdergoodsResultUtil;
import standin.SnmServerStub;
import testsupport.Harness;
import testsupport.Harness.SdkCallback;

@RunWith(RobolectricTestRunner.class)
public class SNMSDKTest {

    /**
     * Eleven digits. The tests use the ten-digit "1380013800" as the invalid number.
     */
    private static final String PHONE = "13800138000";

    private SnmServerStub server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = SnmServerStub.start();
        // Must be set before init. Init picks the host by channel and, for an unknown channel such
        // as "stub", leaves this value in place.
        GlobalParams.reqHost = server.reqHost();
        app = RuntimeEnvironment.getApplication();
        // "APK1" becomes GlobalParams.apkId, which the later tests expect to see in the requests.
        SNMSDK.init(app, "APK1", "stub");
    }

    @After
    public void stopServer() {
        // Frees the server's port after each test so that every test starts with an empty request
        // log.
        server.stop();
    }

    /**
     * Runs one call with a fresh callback and waits until it answers. awaitJson parses
     * loaded.get(0), so an answer that arrives only through onError fails the test with an
     * IndexOutOfBoundsException rather than a timeout.
     */
    private static JSONObject answer(Consumer<SNMCallBack> call) throws JSONException {
        SdkCallback callback = new SdkCallback();
        call.accept(callback);
        return callback.awaitJson();
    }

    /** Creates and confirms an order; returns its number. */
    private String buy(String userId, String productCode, String buyNum, String price) throws JSONException {
        // The order number from createOrder is passed to consume. The server deducts buyNum ×
        // price from the balance, so buy(u, "P001", "2", "10.0") costs 20.
        String orderSn = answer(c -> SNMSDK.createOrder(productCode, userId, buyNum, "", price, c)).getString("ordersn");
        answer(c -> SNMSDK.consume(orderSn, userId, "", price, c));
        return orderSn;
    }

    @Test
    public void initKeepsTheHostForAnotherChannelAndSetsContextMacAndApkId() {
        // Still the local server's address, because the "stub" channel left reqHost unchanged
        // during setUp.
        assertEquals(server.reqHost(), GlobalParams.reqHost);
        assertSame(app, GlobalParams.context);
        assertEquals("APK1", GlobalParams.apkId);
        assertEquals(SNMSDK.getMacAddr(), GlobalParams.macAddr);
    }

    @Test
    public void initChoosesTheServerByChannelAndKeepsTheApkIdWhenNoneIsGiven() {
        // GlobalParams is static, so without the finally block the iptvcm or ott host would remain
        // set after this test.
        try {
            SNMSDK.init(app, "APK2", "iptvcm");
            assertEquals("http://100.66.253.9:9019/gbossol/", GlobalParams.reqHost);
            // An empty apkId keeps the previous "APK2", while the channel still switches the host.
            SNMSDK.init(app, "", "ott");
            assertEquals("http://203.0.113.22:8410/gbossol/", GlobalParams.reqHost);
            assertEquals("APK2", GlobalParams.apkId);
        } finally {
            GlobalParams.reqHost = server.reqHost();
        }
        // Choosing a host makes no request to the server.
        assertEquals(0, server.requestCount());
    }

    @Test
    public void updateAsksWhetherANewerVersionIsOut() throws Exception {
        JSONObject answer = answer(c -> SNMSDK.update("APK1", "box", "1.0", "1", c));

        assertEquals("1", answer.getString("upgrade"));
        JSONObject asked = server.lastRequest("getupload");
        assertEquals("APK1", asked.getString("apkid"));
        assertEquals("box", asked.getString("devicetype"));
        assertEquals("1.0", asked.getString("versionname"));
        assertEquals("1", asked.getString("versioncode"));
        assertEquals(GlobalParams.source, asked.getString("source"));
    }

    @Test
    public void oauthGivesTheDeviceIdAndKeepsIt() throws Exception {
        JSONObject answer = answer(c -> SNMSDK.oauth("APK1", c));

        assertEquals("0000", answer.getString("resultcode"));
        // Exactly two keys, resultcode and deviceid.
        assertEquals(2, answer.length());
        assertTrue(answer.getString("deviceid").startsWith("D"));
        // oauth stores the device ID it receives in GlobalParams for later calls.
        assertEquals(answer.getString("deviceid"), GlobalParams.deviceId);
        JSONObject asked = server.lastRequest("devicelogin");
        assertEquals("APK1", asked.getString("apkid"));
        assertEquals(GlobalParams.macAddr, asked.getString("mac"));
    }

    @Test
    public void oauthRefusedHandsBackTheDescriptionAndLeavesTheDeviceId() {
        GlobalParams.deviceId = "D-before";
        SdkCallback callback = new SdkCallback();

        // With an empty apkId, the refusal arrives later through onLoadFinished, not onError,
        // which is why the test waits for it.
        SNMSDK.oauth("", callback);
        Harness.await("the refusal", callback::answered);

        assertEquals(Collections.singletonList("apkid is empty"), callback.loaded);
        assertEquals("D-before", GlobalParams.deviceId);
    }

    @Test
    public void getSmsSendsACodeToThePhone() throws Exception {
        SdkCallback callback = new SdkCallback();

        SNMSDK.getSMS(PHONE, callback);
        Harness.await("the SMS answer", callback::answered);

        assertEquals(Collections.singletonList("code sent"), callback.loaded);
        assertEquals(PHONE, server.lastRequest("getverifycode").getString("phone"));
        assertEquals("APK1", server.lastRequest("getverifycode").getString("apkid"));
        // The server keeps the code it sent for each phone. The code is six digits.
        assertTrue(server.codeSentTo(PHONE).matches("[0-9]{6}"));
    }

    @Test
    public void getSmsRefusesAnEmptyOrShortNumberWithoutAsking() {
        SdkCallback empty = new SdkCallback();
        SdkCallback shortNumber = new SdkCallback();

        // These calls are checked straight away, with no waiting, so both refusals reach onError
        // on the calling thread before any request could be made.
        SNMSDK.getSMS("", empty);
        SNMSDK.getSMS("1380013800", shortNumber);

        assertEquals(Collections.singletonList("手机号码为空"), empty.errors);
        assertEquals(Collections.singletonList("无效的手机号码"), shortNumber.errors);
        assertEquals(0, server.requestCount());
    }

    @Test
    public void loginByPhoneAndCode() throws Exception {
        SdkCallback sms = new SdkCallback();
        SNMSDK.getSMS(PHONE, sms);
        Harness.await("the code", sms::answered);
        String code = server.codeSentTo(PHONE);

        // Logintype "1" signs in with phone and SMS code.
        JSONObject answer = answer(c -> SNMSDK.login(PHONE, "D1", code, "1", "", c));

        assertEquals("0000", answer.getString("resultcode"));
        assertTrue(answer.getString("userid").startsWith("U"));
        JSONObject asked = server.lastRequest("login");
        assertEquals(PHONE, asked.getString("phone"));
        assertEquals(code, asked.getString("validcode"));
        assertEquals("1", asked.getString("logintype"));
        assertEquals("D1", asked.getString("deviceid"));
        assertEquals(GlobalParams.channel, asked.getString("channel"));
        // Sending the same code a second time returns 1002, so on this server a code works only
        // once.
        assertEquals("1002", answer(c -> SNMSDK.login(PHONE, "D1", code, "1", "", c)).getString("resultcode"));
    }

    @Test
    public void loginByToken() throws Exception {
        // Registers a user for the token with a balance of 0 and returns that user's ID.
        String userId = server.addUser("portal-token", 0);

        // Logintype "2" sends the token and blanks phone and validcode, even though a phone and a
        // code were passed in.
        JSONObject answer = answer(c -> SNMSDK.login("13900139000", "D1", "123456", "2", "portal-token", c));

        assertEquals(userId, answer.getString("userid"));
        JSONObject asked = server.lastRequest("login");
        assertEquals("portal-token", asked.getString("token"));
        assertEquals("", asked.getString("phone"));
        assertEquals("", asked.getString("validcode"));
    }

    @Test
    public void loginNamesEachMissingFieldWithoutAsking() {
        // Each row holds phone, deviceId, code, logintype, token and the expected message. Unlike
        // getSMS, these refusals arrive through onLoadFinished. The device ID is checked first, so
        // the all-empty fifth row reports only that. For type 2 an empty phone or code is not
        // reported, only a missing token.
        String[][] calls = {
                {PHONE, "", "123456", "1", "", "没有获取到设备ID"},
                {"", "D1", "123456", "1", "", "手机号码不能为空"},
                {PHONE, "D1", "", "1", "", "验证码不能为空"},
                {"1380013800", "D1", "123456", "1", "", "无效的手机号码"},
                {"", "", "", "2", "tok", "没有获取到设备ID"},
                {"", "D1", "", "2", "", "token不能为空"},
        };
        for (String[] call : calls) {
            SdkCallback callback = new SdkCallback();
            SNMSDK.login(call[0], call[1], call[2], call[3], call[4], callback);
            // Arrays.toString(call) names the failing row in the assertion message.
            assertEquals(Arrays.toString(call), Collections.singletonList(call[5]), callback.loaded);
        }
        assertEquals(0, server.requestCount());
    }

    @Test
    public void authenticateTellsWhetherTheUserHasTheProduct() throws Exception {
        String userId = server.addUser("t", 100);

        // Flag 0 before any purchase, then 1 once buy has confirmed an order for P001.
        assertEquals(0, answer(c -> SNMSDK.authenticate("D1", "P001", userId, "1", c)).getInt("flag"));
        buy(userId, "P001", "1", "10.0");
        assertEquals(1, answer(c -> SNMSDK.authenticate("D1", "P001", userId, "1", c)).getInt("flag"));

        JSONObject asked = server.lastRequest("getauthinfo");
        assertEquals("D1", asked.getString("deviceid"));
        assertEquals("1", asked.getString("producttype"));
        assertEquals("APK1", asked.getString("apkid"));
    }

    @Test
    public void createOrderGivesAnOrderNumber() throws Exception {
        String userId = server.addUser("t", 100);

        JSONObject answer = answer(c -> SNMSDK.createOrder("P001", userId, "2", "level 3", "10.0", c));

        assertEquals("0000", answer.getString("resultcode"));
        assertTrue(answer.getString("ordersn").startsWith("O"));
        JSONObject asked = server.lastRequest("purchase");
        assertEquals("P001", asked.getString("prodcode"));
        assertEquals(userId, asked.getString("userid"));
        assertEquals("2", asked.getString("buynum"));
        assertEquals("level 3", asked.getString("userdata"));
        assertEquals("10.0", asked.getString("price"));
    }

    @Test
    public void consumeConfirmsTheOrderAndRefusesWhenTheBalanceIsShort() throws Exception {
        String userId = server.addUser("t", 100);
        String orderSn = answer(c -> SNMSDK.createOrder("P001", userId, "3", "", "10.0", c)).getString("ordersn");

        // Three units at 10.0 take 30 from 100, leaving the 70 checked below.
        assertEquals("0000", answer(c -> SNMSDK.consume(orderSn, userId, "ud", "10.0", c)).getString("resultcode"));
        assertEquals(70, server.balanceOf(userId), 0);
        JSONObject asked = server.lastRequest("confirmpurchase");
        assertEquals(orderSn, asked.getString("ordersn"));
        assertEquals("ud", asked.getString("userdata"));
        assertEquals("10.0", asked.getString("price"));

        String dear = answer(c -> SNMSDK.createOrder("P002", userId, "1", "", "120.0", c)).getString("ordersn");
        // 120.0 is more than the remaining 70, so consume is refused with 2001 and the balance
        // stays at 70.
        assertEquals("2001", answer(c -> SNMSDK.consume(dear, userId, "", "120.0", c)).getString("resultcode"));
        assertEquals(70, server.balanceOf(userId), 0);
    }

    @Test
    public void productListOfOneType() throws Exception {
        // Product type "3" on this server lists two products, with C500 (500 coins) first.
        JSONArray list = answer(c -> SNMSDK.getProductList("3", "D1", c)).getJSONArray("list");

        assertEquals(2, list.length());
        assertEquals("C500", list.getJSONObject(0).getString("prodcode"));
        assertEquals(500, list.getJSONObject(0).getInt("coins"));
        JSONObject asked = server.lastRequest("getproductlist");
        assertEquals("D1", asked.getString("deviceid"));
        assertEquals(GlobalParams.source, asked.getString("source"));
    }

    @Test
    public void rechargeOrderComesWithAPayLink() throws Exception {
        String userId = server.addUser("t", 0);

        JSONObject answer = answer(c -> SNMSDK.getQRCodeUrlUtil("C500", userId, "1", "D1", c));

        String orderSn = answer.getString("ordersn");
        assertEquals("snmpay://recharge/" + orderSn + "?type=1", answer.getString("paylink"));
        JSONObject asked = server.lastRequest("recharge");
        assertEquals("C500", asked.getString("prodcode"));
        assertEquals("1", asked.getString("rechargetype"));
        assertEquals("D1", asked.getString("deviceid"));

        // Calling GetQRCodeUrlUtil directly gives the same link form, here with type 2.
        JSONObject twin = answer(c -> new GetQRCodeUrlUtil().execute("C1500", userId, "2", "D1", c));
        assertEquals("snmpay://recharge/" + twin.getString("ordersn") + "?type=2", twin.getString("paylink"));
    }

    @Test
    public void payStatusIsUnpaidUntilTheOrderIsPaid() throws Exception {
        String userId = server.addUser("t", 0);
        String orderSn = answer(c -> SNMSDK.getQRCodeUrlUtil("C500", userId, "1", "D1", c)).getString("ordersn");

        // The flag is the string "0" until markPaid. After that, all three status calls below
        // report "1".
        assertEquals("0", answer(c -> SNMSDK.getPayStatusUtil(orderSn, userId, "D1", c)).getString("flag"));
        server.markPaid(orderSn);
        assertEquals("1", answer(c -> SNMSDK.getPayStatusUtil(orderSn, userId, "D1", c)).getString("flag"));
        assertEquals("1", answer(c -> new GetRechargeResultUtil().execute(orderSn, userId, "D1", c)).getString("flag"));
        assertEquals("1", answer(c -> new OrdergoodsResultUtil().execute(orderSn, userId, "D1", c)).getString("flag"));

        // The first request recorded under this name came from the first getPayStatusUtil call.
        JSONObject asked = server.requests("getrechargestatus").get(0);
        assertEquals(orderSn, asked.getString("ordersn"));
        assertEquals(userId, asked.getString("userid"));
        assertEquals("APK1", asked.getString("apkid"));
        // Paying for C500 credits its 500 coins to the user, who started with 0.
        assertEquals(500, server.balanceOf(userId), 0);
    }

    @Test
    public void checkBalanceGivesTheUsersCoins() throws Exception {
        String userId = server.addUser("t", 250);

        // vfee comes back as a string and is parsed as a float, 250 here.
        assertEquals(250f, Float.parseFloat(answer(c -> SNMSDK.checkBalance(userId, c)).getString("vfee")), 0f);
        assertEquals(userId, server.lastRequest("getuserbalance").getString("userid"));
    }

    @Test
    public void consumeRecordGivesOnePageOfSpending() throws Exception {
        String userId = server.addUser("t", 100);
        buy(userId, "P001", "1", "10.0");
        String second = buy(userId, "P001", "2", "10.0");

        // Page 2 with a page size of 1 holds only the second order, so records are listed oldest
        // first. Its fee of 20.0 is 2 × 10.0.
        JSONObject answer = answer(c -> SNMSDK.consumeRecord(userId, "2", "1", c));

        assertEquals(2, answer.getInt("total"));
        assertEquals(second, answer.getJSONArray("list").getJSONObject(0).getString("ordersn"));
        assertEquals("20.0", answer.getJSONArray("list").getJSONObject(0).getString("fee"));
        JSONObject asked = server.lastRequest("getcostlist");
        assertEquals("2", asked.getString("pageno"));
        assertEquals("1", asked.getString("pagesize"));
    }

    @Test
    public void eventUtilPostsToTheServerRoot() throws Exception {
        // EventUtil posts to the bare reqHost, so the server records the request under the empty
        // action name.
        assertEquals("0000", answer(c -> new EventUtil().execute("uid", "psw", c)).getString("resultcode"));

        assertEquals("", server.lastRequest("").getString("sn"));
    }

    @Test
    public void aServerThatDoesNotAnswerGivesOnError() throws Exception {
        // Starting and then stopping a server leaves an address with nothing listening, so every
        // request fails to connect.
        SnmServerStub gone = SnmServerStub.start();
        GlobalParams.reqHost = gone.reqHost();
        gone.stop();
        SdkCallback balance = new SdkCallback();
        SdkCallback login = new SdkCallback();

        SNMSDK.checkBalance("U1", balance);
        // Type 2 with a device ID and a token passes the local checks, so this login actually
        // tries the network.
        SNMSDK.login("", "D1", "", "2", "tok", login);
        Harness.await("the errors", () -> balance.answered() && login.answered());

        // Both failures reach onError. checkBalance reports an empty string, while login reports a
        // non-empty message.
        assertEquals(Collections.singletonList(""), balance.errors);
        assertEquals(1, login.errors.size());
        assertFalse(login.errors.get(0).isEmpty());
        assertTrue(balance.loaded.isEmpty() && login.loaded.isEmpty());
    }

    @Test
    public void anAnswerThatIsNotJsonGivesOnError() throws Exception {
        // Status 200 with an HTML body, so each call must fail while parsing the reply, not on the
        // HTTP status.
        HttpServer page = Harness.answering("<html><body>502 Bad Gateway</body></html>");
        GlobalParams.reqHost = Harness.reqHost(page);
        try {
            List<Consumer<SNMCallBack>> calls = Arrays.asList(
                    c -> SNMSDK.update("APK1", "box", "1.0", "1", c),
                    c -> SNMSDK.getProductList("3", "D1", c),
                    c -> SNMSDK.getQRCodeUrlUtil("C500", "U1", "1", "D1", c),
                    c -> new GetQRCodeUrlUtil().execute("C500", "U1", "1", "D1", c),
                    c -> new OrdergoodsQRcodeUtil().execute("C500", "U1", "1", "D1", c),
                    c -> SNMSDK.getPayStatusUtil("R1", "U1", "D1", c),
                    c -> new GetRechargeResultUtil().execute("R1", "U1", "D1", c),
                    c -> new OrdergoodsResultUtil().execute("R1", "U1", "D1", c),
                    c -> SNMSDK.authenticate("D1", "P001", "U1", "1", c),
                    c -> SNMSDK.createOrder("P001", "U1", "1", "", "10.0", c),
                    c -> SNMSDK.consume("O1", "U1", "", "10.0", c),
                    c -> SNMSDK.checkBalance("U1", c),
                    c -> SNMSDK.consumeRecord("U1", "1", "10", c),
                    c -> new EventUtil().execute("uid", "psw", c));
            // Each call must give exactly one onError and nothing through onLoadFinished. The
            // index i identifies the failing call.
            for (int i = 0; i < calls.size(); i++) {
                SdkCallback callback = new SdkCallback();
                calls.get(i).accept(callback);
                Harness.await("the answer to call " + i, callback::answered);
                assertEquals("call " + i, 1, callback.errors.size());
                assertTrue("call " + i, callback.loaded.isEmpty());
            }
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            page.stop(0);
        }
    }
}
