package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The areas joined by their own small hosts: equipment inspection, house viewing, visitors and
 * vacations.
 */
class OtherRoutes {
    static void register(BackendServer server) {
        Store store = server.store;

        // ---- equipment inspection ----
        server.route("equpmentLoadAllForApp", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement element : store.filter("inspections", "propertyId", request.str("propertyId"))) {
                JsonObject row = element.getAsJsonObject().deepCopy();
                row.remove("equipmentInFo");
                rows.add(row);
            }
            return BackendServer.rows(rows);
        });

        server.route("equpmentLoadDateForApp", request -> {
            JsonObject row = store.find("inspections", "inspectionDetailsId", request.str("inspectionDetailsId"));
            if (row == null) {
                return BackendServer.fail("500", "巡检单不存在");
            }
            JsonObject object = row.deepCopy();
            String executors = row.get("executors").getAsString();
            object.addProperty("executorCount", executors.isEmpty() ? 0 : executors.split(",").length);
            return BackendServer.ok(object);
        });

        server.route("equpmentDispatch", request -> {
            JsonObject row = store.find("inspections", "inspectionDetailsId", request.str("inspectionDetailsId"));
            String executors = request.str("executors");
            if (row == null) {
                return BackendServer.fail("500", "巡检单不存在");
            }
            if (row.get("status").getAsInt() != 1) {
                return BackendServer.fail("500", "该巡检单已派单");
            }
            if (executors == null || executors.isEmpty()) {
                return BackendServer.fail("500", "请选择执行人");
            }
            row.addProperty("executors", executors);
            row.addProperty("status", 2);
            return BackendServer.fail("200", "派单成功");
        });

        // ---- house viewing ----
        server.route("lookRoom", request -> {
            JsonArray matches = new JsonArray();
            for (JsonElement element : store.filter("lookRooms", "propertyId", request.str("propertyId"))) {
                if (element.getAsJsonObject().get("status").getAsString().equals(request.str("status"))) {
                    matches.add(element);
                }
            }
            return BackendServer.rows(byDate(matches));
        });

        server.route("lookRoomFinish", request -> {
            JsonObject row = store.find("lookRooms", "lookRoomId", request.str("lookRoomId"));
            if (row == null || row.get("status").getAsInt() != 0) {
                return BackendServer.fail("500", row == null ? "预约不存在" : "该预约已完成");
            }
            row.addProperty("status", 1);
            return BackendServer.fail("200", "看房已完成");
        });

        server.route("lookRoomDetails", request -> {
            for (JsonElement element : store.filter("houses", "detailsId", request.str("detailsId"))) {
                if (element.getAsJsonObject().get("type").getAsString().equals(request.str("type"))) {
                    return BackendServer.ok(element);
                }
            }
            return BackendServer.fail("500", "房源不存在");
        });

        // ---- visitors ----
        server.route("getVisitorList", request -> {
            String query = request.str("query") == null ? "" : request.str("query");
            JsonArray matches = new JsonArray();
            for (JsonElement element : store.filter("visitors", "status", request.str("status"))) {
                JsonObject row = element.getAsJsonObject();
                if (row.get("visitorName").getAsString().contains(query) || row.get("phone").getAsString().contains(query)) {
                    matches.add(row);
                }
            }
            return BackendServer.rows(byDate(matches));
        });

        // ---- vacations ----
        server.route("vacationList", request -> {
            String userId = request.str("userId");
            int type = request.num("type", 1);
            JsonArray records = new JsonArray();
            for (JsonElement element : store.table("vacations")) {
                JsonObject row = element.getAsJsonObject();
                boolean reviewer = row.get("reviewerId").getAsString().equals(userId);
                int status = row.get("status").getAsInt();
                if ((type == 1 && reviewer && status == 1) || (type == 2 && reviewer && status != 1)
                        || (type == 3 && row.get("applicantId").getAsString().equals(userId))) {
                    JsonObject record = row.deepCopy();
                    JsonObject applicant = store.find("users", "userId", row.get("applicantId").getAsString());
                    record.addProperty("userName", applicant.get("realName").getAsString());
                    record.addProperty("departmentName", applicant.get("departmentName").getAsString());
                    records.add(record);
                }
            }
            return BackendServer.ok(BackendServer.page(records, request.num("page", 1), request.num("limit", 10)));
        });

        server.route("vacationDetails", request -> {
            JsonObject row = store.find("vacations", "vacationId", request.str("vacationId"));
            if (row == null) {
                return BackendServer.fail("500", "请假单不存在");
            }
            JsonArray reviewUsers = new JsonArray();
            JsonObject applicant = store.find("users", "userId", row.get("applicantId").getAsString());
            JsonObject reviewer = store.find("users", "userId", row.get("reviewerId").getAsString());
            reviewUsers.add(reviewUser(1, "发起申请", applicant, row.get("date").getAsString()));
            boolean reviewed = row.get("status").getAsInt() != 1;
            reviewUsers.add(reviewUser(reviewed ? 1 : 2, "审批人", reviewer, reviewed ? row.get("reviewDate").getAsString() : "审批中"));
            reviewUsers.add(reviewUser(3, "抄送人", reviewer, ""));
            JsonObject object = new JsonObject();
            object.add("reviewUsers", reviewUsers);
            return BackendServer.ok(object);
        });
    }

    private static JsonObject reviewUser(int type, String name, JsonObject user, String date) {
        JsonObject reviewUser = new JsonObject();
        reviewUser.addProperty("type", type);
        reviewUser.addProperty("name", name);
        reviewUser.addProperty("userName", user.get("realName").getAsString());
        reviewUser.addProperty("date", date);
        return reviewUser;
    }

    /** Rows grouped by their "date", newest date first: [{date, object: [rows]}]. */
    private static JsonArray byDate(JsonArray rows) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement element : rows) {
            String date = element.getAsJsonObject().get("date").getAsString();
            groups.computeIfAbsent(date, d -> new JsonArray()).add(element);
        }
        JsonArray result = new JsonArray();
        groups.keySet().stream().sorted((a, b) -> b.compareTo(a)).forEach(date -> {
            JsonObject group = new JsonObject();
            group.addProperty("date", date);
            group.add("object", groups.get(date));
            result.add(group);
        });
        return result;
    }
}
