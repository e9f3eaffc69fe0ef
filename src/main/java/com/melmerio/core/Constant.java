/*
 * Holds the default date-time pattern used by the shared Gson builder.
 */
package com.melmerio.core;

public final class Constant {
    public static final String DATE_FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";
}
