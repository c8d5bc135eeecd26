/*
 * Registers four routes over the in-memory "mealOrderDetails" table. Two routes return one user's
 * status-1 details in a property, or a single detail, each as a copy carrying the executor's
 * realName. The other two change the stored row's doorTime, after checking mealRecordId and a
 * date-time pattern, or its executorId.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 心灵关心: the meal-order details (service visits) waiting for a member of staff, one detail,
 * its reschedule (detailDispatch) and its reassignment to another executor.
 */
class SpiritualRoutes {
    static void register(BackendServer server) {
        Store store = server.store;

        server.route("loadDateForAppList", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement element : store.filter("mealOrderDetails", "executorId", request.str("userId"))) {
                JsonObject row = element.getAsJsonObject();
                if (row.get("status").getAsInt() == 1 && row.get("propertyId").getAsString().equals(request.str("propertyId"))) {
                    rows.add(withExecutorName(store, row));
                }
            }
            return BackendServer.rows(rows);
        });

        server.route("loadDateForAppDetails", request -> {
            JsonObject row = store.find("mealOrderDetails", "mealOrderDetailsId", request.str("mealOrderDetailsId"));
            return row == null ? BackendServer.fail("500", "服务单不存在") : BackendServer.ok(withExecutorName(store, row));
        });

        server.route("detailDispatch", request -> {
            JsonObject row = store.find("mealOrderDetails", "mealOrderDetailsId", request.str("mealOrderDetailsId"));
            if (row == null) {
                return BackendServer.fail("500", "服务单不存在");
            }
            if (!row.get("mealRecordId").getAsString().equals(request.str("mealRecordId"))) {
                return BackendServer.fail("500", "套餐记录不符");
            }
            String doorTime = request.str("doorTime");
            if (doorTime == null || !doorTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2})?")) {
                return BackendServer.fail("500", "上门时间格式不正确");
            }
            row.addProperty("doorTime", doorTime);
            return BackendServer.fail("200", "修改排期成功");
        });

        server.route("detailReassign", request -> {
            JsonObject row = store.find("mealOrderDetails", "mealOrderDetailsId", request.str("mealOrderDetailsId"));
            JsonObject executor = store.find("users", "userId", request.str("executorId"));
            if (row == null || executor == null) {
                return BackendServer.fail("500", row == null ? "服务单不存在" : "执行人不存在");
            }
            row.addProperty("executorId", executor.get("userId").getAsString());
            return BackendServer.fail("200", "改派成功");
        });
    }

    /** A copy of the detail with the executor's real name. */
    private static JsonObject withExecutorName(Store store, JsonObject row) {
        JsonObject copy = row.deepCopy();
        JsonObject executor = store.find("users", "userId", row.get("executorId").getAsString());
        copy.addProperty("executorName", executor == null ? "" : executor.get("realName").getAsString());
        return copy;
    }
}
