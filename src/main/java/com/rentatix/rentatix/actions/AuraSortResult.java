/*
 * Pairs the id/rev list, sorted by name when the data allowed it, with the id-to-aura map used to
 * sort it, so a caller can look up each entry's aura.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;

import java.util.List;
import java.util.Map;

public final class AuraSortResult
{
	public final List<BasicCouchObject> auras;
	public final Map<String, Aura> auraMap;

	AuraSortResult(List<BasicCouchObject> auraIds, Map<String, Aura> auraMap)
	{
		this.auras = auraIds;
		this.auraMap = auraMap;
	}
}
