package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The stand-in's state: the tables of every seed file (each a JSON object of named arrays of
 * records), held in memory and changed by the routes.
 */
public class Store {
    private final JsonObject tables = new JsonObject();
    private int nextId = 100000;

    public Store(File seedDir) throws IOException {
        File[] files = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no seed data in " + seedDir.getAbsolutePath());
        }
        for (File file : files) {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                // A table seeded by several files (e.g. "repairOrders") gets the rows of all of them.
                if (tables.has(table.getKey()) && tables.get(table.getKey()).isJsonArray() && table.getValue().isJsonArray()) {
                    tables.getAsJsonArray(table.getKey()).addAll(table.getValue().getAsJsonArray());
                } else {
                    tables.add(table.getKey(), table.getValue());
                }
            }
        }
    }

    public JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    /** The first record of the table whose field has the value (compared as text), or null. */
    public JsonObject find(String table, String field, Object value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The records of the table whose field has the value (compared as text). */
    public JsonArray filter(String table, String field, Object value) {
        JsonArray found = new JsonArray();
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                found.add(row);
            }
        }
        return found;
    }

    /** Adds the record with a new numeric "id" and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", nextId++);
        table(table).add(row);
        return row;
    }

    public JsonObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : find("users", "token", token);
    }
}
