/*
 * Handles the repository's answer for CachedLookupAction. Depending on the owner's mode, it either
 * delivers the aura's likes directly or falls back to resolveWithCache.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.Aura;

final class CachedLookupListener
implements DownloadListener {
    final CachedLookupAction owner;

    CachedLookupListener(CachedLookupAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int code) {
        this.owner.failWithResource(code);
    }

    @Override
    public final void onResult(Object object) {
        if (object != null) {
            switch (this.owner.mode) {
                case 0:
                case 1: {
                    // Modes 0 and 1 deliver the aura's likes as is, including -1.
                    Integer likes = ((Aura)object).getLikes();
                    this.owner.deliverResult(likes);
                    break;
                }
                case 2:
                case 4: {
                    // In modes 2 and 4 a known count is delivered at once. A count of -1 keeps the
                    // aura, so that resolveWithCache keys the lookup by its uuid.
                    if (((Aura)object).getLikes() != -1) {
                        this.owner.deliverResult(Integer.valueOf(((Aura)object).getLikes()));
                        break;
                    }
                    this.owner.aura = (Aura)object;
                    this.owner.resolveWithCache();
                    break;
                }
                default:
                    break;
            }
        } else {
            // When no aura was found, modes 0 and 1 report -1, and modes 2 and 4 try the cached or
            // looked-up count under the constructor's id.
            switch (this.owner.mode) {
                case 0:
                case 1:
                    this.owner.deliverResult(Integer.valueOf(-1));
                    break;
                case 2:
                case 4:
                    this.owner.resolveWithCache();
                    break;
                default:
                    break;
            }
        }
    }
}
