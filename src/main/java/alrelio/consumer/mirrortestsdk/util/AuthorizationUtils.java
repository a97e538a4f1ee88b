package alrelio.consumer.mirrortestsdk.util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/**
 * Values for the request-signing headers, and decoding of the codes users type or scan.
 */
public final class AuthorizationUtils {

    private static final String TAG = "AuthorizationUtils";
    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthorizationUtils() {
    }

    /** A user-given base64 code as text, or "" when it is not valid base64. */
    public static String base64Decode(String code) {
        try {
            // trim() strips whitespace around typed or scanned codes, and DEFAULT also accepts
            // line breaks inside. For example, "aGk=" gives "hi". A null code ends in "".
            return new String(Base64.decode(code.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.e(TAG, "base64Decode: " + e.getMessage());
            return "";
        }
    }

    /** The temporary authorization issued by TempConsumer/initialize (pref "TempAuth"), "" before that. */
    public static String getTempAuthorization(Context context, AlrelioPref pref) {
        // Only pref is read. context is not used.
        return pref.getString("TempAuth");
    }

    /** length random hex digits, e.g. a fresh IV per request. */
    public static String getRandomHexString(int length) {
        // Each pass appends one digit from 0 to f, so the result has exactly length characters. It
        // is empty for 0, and a negative length makes the constructor throw.
        StringBuilder builder = new StringBuilder(length);
        while (builder.length() < length) {
            builder.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return builder.toString();
    }

    /**
     * plainText encrypted with AES/CBC/PKCS5Padding under ivHex, base64 encoded; "" when it cannot be
     * done. The key is SHA-256 over secret and saltKey, both read by the callers from the string
     * resources serv_temp_s / serv_temp_sk, which hold placeholders in this project: the backend's
     * real values and scheme are not known here.
     */
    public static String encrypt(Context context, String secret, String ivHex, String saltKey, String plainText) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256")
                    .digest((secret + saltKey).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // ivHex must give 16 bytes, which is 32 hex digits, for example
            // getRandomHexString(32). Any other length fails init and returns "".
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(hexToBytes(ivHex)));
            // NO_WRAP keeps the output on one line, as a header value requires.
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | RuntimeException e) {
            Log.e(TAG, "encrypt: " + e.getMessage());
            return "";
        }
    }

    private static byte[] hexToBytes(String hex) {
        // An odd trailing digit is ignored: "0a1" gives the single byte 0x0a. A non-hex pair
        // throws NumberFormatException, which encrypt catches.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
