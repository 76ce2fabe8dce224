/*
 * Gives callers a typed reply on top of loopj's text handler. The text success callback parses
 * with one shared Gson and forwards either to the abstract typed onSuccess or to onFailure.
 * Subclasses therefore handle network failures and unparseable replies in the same onFailure.
 */
package com.zalmetor.app.https;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.config.Stringserializer;

import cz.msebera.android.httpclient.Header;

/**
 * Parses the reply text into Response&lt;T&gt; with the given TypeToken and hands it to
 * onSuccess(int, Response). A reply that does not parse goes to onFailure like a failed request.
 */
public abstract class onOKJsonHttpResponseHandler<T> extends TextHttpResponseHandler {
    /**
     * Shared by all handlers. Stringserializer is registered for String, so every String field of
     * every reply passes through it.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(String.class, new Stringserializer())
            .create();
    /**
     * Keeps the full generic type, such as Response<List<FxBean>>, which erasure would otherwise
     * lose; callers pass it as an anonymous TypeToken subclass.
     */
    private final TypeToken<Response<T>> typeToken;

    public onOKJsonHttpResponseHandler(TypeToken<Response<T>> typeToken) {
        this.typeToken = typeToken;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Response<T> response;
        try {
            response = gson.fromJson(responseString, typeToken.getType());
        } catch (JsonParseException e) {
            onFailure(statusCode, headers, responseString, e);
            return;
        }
        // Gson returns null for empty text, such as a reply with an empty body, and that is
        // treated as a parse failure too.
        if (response == null) {
            onFailure(statusCode, headers, responseString, new JsonParseException("empty reply"));
            return;
        }
        onSuccess(statusCode, response);
    }

    public abstract void onSuccess(int statusCode, Response<T> datas);
}
