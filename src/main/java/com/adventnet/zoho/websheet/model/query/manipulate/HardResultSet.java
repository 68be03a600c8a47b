/*
 * An immutable table of rows, each row an unmodifiable list of values, where all rows must have
 * the same length. Row is also the key type GroupBy uses, and both types compare and hash by
 * content, so equal values give equal keys.
 */
package com.adventnet.zoho.websheet.model.query.manipulate;

import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class HardResultSet<V> {

    private final ImmutableList<Row<V>> rows;

    public HardResultSet(List<Row<V>> list) {
        if (!isValid(list)) {
            throw new IllegalArgumentException();
        }
        // ImmutableList.copyOf rejects null rows with NullPointerException, and later changes to
        // the given list do not show here.
        this.rows = ImmutableList.copyOf(list);
    }

    /**
     * Counts distinct row lengths, stopping at two: lengths 3, 3 and 4 give 2 and fail, while an
     * empty list gives 0 and passes.
     */
    private static <X> boolean isValid(List<Row<X>> list) {
        return list.stream().mapToInt(Row::size).distinct().limit(2).count() <= 1;
    }

    public int rowSize() {
        return rows.size();
    }

    public int colSize() {
        // No rows means zero columns, since the width comes from the first row.
        return !rows.isEmpty() ? rows.get(0).size() : 0;
    }

    public ImmutableList<Row<V>> toRowList() {
        return rows;
    }

    @Override
    public int hashCode() {
        final int prime = 29;
        int result = 7;
        result = prime * result + Objects.hashCode(this.rows);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final HardResultSet<?> other = (HardResultSet<?>) obj;
        if (!Objects.equals(this.rows, other.rows)) {
            return false;
        }
        return true;
    }

    public static class Row<W> {

        private final List<W> values;

        public Row(List<W> list) {
            // A read-only view of the given list, not a copy, so the caller must not change that
            // list afterwards.
            this.values = Collections.unmodifiableList(list);
        }

        public int size() {
            return values.size();
        }

        public List<W> toList() {
            return values;
        }

        /**
         * Derived only from the values list, so rows equal under equals hash alike, as HashMap
         * keys need.
         */
        @Override
        public int hashCode() {
          final int prime = 7;
          int result = 73;
          result = prime * result + Objects.hashCode(this.values);
          return result;
        }

        @Override
        public boolean equals(Object obj) {
          if (this == obj) {
            return true;
          }
          if (obj == null) {
            return false;
          }
          if (getClass() != obj.getClass()) {
            return false;
          }
          final Row<?> other = (Row<?>) obj;
          if (!Objects.equals(this.values, other.values)) {
            return false;
          }
          return true;
        }

    }
}
