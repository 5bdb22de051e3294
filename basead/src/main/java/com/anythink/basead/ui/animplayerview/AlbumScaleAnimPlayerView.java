/*
 * Plays video exactly as BasePlayerView does; the constructor only passes the context up.
 */
package com.anythink.basead.ui.animplayerview;

import android.content.Context;

/**
 * The album player.
 */
public class AlbumScaleAnimPlayerView extends BasePlayerView {

    public AlbumScaleAnimPlayerView(Context context) {
        super(context);
    }
}
