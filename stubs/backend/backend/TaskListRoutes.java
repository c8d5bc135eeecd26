/*
 * Handles repair orders in the "repairOrders" table. addReplyContent stores a non-blank reply and
 * the signed-in user's id. repairServiceDispatch moves a status-1 order to status 2, keeping only
 * listed executor ids whose user belongs to the order's property, and copies the urgency name from
 * the "JJCDLX" dictionary entries. list filters the "repair" module rows by property, status list,
 * urgency number, a substring search over five text fields and a create-date range, reverses table
 * order so later rows come first, maps each through record and pages the result. text and number
 * give "" and 0 for absent, null or (for numbers) empty fields.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The task list tab (PendingFragment) and the repair-service detail: the repair orders
 * ("repairOrders", module "repair" = HttpUtil's "BXMK"; seed in tasklist.json) listed by
 * equipmentMaintain (RepairRoutes hands the non-SBWX modules to list), the owner reply
 * (addReplyContent) and their dispatch (repairServiceDispatch). Details, accept and invalid are
 * RepairRoutes' (getTaskDetails, repairServiceOrderRepair, repairServiceModify). Statuses: 1 待接单, 2 待处理,
 * 3 待服务, 4 待回访, 5 已驳回, 6 已完成, 7 已关闭, 8 无效, 9/10 不满意/部分满意, 11 待审核, 12 满意.
 */
class TaskListRoutes {
    static final String TABLE = "repairOrders";

    static void register(BackendServer server) {
        Store store = server.store;

        // 报修回复: the reply to the owner, sent before a repairType 1 order is accepted (RepairRoutes' repairServiceOrderRepair).
        server.route("addReplyContent", request -> {
            JsonObject order = store.find(TABLE, "id", request.num("id", -1));
            if (order == null) {
                return BackendServer.fail("500", "工单不存在");
            }
            if (request.str("content") == null || request.str("content").trim().isEmpty()) {
                return BackendServer.fail("500", "请输入回复内容");
            }
            order.addProperty("replyContent", request.str("content"));
            order.add("replyUserId", request.user.get("userId"));
            return BackendServer.fail("200", "回复成功");
        });

        // 派单 of an existing repair order (TaskNewDetailPaidanActivity): executors "1001,1002,".
        server.route("repairServiceDispatch", request -> {
            JsonObject order = store.find(TABLE, "id", request.num("id", -1));
            if (order == null) {
                return BackendServer.fail("500", "工单不存在");
            }
            if (order.get("status").getAsInt() != 1) {
                return BackendServer.fail("500", "该工单已派单");
            }
            JsonArray executors = new JsonArray();
            StringBuilder names = new StringBuilder();
            for (String id : String.valueOf(request.str("executors")).split(",")) {
                JsonObject user = store.find("users", "userId", id.trim());
                if (user != null && user.get("propertyId").getAsString().equals(order.get("propertyId").getAsString())) {
                    executors.add(new JsonPrimitive(user.get("userId").getAsInt()));
                    names.append(names.length() > 0 ? "," : "").append(user.get("realName").getAsString());
                }
            }
            if (executors.size() == 0) {
                return BackendServer.fail("500", "请选择要派单的人");
            }
            int urgent = request.num("urgentType", -1);
            for (JsonElement element : store.filter("repairDicts", "dictType", "JJCDLX")) {
                if (element.getAsJsonObject().get("number").getAsInt() == urgent) {
                    order.add("urgentType", element.getAsJsonObject().get("name"));
                    order.addProperty("urgentNumber", urgent);
                }
            }
            order.addProperty("repairTime", String.valueOf(request.str("repairTime")));
            order.add("executors", executors);
            order.addProperty("executor", names.toString());
            order.addProperty("operateUserId", request.user.get("userId").getAsInt());
            order.addProperty("status", 2);
            return BackendServer.fail("200", "派单成功");
        });
    }

    /**
     * equipmentMaintain for module "BXMK": the property's repair orders, newest first, filtered by
     * "status" (comma list), "urgentType" (-1 = all), "search" and the create-date range, paged.
     */
    static JsonObject list(Store store, BackendServer.Request request) {
        List<String> statuses = request.str("status") == null || request.str("status").isEmpty()
                ? null : Arrays.asList(request.str("status").split(","));
        int urgent = request.num("urgentType", -1);
        String search = request.str("search") == null ? "" : request.str("search").trim();
        String from = request.str("createDateFrom") == null ? "" : request.str("createDateFrom");
        String to = request.str("createDateTo") == null ? "" : request.str("createDateTo");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.filter(TABLE, "module", "repair")) {
            JsonObject order = element.getAsJsonObject();
            String date = order.get("createDate").getAsString();
            if (order.get("propertyId").getAsString().equals(String.valueOf(request.num("propertyId", -1)))
                    && (statuses == null || statuses.contains(order.get("status").getAsString()))
                    && (urgent == -1 || urgent == number(order, "urgentNumber"))
                    && (search.isEmpty() || (text(order, "sRemark") + text(order, "addressInfo") + text(order, "name")
                    + text(order, "cood") + text(order, "sType")).contains(search))
                    && (from.isEmpty() || date.compareTo(from) >= 0)
                    && (to.isEmpty() || date.substring(0, Math.min(to.length(), date.length())).compareTo(to) <= 0)) {
                found.add(order);
            }
        }
        Collections.reverse(found);
        JsonArray records = new JsonArray();
        for (JsonObject order : found) {
            records.add(record(store, order));
        }
        return BackendServer.ok(BackendServer.page(records, request.num("page", 1), request.num("limit", 10)));
    }

    /** One order as EquipmentTaskServiceObj's record: "executor" = the executors' ids, "urgentType" = its number. */
    static JsonObject record(Store store, JsonObject order) {
        JsonObject record = new JsonObject();
        record.addProperty("id", number(order, "id"));
        record.addProperty("status", number(order, "status"));
        record.addProperty("cood", RepairRoutes.moduleCode(order));
        record.addProperty("code", text(order, "cood"));
        for (String key : new String[]{"createDate", "sType", "name", "phone", "addressInfo", "sRemark"}) {
            record.addProperty(key, text(order, key));
        }
        StringBuilder ids = new StringBuilder();
        if (order.has("executors")) {
            for (JsonElement id : order.getAsJsonArray("executors")) {
                ids.append(id.getAsString()).append(",");
            }
        }
        record.addProperty("executor", ids.toString());
        int urgent = number(order, "urgentNumber");
        record.addProperty("urgentType", urgent > 0 ? String.valueOf(urgent) : "");
        String names = text(order, "executor");
        record.addProperty("bottom", names.isEmpty() ? "" : "维修人员：" + names);
        for (String key : new String[]{"repairCount", "isSubmit", "overrule", "evaluationStarLevel"}) {
            record.addProperty(key, number(order, key));
        }
        return record;
    }

    private static String text(JsonObject order, String key) {
        JsonElement value = order.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject order, String key) {
        JsonElement value = order.get(key);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsInt();
    }
}
