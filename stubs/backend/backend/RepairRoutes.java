package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Equipment repair and the order calls shared with the task list (getTaskDetails and the order changes).
 * Orders of every module live in the table "repairOrders" (the equipment orders are seeded in seed/repair.json
 * as "equipmentRepairOrders" and joined to that table here, the task list's in seed/tasklist.json; WorkRoutes
 * adds the new ones): "module" maintenance = SBWX 设备维修, repair = BXMK 报修, task = RWLB 任务; "cood" is the order
 * number; "executors" the executor ids, "executor" their names; "operateUserId" who dispatched it.
 * Status: 1 待派单, 2 待接单, 3 处理中, 4 待审核, 5 已搁置, 6 待评价, 7 已评价, 8 无效, 9 已关闭.
 * Other tables: repairFollowUps (progress records), repairComplaints, repairReminders, repairServiceTypes,
 * repairPrices, inspectionStandards, scoreItems, equipmentRecords (maintenance records of a device).
 */
class RepairRoutes {
    static final String ORDERS = "repairOrders";
    private static final String[] STATUS_NAMES = {"", "待派单", "待接单", "处理中", "待审核", "已搁置", "待评价", "已评价", "无效", "已关闭"};

    static void register(BackendServer server) {
        Store store = server.store;
        for (JsonElement order : store.table("equipmentRepairOrders")) {
            store.table(ORDERS).add(order);
        }

        // The user's SBWX orders (executor, dispatcher or creator), filtered, searched, sorted and paged.
        server.route("equipmentMaintain", request -> {
            if (!"SBWX".equals(request.str("module"))) {
                return TaskListRoutes.list(store, request);
            }
            String userId = request.str("userId");
            List<String> statuses = empty(request.str("status")) ? null : Arrays.asList(request.str("status").split(","));
            int urgentType = request.num("urgentType", -1);
            String from = request.str("createDateFrom");
            String to = request.str("createDateTo");
            String search = request.str("search");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : store.table(ORDERS)) {
                JsonObject order = element.getAsJsonObject();
                if (!"SBWX".equals(moduleCode(order)) || !str(order, "propertyId").equals(request.str("propertyId"))
                        || !(isExecutor(order, userId) || str(order, "operateUserId").equals(userId) || str(order, "creatorId").equals(userId))) {
                    continue;
                }
                if (statuses != null && !statuses.contains(str(order, "status"))) {
                    continue;
                }
                if (urgentType != -1 && order.has("urgentNumber") && order.get("urgentNumber").getAsInt() != urgentType) {
                    continue;
                }
                String date = str(order, "createDate");
                if (!empty(from) && date.compareTo(from) < 0 || !empty(to) && date.substring(0, Math.min(10, date.length())).compareTo(to) > 0) {
                    continue;
                }
                if (!empty(search) && !(str(order, "cood") + str(order, "sRemark") + str(order, "sType") + str(order, "addressInfo")).contains(search)) {
                    continue;
                }
                list.add(order);
            }
            boolean asc = "asc".equals(request.str("sort"));
            list.sort((a, b) -> {
                int c = str(a, "createDate").compareTo(str(b, "createDate"));
                c = c != 0 ? c : Integer.compare(a.get("id").getAsInt(), b.get("id").getAsInt());
                return asc ? c : -c;
            });
            JsonArray records = new JsonArray();
            for (JsonObject order : list) {
                records.add(record(order));
            }
            return BackendServer.ok(BackendServer.page(records, request.num("page", 1), request.num("limit", 10)));
        });

        server.route("getTaskDetails", request -> {
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            return order == null ? BackendServer.fail("500", "工单不存在") : BackendServer.ok(details(store, order));
        });

        // 接单: a dispatched order (2) is taken by one of its executors.
        server.route("repairServiceOrderRepair", request -> {
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            if (order == null || order.get("status").getAsInt() != 2) {
                return BackendServer.fail("500", "工单不是待接单状态");
            }
            if (!isExecutor(order, request.user.get("userId").getAsString())) {
                return BackendServer.fail("500", "您不是该工单的执行人");
            }
            return change(store, order, 3, request, "接单");
        });

        server.route("repairServiceModify", request -> {
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            int status = request.num("status", -1);
            if (order == null || status < 1 || status >= STATUS_NAMES.length) {
                return BackendServer.fail("500", "参数错误");
            }
            return change(store, order, status, request, statusName(status));
        });

