/*
 * Orders id/rev objects by the names of their auras, ignoring case, with each aura looked up by id
 * in the given map; it sorts GetAuraIdRevsAction's list in place.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;

import java.util.Comparator;
import java.util.Map;

final class AuraNameComparator implements Comparator
{
  final AuraIdRevsCallback owner;
  final Map auras;
  
  AuraNameComparator(AuraIdRevsCallback owner, Map auras)
  {
    this.owner = owner;
    this.auras = auras;
  }
  
  @Override
  public final int compare(Object obj0, Object obj1)
  {
    BasicCouchObject on0 = (BasicCouchObject)obj0;
    BasicCouchObject on1 = (BasicCouchObject)obj1;
    Aura aura0 = (Aura)this.auras.get(on0.getId());
    Aura aura1 = (Aura)this.auras.get(on1.getId());
    int result;
    if ((aura0 != null) && (aura1 != null))
    {
      String str0 = aura0.getName();
      String str1 = aura1.getName();
      if ((str0 != null) && (str1 != null))
      {
        // "apple" against "Banana" is negative; "Apple" against "apple" is 0 and falls through to
        // the hash tie-break.
        result = str0.compareToIgnoreCase(str1);
        if (result != 0) {
          return result;
        }
      }
    }
    else
    {
      // Objects whose id has no aura sort after those that have one: a missing left side returns
      // 1, a missing right side returns -1.
      if ((aura0 == null) && (aura1 != null)) {
        return 1;
      }
      if ((aura0 != null) && (aura1 == null)) {
        return -1;
      }
    }
    // Reached when both auras are missing, when either name is null, or when the names match
    // ignoring case; comparing hash codes gives such pairs a fixed but arbitrary order.
    result = Integer.compare(on0.hashCode(), on1.hashCode());
    return result;
  }
}
