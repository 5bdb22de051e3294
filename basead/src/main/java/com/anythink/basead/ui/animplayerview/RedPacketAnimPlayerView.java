/*
 * Behaves exactly as BasePlayerView; its constructor just hands the context to the parent.
 */
package com.anythink.basead.ui.animplayerview;

import android.content.Context;

/**
 * The red packet player.
 */
public class RedPacketAnimPlayerView extends BasePlayerView {

    public RedPacketAnimPlayerView(Context context) {
        super(context);
    }
}
