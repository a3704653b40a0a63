/* Stand-in for TakePhoto 4 (not served by any registry here): only the members this app calls; photos come from Android's own camera and gallery intents. */
package com.jph.takephoto.model;

public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
