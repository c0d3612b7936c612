/* Backend stand-in (stubs/): the services of news, notices and messages. */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class NewsServices {

    static void register(StubServer server) {
        server.register("getNewsList", request -> StubServer.page(summaries(server.owned("news", "")), request));
        server.register("getnoticelist", request -> StubServer.page(summaries(server.owned("notices", "")), request));
        server.register("getNewsDetail", request -> shown(find(server.owned("news", ""), "news_id", request.get("ID"))));
        server.register("getnoticedetail", request -> shown(find(server.owned("notices", ""), "notice_id", request.get("id"))));
        server.register("MessageList", request -> StubServer.page(summaries(server.owned("messages", request.owner())), request));
        server.register("MessageDetail", request -> {
            JsonObject message = find(server.owned("messages", request.owner()), "messageid", request.get("messageid"));
            // read from now on
            message.addProperty("readstatus", "1");
            return shown(message);
        });
    }

    private static JsonObject find(List<JsonObject> rows, String key, String id) throws StubServer.Fail {
        for (JsonObject row : rows) {
            if (id.equals(StubServer.str(row, key))) {
                return row;
            }
        }
        throw new StubServer.Fail("信息不存在！");
    }

    /** A row as the app sees it: without its owner. */
    private static JsonObject shown(JsonObject row) {
        JsonObject out = row.deepCopy();
        out.remove("owner");
        return out;
    }

    /** List rows: without the HTML body. */
    private static List<JsonObject> summaries(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject row = shown(e.getAsJsonObject());
            row.remove("content");
            out.add(row);
        }
        return out;
    }
}
