// Stand-in for the Facebook SDK's HttpMethod (sign-in service, see Session).
package com.facebook;

public enum HttpMethod {
    POST
}
