/*
 * Callback pair for a video's length and its play status, overloaded by type.
 */
package com.anythink.basead.ui.d;

/**
 * Receives a video's length and its play status.
 */
public interface a {

    void a(long videoLength);

    void a(int videoStatus);
}
