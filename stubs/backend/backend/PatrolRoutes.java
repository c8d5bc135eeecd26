package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Patrol (巡更巡查): patrols ("patrolDetails": status 1 待派单, 2 待接单, 3 待巡, 4 巡逻中, 5 巡逻完成,
 * an operator, executors with status 0 not accepted / 1 accepted, the spot ids of the route),
 * the property's spots ("patrolSpots") and the sign-ins at spots ("patrolSignIns": situation
 * 1 正常, 2 异常). A manager (characterType 2) sees every patrol of the property, others only the
 * patrols they operate or execute. List groups: "1" to do (1-3, not past due), "2" in progress,
 * "3" complete, "6" past due (1-3 with a time gone by), anything else all.
 */
class PatrolRoutes {
    static void register(BackendServer server) {
        Store store = server.store;

        server.route("patrolDetailsLoadCount", request -> {
            JsonArray mine = visible(store, request.user);
            JsonObject object = new JsonObject();
            object.addProperty("todoCount", inGroup(mine, "1").size());
            object.addProperty("todoingCount", inGroup(mine, "2").size());
            object.addProperty("completeCount", inGroup(mine, "3").size());
            return BackendServer.ok(object);
        });

        server.route("patrolDetailsLoadAllForApp", request -> {
            JsonArray found = new JsonArray();
            int patrolId = request.num("patrolId", -1);
            int spotId = request.num("routeId", -1);
            String from = request.str("dateFrom") == null ? "" : request.str("dateFrom");
            String to = request.str("dateTo") == null ? "" : request.str("dateTo");
            for (JsonElement element : inGroup(visible(store, request.user), request.str("status"))) {
                JsonObject patrol = element.getAsJsonObject();
                String day = patrol.get("patrolTime").getAsString().substring(0, 10);
                if ((patrolId == -1 || patrol.get("patrolId").getAsInt() == patrolId)
                        && (spotId == -1 || patrol.getAsJsonArray("spots").contains(new JsonPrimitive(spotId)))
                        && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                    found.add(record(patrol));
                }
            }
            return BackendServer.ok(BackendServer.page(found, request.num("page", 1), request.num("limit", 10)));
        });

        server.route("loadDateForApp", request -> {
            JsonObject patrol = store.find("patrolDetails", "patrolDetailsId", request.num("patrolDetailsId", -1));
            if (patrol == null) {
                return BackendServer.fail("500", "巡逻记录不存在");
            }
            JsonObject object = record(patrol);
            object.remove("executor");
            JsonArray spots = new JsonArray();
            int noSignIn = 0;
            int exceptions = 0;
            for (JsonElement spotId : patrol.getAsJsonArray("spots")) {
                JsonObject spot = store.find("patrolSpots", "id", spotId.getAsInt());
                JsonObject detail = new JsonObject();
                detail.add("name", spot.get("name"));
                detail.add("code", spot.get("code"));
                JsonArray users = new JsonArray();
                boolean signed = false;
                for (JsonElement e : patrol.getAsJsonArray("executor")) {
                    JsonObject executor = e.getAsJsonObject();
                    JsonObject sign = signIn(store, patrol, spotId.getAsInt(), executor.get("userId").getAsInt());
                    JsonObject user = new JsonObject();
                    user.add("name", executor.get("name"));
                    user.addProperty("date", sign == null ? "" : sign.get("date").getAsString());
                    user.addProperty("patrolSituation", sign == null ? 0 : sign.get("patrolSituation").getAsInt());
                    user.addProperty("content", sign == null ? "" : sign.get("content").getAsString());
                    user.addProperty("photos", sign == null ? "" : sign.get("photos").getAsString());
                    users.add(user);
                    signed |= sign != null;
                    exceptions += sign != null && sign.get("patrolSituation").getAsInt() == 2 ? 1 : 0;
                }
                noSignIn += signed ? 0 : 1;
                detail.add("userInFo", users);
                spots.add(detail);
            }
            object.addProperty("patrolSituation", noSignIn == spots.size() ? "未巡" : exceptions > 0 ? "异常" + exceptions + "处" : "正常");
            object.addProperty("noSignInCount", noSignIn);
            object.add("spotDetailsInOrders", spots);
            return BackendServer.ok(object);
        });

        server.route("patrolDetailsNoSignIn", request -> {
            JsonObject patrol = store.find("patrolDetails", "patrolDetailsId", request.num("patrolDetailsId", -1));
            if (patrol == null) {
                return BackendServer.fail("500", "巡逻记录不存在");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement spotId : patrol.getAsJsonArray("spots")) {
                if (!signedByAnyone(store, patrol, spotId.getAsInt())) {
                    JsonObject spot = store.find("patrolSpots", "id", spotId.getAsInt());
                    JsonObject row = new JsonObject();
                    row.add("name", spot.get("name"));
                    row.add("code", spot.get("code"));
                    rows.add(row);
                }
            }
            return BackendServer.rows(rows);
        });

        server.route("patrolSpot", request -> BackendServer.ok(BackendServer.page(
                store.filter("patrolSpots", "propertyId", request.num("propertyId", -1)),
                request.num("page", 1), request.num("limit", 10))));

        server.route("patrolspotByCode", request -> {
            JsonObject spot = spotByCode(store, request.user, request.str("code"));
            if (spot == null) {
                return BackendServer.fail("500", "巡逻点不存在");
            }
            JsonObject object = new JsonObject();
            for (String key : new String[]{"id", "code", "name"}) {
                object.add(key, spot.get(key));
            }
            return BackendServer.ok(object);
        });

        // Dispatch (or re-dispatch) by the operator: the time and spots are set, and the
        // executors have to accept it again.
        server.route("patrolDetailsPaidan", request -> {
            JsonObject patrol = store.find("patrolDetails", "patrolDetailsId", request.num("patrolDetailsId", -1));
            if (patrol == null) {
                return BackendServer.fail("500", "巡逻记录不存在");
            }
            if (patrol.get("operateUserId").getAsInt() != request.user.get("userId").getAsInt()) {
                return BackendServer.fail("500", "只有派单人可以派单");
            }
            if (patrol.get("status").getAsInt() > 3) {
                return BackendServer.fail("500", "巡逻已开始，不能派单");
            }
            String nextTime = request.str("nextTime");
            String spotIds = request.str("spotIds");
            if (nextTime == null || nextTime.isEmpty() || spotIds == null || spotIds.isEmpty()) {
                return BackendServer.fail("500", "请选择巡逻时间和巡逻点");
            }
            JsonArray spots = new JsonArray();
            for (String id : spotIds.split(",")) {
                JsonObject spot = store.find("patrolSpots", "id", id.trim());
                if (spot == null || !spot.get("propertyId").getAsString().equals(patrol.get("propertyId").getAsString())) {
                    return BackendServer.fail("500", "巡逻点不存在");
                }
                spots.add(spot.get("id").getAsInt());
            }
            patrol.add("spots", spots);
            patrol.addProperty("patrolTime", nextTime);
            patrol.addProperty("status", 2);
            for (JsonElement executor : patrol.getAsJsonArray("executor")) {
                executor.getAsJsonObject().addProperty("status", 0);
            }
            return BackendServer.fail("200", "派单成功");
        });

        // An executor accepts; when all have accepted the patrol waits to be walked (3).
        server.route("patrolDetailsJiedan", request -> {
            JsonObject patrol = store.find("patrolDetails", "patrolDetailsId", request.num("patrolDetailsId", -1));
            JsonObject executor = patrol == null ? null : executor(patrol, request.user.get("userId").getAsInt());
            if (executor == null || patrol.get("status").getAsInt() != 2 || executor.get("status").getAsInt() != 0) {
                return BackendServer.fail("500", "该巡逻不能接单");
            }
            executor.addProperty("status", 1);
            boolean all = true;
            for (JsonElement e : patrol.getAsJsonArray("executor")) {
                all &= e.getAsJsonObject().get("status").getAsInt() == 1;
            }
            if (all) {
                patrol.addProperty("status", 3);
            }
            return BackendServer.fail("200", "接单成功");
        });

        // A sign-in at a spot ("status": 1 正常, 2 异常 with the photos "url" and the "remark").
        // Without a patrol id (-1) it is the user's accepted patrol through that spot, not yet
        // signed there. The reply's object is the patrol id, as text.
        server.route("patroldetailsSignlnYC", request -> {
            int userId = request.user.get("userId").getAsInt();
            JsonObject spot = spotByCode(store, request.user, request.str("code"));
            if (spot == null) {
                return BackendServer.fail("500", "巡逻点不存在");
            }
            int spotId = spot.get("id").getAsInt();
            JsonObject patrol = null;
            int id = request.num("patrolDetailsId", -1);
            for (JsonElement element : store.table("patrolDetails")) {
                JsonObject candidate = element.getAsJsonObject();
                int status = candidate.get("status").getAsInt();
                if ((id == -1 || candidate.get("patrolDetailsId").getAsInt() == id) && (status == 3 || status == 4)
                        && executor(candidate, userId) != null
                        && candidate.getAsJsonArray("spots").contains(new JsonPrimitive(spotId))
                        && (id != -1 || signIn(store, candidate, spotId, userId) == null)) {
                    patrol = candidate;
                    break;
                }
            }
            if (patrol == null) {
                return BackendServer.fail("500", "没有经过该巡逻点的巡逻任务");
            }
            JsonObject sign = signIn(store, patrol, spotId, userId);
            boolean first = sign == null;
            if (first) {
                sign = new JsonObject();
                sign.add("patrolDetailsId", patrol.get("patrolDetailsId"));
                sign.addProperty("spotId", spotId);
                sign.addProperty("userId", userId);
                sign.add("name", executor(patrol, userId).get("name"));
            }
            sign.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            sign.addProperty("patrolSituation", request.num("status", 1));
            sign.addProperty("content", request.str("remark") == null ? "" : request.str("remark"));
            sign.addProperty("photos", request.str("url") == null ? "" : request.str("url"));
            if (first) {
                store.insert("patrolSignIns", sign);
            }
            boolean all = true;
            for (JsonElement s : patrol.getAsJsonArray("spots")) {
                all &= signedByAnyone(store, patrol, s.getAsInt());
            }
            patrol.addProperty("status", all ? 5 : 4);
            return BackendServer.ok(patrol.get("patrolDetailsId").getAsString());
        });
    }

