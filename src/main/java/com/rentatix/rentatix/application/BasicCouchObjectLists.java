/*
 * Plain holder of three public lists of BasicCouchObject, left null until a caller sets them.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.BasicCouchObject;

import java.util.List;

public final class BasicCouchObjectLists {
    public List<BasicCouchObject> added;
    public List<BasicCouchObject> removed;
    public List<BasicCouchObject> updated;
}
