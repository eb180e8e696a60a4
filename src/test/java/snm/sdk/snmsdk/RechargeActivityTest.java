/*
 * Tests RechargeActivity, the screen another app opens with prodcode, userid, rechargetype and
 * deviceid extras. The screen asks the server for a recharge order, shows the pay link as a QR
 * code, polls getrechargestatus every 3000 ms, and finishes with GlobalParams.RESULTCODE and an
 * ispay extra. Before each test SNMSDK is initialised against a fresh server holding a
 * zero-balance user, and the server is stopped after the test. Timing is checked through the
 * Harness scheduler: nextTaskIn gives the delay to the next poll, runFor advances time, and short
 * real sleeps let background requests land before counts are asserted.
 */
package snm.sdk.snmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import snm.sdk.snmsdk.sdk.GlobalParams;
import snm.sdk.snmsdk.sdk.SNMSDK;
import standin.SnmServerStub;
import testsupport.Harness;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private SnmServerStub server;
    private String userId;

    @Before
    public void startServer() throws Exception {
        server = SnmServerStub.start();
        GlobalParams.reqHost = server.reqHost();
        SNMSDK.init(RuntimeEnvironment.getApplication(), "APK1", "stub");
        userId = server.addUser("t", 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private int polls() {
        return server.requests("getrechargestatus").size();
    }

    /** Starts the screen as another app would, and waits for its answer to the given poll. */
    private RechargeActivity startAndAwaitPoll() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RechargeActivity.class).putExtra("prodcode", "C500")
                .putExtra("userid", userId).putExtra("rechargetype", "1").putExtra("deviceid", "D1");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        // Exactly one poll answered, and the next one scheduled more than 2000 ms away, means the
        // screen has already rescheduled after that answer.
        Harness.await("the first poll's answer", 0, () -> polls() == 1 && Harness.nextTaskIn() > 2000);
        return activity;
    }

    @Test
    public void showsThePayLinkAsAQrCodeAndPollsEveryThreeSecondsUntilPaid() throws Exception {
        RechargeActivity activity = startAndAwaitPoll();
        // The QR view is the first child of the activity's root layout.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ImageView qr = (ImageView) layout.getChildAt(0);
        Harness.await("the QR image", 0, () -> qr.getDrawable() != null);

        String orderSn = server.lastRequest("getrechargestatus").getString("ordersn");
        // The decoded link must name the same order the screen polls, with the recharge type 1
        // from the extras.
        assertEquals("snmpay://recharge/" + orderSn + "?type=1",
                Harness.decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        JSONObject asked = server.lastRequest("recharge");
        assertEquals("C500", asked.getString("prodcode"));
        assertEquals(userId, asked.getString("userid"));
        assertEquals("1", asked.getString("rechargetype"));
        assertEquals("D1", asked.getString("deviceid"));

        long wait = Harness.nextTaskIn();
        // Some scheduler time may already have passed, so the remaining wait is allowed to be just
        // under 3000 ms.
        assertTrue(String.valueOf(wait), wait > 2900 && wait <= 3000);
        // Running to 1 ms short of the poll and then sleeping shows there is no early poll, and
        // the final 1 ms triggers the second one.
        Harness.runFor(wait - 1);
        Harness.sleep(200);
        assertEquals(1, polls());
        Harness.runFor(1);
        Harness.await("the second poll's answer", 0, () -> polls() == 2 && Harness.nextTaskIn() > 2000);
        assertEquals(3000, Harness.nextTaskIn());

        server.markPaid(orderSn);
        // The third poll sees the payment, and the screen finishes with ispay "1" without a fourth
        // poll.
        Harness.runFor(3000);
        Harness.await("the finish", 0, activity::isFinishing);
        assertEquals(GlobalParams.RESULTCODE, shadowOf(activity).getResultCode());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("ispay"));
        assertEquals(3, polls());
    }

    @Test
    public void aFailedOrUnreadableStatusIsAskedAgainAfterThreeSeconds() throws Exception {
        RechargeActivity activity = startAndAwaitPoll();
        String orderSn = server.lastRequest("getrechargestatus").getString("ordersn");
        // The host is switched to three failures in turn: a closed port, JSON without a flag, and
        // an HTML page. Each must still lead to another poll about 3000 ms later.
        HttpServer noFlag = Harness.answering("{\"resultcode\":\"9999\",\"resultdesc\":\"busy\"}");
        HttpServer page = Harness.answering("<html><body>502 Bad Gateway</body></html>");
        SnmServerStub gone = SnmServerStub.start();
        gone.stop();
        try {
            for (String host : new String[]{gone.reqHost(), Harness.reqHost(noFlag), Harness.reqHost(page)}) {
                GlobalParams.reqHost = host;
                Harness.runFor(3000);
                Harness.await("the next poll after " + host, 0, () -> Harness.nextTaskIn() > 2000);
                long wait = Harness.nextTaskIn();
                assertTrue(String.valueOf(wait), wait > 2900 && wait <= 3000);
            }
        } finally {
            noFlag.stop(0);
            page.stop(0);
        }

        GlobalParams.reqHost = server.reqHost();
        server.markPaid(orderSn);
        Harness.runFor(3000);
        Harness.await("the finish", 0, activity::isFinishing);
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("ispay"));
        // The real server counts only two polls, because the failing ones went to the other hosts.
        assertEquals(2, polls());
    }

    @Test
    public void backFinishesUnpaidAndStopsPolling() {
        RechargeActivity activity = startAndAwaitPoll();

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
        assertEquals(GlobalParams.RESULTCODE, shadowOf(activity).getResultCode());
        assertEquals("0", shadowOf(activity).getResultIntent().getStringExtra("ispay"));
        // 6000 ms covers two poll intervals, and no poll may happen once back has finished the
        // screen.
        Harness.runFor(6000);
        Harness.sleep(200);
        assertEquals(1, polls());
    }
}
