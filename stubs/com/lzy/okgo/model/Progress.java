// Stand-in for OkGo's Progress: bytes downloaded so far and the total (-1 when unknown).
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
}
