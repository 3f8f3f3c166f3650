package com.lenovo.lsf.pay.net;

/**
 * A pay-server request that could not be made.
 */
public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }
}
