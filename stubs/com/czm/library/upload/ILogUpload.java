// Replacement for the LogReport upload interface, written from this project's calls.
package com.czm.library.upload;

import java.io.File;
import java.util.List;

public interface ILogUpload {

    /** Sends the log files; called off the main thread. */
    void sendFile(List<File> files) throws Exception;
}
