// Stand-in for the Azure Mobile Apps client (no registry serves it): the members the app calls.
package com.microsoft.windowsazure.mobileservices.table.query;

import com.google.gson.internal.bind.util.ISO8601Utils;
import com.microsoft.windowsazure.mobileservices.MobileServiceList;
import com.microsoft.windowsazure.mobileservices.table.MobileServiceTable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import io.reactivex.Single;

/**
 * A query on one table, written as OData: field(a).eq(1).and().field(b).gt(date) gives the filter
 * "a eq 1 and b gt datetime'...'"; top, skip, the inline count and deleted rows are separate
 * parameters.
 */
public class ExecutableQuery<E> {

    private final MobileServiceTable<E> table;
    private final StringBuilder filter = new StringBuilder();
    private String field;
    private int top = -1;
    private int skip = -1;
    private boolean inlineCount;
    private boolean includeDeleted;

    public ExecutableQuery(MobileServiceTable<E> table) {
        this.table = table;
    }

    public ExecutableQuery<E> field(String name) {
        this.field = name;
        return this;
    }

    public ExecutableQuery<E> eq(Object value) {
        return compare("eq", value);
    }

    public ExecutableQuery<E> gt(Object value) {
        return compare("gt", value);
    }

    public ExecutableQuery<E> and() {
        filter.append(" and ");
        return this;
    }

    public ExecutableQuery<E> top(int count) {
        this.top = count;
        return this;
    }

    public ExecutableQuery<E> skip(int count) {
        this.skip = count;
        return this;
    }

    public ExecutableQuery<E> includeInlineCount() {
        this.inlineCount = true;
        return this;
    }

    public ExecutableQuery<E> includeDeleted() {
        this.includeDeleted = true;
        return this;
    }

    /**
     * Returns an RxJava Single in this stub, where the Azure Mobile Apps client returns a Guava
     * ListenableFuture from execute().
     */
    public Single<MobileServiceList<E>> execute() {
        List<String> parameters = new ArrayList<>();
        if (filter.length() > 0) {
            parameters.add("$filter=" + encode(filter.toString()));
        }
        if (top >= 0) {
            parameters.add("$top=" + top);
        }
        if (skip >= 0) {
            parameters.add("$skip=" + skip);
        }
        if (inlineCount) {
            parameters.add("$inlinecount=allpages");
        }
        if (includeDeleted) {
            parameters.add("__includeDeleted=true");
        }
        return table.execute(String.join("&", parameters));
    }

    private ExecutableQuery<E> compare(String operator, Object value) {
        filter.append(field).append(' ').append(operator).append(' ').append(literal(value));
        return this;
    }

    private static String literal(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Date) {
            return "datetime'" + ISO8601Utils.format((Date) value, true, TimeZone.getTimeZone("GMT")) + "'";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value).toLowerCase(Locale.US);
        }
        return "'" + value.toString().replace("'", "''") + "'";
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
