/*
 * Stand-in for the school's server, which can't be had here (see SchoolServer).
 *
 * This file: the students' fee. What is charged (feeCharges, per class or per student, per head and fee
 * period), what was received (feePayments; each pays the oldest charges first), the dues up to a period,
 * receipts, and online payment: stuPayOnlineFee begins an order for the school's gateway (feeSettings), and
 * each gateway's return url (/gw/mobPGResp/<gateway>, registered as "mobPGResp/<gateway>") records the
 * gateway's answer against that order. Only an answer of success for the order's own amount (and, where the
 * gateway signs it, with a valid signature) is recorded as a payment; any other answer changes no dues.
 * getRSAKey (CCAvenue, gateway "hdfc") gives a fresh RSA public key per order; the server keeps the private half.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Fees {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** CCAvenue (hdfc): each order's private RSA key, whose public half getRSAKey gave out. */
    private static final Map<String, PrivateKey> RSA_KEYS = new ConcurrentHashMap<>();

    private Fees() {
    }

    // ---------------------------------------------------------------------------------------------
    // Who is calling, settings, periods

    /** The calling student's row; a posted sid must be the caller's own. */
    private static JsonObject student(Mob.Req r) {
        if (!Db.str(r.user, "type").equals("student")) {
            throw new Mob.Fail("Only for students");
        }
        if (!r.param("sid").isEmpty() && !r.param("sid").equals(Db.str(r.user, "sid"))) {
            throw new Mob.Fail("Not your student id");
        }
        return Db.byId("students", Db.str(r.user, "sid"));
    }

    private static JsonObject settings() {
        return Db.map("feeSettings");
    }

    private static boolean setting(String name) {
        return settings().has(name) && settings().get(name).getAsBoolean();
    }

    private static JsonObject gateway(String name) {
        JsonObject all = settings().getAsJsonObject("gateways");
        return all != null && all.has(name) ? all.getAsJsonObject(name) : new JsonObject();
    }

    private static int index(JsonObject period) {
        JsonArray periods = Db.list("feePeriods");
        for (int i = 0; i < periods.size(); i++) {
            if (Db.str(periods.get(i).getAsJsonObject(), "id").equals(Db.str(period, "id"))) {
                return i;
            }
        }
        return -1;
    }

    /** The posted mId's period, or (none posted) the current one: the last that has begun, else the first. */
    private static JsonObject period(Mob.Req r) {
        if (!r.param("mId").isEmpty()) {
            JsonObject p = Db.byId("feePeriods", r.param("mId"));
            if (p == null) {
                throw new Mob.Fail("Unknown fee period");
            }
            return p;
        }
        JsonArray periods = Db.list("feePeriods");
        JsonObject current = periods.get(0).getAsJsonObject();
        for (JsonElement e : periods) {
            if (!LocalDate.parse(Db.str(e.getAsJsonObject(), "from")).isAfter(LocalDate.now())) {
                current = e.getAsJsonObject();
            }
        }
        return current;
    }

    private static String dmy(String isoDate) {
        return LocalDate.parse(isoDate).format(DMY);
    }

    // ---------------------------------------------------------------------------------------------
    // A student's ledger

    /** A student's charges (oldest first) with what is left of each, and what each payment covered. */
    static final class Ledger {
        final List<JsonObject> charges = new ArrayList<>();   // {period, head, amount, left}
        final List<JsonObject> payments = new ArrayList<>();  // the feePayments rows, oldest first
        final Map<String, List<JsonObject>> covered = new LinkedHashMap<>();   // payment id -> [{period, head, amount}]
        final Map<String, Integer> balanceAfter = new LinkedHashMap<>();       // payment id -> all charges less paid so far

        Ledger(JsonObject student) {
            String sid = Db.str(student, "id");
            String classId = Db.str(Db.byId("sections", Db.str(student, "section")), "classId");
            for (JsonElement p : Db.list("feePeriods")) {
                for (JsonElement h : Db.list("feeHeads")) {
                    for (JsonElement e : Db.list("feeCharges")) {
                        JsonObject c = e.getAsJsonObject();
                        boolean mine = c.has("sid") ? Db.str(c, "sid").equals(sid) : Db.str(c, "classId").equals(classId);
                        if (mine && Db.str(c, "head").equals(Db.str(h.getAsJsonObject(), "id"))
                                && c.getAsJsonArray("periods").contains(p.getAsJsonObject().get("id"))) {
                            JsonObject charge = new JsonObject();
                            charge.add("period", p);
                            charge.add("head", h);
                            charge.addProperty("amount", c.get("amount").getAsInt());
                            charge.addProperty("left", c.get("amount").getAsInt());
                            charges.add(charge);
                        }
                    }
                }
            }
            int balance = total(charges, "amount");
            payments.addAll(Db.where("feePayments", "sid", sid));
            for (JsonObject pay : payments) {
                int rest = pay.get("amount").getAsInt();
                List<JsonObject> lines = new ArrayList<>();
                for (JsonObject c : charges) {
                    int take = Math.min(rest, c.get("left").getAsInt());
                    if (take > 0) {
                        c.addProperty("left", c.get("left").getAsInt() - take);
                        rest -= take;
                        JsonObject line = new JsonObject();
                        line.add("period", c.get("period"));
                        line.add("head", c.get("head"));
                        line.addProperty("amount", take);
                        lines.add(line);
                    }
                }
                balance -= pay.get("amount").getAsInt();
                covered.put(Db.str(pay, "id"), lines);
                balanceAfter.put(Db.str(pay, "id"), balance);
            }
        }

        /** What is left to pay of the charges of that period and the ones before it. */
        List<JsonObject> dueUpTo(JsonObject period) {
            List<JsonObject> due = new ArrayList<>();
            for (JsonObject c : charges) {
                if (index(c.getAsJsonObject("period")) <= index(period) && c.get("left").getAsInt() > 0) {
                    due.add(c);
                }
            }
            return due;
        }

        static int total(List<JsonObject> charges, String field) {
            int sum = 0;
            for (JsonObject c : charges) {
                sum += c.get(field).getAsInt();
            }
            return sum;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // stuFee, stuFeeReceipt

    /**
     * un, pwd, sid, pid, mId (a period; none: the current one). data: asOn, paid {total, details [{id, amount,
     * bal, receiptNo, date, mode}] newest first}, showRct, months [{id, name}] (when the school lets a period be
     * picked), due {total, dueDate, details [{amount, component, period}]} up to that period, custAmt, minCustAmt.
     */
    static JsonElement stuFee(Mob.Req r) {
        JsonObject st = student(r);
        JsonObject period = period(r);
        Ledger ledger = new Ledger(st);
        JsonObject d = new JsonObject();
        d.addProperty("asOn", LocalDate.now().format(DMY));

        JsonArray details = new JsonArray();
        for (int i = ledger.payments.size() - 1; i >= 0; i--) {
            JsonObject pay = ledger.payments.get(i);
            JsonObject row = new JsonObject();
            row.add("id", pay.get("id"));
            row.add("amount", pay.get("amount"));
            row.addProperty("bal", ledger.balanceAfter.get(Db.str(pay, "id")));
            row.addProperty("receiptNo", Db.str(pay, "receiptNo"));
            row.addProperty("date", dmy(Db.str(pay, "date")));
            row.addProperty("mode", Db.str(pay, "mode"));
            details.add(row);
        }
        JsonObject paid = new JsonObject();
        paid.addProperty("total", Ledger.total(ledger.payments, "amount"));
        paid.add("details", details);
        d.add("paid", paid);
        d.addProperty("showRct", setting("showRct"));
        if (setting("periodPicker")) {
            JsonArray months = new JsonArray();
            for (JsonElement e : Db.list("feePeriods")) {
                JsonObject m = new JsonObject();
                m.add("id", e.getAsJsonObject().get("id"));
                m.addProperty("name", Db.str(e.getAsJsonObject(), "name"));
                months.add(m);
            }
            d.add("months", months);
        }

        List<JsonObject> dueCharges = ledger.dueUpTo(period);
        JsonArray dueRows = new JsonArray();
        for (JsonObject c : dueCharges) {
            JsonObject row = new JsonObject();
            row.add("amount", c.get("left"));
            row.addProperty("component", Db.str(c.getAsJsonObject("head"), "name"));
            row.addProperty("period", Db.str(c.getAsJsonObject("period"), "name"));
            dueRows.add(row);
        }
        JsonObject due = new JsonObject();
        due.addProperty("total", Ledger.total(dueCharges, "left"));
        due.addProperty("dueDate", dmy(Db.str(period, "dueDate")));
        due.add("details", dueRows);
        d.add("due", due);
        d.addProperty("custAmt", setting("custAmt"));
        d.addProperty("minCustAmt", settings().has("minCustAmt") ? settings().get("minCustAmt").getAsInt() : 0);
        return d;
    }

    /** un, pwd, sid, pid, id (one of the caller's payments). data: the receipt as an HTML page. */
    static JsonElement stuFeeReceipt(Mob.Req r) {
        JsonObject st = student(r);
        if (!setting("showRct")) {
            throw new Mob.Fail("Receipts are not available");
        }
        JsonObject pay = Db.byId("feePayments", r.param("id"));
        if (pay == null || !Db.str(pay, "sid").equals(Db.str(st, "id"))) {
            throw new Mob.Fail("Receipt not found");
        }
        Ledger ledger = new Ledger(st);
        StringBuilder html = new StringBuilder();
        html.append("<html><body><h3 style=\"color:#1a237e\">").append(Db.str(Db.list("schools").get(0).getAsJsonObject(), "name"))
                .append("</h3><h4>Fee Receipt</h4><p>Receipt No: ").append(Db.str(pay, "receiptNo"))
                .append("<br>Date: ").append(dmy(Db.str(pay, "date")))
                .append("<br>Student: ").append(Db.str(st, "name"))
                .append("<br>Class: ").append(Db.sectionLabel(Db.byId("sections", Db.str(st, "section"))))
                .append("<br>Enrollment No: ").append(Db.str(st, "enrollmentNo"))
                .append("</p><table>");
        for (JsonObject line : ledger.covered.get(Db.str(pay, "id"))) {
            html.append("<tr><td>").append(Db.str(line.getAsJsonObject("head"), "name")).append(" (")
                    .append(Db.str(line.getAsJsonObject("period"), "name")).append(")</td><td>")
                    .append(line.get("amount").getAsInt()).append("</td></tr>");
        }
        html.append("</table><p>Amount: ").append(pay.get("amount").getAsInt())
                .append("<br>Mode: ").append(Db.str(pay, "mode"))
                .append("<br>Balance: ").append(ledger.balanceAfter.get(Db.str(pay, "id")))
                .append("</p></body></html>");
        return new JsonPrimitive(html.toString());
    }

    // ---------------------------------------------------------------------------------------------
    // stuPayOnlineFee: an order for the school's gateway

    /**
     * un, pwd, sid, pid, amount (when the school takes a custom amount: at least minCustAmt, at most all that is
     * left to pay), mId (a period; none: the current one). Without a custom amount the order is for the dues up
     * to that period. data: param (what the school's gateway needs, with the gateway's name), returnUrl.
     */
    static JsonElement stuPayOnlineFee(Mob.Req r) {
        JsonObject st = student(r);
        JsonObject period = period(r);
        Ledger ledger = new Ledger(st);
        int left = Ledger.total(ledger.charges, "left");
        int amount = Ledger.total(ledger.dueUpTo(period), "left");
        if (setting("custAmt") && !r.param("amount").isEmpty()) {
            int min = settings().has("minCustAmt") ? settings().get("minCustAmt").getAsInt() : 0;
            try {
                amount = Integer.parseInt(r.param("amount").trim());
            } catch (NumberFormatException e) {
                throw new Mob.Fail("Enter the amount in whole rupees");
            }
            if (amount < min) {
                throw new Mob.Fail("The minimum amount to be paid is " + min);
            }
            if (amount > left) {
                throw new Mob.Fail("The amount is more than the fee left to pay (" + left + ")");
            }
        }
        if (amount <= 0) {
            throw new Mob.Fail("No fee is due");
        }

        // the app takes any other gateway name for Airpay
        String gatewayName = Db.str(settings(), "gateway").matches("hdfc|worldline|razorpay|paytm")
                ? Db.str(settings(), "gateway") : "airpay";
        JsonArray orders = Db.list("feeOrders");
        JsonObject order = new JsonObject();
        order.addProperty("id", String.format("FEE%05d", orders.size() + 1));
        order.add("sid", st.get("id"));
        order.addProperty("amount", amount);
        order.add("periodId", period.get("id"));
        order.addProperty("gateway", gatewayName);
        order.addProperty("status", "created");
        order.addProperty("createdAt", LocalDateTime.now().format(TIME));
        orders.add(order);

        String orderId = Db.str(order, "id");
        String returnUrl = "/gw/mobPGResp/" + gatewayName;
        String site = "https://" + SchoolServer.HOST + ":" + SchoolServer.PORT;
        String currency = Db.str(settings(), "currency");
        String desc = "School fee of " + Db.str(st, "name");
        JsonObject g = gateway(gatewayName);
        JsonObject p = new JsonObject();
        p.addProperty("gateway", Db.str(settings(), "gateway"));
        switch (gatewayName) {
            case "hdfc":
                p.addProperty("amount", amount + ".00");
                p.addProperty("currency", currency);
                p.addProperty("access_code", Db.str(g, "access_code"));
                p.addProperty("merchant_id", Db.str(g, "merchant_id"));
                p.addProperty("order_id", orderId);
                p.addProperty("redirect_url", site + returnUrl);
                p.addProperty("cancel_url", site + returnUrl);
                p.addProperty("encRequest", "");
                break;
            case "worldline":
                p.addProperty("mId", Db.str(g, "mId"));
                p.addProperty("key", Db.str(g, "key"));
                p.addProperty("orderId", orderId);
                p.addProperty("amount", String.valueOf(amount));
                p.addProperty("currency", currency);
                p.addProperty("type", Db.str(g, "type"));
                p.addProperty("desc", desc);
                p.addProperty("addField1", Db.str(st, "enrollmentNo"));
                p.addProperty("addField2", Db.str(st, "name"));
                p.addProperty("addField3", Db.str(period, "name"));
                p.addProperty("returnUrl", returnUrl);
                break;
            case "razorpay":
                p.addProperty("key", Db.str(g, "key"));
                p.addProperty("stuName", Db.str(st, "name"));
                p.addProperty("desc", desc);
                p.addProperty("currency", currency);
                p.addProperty("amount", String.valueOf(amount * 100));   // in paise
                p.addProperty("orderId", orderId);
                p.addProperty("email", Db.str(st, "email"));
                p.addProperty("phone", Db.str(st, "mobileNo"));
                p.addProperty("retUrl", returnUrl);
                break;
            case "paytm":
                p.addProperty("orderId", orderId);
                p.addProperty("mid", Db.str(g, "mid"));
                // The token is built here from the order id and the current time, base64-encoded,
                // and nothing else. Paytm's own checkout instead expects the transaction token
                // that Paytm's Initiate Transaction API returns for the order.
                p.addProperty("trToken", Base64.getUrlEncoder().withoutPadding()
                        .encodeToString((orderId + ":" + LocalDateTime.now()).getBytes(StandardCharsets.UTF_8)));
                p.addProperty("txnAmount", amount + ".00");
                p.addProperty("callbackUrl", Db.str(g, "host") + "theia/paytmCallback?ORDER_ID=" + orderId);
                p.addProperty("host", Db.str(g, "host"));
                break;
            default:   // airpay
                String[] names = Db.str(st, "name").split(" ", 2);
                p.addProperty("mercid", Db.str(g, "mercid"));
                p.addProperty("buyerEmail", Db.str(st, "email"));
                p.addProperty("buyerPhone", Db.str(st, "mobileNo"));
                p.addProperty("buyerFirstName", names[0]);
                p.addProperty("buyerLastName", names.length > 1 ? names[1] : "");
                p.addProperty("buyerAddress", Db.str(st, "address"));
                p.addProperty("buyerCity", Db.str(g, "city"));
                p.addProperty("buyerState", Db.str(g, "state"));
                p.addProperty("buyerCountry", Db.str(g, "country"));
                p.addProperty("buyerPinCode", Db.str(g, "pinCode"));
                p.addProperty("orderid", orderId);
                p.addProperty("amount", amount + ".00");
                p.addProperty("successUrl", site + returnUrl);
                p.addProperty("isocurrency", currency);
                break;
        }
        JsonObject d = new JsonObject();
        d.add("param", p);
        d.addProperty("returnUrl", returnUrl);
        return d;
    }

    // ---------------------------------------------------------------------------------------------
    // The gateways' answers

    /** The caller's (student null: anyone's) order begun with that gateway and not yet answered. */
    private static JsonObject openOrder(String orderId, JsonObject student, String gatewayName) {
        JsonObject order = Db.byId("feeOrders", orderId);
        if (order == null || !Db.str(order, "gateway").equals(gatewayName)
                || (student != null && !Db.str(order, "sid").equals(Db.str(student, "id")))) {
            throw new Mob.Fail("Unknown order");
        }
        if (!Db.str(order, "status").equals("created")) {
            throw new Mob.Fail("This payment has already been answered");
        }
        return order;
    }

    private static boolean sameAmount(String reported, JsonObject order) {
        try {
            return new BigDecimal(reported.trim()).compareTo(new BigDecimal(order.get("amount").getAsInt())) == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The answer as posted (without the password). */
    private static JsonObject posted(Mob.Req r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            if (!e.getKey().equals("pwd") && !e.getValue().isEmpty()) {
                o.addProperty(e.getKey(), e.getValue().get(0));
            }
        }
        return o;
    }

    private static String reason(boolean success, String gatewayMessage) {
        return success ? "the amount paid is not the order's amount" : gatewayMessage;
    }

    /**
     * Keeps the gateway's answer on the order; when paid, adds the payment (which lowers the dues). Returns the
     * result page.
     */
    private static String record(JsonObject order, boolean paid, String reason, String mode, JsonObject answer) {
        order.addProperty("status", paid ? "paid" : "failed");
        order.add("answer", answer);
        order.addProperty("answeredAt", LocalDateTime.now().format(TIME));
        String amount = order.get("amount").getAsString();
        if (!paid) {
            return "<html><body><h3 style=\"color:#c62828\">Payment Failure</h3><p>No fee was received for order " + Db.str(order, "id")
                    + " (" + amount + "): " + reason + "</p></body></html>";
        }
        JsonArray payments = Db.list("feePayments");
        int id = 0;
        for (JsonElement e : payments) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        id++;
        JsonObject pay = new JsonObject();
        pay.addProperty("id", id);
        pay.add("sid", order.get("sid"));
        pay.add("amount", order.get("amount"));
        pay.addProperty("date", LocalDate.now().toString());
        pay.addProperty("receiptNo", "R-" + Db.str(Db.map("session"), "min").substring(0, 4) + String.format("-%04d", id));
        pay.addProperty("mode", "Online (" + mode + ")");
        pay.addProperty("orderId", Db.str(order, "id"));
        payments.add(pay);
        order.addProperty("paymentId", id);
        return "<html><body><h3 style=\"color:#2e7d32\">Payment Success</h3><p>" + amount + " received for "
                + Db.str(Db.byId("students", Db.str(order, "sid")), "name") + ".<br>Order: " + Db.str(order, "id")
                + "<br>Receipt No: " + Db.str(pay, "receiptNo") + "<br>Date: " + LocalDate.now().format(DMY)
                + "</p></body></html>";
    }

    /**
     * Razorpay: un, pwd, sid, pid, razorpay_order_id, razorpay_payment_id, razorpay_signature (paid when the
     * signature, HMAC-SHA256 of "order_id|payment_id" with the school's key secret, holds); or, when the checkout
     * failed, un, pwd, sid, error[code], error[description] (for the caller's latest open Razorpay order).
     * data: the result page.
     */
    static JsonElement razorpayResp(Mob.Req r) {
        JsonObject st = student(r);
        if (r.param("razorpay_order_id").isEmpty()) {
            JsonObject latest = null;
            for (JsonObject o : Db.where("feeOrders", "sid", Db.str(st, "id"))) {
                if (Db.str(o, "gateway").equals("razorpay") && Db.str(o, "status").equals("created")) {
                    latest = o;
                }
            }
            if (latest == null) {
                throw new Mob.Fail("No payment in progress");
            }
            return new JsonPrimitive(record(latest, false, r.param("error[description]"), "Razorpay", posted(r)));
        }
        JsonObject order = openOrder(r.param("razorpay_order_id"), st, "razorpay");
        String expected = hmacSha256Hex(Db.str(gateway("razorpay"), "secret"),
                r.param("razorpay_order_id") + "|" + r.param("razorpay_payment_id"));
        boolean paid = !r.param("razorpay_payment_id").isEmpty() && expected.equals(r.param("razorpay_signature"));
        return new JsonPrimitive(record(order, paid, "the payment's signature does not match", "Razorpay", posted(r)));
    }

    /**
     * Worldline: un, pwd, uid, orderId, transactionRefNo, rrn, statusCode ("S": success), statusDescription,
     * transactionAmount, requestDate, authNStatus, authZstatus, captureStatus, pgRefCancelReqId, refundAmount.
     * data: the result page.
     */
    static JsonElement worldlineResp(Mob.Req r) {
        JsonObject st = student(r);
        checkUid(r);
        JsonObject order = openOrder(r.param("orderId"), st, "worldline");
        boolean success = r.param("statusCode").equals("S");
        boolean paid = success && sameAmount(r.param("transactionAmount"), order);
        return new JsonPrimitive(record(order, paid, reason(success, r.param("statusDescription")), "Worldline", posted(r)));
    }

    /**
     * Paytm: un, pwd, STATUS ("TXN_SUCCESS"), CHECKSUMHASH, BANKNAME, ORDERID, TXNAMOUNT, TXNDATE, MID, TXNID,
     * RESPCODE, PAYMENTMODE, MERC_UNQ_REF, BANKTXNID, CURRENCY, GATEWAYNAME, RESPMSG. data: the result page.
     */
    static JsonElement paytmResp(Mob.Req r) {
        JsonObject st = student(r);
        JsonObject order = openOrder(r.param("ORDERID"), st, "paytm");
        boolean success = r.param("STATUS").equals("TXN_SUCCESS") && r.param("MID").equals(Db.str(gateway("paytm"), "mid"));
        boolean paid = success && sameAmount(r.param("TXNAMOUNT"), order);
        return new JsonPrimitive(record(order, paid, reason(success, r.param("RESPMSG")), "Paytm", posted(r)));
    }

    /**
     * Airpay (/gw/mobPGResp/airpay, posted by PaymentSuccessActivity): un, pwd, uid, TRANSACTIONID (the order),
     * APTRANSACTIONID, AMOUNT, TRANSACTIONSTATUS ("200": success), MESSAGE, ap_SecureHash, TOKEN, CARDTYPE.
     * data: the result page.
     */
    static JsonElement airpayResp(Mob.Req r) {
        JsonObject st = student(r);
        checkUid(r);
        JsonObject order = openOrder(r.param("TRANSACTIONID"), st, "airpay");
        boolean success = r.param("TRANSACTIONSTATUS").equals("200");
        boolean paid = success && sameAmount(r.param("AMOUNT"), order);
        return new JsonPrimitive(record(order, paid, reason(success, r.param("MESSAGE")), "Airpay", posted(r)));
    }

    /**
     * CCAvenue (hdfc), posted by the gateway's page to redirect_url / cancel_url (no login): encResp (the answer,
     * AES-128-CBC with the MD5 of the school's working key, hex), orderNo. An order_status "Success" with the
     * order's amount is a payment. Raw answer: the result page.
     */
    static JsonElement hdfcResp(Mob.Req r) {
        Map<String, List<String>> answer = new LinkedHashMap<>();
        try {
            SchoolServer.parseForm(ccavenueDecrypt(r.param("encResp"), Db.str(gateway("hdfc"), "working_key")), answer);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Mob.Fail("The gateway's answer cannot be read");
        }
        JsonObject kept = new JsonObject();
        for (Map.Entry<String, List<String>> e : answer.entrySet()) {
            kept.addProperty(e.getKey(), e.getValue().get(0));
        }
        JsonObject order = openOrder(Db.str(kept, "order_id"), null, "hdfc");
        boolean success = Db.str(kept, "order_status").equals("Success");
        boolean paid = success && sameAmount(Db.str(kept, "amount"), order);
        return new JsonPrimitive(record(order, paid, reason(success, Db.str(kept, "order_status")), "CCAvenue", kept));
    }

    /**
     * CCAvenue (hdfc), asked by Payment_Webview (no login): access_code, order_id (an open hdfc order). Raw answer:
     * a new RSA public key (X.509, base64) for that order; the server keeps its private half. "!ERROR!..." on refusal.
     */
    static JsonElement getRSAKey(Mob.Req r) {
        if (!r.param("access_code").equals(Db.str(gateway("hdfc"), "access_code"))) {
            throw new Mob.Fail("Invalid access code");
        }
        openOrder(r.param("order_id"), null, "hdfc");
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            RSA_KEYS.put(r.param("order_id"), pair.getPrivate());
            return new JsonPrimitive(Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        } catch (GeneralSecurityException e) {
            throw new Mob.Fail("No key: " + e.getMessage());
        }
    }

    private static void checkUid(Mob.Req r) {
        if (!r.param("uid").equals(Db.str(r.user, "uid"))) {
            throw new Mob.Fail("Not your user id");
        }
    }

    private static String hmacSha256Hex(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ccavenueDecrypt(String hex, String workingKey) throws GeneralSecurityException {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] key = MessageDigest.getInstance("MD5").digest(workingKey.getBytes(StandardCharsets.UTF_8));
        byte[] iv = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }
}
