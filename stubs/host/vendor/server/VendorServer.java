/*
 * Stand-in for the vendor's two servers, which cannot be had here: the config server
 * (/api/vendors/get_vendor_via_srcode, get_washboard_api_key, get_washboard_urls, Basic
 * authorization) and the washboard server whose address the config server hands out (sign-in,
 * state, locations, logout, invoice alerts, billing records and invoice files). One small HTTP
 * server on 127.0.0.1 that keeps its own data and answers every call from the request: unknown
 * codes and ids, a wrong X-API-KEY, a wrong password and an unknown token are refused.
 */
package vendor.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class VendorServer {

    /** The Authorization header that the config server accepts. */
    public static final String BASIC_AUTH = "Basic <BASIC_AUTH_CREDENTIALS>";

    public static class Vendor {
        public String src;
        public String vendorId;
        public String apiKey;
        public String locationId;
        public String locationName;
        /** Where get_washboard_urls sends the app; 0 means this server's own port. */
        public int washboardPort;
        public final List<Map<String, String>> locations = new ArrayList<>();
    }

    public static class User {
        public String email;
        public String password;
        public String vendorId;
        public String userId;
        public String name;
        /** "1" owner, "11" staff. */
        public String level = "1";
        /** "0" when the vendor is disabled. */
        public String status = "1";
        public int loginProcess = 1;
        public int payOverdue;
        public int suspend;
        public int disable;
        public String issueRefund = "1";
        public String roomView = "1";
        public String financialReport = "1";
        public String refundReport = "1";
        public String invoiceBilling = "1";
        public String userManagement = "1";
        public String changePassword = "1";
        public String alertEmail = "1";
        public String alertSms = "0";
        public final List<Map<String, String>> billing = new ArrayList<>();
    }

    private static VendorServer sInstance;

    private final HttpServer mServer;
    private final Gson mGson = new Gson();
    private final Map<String, Vendor> mVendors = new LinkedHashMap<>();
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, User> mTokens = new HashMap<>();

    /** While set, the config server is unreachable: its calls are dropped with no answer. */
    public volatile boolean configDown;

    /** Invoices whose file the server has lost: their download answers 404. */
    public final Set<String> missingFiles = new HashSet<>();

    private VendorServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, error("server error: " + e));
            }
        });
        mServer.start();
        reset();
    }

    /**
     * The one server of this process, started on first use on a free port of 127.0.0.1.
     */
    public static synchronized VendorServer get() {
        if (sInstance == null) {
            try {
                sInstance = new VendorServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** The config server's base address, as the app's config-server setting takes it. */
    public String configUrl() {
        return "http://127.0.0.1:" + port() + "/api/vendors/";
    }

    public synchronized Vendor vendor(String src) {
        return mVendors.get(src);
    }

    public synchronized User user(String email) {
        return mUsers.get(email);
    }

    /** Whether a token handed out at sign-in is still valid. */
    public synchronized boolean isSignedIn(String token) {
        return mTokens.containsKey(token);
    }

    /**
     * Back to the first data: one vendor (site code AB12345) with three locations, an owner, a
     * staff member and their billing records; every token ends.
     */
    public synchronized void reset() {
        mVendors.clear();
        mUsers.clear();
        mTokens.clear();
        Vendor vendor = new Vendor();
        vendor.src = "AB12345";
        vendor.vendorId = "501";
        vendor.apiKey = "wb-key-501";
        vendor.locationId = "11";
        vendor.locationName = "Maple Hall";
        vendor.locations.add(location("11", "Maple Hall"));
        vendor.locations.add(location("12", "Oak Hall"));
        vendor.locations.add(location("13", "Pine Hall"));
        mVendors.put(vendor.src, vendor);

        User owner = user("owner@example.com", "secret1", vendor, "9001", "Olivia Owner", "1");
        YearMonth month = YearMonth.now();
        owner.billing.add(record(month.minusMonths(1), "INV-1001", "**** 4242", "120.00", "Paid"));
        owner.billing.add(record(month.minusMonths(2), "INV-0991", "**** 4242", "98.50", "Paid"));
        owner.billing.add(record(month.minusMonths(3), "INV-0977", "**** 4242", "101.25", "Unpaid"));
        missingFiles.clear();
        user("staff@example.com", "secret2", vendor, "9002", "Sam Staff", "11");
    }

    private User user(String email, String password, Vendor vendor, String userId, String name, String level) {
        User user = new User();
        user.email = email;
        user.password = password;
        user.vendorId = vendor.vendorId;
        user.userId = userId;
        user.name = name;
        user.level = level;
        mUsers.put(email, user);
        return user;
    }

    private static Map<String, String> location(String id, String name) {
        Map<String, String> location = new LinkedHashMap<>();
        location.put("location_id", id);
        location.put("location_name", name);
        return location;
    }

    private static Map<String, String> record(YearMonth cycle, String invoiceNo, String card, String amount,
                                              String status) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("billing_cycle", cycle.toString());
        record.put("invoice_no", invoiceNo);
        record.put("processed_on", cycle.atEndOfMonth().toString());
        record.put("credit_card", card);
        record.put("amount", amount);
        record.put("status", status);
        return record;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String apiKey = exchange.getRequestHeaders().getFirst("X-API-KEY");

        if (path.startsWith("/api/vendors/")) {
            if (configDown) {
                // Unlike a server that really cannot be reached, which would never accept the
                // connection, this server accepts it and then closes it without sending any
                // response, so a client sees the request fail after it has connected rather than
                // while connecting.
                exchange.close();
                return;
            }
            if (!BASIC_AUTH.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, error("Unauthorized"));
                return;
            }
            configCall(exchange, path.substring("/api/vendors/".length()), query);
            return;
        }
        if (path.startsWith("/invoices/")) {
            sendInvoice(exchange, path.substring("/invoices/".length()));
            return;
        }
        Vendor vendor = vendorByKey(apiKey);
        if (vendor == null) {
            send(exchange, 401, error("Invalid API key"));
            return;
        }
        if (path.equals("/api/locations/get_location_via_srcode")) {
            if (!vendor.src.equals(query.get("srcode"))) {
                send(exchange, 404, error("Location not found"));
                return;
            }
            JsonObject location = new JsonObject();
            location.addProperty("location_id", vendor.locationId);
            location.addProperty("location_name", vendor.locationName);
            location.addProperty("sitecode", vendor.src);
            JsonObject body = new JsonObject();
            body.addProperty("status", "200");
            body.addProperty("src", vendor.src);
            body.add("location", location);
            send(exchange, 200, body);
            return;
        }
        if (path.equals("/api/vendor/auth/login")) {
            Map<String, String> form = readJson(exchange);
            User user = mUsers.get(form.get("login"));
            if (user == null || !user.vendorId.equals(vendor.vendorId) || !user.password.equals(form.get("password"))) {
                send(exchange, 401, error("Invalid email or password"));
                return;
            }
            String token = UUID.randomUUID().toString();
            mTokens.put(token, user);
            send(exchange, 200, loginBody(user, token));
            return;
        }
        if (path.equals("/api/vendor/auth/logout")) {
            User user = mTokens.remove(query.get("token"));
            if (user == null) {
                send(exchange, 401, error("Invalid token"));
                return;
            }
            send(exchange, 200, status(200));
            return;
        }
        Map<String, String> form = readJson(exchange);
        User user = mTokens.get(form.get("token"));
        if (path.equals("/api/billing/invoice")) {
            fileUrl(exchange, vendor, form.get("invoice_no"));
            return;
        }
        if (user == null || !user.vendorId.equals(vendor.vendorId)) {
            send(exchange, 401, error("Invalid token"));
            return;
        }
        switch (path) {
            case "/api/vendor/user/index":
                send(exchange, 200, withData(stateBody(user)));
                break;
            case "/api/vendor/locations/get_locations":
                send(exchange, 200, withData(mGson.toJsonTree(vendor.locations)));
                break;
            case "/api/vendor/user/invoice_alert": {
                JsonObject data = new JsonObject();
                data.addProperty("invoice_alert_email", user.alertEmail);
                data.addProperty("invoice_alert_sms", user.alertSms);
                send(exchange, 200, withData(data));
                break;
            }
            case "/api/vendor/user/update_invoice_alert": {
                String email = form.get("invoice_alert_email");
                String sms = form.get("invoice_alert_sms");
                if (!isFlag(email) || !isFlag(sms)) {
                    send(exchange, 400, error("Alert flags must be 0 or 1"));
                    return;
                }
                user.alertEmail = email;
                user.alertSms = sms;
                send(exchange, 200, status(200));
                break;
            }
            case "/api/billing/index": {
                String cycle = form.get("billing_cycle");
                String invoiceNo = form.get("invoice_no");
                List<Map<String, String>> records = new ArrayList<>();
                for (Map<String, String> record : user.billing) {
                    if ((isEmpty(cycle) || cycle.equals(record.get("billing_cycle")))
                            && (isEmpty(invoiceNo) || invoiceNo.equalsIgnoreCase(record.get("invoice_no")))) {
                        records.add(record);
                    }
                }
                send(exchange, 200, withData(mGson.toJsonTree(records)));
                break;
            }
            default:
                send(exchange, 404, error("No such endpoint: " + path));
        }
    }

    private void configCall(HttpExchange exchange, String call, Map<String, String> query) throws IOException {
        if (call.equals("get_vendor_via_srcode")) {
            Vendor vendor = mVendors.get(query.get("srcode"));
            if (vendor == null) {
                send(exchange, 404, error("No vendor for site code " + query.get("srcode")));
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("vendor_id", vendor.vendorId);
            send(exchange, 200, body);
            return;
        }
        Vendor vendor = vendorById(query.get("vendor_id"));
        if (vendor == null) {
            send(exchange, 404, error("Unknown vendor"));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", "200");
        if (call.equals("get_washboard_api_key")) {
            body.addProperty("washboard_api_key", vendor.apiKey);
        } else if (call.equals("get_washboard_urls")) {
            body.addProperty("washboard_url", "http://127.0.0.1");
            body.addProperty("washboard_port", String.valueOf(vendor.washboardPort == 0 ? port() : vendor.washboardPort));
        } else {
            send(exchange, 404, error("No such endpoint: " + call));
            return;
        }
        send(exchange, 200, body);
    }

    private void fileUrl(HttpExchange exchange, Vendor vendor, String invoiceNo) throws IOException {
        for (User user : mUsers.values()) {
            if (!user.vendorId.equals(vendor.vendorId)) {
                continue;
            }
            for (Map<String, String> record : user.billing) {
                if (record.get("invoice_no").equals(invoiceNo)) {
                    JsonObject data = new JsonObject();
                    data.addProperty("file", "invoices/" + invoiceNo + ".pdf");
                    send(exchange, 200, withData(data));
                    return;
                }
            }
        }
        send(exchange, 404, error("No invoice " + invoiceNo));
    }

    private void sendInvoice(HttpExchange exchange, String fileName) throws IOException {
        String invoiceNo = fileName.endsWith(".pdf") ? fileName.substring(0, fileName.length() - 4) : "";
        Map<String, String> found = null;
        for (User user : mUsers.values()) {
            for (Map<String, String> record : user.billing) {
                if (record.get("invoice_no").equals(invoiceNo)) {
                    found = record;
                }
            }
        }
        if (found == null || missingFiles.contains(invoiceNo)) {
            send(exchange, 404, error("No file " + fileName));
            return;
        }
        byte[] pdf = InvoicePdf.create("Invoice " + invoiceNo, "Amount " + found.get("amount")
                + "  " + found.get("status"));
        exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        int to = pdf.length - 1;
        int code = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", -1);
            from = Integer.parseInt(parts[0]);
            if (!parts[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(parts[1]));
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + pdf.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("ETag", "\"" + invoiceNo + "-" + pdf.length + "\"");
        sendBytes(exchange, code, java.util.Arrays.copyOfRange(pdf, from, to + 1));
    }

    private JsonObject loginBody(User user, String token) {
        JsonObject body = stateBody(user);
        body.addProperty("status", 200);
        body.addProperty("user_id", user.userId);
        body.addProperty("uvid", user.vendorId + "-" + user.userId);
        body.addProperty("user_name", user.name);
        body.addProperty("user_level", user.level);
        body.addProperty("url", "http://127.0.0.1");
        body.addProperty("token", token);
        body.addProperty("user_status", user.status);
        body.addProperty("account_number", "ACC-" + user.userId);
        body.addProperty("account_balance", "0.00");
        body.addProperty("user_role", user.level.equals("1") ? "owner" : "staff");
        body.addProperty("lp_port", String.valueOf(port()));
        body.addProperty("vc_port", String.valueOf(port()));
        body.addProperty("rss_port", String.valueOf(port()));
        body.addProperty("ccm_port", String.valueOf(port()));
        return body;
    }

    private JsonObject stateBody(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("pay_overdue", user.payOverdue);
        data.addProperty("suspend", user.suspend);
        data.addProperty("disable", user.disable);
        data.addProperty("login_process", user.loginProcess);
        data.addProperty("issue_refund", user.issueRefund);
        data.addProperty("room_view", user.roomView);
        data.addProperty("change_password", user.changePassword);
        data.addProperty("invoice_billing", user.invoiceBilling);
        data.addProperty("financial_report", user.financialReport);
        data.addProperty("refund_report", user.refundReport);
        data.addProperty("user_management", user.userManagement);
        return data;
    }

    private Vendor vendorByKey(String apiKey) {
        for (Vendor vendor : mVendors.values()) {
            if (vendor.apiKey.equals(apiKey)) {
                return vendor;
            }
        }
        return null;
    }

    private Vendor vendorById(String vendorId) {
        for (Vendor vendor : mVendors.values()) {
            if (vendor.vendorId.equals(vendorId)) {
                return vendor;
            }
        }
        return null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static boolean isFlag(String value) {
        return "0".equals(value) || "1".equals(value);
    }

    private static JsonObject status(int status) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        return body;
    }

    private static JsonObject withData(com.google.gson.JsonElement data) {
        JsonObject body = status(200);
        body.add("data", data);
        return body;
    }

    private static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return body;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private Map<String, String> readJson(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        if (text.isEmpty()) {
            return form;
        }
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        for (String key : json.keySet()) {
            form.put(key, json.get(key).isJsonNull() ? null : json.get(key).getAsString());
        }
        return form;
    }

    private void send(HttpExchange exchange, int code, com.google.gson.JsonElement body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        sendBytes(exchange, code, mGson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
