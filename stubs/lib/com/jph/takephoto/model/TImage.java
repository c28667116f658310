// Stand-in for the TakePhoto library's TImage: a small working replacement written from this app's calls.
package com.jph.takephoto.model;

public class TImage {
    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** The compressed file, or the original one when compression is off. */
    public String getCompressPath() {
        return compressPath;
    }
}
