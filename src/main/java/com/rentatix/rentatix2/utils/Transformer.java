/*
 * Generic single-method function that turns an argument of type A into a result of type R.
 */
package com.rentatix.rentatix2.utils;

public interface Transformer<R, A> {

    public R apply(A arg);

}
