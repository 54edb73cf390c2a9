/*
 * A lazily loaded user page fragment that inflates a data-bound layout once, binds the stored
 * member data and the fragment itself to it, and opens other screens from click handlers. Each
 * onResume asks the server for the customer balance and writes the result back into the member
 * data held by MemberManager. Tapping the avatar opens a photo viewer with a shared-element
 * transition when a head image URL is present. The companion factory builds any BaseLazyFragment
 * subclass by reflection and stores its index both in the arguments and through setPosition.
 */
package bradalio.com.familysyokudou.presenter

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import bradalio.com.familysyokudou.activity.BalanceActivity
import bradalio.com.familysyokudou.activity.BasicInfoActivity
import bradalio.com.familysyokudou.activity.OrderListActivity
import bradalio.com.familysyokudou.activity.OtherHelpPayActivity
import bradalio.com.familysyokudou.activity.PhotoViewerActivity
import bradalio.com.familysyokudou.activity.UserActivity
import bradalio.com.familysyokudou.basefragment.BaseLazyFragment
import bradalio.com.familysyokudou.databinding.UserFragmentBinding
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.familysyokudou.utils.api.ApiManager
import bradalio.com.familysyokudou.widget.CircleImage
import xyz.bradalio.ququjiafan.R

open class UserFragment : BaseLazyFragment() {

    override fun onResume() {
        super.onResume()
        // Returns early when detached. The cast below also requires the host activity to be a
        // UserActivity, or it throws.
        if (activity == null) return
        val requestManager = RequestManager.getInstance()
        requestManager.request({
            ApiManager.getInstance()!!.getCustomerBalance(it)
        }, ParamsBuilder().addParam("customerId", MemberManager.getInstance().getMemberData()?.customerId.toString()).sign(), (activity as UserActivity).getLifecycleProvider(), { t, h, _ ->
            requestManager.handleError(t, h, {
            }, {

            })
        }, {
            // On success the balance from the response is copied into the member record and saved.
            // This assumes member data is present, since !! throws on null.
            val data = MemberManager.getInstance().getMemberData()!!
            data.balance = (it.data as CSON).getNumber("balance")
            MemberManager.getInstance().saveMemberData(data)
        })

    }

    override fun loadData() {
        bindData()
        dataBound = true
    }

    override fun getTitle(): String {
        // The class name serves as the title, so every instance reports the same one.
        return UserFragment::class.java.name
    }

    override fun setPosition(position: Int) {
        fragmentIndex = position
    }

    private var rootView: View? = null
    private var viewInflated = false
    private var dataBound = false
    /**
     * Stays -1 until setPosition or the fragment_index argument supplies a position.
     */
    private var fragmentIndex = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView is kept after onDestroyView, so later calls reuse the first view and skip
        // inflation, listener setup and binding.
        if (rootView == null) {
            val binding: UserFragmentBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
            rootView = binding.root
            arguments?.run { fragmentIndex = getInt("fragment_index") }
            viewInflated = true
            rootView?.run {
                findViewById<CircleImage>(R.id.u_f_avatar)?.setOnClickListener {
                    val headimg = MemberManager.getInstance().getMemberData()?.headimg
                    // A URL ending in the text null is treated as no avatar.
                    if (headimg.isNullOrEmpty() || headimg?.endsWith("null") == true)
                        return@setOnClickListener
                    openAvatarPreview(it)
                }
            }
            loadData()
        }
        return rootView
    }

    private fun openAvatarPreview(view: View) {
        if (activity != null) {
            val headimg = MemberManager.getInstance().getMemberData()?.headimg
            if (headimg.isNullOrBlank()) {
                return
            }
            val intent = Intent(activity, PhotoViewerActivity::class.java)
            intent.putExtra("photo_type", 306)
            intent.putExtra("network_pic_url", MemberManager.getInstance().getMemberData()?.headimg)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                activity?.startActivity(intent)
            } else {
                // The tapped view is the shared element, matched by the transition name resource.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!, view, activity!!.getString(R.string.transtion_photo_preview))
                ContextCompat.startActivity(activity!!, intent, options.toBundle())
            }
        }
    }

    private fun bindData() {
        // rootView must already be inflated; getBinding reads the binding that
        // DataBindingUtil.inflate attached to it.
        val binding = DataBindingUtil.getBinding<UserFragmentBinding>(rootView!!)
        val data = MemberManager.getInstance().getMemberData()
        binding?.member = data
        binding?.fragment = this
    }

    fun onBalanceClick(v: View) {
        startActivity(Intent(activity, BalanceActivity::class.java))
    }

    fun onBasicInfoClick(v: View) {
        if (activity == null) return
        startActivity(Intent(activity, BasicInfoActivity::class.java))
    }

    fun onOtherPayClick(v: View) {
        if (activity == null) return
        startActivity(Intent(activity, OtherHelpPayActivity::class.java))
    }

    fun onOrderListClick(v: View) {
        if (activity == null) return
        startActivity(Intent(activity, OrderListActivity::class.java))
    }

    val layoutId: Int
        get() = R.layout.fragment_user

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseData() {

    }

    companion object Factory {

        fun newInstance(index: Int, bundle: Bundle, clazz: Class<*>): BaseLazyFragment {
            // The caller's bundle is modified and then becomes the fragment's arguments.
            bundle.putInt("fragment_index", index)
            var fragment: BaseLazyFragment? = null
            try {
                // clazz needs an accessible no-argument constructor and must be a
                // BaseLazyFragment. If construction throws one of the caught exceptions, fragment
                // stays null and the !! below throws.
                fragment = clazz.newInstance() as BaseLazyFragment
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
            fragment!!.setPosition(index)
            fragment.arguments = bundle
            return fragment
        }

    }
}
