/*
 * Holds a two-dimensional summary built in memory: a row header set and a column header set, each
 * giving every distinct group of headings a position in first-seen order, plus row and column
 * label lists and a sparse grid keyed by integer row and column. Each grid cell is a TableElement
 * that gathers, in insertion order, every source row, column and sheet that fed it. Heading groups
 * compare without regard to letter case or word order, so adding the same words again in another
 * case or order reuses the first group's position. isDataEmpty starts true and changes only
 * through its setter.
 */
package com.adventnet.zoho.websheet.model.action;

import com.adventnet.zoho.websheet.model.Sheet;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class VirtualTable {

    private final Headers rowHeaders = new Headers();
    private final Headers columnHeaders = new Headers();
    private final List<Object> rowLabels = new ArrayList<>();
    private final List<Object> columnLabels = new ArrayList<>();
    /**
     * Sparse grid: only coordinates that were put hold an element, and Table.get returns null for
     * any other coordinate.
     */
    private final Table<Integer, Integer, TableElement> dataTable = HashBasedTable.create();
    /**
     * Stays true until setIsDataEmpty is called; putting entries in dataTable does not change it.
     */
    private boolean isDataEmpty = true;

    /**
     * @return the rowHeaders
     */
    public Headers getRowHeaders() {
        return rowHeaders;
    }

    /**
     * @return the columnHeaders
     */
    public Headers getColumnHeaders() {
        return columnHeaders;
    }

    /**
     * @return the rowLabels
     */
    public List<Object> getRowLabels() {
        return rowLabels;
    }

    /**
     * @return the columnLabels
     */
    public List<Object> getColumnLabels() {
        return columnLabels;
    }

    /**
     * @return the dataTable
     */
    public Table<Integer, Integer, TableElement> getDataTable() {
        // Returns the table itself, so callers fill and read the grid through this reference.
        return dataTable;
    }

    public boolean isDataEmpty() {
        return isDataEmpty;
    }

    public void setIsDataEmpty(boolean isDataEmpty) {
        this.isDataEmpty = isDataEmpty;
    }

    /**
     * Three parallel lists in which position i of rowIndices, colIndices and sheets describes one
     * contributing cell; addEntries appends to all three at once, and the getters return the lists
     * themselves.
     */
    public static class TableElement {

        private final List<Integer> rowIndices = new ArrayList<>();
        private final List<Integer> colIndices = new ArrayList<>();
        private final List<Sheet> sheets = new ArrayList<>();

        public void addEntries(int rowIndex, int colIndex, Sheet sheet) {
            rowIndices.add(rowIndex);
            colIndices.add(colIndex);
            sheets.add(sheet);
        }

        public List<Integer> getRowIndices() {
            return rowIndices;
        }

        public List<Integer> getColIndices() {
            return colIndices;
        }

        public List<Sheet> getSheets() {
            return sheets;
        }

        @Override
        public int hashCode() {
            // Hashes the three lists in a fixed order to match equals, which needs all three lists
            // equal element by element and in order.
            int hash = 3;
            hash = 13 * hash + Objects.hashCode(this.rowIndices);
            hash = 13 * hash + Objects.hashCode(this.colIndices);
            hash = 13 * hash + Objects.hashCode(this.sheets);
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final TableElement other = (TableElement) obj;
            if (!Objects.equals(this.rowIndices, other.rowIndices)) {
                return false;
            }
            if (!Objects.equals(this.colIndices, other.colIndices)) {
                return false;
            }
            if (!Objects.equals(this.sheets, other.sheets)) {
                return false;
            }
            return true;
        }

    }

    /**
     * A group of headings used as one key; depthIndexOrder is carried along but takes no part in
     * hashing or equality.
     */
    public static class HeaderElement {

        private final List<String> headings;
        private List<Integer> depthIndexOrder;

        public HeaderElement(List<String> headings) {
            this.headings = headings;
        }

        public void setDepthOrder(List<Integer> depthIndexOrder) {
            this.depthIndexOrder = depthIndexOrder;
        }

        public List<String> getHeadings() {
            return headings;
        }

        public List<Integer> getDepthOrder() {
            return depthIndexOrder;
        }

        @Override
        public int hashCode() {
            int hash = 7;
            // Hashes the set of lower-cased headings, so order, letter case and repeats do not
            // change the hash: ["Q1", "East"] and ["east", "q1", "EAST"] hash alike. A null
            // heading goes into the set as null.
            final Set<String> lowerCaseHeadingsElement = new HashSet<>();
            for (String headingsElement : headings) {
                if (headingsElement != null) {
                    headingsElement = headingsElement.toLowerCase();
                }
                lowerCaseHeadingsElement.add(headingsElement);
            }
            hash = 79 * hash + lowerCaseHeadingsElement.hashCode();
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final HeaderElement other = (HeaderElement) obj;
            // Checks that each heading of the other element, null included, occurs among this
            // element's headings when case is ignored.
            for (String headingsElement : other.headings) {
                if (headingsElement == null) {
                    if (!headings.contains(null)) {
                        return false;
                    }
                } else {
                    if (!headings.stream().anyMatch((str) -> (headingsElement.equalsIgnoreCase(str)))) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public String toString() {
            return "HeaderElement{" + "headings=" + headings + ", depthIndexOrder=" + depthIndexOrder + '}';
        }

    }

    /**
     * Gives each distinct heading group a zero-based position in first-insertion order, and tracks
     * the latest header count next to a running total.
     */
    public static class Headers {

        /**
         * LinkedHashMap keeps the groups in insertion order, so getHeadings iterates in the same
         * order as the positions they were given.
         */
        private final Map<HeaderElement, Integer> headerElements = new LinkedHashMap<>();
        private int headersCount;
        private int totalHeadersCount;

        public int getSize() {
            return headerElements.size();
        }

        public int getHeadersCount() {
            return headersCount;
        }

        public void setHeadersCount(int headersCount) {
            // Adds each new count to the running total before storing it as the latest, so calls
            // with 3 and then 2 leave headersCount at 2 and totalHeadersCount at 5.
            this.totalHeadersCount += headersCount;
            this.headersCount = headersCount;
        }

        public int getTotalHeadersCount() {
            return totalHeadersCount;
        }

        public Set<HeaderElement> getHeadings() {
            // Returns the map's live key view, ordered by position.
            return headerElements.keySet();
        }

        /**
         * Add the given set of heading as a single unique entry.
         *
         * @param headings will be treated as a single entry.
         * @param depthOrder the order of the instances where it came from.
         */
        public void addHeadings(List<String> headings, List<Integer> depthOrder) {
            final HeaderElement headerElement = new HeaderElement(headings);
            headerElement.setDepthOrder(depthOrder);
            // A group equal to one already stored is ignored, so the stored group keeps its
            // position and depth order. Otherwise the current size becomes the position, which
            // gives 0, 1 and 2 to three distinct groups.
            if (!headerElements.containsKey(headerElement)) {
                headerElements.put(headerElement, headerElements.size());
            }
        }

        public int indexOfHeadings(List<String> headings) {
            // Looks up with a new element built from the headings, so a match ignores case and
            // order. If the group was never added, get returns null and unboxing it to int throws
            // NullPointerException.
            return headerElements.get(new HeaderElement(headings));
        }

        @Override
        public int hashCode() {
            // Two Headers compare by their group-to-position maps only; the two counts are not
            // part of hashing or equality.
            int hash = 3;
            hash = 79 * hash + Objects.hashCode(this.headerElements);
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final Headers other = (Headers) obj;
            return Objects.equals(this.headerElements, other.headerElements);
        }

    }

}
