/*
 * Plays video exactly as BasePlayerView does; the constructor only passes the context up.
 */
package com.anythink.basead.ui.animplayerview;

import android.content.Context;

/**
 * The guide-to-click player.
 */
public class GuideToClickAnimPlayerView extends BasePlayerView {

    public GuideToClickAnimPlayerView(Context context) {
        super(context);
    }
}
