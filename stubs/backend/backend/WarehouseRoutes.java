/*
 * Serves materials and warehouse applications for one property from the store: dictionary
 * name/number pairs by dictType, a paged material search by status, type and name or code, and
 * paged applications in reverse table order filtered by goods text or user name.
 * wareHouseAddApplication parses "id,count;id,count" goods, truncating each count to an int, and
 * rejects the whole request on an unknown material or a count below one or above the material's
 * number; otherwise it inserts a status-1 record. wareHouseTurnDown moves only a status-1 record
 * to status 3, and needs a non-blank reason.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The warehouse's calls (materials, application records, requests, turning down) and the
 * dictionaries of repairRequestReply (material types, causes).
 */
class WarehouseRoutes {
    static void register(BackendServer server) {
        Store store = server.store;

        server.route("repairRequestReply", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement element : store.filter("dictItems", "dictType", request.str("dictType"))) {
                JsonObject item = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("name", item.get("name"));
                row.add("number", item.get("number"));
                rows.add(row);
            }
            return BackendServer.rows(rows);
        });

        server.route("loadByQuery", request -> {
            String type = request.str("materialScienceType");
            String query = text(request.str("query"));
            JsonArray found = new JsonArray();
            for (JsonElement element : store.filter("materials", "propertyId", request.str("propertyId"))) {
                JsonObject material = element.getAsJsonObject();
                if (material.get("status").getAsInt() != request.num("status", 1)
                        || (!text(type).isEmpty() && !material.get("materialScienceType").getAsString().equals(type))
                        || !(material.get("name").getAsString().contains(query) || material.get("code").getAsString().contains(query))) {
                    continue;
                }
                found.add(material);
            }
            return BackendServer.ok(BackendServer.page(found, request.num("page", 1), request.num("limit", 10)));
        });

        server.route("wareHouseLoadAllInApp", request -> {
            String query = text(request.str("query"));
            JsonArray found = new JsonArray();
            JsonArray all = store.filter("warehouseApplications", "propertyId", request.str("propertyId"));
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject record = all.get(i).getAsJsonObject();
                if (record.get("goodsText").getAsString().contains(query) || record.get("userName").getAsString().contains(query)) {
                    found.add(record);
                }
            }
            return BackendServer.ok(BackendServer.page(found, request.num("page", 1), request.num("limit", 10)));
        });

        server.route("wareHouseAddApplication", request -> {
            String propertyId = request.str("propertyId");
            JsonArray goods = new JsonArray();
            StringBuilder goodsText = new StringBuilder();
            for (String part : text(request.str("goods")).split(";")) {
                if (part.trim().isEmpty()) {
                    continue;
                }
                String[] idCount = part.split(",");
                JsonObject material = store.find("materials", "id", idCount[0].trim());
                if (material == null || !material.get("propertyId").getAsString().equals(propertyId)) {
                    return BackendServer.fail("500", "物品不存在");
                }
                int count = idCount.length > 1 ? (int) Double.parseDouble(idCount[1].trim()) : 0;
                if (count < 1) {
                    return BackendServer.fail("500", material.get("name").getAsString() + "的数量有误");
                }
                if (count > material.get("number").getAsInt()) {
                    return BackendServer.fail("500", material.get("name").getAsString() + "库存不足");
                }
                JsonObject good = new JsonObject();
                good.add("id", material.get("id"));
                good.add("name", material.get("name"));
                good.addProperty("count", count);
                goods.add(good);
                goodsText.append(goodsText.length() > 0 ? "、" : "").append(material.get("name").getAsString()).append("×").append(count);
            }
            if (goods.size() == 0) {
                return BackendServer.fail("500", "请先添加领取物品");
            }
            JsonObject record = new JsonObject();
            record.addProperty("propertyId", propertyId);
            record.add("userId", request.user.get("userId"));
            record.add("userName", request.user.get("realName"));
            record.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            record.add("goods", goods);
            record.addProperty("goodsText", goodsText.toString());
            record.addProperty("remark", text(request.str("remark")));
            record.addProperty("status", 1);
            record.addProperty("reason", "");
            return BackendServer.ok(store.insert("warehouseApplications", record));
        });

        server.route("wareHouseTurnDown", request -> {
            JsonObject record = store.find("warehouseApplications", "id", request.num("applicationRecordId", -1));
            if (record == null) {
                return BackendServer.fail("500", "申请不存在");
            }
            if (record.get("status").getAsInt() != 1) {
                return BackendServer.fail("500", "该申请已处理");
            }
            if (text(request.str("reason")).isEmpty()) {
                return BackendServer.fail("500", "请输入驳回原因");
            }
            record.addProperty("status", 3);
            record.addProperty("reason", request.str("reason"));
            return BackendServer.ok(record);
        });
    }

    private static String text(String value) {
        return value == null ? "" : value.trim();
    }
}
