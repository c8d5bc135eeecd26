package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Login: checks the account (phone) and password against the users table and issues a new token,
 * which ends the user's earlier session.
 */
class LoginRoutes {
    static void register(BackendServer server) {
        server.openRoute("commonLoadingHttp", request -> {
            JsonObject user = server.store.find("users", "phone", request.str("account"));
            if (user == null || !user.get("password").getAsString().equals(request.str("password"))) {
                return BackendServer.fail("500", "账号或密码错误");
            }
            user.addProperty("token", UUID.randomUUID().toString());
            JsonObject object = new JsonObject();
            for (String key : new String[]{"userId", "propertyId", "token", "characterType", "departmentId", "jobId"}) {
                object.add(key, user.get(key));
            }
            return BackendServer.ok(object);
        });
    }
}
