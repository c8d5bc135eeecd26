// Small stand-in for the LitePal library: own code written from this app's callers, not the maker's.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.LitePalSupport;

/**
 * Rows are kept in one SQLite file, one table per model class (its simple name), with an "id"
 * INTEGER PRIMARY KEY column and one column per non-static field of the model. A table is made,
 * and missing columns are added, on the first use of its class. No litepal.xml is read.
 */
public class LitePal {

    static final String DB_NAME = "litepal.db";
    private static Context context;
    private static SQLiteDatabase db;
    private static final Set<Class<?>> ready = new HashSet<>();

    /** Sets the app whose database is used; a new app (e.g. the next test's) gets its own open database. */
    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Closing the open database and clearing the set of made tables happens only in this stub;
        // LitePal's initialize just stores the context.
        if (app != context) {
            context = app;
            if (db != null && db.isOpen()) {
                db.close();
            }
            db = null;
            ready.clear();
        }
    }

    /** Deletes the rows of modelClass matching conditions ({where, args...}), or all rows; returns the count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? copyArgs(conditions) : null;
        return database(modelClass).delete(table(modelClass), where, args);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> rows = query(modelClass, null, null, "id ASC", "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** All rows in id order, or only those with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return query(modelClass, null, null, "id ASC", null);
        }
        StringBuilder where = new StringBuilder("id IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        return query(modelClass, where.append(")").toString(), args, "id ASC", null);
    }

    /** conditions[0] is a where clause with ? marks, the rest are its values. */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    /**
     * Only find and findFirst are offered here, unlike LitePal's FluentQuery, which also has
     * select, order, limit, offset and count.
     */
    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, conditions.length > 0 ? conditions[0] : null,
                    conditions.length > 1 ? copyArgs(conditions) : null, "id ASC", null);
        }

        public <T> T findFirst(Class<T> modelClass) {
            List<T> rows = query(modelClass, conditions.length > 0 ? conditions[0] : null,
                    conditions.length > 1 ? copyArgs(conditions) : null, "id ASC", "1");
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    private static String[] copyArgs(String[] conditions) {
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The stored fields of a model: non-static, non-transient fields of a column type, up to LitePalSupport. */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // A field named id is neither stored as a column nor filled from the row, unlike
                // LitePal, which assigns the row id to such a field.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || sqlType(f.getType()) == null || f.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == java.util.Date.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return null;
    }

    /** The open database, with the table of modelClass made and its columns complete. */
    public static synchronized SQLiteDatabase database(Class<?> modelClass) {
        // LitePal's own getDatabase() takes no argument; this stub method also creates the class's
        // table and adds its missing columns.
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (db == null || !db.isOpen()) {
            db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            ready.clear();
        }
        if (ready.add(modelClass)) {
            String table = table(modelClass);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> have = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (c.moveToNext()) {
                    have.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
                }
            }
            for (Field f : columns(modelClass)) {
                if (!have.contains(f.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
                }
            }
        }
        return db;
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String order, String limit) {
        List<T> rows = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        try (Cursor c = database(modelClass).query(table(modelClass), null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(row, read(c, i, f.getType()));
                    }
                }
                if (row instanceof LitePalSupport) {
                    ((LitePalSupport) row).assignBaseObjId(c.getLong(c.getColumnIndexOrThrow("id")));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot read " + modelClass.getName(), e);
        }
        return rows;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == char.class || t == Character.class) return c.getString(i).isEmpty() ? '\0' : c.getString(i).charAt(0);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return new java.util.Date(c.getLong(i));
    }

    public static ContentValues values(Object row) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(row.getClass())) {
                Object v = f.get(row);
                if (v == null) cv.putNull(f.getName());
                else if (v instanceof Boolean) cv.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof java.util.Date) cv.put(f.getName(), ((java.util.Date) v).getTime());
                else if (v instanceof Double || v instanceof Float) cv.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(f.getName(), ((Number) v).longValue());
                else cv.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }
}
