package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SNM account and payment server, a billing and sign-in service that can't be had
 * here: a JDK HTTP server on 127.0.0.1 answering the paths under /gbossol/ with JSON. It answers
 * from what it is asked and what it keeps: devices, codes sent, users, balances, orders, recharge
 * orders and spending records. A recharge order stays unpaid until {@link #markPaid} is called.
 */
public class SnmServerStub {

    public static final String OK = "0000";
    /** Newest version of every apk, for the update check. */
    public static final int LATEST_VERSION_CODE = 2;

    /** Product table: code, name, price, type ("1" props, "3" coin packages), coins. */
    private static final Object[][] PRODUCTS = {
            {"P001", "Nitro", 10, "1", 0},
            {"P002", "Gold car", 120, "1", 0},
            {"P003", "Season pass", 5000, "1", 0},
            {"C500", "500 coins", 5, "3", 500},
            {"C1500", "1500 coins", 15, "3", 1500},
    };

    private final HttpServer server;
    private final List<String> paths = new ArrayList<>();
    private final List<JSONObject> bodies = new ArrayList<>();
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> userByPhone = new HashMap<>();
    private final Map<String, String> userByToken = new HashMap<>();
    private final Map<String, Double> balances = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, JSONObject> recharges = new HashMap<>();
    private final Set<String> bought = new HashSet<>();
    private final Map<String, JSONArray> costs = new HashMap<>();
    private final Random random = new Random();
    private int serial = 0;

    private SnmServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gbossol/", this::handle);
    }

    public static SnmServerStub start() throws IOException {
        SnmServerStub stub = new SnmServerStub();
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for GlobalParams.reqHost. */
    public String reqHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/gbossol/";
    }

    /** Registers a portal account that logs in with this token; returns its user id. */
    public synchronized String addUser(String token, double balance) {
        String userId = newUser(balance);
        userByToken.put(token, userId);
        return userId;
    }

    public synchronized double balanceOf(String userId) {
        return balances.get(userId);
    }

    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** The payer has paid this recharge order: its coins go to the user's balance. */
    public synchronized void markPaid(String orderSn) throws JSONException {
        JSONObject order = recharges.get(orderSn);
        if (!"1".equals(order.getString("flag"))) {
            order.put("flag", "1");
            String userId = order.getString("userid");
            balances.put(userId, balances.get(userId) + order.getInt("coins"));
        }
    }

    /** Bodies of the requests received on a path ("" for the root), oldest first. */
    public synchronized List<JSONObject> requests(String path) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(path)) {
                list.add(bodies.get(i));
            }
        }
        return list;
    }

    public synchronized JSONObject lastRequest(String path) {
        List<JSONObject> list = requests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public synchronized int requestCount() {
        return paths.size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/gbossol/".length());
        byte[] out;
        int status = 200;
        try {
            JSONObject in = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            synchronized (this) {
                paths.add(path);
                bodies.add(in);
                JSONObject answer = answer(path, in);
                if (answer == null) {
                    status = 404;
                    answer = result("9404", "no such path");
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 400;
            out = ("{\"resultcode\":\"9400\",\"resultdesc\":\"bad json\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String path, JSONObject in) throws JSONException {
        switch (path) {
            case "":
                return result(OK, "event received");
            case "getupload": {
                boolean newer = Integer.parseInt(in.optString("versioncode", "0")) < LATEST_VERSION_CODE;
                return result(OK, newer ? "update available" : "up to date")
                        .put("upgrade", newer ? "1" : "0").put("versioncode", String.valueOf(LATEST_VERSION_CODE));
            }
            case "devicelogin": {
                if (in.optString("apkid").isEmpty()) {
                    return result("1001", "apkid is empty").put("deviceid", "");
                }
                String mac = in.optString("mac");
                if (!devices.containsKey(mac)) {
                    devices.put(mac, "D" + (++serial));
                }
                return result(OK, "device authorized").put("deviceid", devices.get(mac));
            }
            case "getverifycode": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(in.getString("phone"), code);
                return result(OK, "code sent");
            }
            case "login":
                return login(in);
            case "getauthinfo": {
                boolean has = bought.contains(in.optString("userid") + "/" + in.optString("productcode"));
                return result(OK, "authorized").put("productcode", in.optString("productcode"))
                        .put("flag", has ? 1 : 0);
            }
            case "purchase": {
                if (!balances.containsKey(in.optString("userid"))) {
                    return result("1003", "no such user");
                }
                JSONObject order = new JSONObject().put("userid", in.getString("userid"))
                        .put("prodcode", in.getString("prodcode"))
                        .put("price", Double.parseDouble(in.getString("price")))
                        .put("buynum", Integer.parseInt(in.getString("buynum"))).put("paid", false);
                String orderSn = "O" + (++serial);
                orders.put(orderSn, order);
                return result(OK, "order created").put("ordersn", orderSn);
            }
            case "confirmpurchase":
                return confirmPurchase(in);
            case "getproductlist": {
                JSONArray list = new JSONArray();
                for (Object[] p : PRODUCTS) {
                    if (p[3].equals(in.optString("producttype"))) {
                        list.put(new JSONObject().put("prodcode", p[0]).put("prodname", p[1])
                                .put("price", String.valueOf(p[2])).put("coins", p[4]));
                    }
                }
                return result(OK, "products").put("list", list);
            }
            case "recharge": {
                Object[] product = product(in.optString("prodcode"));
                if (product == null || !"3".equals(product[3]) || !balances.containsKey(in.optString("userid"))) {
                    return result("3002", "no such coin package or user");
                }
                String orderSn = "R" + (++serial);
                recharges.put(orderSn, new JSONObject().put("userid", in.getString("userid"))
                        .put("coins", product[4]).put("flag", "0"));
                return result(OK, "recharge order created").put("ordersn", orderSn)
                        .put("paylink", "snmpay://recharge/" + orderSn + "?type=" + in.optString("rechargetype"));
            }
            case "getrechargestatus": {
                JSONObject order = recharges.get(in.optString("ordersn"));
                if (order == null) {
                    return result("3001", "no such recharge order");
                }
                return result(OK, "recharge status").put("ordersn", in.getString("ordersn"))
                        .put("flag", order.getString("flag"));
            }
            case "getuserbalance": {
                Double balance = balances.get(in.optString("userid"));
                if (balance == null) {
                    return result("1003", "no such user");
                }
                return result(OK, "balance").put("vfee", String.valueOf(balance));
            }
            case "getcostlist": {
                JSONArray all = costs.containsKey(in.optString("userid")) ? costs.get(in.optString("userid")) : new JSONArray();
                int size = Integer.parseInt(in.getString("pagesize"));
                int from = (Integer.parseInt(in.getString("pageno")) - 1) * size;
                JSONArray page = new JSONArray();
                for (int i = Math.max(from, 0); i < all.length() && i < from + size; i++) {
                    page.put(all.get(i));
                }
                return result(OK, "spending records").put("total", all.length()).put("list", page);
            }
            default:
                return null;
        }
    }

    private JSONObject login(JSONObject in) throws JSONException {
        String userId;
        if ("1".equals(in.optString("logintype"))) {
            String phone = in.optString("phone");
            if (!in.optString("validcode").equals(codes.get(phone))) {
                return result("1002", "wrong code");
            }
            codes.remove(phone);
            if (!userByPhone.containsKey(phone)) {
                userByPhone.put(phone, newUser(0));
            }
            userId = userByPhone.get(phone);
        } else {
            userId = userByToken.get(in.optString("token"));
            if (userId == null) {
                return result("1004", "invalid token");
            }
        }
        return result(OK, "logged in").put("userid", userId);
    }

    private JSONObject confirmPurchase(JSONObject in) throws JSONException {
        String orderSn = in.optString("ordersn");
        JSONObject order = orders.get(orderSn);
        if (order == null || !order.getString("userid").equals(in.optString("userid"))) {
            return result("2003", "no such order");
        }
        if (order.getBoolean("paid")) {
            return result("2002", "order already confirmed");
        }
        String userId = order.getString("userid");
        double total = order.getDouble("price") * order.getInt("buynum");
        if (balances.get(userId) < total) {
            return result("2001", "balance too low");
        }
        balances.put(userId, balances.get(userId) - total);
        order.put("paid", true);
        bought.add(userId + "/" + order.getString("prodcode"));
        if (!costs.containsKey(userId)) {
            costs.put(userId, new JSONArray());
        }
        costs.get(userId).put(new JSONObject().put("ordersn", orderSn).put("prodcode", order.getString("prodcode"))
                .put("fee", String.valueOf(total)));
        return result(OK, "purchase confirmed").put("ordersn", orderSn);
    }

    private String newUser(double balance) {
        String userId = "U" + (++serial);
        balances.put(userId, balance);
        return userId;
    }

    private static Object[] product(String code) {
        for (Object[] p : PRODUCTS) {
            if (p[0].equals(code)) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject result(String code, String desc) throws JSONException {
        return new JSONObject().put("resultcode", code).put("resultdesc", desc);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
