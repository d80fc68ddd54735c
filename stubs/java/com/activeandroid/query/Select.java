// Stand-in for ActiveAndroid (com.michaelpardo:activeandroid): a query on a Model's table, built as
// parameterized SQL: where (with its ? arguments; several are joined with AND), orderBy, limit, offset.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.util.ArrayList;
import java.util.List;

public final class Select {

    public <T extends Model> From from(Class<T> type) {
        return new From(type);
    }

    public static final class From {
        private final Class<? extends Model> type;
        private final List<String> where = new ArrayList<>();
        private final List<String> arguments = new ArrayList<>();
        private String orderBy;
        private Integer limit;
        private Integer offset;

        From(Class<? extends Model> type) {
            this.type = type;
        }

        public From where(String clause, Object... args) {
            where.add("(" + clause + ")");
            for (Object arg : args) {
                arguments.add(Tables.argument(arg));
            }
            return this;
        }

        public From orderBy(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        public From limit(int limit) {
            this.limit = limit;
            return this;
        }

        public From offset(int offset) {
            this.offset = offset;
            return this;
        }

        public <T extends Model> List<T> execute() {
            return run("*", limit);
        }

        public <T extends Model> T executeSingle() {
            List<T> list = run("*", 1);
            return list.isEmpty() ? null : list.get(0);
        }

        public boolean exists() {
            return !run("Id", 1).isEmpty();
        }

        @SuppressWarnings("unchecked")
        private <T extends Model> List<T> run(String columns, Integer rows) {
            List<String> bound = new ArrayList<>(arguments);
            StringBuilder sql = new StringBuilder("SELECT " + columns + " FROM " + Tables.table(type));
            if (!where.isEmpty()) {
                sql.append(" WHERE ").append(String.join(" AND ", where));
            }
            if (orderBy != null) {
                sql.append(" ORDER BY ").append(orderBy);
            }
            if (rows != null || offset != null) {
                sql.append(" LIMIT ?");
                bound.add(String.valueOf(rows == null ? -1 : rows));
            }
            if (offset != null) {
                sql.append(" OFFSET ?");
                bound.add(String.valueOf(offset));
            }
            return Tables.query((Class<T>) type, sql.toString(), bound.toArray(new String[0]));
        }
    }
}
