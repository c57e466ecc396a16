// Replacement for utilcode's FileUtils, written from this project's calls.
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {

    /** Deletes the file at path; false if there was none or it stayed. */
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
