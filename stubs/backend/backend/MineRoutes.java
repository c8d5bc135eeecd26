package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * The Mine tab's calls, and the menu tree (loadGongzuotai02) that every area reads its permissions from.
 * Profiles are the users table; notices, published services, their sign-ups and the scores are
 * seed/mine.json's mineNotices / mineIssues / mineSignUps / mineScores.
 */
class MineRoutes {
    static void register(BackendServer server) {
        Store store = server.store;
        server.route("loadGongzuotai02", request -> {
            JsonObject object = new JsonObject();
            object.add("menuNodes", withPermissions(store.table("menuNodes"), request.str("jobId")));
            return BackendServer.ok(object);
        });

        server.route("personalInfro", request -> {
            JsonObject user = store.find("users", "phone", request.str("phone"));
            if (user == null) {
                return BackendServer.fail("500", "用户不存在");
            }
            JsonObject object = new JsonObject();
            for (String key : new String[]{"realName", "phone", "departmentName", "jobName", "workCode",
                    "propertyCompanyName", "totalCount", "workStatus", "head", "totalScore"}) {
                object.add(key, user.get(key));
            }
            return BackendServer.ok(object);
        });

        // workStatus 1 = taking orders, 2 = not.
        server.route("personalInfroChange", request -> {
            JsonObject user = store.find("users", "userId", request.str("userId"));
            String status = request.str("workStatus");
            if (user == null) {
                return BackendServer.fail("500", "用户不存在");
            }
            if (!"1".equals(status) && !"2".equals(status)) {
                return BackendServer.fail("500", "工作状态有误");
            }
            user.addProperty("workStatus", Integer.parseInt(status));
            return BackendServer.ok(status);
        });

        // The notices of the app type that the user has not read yet, as a number in text.
        server.route("loadUnreadCount", request -> {
            int unread = 0;
            for (JsonObject notice : notices(store, request.num("type", 2))) {
                if (!notice.getAsJsonArray("readBy").contains(new JsonPrimitive(request.str("userId")))) {
                    unread++;
                }
            }
            return BackendServer.ok(String.valueOf(unread));
        });

        // One page of the notices (pinned first, newest first); the listed ones become read by the user.
        server.route("noticeList", request -> {
            JsonArray all = new JsonArray();
            for (JsonObject notice : notices(store, request.num("type", 2))) {
                all.add(notice);
            }
            JsonObject page = BackendServer.page(all, request.num("pageNum", 1), request.num("pageSize", 10));
            JsonArray records = new JsonArray();
            for (JsonElement element : page.getAsJsonArray("records")) {
                JsonArray readBy = element.getAsJsonObject().getAsJsonArray("readBy");
                if (!readBy.contains(new JsonPrimitive(request.str("userId")))) {
                    readBy.add(request.str("userId"));
                }
                JsonObject record = element.getAsJsonObject().deepCopy();
                record.remove("readBy");
                records.add(record);
            }
            page.add("records", records);
            return BackendServer.ok(page);
        });

        // The user's orders (RepairRoutes' table, every module) by what is left to do: to take
        // (order status 2 待接单), in progress (3 处理中), waiting for review (4 待审核).
        server.route("getTaskListCount", request -> {
            int[] counts = new int[5];
            for (JsonElement element : store.table(RepairRoutes.ORDERS)) {
                JsonObject order = element.getAsJsonObject();
                int status = order.has("status") ? order.get("status").getAsInt() : 0;
                if (status >= 2 && status <= 4 && isExecutor(order, request.str("userId"))) {
                    counts[status]++;
                }
            }
            JsonObject object = new JsonObject();
            object.addProperty("status1", counts[2]);
            object.addProperty("status2", counts[3]);
            object.addProperty("statuss3", counts[4]);
            return BackendServer.ok(object);
        });

        // The services the user published, with how many signed up for each.
        server.route("myIssueList", request -> {
            JsonArray all = new JsonArray();
            for (JsonElement element : store.filter("mineIssues", "userId", request.str("userId"))) {
                JsonObject issue = element.getAsJsonObject().deepCopy();
                issue.addProperty("signUpCount", store.filter("mineSignUps", "issueId", issue.get("id").getAsString()).size());
                all.add(issue);
            }
            return BackendServer.ok(BackendServer.page(all, request.num("pageNum", 1), request.num("pageSize", 10)));
        });

        server.route("mingDan", request -> {
            if (store.find("mineIssues", "id", request.str("id")) == null) {
                return BackendServer.fail("500", "服务不存在");
            }
            return BackendServer.ok(BackendServer.page(store.filter("mineSignUps", "issueId", request.str("id")),
                    request.num("pageNum", 1), request.num("pageSize", 10)));
        });

        server.route("employeeGrades", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement element : store.filter("users", "propertyId", request.str("propertyId"))) {
                JsonObject user = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String key : new String[]{"userId", "realName", "jobName", "totalScore"}) {
                    row.add(key, user.get(key));
                }
                rows.add(row);
            }
            return BackendServer.rows(rows);
        });

        server.route("employeeGrade", request -> {
            JsonObject user = store.find("users", "userId", request.str("userId"));
            if (user == null) {
                return BackendServer.fail("500", "用户不存在");
            }
            JsonObject object = new JsonObject();
            object.add("realName", user.get("realName"));
            object.add("totalScore", user.get("totalScore"));
            object.add("records", store.filter("mineScores", "userId", request.str("userId")));
            return BackendServer.ok(object);
        });
    }

    private static boolean isExecutor(JsonObject order, String userId) {
        if (order.has("executors") && order.get("executors").isJsonArray()) {
            for (JsonElement id : order.getAsJsonArray("executors")) {
                if (id.getAsString().equals(userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The notices of the app type, pinned (top 2) first, then newest first. */
    private static List<JsonObject> notices(Store store, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : store.filter("mineNotices", "appType", type)) {
            list.add(element.getAsJsonObject());
        }
        list.sort((a, b) -> a.get("top").getAsInt() != b.get("top").getAsInt()
                ? b.get("top").getAsInt() - a.get("top").getAsInt()
                : b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString()));
        return list;
    }

    /** A copy of the menu entries in which "permission" is 1 where the job is among "jobs", else 0. */
    static JsonArray withPermissions(JsonArray entries, String jobId) {
        JsonArray copy = new JsonArray();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            if (entry.has("jobs")) {
                boolean allowed = false;
                for (JsonElement job : entry.remove("jobs").getAsJsonArray()) {
                    allowed |= job.getAsString().equals(jobId);
                }
                entry.addProperty("permission", allowed ? 1 : 0);
            }
            if (entry.has("menuChildList")) {
                entry.add("menuChildList", withPermissions(entry.getAsJsonArray("menuChildList"), jobId));
            }
            copy.add(entry);
        }
        return copy;
    }
}
