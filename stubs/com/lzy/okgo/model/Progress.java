// Replacement for OkGo's download progress record, written from this project's calls: where a
// download goes and how far it got (fraction runs 0 to 1).
package com.lzy.okgo.model;

public class Progress {

    public String tag;
    public String url;
    public String folder;
    public String fileName;
    public long currentSize;
    public long totalSize = -1;
    public float fraction;
}
