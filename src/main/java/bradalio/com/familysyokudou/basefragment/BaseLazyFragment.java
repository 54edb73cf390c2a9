/*
 * Base fragment that calls loadData when its user-visible hint turns on and releaseData when it
 * turns off, keeping the current state in the public visible flag; subclasses supply loading,
 * releasing, position and title.
 */
package bradalio.com.familysyokudou.basefragment;

import androidx.fragment.app.Fragment;

public abstract class BaseLazyFragment extends Fragment {

    public boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass instead of using the argument, so the branch
        // follows whatever value was actually stored.
        if (getUserVisibleHint()) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    public void onVisible() {
        loadData();
    }

    public void onInvisible() {
        releaseData();
    }

    public abstract void setPosition(int position);

    public abstract void loadData();

    public abstract void releaseData();

    public abstract String getTitle();

}
