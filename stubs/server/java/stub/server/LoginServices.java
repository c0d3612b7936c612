/* Backend stand-in (stubs/): login, which issues a token, and the menus of the token's user's role. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

class LoginServices {

    static void register(StubServer server) {
        server.register("login", request -> {
            for (JsonElement e : server.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("username").getAsString().equals(request.get("username"))) {
                    if (!u.get("password").getAsString().equals(request.get("password"))) {
                        break;
                    }
                    String token = UUID.randomUUID().toString();
                    server.tokens.put(token, request.get("username"));
                    JsonObject user = new JsonObject();
                    user.addProperty("name", u.get("username").getAsString());
                    user.addProperty("type", u.get("type").getAsString());
                    user.addProperty("token", token);
                    user.addProperty("company_name", StubServer.str(u, "company_name"));
                    return user;
                }
            }
            throw new StubServer.Fail("用户名或密码错误！");
        });
        server.register("getMenus", request -> {
            String role = request.user().get("type").getAsString();
            JsonArray menus = new JsonArray();
            for (JsonElement e : server.list("menus")) {
                if (role.equals(e.getAsJsonObject().get("role").getAsString())) {
                    menus.add(e);
                }
            }
            return menus;
        });
    }
}
