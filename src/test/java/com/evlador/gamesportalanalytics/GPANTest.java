/*
 * Checks the GPAN analytics sender against AnalyticsStub. The tests cover which endpoint
 * gpanSetEnv picks, the exception when none is set, the body and api key an event carries, that
 * repeated sends reuse the Volley dispatcher threads, how review adjectives become separate
 * events, and the retry schedule on failure. Each test starts with an emptied event list, and
 * failing is reset afterwards because the AnalyticsStub instance is shared between tests. Retry
 * timing is read from the Harness scheduler with nextTaskIn and moved forward with runFor, while
 * short real sleeps let background threads finish before counts are checked.
 */
package com.evlador.gamesportalanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static testsupport.Harness.await;

import android.content.Context;

import com.android.volley.NetworkDispatcher;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AnalyticsStub;
import testsupport.Harness;

@RunWith(RobolectricTestRunner.class)
public class GPANTest {

    private static final String DEV = "https://dev.events-api.example/v1";
    private static final String PROD = "https://prod.events-api.example/v1";

    private AnalyticsStub analytics;
    private Context context;

    @Before
    public void startStandIn() throws Exception {
        analytics = AnalyticsStub.get();
        analytics.events.clear();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void answerAgain() {
        analytics.failing = false;
    }

    private int attempts(String event) {
        return analytics.named(event).size();
    }

    @Test
    public void setEnvChoosesTheUrl() {
        // Only 2 and 3 select production; every other value tried, including 0 and 7, falls back
        // to development.
        assertEquals(DEV, GPAN.gpanSetEnv(1));
        assertEquals(PROD, GPAN.gpanSetEnv(2));
        assertEquals(PROD, GPAN.gpanSetEnv(3));
        assertEquals(DEV, GPAN.gpanSetEnv(0));
        assertEquals(DEV, GPAN.gpanSetEnv(7));
    }

    @Test
    public void sendingBeforeAnyEnvThrows() throws Exception {
        // The static url field outlives single tests, so it is cleared by reflection to reach the
        // state where no environment has been set.
        Field url = GPAN.class.getDeclaredField("url");
        url.setAccessible(true);
        url.set(null, null);

        assertThrows(EnvNotSetException.class, () -> GPAN.gpanSendEventGamePageVisit("U1", "G1", context));
    }

    @Test
    public void anEventGoesWithItsBodyAndApiKeyToTheEnvironment() throws Exception {
        GPAN.gpanSetEnv(2);

        GPAN.gpanSendEventGamePurchaseSuccess("U7", "G7", context, 120);
        await("the event", () -> attempts("gamePurchaseSuccess") == 1);

        AnalyticsStub.Event event = analytics.named("gamePurchaseSuccess").get(0);
        // Host and path are the PROD url split apart, so the event went to /v1 on the production
        // host.
        assertEquals("prod.events-api.example", event.host);
        assertEquals("/v1", event.path);
        assertEquals("YOUR_API_KEY", event.apiKey);
        assertEquals("U7", event.body.getString("userID"));
        assertEquals("G7", event.body.getString("gameID"));
        assertEquals("U7 has successfully purchased G7", event.body.getString("message"));
        assertEquals("purchase", event.body.getString("type"));
        assertEquals("120", event.body.getString("value"));
    }

    @Test
    public void laterEventsStartNoFurtherDispatcherThreads() throws Exception {
        GPAN.gpanSetEnv(1);
        GPAN.gpanSendEventGamePageVisit("U6", "G6", context);
        await("the first event", () -> attempts("gamePageVisit") == 1);
        // The count is taken only after the first event has gone out, so it includes any threads
        // started for it. The two later sends must add none.
        long dispatchers = networkDispatchers();

        GPAN.gpanSendEventGamePageVisit("U6", "G6", context);
        GPAN.gpanSendEventGamePageVisit("U6", "G6", context);
        await("the later events", () -> attempts("gamePageVisit") == 3);

        assertEquals(dispatchers, networkDispatchers());
    }

    private static long networkDispatchers() {
        // Counts the live Volley NetworkDispatcher threads across the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void reviewAddedSendsOneEventPerKnownAdjectiveThenTheOverallOne() throws Exception {
        GPAN.gpanSetEnv(1);

        // Four adjectives go in, but only three adjective events are expected, with none for
        // weird. Event names are capitalised the same way whatever the input case, yet the message
        // keeps EASY as given, and the overall rating adds the fourth event.
        GPAN.gpanSendEventReviewAdded("U8", "G8", new ArrayList<>(Arrays.asList("Awesome", "weird", "boring", "EASY")),
                "Positive", context);
        await("the review events", () -> analytics.events.size() == 4);
        // After four events have arrived, extra real and scheduler time gives any stray fifth
        // event a chance to appear before the exact count is checked.
        Harness.sleep(300);
        Harness.runFor(100);

        List<String> names = new ArrayList<>();
        for (AnalyticsStub.Event e : analytics.events) {
            names.add(e.body.getString("event"));
        }
        assertEquals(4, names.size());
        assertEquals(new HashSet<>(Arrays.asList("ReviewAwesome", "ReviewBoring", "ReviewEasy", "ReviewPositive")),
                new HashSet<>(names));
        assertEquals("U8 has added a review for game: G8: EASY",
                analytics.named("ReviewEasy").get(0).body.getString("message"));
    }

    @Test
    public void aFailedEventIsTriedFourTimesAfter0And1000And2000Ms() throws Exception {
        analytics.failing = true;
        GPAN.gpanSetEnv(1);

        GPAN.gpanSendEventGameStarted("U9", "G9", context);

        // The first retry goes out at once: two attempts are seen while another task is already
        // scheduled.
        Harness.await("the retry at once", 0, () -> attempts("gameStarted") == 2 && Harness.nextTaskIn() > 0);
        // The second retry is 1000 ms away. Running 999 ms and then sleeping proves nothing fires
        // early, and the last 1 ms releases it.
        assertEquals(1000, Harness.nextTaskIn());
        Harness.runFor(999);
        Harness.sleep(300);
        assertEquals(2, attempts("gameStarted"));
        Harness.runFor(1);
        Harness.await("the retry after 1000 ms", 0, () -> attempts("gameStarted") == 3 && Harness.nextTaskIn() > 0);
        // The delay doubles to 2000 ms and is tested the same way.
        assertEquals(2000, Harness.nextTaskIn());
        Harness.runFor(1999);
        Harness.sleep(300);
        assertEquals(3, attempts("gameStarted"));
        Harness.runFor(1);
        Harness.await("the last try", 0, () -> attempts("gameStarted") == 4);
        Harness.sleep(300);
        // Ten more seconds of scheduler time must bring no fifth attempt, so a failing event is
        // tried four times in all.
        Harness.runFor(10000);
        Harness.sleep(300);
        assertEquals(4, attempts("gameStarted"));
    }
}
