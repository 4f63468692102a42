// Stand-in for FastBle's BleException: why a connect, notify or write did not succeed.
package com.clj.fastble.exception;

public class BleException extends Exception {

    public BleException(String description) {
        super(description);
    }
}
