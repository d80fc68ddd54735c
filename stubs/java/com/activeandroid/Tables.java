// Stand-in for ActiveAndroid (com.michaelpardo:activeandroid): the SQLite side. The database
// (Application.db) opens on the running application at first use. A table is made for a @Table class
// when first used: the id column "Id" and a column per @Column field of the class and its superclasses
// (numbers and booleans as INTEGER or REAL, the rest as TEXT). Rows are read back into new objects.
package com.activeandroid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Tables {

    private static Application application;
    private static SQLiteDatabase database;
    private static final Set<String> made = new HashSet<>();

    private Tables() {
    }

    public static synchronized SQLiteDatabase database() {
        Application current = ActivityThread.currentApplication();
        // Unlike ActiveAndroid, which opens its database once in ActiveAndroid.initialize, this
        // opens Application.db on the first call and reopens it whenever the running Application
        // object changes, clearing the record of which tables were made.
        if (database == null || current != application) {
            if (database != null) {
                database.close();
            }
            application = current;
            made.clear();
            // ActiveAndroid's own database helper creates every model's table in onCreate; here
            // onCreate and onUpgrade do nothing and table() makes each table when it is first
            // used.
            database = new SQLiteOpenHelper(current, "Application.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
        return database;
    }

    // The table of type, made if it is not there yet.
    public static synchronized String table(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table");
        }
        SQLiteDatabase db = database();
        if (made.add(table.name())) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table.name() + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return table.name();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class ? "INTEGER" : "TEXT";
    }

    static ContentValues values(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                String name = field.getAnnotation(Column.class).name();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    // A query argument as SQLite compares it with the stored value.
    public static String argument(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value instanceof Model ? String.valueOf(((Model) value).getId()) : String.valueOf(value);
    }

    // The rows of the query as objects of type.
    public static <T extends Model> List<T> query(Class<T> type, String sql, String[] arguments) {
        List<T> list = new ArrayList<>();
        List<Field> fields = columns(type);
        try (Cursor cursor = database().rawQuery(sql, arguments)) {
            while (cursor.moveToNext()) {
                T model = type.getDeclaredConstructor().newInstance();
                model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                    if (i >= 0) {
                        read(model, field, cursor, i);
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make a " + type.getName() + " from its row", e);
        }
        return list;
    }

    private static void read(Object model, Field field, Cursor cursor, int i) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(i)) {
            if (!type.isPrimitive()) {
                field.set(model, null);
            }
        } else if (type == int.class || type == Integer.class) {
            field.set(model, cursor.getInt(i));
        } else if (type == long.class || type == Long.class) {
            field.set(model, cursor.getLong(i));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(model, cursor.getInt(i) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(model, cursor.getFloat(i));
        } else if (type == double.class || type == Double.class) {
            field.set(model, cursor.getDouble(i));
        } else {
            field.set(model, cursor.getString(i));
        }
    }
}
