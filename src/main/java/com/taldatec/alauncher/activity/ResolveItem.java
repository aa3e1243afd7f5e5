/*
 * Holds one resolved activity row for ResolverActivity: its ResolveInfo, label, description and
 * launch intent. The constructor leaves icon null; IconLoadTask fills it in later.
 */
package com.taldatec.alauncher.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class ResolveItem {
    final ResolverActivity owner;
    ResolveInfo info;
    CharSequence label;
    CharSequence description;
    Drawable icon;
    Intent intent;

    ResolveItem(ResolverActivity owner, ResolveInfo info, CharSequence label, CharSequence description, Intent intent) {
        this.owner = owner;
        this.info = info;
        this.label = label;
        this.description = description;
        this.intent = intent;
    }
}
