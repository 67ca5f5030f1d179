/*
 * Checks how TwitterAsyncTask.toErrorPackage turns a thrown exception into an error package with a
 * type and a message. A TwitterException built from an error-response body is sorted by its error
 * code. Any exception without a code is sorted by its cause or by its class.
 */
package com.rentatix.rentatix2.utils;

import static org.junit.Assert.assertEquals;

import com.rentatix.rentatix2.utils.TwitterHelper.ErrorType;

import java.io.IOException;

import org.junit.Test;

import twitter4j.TwitterException;

/** Which message a failed Twitter call leads to: from Twitter's error code, or the failure's kind. */
public class TwitterErrorTest {

    /**
     * twitter4j reads the code and the message out of this JSON body. The message "m" plus the
     * code shows which text reached the package, for example "m187" for code 187.
     */
    private static TwitterException twitterError(int code) {
        return new TwitterException("{\"errors\":[{\"message\":\"m" + code + "\",\"code\":" + code + "}]}");
    }

    @Test
    public void twitterCodesPickTheMessage() {
        assertEquals(ErrorType.RE_LOGIN, TwitterAsyncTask.toErrorPackage(twitterError(89)).errorType);
        assertEquals(ErrorType.DUPLICATE, TwitterAsyncTask.toErrorPackage(twitterError(187)).errorType);
        assertEquals(ErrorType.TOO_MANY_POSTS, TwitterAsyncTask.toErrorPackage(twitterError(185)).errorType);
        assertEquals(ErrorType.TOO_LONG, TwitterAsyncTask.toErrorPackage(twitterError(186)).errorType);
        assertEquals(ErrorType.TWITTER_DOWN, TwitterAsyncTask.toErrorPackage(twitterError(131)).errorType);
        // A code outside the mapped ones, such as 999, falls through to OTHER.
        assertEquals(ErrorType.OTHER, TwitterAsyncTask.toErrorPackage(twitterError(999)).errorType);
        assertEquals("m187", TwitterAsyncTask.toErrorPackage(twitterError(187)).message);
    }

    @Test
    public void failuresWithoutACodeGoByTheirKind() {
        // With no code, an IOException cause makes it a network error, while a bare
        // TwitterException is OTHER.
        assertEquals(ErrorType.NETWORK_ERROR,
                TwitterAsyncTask.toErrorPackage(new TwitterException("down", new IOException())).errorType);
        assertEquals(ErrorType.OTHER,
                TwitterAsyncTask.toErrorPackage(new TwitterException("odd")).errorType);
        // Exceptions that are not TwitterExceptions are sorted by class: IllegalStateException
        // asks for a new login, and any other runtime exception is OTHER.
        assertEquals(ErrorType.RE_LOGIN,
                TwitterAsyncTask.toErrorPackage(new IllegalStateException()).errorType);
        assertEquals(ErrorType.OTHER, TwitterAsyncTask.toErrorPackage(new RuntimeException()).errorType);
    }
}
