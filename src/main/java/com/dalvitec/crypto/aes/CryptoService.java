package com.dalvitec.crypto.aes;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The CryptoService class. Encrypts values (user ids, e-mail addresses, passwords) sent to the web services
 * with AES-128 in CBC mode, PKCS#5 padding, a key and an initialisation vector shared with the services.
 */
public class CryptoService {

    /** The Constant TRANSFORMATION. */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /** The Constant KEY, 128 bits. */
    private static final byte[] KEY = {
            0x25, 0x0C, 0x51, 0x79, 0x65, 0x14, 0x64, 0x2C,
            0x60, 0x5C, 0x08, 0x0B, 0x52, 0x0f, 0x62, 0x3A };

    /** The Constant IV, 128 bits. */
    private static final byte[] IV = {
            0x12, 0x34, 0x56, 0x78, 0x1a, 0x2b, 0x3c, 0x4d,
            0x5e, 0x6f, 0x70, 0x01, 0x23, 0x45, 0x67, 0x79 };

    /**
     * Encrypts a string.
     * 
     * @param value the value, encrypted as UTF-8
     * 
     * @return the encrypted bytes in Base64, on one line
     * 
     * @throws GeneralSecurityException if AES is not available
     */
    public static String encryptString(String value) throws GeneralSecurityException {
        // A new Cipher is made on each call because a Cipher instance keeps state between init and
        // doFinal and cannot be shared between threads calling this static method.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key and IV are the same on every call, so a given value always gives the same
        // output, which the services decrypt with the same pair.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        // UTF-8 is named so the bytes do not depend on the platform default charset. PKCS#5 pads
        // to whole 16-byte blocks: a 20-byte value becomes 32 bytes, or 44 Base64 characters. A
        // null value throws NullPointerException.
        byte[] encrypted = cipher.doFinal(value.getBytes(Charset.forName("UTF-8")));
        // NO_WRAP leaves out the line breaks that Base64.DEFAULT adds every 76 characters.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
