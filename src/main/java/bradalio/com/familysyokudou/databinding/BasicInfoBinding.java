/*
 * Holds the basic-info screen's views that other code reaches directly, such as the arrow images,
 * the phone text and the circular avatar, together with two bound variables, the activity and the
 * member. The subclass supplies the setters, so each assignment can also schedule a view refresh.
 * The getters here return what was last set, which may be null.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.activity.BasicInfoActivity;
import bradalio.com.familysyokudou.member.MemberData;
import bradalio.com.familysyokudou.widget.CircleImage;

public abstract class BasicInfoBinding extends ViewDataBinding {

    /**
     * localFieldCount goes straight to ViewDataBinding and sets how many observable slots the
     * subclass may register; BasicInfoBindingImpl passes 1.
     */
    protected BasicInfoBinding(DataBindingComponent bindingComponent, View view, int localFieldCount, ImageView communityArrow, ImageView genderAgeArrow, ImageView phoneArrow, ImageView vipArrow, TextView phoneText, CircleImage avatar, ImageView rightArrow) {
        super(bindingComponent, view, localFieldCount);
        this.communityArrow = communityArrow;
        this.genderAgeArrow = genderAgeArrow;
        this.phoneArrow = phoneArrow;
        this.vipArrow = vipArrow;
        this.phoneText = phoneText;
        this.avatar = avatar;
        this.rightArrow = rightArrow;
    }

    @NonNull
    public final ImageView communityArrow;
    @NonNull
    public final ImageView genderAgeArrow;
    @NonNull
    public final ImageView phoneArrow;
    @NonNull
    public final ImageView vipArrow;
    @NonNull
    public final CircleImage avatar;
    @NonNull
    public final ImageView rightArrow;
    @NonNull
    public final TextView phoneText;

    /**
     * Written by the subclass's setActivity and read when the three click listeners are rebuilt.
     */
    protected BasicInfoActivity activity;

    /**
     * Set by the subclass's setMember, which also registers it for change events in observable
     * slot 0.
     */
    protected MemberData member;

    public abstract void setActivity(@Nullable BasicInfoActivity activity);

    public BasicInfoActivity getActivity() {
        return activity;
    }

    public abstract void setMember(@Nullable MemberData member);

    public MemberData getMember() {
        return member;
    }
}
