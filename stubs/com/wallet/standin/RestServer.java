// Stand-in for the app's REST backend: the 16 endpoints of UrlCons on the JDK HttpServer, loopback
// only, JSON in and out ({code, msg, data}; code 0 = success, 10000 = missing, bad or old token), all
// data in memory. Start it and set the system property exam.baseUrl to baseUrl() before UrlCons loads.
// GET /download/demo.xlsx serves the sample student sheet (the setting exam.demoUrl points there).
package com.wallet.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Predicate;

public class RestServer {

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    /** phone -> account (the fields of LoginDataVo.AccountVo plus password) */
    private final Map<String, JsonObject> users = new HashMap<>();
    /** phone -> {devices, students, exams, exam_results}; devices may be added before registering */
    private final Map<String, JsonObject> stores = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    private RestServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        on("/users/sendSmsCode", false, (req, u) -> {
            String phone = need(req, "phone_number");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            JsonObject data = new JsonObject();
            data.addProperty("sms_code", code);
            return ok("验证码已发送", data);
        });
        on("/users/register", false, (req, u) -> {
            String phone = need(req, "phone_number"), password = need(req, "password");
            if (users.containsKey(phone)) return fail(10002, "该手机号已注册");
            if (!useCode(phone, req)) return fail(10001, "验证码错误");
            JsonObject account = new JsonObject();
            account.addProperty("user_uuid", UUID.randomUUID().toString());
            account.addProperty("phone_number", phone);
            account.addProperty("password", password);
            for (String k : new String[]{"nick_name", "agency_name", "dev_code"}) account.addProperty(k, str(req, k));
            account.addProperty("register_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            users.put(phone, account);
            store(phone);
            return loginReply(account, "注册成功");
        });
        on("/users/login", false, (req, u) -> {
            JsonObject account = users.get(str(req, "phone_number"));
            if (account == null || !need(req, "password").equals(str(account, "password"))) {
                return fail(10003, "手机号或密码错误");
            }
            return loginReply(account, "登录成功");
        });
        on("/users/refreshtoken", false, (req, u) -> {
            JsonObject account = byField("refresh_token", str(req, "refresh_token"));
            if (account == null) return fail(10000, "登录已失效，请重新登录");
            JsonObject data = new JsonObject();
            newTokens(account);
            data.add("token", account.get("token"));
            data.add("refresh_token", account.get("refresh_token"));
            return ok("刷新成功", data);
        });
        on("/users/logout", true, (req, u) -> {
            u.remove("token");
            u.remove("refresh_token");
            return ok("已退出登录", null);
        });
        on("/users/delete", true, (req, u) -> {
            String phone = str(u, "phone_number");
            users.remove(phone);
            stores.remove(phone);
            return ok("账户已删除", null);
        });
        on("/users/getDevices", true, (req, u) -> {
            JsonArray devices = store(str(u, "phone_number")).getAsJsonArray("devices");
            for (JsonElement d : devices) d.getAsJsonObject().add("user_uuid", u.get("user_uuid"));
            JsonObject data = new JsonObject();
            data.add("devices", devices);
            return ok("获取成功", data);
        });
        on("/users/setDeviceStatus", true, (req, u) -> {
            String mac = need(req, "mac_address");
            for (JsonElement d : store(str(u, "phone_number")).getAsJsonArray("devices")) {
                if (mac.equalsIgnoreCase(str(d.getAsJsonObject(), "mac_address"))) {
                    d.getAsJsonObject().addProperty("use_status", req.get("use_status").getAsInt());
                    return ok("设置成功", null);
                }
            }
            return fail(10005, "设备不存在");
        });
        on("/users/feedback", false, (req, u) -> {
            // open without login too; a token that is sent must be the account's current one
            String token = str(req, "token");
            if (token != null && byField("token", token) == null) return fail(10000, "token无效，请重新登录");
            feedbacks.add(req);
            return ok("反馈成功", null);
        });
        on("/users/updateAccount", true, (req, u) -> {
            // type: 0 phone (checked by the code sent to the new phone), 1 nick, 2 password, 3 agency
            String key = new String[]{"phone_number", "nick_name", "password", "agency_name"}[req.get("type").getAsInt()];
            String value = need(req, key), old = str(u, "phone_number");
            if (key.equals("phone_number")) {
                if (users.containsKey(value)) return fail(10002, "该手机号已注册");
                if (!useCode(value, req)) return fail(10001, "验证码错误");
                users.put(value, users.remove(old));
                stores.put(value, stores.remove(old));
            }
            u.addProperty(key, value);
            return ok("修改成功", null);
        });
        on("/users/resetPassword", false, (req, u) -> {
            String phone = need(req, "phone_number"), password = need(req, "password");
            JsonObject account = users.get(phone);
            if (account == null) return fail(10004, "用户不存在");
            if (!useCode(phone, req)) return fail(10001, "验证码错误");
            account.addProperty("password", password);
            return ok("密码已重置", null);
        });
        on("/students/examResultUpload", true, (req, u) -> {
            JsonObject data = req.getAsJsonObject("data"), s = store(str(u, "phone_number"));
            JsonArray exams = data.getAsJsonArray("exams"), results = data.getAsJsonArray("exam_results");
            Set<String> ids = new HashSet<>();
            for (JsonElement e : exams) ids.add(str(e.getAsJsonObject(), "data_uuid"));
            // an exam uploaded again replaces its earlier copy and results
            removeIf(s.getAsJsonArray("exams"), o -> ids.contains(str(o, "data_uuid")));
            removeIf(s.getAsJsonArray("exam_results"), o -> ids.contains(str(o, "exam_uuid")));
            s.getAsJsonArray("exams").addAll(exams);
            if (results != null) s.getAsJsonArray("exam_results").addAll(results);
            return ok("上传成功", null);
        });
        on("/students/getExamResults", true, (req, u) -> {
            // with nothing on the server a list is left out, which the app reads as no data
            JsonObject s = store(str(u, "phone_number")), data = new JsonObject();
            if (s.getAsJsonArray("exams").size() > 0) {
                data.add("exams", s.get("exams"));
                data.add("exam_results", s.get("exam_results"));
            }
            return ok("获取成功", data);
        });
        on("/students/studentUpload", true, (req, u) -> {
            JsonArray students = req.getAsJsonObject("data").getAsJsonArray("students");
            JsonArray all = store(str(u, "phone_number")).getAsJsonArray("students");
            Set<String> classes = new HashSet<>();
            for (JsonElement e : students) classes.add(classKey(e.getAsJsonObject()));
            // an uploaded class replaces that class on the server
            removeIf(all, o -> classes.contains(classKey(o)));
            all.addAll(students);
            return ok("上传成功", null);
        });
        on("/students/studentDelete", true, (req, u) -> {
            String key = classKey(req.getAsJsonObject("data"));
            boolean found = removeIf(store(str(u, "phone_number")).getAsJsonArray("students"),
                    o -> key.equals(classKey(o)));
            return found ? ok("删除成功", null) : fail(12001, "服务器上没有该班级");
        });
        on("/students/getStudents", true, (req, u) -> {
            JsonObject data = new JsonObject();
            JsonArray students = store(str(u, "phone_number")).getAsJsonArray("students");
            if (students.size() > 0) data.add("students", students);
            return ok("获取成功", data);
        });
        // the feedback photos are PUT as files under app/...
        http.createContext("/app/", ex -> {
            uploads.put(ex.getRequestURI().getPath(), ex.getRequestBody().readAllBytes());
            ex.sendResponseHeaders("PUT".equals(ex.getRequestMethod()) ? 200 : 405, -1);
            ex.close();
        });
        // the sample sheet: one sheet whose first row is the header that the import reads
        http.createContext("/download/demo.xlsx", ex -> {
            ByteArrayOutputStream sheet = new ByteArrayOutputStream();
            try (XSSFWorkbook wb = new XSSFWorkbook()) {
                Row header = wb.createSheet().createRow(0);
                String[] title = {"学号", "姓名", "性别"};
                for (int i = 0; i < title.length; i++) header.createCell(i).setCellValue(title[i]);
                wb.write(sheet);
            }
            ex.getResponseHeaders().set("Content-Type", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            ex.sendResponseHeaders(200, sheet.size());
            try (OutputStream os = ex.getResponseBody()) {
                sheet.writeTo(os);
            }
        });
        http.start();
    }

    public static RestServer start(int port) throws IOException {
        return new RestServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Gives the user of this phone (registered or not yet) an enabled device. */
    public synchronized void addDevice(String phone, String devNumber, String mac) {
        JsonObject d = new JsonObject();
        d.addProperty("dev_number", devNumber);
        d.addProperty("mac_address", mac);
        d.addProperty("use_status", 1);
        d.addProperty("version_new", 0);
        store(phone).getAsJsonArray("devices").add(d);
    }

    /** args: port [phone mac...] (devices numbered 1, 2, ... for that phone) */
    public static void main(String[] args) throws IOException {
        RestServer server = start(Integer.parseInt(args[0]));
        for (int i = 2; i < args.length; i++) server.addDevice(args[1], String.valueOf(i - 1), args[i]);
        System.out.println(server.baseUrl());
    }

    private void on(String path, boolean needToken, BiFunction<JsonObject, JsonObject, JsonObject> api) {
        http.createContext("/api" + path, ex -> {
            JsonObject reply;
            try {
                JsonElement body = JsonParser.parseString(
                        new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JsonObject req = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                synchronized (this) {
                    JsonObject user = needToken ? byField("token", str(req, "token")) : null;
                    reply = needToken && user == null ? fail(10000, "token无效，请重新登录") : api.apply(req, user);
                }
            } catch (RuntimeException e) {
                reply = fail(10006, "参数错误: " + e.getMessage());
            }
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
    }

    private JsonObject store(String phone) {
        return stores.computeIfAbsent(phone, p -> {
            JsonObject s = new JsonObject();
            for (String k : new String[]{"devices", "students", "exams", "exam_results"}) s.add(k, new JsonArray());
            return s;
        });
    }

    private JsonObject loginReply(JsonObject account, String msg) {
        newTokens(account);
        JsonObject data = new JsonObject(), copy = account.deepCopy();
        copy.remove("password");
        data.add("account", copy);
        return ok(msg, data);
    }

    private void newTokens(JsonObject account) {
        account.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        account.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
    }

    /** The code last sent to this phone matches the request's code; a code works once. */
    private boolean useCode(String phone, JsonObject req) {
        String code = str(req, "code");
        return code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    private JsonObject byField(String key, String value) {
        for (JsonObject u : users.values()) {
            if (value != null && value.equals(str(u, key))) return u;
        }
        return null;
    }

    private static boolean removeIf(JsonArray array, Predicate<JsonObject> test) {
        boolean removed = false;
        for (int i = array.size() - 1; i >= 0; i--) {
            if (test.test(array.get(i).getAsJsonObject())) {
                array.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private static String classKey(JsonObject o) {
        return str(o, "gradle_level") + "/" + str(o, "class_number");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(JsonObject o, String key) {
        String v = str(o, key);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException(key);
        return v;
    }

    private static JsonObject ok(String msg, JsonObject data) {
        JsonObject r = fail(0, msg);
        if (data != null) r.add("data", data);
        return r;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }
}
