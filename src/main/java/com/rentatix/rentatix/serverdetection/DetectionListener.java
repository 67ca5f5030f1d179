/*
 * Receives each aura and world model that a server image match yields.
 */
package com.rentatix.rentatix.serverdetection;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.WorldModel;

public interface DetectionListener {
    void onAuraAdded(Aura aura);

    void onWorldModelAdded(WorldModel model);
}
