/*
 * Plays video exactly as BasePlayerView does, with nothing added beyond the constructor.
 */
package com.anythink.basead.ui.animplayerview;

import android.content.Context;

/**
 * The video carousel player.
 */
public class ViewPagerAnimPlayerView extends BasePlayerView {

    public ViewPagerAnimPlayerView(Context context) {
        super(context);
    }
}
