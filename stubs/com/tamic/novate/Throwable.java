// Replacement for the novate HTTP library's error type, written from this project's calls: the
// transport or handling failure handed to ResponseCallback.onError.
package com.tamic.novate;

public class Throwable extends Exception {

    public Throwable(java.lang.Throwable cause) {
        super(cause);
    }
}
