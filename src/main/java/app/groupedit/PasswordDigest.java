/*
 * Hashes the Google id once with SHA-256 and returns the 32-byte digest as is, with no encoding. A
 * null id throws.
 */
package app.groupedit;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives the Parse password from the Google account id: the SHA-256 of its UTF-8 bytes, so the
 * same account always gets the same password.
 */
public final class PasswordDigest {

    public static byte[] digest(String googleId) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(googleId.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-256, so this exception is not
            // expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
