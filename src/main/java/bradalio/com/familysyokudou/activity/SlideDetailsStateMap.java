package bradalio.com.familysyokudou.activity;

import bradalio.com.familysyokudou.views.SlideDetailsLayout;

/**
 * Maps SlideDetailsLayout status values to switch case indices.
 */
public final class SlideDetailsStateMap {
    /**
     * Indexed by Status ordinal; OPEN maps to 1, CLOSE to 2, any other status stays 0.
     */
    public static final int[] $SwitchMap$bradalio$com$familysyokudou$views$SlideDetailsLayout$Status = new int[SlideDetailsLayout.SlideStatus.values().length];

    static {
        $SwitchMap$bradalio$com$familysyokudou$views$SlideDetailsLayout$Status[SlideDetailsLayout.SlideStatus.OPEN.ordinal()] = 1;
        $SwitchMap$bradalio$com$familysyokudou$views$SlideDetailsLayout$Status[SlideDetailsLayout.SlideStatus.CLOSE.ordinal()] = 2;
    }
}
