/*
 * Fills the user page from a MemberData and connects four clickable rows to a UserFragment. The
 * setters, onChangeMember and invalidateAll record changes as bits in mDirtyFlags under the
 * instance lock and request a rebind; executeBindings takes and clears the bits and recomputes
 * only the texts, avatar and listeners they select. Only the member is observed. Bits are 0x1
 * member, 0x2 fragment, 0x4 and 0x8 the shown name, 0x10 level, 0x20 headimg, 0x40 balance and
 * 0x80 full invalidation; 0x100 and 0x200 live only in the local copy.
 */
package bradalio.com.familysyokudou.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bradalio.com.familysyokudou.member.MemberData;
import bradalio.com.familysyokudou.presenter.UserFragment;
import bradalio.com.familysyokudou.utils.binding.BindingImageLoader;
import bradalio.com.familysyokudou.widget.CircleImage;
import bradalio.com.familysyokudou.widget.ShadowLayout;

import xyz.bradalio.ququjiafan.R;

public class UserFragmentBindingImpl extends UserFragmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views without expressions are found by id and placed at slots 9 to 13, after the root
        // and the expression-bound views in slots 0 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.u_f_RightArrow1, 9);
        sViewsWithIds.put(R.id.shadow_layout, 10);
        sViewsWithIds.put(R.id.u_f_yue, 11);
        sViewsWithIds.put(R.id.u_f_orders, 12);
        sViewsWithIds.put(R.id.u_f_tarenfu, 13);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.RelativeLayout mboundView7;
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // listeners
    @Nullable
    private UserFragmentBindingImpl.BasicInfoClickListener mFragmentOnBasicInfoClickAndroidViewViewOnClickListener;
    @Nullable
    private UserFragmentBindingImpl.OtherPayClickListener mFragmentOnOtherPayClickAndroidViewViewOnClickListener;
    @Nullable
    private UserFragmentBindingImpl.BalanceClickListener mFragmentOnBalanceClickAndroidViewViewOnClickListener;
    @Nullable
    private UserFragmentBindingImpl.OrderListClickListener mFragmentOnOrderListClickAndroidViewViewOnClickListener;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock keeps bits set by another thread during this pass
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        bradalio.com.familysyokudou.presenter.UserFragment fragment = mFragment;
        bradalio.com.familysyokudou.member.MemberData member = mMember;
        UserFragmentBindingImpl.BasicInfoClickListener fragmentOnBasicInfoClick;
        UserFragmentBindingImpl.OtherPayClickListener fragmentOnOtherPayClick;
        UserFragmentBindingImpl.BalanceClickListener fragmentOnBalanceClick;
        UserFragmentBindingImpl.OrderListClickListener fragmentOnOrderListClick;

        // Mask 0x82 is the fragment or full invalidation bit. Each listener object is created on
        // first need and kept in its field, then pointed at the current fragment, so a replaced
        // fragment reuses the same four objects. With a null fragment, all four stay null and are
        // applied below as null, which removes click handling from the rows.
        if ((dirtyFlags & 0x82L) != 0 && fragment != null) {
            UserFragmentBindingImpl.BasicInfoClickListener basicInfoListener = mFragmentOnBasicInfoClickAndroidViewViewOnClickListener;
            if (basicInfoListener == null) {
                basicInfoListener = new UserFragmentBindingImpl.BasicInfoClickListener();
                mFragmentOnBasicInfoClickAndroidViewViewOnClickListener = basicInfoListener;
            }
            // setFragment returns the listener itself here, because the fragment was checked for
            // null above.
            fragmentOnBasicInfoClick = basicInfoListener.setFragment(fragment);
            UserFragmentBindingImpl.OtherPayClickListener otherPayListener = mFragmentOnOtherPayClickAndroidViewViewOnClickListener;
            if (otherPayListener == null) {
                otherPayListener = new UserFragmentBindingImpl.OtherPayClickListener();
                mFragmentOnOtherPayClickAndroidViewViewOnClickListener = otherPayListener;
            }
            fragmentOnOtherPayClick = otherPayListener.setFragment(fragment);
            UserFragmentBindingImpl.BalanceClickListener balanceListener = mFragmentOnBalanceClickAndroidViewViewOnClickListener;
            if (balanceListener == null) {
                balanceListener = new UserFragmentBindingImpl.BalanceClickListener();
                mFragmentOnBalanceClickAndroidViewViewOnClickListener = balanceListener;
            }
            fragmentOnBalanceClick = balanceListener.setFragment(fragment);
            UserFragmentBindingImpl.OrderListClickListener orderListListener = mFragmentOnOrderListClickAndroidViewViewOnClickListener;
            if (orderListListener == null) {
                orderListListener = new UserFragmentBindingImpl.OrderListClickListener();
                mFragmentOnOrderListClickAndroidViewViewOnClickListener = orderListListener;
            }
            fragmentOnOrderListClick = orderListListener.setFragment(fragment);
        } else {
            fragmentOnOrderListClick = null;
            fragmentOnBasicInfoClick = null;
            fragmentOnOtherPayClick = null;
            fragmentOnBalanceClick = null;
        }
        java.lang.String mMemberBalanceText;
        java.lang.String mMemberHeadimg;
        java.lang.String mMemberCustomerName;
        boolean mMemberCustomerNameIsEmpty;
        java.lang.String mMemberLevelJavaLangStringV;

        // 0xfd holds every source bit except the fragment bit 0x2, so a fragment-only change skips
        // all member reads.
        if ((dirtyFlags & 0xfdL) != 0) {
            // Mask 0xc1 is member, balance or invalidation. safeUnbox turns a null balance, or a
            // null member, into the zero of the unboxed type before it is appended to the balance
            // label.
            if ((dirtyFlags & 0xc1L) != 0) {
                // read String.valueOf(member.balance)
                java.lang.String mMemberBalance = java.lang.String.valueOf(safeUnbox(member != null ? member.getBalance() : null));
                // read @{@string/balance}@{String.valueOf(member.balance)}
                mMemberBalanceText = mboundView6.getResources().getString(R.string.balance) + mMemberBalance;
            }
            else {
                // Left null when the balance did not change; the matching setText is gated by the
                // same mask, so this null is never written.
                mMemberBalanceText = null;
            }
            // read member.headimg
            mMemberHeadimg = (dirtyFlags & 0xa1L) != 0 && member != null ? member.getHeadimg() : null;
            // Mask 0x8d is member, the two name fields or invalidation. TextUtils.isEmpty treats a
            // null name and a zero-length name alike.
            if ((dirtyFlags & 0x8dL) != 0) {
                // read member.customerName
                mMemberCustomerName = member != null ? member.getCustomerName() : null;
                // The result is recorded only in the local dirtyFlags, as 0x200 for an empty name
                // (show the phone) or 0x100 otherwise, and picks the text below without touching
                // mDirtyFlags.
                mMemberCustomerNameIsEmpty = TextUtils.isEmpty(mMemberCustomerName);
                if(mMemberCustomerNameIsEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            else {
                mMemberCustomerName = null;
                mMemberCustomerNameIsEmpty = false;
            }
            // read @{"v"+String.valueOf(member.level)}
            mMemberLevelJavaLangStringV = (dirtyFlags & 0x91L) != 0
                    ? "v" + java.lang.String.valueOf(member != null ? member.getLevel() : 0) : null;
        }
        else {
            // With no member bit dirty, every member value stays null; each setText below has a
            // mask inside 0xfd, so none of them runs.
            mMemberHeadimg = null;
            mMemberCustomerName = null;
            mMemberBalanceText = null;
            mMemberLevelJavaLangStringV = null;
            mMemberCustomerNameIsEmpty = false;
        }
        // shows the phone number when the customer name is empty
        java.lang.String mMemberCustomerNameOrPhone = (dirtyFlags & 0x200L) != 0 && member != null ? member.getPhone() : null;
        // Worked case: with an empty name and a phone set, 0x200 is on, the phone is read and
        // kept. With a non-empty name, the phone is not read and the name replaces the null. When
        // 0x8d is clear the result is null, and its setText is skipped as well.
        if ((dirtyFlags & 0x8dL) != 0) {
            if (!mMemberCustomerNameIsEmpty) {
                mMemberCustomerNameOrPhone = mMemberCustomerName;
            }
        }
        else {
            mMemberCustomerNameOrPhone = null;
        }
        // All four rows get their listeners together, null ones when the fragment is null.
        if ((dirtyFlags & 0x82L) != 0) {
            this.mboundView1.setOnClickListener(fragmentOnBasicInfoClick);
            this.mboundView5.setOnClickListener(fragmentOnBalanceClick);
            this.mboundView7.setOnClickListener(fragmentOnOrderListClick);
            this.mboundView8.setOnClickListener(fragmentOnOtherPayClick);
        }
        if ((dirtyFlags & 0x8dL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, mMemberCustomerNameOrPhone);
        }
        // Mask 0x91 is member, level or invalidation; level 3 shows as v3, and a null member shows
        // as v0.
        if ((dirtyFlags & 0x91L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, mMemberLevelJavaLangStringV);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, mMemberBalanceText);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            // Reloads the avatar when the member, headimg or invalidation bits (0xa1) are set,
            // handing BindingImageLoader the headimg string and the user_default_icon drawable for
            // both drawable arguments.
            BindingImageLoader.loadImage(this.avatar, mMemberHeadimg, getDrawableFromResource(avatar, R.drawable.user_default_icon), getDrawableFromResource(avatar, R.drawable.user_default_icon));
        }
    }
    // Listener Stub Implementations
    public static class OrderListClickListener implements android.view.View.OnClickListener{
        private UserFragment value;
        /**
         * Returns null for a null fragment so no listener gets attached; in this code onClick
         * therefore only runs with a non-null fragment.
         */
        public UserFragmentBindingImpl.OrderListClickListener setFragment(UserFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onOrderListClick(arg0); 
        }
    }
    public static class BalanceClickListener implements android.view.View.OnClickListener{
        private UserFragment value;
        /**
         * Same contract as the order list listener: a null fragment gives a null listener, and a
         * non-null one gives this object.
         */
        public UserFragmentBindingImpl.BalanceClickListener setFragment(UserFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBalanceClick(arg0); 
        }
    }
    public static class OtherPayClickListener implements android.view.View.OnClickListener{
        private UserFragment value;
        /**
         * Same contract: a null fragment yields null, so onClick runs only once a fragment is set.
         */
        public UserFragmentBindingImpl.OtherPayClickListener setFragment(UserFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onOtherPayClick(arg0); 
        }
    }
    public static class BasicInfoClickListener implements android.view.View.OnClickListener{
        private UserFragment value;
        /**
         * Same contract: a null fragment yields null, and a non-null one returns this object with
         * the fragment stored for onClick.
         */
        public UserFragmentBindingImpl.BasicInfoClickListener setFragment(UserFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBasicInfoClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 falls inside every mask (0x82, 0xc1, 0xa1, 0x8d and 0x91), so the next pass
            // refreshes the listeners and all member views.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    public UserFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: the root scroll view at 0, clickable rows at 1, 5, 7 and 8, text views
        // at 2, 3 and 6, the avatar at 4, and the id-found views at 9 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private UserFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, the member in slot 0; the fragment is never registered.
        super(bindingComponent, root, 1
            , (ShadowLayout) bindings[10]
            , (CircleImage) bindings[4]
            , (ImageView) bindings[12]
            , (ImageView) bindings[9]
            , (ImageView) bindings[13]
            , (ImageView) bindings[11]
            );
        this.avatar.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        // This runs after the field initializer set every bit, and leaves only 0x80 pending for
        // the first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 33 selects the fragment and 60 the member; other ids return false, so the caller can
        // tell nothing was set.
        if (variableId == 33) {
            setFragment((UserFragment) variable);
        } else if (variableId == 60) {
            setMember((MemberData) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMember((bradalio.com.familysyokudou.member.MemberData) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeMember(bradalio.com.familysyokudou.member.MemberData Member, int fieldId) {
        // Each field id sets its own bit, and each bit refreshes only the views whose mask
        // includes it; unknown ids return false and cause no rebind.
        switch (fieldId) {
            // whole member
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // properties of the displayed name
            case 27: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // Field 30 sets 0x8, which, like 0x4, is inside mask 0x8d, so it also recomputes the
            // name-or-phone text.
            case 30: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // level
            case 26: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // headimg
            case 4: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // balance
            case 14: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    //fragment 1
    @Override
    public void setFragment(@Nullable UserFragment Fragment) {
        // The fragment is not registered for observation, so changes inside it do not rebind; only
        // calling this again sets 0x2 and refreshes the four listeners.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    //member 0
    @Override
    public void setMember(@Nullable MemberData Member) {
        // Moves observation from the old member to the new one; 0x1 then matches every member
        // mask, refreshing the name, level, balance and avatar.
        updateRegistration(0, Member);
        this.mMember = Member;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
}
