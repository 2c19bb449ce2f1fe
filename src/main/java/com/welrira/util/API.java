/*
 * Sends every server request and passes on the answers. post builds a JSON object with method_name
 * and the name, value pairs, Base64-encodes it as the form field "data" and posts it
 * asynchronously to Constant.API_URL. ArrayHandler parses the answer and passes the array under
 * Constant.ARRAY_NAME to onArray, which each caller implements. Failures and malformed answers end
 * silently, so the caller gets no callback.
 */
package com.welrira.util;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The base of every request: its JSON gets "method_name" and the method's parameters, and goes to
 * Constant.API_URL through toBase64 as the form field "data".
 */
public class API {

    public static String toBase64(String input) {
        // The text is encoded as UTF-8 bytes first. NO_WRAP keeps the Base64 output on one line,
        // without the line breaks inserted every 76 characters, so the whole value is one field.
        return Base64.encodeToString(input.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Posts method_name with its parameters, given as name, value, name, value...
     */
    public static void post(ArrayHandler handler, String method, String... params) {
        // API has no instance fields, so this starts as an empty JSON object.
        JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new API());
        jsonObject.addProperty("method_name", method);
        // The loop steps by two: ("cat_id", "5", "x", "y") adds cat_id and x. An odd count throws
        // ArrayIndexOutOfBoundsException on the last name. A repeated name, or one called
        // method_name, replaces the earlier value.
        for (int i = 0; i < params.length; i += 2) {
            jsonObject.addProperty(params[i], params[i + 1]);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("data", toBase64(jsonObject.toString()));
        new AsyncHttpClient().post(Constant.API_URL, requestParams, handler);
    }

    /**
     * Hands on the array under Constant.ARRAY_NAME of the server's answer. An answer that is no
     * such JSON, or no answer, shows nothing.
     */
    public abstract static class ArrayHandler extends AsyncHttpResponseHandler {

        public abstract void onArray(JSONArray jsonArray) throws JSONException;

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // new String uses the platform's default charset. A JSONException thrown inside
                // onArray is caught here too, so a callback that stops halfway also fails quietly.
                onArray(new JSONObject(new String(responseBody)).getJSONArray(Constant.ARRAY_NAME));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    }
}
