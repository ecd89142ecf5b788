/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: a small working
 * replacement written from this project's calls, holding only the members that it uses.
 */
package com.lidroid.xutils.db.sqlite;

/** One condition "column op ?"; the value is bound as a parameter. */
public class WhereBuilder {
    final String columnName;
    final String op;
    final Object value;

    private WhereBuilder(String columnName, String op, Object value) {
        this.columnName = columnName;
        this.op = op;
        this.value = value;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName, op, value);
    }

    public String getSql() {
        return "\"" + columnName + "\" " + op + " ?";
    }

    public Object getValue() {
        return value;
    }
}
