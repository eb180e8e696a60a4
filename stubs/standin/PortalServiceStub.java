package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.jiajia.service.ILorravoInterface;
import com.jiajia.service.IServiceCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the games portal's bridgeService, the host program that a game binds to: it joins
 * games, answers their getServiceValue questions, keeps the registered callback so that the
 * portal's UI events can be sent through it, and records what the game reports. It serves
 * stubs/GamePurchaseList.xml over HTTP on 127.0.0.1 under the main game URL that it gives.
 */
public class PortalServiceStub extends ILorravoInterface.Stub {

    public static final String PACKAGE = "com.portal.stub";
    public static final String PROCESS = PACKAGE + ":bridgeService";
    /** Environment for the analytics wrapper: 1 is dev. */
    public static final int ENV = 1;

    private final String token;
    private final String gameId;
    private final HttpServer xmlServer;
    private IServiceCallback callback;

    /** Each record is {name, value} or {task, request, result or error}. */
    public final List<String[]> viewActions = Collections.synchronizedList(new ArrayList<String[]>());
    public final List<String[]> responses = Collections.synchronizedList(new ArrayList<String[]>());
    public final List<String[]> errors = Collections.synchronizedList(new ArrayList<String[]>());
    /** Play seconds of each backToGamePortal call. */
    public final List<Long> backToPortal = Collections.synchronizedList(new ArrayList<Long>());
    public final List<String> joined = Collections.synchronizedList(new ArrayList<String>());
    public IBinder lastClientToken;

    public PortalServiceStub(String token, String gameId) throws IOException {
        this.token = token;
        this.gameId = gameId;
        final byte[] xml = Files.readAllBytes(Paths.get("stubs", "GamePurchaseList.xml"));
        xmlServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        xmlServer.createContext("/game/GamePurchaseList.xml", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, xml.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(xml);
            }
        });
        xmlServer.start();
    }

    /** The host's part: lists this service as running in a bridgeService process and lets bindService reach it. */
    public void installIn(Application application) {
        ComponentName name = new ComponentName(PACKAGE, PACKAGE + ".BridgeService");
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = name;
        info.process = PROCESS;
        info.activeSince = 1;
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(info));
        shadowOf(application).setComponentNameAndServiceForBindService(name, this);
    }

    public void stop() {
        xmlServer.stop(0);
    }

    /** Sends one of the portal's UI events to the game. */
    public void send(String eventName, String eventValue) throws RemoteException {
        callback.handleUIOperation(eventName, eventValue);
    }

    public String[] lastViewAction() {
        return viewActions.isEmpty() ? null : viewActions.get(viewActions.size() - 1);
    }

    @Override
    public boolean join(IBinder clientToken, String packageName) throws RemoteException {
        joined.add(packageName);
        lastClientToken = clientToken;
        // As the portal does when a game joins
        if (callback != null) {
            callback.handleUIOperation("ServiceOnStart", "");
        }
        return true;
    }

    @Override
    public String getServiceValue(String key) {
        try {
            switch (key) {
                case "getSnmInitParam":
                    return new JSONObject().put("apkId", "APK-" + gameId).put("apkChannel", "stub")
                            .put("env", ENV).toString();
                case "getToken":
                    return token;
                case "getGameId":
                    return gameId;
                case "getMainGameUrl":
                    return "http://127.0.0.1:" + xmlServer.getAddress().getPort() + "/game";
                default:
                    return "";
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void registerCallback(IServiceCallback cb) {
        callback = cb;
    }

    @Override
    public void unregisterCallback(IServiceCallback cb) {
        if (callback == cb) {
            callback = null;
        }
    }

    @Override
    public void callViewAction(String actionName, String actionValue) {
        viewActions.add(new String[]{actionName, actionValue});
    }

    @Override
    public void onSnmResponse(String taskName, String requestData, String result) {
        responses.add(new String[]{taskName, requestData, result});
    }

    @Override
    public void onSnmError(String taskName, String requestData, String errorCode) {
        errors.add(new String[]{taskName, requestData, errorCode});
    }

    @Override
    public void backToGamePortal(IBinder clientToken, long playSeconds) {
        lastClientToken = clientToken;
        backToPortal.add(playSeconds);
    }

    @Override
    public void quitLorravoService() {
    }
}
