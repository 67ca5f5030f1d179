/*
 * Holds a response with an id, a revision and an ok flag, which Jackson fills through the
 * annotated constructor.
 */
package com.rentatix.rentatix;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class CouchOkResponse extends BasicCouchObject
{
    public CouchOkResponse(
            @JsonProperty("id") String id,
            @JsonProperty("rev") String rev,
            @JsonProperty("ok") Boolean ok)
    {
        super(id, rev);
        // A missing or null ok field reads as false, so isOk never has to unbox a null.
        this.ok =  (ok == null) ? false : ok;
    }

    public final boolean isOk()
    {
        return ok;
    }

    private final boolean ok;
}
