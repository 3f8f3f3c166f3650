package com.lenovo.lsf.pay.request;

import org.json.JSONObject;

/**
 * A pay-server request: its fields as the JSON object sent under "body".
 */
public interface Request {
    JSONObject toJsonObject();
}
