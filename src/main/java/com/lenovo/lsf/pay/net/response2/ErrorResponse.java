package com.lenovo.lsf.pay.net.response2;

import com.lenovo.lsf.pay.response2.BaseResponse;

/**
 * The reply a request gets when it never reached the server or its answer could not be read; its
 * code says why (-2 no network, -99 no answer, -1 other).
 */
public class ErrorResponse extends BaseResponse {
}