        // The people a reminder can go to: the order's executors.
        server.route("repairServiceReminder", request -> {
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            if (order == null) {
                return BackendServer.fail("500", "工单不存在");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement id : executors(order)) {
                JsonObject user = store.find("users", "userId", id.getAsString());
                if (user != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", user.get("userId").getAsInt());
                    row.add("userName", user.get("realName"));
                    row.add("phone", user.get("phone"));
                    rows.add(row);
                }
            }
            return BackendServer.rows(rows);
        });

        server.route("repairReminderSend", request -> {
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            if (order == null || empty(request.str("userIds"))) {
                return BackendServer.fail("500", "请选择催办人");
            }
            JsonObject reminder = new JsonObject();
            reminder.addProperty("orderId", order.get("id").getAsInt());
            reminder.addProperty("userIds", request.str("userIds"));
            reminder.add("fromUserId", request.user.get("userId"));
            reminder.addProperty("createDate", now());
            store.insert("repairReminders", reminder);
            followUp(store, order, request, "催办");
            return BackendServer.fail("200", "催办成功");
        });

        // A manager's reminder from the in-progress list: goes to all executors of the order.
        server.route("ManagerReminder", request -> {
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            if (order == null || !(order.get("status").getAsInt() == 3 || order.get("status").getAsInt() == 5)) {
                return BackendServer.fail("500", "只能催办处理中的工单");
            }
            StringBuilder ids = new StringBuilder();
            for (JsonElement id : executors(order)) {
                ids.append(id.getAsString()).append(",");
            }
            JsonObject reminder = new JsonObject();
            reminder.addProperty("orderId", order.get("id").getAsInt());
            reminder.addProperty("userIds", ids.toString());
            reminder.add("fromUserId", request.user.get("userId"));
            reminder.addProperty("createDate", now());
            store.insert("repairReminders", reminder);
            return BackendServer.fail("200", "催办成功");
        });

        // 审核通过: a finished order (4) waits for its score (6).
        server.route("taskTongguo", request -> {
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            if (order == null || order.get("status").getAsInt() != 4) {
                return BackendServer.fail("500", "工单不是待审核状态");
            }
            return change(store, order, request.num("status", 6), request, "审核通过");
        });

        // 驳回: back to the executor (3), with the reason.
        server.route("taskReply", request -> {
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            if (order == null || order.get("status").getAsInt() != 4) {
                return BackendServer.fail("500", "工单不是待审核状态");
            }
            order.addProperty("rejectReason", request.str("content"));
            order.addProperty("overrule", (order.has("overrule") ? order.get("overrule").getAsInt() : 0) + 1);
            return change(store, order, 3, request, "驳回：" + request.str("content"));
        });

        server.route("workDetailsModify", request -> finish(store, request));
        server.route("workMaintainDetailsModify", request -> finish(store, request));
        server.route("workRepairServiceModify", request -> {
            JsonObject reply = finish(store, request);
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            if ("200".equals(reply.get("code").getAsString())) {
                order.addProperty("isWarrantyOrder", request.num("isWarrantyOrder", 1));
                order.addProperty("repairMoney", request.str("repairMoney") == null ? "" : request.str("repairMoney"));
            }
            return reply;
        });

        server.route("repairShelve", request -> {
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            int status = request.num("status", -1);
            if (order == null || !isExecutor(order, request.user.get("userId").getAsString())) {
                return BackendServer.fail("500", "您不是该工单的执行人");
            }
            if (status == 5 && order.get("status").getAsInt() == 3 && !empty(request.str("cause"))) {
                order.addProperty("shelveCause", request.str("cause"));
                return change(store, order, 5, request, "搁置：" + request.str("cause"));
            }
            if (status == 3 && order.get("status").getAsInt() == 5) {
                return change(store, order, 3, request, "继续处理");
            }
            return BackendServer.fail("500", "工单状态不允许此操作");
        });

        server.route("repairFollowUpList", request -> BackendServer.rows(store.filter("repairFollowUps", "orderId", request.num("id", -1))));
        server.route("repairComplaintList", request -> BackendServer.rows(store.filter("repairComplaints", "orderId", request.num("id", -1))));

        server.route("repairTaskServiceType", request -> BackendServer.rows(store.table("repairServiceTypes")));

