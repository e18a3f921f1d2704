package com.gn.sdk.util;

import java.util.Base64;

/**
 * Base64 text of bytes (standard alphabet, no line breaks).
 */
public class BASE64Encoder {
    public String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
