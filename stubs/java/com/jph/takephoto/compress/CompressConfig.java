/* Stand-in for TakePhoto 4 (not served by any registry here): only the members this app calls; photos come from Android's own camera and gallery intents. */
package com.jph.takephoto.compress;

import java.io.Serializable;

/** Compression of the result: longest side at most maxPixel, JPEG at most maxSize bytes. */
public class CompressConfig implements Serializable {
    private int maxPixel = 1200;
    private int maxSize = 100 * 1024;

    public int getMaxPixel() {
        return maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
