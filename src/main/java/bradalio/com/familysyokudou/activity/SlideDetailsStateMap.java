/*
 * Builds a lookup table indexed by SlideStatus ordinal that gives case number 1 for OPEN, 2 for
 * CLOSE and 0 for any other status.
 */
package bradalio.com.familysyokudou.activity;

import bradalio.com.familysyokudou.views.SlideDetailsLayout;

/**
 * Maps SlideDetailsLayout status values to switch case indices.
 */
public final class SlideDetailsStateMap {
    public static final int[] CASE_BY_STATUS = new int[SlideDetailsLayout.SlideStatus.values().length];

    static {
        CASE_BY_STATUS[SlideDetailsLayout.SlideStatus.OPEN.ordinal()] = 1;
        CASE_BY_STATUS[SlideDetailsLayout.SlideStatus.CLOSE.ordinal()] = 2;
    }
}
