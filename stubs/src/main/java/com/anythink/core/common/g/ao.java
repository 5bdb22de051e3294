package com.anythink.core.common.g;

import java.util.Map;

/**
 * Stand-in for the ad core SDK's progress tracking (an ad service, not rebuilt): progress
 * points in seconds, each with its tracking.
 */
public class ao {

    private final Map<Integer, String> points;

    public ao(Map<Integer, String> points) {
        this.points = points;
    }

    public Map<Integer, String> z() {
        return points;
    }
}
