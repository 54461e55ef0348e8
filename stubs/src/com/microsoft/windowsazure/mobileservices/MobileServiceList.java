// Stand-in for the Azure Mobile Apps client (no registry serves it): the members the app calls.
package com.microsoft.windowsazure.mobileservices;

import java.util.ArrayList;
import java.util.Collection;

/** The rows of one query, with the total count of matching rows when the query asked for it (else -1). */
public class MobileServiceList<E> extends ArrayList<E> {

    private final int totalCount;

    public MobileServiceList(Collection<? extends E> rows, int totalCount) {
        super(rows);
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
