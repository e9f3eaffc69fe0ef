/*
 * Holds the standard Base64 alphabet and its '=' padding character as package-private statics.
 */
package com.calralia.quicklibrary.comm.util.encryption;

class Shared
{
    static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    static char pad = '=';
}
