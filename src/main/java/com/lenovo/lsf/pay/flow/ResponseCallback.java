package com.lenovo.lsf.pay.flow;

/**
 * Receives the outcome of a pay flow step: a parsed reply, or the order status of a poll.
 */
public interface ResponseCallback<T> {
    void onResponse(T response);
}
