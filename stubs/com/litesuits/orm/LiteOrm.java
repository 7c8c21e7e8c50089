/*
 * Stand-in for the LiteOrm library (com.litesuits.orm), which is not served here: the members the
 * app calls, over Android's SQLite. A class is a table named after it, its fields are the columns,
 * and a long field "id" is the auto-increment primary key, written back on save. Values always go
 * to SQL as parameters.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LiteOrm {
    private static final String ID = "id";

    private final SQLiteDatabase db;

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Opens the database file without the cascade handling of related objects that LiteOrm's
     * cascade instance does; in this stub no field is treated as a relation, and each is stored as
     * its own column.
     */
    public static LiteOrm newCascadeInstance(Context context, String name) {
        return new LiteOrm(context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
    }

    public long save(Object entity) {
        String table = table(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            Field idField = null;
            for (Field f : columns(entity.getClass())) {
                if (f.getName().equals(ID)) {
                    idField = f;
                    if (f.getLong(entity) != 0) values.put(ID, f.getLong(entity));
                } else {
                    Object v = f.get(entity);
                    values.put(f.getName(), v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v == null ? null : v.toString());
                }
            }
            long rowId = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (idField != null && rowId != -1) idField.setLong(entity, rowId);
            return rowId;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> int save(Collection<T> entities) {
        int n = 0;
        for (T entity : entities) {
            if (save(entity) != -1) n++;
        }
        return n;
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        ArrayList<T> list = new ArrayList<>();
        try (Cursor c = db.query(table(claxx), null, null, null, null, null, ID)) {
            while (c.moveToNext()) {
                T entity = claxx.newInstance();
                for (Field f : columns(claxx)) {
                    int i = c.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (t == long.class) f.setLong(entity, c.getLong(i));
                    else if (t == int.class) f.setInt(entity, c.getInt(i));
                    else if (t == float.class) f.setFloat(entity, c.getFloat(i));
                    else if (t == double.class) f.setDouble(entity, c.getDouble(i));
                    else if (t == boolean.class) f.setBoolean(entity, c.getInt(i) != 0);
                    else f.set(entity, c.getString(i));
                }
                list.add(entity);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public int delete(Object entity) {
        try {
            Field idField = entity.getClass().getDeclaredField(ID);
            idField.setAccessible(true);
            return db.delete(table(entity.getClass()), ID + "=?", new String[]{String.valueOf(idField.getLong(entity))});
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> int deleteAll(Class<T> claxx) {
        return db.delete(table(claxx), null, null);
    }

    /** Creates the class's table when it is missing and returns its name. */
    private String table(Class<?> claxx) {
        String name = claxx.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(claxx)) {
            if (f.getName().equals(ID)) continue;
            Class<?> t = f.getType();
            String type = t == float.class || t == double.class ? "REAL"
                    : t == String.class ? "TEXT" : "INTEGER";
            sql.append(", ").append(f.getName()).append(' ').append(type);
        }
        db.execSQL(sql.append(')').toString());
        return name;
    }

    private static List<Field> columns(Class<?> claxx) {
        List<Field> fields = new ArrayList<>();
        for (Field f : claxx.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }
}
