/* Backend stand-in (stubs/): the services of the workbench and fee management. Data: stubs/data/work.json
 * (work_decls: declarations, dated days_ago before today; work_checks: records to apply for, applied once
 * "applied"; work_payments: payments with declare_status 0-5; work_bank: bank records). */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class WorkServices {

    private static final String[] FILTERS = {"entry_id", "decl_no", "bill_no", "trade_name"};

    static void register(StubServer server) {
        // the user's declarations per day between startdate and enddate, of trafmode when sent
        server.register("CustomDeclAnalysis", request -> {
            String owner = request.owner();
            String start = field(request, "startdate"), end = field(request, "enddate"), mode = field(request, "trafmode");
            Map<String, Integer> perDay = new TreeMap<>();
            for (JsonObject row : server.owned("work_decls", owner)) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, -row.get("days_ago").getAsInt());
                String date = day(day.getTime());
                if (inRange(date, start, end) && (mode.isEmpty() || mode.equals(StubServer.str(row, "trafmode")))) {
                    perDay.merge(date, 1, Integer::sum);
                }
            }
            if (perDay.isEmpty()) {
                throw new StubServer.Fail("所选时间段内暂无报关数据");
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, Integer> e : perDay.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("ddate", e.getKey());
                o.addProperty("amount", String.valueOf(e.getValue()));
                out.add(o);
            }
            return out;
        });
        server.register("BankReconciliation", request -> {
            List<JsonObject> rows = new ArrayList<>();
            String billno = field(request, "billno");
            for (JsonObject row : server.owned("work_bank", request.owner())) {
                String date = day(new Date(Long.parseLong(StubServer.str(row, "bank_biz_date"))));
                if (StubServer.str(row, "bill_no").contains(billno)
                        && inRange(date, field(request, "startdate"), field(request, "enddate"))) {
                    rows.add(row);
                }
            }
            return StubServer.page(rows, request);
        });
        server.register("PaymentApplyList", request -> StubServer.page(checks(server, request, false), request));
        server.register("paymentappliedlist", request -> StubServer.page(checks(server, request, true), request));
        server.register("PaymentConfirmList", request -> StubServer.page(payments(server, request, true), request));
        server.register("paymentconfirmedlist", request -> StubServer.page(payments(server, request, false), request));
        server.register("paymentapplydetail", request -> {
            JsonObject check = find(server.owned("work_checks", request.owner()), "check_id", request.get("checkid"));
            JsonObject head = check.getAsJsonObject("head").deepCopy();
            head.addProperty("entryid", StubServer.str(check, "entry_id"));
            head.addProperty("declno", StubServer.str(check, "decl_no"));
            head.addProperty("billno", StubServer.str(check, "bill_no"));
            head.addProperty("tradename", StubServer.str(check, "trade_name"));
            head.addProperty("ieflag", "I".equals(StubServer.str(check, "i_e_flag")) ? "进口" : "出口");
            head.addProperty("createdate", StubServer.str(check, "apply_date"));
            head.addProperty("customsstatus", StubServer.str(check, "step_name"));
            JsonObject out = new JsonObject();
            out.add("paymentApplyDetailHead", head);
            out.add("paymentApplyDetailHistory", check.get("history"));
            out.add("paymentApplyDetailEntry", check.get("entry"));
            out.add("paymentApplyDetailInspection", check.get("inspection"));
            out.add("paymentApplyDetailEciq", check.get("eciq"));
            out.add("paymentApplyDetailAssist", check.get("assist"));
            return out;
        });
        server.register("paymentconfirmdetail", request -> {
            JsonObject payment = find(server.owned("work_payments", request.owner()), "payment_id", request.get("paymentid"));
            double amount = 0;
            for (JsonElement e : payment.getAsJsonArray("details")) {
                amount += Double.parseDouble(StubServer.str(e.getAsJsonObject(), "money"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("amount", String.format("%.2f", amount));
            out.add("paymentConfirmDetail", payment.get("details"));
            return out;
        });
        // the record moves to the applied list, and its payment waits for confirmation (status 1)
        server.register("PaymentApply", request -> {
            String owner = request.owner();
            JsonObject check = find(server.owned("work_checks", owner), "check_id", request.get("checkid"));
            if (check.get("applied").getAsBoolean()) {
                throw new StubServer.Fail("该记录已申请结费");
            }
            for (String name : new String[]{"invoicetitle", "invoicetype", "corporationtax", "paymentmethod"}) {
                if (field(request, name).isEmpty()) {
                    throw new StubServer.Fail("结费申请信息不完整");
                }
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            check.addProperty("applied", true);
            JsonObject entry = new JsonObject();
            entry.addProperty("remark", "结费申请");
            entry.addProperty("operdate", now);
            check.getAsJsonArray("history").add(entry);
            JsonObject payment = new JsonObject();
            String paymentId = String.format("P%04d", server.list("work_payments").size() + 1);
            payment.addProperty("payment_id", paymentId);
            payment.addProperty("owner", owner);
            for (String name : new String[]{"check_id", "entry_id", "decl_no", "bill_no", "trade_name", "i_e_flag", "is_repair_fees"}) {
                payment.add(name, check.get(name));
            }
            payment.addProperty("declare_status", "1");
            payment.addProperty("payment_method", field(request, "paymentmethod"));
            payment.addProperty("insert_date", now);
            payment.addProperty("invoice_title", field(request, "invoicetitle"));
            payment.addProperty("invoice_type", field(request, "invoicetype"));
            payment.addProperty("corporation_tax", field(request, "corporationtax"));
            JsonArray details = new JsonArray();
            JsonArray fees = check.getAsJsonArray("fees");
            for (int i = 0; i < fees.size(); i++) {
                JsonObject d = fees.get(i).getAsJsonObject().deepCopy();
                d.addProperty("no", paymentId + "-" + (i + 1));
                d.addProperty("createperson", owner);
                d.addProperty("createdate", now.substring(0, 10));
                details.add(d);
            }
            payment.add("details", details);
            server.list("work_payments").add(payment);
            return null;
        });
        server.register("PaymentConfirmByOk", request -> setStatus(server, request, "1", "3"));
        server.register("PaymentConfirmByCancel", request -> setStatus(server, request, "1,5", "2"));
    }

    /** A request field, "" when not sent or sent as null. */
    private static String field(StubServer.Request request, String name) {
        String value = request.get(name);
        return "null".equals(value) ? "" : value;
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** date (yyyy-MM-dd...) within start..end, each bound only when sent */
    private static boolean inRange(String date, String start, String end) {
        String d = date.length() > 10 ? date.substring(0, 10) : date;
        return (start.isEmpty() || d.compareTo(start) >= 0) && (end.isEmpty() || d.compareTo(end) <= 0);
    }

    /** the text fields (contained), i_e_flag and is_repair_fees (equal) and dates the screens send */
    private static boolean matches(JsonObject row, StubServer.Request request, String dateField) {
        for (String name : FILTERS) {
            if (!StubServer.str(row, name).contains(field(request, name))) {
                return false;
            }
        }
        for (String name : new String[]{"i_e_flag", "is_repair_fees"}) {
            String value = field(request, name);
            if (!value.isEmpty() && !value.equals(StubServer.str(row, name))) {
                return false;
            }
        }
        return inRange(StubServer.str(row, dateField), field(request, "startdate"), field(request, "enddate"));
    }

    private static List<JsonObject> checks(StubServer server, StubServer.Request request, boolean applied) throws StubServer.Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : server.owned("work_checks", request.owner())) {
            if (row.get("applied").getAsBoolean() == applied && matches(row, request, "apply_date")) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** toConfirm: statuses 1 (待确认) and 5 (扣费失败); else the others, newest first */
    private static List<JsonObject> payments(StubServer server, StubServer.Request request, boolean toConfirm) throws StubServer.Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : server.owned("work_payments", request.owner())) {
            String status = StubServer.str(row, "declare_status");
            boolean open = "1".equals(status) || "5".equals(status);
            if (open == toConfirm && matches(row, request, "insert_date")) {
                rows.add(0, row);
            }
        }
        return rows;
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) throws StubServer.Fail {
        for (JsonObject row : rows) {
            if (value.equals(StubServer.str(row, key))) {
                return row;
            }
        }
        throw new StubServer.Fail("记录不存在");
    }

    /** moves a payment of one of the statuses in from (comma separated) to status to */
    private static Object setStatus(StubServer server, StubServer.Request request, String from, String to) throws StubServer.Fail {
        JsonObject payment = find(server.owned("work_payments", request.owner()), "payment_id", request.get("payment_id"));
        if (!Arrays.asList(from.split(",")).contains(StubServer.str(payment, "declare_status"))) {
            throw new StubServer.Fail("该结费状态不可操作");
        }
        payment.addProperty("declare_status", to);
        return null;
    }
}
