package com.anythink.basead.c;

/**
 * Extra information that goes with a tracking event.
 */
public class a {
}
