package backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for WeChat's account and OAuth servers: the WeChat app stand-in asks authorize() for a
 * code (each call signs in a new WeChat account with its profile), the backend exchanges the code
 * once for an access token and reads the profile with it.
 */
public class WeChatAccounts {
    static class Profile {
        String appId, openid, unionid, nickname, headKey;
        int sex;
    }

    private static final Map<String, Profile> CODES = new HashMap<>();
    private static final Map<String, Profile> TOKENS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int count;

    /** Issues a new authorisation code for the app appId. */
    public static synchronized String authorize(String appId) {
        Profile p = new Profile();
        count++;
        p.appId = appId;
        p.openid = "o" + hex(14);
        p.unionid = "u" + hex(14);
        p.nickname = "微信用户" + count;
        p.sex = count % 2 + 1;
        p.headKey = "wx-head-" + count + ".png";
        ImageStore.putPng(p.headKey, 96, 96, 0x3F51B5 + count * 0x1F2F3F & 0xFFFFFF);
        String code = hex(16);
        CODES.put(code, p);
        return code;
    }

    /** Exchanges a code once: {access_token, openid}, or null for an unknown or used code. */
    static synchronized String[] accessToken(String code) {
        Profile p = CODES.remove(code);
        if (p == null) {
            return null;
        }
        String token = hex(20);
        TOKENS.put(token, p);
        return new String[]{token, p.openid};
    }

    static synchronized Profile userInfo(String accessToken, String openid) {
        Profile p = TOKENS.get(accessToken);
        return p != null && p.openid.equals(openid) ? p : null;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}
