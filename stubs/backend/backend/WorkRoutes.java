package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The workbench and the new-task forms: the quick-action menu (loadAllIdsByUser), the dictionaries
 * of the forms, the owner lookup, photo upload, devices, and creating repair orders, tasks and
 * device repairs ("repairOrders": module "repair" / "task" / "maintenance"; status 1 待派单,
 * 2 已派单 with "executors") and devices ("equipments").
 */
class WorkRoutes {
    static void register(BackendServer server) {
        Store store = server.store;

        // The quick-action menu by ids, with the job's permission on each action.
        server.route("loadAllIdsByUser", request -> {
            JsonObject object = new JsonObject();
            object.add("menuNodes", MineRoutes.withPermissions(store.table("quickMenuNodes"), request.str("jobId")));
            return BackendServer.ok(object);
        });

        server.route("taskNewBaoxiuType", request -> dictionary(store.filter("repairDicts", "dictType", request.str("dictType"))));
        server.route("taskNewType", request -> dictionary(store.filter("taskCategories", "propertyId", request.num("propertyId", -1))));
        server.route("taskNewShebeiType", request -> dictionary(store.filter("equipmentTypes", "propertyId", request.num("propertyId", -1))));

        server.route("userByPhone", request -> {
            for (JsonElement element : store.filter("owners", "phone", request.str("phone"))) {
                JsonObject owner = element.getAsJsonObject();
                if (owner.get("propertyId").getAsString().equals(request.str("propertyId"))) {
                    JsonObject object = new JsonObject();
                    object.add("userId", owner.get("userId"));
                    object.add("nickName", owner.get("nickName"));
                    object.add("houseCertificationList", store.filter("ownerHouses", "userId", owner.get("userId").getAsInt()));
                    return BackendServer.ok(object);
                }
            }
            return BackendServer.fail("500", "未查到该业主");
        });

        server.route("loadMyHouse", request -> BackendServer.rows(store.filter("propertyHouses", "propertyId", request.str("propertyId"))));

        // Stores each uploaded file and answers their addresses, comma-joined ("" for none).
        server.route("pictureUp", request -> BackendServer.ok(upload(store, request)));

        server.route("shebeiDetails", request -> {
            JsonObject equipment = store.find("equipments", "code", request.str("code"));
            if (equipment == null || !equipment.get("propertyId").getAsString().equals(request.user.get("propertyId").getAsString())) {
                return BackendServer.fail("500", "未找到该设备");
            }
            return BackendServer.ok(equipment);
        });

        server.route("loadForRepairRemark", request -> {
            JsonObject order = store.find("repairOrders", "id", request.num("id", -1));
            if (order == null) {
                return BackendServer.fail("500", "报修单不存在");
            }
            JsonObject object = new JsonObject();
            object.add("userRemark", order.get("sRemark"));
            object.add("userPhotos", order.get("userPhotos"));
            return BackendServer.ok(object);
        });

        // 新增设备
        server.route("taskNewShebei", request -> {
            if (empty(request.str("name"))) {
                return BackendServer.fail("500", "请填写设备名称");
            }
            JsonObject equipment = new JsonObject();
            for (String key : new String[]{"propertyId", "name", "address", "supplier", "brand", "model", "manufacturer",
                    "origin", "serialNo", "promulgatorDate", "warrantyUnit", "repairDateEnd", "remark", "warrantyDate",
                    "propertyDate", "repairUnit", "phone", "principal"}) {
                equipment.addProperty(key, request.str(key));
            }
            for (String key : new String[]{"typeId", "importantLevel", "buildingId", "floor", "housingId", "warrantyLength", "userId"}) {
                equipment.addProperty(key, request.num(key, 0));
            }
            JsonObject house = store.find("propertyHouses", "housingId", request.num("housingId", 0));
            if (house != null) {
                equipment.addProperty("address", house.get("buildName").getAsString() + house.get("floor").getAsInt() + "层"
                        + house.get("houseName").getAsString());
            }
            equipment.addProperty("photos", upload(store, request));
            store.insert("equipments", equipment);
            equipment.addProperty("code", "SB-" + equipment.get("id").getAsString());
            return BackendServer.fail("200", "新增成功");
        });

        // 新建报修: a public repair (no house) or an owner's (userId = the owner, houseId).
        server.route("taskNewBaoxiu", request -> {
            JsonObject order = order(store, request, "repair", request.str("userRemark"), upload(store, request));
            order.addProperty("repairType", request.params.containsKey("houseId") ? 1 : 2);
            order.addProperty("sType", dictName(store, order.get("repairType").getAsInt() == 1 ? "JJWXLX" : "GGWXLX",
                    request.num("selectRepairType", -1)));
            owner(store, order, request);
            return BackendServer.ok(order.get("id"));
        });

        // 创建任务
        server.route("taskNew", request -> {
            JsonObject order = order(store, request, "task", request.str("remark"), upload(store, request));
            category(store, order, request);
            return BackendServer.ok(order.get("id"));
        });

        // 设备维修
        server.route("taskAddShebeiWeuhu03", request -> {
            JsonObject equipment = store.find("equipments", "id", request.num("equipmentId", -1));
            if (equipment == null) {
                return BackendServer.fail("500", "设备不存在");
            }
            JsonObject order = order(store, request, "maintenance", request.str("repairRemark"), request.str("repairPhoto"));
            equipment(order, equipment);
            return BackendServer.fail("200", "提交成功");
        });

        // The staff who take orders of a module (BXMK 报修, SBWX 设备维修, RWLB 任务) in the property.
        server.route("newEmployeeTasks", request -> {
            JsonObject module = store.find("dispatchModules", "bmid", request.str("departmentId"));
            JsonArray rows = new JsonArray();
            String name = request.str("realName") == null ? "" : request.str("realName");
            for (JsonElement element : store.filter("users", "propertyId", request.str("propertyId"))) {
                JsonObject user = element.getAsJsonObject();
                if (module != null && module.getAsJsonArray("departmentIds").contains(user.get("departmentId"))
                        && user.get("realName").getAsString().contains(name)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", user.get("userId").getAsInt());
                    row.add("userName", user.get("realName"));
                    row.add("jobName", user.get("jobName"));
                    row.add("workStatus", user.get("workStatus"));
                    rows.add(row);
                }
            }
            return BackendServer.rows(rows);
        });

        // 派单 of a device repair.
        server.route("sbwxTaskChange", request -> {
            JsonObject equipment = store.find("equipments", "id", request.num("equipmentMaintenanceId", -1));
            if (equipment == null) {
                return BackendServer.fail("500", "设备不存在");
            }
            JsonObject order = order(store, request, "maintenance", request.str("repairRemark"), request.str("repairPhoto"));
            equipment(order, equipment);
            return dispatch(store, order, request);
        });

        // 派单 of a new task.
        server.route("workTaskManagerAdd", request -> {
            JsonObject order = order(store, request, "task", request.str("remark"), upload(store, request));
            category(store, order, request);
            return dispatch(store, order, request);
        });

        // 派单 of a new repair (userType/repairType 1 户内, 2 公共).
        server.route("taskNewBaoxiu03", request -> {
            JsonObject order = order(store, request, "repair", request.str("userRemark"), upload(store, request));
            int repairType = request.num("repairType", 2);
            order.addProperty("repairType", repairType);
            order.addProperty("sType", dictName(store, repairType == 1 ? "JJWXLX" : "GGWXLX", request.num("selectRepairType", -1)));
            if (repairType == 1) {
                owner(store, order, request);
            }
            return dispatch(store, order, request);
        });
    }

