/*
 * Holds a video play record as public long fields and turns every one of them into a JSON object
 * through reflection.
 */
package com.anythink.basead.c;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * A video play record. Lengths and positions in seconds unless said: a length, b start
 * position, c current position, d 1 when play began at 0, e 1 when it reached the end, f start
 * time and g record time (ms), h current position (ms), i the progress point reached, l the
 * screen scene, o the play type, r the player kind, u the finish state.
 */
public class k {

    public long a, b, c, d, e, f, g, h, i, l, o, r, u;

    /** The record as JSON. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // getFields returns the public fields, so each of the thirteen longs becomes a key
            // named by its letter; reflection gives no fixed order.
            for (Field field : k.class.getFields()) {
                json.put(field.getName(), field.getLong(this));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
