/*
 * Part of the stand-in server: a stand-in for the app's own backend server, which can't be had
 * here. This class holds the state in memory (customers, SMS codes, orders, recharges, balances
 * and their records, others-pay relations, invoices, device tokens, uploaded avatars) and answers
 * every /qqjfapi/<name> call from it, following /work/shared/notes/api-contract.md and the app's
 * code. It knows nothing about HTTP: StandInServer parses requests and calls call() and file().
 * Entry points are synchronized on this object. Money is kept in cents (long).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Supplier;

final class Backend {

    /** A business error: answered as {"msgCode":code,"errMsg":msg,"message":msg,"msg":msg}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A file answer for a GET. */
    static final class Reply {
        final String type;
        final byte[] bytes;

        Reply(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Order states (statu). 2 and 11 are the app's; the others only need to be "not 2, not 11". */
    static final int UNPAID = 1, PAID = 2, USED = 3, CANCELLED = 4, REFUNDING = 11, REFUNDED = 12;

    private static String statuName(int statu) {
        switch (statu) {
            case UNPAID: return "待支付";
            case PAID: return "待取餐";
            case USED: return "已取餐";
            case CANCELLED: return "已取消";
            case REFUNDING: return "退款中";
            case REFUNDED: return "已退款";
            default: return "未知";
        }
    }

    private static final class Customer {
        int id, level;
        String phone, password, name, sex, headimg = "", deviceToken;
        long balance;
        final List<long[]> recordTimes = new ArrayList<>(); // {cents, at}, parallel to recordTypes
        final List<String> recordTypes = new ArrayList<>();
    }

    private static final class Meal {
        int id, canteenId, stock, day;
        String slot, time;
        long sell, member;
        JSONObject seed;
    }

    private static final class Order {
        String id, shortCode;
        int customerId, canteenId, mealId, nums, channel, statu;
        Integer payerId; // channel 4: the customer whose balance paid
        long price, createdAt, paidAt, refundAt, doneAt;
        boolean invoiced;
    }

    private static final class Recharge {
        String serialId;
        int customerId, channel, amount; // amount: whole yuan, as the app shows it
        long give, createdAt, paidAt;
        boolean paid, invoiced;
    }

    private static final class Relation {
        String id;
        int payerId, beneficiaryId;
    }

    private static final class Invoice {
        int id, customerId, orderType;
        String kind, title, nsrsbh, content, code = "", num = "", checkCode = "";
        List<String> orderIds;
        long amount, createdAt, issuedAt;
        boolean issued;
    }

    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final JSONObject seed;
    private final Supplier<String> base; // "http://127.0.0.1:<port>/"
    private final Random random = new Random();

    private final Map<Integer, JSONObject> canteens = new LinkedHashMap<>();
    private final Map<Integer, Meal> meals = new LinkedHashMap<>();
    private final Map<Integer, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Customer> byPhone = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>(); // "<purpose>|<phone>" -> {code, expiresAt}
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Recharge> recharges = new LinkedHashMap<>();
    private final Map<String, Relation> relations = new LinkedHashMap<>();
    private final Map<Integer, Invoice> invoices = new LinkedHashMap<>();
    private final Map<String, Reply> uploads = new HashMap<>();
    private final Map<String, List<String>> pages = new HashMap<>(); // "meal/11" -> title, paragraphs

    private int nextCustomerId = 10001, nextRelationId = 1, nextInvoiceId = 1, seq = 1;
    private String clientVersion;
    private long refundWindowMs = 30 * 60_000L;   // refund allowed this long after payment ("second")
    private long refundDelayMs = 30_000L;         // 退款中 -> 已退款 (money and stock back) after this
    private long invoiceDelayMs = 30_000L;        // 开票中 -> 已开票 after this
    private final long unpaidTimeoutMs = 15 * 60_000L; // unpaid Alipay/WeChat order -> 已取消

    Backend(JSONObject seed, Supplier<String> base) {
        this.seed = seed;
        this.base = base;
        for (Object o : seed.getJSONArray("canteens")) {
            JSONObject c = (JSONObject) o;
            int cid = c.getIntValue("canteenId");
            canteens.put(cid, c);
            for (Object mo : c.getJSONArray("meals")) {
                JSONObject s = (JSONObject) mo;
                Meal m = new Meal();
                m.id = s.getIntValue("mealId");
                m.canteenId = cid;
                m.slot = s.getString("slot");
                JSONObject slot = c.getJSONObject(m.slot); // "now"/"last" give the default day and time
                m.day = s.containsKey("day") ? s.getIntValue("day") : slot.getIntValue("day");
                m.time = s.containsKey("time") ? s.getString("time") : slot.getString("time");
                m.stock = s.getIntValue("stock");
                m.sell = cents(s.getString("sellPrice"));
                m.member = cents(s.getString("memberPrice"));
                m.seed = s;
                meals.put(m.id, m);
                pages.put("meal/" + m.id, Arrays.asList(s.getString("mealName"), s.getString("mealDesc"),
                        "售价 " + yuan(m.sell) + " 元，会员价 " + yuan(m.member) + " 元", c.getString("canteenName")));
            }
            JSONObject k = c.getJSONObject("kitchen");
            pages.put("canteen/" + cid, Arrays.asList(c.getString("canteenName"), c.getString("canteenDesc"), c.getString("canteenAddress")));
            pages.put("kitchen/" + k.getString("kitchenId"), Arrays.asList(k.getString("kitchenName"), k.getString("kitchenDesc")));
            for (Object f : c.getJSONArray("food")) {
                JSONObject food = (JSONObject) f;
                pages.put("food/" + food.getString("foodId"), Arrays.asList(food.getString("foodName"), food.getString("foodDesc")));
            }
        }
        clientVersion = seed.getJSONObject("androidClient").getString("versionCode");
        for (Object o : seed.getJSONArray("customers")) {
            JSONObject s = (JSONObject) o;
            Customer c = newCustomer(s.getString("phone"), s.getString("password"));
            c.name = s.getString("customerName");
            c.sex = s.getString("sex");
            c.level = s.getIntValue("level");
            long opening = cents(s.getString("balance"));
            if (opening > 0) credit(c, opening, "开户赠送");
        }
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** A JSONObject keeping key order, from key/value pairs. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject ok(Object... kv) {
        JSONObject o = obj("msgCode", 0);
        o.putAll(obj(kv));
        return o;
    }

    private static ApiError fail(String msg) {
        return new ApiError(1, msg);
    }

    /** Wall-clock time. Instant.now(), not System.currentTimeMillis(): Robolectric rewrites the
     *  latter in the classes it loads to its paused fake clock, and this server keeps real time. */
    private static long now() {
        return Instant.now().toEpochMilli();
    }

    private static String fmt(long ms, DateTimeFormatter f) {
        return ms <= 0 ? "" : LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZONE).format(f);
    }

    /** "yyyy-MM-dd HH:mm": today + day, at hhmm. */
    private static String slotTime(int day, String hhmm) {
        return LocalDate.now(ZONE).plusDays(day).format(DATE) + " " + hhmm;
    }

    static long cents(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    private static BigDecimal money(long cents) {
        return BigDecimal.valueOf(cents, 2);
    }

    private static String yuan(long cents) {
        return money(cents).toPlainString();
    }

    /** A required field, trimmed; missing or blank -> error what. */
    private static String req(Map<String, String> p, String key, String what) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw fail(what);
        return v.trim();
    }

    /** The first non-blank of several field names (for fields whose name the app does not show). */
    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.trim().isEmpty()) return v.trim();
        }
        return null;
    }

    private static int intOf(String s, String what) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw fail(what);
        }
    }

    /** A money field sent by the app ("36.0", "136.00") compared with the server's sum, ±1 cent. */
    private static void checkAmount(String given, long expected, String what) {
        if (given == null || given.trim().isEmpty()) return;
        long g;
        try {
            g = cents(given);
        } catch (RuntimeException e) {
            throw fail(what);
        }
        if (Math.abs(g - expected) > 1) throw fail(what + "，应为" + yuan(expected) + "元");
    }

    private String url(String path) {
        return base.get() + path;
    }

    private String img(String kind, Object id) {
        return url("img/" + kind + "/" + id + ".png");
    }

    private String nextId(String prefix) {
        return prefix + fmt(now(), STAMP) + String.format("%04d", seq++ % 10000);
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    private Customer newCustomer(String phone, String password) {
        Customer c = new Customer();
        c.id = nextCustomerId++;
        c.phone = phone;
        c.password = password;
        c.name = phone;
        c.sex = "";
        c.level = 1;
        customers.put(c.id, c);
        byPhone.put(phone, c);
        return c;
    }

    /** Changes a balance (negative: debit) and adds the record the wallet page lists. */
    private void credit(Customer c, long cents, String type) {
        c.balance += cents;
        c.recordTimes.add(new long[]{cents, now()});
        c.recordTypes.add(type);
    }

    /** The caller, from customerId; "0", "null", empty or unknown means not logged in. */
    private Customer me(Map<String, String> p) {
        Customer c = optMe(p);
        if (c == null) throw new ApiError(2, "请先登录");
        return c;
    }

    private Customer optMe(Map<String, String> p) {
        try {
            return customers.get(Integer.parseInt(p.getOrDefault("customerId", "").trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JSONObject canteen(Map<String, String> p) {
        JSONObject c = canteens.get(intOf(req(p, "canteenId", "请选择门店"), "门店编号有误"));
        if (c == null) throw fail("该门店不存在");
        return c;
    }

    private Meal meal(Map<String, String> p, JSONObject canteen) {
        Meal m = meals.get(intOf(req(p, "mealId", "请选择套餐"), "套餐编号有误"));
        if (m == null || m.canteenId != canteen.getIntValue("canteenId")) throw fail("该套餐不存在");
        return m;
    }

    private void makeCode(String phone, String purpose) {
        String code = digits(6);
        smsCodes.put(purpose + "|" + phone, new String[]{code, String.valueOf(now() + 10 * 60_000L)});
        lastSms.put(phone, code);
        System.out.println("[standin] SMS code for " + phone + " (" + purpose + "): " + code);
    }

    /** Checks and consumes a code (one use; ten minutes). A wrong code leaves it in place. */
    private void useCode(String phone, String purpose, String code) {
        String[] s = smsCodes.get(purpose + "|" + phone);
        if (s == null || !s[0].equals(code)) throw fail("验证码错误");
        smsCodes.remove(purpose + "|" + phone);
        if (Long.parseLong(s[1]) < now()) throw fail("验证码已过期，请重新获取");
    }

    private static String checkPassword(String password) {
        if (password == null || password.trim().length() < 6) throw fail("密码至少6位");
        return password.trim();
    }

    private static String displayName(Customer c) {
        return c.name == null || c.name.isEmpty() ? c.phone : c.name;
    }

    /** Who pays for c: the payer of the earliest relation, or null. */
    private Customer payerOf(Customer c) {
        for (Relation r : relations.values()) if (r.beneficiaryId == c.id) return customers.get(r.payerId);
        return null;
    }

    /** The member object (MemberData's fields), flat next to msgCode. */
    private JSONObject member(Customer c) {
        return ok("customerId", c.id, "phone", c.phone, "customerName", c.name, "sex", c.sex,
                "headimg", c.headimg, "level", c.level, "estateId", 0, "estateName", "", "balance", money(c.balance));
    }

    private JSONObject channelSeed(int id) {
        for (Object o : seed.getJSONArray("payChannels")) {
            if (((JSONObject) o).getIntValue("payChannelId") == id) return (JSONObject) o;
        }
        throw fail("支付方式不存在");
    }

    private String channelName(Order o) {
        if (o.channel != 4) return channelSeed(o.channel).getString("payChannelName");
        Customer payer = o.payerId == null ? null : customers.get(o.payerId);
        return (payer == null ? "" : displayName(payer)) + "代付";
    }

    private long secondsLeft(Order o) {
        return o.statu != PAID ? 0 : Math.max(0, (o.paidAt + refundWindowMs - now()) / 1000);
    }

    /** The order object shared by the usable-order list, the order detail and the all-orders list. */
    private JSONObject orderJson(Order o) {
        JSONObject c = canteens.get(o.canteenId);
        return obj("orderId", o.id, "customerId", o.customerId, "canteenId", String.valueOf(o.canteenId),
                "canteenName", c.getString("canteenName"), "canteenAddress", c.getString("canteenAddress"),
                "canteenLat", c.getString("canteenLat"), "canteenLng", c.getString("canteenLng"),
                "mealId", o.mealId, "mealName", meals.get(o.mealId).seed.getString("mealName"),
                "mealNums", String.valueOf(o.nums), "price", money(o.price),
                "payChannelId", o.channel, "payChannelName", channelName(o),
                "payChannelEn", channelSeed(o.channel).getString("payChannelEn"),
                "createTime", fmt(o.createdAt, FULL), "completeTime", fmt(o.doneAt, FULL), "statu", o.statu, "statuName", statuName(o.statu),
                "second", secondsLeft(o), "shortCode", o.shortCode, "diningType", "堂食");
    }

    private Order myOrder(Customer c, Map<String, String> p) {
        Order o = orders.get(req(p, "orderId", "订单号不能为空"));
        if (o == null || o.customerId != c.id) throw fail("订单不存在");
        return o;
    }

    private List<Order> ordersOf(Customer c) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (o.customerId == c.id) list.add(0, o); // newest first
        return list;
    }

    // ---- timed transitions, applied at each request -----------------------------------------

    private void tick() {
        long now = now();
        for (Order o : orders.values()) {
            if (o.statu == UNPAID && now - o.createdAt >= unpaidTimeoutMs) {
                o.statu = CANCELLED;
                o.doneAt = now;
                meals.get(o.mealId).stock += o.nums;
            } else if (o.statu == REFUNDING && now - o.refundAt >= refundDelayMs) {
                o.statu = REFUNDED;
                o.doneAt = now;
                meals.get(o.mealId).stock += o.nums;
                if (o.channel == 1) credit(customers.get(o.customerId), o.price, "退款");
                if (o.channel == 4) credit(customers.get(o.payerId), o.price, "代付退款");
                // Alipay / WeChat refunds go back to the outside account: no balance change here.
            }
        }
        for (Invoice i : invoices.values()) {
            if (!i.issued && now - i.createdAt >= invoiceDelayMs) {
                i.issued = true;
                i.issuedAt = now;
                i.code = "0430" + digits(8);
                i.num = digits(8);
                i.checkCode = digits(5) + " " + digits(5) + " " + digits(5) + " " + digits(5);
            }
        }
    }

    // ---- test hooks -------------------------------------------------------------------------

    synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** What the canteen's scanner would do: a paid order becomes used (已取餐). */
    synchronized boolean markOrderUsed(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.statu != PAID) return false;
        o.statu = USED;
        o.doneAt = now();
        return true;
    }

    synchronized void setClientVersion(String version) {
        clientVersion = version;
    }

    synchronized void setTimes(Long refundWindowMs, Long refundDelayMs, Long invoiceDelayMs) {
        if (refundWindowMs != null) this.refundWindowMs = refundWindowMs;
        if (refundDelayMs != null) this.refundDelayMs = refundDelayMs;
        if (invoiceDelayMs != null) this.invoiceDelayMs = invoiceDelayMs;
    }

    // ---- the API ----------------------------------------------------------------------------

    /** Answers POST /qqjfapi/<name>. p: the form fields (all strings); files: multipart file parts. */
    synchronized JSONObject call(String name, Map<String, String> p, Map<String, byte[]> files) {
        tick();
        switch (name) {
            case "sendSms": return sendSms(p);
            case "registCustomer": return registCustomer(p);
            case "appLogin": return appLogin(p);
            case "getCustomerInfo": return member(me(p));
            case "uploadHeadImg": return uploadHeadImg(p, files);
            case "updateCustomer": return updateCustomer(p);
            case "appLogout": {
                Customer c = optMe(p);
                if (c != null) c.deviceToken = null;
                return ok();
            }
            case "getCustomerBalance": return ok("balance", money(me(p).balance));
            case "sendRetrievePasswordSms": {
                String phone = req(p, "phone", "请输入手机号");
                if (!byPhone.containsKey(phone)) throw fail("该手机号未注册");
                makeCode(phone, "reset");
                return ok();
            }
            case "resetPassword": return resetPassword(p);
            case "setCustomerToken": {
                Customer c = optMe(p);
                if (c != null) c.deviceToken = p.get("deviceToken");
                return ok();
            }
            case "getCanteenList": return getCanteenList(p);
            case "getFirstPage": return getFirstPage(p);
            case "moreSupply": return moreSupply(p);
            case "getSeasoningAndFood": return getSeasoningAndFood(p);
            case "purchasePage": return purchasePage(p);
            case "payment": return payment(p);
            case "tradeQuery": return tradeQuery(p);
            case "paymentCompletion": return paymentCompletion(p);
            case "getPaymentOrderList": {
                JSONArray list = new JSONArray();
                for (Order o : ordersOf(me(p))) if (o.statu == PAID) list.add(orderJson(o));
                return ok("orderList", list);
            }
            case "getOrderDetail": {
                JSONObject r = ok();
                r.putAll(orderJson(myOrder(me(p), p)));
                return r;
            }
            case "orderRefund": return orderRefund(p);
            case "getCustomerAllOrderList": {
                JSONArray list = new JSONArray();
                for (Order o : ordersOf(me(p))) list.add(orderJson(o));
                return ok("list", list);
            }
            case "getRechargePage": return getRechargePage(p);
            case "getReChargeList": return getReChargeList(p);
            case "reCharge": return reCharge(p);
            case "rechargeCompletion": return rechargeCompletion(p);
            case "getOthersPayList": return getOthersPayList(p);
            case "insertOthersPay": return insertOthersPay(p);
            case "relieveOthersPay":
            case "relieveTaPay": {
                // Both carry only the relation id, under the emptied key "" (no customerId).
                String id = first(p, "", "relationId", "id");
                if (id == null) throw fail("代付关系编号不能为空");
                if (relations.remove(id) == null) throw fail("代付关系不存在");
                return ok();
            }
            case "getOpenOrderListV2": return getOpenOrderListV2(p);
            case "openInvoiceV2": return openInvoiceV2(p);
            case "getInvoiceList": return getInvoiceList(p);
            case "getInvoiceDetail": return getInvoiceDetail(p);
            case "getInvoiceOrderList": return getInvoiceOrderList(p);
            case "getAndroidClient":
                return ok("versionCode", clientVersion,
                        "versionMessage", seed.getJSONObject("androidClient").getString("versionMessage"),
                        "url", url("apk/qqjf-" + clientVersion + ".apk"));
            case "getAgreementList": {
                JSONArray list = new JSONArray();
                for (Object x : seed.getJSONArray("agreements")) {
                    JSONObject s = (JSONObject) x;
                    list.add(obj("agreementId", s.getString("agreementId"), "agreementEn", s.getString("agreementEn"),
                            "agreementName", s.getString("agreementName"), "agreementDesc", s.getString("agreementDesc"),
                            "agreementUrl", url("pdf/agreement/" + s.getString("agreementEn") + ".pdf")));
                }
                return ok("list", list);
            }
            default: throw new ApiError(404, "接口不存在: " + name);
        }
    }

    // ---- account ----------------------------------------------------------------------------

    private JSONObject sendSms(Map<String, String> p) {
        String phone = req(p, "phone", "请输入手机号");
        if (!phone.matches("\\d{11}")) throw fail("请输入正确的手机号");
        if (byPhone.containsKey(phone)) throw fail("该手机号已注册，请直接登录");
        makeCode(phone, "register");
        return ok();
    }

    private JSONObject registCustomer(Map<String, String> p) {
        String phone = req(p, "phone", "请输入手机号");
        String code = req(p, "registcode", "请输入验证码");
        String password = checkPassword(p.get("password"));
        if (byPhone.containsKey(phone)) throw fail("该手机号已注册，请直接登录");
        useCode(phone, "register", code);
        return member(newCustomer(phone, password));
    }

    private JSONObject appLogin(Map<String, String> p) {
        String phone = req(p, "phone", "请输入手机号");
        String password = req(p, "password", "请输入密码");
        Customer c = byPhone.get(phone);
        if (c == null) throw fail("该手机号未注册");
        if (!c.password.equals(password)) throw fail("密码错误");
        return member(c);
    }

    private JSONObject uploadHeadImg(Map<String, String> p, Map<String, byte[]> files) {
        Customer c = me(p);
        byte[] bytes = files.get("file");
        if (bytes == null || bytes.length == 0) throw fail("没有收到图片");
        String type = Media.imageType(bytes);
        if (!type.startsWith("image/")) throw fail("只支持 PNG、JPEG、GIF、WebP 图片");
        String ext = type.substring(6).replace("jpeg", "jpg");
        String path = "upload/avatar/" + c.id + "-" + (seq++) + "." + ext;
        uploads.put(path, new Reply(type, bytes));
        c.headimg = url(path);
        return ok("headimg", c.headimg);
    }

    /** data is a JSON string; only the keys present change (a null value is dropped by the app). */
    private JSONObject updateCustomer(Map<String, String> p) {
        Customer c = me(p);
        JSONObject d;
        try {
            d = JSONObject.parseObject(req(p, "data", "没有要修改的资料"));
        } catch (ApiError e) {
            throw e;
        } catch (RuntimeException e) {
            throw fail("资料格式有误");
        }
        if (d == null) throw fail("没有要修改的资料");
        String name = d.getString("customerName"), sex = d.getString("sex");
        if (d.containsKey("customerName") && (name == null || name.trim().isEmpty())) throw fail("昵称不能为空");
        if (name != null) c.name = name.trim();
        if (sex != null) c.sex = sex.trim();
        return member(c);
    }

    /** Fields not derivable (no caller in the app): phone, code (or smsCode/registcode/...), password. */
    private JSONObject resetPassword(Map<String, String> p) {
        Customer c = byPhone.get(req(p, "phone", "请输入手机号"));
        if (c == null) throw fail("该手机号未注册");
        String code = req(p, "code", "请输入验证码");
        String password = checkPassword(p.get("password"));
        useCode(c.phone, "reset", code);
        c.password = password;
        return ok();
    }

    // ---- canteens and menus -----------------------------------------------------------------

    /** All canteens (never filtered by city), nearest first when origins is a real "lng,lat". */
    private JSONObject getCanteenList(Map<String, String> p) {
        double lng = 0, lat = 0;
        String[] origins = p.getOrDefault("origins", "").split(",");
        try {
            lng = Double.parseDouble(origins[0].trim());
            lat = Double.parseDouble(origins[1].trim());
        } catch (RuntimeException ignore) {
            lng = lat = 0;
        }
        boolean located = lng != 0 || lat != 0;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : canteens.values()) {
            long metres = located ? Math.round(distance(lat, lng, c.getDoubleValue("canteenLat"), c.getDoubleValue("canteenLng"))) : -1;
            list.add(obj("canteenId", c.getIntValue("canteenId"), "canteenName", c.getString("canteenName"),
                    "canteenLat", c.getString("canteenLat"), "canteenLng", c.getString("canteenLng"),
                    "distance", metres < 0 ? "" : String.valueOf(metres), "canteenAddress", c.getString("canteenAddress"),
                    "detail_loc", c.getString("canteenAddress"), "cityName", c.getString("cityName")));
        }
        if (located) list.sort(Comparator.comparingLong(j -> j.getLongValue("distance")));
        return ok("list", new JSONArray(new ArrayList<>(list)));
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private JSONArray mealItems(int canteenId, boolean numbers, String... slots) {
        JSONArray list = new JSONArray();
        for (Meal m : meals.values()) {
            if (m.canteenId == canteenId && Arrays.asList(slots).contains(m.slot)) list.add(mealItem(m, numbers));
        }
        return list;
    }

    /** Prices as decimal strings (home page, parsed with toFloat) or numbers (more supply). */
    private JSONObject mealItem(Meal m, boolean numbers) {
        return obj("mealId", m.id, "mealName", m.seed.getString("mealName"), "mealTypeName", m.seed.getString("mealTypeName"),
                "sellPrice", numbers ? money(m.sell) : yuan(m.sell), "memberPrice", numbers ? money(m.member) : yuan(m.member),
                "mealImg", img("meal", m.id), "mealNums", m.stock, "detailUrl", url("page/meal/" + m.id));
    }

    private JSONObject getFirstPage(Map<String, String> p) {
        JSONObject c = canteen(p), now = c.getJSONObject("now"), last = c.getJSONObject("last"), k = c.getJSONObject("kitchen");
        int cid = c.getIntValue("canteenId"), kid = k.getIntValue("kitchenId");
        JSONArray staff = new JSONArray();
        for (Object o : c.getJSONArray("employees")) {
            JSONObject e = (JSONObject) o;
            staff.add(obj("employeeId", e.getIntValue("employeeId"), "employeeName", e.getString("employeeName"),
                    "employeeTypeName", e.getString("employeeTypeName"), "employeeImg", img("employee", e.getIntValue("employeeId"))));
        }
        JSONArray children = new JSONArray();
        children.add(obj("type", "canteen", "sort", 1, "canteenId", cid, "canteenName", c.getString("canteenName"),
                "canteenImg", img("canteen", cid), "detailUrl", url("page/canteen/" + cid)));
        children.add(obj("type", "kitchen", "sort", 2, "kitchenId", kid, "kitchenName", k.getString("kitchenName"),
                "kitchenImg", img("kitchen", kid), "detailUrl", url("page/kitchen/" + kid)));
        children.add(obj("type", "about", "sort", 3, "aboutList", staff));
        children.add(obj("type", "other", "sort", 4, "name", c.getJSONObject("other").getString("name"), "imagePath", img("other", cid)));
        JSONArray list = new JSONArray();
        list.add(obj("type", "now", "time", slotTime(now.getIntValue("day"), now.getString("time")),
                "nowList", mealItems(cid, false, "now")));
        list.add(obj("type", "last", "time", slotTime(last.getIntValue("day"), last.getString("time")),
                "lastList", mealItems(cid, false, "last")));
        list.add(obj("type", "seasoning", "img", img("banner", "seasoning-" + cid)));
        list.add(obj("type", "service", "childList", children));
        return ok("list", list);
    }

    /** The coming ("last") and later ("more") meals, one group per "yyyy-MM-dd HH:mm", in time order. */
    private JSONObject moreSupply(Map<String, String> p) {
        int cid = canteen(p).getIntValue("canteenId");
        TreeMap<String, JSONArray> byTime = new TreeMap<>();
        for (Meal m : meals.values()) {
            if (m.canteenId != cid || m.slot.equals("now")) continue;
            byTime.computeIfAbsent(slotTime(m.day, m.time), t -> new JSONArray()).add(mealItem(m, true));
        }
        JSONArray detail = new JSONArray();
        byTime.forEach((time, list) -> detail.add(obj("time", time, "list", list)));
        return ok("detail", detail);
    }

    private JSONObject getSeasoningAndFood(Map<String, String> p) {
        JSONObject c = canteen(p);
        JSONArray food = new JSONArray(), seasoning = new JSONArray();
        for (Object x : c.getJSONArray("food")) {
            JSONObject s = (JSONObject) x;
            int id = s.getIntValue("foodId");
            food.add(obj("foodId", id, "foodName", s.getString("foodName"), "foodDesc", s.getString("foodDesc"),
                    "foodImg", img("food", id), "detailUrl", url("page/food/" + id)));
        }
        for (Object x : c.getJSONArray("seasoning")) {
            JSONObject s = (JSONObject) x;
            int id = s.getIntValue("seasoningId");
            seasoning.add(obj("seasoningId", id, "seasoningName", s.getString("seasoningName"),
                    "seasoningDesc", s.getString("seasoningDesc"), "seasoningImg", img("seasoning", id)));
        }
        return ok("food", food, "seasoning", seasoning);
    }

    // ---- buying and orders ------------------------------------------------------------------

    /** payChannel is [] when logged out (the app then shows its "not logged in" view); 4 only with a payer. */
    private JSONObject purchasePage(Map<String, String> p) {
        JSONObject c = canteen(p);
        Meal m = meal(p, c);
        Customer me = optMe(p);
        Customer payer = me == null ? null : payerOf(me);
        JSONArray channels = new JSONArray();
        for (int id = 1; me != null && id <= 4; id++) {
            if (id == 4 && payer == null) continue;
            JSONObject s = channelSeed(id);
            channels.add(obj("payChannelId", id,
                    "payChannelName", id == 4 ? displayName(payer) + "代付" : s.getString("payChannelName"),
                    "payChannelEn", s.getString("payChannelEn"), "payChannelDesc", s.getString("payChannelDesc")));
        }
        return ok("mealId", m.id, "mealName", m.seed.getString("mealName"), "mealTypeName", m.seed.getString("mealTypeName"),
                "mealImg", img("meal", m.id), "sellPrice", yuan(m.sell), "memberPrice", yuan(m.member), "surplus", m.stock,
                "balance", money(me == null ? 0 : me.balance), "othersBalance", money(payer == null ? 0 : payer.balance),
                "detailUrl", url("page/meal/" + m.id), "payChannel", channels);
    }

    /** Channels 1 (balance) and 4 (others-pay) charge memberPrice and are paid at once; 2/3 sellPrice, unpaid. */
    private JSONObject payment(Map<String, String> p) {
        Customer c = me(p);
        Meal m = meal(p, canteen(p));
        int nums = intOf(req(p, "nums", "请选择份数"), "份数有误");
        int channel = intOf(req(p, "payChannelId", "请选择支付方式"), "支付方式有误");
        if (channel < 1 || channel > 4) throw fail("支付方式不存在");
        if (nums < 1) throw fail("份数有误");
        if (nums > m.stock) throw fail(m.stock == 0 ? "该套餐已售罄" : "库存不足，仅剩" + m.stock + "份");
        long total = (channel == 1 || channel == 4 ? m.member : m.sell) * nums;
        checkAmount(p.get("totalPrice"), total, "订单金额有误");
        Customer payer = channel == 4 ? payerOf(c) : null;
        if (channel == 1 && c.balance < total) throw fail("余额不足，请充值");
        if (channel == 4 && payer == null) throw fail("没有人为您代付");
        if (channel == 4 && payer.balance < total) throw fail("对方余额不足");
        Order o = new Order();
        o.id = nextId("");
        o.shortCode = digits(8);
        o.customerId = c.id;
        o.canteenId = m.canteenId;
        o.mealId = m.id;
        o.nums = nums;
        o.channel = channel;
        o.price = total;
        o.createdAt = now();
        o.statu = channel == 2 || channel == 3 ? UNPAID : PAID;
        o.paidAt = o.statu == PAID ? o.createdAt : 0;
        m.stock -= nums;
        if (channel == 1) credit(c, -total, "消费");
        if (channel == 4) {
            o.payerId = payer.id;
            credit(payer, -total, "代付消费(" + displayName(c) + ")");
        }
        orders.put(o.id, o);
        if (o.statu == PAID) return ok("orderId", o.id);
        return ok("orderId", o.id, "orderString", payString(channel, o.id, total, m.seed.getString("mealName")));
    }

    /** The string for the pay SDK stand-ins: Alipay's order-info form, or WeChat's JSON (PayManager). */
    private String payString(int channel, String tradeNo, long total, String subject) {
        if (channel == 2) {
            return "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + tradeNo
                    + "&total_amount=" + yuan(total) + "&subject=" + subject + "&sign=standin";
        }
        return obj("appid", "WECHAT_APP_ID", "partnerid", "standin", "prepayid", tradeNo, "noncestr", digits(16),
                "timestamp", String.valueOf(now() / 1000), "package", "Sign=WXPay", "sign", "standin").toJSONString();
    }

    /** Answers from the stored state; marks nothing paid (paymentCompletion does). */
    private JSONObject tradeQuery(Map<String, String> p) {
        Order o = myOrder(me(p), p);
        if (o.statu == CANCELLED) throw fail("订单已超时取消");
        return ok("orderId", o.id, "statu", o.statu, "statuName", statuName(o.statu),
                "tradeStatus", o.statu == UNPAID ? "WAIT_BUYER_PAY" : "TRADE_SUCCESS");
    }

    /** Marks an unpaid order paid (idempotent); the refund window starts now. */
    private JSONObject paymentCompletion(Map<String, String> p) {
        Order o = myOrder(me(p), p);
        if (o.statu == CANCELLED) throw fail("订单已超时取消");
        if (o.statu == UNPAID) {
            o.statu = PAID;
            o.paidAt = now();
        }
        return ok("orderId", o.id, "statu", o.statu, "statuName", statuName(o.statu));
    }

    /** Paid, unused, inside the window, not invoiced -> 退款中; money and stock come back in tick(). */
    private JSONObject orderRefund(Map<String, String> p) {
        Order o = myOrder(me(p), p);
        if (o.statu != PAID) throw fail("该订单" + statuName(o.statu) + "，不能退款");
        if (secondsLeft(o) <= 0) throw fail("已超过退款时限");
        if (o.invoiced) throw fail("该订单已开发票，不能退款");
        o.statu = REFUNDING;
        o.refundAt = now();
        return ok("orderId", o.id, "statu", o.statu, "statuName", statuName(o.statu));
    }

    // ---- wallet -----------------------------------------------------------------------------

    private JSONObject getRechargePage(Map<String, String> p) {
        Customer c = me(p);
        JSONArray list = new JSONArray();
        for (int i = c.recordTypes.size() - 1; i >= 0; i--) {
            long[] r = c.recordTimes.get(i);
            list.add(obj("recordType", c.recordTypes.get(i), "price", (r[0] >= 0 ? "+" : "-") + yuan(Math.abs(r[0])),
                    "createTime", fmt(r[1], FULL)));
        }
        return ok("balance", money(c.balance), "list", list);
    }

    private JSONObject rechargeSeed(int id) {
        for (Object o : seed.getJSONArray("recharges")) {
            if (((JSONObject) o).getIntValue("rechargeId") == id) return (JSONObject) o;
        }
        throw fail("充值金额不存在");
    }

    private JSONObject getReChargeList(Map<String, String> p) {
        Customer c = me(p);
        JSONArray amounts = new JSONArray(), channels = new JSONArray();
        for (Object o : seed.getJSONArray("recharges")) {
            JSONObject s = (JSONObject) o;
            amounts.add(obj("rechargeId", s.getIntValue("rechargeId"), "rechargeAmount", s.getIntValue("rechargeAmount"),
                    "rechargeGive", money(cents(s.getString("rechargeGive"))), "rechargeDesc", s.getString("rechargeDesc")));
        }
        for (int id = 2; id <= 3; id++) { // Alipay first, then WeChat: the screen assumes exactly that
            JSONObject s = channelSeed(id);
            channels.add(obj("payChannelId", id, "payChannelName", s.getString("payChannelName"), "payChannelEn", s.getString("payChannelEn")));
        }
        return ok("balance", money(c.balance), "reChargeList", amounts, "payChannel", channels);
    }

    private JSONObject reCharge(Map<String, String> p) {
        Customer c = me(p);
        int channel = intOf(req(p, "payChannelId", "请选择支付方式"), "支付方式有误");
        if (channel != 2 && channel != 3) throw fail("请选择支付宝或微信支付");
        JSONObject s = rechargeSeed(intOf(req(p, "rechargeId", "请选择充值金额"), "充值金额有误"));
        Recharge r = new Recharge();
        r.serialId = nextId("R");
        r.customerId = c.id;
        r.channel = channel;
        r.amount = s.getIntValue("rechargeAmount");
        r.give = cents(s.getString("rechargeGive"));
        r.createdAt = now();
        recharges.put(r.serialId, r);
        return ok("serialId", r.serialId, "rechargeAmount", r.amount,
                "orderString", payString(channel, r.serialId, r.amount * 100L, "余额充值"));
    }

    /** Marks the serial paid (idempotent) and credits amount + give, as two wallet records. */
    private JSONObject rechargeCompletion(Map<String, String> p) {
        Customer c = me(p);
        Recharge r = recharges.get(req(p, "serialId", "充值单号不能为空"));
        if (r == null || r.customerId != c.id) throw fail("充值单不存在");
        if (!r.paid) {
            r.paid = true;
            r.paidAt = now();
            credit(c, r.amount * 100L, "充值");
            if (r.give > 0) credit(c, r.give, "充值赠送");
        }
        return ok("serialId", r.serialId, "balance", money(c.balance));
    }

    // ---- paying for others ------------------------------------------------------------------

    /** iPayList: whom I pay for; othersPayList: who pays for me. The id sits under "" (what the app reads). */
    private JSONObject getOthersPayList(Map<String, String> p) {
        Customer c = me(p);
        JSONArray iPay = new JSONArray(), othersPay = new JSONArray();
        for (Relation r : relations.values()) {
            if (r.payerId == c.id) iPay.add(relationItem(r, customers.get(r.beneficiaryId)));
            if (r.beneficiaryId == c.id) othersPay.add(relationItem(r, customers.get(r.payerId)));
        }
        return ok("iPayList", iPay, "othersPayList", othersPay);
    }

    private static JSONObject relationItem(Relation r, Customer other) {
        return obj("", r.id, "relationId", r.id, "othersName", displayName(other), "headImg", other.headimg, "phone", other.phone);
    }

    /** customerId (me) starts paying for the customer with phone. */
    private JSONObject insertOthersPay(Map<String, String> p) {
        Customer c = me(p);
        Customer other = byPhone.get(req(p, "phone", "请输入对方手机号"));
        if (other == null) throw fail("该手机号未注册");
        if (other.id == c.id) throw fail("不能为自己代付");
        for (Relation r : relations.values()) {
            if (r.payerId == c.id && r.beneficiaryId == other.id) throw fail("您已在为该用户代付");
        }
        Relation r = new Relation();
        r.id = String.valueOf(nextRelationId++);
        r.payerId = c.id;
        r.beneficiaryId = other.id;
        relations.put(r.id, r);
        return ok("relationId", r.id);
    }

    // ---- invoices ---------------------------------------------------------------------------

    /** Not yet invoiced: paid recharges (type 1) and paid or used meal orders (type 2), newest first. */
    private JSONObject getOpenOrderListV2(Map<String, String> p) {
        Customer c = me(p);
        TreeMap<String, JSONObject> rows = new TreeMap<>(Comparator.reverseOrder()); // by time + id
        for (Recharge r : recharges.values()) {
            if (r.customerId != c.id || !r.paid || r.invoiced) continue;
            rows.put(fmt(r.paidAt, FULL) + r.serialId, obj("orderId", r.serialId, "consumptionPrice", money(r.amount * 100L),
                    "createTime", fmt(r.paidAt, FULL), "invoiceOrderType", 1, "mealName", "余额充值"));
        }
        for (Order o : orders.values()) {
            if (o.customerId != c.id || o.invoiced || (o.statu != PAID && o.statu != USED)) continue;
            rows.put(fmt(o.createdAt, FULL) + o.id, obj("orderId", o.id, "consumptionPrice", money(o.price),
                    "createTime", fmt(o.createdAt, FULL), "invoiceOrderType", 2, "mealName", meals.get(o.mealId).seed.getString("mealName")));
        }
        return ok("list", new JSONArray(new ArrayList<>(rows.values())));
    }

    /** Checks the orders (mine, invoiceable, not invoiced, amounts add up), marks them, makes a 开票中 invoice. */
    private JSONObject openInvoiceV2(Map<String, String> p) {
        Customer c = me(p);
        String kind = req(p, "invoiceType", "请选择发票类型");
        if (!kind.equals("公司") && !kind.equals("个人")) throw fail("发票类型有误");
        String title = req(p, "invoiceTitle", "发票抬头不能为空");
        String nsrsbh = p.getOrDefault("invoiceNsrsbh", "").trim();
        if (kind.equals("公司") && nsrsbh.isEmpty()) throw fail("纳税人识别号不能为空");
        req(p, "invoiceContacts", "联系人姓名不能为空");
        req(p, "invoicePhone", "电话号码不能为空");
        req(p, "invoiceEmail", "电子邮箱不能为空");
        String joined = first(p, "invoiceOrders", "invoiceOrder");
        if (joined == null) throw fail("请选择开票订单");
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        for (String s : joined.split(",")) if (!s.trim().isEmpty()) ids.add(s.trim());
        long sum = 0;
        boolean meal = false, recharge = false;
        for (String id : ids) {
            Recharge r = recharges.get(id);
            Order o = orders.get(id);
            if (r != null && r.customerId == c.id) {
                if (!r.paid) throw fail("充值单" + id + "未完成，不能开票");
                if (r.invoiced) throw fail("充值单" + id + "已开票");
                sum += r.amount * 100L;
                recharge = true;
            } else if (o != null && o.customerId == c.id) {
                if (o.statu != PAID && o.statu != USED) throw fail("订单" + id + statuName(o.statu) + "，不能开票");
                if (o.invoiced) throw fail("订单" + id + "已开票");
                sum += o.price;
                meal = true;
            } else {
                throw fail("订单" + id + "不存在");
            }
        }
        checkAmount(p.get("invoiceAmount"), sum, "开票金额与订单不符");
        for (String id : ids) {
            if (recharges.containsKey(id)) recharges.get(id).invoiced = true;
            else orders.get(id).invoiced = true;
        }
        Invoice i = new Invoice();
        i.id = nextInvoiceId++;
        i.customerId = c.id;
        i.orderType = "1".equals(p.getOrDefault("invoiceOrderType", "").trim()) ? 1 : 2;
        i.kind = kind;
        i.title = title;
        i.nsrsbh = nsrsbh;
        i.content = meal && recharge ? "餐费/预付卡充值" : recharge ? "预付卡充值" : "餐费";
        i.orderIds = new ArrayList<>(ids);
        i.amount = sum;
        i.createdAt = now();
        invoices.put(i.id, i);
        return ok("invoiceId", i.id);
    }

    private JSONObject getInvoiceList(Map<String, String> p) {
        Customer c = me(p);
        JSONArray list = new JSONArray();
        for (Invoice i : invoices.values()) {
            if (i.customerId != c.id) continue;
            list.add(0, obj("invoiceId", i.id, "invoiceContent", i.content, "invoiceCreateTime", fmt(i.createdAt, FULL),
                    "invoiceAmount", money(i.amount), "statu", i.issued ? 1 : 0, "statuName", i.issued ? "已开票" : "开票中",
                    "invoiceTitle", i.title, "invoiceType", i.kind, "invoiceOrderType", i.orderType));
        }
        return ok("list", list);
    }

    /** Only invoiceId is sent (no customerId). Not yet issued: one row with an empty invoiceCode. */
    private JSONObject getInvoiceDetail(Map<String, String> p) {
        Invoice i = invoices.get(intOf(req(p, "invoiceId", "发票编号不能为空"), "发票编号有误"));
        if (i == null) throw fail("发票不存在");
        JSONArray list = new JSONArray();
        list.add(obj("invoiceId", i.id, "invoiceCode", i.code, "invoiceNum", i.num, "invoiceAmount", money(i.amount),
                "invoiceDate", fmt(i.issuedAt, DATE), "checkCode", i.checkCode,
                "invoiceUrl", i.issued ? url("pdf/invoice/" + i.id + ".pdf") : "",
                "invoiceOrders", String.join(",", i.orderIds), "invoiceTitle", i.title, "invoiceContent", i.content));
        return ok("list", list);
    }

    /** Rows (ConsumpListItemData) for the caller's orders and recharge serials among orderIds. */
    private JSONObject getInvoiceOrderList(Map<String, String> p) {
        Customer c = me(p);
        JSONArray list = new JSONArray();
        for (String id : req(p, "orderIds", "订单号不能为空").split(",")) {
            Order o = orders.get(id.trim());
            Recharge r = recharges.get(id.trim());
            if (o != null && o.customerId == c.id) {
                JSONObject j = orderJson(o);
                j.put("mealNums", o.nums); // an int in ConsumpListItemData
                list.add(j);
            } else if (r != null && r.customerId == c.id) {
                JSONObject s = channelSeed(r.channel);
                list.add(obj("orderId", r.serialId, "customerId", c.id, "price", money(r.amount * 100L),
                        "canteenName", "余额充值", "canteenAddress", "", "canteenId", "", "mealName", "充值" + r.amount + "元",
                        "mealNums", 1, "payChannelId", r.channel, "payChannelName", s.getString("payChannelName"),
                        "payChannelEn", s.getString("payChannelEn"), "createTime", fmt(r.paid ? r.paidAt : r.createdAt, FULL),
                        "statu", r.paid ? PAID : UNPAID, "statuName", r.paid ? "已支付" : "待支付"));
            }
        }
        return ok("list", list);
    }

    // ---- files handed out by URL (GET) ------------------------------------------------------

    /** The file at path (no leading "/"), or null when there is none. */
    synchronized Reply file(String path) {
        tick();
        if (uploads.containsKey(path)) return uploads.get(path);
        String[] part = path.split("/");
        if (part.length != 3) {
            if (part.length == 2 && part[0].equals("apk") && part[1].endsWith(".apk")) {
                return new Reply("application/vnd.android.package-archive", Media.apk(part[1]));
            }
            if (part.length == 2 && part[0].equals("fonts") && part[1].endsWith(".otf")) {
                return new Reply("font/otf", Media.font(part[1]));
            }
            return null;
        }
        String kind = part[1], file = part[2], id = file.replaceAll("\\.[a-z]+$", "");
        if (part[0].equals("img") && file.endsWith(".png")) {
            boolean wide = !kind.equals("meal") && !kind.equals("employee");
            return new Reply("image/png", Media.png(wide ? 360 : 240, wide ? 160 : 180, Media.colourFor(path)));
        }
        if (part[0].equals("page")) return page(kind, id);
        if (path.startsWith("pdf/agreement/") && file.endsWith(".pdf")) {
            for (Object x : seed.getJSONArray("agreements")) {
                JSONObject s = (JSONObject) x;
                if (!s.getString("agreementEn").equals(id)) continue;
                return new Reply("application/pdf", Media.pdf(Arrays.asList(s.getString("title"), "",
                        "Stand-in agreement text (" + id + ").", "This page stands in for the real document.")));
            }
        }
        if (path.startsWith("pdf/invoice/") && file.endsWith(".pdf") && id.matches("\\d{1,9}")) {
            Invoice i = invoices.get(Integer.parseInt(id));
            if (i == null || !i.issued) return null;
            return new Reply("application/pdf", Media.pdf(Arrays.asList("Electronic invoice (stand-in)", "",
                    "Invoice code: " + i.code, "Invoice number: " + i.num, "Date: " + fmt(i.issuedAt, DATE),
                    "Amount: CNY " + yuan(i.amount), "Check code: " + i.checkCode, "Taxpayer id: " + i.nsrsbh,
                    "Orders: " + String.join(", ", i.orderIds))));
        }
        return null;
    }

    /** The detail pages behind detailUrl: meal, canteen, kitchen, food (texts made from the seed). */
    private Reply page(String kind, String id) {
        List<String> text = pages.get(kind + "/" + id);
        return text == null ? null : new Reply("text/html; charset=utf-8",
                Media.html(text.get(0), img(kind, id), text.subList(1, text.size())));
    }
}
