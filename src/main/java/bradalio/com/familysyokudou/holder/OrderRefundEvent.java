package bradalio.com.familysyokudou.holder;

/**
 * Has no members.
 */
public class EmptyHolder {
}
