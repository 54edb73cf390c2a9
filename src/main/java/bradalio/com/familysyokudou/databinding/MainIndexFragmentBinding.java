/*
 * Gives typed access to the index screen's list and its pull-to-refresh container, so callers use
 * these fields instead of looking views up; a subclass supplies both views and the count of
 * observed fields, which the constructor passes to ViewDataBinding before storing the views.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class MainIndexFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView mainIndexFragmentRv;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  protected MainIndexFragmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RecyclerView mainIndexFragmentRv, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainIndexFragmentRv = mainIndexFragmentRv;
    this.refreshLayout = refreshLayout;
  }
}
