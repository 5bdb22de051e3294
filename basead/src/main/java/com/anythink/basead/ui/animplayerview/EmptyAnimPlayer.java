/*
 * Plays video exactly as BasePlayerView; nothing is added to the parent.
 */
package com.anythink.basead.ui.animplayerview;

import android.content.Context;

/**
 * The plain player.
 */
public class EmptyAnimPlayer extends BasePlayerView {

    public EmptyAnimPlayer(Context context) {
        super(context);
    }
}
