// Stand-in for the support library name that the served SmartRefreshLayout 2.x kernel is built
// against (Gradle's jetifier would map it): the androidx class of the same name.
package android.support.v4.view;

public interface ScrollingView extends androidx.core.view.ScrollingView {
}