    /** The patrols of the user's property that the user may see (all for a manager). */
    private static JsonArray visible(Store store, JsonObject user) {
        JsonArray found = new JsonArray();
        int userId = user.get("userId").getAsInt();
        boolean manager = user.get("characterType").getAsInt() == 2;
        for (JsonElement element : store.filter("patrolDetails", "propertyId", user.get("propertyId").getAsString())) {
            JsonObject patrol = element.getAsJsonObject();
            if (manager || patrol.get("operateUserId").getAsInt() == userId || executor(patrol, userId) != null) {
                found.add(patrol);
            }
        }
        return found;
    }

    private static JsonArray inGroup(JsonArray patrols, String group) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        JsonArray found = new JsonArray();
        for (JsonElement element : patrols) {
            JsonObject patrol = element.getAsJsonObject();
            int status = patrol.get("status").getAsInt();
            boolean pastDue = status <= 3 && patrol.get("patrolTime").getAsString().compareTo(now) < 0;
            boolean in;
            switch (group == null ? "" : group) {
                case "1": in = status <= 3 && !pastDue; break;
                case "2": in = status == 4; break;
                case "3": in = status == 5; break;
                case "6": in = pastDue; break;
                default: in = true;
            }
            if (in) {
                found.add(patrol);
            }
        }
        return found;
    }

    /** A list row: the patrol without its spot ids, with its executor count. */
    private static JsonObject record(JsonObject patrol) {
        JsonObject record = patrol.deepCopy();
        record.remove("spots");
        record.addProperty("executorCount", patrol.getAsJsonArray("executor").size());
        return record;
    }

    private static JsonObject executor(JsonObject patrol, int userId) {
        for (JsonElement e : patrol.getAsJsonArray("executor")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject signIn(Store store, JsonObject patrol, int spotId, int userId) {
        for (JsonElement e : store.filter("patrolSignIns", "patrolDetailsId", patrol.get("patrolDetailsId").getAsInt())) {
            JsonObject sign = e.getAsJsonObject();
            if (sign.get("spotId").getAsInt() == spotId && sign.get("userId").getAsInt() == userId) {
                return sign;
            }
        }
        return null;
    }

    private static boolean signedByAnyone(Store store, JsonObject patrol, int spotId) {
        for (JsonElement e : store.filter("patrolSignIns", "patrolDetailsId", patrol.get("patrolDetailsId").getAsInt())) {
            if (e.getAsJsonObject().get("spotId").getAsInt() == spotId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject spotByCode(Store store, JsonObject user, String code) {
        for (JsonElement e : store.filter("patrolSpots", "code", code == null ? "" : code.trim())) {
            if (e.getAsJsonObject().get("propertyId").getAsString().equals(user.get("propertyId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
