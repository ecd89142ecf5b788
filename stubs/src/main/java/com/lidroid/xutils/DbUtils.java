/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: a small working
 * replacement written from this project's calls, holding only the members that it uses.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores entities in SQLite. A table holds the fields declared by the entity class itself, less
 * static, transient and @Transient ones; the field "id" is the auto-increment key. The column is
 * @Column's name, else the field's. The table is @Table's name, else the class name with '_'
 * for '.'. Every value goes in as a parameter.
 */
public class DbUtils {
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final String ID = "id";

    private final SQLiteDatabase database;

    private DbUtils(DaoConfig config) {
        database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        if (database.getVersion() != config.dbVersion) {
            database.setVersion(config.dbVersion);
        }
    }

    public static DbUtils create(Context context) {
        return create(new DaoConfig(context));
    }

    /** One instance for each database name. */
    public static synchronized DbUtils create(DaoConfig config) {
        DbUtils result = INSTANCES.get(config.dbName);
        if (result == null || !result.database.isOpen()) {
            result = new DbUtils(config);
            INSTANCES.put(config.dbName, result);
        }
        return result;
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{getTableName(entityType)});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(getTableName(entityType))
                .append("\" (\"").append(ID).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : getColumnFields(entityType)) {
            if (!isId(field)) {
                sql.append(", \"").append(getColumnName(field)).append("\" ").append(getColumnType(field));
            }
        }
        execute(sql.append(")").toString());
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** An empty list when the table does not exist yet. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> entityType = (Class<T>) selector.getEntityType();
        List<T> result = new ArrayList<T>();
        // A missing table gives an empty list here. Real xUtils 2 returns null from findAll in
        // that case, so callers that test for null behave differently with this stub.
        if (!tableIsExist(entityType)) {
            return result;
        }
        WhereBuilder where = selector.getWhere();
        Cursor cursor = database.rawQuery("SELECT * FROM \"" + getTableName(entityType) + "\"" + selector.getClause(),
                where == null ? null : new String[]{toArgument(where.getValue())});
        try {
            while (cursor.moveToNext()) {
                result.add(toEntity(entityType, cursor));
            }
        } catch (Exception e) {
            throw new DbException(e.getMessage(), e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Null when nothing matches. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    /** Inserts the entity and writes the new row id into its id field. */
    public boolean saveBindingId(Object entity) throws DbException {
        long id = insert(entity, false);
        if (id == -1) {
            return false;
        }
        try {
            Field idField = entity.getClass().getDeclaredField(ID);
            idField.setAccessible(true);
            Class<?> type = idField.getType();
            idField.set(entity, type == int.class || type == Integer.class ? Integer.valueOf((int) id) : Long.valueOf(id));
        } catch (Exception e) {
            throw new DbException(e.getMessage(), e);
        }
        return true;
    }

    /** Inserts an entity without an id (null or 0) and binds it; replaces the row of one with an id. */
    public void saveOrUpdate(Object entity) throws DbException {
        if (hasId(entity)) {
            insert(entity, true);
        } else {
            saveBindingId(entity);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        for (Object entity : entities) {
            saveOrUpdate(entity);
        }
    }

    /** Sets the named columns (all but id when none are named) of the rows that match. */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        createTableIfNotExist(entity.getClass());
        ContentValues values = toValues(entity);
        values.remove(ID);
        if (updateColumnNames != null && updateColumnNames.length > 0) {
            ContentValues chosen = new ContentValues();
            for (String name : updateColumnNames) {
                putValue(chosen, name, values.get(name));
            }
            values = chosen;
        }
        try {
            database.update("\"" + getTableName(entity.getClass()) + "\"", values, whereBuilder.getSql(),
                    new String[]{toArgument(whereBuilder.getValue())});
        } catch (Exception e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    /** Deletes the entity's row by its id; a null entity deletes nothing. */
    public void delete(Object entity) throws DbException {
        if (entity == null || !tableIsExist(entity.getClass())) {
            return;
        }
        try {
            database.delete("\"" + getTableName(entity.getClass()) + "\"", "\"" + ID + "\" = ?",
                    new String[]{String.valueOf(getFieldValue(entity, entity.getClass().getDeclaredField(ID)))});
        } catch (Exception e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    private long insert(Object entity, boolean replace) throws DbException {
        createTableIfNotExist(entity.getClass());
        ContentValues values = toValues(entity);
        if (!replace) {
            values.remove(ID);
        }
        try {
            String table = "\"" + getTableName(entity.getClass()) + "\"";
            return replace ? database.replaceOrThrow(table, null, values) : database.insertOrThrow(table, null, values);
        } catch (Exception e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    private boolean hasId(Object entity) throws DbException {
        try {
            Object id = getFieldValue(entity, entity.getClass().getDeclaredField(ID));
            return id != null && ((Number) id).longValue() != 0;
        } catch (NoSuchFieldException e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    private void execute(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    private ContentValues toValues(Object entity) throws DbException {
        ContentValues values = new ContentValues();
        for (Field field : getColumnFields(entity.getClass())) {
            putValue(values, getColumnName(field), toColumnValue(field, getFieldValue(entity, field)));
        }
        return values;
    }

    private static void putValue(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Long) {
            values.put(name, (Long) value);
        } else if (value instanceof Integer) {
            values.put(name, (Integer) value);
        } else {
            values.put(name, value.toString());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toColumnValue(Field field, Object value) {
        ColumnConverter converter = ColumnConverterFactory.getColumnConverter(field.getType());
        if (value == null) {
            return null;
        } else if (converter != null) {
            return converter.fieldValue2ColumnValue(value);
        } else if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return value;
    }

    private static String toArgument(Object value) {
        return value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value);
    }

    private static <T> T toEntity(Class<T> entityType, Cursor cursor) throws Exception {
        java.lang.reflect.Constructor<T> constructor = entityType.getDeclaredConstructor();
        constructor.setAccessible(true);
        T entity = constructor.newInstance();
        for (Field field : getColumnFields(entityType)) {
            int index = cursor.getColumnIndex(getColumnName(field));
            if (index < 0) {
                continue;
            }
            Class<?> type = field.getType();
            ColumnConverter<?> converter = ColumnConverterFactory.getColumnConverter(type);
            Object value;
            if (cursor.isNull(index)) {
                if (type.isPrimitive()) {
                    continue;
                }
                value = null;
            } else if (converter != null) {
                value = converter.getFieldValue(cursor, index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(index) == 1;
            } else {
                value = cursor.getString(index);
            }
            field.set(entity, value);
        }
        return entity;
    }

    private static Object getFieldValue(Object entity, Field field) throws DbException {
        try {
            field.setAccessible(true);
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    private static List<Field> getColumnFields(Class<?> entityType) {
        List<Field> result = new ArrayList<Field>();
        for (Field field : entityType.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                    && field.getAnnotation(Transient.class) == null) {
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    private static boolean isId(Field field) {
        return ID.equals(getColumnName(field));
    }

    private static String getColumnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column == null ? field.getName() : column.column();
    }

    private static String getColumnType(Field field) {
        Class<?> type = field.getType();
        ColumnConverter<?> converter = ColumnConverterFactory.getColumnConverter(type);
        if (converter != null) {
            return converter.getColumnDbType().name();
        } else if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
            return "INTEGER";
        }
        return "TEXT";
    }

    private static String getTableName(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        return table == null ? entityType.getName().replace('.', '_') : table.name();
    }
}
