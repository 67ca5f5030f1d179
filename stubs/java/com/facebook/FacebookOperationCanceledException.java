// Stand-in for the Facebook SDK's FacebookOperationCanceledException (sign-in service, see Session).
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {
}
