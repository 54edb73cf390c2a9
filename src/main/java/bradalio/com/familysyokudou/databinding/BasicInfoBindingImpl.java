/*
 * Binds a MemberData and a BasicInfoActivity to the basic-info layout. The name, sex, estate and
 * phone rows show member text, the avatar is loaded from the member's head image, and three rows
 * forward clicks to the activity. Setters and member change callbacks only set bits in dirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the lock and
 * updates only the views whose mask matches. Bit 0x1 means a new member reference, 0x2 a new
 * activity, 0x4 to 0x40 one member property each, and 0x80 a full refresh.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bradalio.com.familysyokudou.activity.BasicInfoActivity;
import bradalio.com.familysyokudou.member.MemberData;
import bradalio.com.familysyokudou.utils.binding.BindingImageLoader;
import bradalio.com.familysyokudou.widget.CircleImage;

import xyz.bradalio.ququjiafan.R;

public class BasicInfoBindingImpl extends BasicInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps layout ids to indexes 9 to 13 of the array mapBindings fills, so the arrow images can
     * be reached. Indexes 0 to 8 hold the root and the views that executeBindings writes to.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView sexText;
    @NonNull
    private final TextView estateText;
    @NonNull
    private final RelativeLayout avatarRow;
    /**
     * Created on first need in executeBindings and then reused; each rebind only swaps the
     * activity it forwards to.
     */
    @Nullable
    private AvatarClickListener avatarListener;
    @NonNull
    private final RelativeLayout nameRow;
    @Nullable
    private NameClickListener nameListener;
    @NonNull
    private final RelativeLayout sexRow;
    @Nullable
    private SexClickListener sexListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x80 before
     * any binding runs. After construction it is read and written under this object's lock.
     */
    private long dirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.u_f_RightArrow1, 9);
        viewsWithIds.put(R.id.bi_vip_arrow, 10);
        viewsWithIds.put(R.id.bi_phone_arrow, 11);
        viewsWithIds.put(R.id.bi_gender_arrow, 12);
        viewsWithIds.put(R.id.bi_community_arrow, 13);
    }

    public BasicInfoBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 14 array entries, one for each index from 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
    }

    private BasicInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as localFieldCount, which gives setMember the single observable slot 0.
        super(bindingComponent, root, 1, ((ImageView) bindings[13]),
                ((ImageView) bindings[12]),
                ((ImageView) bindings[11]),
                ((ImageView) bindings[10]),
                ((TextView) bindings[5]),
                ((CircleImage) bindings[2]),
                ((ImageView) bindings[9])
        );
        this.rootLayout = ((LinearLayout) bindings[0]);
        // Each mapped view's tag is cleared once its index is read. phoneText and avatar are
        // cleared further down through the base-class fields that super assigned.
        this.rootLayout.setTag(null);
        this.avatarRow = ((RelativeLayout) bindings[1]);
        this.avatarRow.setTag(null);
        this.nameRow = ((RelativeLayout) bindings[3]);
        this.nameRow.setTag(null);
        this.nameText = ((TextView) bindings[4]);
        this.nameText.setTag(null);
        this.sexRow = ((RelativeLayout) bindings[6]);
        this.sexRow.setTag(null);
        this.sexText = ((TextView) bindings[7]);
        this.sexText.setTag(null);
        this.estateText = ((TextView) bindings[8]);
        this.estateText.setTag(null);
        this.phoneText.setTag(null);
        this.avatar.setTag(null);
        setRootTag(root);
        // Runs last so the first executeBindings sees 0x80 and fills every view and listener.
        invalidateAll();
    }

    /**
     * Overwrites the flags instead of ORing them. 0x80 is part of every mask in executeBindings,
     * so it alone covers any finer bits that were pending.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 33) {
            setActivity((BasicInfoActivity) variable);
        } else if (variableId == 60) {
            setMember((MemberData) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setActivity(BasicInfoActivity activity) {
        this.activity = activity;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setMember(MemberData member) {
        // Registers the new member in observable slot 0 before storing it, so its property changes
        // arrive through onFieldChange. This replaces whatever was registered in that slot before.
        updateRegistration(0, member);
        this.member = member;
        synchronized (this) {
            // Bit 0x1 is in all five member masks but not in 0x82, so a new member refreshes every
            // member-backed view and leaves the listeners alone.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onMemberChanged((MemberData) observable, fieldId);
        }
        return false;
    }

    // each property id of the member marks its own dirty bit
    private boolean onMemberChanged(MemberData member, int fieldId) {
        // fieldId 0 marks the same 0x1 bit that setMember uses, so it refreshes every member view.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 53) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 44) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        // Any other fieldId leaves the flags alone and returns false, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags inside the lock. A change that arrives while views are being
        // updated therefore sets fresh bits for another pass and is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reads both variables once into locals, so the whole pass uses one member and one
        // activity.
        BasicInfoActivity activity = this.activity;
        MemberData member = this.member;
        // Locals start as null. A missing member therefore blanks the text views, and a missing
        // activity removes the click listeners.
        SexClickListener sexClickListener = null;
        AvatarClickListener avatarClickListener = null;
        String memberHeadimg = null;
        NameClickListener nameClickListener = null;
        String memberCustomerName = null;
        String memberEstateName = null;
        String memberSex = null;
        String memberPhone = null;

        if ((dirtyFlags & 0x82L) != 0) {
            if ((dirtyFlags & 0x82L) != 0) {
                // The listener objects are reused, and withActivity swaps in the current activity.
                // When activity is null the locals stay null and the rows get null listeners.
                if (activity != null) {
                    if (sexListener == null) {
                        sexListener = new SexClickListener();
                    }
                    sexClickListener = sexListener.withActivity(activity);
                    if (avatarListener == null) {
                        avatarListener = new AvatarClickListener();
                    }
                    avatarClickListener = avatarListener.withActivity(activity);
                    if (nameListener == null) {
                        nameListener = new NameClickListener();
                    }
                    nameClickListener = nameListener.withActivity(activity);
                }
            }
        }

        // 0xfd is every bit except the activity bit 0x2, so a change to the activity alone skips
        // all member reads.
        if ((dirtyFlags & 0xfdL) != 0) {
            // Each read has its own mask: the full-refresh bit 0x80, the member bit 0x1 and one
            // property bit. For example, 0x85 uses bit 0x4, which comes from fieldId 4.
            if ((dirtyFlags & 0x85L) != 0 && member != null) {
                // read member.headimg
                memberHeadimg = member.getHeadimg();
            }
            if ((dirtyFlags & 0x89L) != 0 && member != null) {
                // read member.customerName
                memberCustomerName = member.getCustomerName();
            }
            if ((dirtyFlags & 0xc1L) != 0 && member != null) {
                // read member.estateName
                memberEstateName = member.getEstateName();
            }
            if ((dirtyFlags & 0xa1L) != 0 && member != null) {
                // read member.sex
                memberSex = member.getSex();
            }
            if ((dirtyFlags & 0x91L) != 0 && member != null) {
                // read member.phone
                memberPhone = member.getPhone();
            }
        }

        // The rows get new listeners whenever the activity changed or a full refresh is pending.
        // With a null activity this sets them to null.
        if ((dirtyFlags & 0x82L) != 0) {
            this.avatarRow.setOnClickListener(avatarClickListener);
            this.nameRow.setOnClickListener(nameClickListener);
            this.sexRow.setOnClickListener(sexClickListener);
        }
        // Each view is written under the same mask as its read above, so a view changes only when
        // its value was read in this pass.
        if ((dirtyFlags & 0x89L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, memberCustomerName);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            TextViewBindingAdapter.setText(this.sexText, memberSex);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.estateText, memberEstateName);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            TextViewBindingAdapter.setText(this.phoneText, memberPhone);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // The default icon is passed twice, as the placeholder and as the error image, and is
            // shown when headimg is null.
            BindingImageLoader.loadImage(this.avatar, memberHeadimg, getDrawableFromResource(avatar, R.drawable.user_default_icon), getDrawableFromResource(avatar, R.drawable.user_default_icon));
        }
    }
    // Listener Stub Implementations

    public static class AvatarClickListener implements View.OnClickListener {
        /**
         * The activity that clicks are forwarded to; replaced on every rebind through
         * withActivity.
         */
        private BasicInfoActivity activity;

        /**
         * Stores the activity and returns this listener, or null when the activity is null. The
         * result can go straight to setOnClickListener.
         */
        public AvatarClickListener withActivity(BasicInfoActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Hands the clicked row view to changeAvatar on the stored activity.
            activity.changeAvatar(arg0);
        }

    }

    public static class NameClickListener implements View.OnClickListener {
        private BasicInfoActivity activity;

        /**
         * Same rule as AvatarClickListener.withActivity: a null activity gives a null listener.
         */
        public NameClickListener withActivity(BasicInfoActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to updateCustomerName.
            activity.updateCustomerName(arg0);
        }

    }

    public static class SexClickListener implements View.OnClickListener {
        private BasicInfoActivity activity;

        /**
         * Returns null for a null activity, otherwise this listener.
         */
        public SexClickListener withActivity(BasicInfoActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to updateCustomerSex.
            activity.updateCustomerSex(arg0);
        }

    }
}
