package com.lenovo.lsf.pay.net;

import java.util.Hashtable;

/**
 * Posts a JSON request body with its headers; a reply other than 200 counts as none.
 */
class HttpPoster {

    HttpResponse post(String url, String body, Hashtable headers) throws HttpException {
        HttpResponse response = HttpClient.send(url, HttpMethod.POST, body, headers);
        return response.statusCode == 200 ? response : null;
    }
}
