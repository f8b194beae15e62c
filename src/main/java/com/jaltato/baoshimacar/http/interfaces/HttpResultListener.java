/*
 * One request's outcome: failure text, success without data, or a non-empty data array.
 */
package com.jaltato.baoshimacar.http.interfaces;

import org.json.JSONArray;

public interface HttpResultListener {
    interface HttpWarnStateListener {
        void fail(String error);

        void success();

        void successjson(JSONArray jsonArray);
    }
}
