package com.pelrerix.app.signature;

import android.util.Base64;

import com.pelrerix.app.config.AppConfig;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the UserSig the IM login takes: the app id, user id, issue time and lifetime (seconds) in
 * clear, followed by base64 of their HMAC-SHA256 under the secret key, all base64-encoded. The key
 * comes from the system property "yx.im.secret".
 */
public class GenerateTestUserSig {
    private static final long EXPIRE_TIME = 7 * 24 * 3600;

    public static String genTestUserSig(String userId) {
        String secret = System.getProperty("yx.im.secret", "pelrerix-dev-secret");
        long time = System.currentTimeMillis() / 1000;
        String content = AppConfig.DEMO_SDK_APPID + "\n" + userId + "\n" + time + "\n" + EXPIRE_TIME;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String hmac = Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return Base64.encodeToString((content + "\n" + hmac).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
