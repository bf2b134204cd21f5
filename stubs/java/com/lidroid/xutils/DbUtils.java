// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: no registry serves the original.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An annotation-driven store of entities in one SQLite database. An entity class has @Table(name); its
 * columns are the fields marked @Id or @Column (named by @Column, else by the field). The @Id field is
 * the primary key: an int/long one without @NoAutoIncrement is assigned by the database on insert.
 * Field types: String, int/Integer, long/Long. A table is made on its first use.
 */
public class DbUtils {

    /**
     * Unlike the xUtils DaoConfig, this stub has no database version or upgrade listener, so an
     * existing database file is opened as it is and never upgraded.
     */
    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private String dbDir;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public String getDbDir() {
            return dbDir;
        }

        /** The folder of the database file; null (the default) is the context's database folder. */
        public void setDbDir(String dbDir) {
            this.dbDir = dbDir;
        }
    }

    private static DbUtils defaultDbUtils;

    private final SQLiteDatabase db;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    private DbUtils(DaoConfig config) {
        if (config.getDbDir() == null) {
            db = config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
        } else {
            File dir = new File(config.getDbDir());
            dir.mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.getDbName()), null);
        }
    }

    /** Opens the configured database and makes it the one getDefaultDbUtils returns. */
    public static synchronized DbUtils create(DaoConfig config) {
        // Each call opens a new database and replaces the default. xUtils instead keeps one
        // DbUtils for each database name and returns that one again for the same name.
        defaultDbUtils = new DbUtils(config);
        return defaultDbUtils;
    }

    /** The database the last create opened; null before it or after clearInstance. */
    public static synchronized DbUtils getDefaultDbUtils() {
        return defaultDbUtils;
    }

    /** Closes the default database and forgets it. */
    public static synchronized void clearInstance() {
        if (defaultDbUtils != null) {
            defaultDbUtils.db.close();
            defaultDbUtils = null;
        }
    }

    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, false);
    }

    /** The first row the selector finds, or null. */
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, true);
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized void save(Object entity) throws DbException {
        try {
            insert(entity);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        inTransaction(entities, this::save);
    }

    /** Inserts, or replaces the row with the same id. An auto id of 0 always inserts. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            insertOrReplace(entity);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        inTransaction(entities, this::saveOrUpdate);
    }

    /** Writes the named columns (all when none are named) to the entity's row, found by its id. */
    public synchronized void update(Object entity, String... columns) throws DbException {
        TableInfo table = table(entity.getClass());
        ContentValues values = new ContentValues();
        if (columns.length == 0) {
            for (int i = 0; i < table.fields.size(); i++) {
                if (table.fields.get(i) != table.id) {
                    put(values, table.columns.get(i), get(table.fields.get(i), entity));
                }
            }
        } else {
            for (String column : columns) {
                int i = table.indexOf(column);
                if (i < 0) {
                    throw new DbException("no column " + column + " in table " + table.name);
                }
                put(values, table.columns.get(i), get(table.fields.get(i), entity));
            }
        }
        try {
            db.update(quote(table.name), values, quote(table.idColumn) + " = ?", idArgs(table, entity));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        try {
            db.delete(quote(table.name), quote(table.idColumn) + " = ?", idArgs(table, entity));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void deleteAll(List<?> entities) throws DbException {
        inTransaction(entities, this::delete);
    }

    private interface RowAction {
        void apply(Object entity) throws DbException;
    }

    /** Applies the action to every entity in one transaction: all rows are written, or none. */
    private void inTransaction(List<?> entities, RowAction action) throws DbException {
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                action.apply(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---- rows ----

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, boolean firstOnly) throws DbException {
        TableInfo table = table(selector.getEntityType());
        List<String> args = new ArrayList<String>();
        String sql = "SELECT * FROM " + quote(table.name) + selector.toSqlTail(args, firstOnly);
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args.toArray(new String[0]));
            Constructor<?> constructor = selector.getEntityType().getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (int i = 0; i < table.fields.size(); i++) {
                    read(cursor, cursor.getColumnIndex(table.columns.get(i)), table.fields.get(i), entity);
                }
                result.add((T) entity);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private void insert(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        long rowId = db.insertOrThrow(quote(table.name), null, values(table, entity, !table.autoId));
        if (table.autoId) {
            setAutoId(table, entity, rowId);
        }
    }

    private void insertOrReplace(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        Object id = get(table.id, entity);
        if (table.autoId && (id == null || ((Number) id).longValue() == 0)) {
            insert(entity);
        } else {
            db.replaceOrThrow(quote(table.name), null, values(table, entity, true));
        }
    }

    private ContentValues values(TableInfo table, Object entity, boolean withId) throws DbException {
        ContentValues values = new ContentValues();
        for (int i = 0; i < table.fields.size(); i++) {
            Field field = table.fields.get(i);
            if (withId || field != table.id) {
                put(values, table.columns.get(i), get(field, entity));
            }
        }
        return values;
    }

    private String[] idArgs(TableInfo table, Object entity) throws DbException {
        Object id = get(table.id, entity);
        if (id == null) {
            throw new DbException("the id of this " + table.name + " is null");
        }
        return new String[]{id.toString()};
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private static void read(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
        if (index < 0) {
            return;
        }
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
        } else if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else {
            field.set(entity, cursor.getLong(index));
        }
    }

    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void setAutoId(TableInfo table, Object entity, long rowId) throws DbException {
        try {
            Class<?> type = table.id.getType();
            if (type == int.class || type == Integer.class) {
                table.id.set(entity, (int) rowId);
            } else {
                table.id.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    // ---- tables ----

    private static final Map<Class<?>, TableInfo> TABLE_INFOS = new HashMap<Class<?>, TableInfo>();

    private static class TableInfo {
        String name;
        Field id;
        String idColumn;
        boolean autoId;
        final List<Field> fields = new ArrayList<Field>();
        final List<String> columns = new ArrayList<String>();

        int indexOf(String column) {
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i).equalsIgnoreCase(column)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** The table of an entity class, made in the database on its first use. */
    private TableInfo table(Class<?> entityType) throws DbException {
        TableInfo table = tableInfo(entityType);
        if (createdTables.add(entityType)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
            for (int i = 0; i < table.fields.size(); i++) {
                Field field = table.fields.get(i);
                Class<?> type = field.getType();
                sql.append(i == 0 ? "" : ", ").append(quote(table.columns.get(i)))
                        .append(type == String.class ? " TEXT" : " INTEGER");
                if (field == table.id) {
                    sql.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            try {
                db.execSQL(sql.append(")").toString());
            } catch (RuntimeException e) {
                createdTables.remove(entityType);
                throw new DbException(e);
            }
        }
        return table;
    }

    private static synchronized TableInfo tableInfo(Class<?> entityType) throws DbException {
        TableInfo table = TABLE_INFOS.get(entityType);
        if (table != null) {
            return table;
        }
        Table tableAnnotation = entityType.getAnnotation(Table.class);
        if (tableAnnotation == null) {
            throw new DbException(entityType.getName() + " has no @Table");
        }
        table = new TableInfo();
        table.name = tableAnnotation.name();
        // Only String, int and long columns (boxed or not) are accepted here. xUtils also maps
        // boolean, double, float, short, byte, char, byte[] and Date fields, so entities that use
        // those types fail in this stub with a DbException.
        List<Class<?>> columnTypes = Arrays.<Class<?>>asList(String.class, int.class, Integer.class, long.class, Long.class);
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                boolean isId = field.isAnnotationPresent(Id.class);
                if (Modifier.isStatic(field.getModifiers()) || (column == null && !isId)) {
                    continue;
                }
                if (!columnTypes.contains(field.getType())) {
                    throw new DbException("unsupported column type " + field.getType() + " of " + field);
                }
                field.setAccessible(true);
                String name = column != null ? column.column() : field.getName();
                table.fields.add(field);
                table.columns.add(name);
                if (isId) {
                    table.id = field;
                    table.idColumn = name;
                    table.autoId = field.getType() != String.class && !field.isAnnotationPresent(NoAutoIncrement.class);
                }
            }
        }
        if (table.id == null) {
            throw new DbException(entityType.getName() + " has no @Id");
        }
        TABLE_INFOS.put(entityType, table);
        return table;
    }
}
