/*
 * Encrypts strings with AES under a key built from keyString's bytes and returns the ciphertext as
 * Base64 text; decrypt reverses these steps in the opposite order.
 */
package com.z4.hdpoker.utilities;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCryptography {

    private String AlgoName = "AES";
    /**
     * Its bytes become the raw key, so they must number 16, 24 or 32, or init throws.
     */
    private String keyString = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER";

    public String encrypt(String clearString) throws Exception {
        SecretKeySpec key = new SecretKeySpec(this.keyString.getBytes(), this.AlgoName);
        Cipher c = Cipher.getInstance(this.AlgoName);
        c.init(Cipher.ENCRYPT_MODE, key);
        // getBytes uses the default charset on both sides, so both ends must agree on it.
        byte[] encVal = c.doFinal(clearString.getBytes());
        // DEFAULT adds line breaks, and decode accepts them.
        return Base64.encodeToString(encVal, Base64.DEFAULT);
    }

    public String decrypt(String encryptedCode) throws Exception {
        SecretKeySpec key = new SecretKeySpec(this.keyString.getBytes(), this.AlgoName);
        Cipher c = Cipher.getInstance(this.AlgoName);
        byte[] decodedValue = Base64.decode(encryptedCode, Base64.DEFAULT);
        c.init(Cipher.DECRYPT_MODE, key);
        byte[] decVal = c.doFinal(decodedValue);
        return new String(decVal);
    }
}
