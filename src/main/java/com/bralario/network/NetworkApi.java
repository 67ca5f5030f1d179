package com.bralario.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.util.Map;

/**
 * Network calls are delagated to this implementation and handles common parameters.
 *
 * @param <T> Gson Object class type.
 */
public class NetworkApi<T> {

    public static final String TAG = NetworkApi.class.getName();

    /**
     * Initiates network call to web service and handles response
     *
     * @param clazz
     * @param headers
     * @param params
     * @param responseListener
     * @param errorListener
     * @param tag
     * @param service_type
     * @param queue
     */
    public void getLogin(Class<T> clazz, Map<String, String> headers, Map<String, String> params, Response.Listener<T> responseListener,
                         Response.ErrorListener errorListener, String tag, String service_type, RequestQueue queue) {

        // service_type is passed as the request URL; the method is always GET.
        GsonRequest<T> request = new GsonRequest<T>(Request.Method.GET, service_type,
                clazz, headers, params, responseListener, errorListener);
        // One retry after a 5000 ms timeout; with multiplier 1.0 Volley doubles the timeout, so
        // the retry waits 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                1, 1.0F));
        // Responses are not cached, so every call goes to the service.
        request.setShouldCache(false);
        queue.add(request);
    }
}