    private static JsonObject dictionary(JsonArray entries) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("id", entry.get("id"));
            row.add("name", entry.get("name"));
            row.add("number", entry.get("number"));
            rows.add(row);
        }
        return BackendServer.rows(rows);
    }

    private static String dictName(Store store, String dictType, int number) {
        for (JsonElement element : store.filter("repairDicts", "dictType", dictType)) {
            if (element.getAsJsonObject().get("number").getAsInt() == number) {
                return element.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Stores the request's files ("uploads", served at their addresses) and returns the addresses, comma-joined. */
    static String upload(Store store, BackendServer.Request request) {
        StringBuilder urls = new StringBuilder();
        for (String key : new java.util.TreeSet<>(request.files.keySet())) {
            JsonObject file = new JsonObject();
            file.addProperty("data", java.util.Base64.getEncoder().encodeToString(request.files.get(key)));
            store.insert("uploads", file);
            String url = "http://127.0.0.1:" + BackendServer.PORT + "/upload/" + file.get("id").getAsInt() + ".png";
            file.addProperty("url", url);
            urls.append(urls.length() > 0 ? "," : "").append(url);
        }
        return urls.toString();
    }

    /** A new order of the module, created by the signed-in user, waiting for dispatch (status 1). */
    private static JsonObject order(Store store, BackendServer.Request request, String module, String remark, String photos) {
        JsonObject order = new JsonObject();
        JsonObject user = request.user;
        order.addProperty("module", module);
        order.addProperty("propertyId", request.num("propertyId", user.get("propertyId").getAsInt()));
        order.addProperty("creatorId", user.get("userId").getAsInt());
        order.add("name", user.get("realName"));
        order.add("phone", user.get("phone"));
        order.addProperty("status", 1);
        order.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        order.addProperty("sRemark", remark == null ? "" : remark);
        order.addProperty("userPhotos", photos == null ? "" : photos);
        order.addProperty("urgentType", dictName(store, "JJCDLX", request.num("urgentType", -1)));
        order.addProperty("urgentNumber", request.num("urgentType", -1));
        order.addProperty("repairTime", request.str("repairTime") == null ? "" : request.str("repairTime"));
        order.addProperty("patrolDetailsId", request.num("point", request.num("patrolDetailsId", -1)));
        order.addProperty("executor", "");
        order.add("executors", new JsonArray());
        for (String key : new String[]{"repairCount", "isSubmit", "overrule", "evaluationStarLevel", "isFollowUp", "isComplaint"}) {
            order.addProperty(key, 0);
        }
        order.addProperty("replyContent", "");
        order.addProperty("addressInfo", "");
        store.insert("repairOrders", order);
        order.addProperty("cood", (module.equals("repair") ? "BX" : module.equals("task") ? "RW" : "WX")
                + order.get("id").getAsString());
        return order;
    }

    private static void owner(Store store, JsonObject order, BackendServer.Request request) {
        order.addProperty("ownerId", request.num("userId", -1));
        order.addProperty("houseId", request.num("houseId", -1));
        JsonObject house = store.find("ownerHouses", "houseId", request.num("houseId", -1));
        if (house != null) {
            order.add("addressInfo", house.get("houseName"));
            order.add("name", house.get("realName"));
        }
    }

    private static void category(Store store, JsonObject order, BackendServer.Request request) {
        JsonObject category = store.find("taskCategories", "id", request.num("categoryId", -1));
        order.addProperty("categoryId", request.num("categoryId", -1));
        order.addProperty("sType", category == null ? "" : category.get("name").getAsString());
    }

    private static void equipment(JsonObject order, JsonObject equipment) {
        order.add("equipmentId", equipment.get("id"));
        order.add("sType", equipment.get("name"));
        order.add("addressInfo", equipment.get("address"));
    }

    /** Sets the executors ("1001,1002,") of the order: dispatched (status 2). */
    private static JsonObject dispatch(Store store, JsonObject order, BackendServer.Request request) {
        JsonArray executors = new JsonArray();
        StringBuilder names = new StringBuilder();
        for (String id : String.valueOf(request.str("executors")).split(",")) {
            JsonObject user = store.find("users", "userId", id.trim());
            if (user != null) {
                executors.add(new JsonPrimitive(user.get("userId").getAsInt()));
                names.append(names.length() > 0 ? "," : "").append(user.get("realName").getAsString());
            }
        }
        if (executors.size() == 0) {
            store.table("repairOrders").remove(order);
            return BackendServer.fail("500", "请选择要派单的人");
        }
        order.add("executors", executors);
        order.addProperty("executor", names.toString());
        order.addProperty("status", 2);
        order.add("operateUserId", request.user.get("userId"));
        return BackendServer.ok(order.get("id"));
    }
}
