/*
 * Null-safe equality: two nulls are equal, null never equals non-null, otherwise a.equals(b)
 * decides.
 */
package com.calralia.quicklibrary.comm.util.countdown;

public class Objects {

    private static final String TAG = Objects.class.getSimpleName();

    public static boolean equals(Object a, Object b){
        return (a == null ? b == null : a.equals(b));
    }
    
}
