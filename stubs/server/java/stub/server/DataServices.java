/* Backend stand-in (stubs/): the services of the data subscriptions: declarations, transits, vessels. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DataServices {

    static void register(StubServer server) {
        server.register("SearchCustomDeclFollow", request -> followed(server, request, "bgd", "EntryId", "entryid"));
        server.register("SearchECustomTransFollow", request -> followed(server, request, "e_zgd", "PreNo", "preno"));
        server.register("SearchICustomTransFollow", request -> followed(server, request, "i_zgd", "PreNo", "preno"));

        server.register("subscribeadd", request -> {
            String owner = request.owner();
            String url = request.get("url");
            String no = number(request);
            if (no.isEmpty()) {
                throw new StubServer.Fail("请输入单号");
            }
            if (find(server, url, no) == null) {
                throw new StubServer.Fail("未查询到单号" + no + "的信息");
            }
            if (follow(server, owner, url, no) != null) {
                throw new StubServer.Fail("单号" + no + "已订阅");
            }
            JsonObject row = new JsonObject();
            row.addProperty("owner", owner);
            row.addProperty("url", url);
            row.addProperty("no", no);
            row.addProperty("Time", String.valueOf(System.currentTimeMillis()));
            server.list("dataFollows").add(row);
            return null;
        });

        server.register("subscribecancel", request -> {
            JsonObject row = follow(server, request.owner(), request.get("url"), number(request));
            if (row == null) {
                throw new StubServer.Fail("未订阅该单号");
            }
            server.list("dataFollows").remove(row);
            return null;
        });

        server.register("VesselIist", request -> {
            JsonArray out = new JsonArray();
            for (String mmsi : vesselsOf(server, request.owner())) {
                JsonObject vessel = vessel(server, request.owner(), mmsi);
                vessel.remove("ListPortInfo");
                out.add(vessel);
            }
            return out;
        });

        server.register("VesselDetal", request -> {
            String mmsi = request.get("MMSI");
            if (!vesselsOf(server, request.owner()).contains(mmsi)) {
                throw new StubServer.Fail("未订阅该船舶");
            }
            return vessel(server, request.owner(), mmsi);
        });

        server.register("VesselInfo", request -> {
            request.owner();
            String name = request.get("VesselName").toUpperCase();
            JsonArray out = new JsonArray();
            for (JsonElement e : server.list("dataVessels")) {
                JsonObject v = e.getAsJsonObject();
                if (!name.isEmpty() && StubServer.str(v, "VesselName").toUpperCase().contains(name)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("VesselName", StubServer.str(v, "VesselName"));
                    row.addProperty("MMSI", StubServer.str(v, "MMSI"));
                    out.add(row);
                }
            }
            if (out.size() == 0) {
                throw new StubServer.Fail("未查询到船舶");
            }
            return out;
        });

        server.register("VesselSubscription", request -> {
            String owner = request.owner();
            String mmsi = request.get("MMSI");
            String billNo = request.get("BillNo");
            if (billNo.isEmpty()) {
                throw new StubServer.Fail("提运单号不能为空");
            }
            if (vesselRow(server, mmsi) == null) {
                throw new StubServer.Fail("未查询到MMSI为" + mmsi + "的船舶");
            }
            for (JsonObject f : server.owned("dataVesselFollows", owner)) {
                if (mmsi.equals(StubServer.str(f, "MMSI")) && billNo.equals(StubServer.str(f, "BillNo"))) {
                    throw new StubServer.Fail("该船舶已订阅");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("owner", owner);
            row.addProperty("MMSI", mmsi);
            row.addProperty("BillNo", billNo);
            server.list("dataVesselFollows").add(row);
            return null;
        });

        server.register("VesselUnsubscription", request -> {
            String owner = request.owner();
            String mmsi = request.get("MMSI");
            boolean removed = false;
            for (Iterator<JsonElement> it = server.list("dataVesselFollows").iterator(); it.hasNext(); ) {
                JsonObject f = it.next().getAsJsonObject();
                if (owner.equals(StubServer.str(f, "owner")) && mmsi.equals(StubServer.str(f, "MMSI"))) {
                    it.remove();
                    removed = true;
                }
            }
            if (!removed) {
                throw new StubServer.Fail("未订阅该船舶");
            }
            return null;
        });
    }

    /** The catalog list of a subscription kind (url). */
    private static String catalog(String url) throws StubServer.Fail {
        switch (url) {
            case "bgd":
                return "dataDecls";
            case "e_zgd":
                return "dataETrans";
            case "i_zgd":
                return "dataITrans";
            default:
                throw new StubServer.Fail("订阅类型错误");
        }
    }

    private static String key(String url) {
        return "bgd".equals(url) ? "EntryId" : "PreNo";
    }

    /** The number sent as the fieldvalue of conditionmodellist (field ENTRY_ID or PRE_NO). */
    private static String number(StubServer.Request request) throws StubServer.Fail {
        String list = request.get("conditionmodellist");
        if (list.isEmpty()) {
            throw new StubServer.Fail("缺少单号");
        }
        for (JsonElement e : JsonParser.parseString(list).getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            String field = StubServer.str(c, "field");
            if ("ENTRY_ID".equals(field) || "PRE_NO".equals(field)) {
                return StubServer.str(c, "fieldvalue").trim();
            }
        }
        throw new StubServer.Fail("缺少单号");
    }

    private static JsonObject find(StubServer server, String url, String no) throws StubServer.Fail {
        for (JsonElement e : server.list(catalog(url))) {
            if (no.equals(StubServer.str(e.getAsJsonObject(), key(url)))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject follow(StubServer server, String owner, String url, String no) {
        for (JsonObject f : server.owned("dataFollows", owner)) {
            if (url.equals(StubServer.str(f, "url")) && no.equals(StubServer.str(f, "no"))) {
                return f;
            }
        }
        return null;
    }

    /** The user's subscriptions of one kind, newest first, filtered by number, bill and dates; one page. */
    private static JsonObject followed(StubServer server, StubServer.Request request, String url, String key,
                                       String numberField) throws StubServer.Fail {
        List<JsonObject> follows = server.owned("dataFollows", request.owner());
        follows.sort((a, b) -> Long.compare(Long.parseLong(StubServer.str(b, "Time")), Long.parseLong(StubServer.str(a, "Time"))));
        String no = request.get(numberField);
        String billNo = request.get("billno");
        String start = request.get("startdate");
        String end = request.get("enddate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : follows) {
            if (!url.equals(StubServer.str(f, "url"))) {
                continue;
            }
            JsonObject row = find(server, url, StubServer.str(f, "no")).deepCopy();
            String date = StubServer.str(row, "DDate");
            date = date.length() > 8 ? date.substring(0, 8) : date;
            if (!StubServer.str(row, key).contains(no) || !StubServer.str(row, "BillNo").contains(billNo)
                    || (!start.isEmpty() && date.compareTo(start) < 0) || (!end.isEmpty() && date.compareTo(end) > 0)) {
                continue;
            }
            row.addProperty("Time", StubServer.str(f, "Time"));
            rows.add(row);
        }
        return StubServer.page(rows, request);
    }

    private static JsonObject vesselRow(StubServer server, String mmsi) {
        for (JsonElement e : server.list("dataVessels")) {
            if (mmsi.equals(StubServer.str(e.getAsJsonObject(), "MMSI"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** MMSIs the user follows, in order of first subscription. */
    private static List<String> vesselsOf(StubServer server, String owner) {
        List<String> out = new ArrayList<>();
        for (JsonObject f : server.owned("dataVesselFollows", owner)) {
            if (!out.contains(StubServer.str(f, "MMSI"))) {
                out.add(StubServer.str(f, "MMSI"));
            }
        }
        return out;
    }

    /** One vessel with the user's bill numbers for it. */
    private static JsonObject vessel(StubServer server, String owner, String mmsi) {
        JsonObject vessel = vesselRow(server, mmsi).deepCopy();
        JsonArray bills = new JsonArray();
        for (JsonObject f : server.owned("dataVesselFollows", owner)) {
            if (mmsi.equals(StubServer.str(f, "MMSI"))) {
                bills.add(StubServer.str(f, "BillNo"));
            }
        }
        vessel.add("Bills", bills);
        return vessel;
    }
}
