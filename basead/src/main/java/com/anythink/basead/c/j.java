/*
 * Plain holder of an event's extras and video record; the reporter reads only h.
 */
package com.anythink.basead.c;

/**
 * A tracking event's information: g the extra information, h the video record.
 */
public class j {

    public a g;

    public k h;
}
