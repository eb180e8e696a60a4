package com.lorravo.lib;

import static org.junit.Assert.assertEquals;
import static testsupport.Harness.await;

import android.app.Application;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import snm.sdk.snmsdk.sdk.GlobalParams;
import standin.PortalServiceStub;
import standin.SnmServerStub;
import testsupport.Harness;

@RunWith(RobolectricTestRunner.class)
public class BridgeLoginTest {

    private SnmServerStub server;
    private PortalServiceStub portal;

    @Before
    public void startStandIns() throws Exception {
        server = SnmServerStub.start();
        GlobalParams.reqHost = server.reqHost();
        portal = new PortalServiceStub("portal-token", "G1001");
    }

    @After
    public void stopStandIns() {
        server.stop();
        portal.stop();
    }

    @Test
    public void initSignsInWithThePortalTokenAndLoadsTheProps() throws Exception {
        String userId = server.addUser("portal-token", 300);
        Application app = RuntimeEnvironment.getApplication();
        portal.installIn(app);
        Harness.GameCallback game = new Harness.GameCallback();
        final BridgeClientSDK bridge = Harness.newBridge();

        bridge.init(app, game);
        await("the balance", () -> !game.balances.isEmpty());

        assertEquals(Collections.singletonList(app.getPackageName()), portal.joined);
        assertEquals(Collections.singletonList(userId), game.logins);
        assertEquals(300f, game.balances.get(0), 0f);
        assertEquals("portal-token", server.lastRequest("login").getString("token"));
        assertEquals(server.lastRequest("login").getString("deviceid"), GlobalParams.deviceId);
        assertEquals("G1001", bridge.getGameId());

        await("the prop list", () -> {
            bridge.startPurchase("P002", 2, "/icons/gold.png");
            return portal.lastViewAction() != null;
        });
        assertEquals("ShowConsumeView", portal.lastViewAction()[0]);
        JSONObject shown = new JSONObject(portal.lastViewAction()[1]);
        assertEquals("G1001", shown.getString("gameId"));
        assertEquals("Gold car", shown.getString("productName"));
        assertEquals("A faster car", shown.getString("productDesc"));
        assertEquals(120, shown.getInt("price"));
        assertEquals(2, shown.getInt("buyNum"));
        assertEquals("/icons/gold.png", shown.getString("productIconPath"));
    }
}
