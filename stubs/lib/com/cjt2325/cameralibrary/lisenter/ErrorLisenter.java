// Stand-in for the camera library's ErrorLisenter: a small stand-in for a device that is not rebuilt.
package com.cjt2325.cameralibrary.lisenter;

public interface ErrorLisenter {
    void onError();

    void AudioPermissionError();
}
