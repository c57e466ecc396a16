// Replacement for OkGo's download store, written from this project's calls: keeps the saved
// Progress records in memory, keyed by tag, for the life of the process.
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike OkGo's SQLite-backed store, nothing here outlives the process.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, Progress> progresses = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** The saved record for tag, or null. */
    public Progress get(String tag) {
        return progresses.get(tag);
    }

    public void replace(Progress progress) {
        progresses.put(progress.tag, progress);
    }
}
