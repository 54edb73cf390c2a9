package bradalio.com.familysyokudou.holder;

/**
 * Posted on the default EventBus when the order detail's refund goes through; the order list
 * reloads on it. Has no members.
 */
public class OrderRefundEvent {
}
