/*
 * Builds a JSON tracking body from an event code, the ad's offer id and, when given, the video
 * record held in a j, then hands a JsonPostRequest carrying it to the b worker so the send happens
 * off the calling thread.
 */
package com.anythink.basead.a;

import com.anythink.basead.c.j;
import com.anythink.basead.request.JsonPostRequest;
import com.anythink.core.common.g.m;
import com.anythink.core.common.s.b.b;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reports tracking events to the tracking address.
 */
public class a {

    /** The format the tracking requests are sent as: a video ad's. */
    private static final int VIDEO_FORMAT = 1;

    /**
     * Reports one event of the ad: its type, the ad's offer id and, when present, the video
     * record, as they are now. The request is sent on the worker thread.
     */
    public static void a(int event, m ad, j eventInfo) {
        try {
            JSONObject body = new JSONObject();
            body.put("event", event);
            body.put("offer_id", ad.getOfferId());
            if (eventInfo != null && eventInfo.h != null) {
                // k.toString yields JSON text, so parsing it back nests video as a JSON object
                // rather than a quoted string; without h the key is left out.
                body.put("video", new JSONObject(eventInfo.h.toString()));
            }
            final JsonPostRequest request = new JsonPostRequest(VIDEO_FORMAT, ad, body.toString(), new HashMap<String, Object>());
            b.a().a(new Runnable() {
                @Override
                public void run() {
                    request.send();
                }
            }, 0x08, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