        server.route("repairTaskServiceChange", request -> {
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            if (order == null || empty(request.str("name"))) {
                return BackendServer.fail("500", "参数错误");
            }
            order.addProperty("taskType", request.str("name"));
            order.addProperty("taskTypeNumber", request.num("number", -1));
            followUp(store, order, request, "维修类型改为" + request.str("name"));
            return BackendServer.fail("200", "操作成功");
        });

        server.route("repairTaskPublic", request -> {
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            if (order == null) {
                return BackendServer.fail("500", "工单不存在");
            }
            order.addProperty("repairType", 2);
            followUp(store, order, request, "转为公共报修");
            return BackendServer.fail("200", "操作成功");
        });

        server.route("maintenanceOccupy", request -> {
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            if (order == null || empty(request.str("remark"))) {
                return BackendServer.fail("500", "请输入占用说明");
            }
            order.addProperty("occupyRemark", request.str("remark"));
            followUp(store, order, request, "维修占用：" + request.str("remark"));
            return BackendServer.fail("200", "操作成功");
        });

        server.route("repairPriceList", request -> BackendServer.rows(store.filter("repairPrices", "buildingId", request.num("buildingId", -1))));

        server.route("inspectionStandard", request -> {
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            return BackendServer.rows(store.filter("inspectionStandards", "module", order == null ? "" : str(order, "module")));
        });

        // Devices of the property, searched by name or code (the pick mode of EquipmentMaintainActivity).
        server.route("equipmentList", request -> {
            JsonArray rows = new JsonArray();
            String search = request.str("search") == null ? "" : request.str("search");
            for (JsonElement element : store.filter("equipments", "propertyId", request.str("propertyId"))) {
                JsonObject equipment = element.getAsJsonObject();
                if ((str(equipment, "name") + str(equipment, "code")).contains(search)) {
                    rows.add(equipment);
                }
            }
            return BackendServer.rows(rows);
        });

        server.route("taskScoreItems", request -> {
            JsonObject object = new JsonObject();
            object.add("details", store.table("scoreItems"));
            return BackendServer.ok(object);
        });

        // 评分: a passed order (6) is scored (7) with the chosen items.
        server.route("taskScore", request -> {
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            if (order == null || order.get("status").getAsInt() != 6) {
                return BackendServer.fail("500", "工单不是待评价状态");
            }
            JsonArray items = new JsonArray();
            for (String id : String.valueOf(request.str("itemIds")).split(",")) {
                JsonObject item = store.find("scoreItems", "id", id.trim());
                if (item != null) {
                    items.add(item);
                }
            }
            if (items.size() == 0) {
                return BackendServer.fail("500", "请选择评分项");
            }
            JsonObject evaluation = new JsonObject();
            evaluation.add("items", items);
            evaluation.addProperty("remark", request.str("remark") == null ? "" : request.str("remark"));
            evaluation.add("userName", request.user.get("realName"));
            evaluation.add("userPhone", request.user.get("phone"));
            evaluation.addProperty("createDate", now());
            order.add("evaluation", evaluation);
            return change(store, order, 7, request, "评价");
        });

        // Progress records of the order, the evaluation (if any) on the last one.
        server.route("pingfenDetails", request -> {
            JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
            if (order == null) {
                return BackendServer.fail("500", "工单不存在");
            }
            JsonArray resultList = new JsonArray();
            for (JsonElement element : store.filter("repairFollowUps", "orderId", order.get("id").getAsInt())) {
                JsonObject followUp = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("status", followUp.get("status"));
                row.add("remark", followUp.get("content"));
                row.add("userName", followUp.get("userName"));
                row.add("userPhone", followUp.get("userPhone"));
                row.addProperty("userRemark", "");
                row.addProperty("photos", str(followUp, "photos"));
                resultList.add(row);
            }
            if (order.has("evaluation")) {
                JsonObject evaluation = order.getAsJsonObject("evaluation");
                JsonObject row = new JsonObject();
                row.addProperty("status", "已评价");
                row.addProperty("remark", "评价");
                row.add("userName", evaluation.get("userName"));
                row.add("userPhone", evaluation.get("userPhone"));
                row.add("userRemark", evaluation.get("remark"));
                row.addProperty("photos", "");
                JsonObject info = new JsonObject();
                JsonArray scores = new JsonArray();
                int total = 0;
                for (JsonElement element : evaluation.getAsJsonArray("items")) {
                    JsonObject item = element.getAsJsonObject();
                    JsonObject score = new JsonObject();
                    score.add("score", item.get("score"));
                    score.addProperty("status", 1);
                    score.add("remark", item.get("name"));
                    scores.add(score);
                    total += item.get("score").getAsInt();
                }
                int stars = Math.max(1, Math.min(5, total / 2));
                info.add("systemScoreList", scores);
                info.addProperty("serviceStar", stars);
                info.addProperty("repairStar", stars);
                info.addProperty("speedStar", stars);
                info.add("serviceRemark", evaluation.get("remark"));
                info.addProperty("repairRemark", "");
                info.addProperty("speedRemark", "");
                row.add("evaluationInfo", info);
                resultList.add(row);
            }
            JsonObject object = new JsonObject();
            object.add("code", order.get("cood"));
            object.add("resultList", resultList);
            return BackendServer.ok(object);
        });

