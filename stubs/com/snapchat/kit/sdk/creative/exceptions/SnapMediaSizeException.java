// Stand-in for com.snapchat.kit.sdk.creative.exceptions.SnapMediaSizeException (Snap Creative Kit, not served).
package com.snapchat.kit.sdk.creative.exceptions;

public class SnapMediaSizeException extends Exception {

    public SnapMediaSizeException(String message) {
        super(message);
    }
}
