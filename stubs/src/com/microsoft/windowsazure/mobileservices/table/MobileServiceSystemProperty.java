// Stand-in for the Azure Mobile Apps client (no registry serves it): the members the app calls.
package com.microsoft.windowsazure.mobileservices.table;

/** Columns that the back end keeps on every row; a query names those it wants returned. */
public enum MobileServiceSystemProperty {
    CreatedAt("__createdAt"),
    UpdatedAt("__updatedAt"),
    Version("__version"),
    Deleted("__deleted");

    private final String columnName;

    MobileServiceSystemProperty(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }
}
