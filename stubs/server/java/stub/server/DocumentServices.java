/* Backend stand-in (stubs/): the services of the documents tab: declaration and transport status. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class DocumentServices {

    static void register(StubServer server) {
        // the token user's declarations with this EntryId or, without one, this BillNo
        server.register("CustomDeclStatus", request -> rows(server, "declarations", request, "entry_id", "bill_no"));
        // one transport mode and direction: the status of the bill BillNo, or nothing
        status(server, "IAirStatus", "status_iair");
        status(server, "ITrainStatus", "status_itrain");
        status(server, "IShipStatus", "status_iship");
        status(server, "eairstatus", "status_eair");
        status(server, "ETrainStatus", "status_etrain");
        status(server, "eshipstatus", "status_eship");
        // the air cargo rows of the user's import / export declarations
        server.register("AirportAnalysisApp", request -> rows(server, "airport_import", request, "ENTRY_ID", "BILL_NO"));
        server.register("AirportEAnalysisApp", request -> rows(server, "airport_export", request, "ENTRY_ID", "BILL_NO"));
    }

    private static JsonArray rows(StubServer server, String key, StubServer.Request request,
                                  String entryField, String billField) throws StubServer.Fail {
        String entryId = request.get("EntryId");
        String billNo = request.get("BillNo");
        JsonArray out = new JsonArray();
        for (JsonObject row : server.owned(key, request.owner())) {
            boolean match = entryId.isEmpty() ? billNo.equals(StubServer.str(row, billField))
                    : entryId.equals(StubServer.str(row, entryField));
            if (match) {
                JsonObject copy = row.deepCopy();
                copy.remove("owner");
                out.add(copy);
            }
        }
        return out;
    }

    private static void status(StubServer server, String serviceId, String key) {
        server.register(serviceId, request -> {
            request.user();
            for (JsonElement e : server.list(key)) {
                if (request.get("BillNo").equals(StubServer.str(e.getAsJsonObject(), "bill_no"))) {
                    return e;
                }
            }
            return null;
        });
    }
}
