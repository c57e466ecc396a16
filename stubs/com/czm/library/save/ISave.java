// Replacement for the LogReport crash-saving interface, written from this project's calls.
package com.czm.library.save;

import java.io.File;

public interface ISave {

    /** Writes the crash of thread as a file into dir. */
    void writeCrash(Thread thread, Throwable ex, File dir);
}