        // 检修记录 of a device: its repair orders.
        server.route("serviceOrderHttp", request -> {
            JsonArray records = new JsonArray();
            for (JsonElement element : store.filter(ORDERS, "equipmentId", request.num("equipmentMaintenanceId", -1))) {
                JsonObject order = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("code", order.get("cood"));
                row.add("createDate", order.get("createDate"));
                row.add("remark", order.get("sRemark"));
                row.addProperty("statusName", statusName(order));
                row.addProperty("userName", str(order, "executor"));
                row.addProperty("phone", phones(store, order));
                records.add(row);
            }
            return BackendServer.ok(BackendServer.page(records, request.num("page", 1), request.num("limit", 10)));
        });

        // 维修记录 of a device: its maintenance records.
        server.route("maintenanceLoadRecord", request -> BackendServer.ok(BackendServer.page(
                store.filter("equipmentRecords", "equipmentId", request.num("equipmentMaintenanceId", -1)),
                request.num("page", 1), request.num("limit", 10))));
    }

    /** 完成: the executor finishes an order in progress (3) with photos and a solution: waiting for review (4). */
    private static JsonObject finish(Store store, BackendServer.Request request) {
        JsonObject order = store.find(ORDERS, "id", request.num("id", -1));
        if (order == null || order.get("status").getAsInt() != 3) {
            return BackendServer.fail("500", "工单不是处理中状态");
        }
        if (request.files.isEmpty()) {
            return BackendServer.fail("500", "请上传图片");
        }
        if (empty(request.str("solution"))) {
            return BackendServer.fail("500", "请输入问题的解决方案");
        }
        order.addProperty("solution", request.str("solution"));
        order.addProperty("finishPhotos", WorkRoutes.upload(store, request));
        return change(store, order, request.num("status", 4), request, "完成：" + request.str("solution"));
    }

    private static JsonObject change(Store store, JsonObject order, int status, BackendServer.Request request, String content) {
        order.addProperty("status", status);
        followUp(store, order, request, content);
        return BackendServer.fail("200", "操作成功");
    }

    /** A progress record of the order by the signed-in user. */
    private static void followUp(Store store, JsonObject order, BackendServer.Request request, String content) {
        JsonObject record = new JsonObject();
        record.addProperty("orderId", order.get("id").getAsInt());
        record.addProperty("createDate", now());
        record.addProperty("content", content);
        record.addProperty("status", statusName(order));
        record.add("userName", request.user.get("realName"));
        record.add("userPhone", request.user.get("phone"));
        store.insert("repairFollowUps", record);
    }

    /** The list row of an order. */
    private static JsonObject record(JsonObject order) {
        JsonObject row = new JsonObject();
        row.add("id", order.get("id"));
        row.addProperty("cood", moduleCode(order));
        row.add("code", order.get("cood"));
        row.add("status", order.get("status"));
        row.addProperty("departmentId", order.has("departmentId") ? order.get("departmentId").getAsInt() : 0);
        StringBuilder ids = new StringBuilder();
        for (JsonElement id : executors(order)) {
            ids.append(ids.length() > 0 ? "," : "").append(id.getAsString());
        }
        row.addProperty("executor", ids.toString());
        row.addProperty("executorName", str(order, "executor"));
        row.addProperty("operateUserId", order.has("operateUserId") ? order.get("operateUserId").getAsInt()
                : order.has("creatorId") ? order.get("creatorId").getAsInt() : 0);
        row.addProperty("equipmentName", str(order, "sType"));
        row.addProperty("address", str(order, "addressInfo"));
        row.addProperty("repairRemark", str(order, "sRemark"));
        row.addProperty("createDate", str(order, "createDate"));
        row.addProperty("urgentType", order.has("urgentNumber") ? order.get("urgentNumber").getAsInt() : -1);
        return row;
    }

    /** getTaskDetails' object: header fields and the detail rows in groups. */
    private static JsonObject details(Store store, JsonObject order) {
        int id = order.get("id").getAsInt();
        JsonObject object = new JsonObject();
        object.add("code", order.get("cood"));
        object.addProperty("date", str(order, "createDate"));
        object.addProperty("taskCood", moduleCode(order));
        object.addProperty("categoryId", order.has("categoryId") ? order.get("categoryId").getAsInt() : 0);
        JsonArray executors = executors(order);
        object.addProperty("repairer", executors.size() > 0 ? executors.get(0).getAsInt() : 0);
        object.addProperty("repairType", order.has("repairType") ? order.get("repairType").getAsInt() : 0);
        object.addProperty("isFollowUp", store.filter("repairFollowUps", "orderId", id).size() > 0 ? 1 : 0);
        object.addProperty("isComplaint", store.filter("repairComplaints", "orderId", id).size() > 0 ? 1 : 0);
        object.addProperty("buildingId", order.has("buildingId") ? order.get("buildingId").getAsInt() : 0);
        object.addProperty("equipmentId", order.has("equipmentId") ? order.get("equipmentId").getAsInt() : 0);
        object.addProperty("equipmentName", str(order, "sType"));
        JsonArray result = new JsonArray();
        JsonArray info = new JsonArray();
        info.add(row("状态", statusName(order), "text"));
        info.add(row("报修内容", str(order, "sRemark"), "text"));
        info.add(row("报修图片", str(order, "userPhotos"), "photo"));
        info.add(row("紧急程度", str(order, "urgentType"), "text"));
        result.add(info);
        JsonArray person = new JsonArray();
        person.add(row("报修人", str(order, "name"), "text"));
        person.add(row("联系电话", str(order, "phone"), "phone"));
        person.add(row("地址", str(order, "addressInfo"), "text"));
        result.add(person);
        JsonArray work = new JsonArray();
        work.add(row("维修类型", empty(str(order, "taskType")) ? str(order, "sType") : str(order, "taskType"), "equipment"));
        work.add(row("执行人", str(order, "executor"), "text"));
        if (!empty(str(order, "solution"))) {
            work.add(row("解决方案", str(order, "solution"), "text"));
            work.add(row("完成图片", str(order, "finishPhotos"), "photo"));
        }
        if (!empty(str(order, "shelveCause"))) {
            work.add(row("搁置原因", str(order, "shelveCause"), "text"));
        }
        if (!empty(str(order, "rejectReason"))) {
            work.add(row("驳回原因", str(order, "rejectReason"), "text"));
        }
        result.add(work);
        object.add("result", result);
        return object;
    }

    private static JsonObject row(String name, String value, String type) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("value", value);
        row.addProperty("type", type);
        return row;
    }

    private static String phones(Store store, JsonObject order) {
        StringBuilder phones = new StringBuilder();
        for (JsonElement id : executors(order)) {
            JsonObject user = store.find("users", "userId", id.getAsString());
            if (user != null) {
                phones.append(phones.length() > 0 ? "," : "").append(user.get("phone").getAsString());
            }
        }
        return phones.toString();
    }

    private static String statusName(JsonObject order) {
        return statusName(order.get("status").getAsInt());
    }

    private static String statusName(int status) {
        return status > 0 && status < STATUS_NAMES.length ? STATUS_NAMES[status] : "";
    }

    /** SBWX / BXMK / RWLB of the order's module. */
    static String moduleCode(JsonObject order) {
        String module = str(order, "module");
        return module.equals("maintenance") ? "SBWX" : module.equals("repair") ? "BXMK" : module.equals("task") ? "RWLB" : module;
    }

    private static JsonArray executors(JsonObject order) {
        return order.has("executors") && order.get("executors").isJsonArray() ? order.getAsJsonArray("executors") : new JsonArray();
    }

    private static boolean isExecutor(JsonObject order, String userId) {
        for (JsonElement id : executors(order)) {
            if (id.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value instanceof JsonNull ? "" : value.getAsString();
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
