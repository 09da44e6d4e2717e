/*
 * Stand-in for the app's REST backend (the real server is not available): the in-memory data and
 * the rules behind every /rest/ endpoint (users, SMS codes, tokens, teacher checks, courses, orders,
 * refunds, evaluations, messages, bank cards, withdrawals), plus the outside-party hooks (payment
 * notice, admin teacher check, admin withdrawal decision, SMS look-up) and the Qiniu upload tokens.
 * Server does the HTTP side.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static backend.Json.add;
import static backend.Json.obj;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

class Store {

    /** 业务错误: code 作为信封的 code, msg 给用户看 */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class User {
        int id, type, age, level;
        String phone, pwd, pid, name = "", nikename = "", pic = "", descr = "", grade = "", payMoney, inviter = "";
        String latitude = "0", longitude = "0";
        BigDecimal money = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
    }

    static class Apply {
        int userId, state;
        String name, idCardNumber, idcard, idback, teacherCard, userPid;
    }

    static class Course {
        int id, userId, booked;
        String name, grade;
        long start, end, created;
        double latitude, longitude;
        BigDecimal unitPrice, totalPrice;
    }

    static class Order {
        int id, courseId, studentId, teacherId, payType, state;
        BigDecimal amount;
        long created;
        String refundReason = "";
    }

    static class Refund {
        int id, orderId, state;
        String reason;
        long created;
    }

    static class Assess {
        int id, orderId, studentId, teacherId;
        double star;
        String content;
        long time;
    }

    static class Message {
        int id, userId, read;
        String title, content;
        long created, updated;
    }

    static class Card {
        int id, userId;
        String userName, cardNo, phone, bankName, subBankName;
    }

    static class Cash {
        int id, userId, status;
        String name, card;
        BigDecimal money;
        long created;
    }

    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();
    private final byte[] qiniuSecret = new byte[20];
    final JSONObject seed;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Apply> applies = new LinkedHashMap<>();
    private final Map<Integer, Course> courses = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<Integer, Refund> refunds = new LinkedHashMap<>();
    private final Map<Integer, Assess> assesses = new LinkedHashMap<>();
    private final Map<Integer, Message> messages = new LinkedHashMap<>();
    private final Map<Integer, Card> cards = new LinkedHashMap<>();
    private final Map<Integer, Cash> cashes = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** key: phone + "/" + purpose */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** phone -> {code, purpose} of the last code made */
    private final Map<String, JSONObject> lastSms = new HashMap<>();
    private final Set<String> upTokens = new HashSet<>();

    Store(JSONObject seed) {
        this.seed = seed;
        random.nextBytes(qiniuSecret);
    }

    // ======================================================== REST entry

    synchronized Object rest(String method, String path, String token, JSONObject p) {
        tick();
        String[] s = path.split("/", -1);
        String r = s.length >= 2 ? s[0] + "/" + s[1] : path;
        String a = s.length > 2 ? s[2] : "", b = s.length > 3 ? s[3] : "";
        switch (r) {
            case "user/getCode": return getCode(a, b);
            case "user/register": return register(p);
            case "user/login": return login(p);
            case "user/resetPassword": return resetPassword(p);
            case "user/getTeacherList": return teacherList(p);
            case "base/getAllBanners": return seed.optJSONArray("banners");
            case "base/getAllNotice": return seed.optJSONArray("notices");
            case "system/get":
                if ("level".equals(a)) return seed.optJSONArray("levels");
                break;
        }
        Integer uid = token == null ? null : tokens.get(token);
        if (uid == null) throw new Fail(600, "请先登录");
        User u = users.get(uid);
        switch (r) {
            case "user/getUser": return userJson(u);
            case "user/logout": tokens.remove(token); return null;
            case "user/perfectTeacher": return perfect(u, p, false);
            case "user/perfectStudent": return perfect(u, p, true);
            case "user/updateUserAvatar": u.pic = need(p, "imageUrl", "请上传头像"); return null;
            case "user/toggle": return toggle(u, a);
            case "user/authentication":
                if ("GET".equals(method)) return applies.containsKey(u.id) ? applyJson(applies.get(u.id)) : null;
                return authentication(u, p.optString("name"), p.optString("idCardNumber"), p.optString("idcard"),
                        p.optString("idback"), p.optString("teacherCard"), p.optString("userPid"));
            case "user/create":
                return authentication(u, p.optString("name"), p.optString("idCardNumber"), p.optString("card"),
                        p.optString("idback"), p.optString("teacherCard"), p.optString("userPidb"));
            case "user/getTeacherCheckState":
            case "course/getTeacherCheckState":
                return applies.containsKey(u.id) ? applies.get(u.id).state : -1;
            case "user/getDoct": return seed.optString("doct", "");
            case "system/qiniu": return obj("uptoken", qiniuToken());
            case "course/createCourse": return createCourse(u, p);
            case "course/getTeacherCourseDetail": return teacherCourses(num(a), num(b), p);
            case "course/getCourseDetail": return courseDetail(course(num(a)));
            case "course/getCourses": return searchCourses(p);
            case "course/getReacts":
                return obj("list", new JSONArray(courseList(c -> c.userId == num(a), null)));
            case "course/getReactsStu":
                return obj("list", new JSONArray(rows(o -> o.studentId == num(a) && o.state != 8, null)));
            case "course/getUserCourseList":
                return page(courseList(c -> c.userId == u.id, null), p);
            case "course/herCourseDetail": return herCourseDetail(u, num(a));
            case "order/createSubscribe": return createSubscribe(u, p);
            case "order/goonPay": return goonPay(u, num(a));
            case "order/cancelSubscribe": return cancelSubscribe(u, num(a));
            case "order/getMyCourses":
                return page(rows(o -> o.state == num(a) && (o.studentId == u.id || o.teacherId == u.id), null), p);
            case "refund/createRefund": return createRefund(u, p);
            case "refund/excuteRefund": return excuteRefund(u, p);
            case "refund/getExcuteState": return canRefund(u, num(a));
            case "refund/getRefund": return refundList(u, num(a), p);
            case "assess/assessCourse": return assessCourse(u, p);
            case "assess/getOtherassess": return page(assessList(x -> x.teacherId == num(a), false), p);
            case "assess/getAssessbyTeacher": return page(assessList(x -> x.teacherId == u.id, false), p);
            case "assess/getAssessbyStudent": return page(assessList(x -> x.studentId == u.id, true), p);
            case "message/getUserMessages": return page(messageList(u), p);
            case "message/updateMessageState": return readMessage(u, p.optInt("messageId"));
            case "account/getUserBankCardState": return userCards(u).length() > 0;
            case "account/getUserBankCard": return userCards(u);
            case "account/bindBankCard": return saveCard(u, new Card(), p);
            case "account/updateBankCard": return saveCard(u, card(u, num(a)), p);
            case "account/createCashRecord": return createCash(u, p);
            case "account/getCashList": return cashList(u, a);
        }
        throw new Fail(404, "接口不存在");
    }

    // ======================================================== account

    private Object getCode(String phone, String purpose) {
        if (!phone.matches("\\d{6,15}")) throw new Fail(400, "请输入正确的手机号");
        User u = byPhone(phone);
        if ("register".equals(purpose)) {
            if (u != null) throw new Fail(400, "该手机号已注册");
        } else if ("resetPassword".equals(purpose)) {
            if (u == null) throw new Fail(400, "该手机号未注册");
        } else {
            throw new Fail(400, "验证码类型错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "/" + purpose, code);
        lastSms.put(phone, obj("code", code, "purpose", purpose));
        System.out.println("SMS code for " + phone + " (" + purpose + "): " + code);
        return null;
    }

    private void checkCode(String phone, String purpose, String code) {
        String want = smsCodes.get(phone + "/" + purpose);
        if (want == null || !want.equals(code)) throw new Fail(400, "验证码错误");
        smsCodes.remove(phone + "/" + purpose);
    }

    private Object register(JSONObject p) {
        String phone = need(p, "phone", "请输入手机号"), pwd = need(p, "pwd", "请输入密码");
        if (byPhone(phone) != null) throw new Fail(400, "该手机号已注册");
        checkCode(phone, "register", p.optString("code"));
        User u = new User();
        u.id = users.size() + 1;
        u.phone = phone;
        u.pwd = pwd;
        do {
            u.pid = randomText(6).toUpperCase();
        } while (byPid(u.pid) != null);
        locate(u, p);
        users.put(u.id, u);
        return null;
    }

    private Object login(JSONObject p) {
        User u = byPhone(p.optString("phone"));
        if (u == null) throw new Fail(400, "该手机号未注册");
        if (!u.pwd.equals(p.optString("pwd"))) throw new Fail(400, "密码错误");
        locate(u, p);
        String token = randomText(32);
        tokens.put(token, u.id);
        return obj("token", token, "user", userJson(u));
    }

    private Object resetPassword(JSONObject p) {
        String phone = need(p, "phone", "请输入手机号"), pwd = need(p, "pwd", "请输入密码");
        User u = byPhone(phone);
        if (u == null) throw new Fail(400, "该手机号未注册");
        checkCode(phone, "resetPassword", p.optString("code"));
        u.pwd = pwd;
        tokens.values().removeIf(id -> id == u.id);
        return null;
    }

    private Object perfect(User u, JSONObject p, boolean student) {
        String phone = p.optString("phone");
        if (!phone.isEmpty() && !phone.equals(u.phone)) {
            if (byPhone(phone) != null) throw new Fail(400, "该手机号已被使用");
            u.phone = phone;
        }
        u.name = p.optString("name", u.name);
        u.descr = p.optString("descr", u.descr);
        if (student) {
            u.pic = p.optString("pic", u.pic);
            u.grade = p.optString("grade", u.grade);
            u.inviter = p.optString("userPid", u.inviter);
            if (p.has("age")) {
                try {
                    u.age = Integer.parseInt(p.optString("age").trim());
                } catch (NumberFormatException e) {
                    throw new Fail(400, "请输入正确的年龄");
                }
            }
            if (u.type == 0) u.type = 1;
        }
        return null;
    }

    private Object toggle(User u, String flag) {
        int type = num(flag);
        if (type != 1 && type != 2) throw new Fail(400, "身份类型错误");
        if (type == 2 && !applies.containsKey(u.id)) throw new Fail(400, "请先提交老师信息");
        u.type = type;
        return null;
    }

    private Object authentication(User u, String name, String idCardNumber, String idcard, String idback,
                                  String teacherCard, String userPid) {
        if (name.isEmpty() || idCardNumber.isEmpty()) throw new Fail(400, "请填写姓名和证件号码");
        if (idcard.isEmpty() || idback.isEmpty() || teacherCard.isEmpty()) throw new Fail(400, "请上传证件照片");
        Apply old = applies.get(u.id);
        if (old != null && old.state == 2) throw new Fail(400, "您已通过审核");
        Apply ap = new Apply();
        ap.userId = u.id;
        ap.state = 1;
        ap.name = name;
        ap.idCardNumber = idCardNumber;
        ap.idcard = idcard;
        ap.idback = idback;
        ap.teacherCard = teacherCard;
        ap.userPid = userPid;
        applies.put(u.id, ap);
        u.name = name;
        u.type = 2;
        if (!userPid.isEmpty()) u.inviter = userPid;
        return null;
    }

    // ======================================================== teachers

    private Object teacherList(JSONObject p) {
        String key = p.optString("name");
        List<JSONObject> list = new ArrayList<>();
        for (User t : users.values()) {
            Apply ap = applies.get(t.id);
            if (ap == null || ap.state != 2 || !t.name.contains(key)) continue;
            list.add(obj("id", t.id, "name", t.name, "pic", t.pic, "level", t.level,
                    "levelString", levelName(t.level), "score", score(t.id), "desc", t.descr, "payMoney", payMoney(t)));
        }
        list.sort(Comparator.comparingDouble((JSONObject o) -> -o.optDouble("score")));
        return page(list, p);
    }

    private double score(int teacherId) {
        double sum = 0;
        int n = 0;
        for (Assess x : assesses.values()) {
            if (x.teacherId == teacherId) {
                sum += x.star;
                n++;
            }
        }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
    }

    private String levelName(int level) {
        JSONArray levels = seed.optJSONArray("levels");
        for (int i = 0; i < levels.length(); i++) {
            if (levels.optJSONObject(i).optInt("val") == level) return levels.optJSONObject(i).optString("name");
        }
        return "";
    }

    private String payMoney(User t) {
        return money(new BigDecimal(t.payMoney != null ? t.payMoney : seed.optString("defaultPayMoney", "0")));
    }

    // ======================================================== courses

    private Object createCourse(User u, JSONObject p) {
        Apply ap = applies.get(u.id);
        if (ap == null || ap.state != 2) throw new Fail(400, "请先通过老师审核");
        Course c = new Course();
        c.name = need(p, "courseName", "请输入课程名称");
        c.grade = need(p, "className", "请输入年级");
        c.start = time(p, "starTime");
        c.end = time(p, "endTime");
        if (c.end <= c.start) throw new Fail(400, "结束时间必须晚于开始时间");
        c.id = courses.size() + 1;
        c.userId = u.id;
        c.created = System.currentTimeMillis();
        c.latitude = p.optDouble("latitude", 0);
        c.longitude = p.optDouble("longitude", 0);
        c.unitPrice = new BigDecimal(payMoney(u));
        BigDecimal hours = BigDecimal.valueOf(c.end - c.start)
                .divide(BigDecimal.valueOf(3600000L), 4, RoundingMode.HALF_UP);
        c.totalPrice = c.unitPrice.multiply(hours).setScale(2, RoundingMode.HALF_UP);
        courses.put(c.id, c);
        return null;
    }

    private JSONObject courseJson(Course c) {
        User t = users.get(c.userId);
        return obj("id", c.id, "userId", c.userId, "username", t.name, "pic", t.pic, "name", c.name, "grade", c.grade,
                "createTime", String.valueOf(c.created), "startTime", String.valueOf(c.start),
                "endTime", String.valueOf(c.end), "latitude", c.latitude, "longitude", c.longitude,
                "isnotStatus", c.booked, "unitPrice", money(c.unitPrice), "saleUnitPrice", money(c.unitPrice),
                "totalPrice", money(c.totalPrice), "salePrice", money(c.totalPrice));
    }

    private List<JSONObject> courseList(Predicate<Course> filter, Comparator<Course> order) {
        List<Course> found = new ArrayList<>();
        for (Course c : courses.values()) if (filter.test(c)) found.add(c);
        found.sort(order != null ? order : Comparator.comparingInt((Course c) -> -c.id));
        List<JSONObject> list = new ArrayList<>();
        for (Course c : found) list.add(courseJson(c));
        return list;
    }

    /** status 0: 可预约的课程; 1: 已被预约的课程 */
    private Object teacherCourses(int teacherId, int status, JSONObject p) {
        long now = System.currentTimeMillis();
        return page(courseList(c -> c.userId == teacherId
                && (status == 1 ? c.booked == 1 : c.booked == 0 && c.start > now), null), p);
    }

    private Object courseDetail(Course c) {
        return add(courseJson(c), "user", userJson(users.get(c.userId)));
    }

    private Object searchCourses(JSONObject p) {
        long now = System.currentTimeMillis();
        double lat = p.optDouble("latitude", 0), lng = p.optDouble("longitude", 0);
        String tname = p.optString("tname"), cname = p.optString("cname");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : courseList(c -> c.booked == 0 && c.start > now
                        && (users.get(c.userId).name.contains(tname) || c.name.contains(cname)),
                Comparator.comparingDouble((Course c) -> distance(lat, lng, c.latitude, c.longitude)))) {
            String d = String.format("%.2f", distance(lat, lng, c.optDouble("latitude"), c.optDouble("longitude")));
            list.add(obj("doubl", d, "course", add(c, "doubl", d)));
        }
        return page(list, p);
    }

    /** km */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(h));
    }

    // ======================================================== orders

    /** 已支付的订单随时间推进: 1 -> 2 (开课), 2 -> 4 (结课, 冻结金额转为可提现) */
    private void tick() {
        long now = System.currentTimeMillis();
        for (Order o : orders.values()) {
            Course c = courses.get(o.courseId);
            if (o.state == 1 && now >= c.start) o.state = 2;
            if (o.state == 2 && now >= c.end) {
                o.state = 4;
                User t = users.get(o.teacherId);
                t.frozen = t.frozen.subtract(o.amount);
                t.money = t.money.add(o.amount);
                message(t.id, "课程已完成", "课程《" + c.name + "》已完成，课时费" + money(o.amount) + "元已转入可提现余额");
                message(o.studentId, "课程已完成", "课程《" + c.name + "》已完成，欢迎评价老师");
            }
        }
    }

    /** 订单行: 课程字段 + 订单字段 */
    private JSONObject rowJson(Order o) {
        Refund rf = refundOf(o.id);
        return add(courseJson(courses.get(o.courseId)), "subscribeId", o.id, "subscribeState", o.state,
                "payType", o.payType, "totalPrice", money(o.amount), "salePrice", money(o.amount),
                "refundReason", o.refundReason, "refundstate", rf == null ? 0 : rf.state, "studentId", o.studentId);
    }

    private List<JSONObject> rows(Predicate<Order> filter, Predicate<Order> also) {
        List<JSONObject> list = new ArrayList<>();
        List<Order> found = new ArrayList<>(orders.values());
        found.sort(Comparator.comparingInt((Order o) -> -o.id));
        for (Order o : found) if (filter.test(o) && (also == null || also.test(o))) list.add(rowJson(o));
        return list;
    }

    private Object herCourseDetail(User u, int orderId) {
        Order o = order(orderId);
        if (o.teacherId != u.id && o.studentId != u.id) throw new Fail(400, "无权查看该订单");
        JSONObject data = obj("student", userJson(users.get(o.studentId)));
        Refund rf = refundOf(o.id);
        if (rf != null) add(data, "refund", refundJson(rf));
        return data;
    }

    private Object createSubscribe(User u, JSONObject p) {
        Course c = course(num(p.optString("courseId")));
        int payType = p.optInt("payType", 1);
        if (c.userId == u.id) throw new Fail(400, "不能预约自己的课程");
        if (c.booked == 1) throw new Fail(400, "该课程已被预约");
        if (c.end <= System.currentTimeMillis()) throw new Fail(400, "该课程已结束");
        Order o = new Order();
        o.id = orders.size() + 1;
        o.courseId = c.id;
        o.studentId = u.id;
        o.teacherId = c.userId;
        o.payType = payType;
        o.amount = c.totalPrice;
        o.created = System.currentTimeMillis();
        orders.put(o.id, o);
        c.booked = 1;
        message(c.userId, "新的预约", (u.name.isEmpty() ? u.phone : u.name) + "预约了您的课程《" + c.name + "》");
        return payType == 1 ? wxParams(o) : aliOrder(o);
    }

    private Object goonPay(User u, int orderId) {
        Order o = order(orderId);
        if (o.studentId != u.id) throw new Fail(400, "无权操作该订单");
        if (o.state != 0) throw new Fail(400, "该订单不是待支付状态");
        return obj("payWay", o.payType, "signString", o.payType == 1 ? wxParams(o).toString() : aliOrder(o));
    }

    /** 微信 APP 支付参数 (appid, partnerid, prepayid, package, noncestr, timestamp, sign) */
    private JSONObject wxParams(Order o) {
        Map<String, String> m = new java.util.TreeMap<>();
        m.put("appid", seed.optString("wxAppId"));
        m.put("partnerid", seed.optString("wxPartnerId"));
        // The prepay id is built locally from the order's creation time and id. WeChat Pay issues
        // prepay ids only from its unified-order call, so WeChat does not know these ids.
        m.put("prepayid", "wx" + o.created + o.id);
        m.put("package", "Sign=WXPay");
        m.put("noncestr", randomText(16));
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        m.put("sign", md5(sb + "key=" + seed.optString("payKey")).toUpperCase());
        return new JSONObject(m);
    }

    /** 支付宝 APP 支付的订单串 */
    private String aliOrder(Order o) {
        String biz = obj("out_trade_no", String.valueOf(o.id), "total_amount", money(o.amount),
                "subject", courses.get(o.courseId).name, "product_code", "QUICK_MSECURITY_PAY").toString();
        // Alipay's alipay.trade.app.pay takes RSA or RSA2 signatures made with the app's private
        // key, and a timestamp written as "yyyy-MM-dd HH:mm:ss". This string instead uses
        // sign_type=MD5 keyed by payKey and a timestamp in epoch milliseconds.
        String s = "app_id=" + seed.optString("aliAppId")
                + "&biz_content=" + java.net.URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=MD5"
                + "&timestamp=" + System.currentTimeMillis() + "&version=1.0";
        return s + "&sign=" + md5(s + seed.optString("payKey"));
    }

    private Object cancelSubscribe(User u, int orderId) {
        Order o = order(orderId);
        if (o.studentId != u.id) throw new Fail(400, "无权操作该订单");
        if (o.state != 0) throw new Fail(400, "只能取消待支付的订单");
        o.state = 8;
        courses.get(o.courseId).booked = 0;
        message(o.teacherId, "预约已取消", (u.name.isEmpty() ? u.phone : u.name) + "取消了课程《" + courses.get(o.courseId).name + "》的预约");
        return null;
    }

    /** 支付平台通知: 订单已支付 (0 -> 1), 老师冻结金额增加 */
    synchronized void notifyPaid(int orderId) {
        Order o = orders.get(orderId);
        if (o == null) throw new Fail(404, "订单不存在");
        if (o.state != 0) throw new Fail(400, "该订单不是待支付状态");
        o.state = 1;
        User t = users.get(o.teacherId);
        t.frozen = t.frozen.add(o.amount);
        String name = courses.get(o.courseId).name;
        message(o.studentId, "支付成功", "您已成功支付课程《" + name + "》" + money(o.amount) + "元");
        message(t.id, "预约已支付", "课程《" + name + "》的预约已支付" + money(o.amount) + "元");
        tick();
    }

    // ======================================================== refunds

    private Object createRefund(User u, JSONObject p) {
        Order o = order(p.optInt("subscribeId"));
        if (o.studentId != u.id) throw new Fail(400, "无权操作该订单");
        if (o.state != 1 && o.state != 2) throw new Fail(400, "当前订单状态不能申请退款");
        Refund rf = new Refund();
        rf.id = refunds.size() + 1;
        rf.orderId = o.id;
        rf.reason = need(p, "refundReason", "请选择或填写退款原因");
        rf.created = System.currentTimeMillis();
        refunds.put(rf.id, rf);
        o.state = 5;
        o.refundReason = rf.reason;
        message(o.teacherId, "退款申请", "课程《" + courses.get(o.courseId).name + "》的学生申请退款: " + rf.reason);
        return null;
    }

    private Object excuteRefund(User u, JSONObject p) {
        Order o = order(num(p.optString("subscribeId")));
        if (o.teacherId != u.id) throw new Fail(400, "无权操作该订单");
        Refund rf = refunds.get(num(p.optString("refundId")));
        if (rf == null || rf.orderId != o.id) rf = refundOf(o.id);
        if (rf == null || rf.state != 0 || o.state != 5) throw new Fail(400, "没有待处理的退款申请");
        int result = p.optInt("excuteResult");
        String name = courses.get(o.courseId).name;
        if (result == 1) {
            rf.state = 1;
            o.state = 6;
            u.frozen = u.frozen.subtract(o.amount);
            courses.get(o.courseId).booked = 0;
            message(o.studentId, "退款成功", "老师已同意课程《" + name + "》的退款，" + money(o.amount) + "元将原路退回");
        } else if (result == 2) {
            rf.state = 2;
            o.state = 1;
            message(o.studentId, "退款被拒绝", "老师拒绝了课程《" + name + "》的退款申请");
        } else {
            throw new Fail(400, "处理结果错误");
        }
        return null;
    }

    private Object canRefund(User u, int courseId) {
        for (Order o : orders.values()) {
            if (o.courseId == courseId && o.studentId == u.id && (o.state == 1 || o.state == 2)) return true;
        }
        return false;
    }

    /** n: 1 学生(自己申请的), 2 老师(收到的) */
    private Object refundList(User u, int n, JSONObject p) {
        return page(rows(o -> refundOf(o.id) != null, o -> n == 1 ? o.studentId == u.id : o.teacherId == u.id), p);
    }

    private Refund refundOf(int orderId) {
        Refund last = null;
        for (Refund rf : refunds.values()) if (rf.orderId == orderId) last = rf;
        return last;
    }

    private JSONObject refundJson(Refund rf) {
        Order o = orders.get(rf.orderId);
        return obj("id", rf.id, "subscribeId", rf.orderId, "courseId", o.courseId, "refundReason", rf.reason,
                "state", rf.state, "money", money(o.amount), "createTime", String.valueOf(rf.created));
    }

    // ======================================================== evaluations

    private Object assessCourse(User u, JSONObject p) {
        Order o = order(p.optInt("subscribeId"));
        if (o.studentId != u.id) throw new Fail(400, "无权操作该订单");
        if (o.state != 4) throw new Fail(400, "课程完成后才能评价");
        double star = p.optDouble("starLever", -1);
        if (star < 0 || star > 5) throw new Fail(400, "请选择评分");
        Assess x = new Assess();
        x.id = assesses.size() + 1;
        x.orderId = o.id;
        x.studentId = u.id;
        x.teacherId = o.teacherId;
        x.star = star;
        x.content = p.optString("content");
        x.time = System.currentTimeMillis();
        assesses.put(x.id, x);
        o.state = 9;
        message(o.teacherId, "新的评价", "学生评价了课程《" + courses.get(o.courseId).name + "》: " + star + "星");
        return null;
    }

    /** byStudent: 对方(老师)的名字/头像/段位; 否则写评价的学生 */
    private List<JSONObject> assessList(Predicate<Assess> filter, boolean byStudent) {
        List<JSONObject> list = new ArrayList<>();
        List<Assess> found = new ArrayList<>(assesses.values());
        found.sort(Comparator.comparingInt((Assess x) -> -x.id));
        for (Assess x : found) {
            if (!filter.test(x)) continue;
            User other = users.get(byStudent ? x.teacherId : x.studentId);
            User t = users.get(x.teacherId);
            list.add(obj("id", x.id, "subscribeId", x.orderId, "name", other.name, "img", other.pic,
                    "content", x.content, "star", String.valueOf(x.star), "assestime", x.time, "level", t.level,
                    "levelString", levelName(t.level)));
        }
        return list;
    }

    // ======================================================== messages

    private void message(int userId, String title, String content) {
        Message m = new Message();
        m.id = messages.size() + 1;
        m.userId = userId;
        m.title = title;
        m.content = content;
        m.created = m.updated = System.currentTimeMillis();
        messages.put(m.id, m);
    }

    private List<JSONObject> messageList(User u) {
        List<JSONObject> list = new ArrayList<>();
        for (Message m : messages.values()) {
            if (m.userId != u.id) continue;
            list.add(0, obj("id", m.id, "userId", m.userId, "title", m.title, "content", m.content, "read", m.read,
                    "createtime", m.created, "updatetime", m.updated));
        }
        return list;
    }

    private Object readMessage(User u, int id) {
        Message m = messages.get(id);
        if (m == null || m.userId != u.id) throw new Fail(404, "消息不存在");
        m.read = 1;
        m.updated = System.currentTimeMillis();
        return null;
    }

    // ======================================================== bank cards and cash

    private JSONArray userCards(User u) {
        JSONArray list = new JSONArray();
        for (Card c : cards.values()) {
            if (c.userId == u.id) {
                list.put(obj("id", c.id, "userName", c.userName, "cardNo", c.cardNo, "phone", c.phone,
                        "bankName", c.bankName, "subBankName", c.subBankName));
            }
        }
        return list;
    }

    private Card card(User u, int id) {
        Card c = cards.get(id);
        if (c == null || c.userId != u.id) throw new Fail(404, "银行卡不存在");
        return c;
    }

    private Object saveCard(User u, Card c, JSONObject p) {
        String cardNo = need(p, "cardNo", "请输入银行卡号");
        if (!cardNo.matches("\\d{12,19}")) throw new Fail(400, "请输入正确的银行卡号");
        String bankName = p.optString("bankName");
        if (bankName.isEmpty()) {
            JSONObject bin = bin(cardNo);
            if (bin == null) throw new Fail(400, "请输入开户银行");
            bankName = bin.optString("bank");
        }
        c.userName = need(p, "userName", "请输入持卡人姓名");
        c.cardNo = cardNo;
        c.phone = p.optString("phone", u.phone);
        c.bankName = bankName;
        c.subBankName = p.optString("subBankName");
        if (c.id == 0) {
            c.id = cards.size() + 1;
            c.userId = u.id;
            cards.put(c.id, c);
        }
        return null;
    }

    private Object createCash(User u, JSONObject p) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.optString("cashMoney").trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "请输入正确的提现金额");
        }
        if (amount.signum() <= 0) throw new Fail(400, "请输入正确的提现金额");
        if (amount.compareTo(u.money) > 0) throw new Fail(400, "可提现余额不足");
        JSONArray mine = userCards(u);
        if (mine.length() == 0) throw new Fail(400, "请先绑定银行卡");
        Cash c = new Cash();
        c.id = cashes.size() + 1;
        c.userId = u.id;
        c.status = 1;
        c.money = amount;
        c.name = mine.optJSONObject(0).optString("bankName");
        c.card = mine.optJSONObject(0).optString("cardNo");
        c.created = System.currentTimeMillis();
        cashes.put(c.id, c);
        u.money = u.money.subtract(amount);
        message(u.id, "提现申请", "您申请提现" + money(amount) + "元，等待审核");
        return null;
    }

    /** state 为空时返回全部 */
    private Object cashList(User u, String state) {
        List<JSONObject> list = new ArrayList<>();
        for (Cash c : cashes.values()) {
            if (c.userId != u.id || !state.isEmpty() && c.status != num(state)) continue;
            list.add(0, obj("id", c.id, "name", c.name, "status", c.status, "card", c.card, "money", money(c.money),
                    "creattime", c.created));
        }
        return obj("list", new JSONArray(list));
    }

    // ======================================================== hooks and uploads

    /** 管理员审核老师: 2 通过, 3 拒绝 */
    synchronized Object checkTeacher(int userId, int state) {
        Apply ap = applies.get(userId);
        if (ap == null) throw new Fail(404, "该用户没有提交审核信息");
        if (state != 2 && state != 3) throw new Fail(400, "审核状态错误");
        ap.state = state;
        User u = users.get(userId);
        if (state == 2) {
            if (u.level == 0) u.level = seed.optJSONArray("levels").optJSONObject(0).optInt("val");
            message(userId, "审核通过", "您的老师资料已审核通过，可以发布课程了");
        } else {
            message(userId, "审核失败", "您的老师资料审核未通过，请重新提交");
        }
        return state;
    }

    /** 管理员处理提现申请: 2 已打款, 3 拒绝 (金额退回可提现余额) */
    synchronized Object checkCash(int cashId, int status) {
        Cash c = cashes.get(cashId);
        if (c == null) throw new Fail(404, "提现记录不存在");
        if (status != 2 && status != 3) throw new Fail(400, "审核状态错误");
        if (c.status != 1) throw new Fail(400, "该提现申请已处理");
        c.status = status;
        User u = users.get(c.userId);
        if (status == 2) {
            message(u.id, "提现成功", "您申请的提现" + money(c.money) + "元已打款到尾号"
                    + c.card.substring(c.card.length() - 4) + "的银行卡");
        } else {
            u.money = u.money.add(c.money);
            message(u.id, "提现失败", "您申请的提现" + money(c.money) + "元未通过审核，已退回可提现余额");
        }
        return status;
    }

    synchronized JSONObject lastSms(String phone) {
        JSONObject sms = lastSms.get(phone);
        if (sms == null) throw new Fail(404, "没有发给该手机号的验证码");
        return sms;
    }

    /** 七牛上传凭证: accessKey:sign:base64(putPolicy) */
    private String qiniuToken() {
        String policy = Base64.getUrlEncoder().encodeToString(obj("scope", seed.optString("qiniuBucket"),
                "deadline", System.currentTimeMillis() / 1000 + 3600).toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(qiniuSecret, "HmacSHA1"));
            String sign = Base64.getUrlEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
            // The token is signed with a secret drawn at random for each Store and a fixed access
            // key "standin". Qiniu would reject it, and only this Store's upTokenValid accepts it.
            String token = "standin:" + sign + ":" + policy;
            upTokens.add(token);
            return token;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized boolean upTokenValid(String token) {
        // A token counts as valid here if it is in the issued set and its deadline has not passed.
        // Qiniu instead recomputes the token's HMAC-SHA1 with the secret key of the access key the
        // token names.
        if (token == null || !upTokens.contains(token)) return false;
        byte[] policy = Base64.getUrlDecoder().decode(token.substring(token.lastIndexOf(':') + 1));
        return Json.parse(new String(policy, StandardCharsets.UTF_8)).optLong("deadline") > System.currentTimeMillis() / 1000;
    }

    /** BIN 表最长前缀匹配 */
    JSONObject bin(String cardNo) {
        JSONObject best = null;
        JSONArray bins = seed.optJSONArray("bankBins");
        for (int i = 0; i < bins.length(); i++) {
            JSONObject b = bins.optJSONObject(i);
            String prefix = b.optString("bin");
            if (cardNo.startsWith(prefix) && (best == null || prefix.length() > best.optString("bin").length())) {
                best = b;
            }
        }
        return best;
    }

    // ======================================================== helpers

    private JSONObject userJson(User u) {
        return obj("id", u.id, "pid", u.pid, "phone", u.phone, "name", u.name, "nikename", u.nikename, "type", u.type,
                "longitude", u.longitude, "latitude", u.latitude, "descr", u.descr, "pic", u.pic, "age", u.age,
                "grade", u.grade, "frozenMoney", money(u.frozen), "money", money(u.money), "gral", "0",
                "payMoney", payMoney(u), "level", u.level, "levelString", levelName(u.level), "score", score(u.id));
    }

    private JSONObject applyJson(Apply ap) {
        return obj("userId", ap.userId, "status", ap.state, "name", ap.name, "idCardNumber", ap.idCardNumber,
                "idcard", ap.idcard, "idback", ap.idback, "teacherCard", ap.teacherCard, "pid", ap.userPid);
    }

    private void locate(User u, JSONObject p) {
        u.latitude = String.valueOf(p.optDouble("latitude", 0));
        u.longitude = String.valueOf(p.optDouble("longitude", 0));
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private User byPid(String pid) {
        for (User u : users.values()) if (u.pid.equals(pid)) return u;
        return null;
    }

    private Course course(int id) {
        Course c = courses.get(id);
        if (c == null) throw new Fail(404, "课程不存在");
        return c;
    }

    private Order order(int id) {
        Order o = orders.get(id);
        if (o == null) throw new Fail(404, "订单不存在");
        return o;
    }

    /** 分页: page 从 1 开始, 返回 {list:[...]} */
    private static JSONObject page(List<JSONObject> all, JSONObject p) {
        int size = Math.max(1, Math.min(100, p.optInt("pageSize", 10)));
        int from = (Math.max(1, p.optInt("page", 1)) - 1) * size;
        return obj("list", new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
    }

    private static String need(JSONObject p, String key, String msg) {
        String v = p.optString(key).trim();
        if (v.isEmpty()) throw new Fail(400, msg);
        return v;
    }

    private static long time(JSONObject p, String key) {
        try {
            return Long.parseLong(p.optString(key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "请选择上课时间");
        }
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误: " + s);
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String randomText(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
