/*
 * Exposes one public static string constant, named as the AES key.
 */
package com.calralia.quicklibrary.comm.util.encryption;

public class AESConfig {
   public static final String key = "YOUR_AES_KEY";

}
