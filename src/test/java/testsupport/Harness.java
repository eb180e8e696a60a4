package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorravo.lib.BridgeClientSDK;
import com.lorravo.lib.entry.AuthenticateInfo;
import com.lorravo.lib.entry.ChargeInfo;
import com.lorravo.lib.entry.ConsumeInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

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
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            runFor(50);
            sleep(5);
        }
    }

    /** Runs the main looper over this much of its clock. */
    public static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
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
