// Stand-in for the TakePhoto library's CompressConfig: a small working replacement written from this app's calls.
package com.jph.takephoto.compress;

public class CompressConfig {
    private int maxSize;
    private int maxPixel;
    private boolean enableReserveRaw = true;

    /** Largest file size in bytes (0: no limit). */
    public int getMaxSize() {
        return maxSize;
    }

    /** Largest image side in pixels (0: no limit). */
    public int getMaxPixel() {
        return maxPixel;
    }

    /** Whether the uncompressed file is kept. */
    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean enableReserveRaw) {
            config.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
