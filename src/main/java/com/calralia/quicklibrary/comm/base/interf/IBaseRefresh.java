/*
 * Declares the single refresh entry point, doRefresh, and groups the int codes for the header
 * styles (0 to 3) and footer styles (0 to 2).
 */
package com.calralia.quicklibrary.comm.base.interf;

public interface IBaseRefresh {

    final class HEADER_STYLE {
        public static final int JD = 0;
        public static final int TWITTER = 1;
        public static final int GOOGLE_HOOK = 2;
        public static final int GOOGLE = 3;
    }

    final class FOOTER_STYLE {
        public static final int CLASSIC = 0;
        public static final int GOOGLE_HOOK = 1;
        public static final int GOOGLE = 2;
    }


    void doRefresh();
}
