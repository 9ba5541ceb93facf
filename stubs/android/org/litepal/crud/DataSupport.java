/*
 * Makes each subclass's table by reflection the first time the class is used, and adds any column
 * that is missing then; LitePal instead builds its tables from the classes listed in litepal.xml
 * and changes them only when the configured version rises.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal's DataSupport (LitePal is not served by any registry): a subclass is a
 * table named after the class, with a column for each of its fields and an "id" key. Conditions
 * are LitePal's: a WHERE clause with "?" followed by its values.
 */
public class DataSupport {

    /** The classes whose table is ready in readyDatabase. */
    private static final Set<Class<?>> READY = new HashSet<>();
    private static SQLiteDatabase readyDatabase;

    private long baseObjId;
    private final Set<String> fieldsToSetToDefault = new HashSet<>();

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** Inserts this object, or updates its row when it was saved before. */
    public synchronized boolean save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = new ContentValues();
        for (Field f : columns(getClass())) {
            put(values, f.getName(), get(f, this));
        }
        if (baseObjId > 0) {
            return db.update(tableName(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)}) == 1;
        }
        baseObjId = db.insert(tableName(getClass()), null, values);
        return baseObjId > 0;
    }

    /**
     * Writes the fields that hold other than their default value, and those named in
     * setToDefault, to every row matching the conditions (all rows without any).
     */
    public synchronized int updateAll(String... conditions) {
        ContentValues values = new ContentValues();
        for (Field f : columns(getClass())) {
            Object v = get(f, this);
            if (fieldsToSetToDefault.contains(f.getName())) {
                put(values, f.getName(), defaultOf(f.getType()));
            } else if (v != null && !v.equals(defaultOf(f.getType()))) {
                put(values, f.getName(), v);
            }
        }
        fieldsToSetToDefault.clear();
        if (values.size() == 0) {
            return 0;
        }
        return table(getClass()).update(tableName(getClass()), values, clause(conditions), args(conditions));
    }

    /** Makes the next updateAll write the field's default value (null, 0 or false). */
    public void setToDefault(String fieldName) {
        fieldsToSetToDefault.add(fieldName);
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        List<T> result = new ArrayList<>();
        try (Cursor c = table(modelClass).query(tableName(modelClass), null, clause(conditions), args(conditions),
                null, null, "id")) {
            while (c.moveToNext()) {
                T item = instantiate(modelClass);
                ((DataSupport) item).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(item, read(c, i, f.getType()));
                    }
                }
                result.add(item);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String tableName(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    /** The database with the class's table, created or given missing columns on first use. */
    private static synchronized SQLiteDatabase table(Class<?> c) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != readyDatabase) {
            READY.clear();
            readyDatabase = db;
        }
        if (READY.add(c)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName(c) + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> have = new HashSet<>();
            try (Cursor info = db.rawQuery("PRAGMA table_info(" + tableName(c) + ")", null)) {
                while (info.moveToNext()) {
                    have.add(info.getString(info.getColumnIndexOrThrow("name")).toLowerCase());
                }
            }
            for (Field f : columns(c)) {
                if (!have.contains(f.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + tableName(c) + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
                }
            }
        }
        return db;
    }

    /** The persisted fields: the non-static, non-transient fields of the class and its entity superclasses. */
    private static List<Field> columns(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = c; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                        && !"id".equalsIgnoreCase(f.getName()) && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /**
     * Only String, float, double, int, long and boolean fields (and their boxed types) get a
     * column. A field of any other type, such as a Date, is silently left out of every save and
     * query, although LitePal stores dates.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static Object defaultOf(Class<?> t) {
        if (!t.isPrimitive()) {
            return null;
        }
        return t == boolean.class ? Boolean.FALSE : read(null, 0, t);
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(key, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(key, ((Number) v).longValue());
        } else {
            values.put(key, v.toString());
        }
    }

    /** The column's value as the field's type; with no cursor, that type's zero. */
    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == boolean.class || t == Boolean.class) return c.getLong(i) != 0;
        if (t == int.class || t == Integer.class) return c == null ? 0 : c.getInt(i);
        if (t == long.class || t == Long.class) return c == null ? 0L : c.getLong(i);
        if (t == float.class || t == Float.class) return c == null ? 0f : c.getFloat(i);
        return c == null ? 0d : c.getDouble(i);
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T instantiate(Class<T> c) {
        try {
            java.lang.reflect.Constructor<T> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(c + " needs a constructor without arguments", e);
        }
    }
}
