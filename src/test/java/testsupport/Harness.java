package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.lorravo.lib.BridgeClientSDK;
import com.sun.net.httpserver.HttpServer;
import com.lorravo.lib.entry.AuthenticateInfo;
import com.lorravo.lib.entry.ChargeInfo;
import com.lorravo.lib.entry.ConsumeInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;

import snm.sdk.snmsdk.sdk.SNMCallBack;

/** Runs the main looper while the library's work goes on in other threads. */
public final class Harness {

    private Harness() {
    }

    /** A bridge as a newly started game gets it: the singleton is made anew for each test. */
    public static BridgeClientSDK newBridge() {
        try {
            java.lang.reflect.Field client = BridgeClientSDK.class.getDeclaredField("mClient");
            client.setAccessible(true);
            client.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return BridgeClientSDK.getInstance();
    }

    /** Lets the main looper and its clock run, 50 ms a step, until the condition holds. */
    public static void await(String what, BooleanSupplier condition) {
        await(what, 50, condition);
    }

    /** Lets the main looper run, its clock moving stepMillis a step (0: held), until the condition holds. */
    public static void await(String what, long stepMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            runFor(stepMillis);
            sleep(5);
        }
    }

    /** Runs the main looper over this much of its clock. */
    public static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Milliseconds of the main looper's clock until its next queued task; negative when none is queued. */
    public static long nextTaskIn() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A server that answers every request with status 200 and this body, as a proxy's error page does. */
    public static HttpServer answering(String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        return server;
    }

    /** The value for GlobalParams.reqHost that points at this server. */
    public static String reqHost(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/gbossol/";
    }

    /** The text of a QR code image. */
    public static String decodeQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** What an SNMSDK call handed back. */
    public static class SdkCallback implements SNMCallBack {
        public final List<String> loaded = Collections.synchronizedList(new ArrayList<String>());
        public final List<String> errors = Collections.synchronizedList(new ArrayList<String>());

        public boolean answered() {
            return !loaded.isEmpty() || !errors.isEmpty();
        }

        /** Waits for the first answer and gives it as JSON. */
        public JSONObject awaitJson() throws JSONException {
            await("the SDK's answer", this::answered);
            return new JSONObject(loaded.get(0));
        }

        @Override
        public void onLoadFinished(String json) {
            loaded.add(json);
        }

        @Override
        public void onError(String err) {
            errors.add(err);
        }
    }

    /** What the bridge told the game. */
    public static class GameCallback implements BridgeClientSDK.BridgeCallback {
        public final List<String> logins = Collections.synchronizedList(new ArrayList<String>());
        public final List<Float> balances = Collections.synchronizedList(new ArrayList<Float>());
        public final List<ChargeInfo> charges = Collections.synchronizedList(new ArrayList<ChargeInfo>());
        public final List<ConsumeInfo> consumes = Collections.synchronizedList(new ArrayList<ConsumeInfo>());
        public final List<AuthenticateInfo> authentications = Collections.synchronizedList(new ArrayList<AuthenticateInfo>());

        @Override
        public void OnLoginResponse(String userId) {
            logins.add(userId);
        }

        @Override
        public void OnCheckBalanceResponse(float fee) {
            balances.add(fee);
        }

        @Override
        public void OnChargeResponse(ChargeInfo chargeInfo) {
            charges.add(chargeInfo);
        }

        @Override
        public void OnConsumeResponse(ConsumeInfo consumeInfo) {
            consumes.add(consumeInfo);
        }

        @Override
        public void OnAuthenticateResponse(AuthenticateInfo authenticateInfo) {
            authentications.add(authenticateInfo);
        }
    }
}
