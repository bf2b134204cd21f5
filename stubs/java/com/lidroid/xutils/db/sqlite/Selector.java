// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: no registry serves the original.
package com.lidroid.xutils.db.sqlite;

import java.util.List;

/** A query on one entity class: one where condition, one order, limit and offset. DbUtils runs it. */
public class Selector {

    private final Class<?> entityType;
    private String whereColumn;
    private String whereOp;
    private Object whereValue;
    private String orderColumn;
    private boolean orderDesc;
    private int limit = -1;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** op is an SQL comparison such as "="; a null value with "=" or "!=" tests IS [NOT] NULL. */
    public Selector where(String column, String op, Object value) {
        this.whereColumn = column;
        this.whereOp = op;
        this.whereValue = value;
        return this;
    }

    public Selector orderBy(String column) {
        return orderBy(column, false);
    }

    public Selector orderBy(String column, boolean desc) {
        this.orderColumn = column;
        this.orderDesc = desc;
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The SQL after "SELECT * FROM table" (only one row when firstOnly); its values go into args. */
    public String toSqlTail(List<String> args, boolean firstOnly) {
        StringBuilder sql = new StringBuilder();
        if (whereColumn != null) {
            // One condition only: a second where replaces the first, and there is no and/or as in
            // xUtils.
            sql.append(" WHERE \"").append(whereColumn).append("\" ");
            if (whereValue == null && "=".equals(whereOp)) {
                sql.append("IS NULL");
            } else if (whereValue == null && "!=".equals(whereOp)) {
                sql.append("IS NOT NULL");
            } else {
                sql.append(whereOp).append(" ?");
                args.add(String.valueOf(whereValue));
            }
        }
        if (orderColumn != null) {
            sql.append(" ORDER BY \"").append(orderColumn).append(orderDesc ? "\" DESC" : "\"");
        }
        int rows = firstOnly ? 1 : limit;
        if (rows >= 0 || offset > 0) {
            sql.append(" LIMIT ? OFFSET ?");
            args.add(String.valueOf(rows));
            args.add(String.valueOf(offset));
        }
        return sql.toString();
    }
}
