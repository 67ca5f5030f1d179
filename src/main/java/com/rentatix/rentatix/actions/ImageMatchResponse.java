/*
 * Jackson builds this reply through the annotated constructor, taking the results array as auras
 * and the modelData array as worlds. Each array is wrapped in a list, or the field is left null
 * when it is absent. hasAuras and hasWorlds treat null and empty alike.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.List;

public class ImageMatchResponse extends ApiResponse
{

    public final List<Aura> matchedAuras;
    public final List<WorldModel> matchedWorlds;

    @JsonCreator
    public ImageMatchResponse(@JsonProperty(value = "results") Aura[] auras,
            @JsonProperty(value = "modelData") WorldModel[] worlds)
    {
        if (auras != null)
        {
            // Arrays.asList wraps the parsed array without copying it, giving a fixed-size list.
            matchedAuras = Arrays.asList(auras);
        }
        else
        {
            matchedAuras = null;
        }
        if (worlds != null)
        {
            matchedWorlds = Arrays.asList(worlds);
        }
        else if (auras != null && auras.length > 0)
        {
            matchedWorlds = null;
        }
        else
        {
            matchedWorlds = null;
        }
    }

    public final boolean hasAuras()
    {
        // For example, an empty results array yields an empty list, and this returns false just as
        // it does for a missing one.
        return matchedAuras != null && matchedAuras.size() > 0;
    }

    public final boolean hasWorlds()
    {
        return matchedWorlds != null && matchedWorlds.size() > 0;
    }
}
