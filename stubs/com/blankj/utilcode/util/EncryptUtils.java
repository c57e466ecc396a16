// Replacement for utilcode's EncryptUtils, written from this project's calls: MD5 as upper-case
// hex (the callers lower-case it themselves where they need to), on Okio.
package com.blankj.utilcode.util;

import java.util.Locale;

import okio.ByteString;

public final class EncryptUtils {

    public static String encryptMD5ToString(String data) {
        return ByteString.encodeUtf8(data).md5().hex().toUpperCase(Locale.US);
    }
}
