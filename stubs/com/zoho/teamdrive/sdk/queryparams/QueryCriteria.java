// Stand-in for the drive API client SDK (outside code): the query of a listing call (paging, sort,
// filters, search), turned into the JSON:API query string the server reads.
package com.zoho.teamdrive.sdk.queryparams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class QueryCriteria {
    public String sortType;
    public String sortOrder;
    public List<String> filterType;
    public List<String> filterValue;
    public String searchType;
    /** The field the search text is matched on (search[key]); "all" when unset. */
    public String searchKey;
    public Integer limit;
    public Integer offset;

    public String getSortType() { return sortType; }
    public void setSortType(String sortType) { this.sortType = sortType; }
    public String getSortOrder() { return sortOrder; }
    public void setSortOrder(String sortOrder) { this.sortOrder = sortOrder; }
    public List<String> getFilterType() { return filterType; }
    public void setFilterType(List<String> filterType) { this.filterType = filterType; }
    public List<String> getFilterValue() { return filterValue; }
    public void setFilterValue(List<String> filterValue) { this.filterValue = filterValue; }
    public String getSearchType() { return searchType; }
    public void setSearchType(String searchType) { this.searchType = searchType; }
    public String getSearchKey() { return searchKey; }
    public void setSearchKey(String searchKey) { this.searchKey = searchKey; }
    public Integer getLimit() { return limit; }
    public void setLimit(Integer limit) { this.limit = limit; }
    public Integer getOffset() { return offset; }
    public void setOffset(Integer offset) { this.offset = offset; }

    /** The query string (without "?"): page[limit], page[offset], sort, filter[type]=value, search[key]. */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        if (limit != null) append(sb, "page[limit]", String.valueOf(limit));
        if (offset != null) append(sb, "page[offset]", String.valueOf(offset));
        if (sortType != null) append(sb, "sort", ("desc".equalsIgnoreCase(sortOrder) ? "-" : "") + sortType);
        if (filterType != null && filterValue != null) {
            for (int i = 0; i < filterType.size() && i < filterValue.size(); i++) {
                append(sb, "filter[" + filterType.get(i) + "]", filterValue.get(i));
            }
        }
        // the callers pass the search text already URL-encoded
        if (searchType != null) {
            if (sb.length() > 0) sb.append('&');
            sb.append(enc("search[" + (searchKey == null ? "all" : searchKey) + "]")).append('=').append(searchType);
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) sb.append('&');
        sb.append(enc(key)).append('=').append(enc(value));
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
