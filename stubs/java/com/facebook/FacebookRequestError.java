// Stand-in for the Facebook SDK's FacebookRequestError (share service, see Request). The stand-in
// never asks the app to tell the user itself, so there is no user action message.
package com.facebook;

public class FacebookRequestError {

    public enum Category {
        AUTHENTICATION_REOPEN_SESSION, AUTHENTICATION_RETRY, SERVER, THROTTLING, PERMISSION
    }

    private final Category category;
    private final String message;

    FacebookRequestError(Category category, String message) {
        this.category = category;
        this.message = message;
    }

    public Category getCategory() {
        return category;
    }

    public String getErrorMessage() {
        return message;
    }

    public boolean shouldNotifyUser() {
        return false;
    }

    public int getUserActionMessageId() {
        return 0;
    }
}
