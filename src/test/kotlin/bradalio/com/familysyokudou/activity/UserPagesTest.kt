/*
 * Covers the user page, basic-info editing, avatar upload, settings and pay-for-others screens.
 * Each test first puts a member into MemberManager through login, which saves only an id and a
 * phone, so the screens fetch the rest from TestServer. Views are found either by climbing from a
 * label to its clickable row (rowOf) or by searching for the first TextView that starts with a
 * given text (textView). Dialog input goes through confirm. member re-reads MemberManager on every
 * access, so assertions see the updates that screens write back.
 */
package bradalio.com.familysyokudou.activity

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import bradalio.com.familysyokudou.TestServer
import bradalio.com.familysyokudou.member.MemberData
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.PreferenceUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.list.checkItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import xyz.bradalio.ququjiafan.R

@RunWith(RobolectricTestRunner::class)
class UserPagesTest {

    private val member get() = MemberManager.getInstance().getMemberData()!!

    private fun login(id: Int, phone: String) {
        TestServer.use()
        MemberManager.getInstance().saveMemberData(MemberData().apply { customerId = id; this.phone = phone })
    }

    /**
     * Climbs parents until it reaches a clickable view; a label with no clickable ancestor ends in
     * a failed cast at the view root.
     */
    private fun rowOf(v: View): View = if (v.isClickable) v else rowOf(v.parent as View)

    /**
     * Depth-first search. Failures in a child's subtree are caught and skipped, firstNotNullOf
     * throws if no child matches, and a leaf that is not a TextView starting with text fails its
     * !!.
     */
    private fun textView(root: View, text: String): View =
        if (root is ViewGroup) (0 until root.childCount).firstNotNullOf { runCatching { textView(root.getChildAt(it), text) }.getOrNull() }
        else root.takeIf { (it as? TextView)?.text?.startsWith(text) == true }!!

    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /**
     * With text, fills the dialog's custom EditText before pressing the positive button; without
     * text, it just confirms.
     */
    private fun confirm(text: String? = null) {
        if (text != null) dialog().getCustomView().findViewById<EditText>(R.id.edittext).setText(text)
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
    }

    /**
     * Pops the next started intent; fails if nothing was started.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity.component!!.className

    @Test
    fun userPageShowsTheCustomerAndOpensItsScreens() {
        login(10001, "13800138000")
        val a = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        // Waits until the fetched profile has filled MemberManager and the balance row shows it.
        TestServer.await { member.customerName.isNotEmpty() && texts(a.window.decorView).contains("余额：" + member.balance) }
        assertEquals("张三", a.findViewById<TextView>(R.id.u_f_name).text.toString())
        assertTrue(texts(a.window.decorView).contains("v" + member.level))

        rowOf(a.findViewById(R.id.u_f_name)).performClick()
        assertEquals(BasicInfoActivity::class.java.name, started(a))
        rowOf(textView(a.window.decorView, "余额")).performClick()
        assertEquals(BalanceActivity::class.java.name, started(a))
        rowOf(textView(a.window.decorView, a.getString(R.string.user_my_orders))).performClick()
        assertEquals(OrderListActivity::class.java.name, started(a))
        rowOf(textView(a.window.decorView, a.getString(R.string.user_other_pay))).performClick()
        assertEquals(OtherHelpPayActivity::class.java.name, started(a))
        shadowOf(a).clickMenuItem(R.id.user_menu_settings)
        assertEquals(UserSettingsActivity::class.java.name, started(a))

        // With an empty avatar URL a tap starts nothing; with a URL set, the tap opens the viewer
        // for it with photo_type 306.
        member.headimg = ""
        a.findViewById<View>(R.id.u_f_avatar).performClick()
        assertEquals(null, shadowOf(a).nextStartedActivity)
        member.headimg = "http://127.0.0.1/a.png"
        a.findViewById<View>(R.id.u_f_avatar).performClick()
        val viewer = shadowOf(a).nextStartedActivity
        assertEquals(PhotoViewerActivity::class.java.name, viewer.component!!.className)
        assertEquals(306, viewer.getIntExtra("photo_type", 0))
        assertEquals("http://127.0.0.1/a.png", viewer.getStringExtra("network_pic_url"))
    }

    @Test
    fun basicInfoChangesNameAndSex() {
        login(10002, "13900139000")
        val a = Robolectric.buildActivity(BasicInfoActivity::class.java).setup().get()
        val nameRow = rowOf(a.findViewById(R.id.bi_vip_arrow))
        nameRow.performClick()
        // A name of only spaces produces no toast, even after the await has run.
        confirm("   ")
        TestServer.await { true }
        assertEquals(null, ShadowToast.getTextOfLatestToast())

        nameRow.performClick()
        confirm("小李")
        TestServer.await { member.customerName == "小李" }
        assertEquals(a.getString(R.string.change_success), ShadowToast.getTextOfLatestToast())
        assertTrue(texts(a.window.decorView).contains("小李"))

        rowOf(a.findViewById(R.id.bi_gender_arrow)).performClick()
        dialog().checkItem(0)
        confirm()
        TestServer.await { member.sex == "男" }
        assertTrue(texts(a.window.decorView).contains("男"))
        // Reloading MemberManager from storage shows the new name was saved, not only kept in
        // memory.
        MemberManager.init(a.application)
        assertEquals("小李", member.customerName)
    }

    @Test
    fun basicInfoUploadsThePickedAndCroppedAvatar() {
        login(10002, "13900139000")
        val a = Robolectric.buildActivity(BasicInfoActivity::class.java).setup().get()
        val avatarRow = rowOf(a.findViewById(R.id.u_f_RightArrow1))
        avatarRow.performClick()
        // Without storage permission, the avatar tap ends in the denial toast.
        TestServer.await { ShadowToast.getTextOfLatestToast() == a.getString(R.string.permission_deny_change_avatar) }

        shadowOf(a.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        avatarRow.performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // This phone has the system's chooser and no crop app: the chooser says so
        val chooserActivity = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(a.packageManager).addActivityIfNotPresent(chooserActivity)
        shadowOf(a.packageManager).addIntentFilterForActivity(chooserActivity, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // checkActivities(true) makes a start fail unless a matching activity is registered, so
        // the crop request has to go through the registered chooser.
        shadowOf(a.application).checkActivities(true)
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/1")))
        val chooser = shadowOf(a).nextStartedActivityForResult.intent
        // The crop request travels inside the chooser as EXTRA_INTENT; its EXTRA_OUTPUT names the
        // file the cropped image is read from.
        val crop = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.android.camera.action.CROP", crop.action)
        val out = File(crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)

        // Text content makes the upload step reject the file with a toast starting "只支持".
        out.writeText("not a picture")
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null)
        TestServer.await { ShadowToast.getTextOfLatestToast()?.startsWith("只支持") == true }

        // Real image bytes from the app logo are accepted and uploaded; the new avatar URL
        // contains the member id.
        out.writeBytes(a.resources.openRawResource(R.drawable.ic_app_logo).readBytes())
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null)
        TestServer.await { ShadowToast.getTextOfLatestToast() == a.getString(R.string.avatar_upload_success) }
        assertTrue(member.headimg.contains("avatar/10002"))
    }

    @Test
    fun settingsMeasureAndClearTheCacheOpenAboutAndLogOut() {
        login(10001, "13800138000")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // 40,000 bytes of junk make the measured size non-empty and ensure it changes once
        // cleared.
        File(app.cacheDir, "junk").writeBytes(ByteArray(40_000))
        val a = Robolectric.buildActivity(UserSettingsActivity::class.java).setup().get()
        val size = a.findViewById<TextView>(R.id.cache_size)
        TestServer.await { size.text.isNotEmpty() }
        val before = size.text.toString()
        a.findViewById<View>(R.id.clear_cache).performClick()
        TestServer.await { ShadowToast.getTextOfLatestToast() == "缓存清除完毕" }
        assertFalse(File(app.cacheDir, "junk").exists())
        assertNotEquals(before, size.text.toString())
        a.findViewById<View>(R.id.clear_cache).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing) // the loading dialog shows again
        TestServer.await { !ShadowDialog.getLatestDialog().isShowing }

        a.findViewById<View>(R.id.aboutus_btn).performClick()
        val about = Robolectric.buildActivity(JFAboutUsActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals("关于我们", about.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals("1.0.0", about.findViewById<TextView>(R.id.about_version).text.toString())

        a.findViewById<View>(R.id.logout_btn).performClick()
        confirm()
        TestServer.await { ShadowToast.getTextOfLatestToast() == "登出成功" }
        assertFalse(MemberManager.getInstance().isLoggedIn())
        // Logging out flags the login state as changed and closes the settings screen.
        assertTrue(PreferenceUtils.getInstance().consumeLoginStateChanged())
        assertTrue(a.isFinishing)
    }

    private fun payList(a: Activity, id: Int) = a.findViewById<LinearLayout>(id)

    @Test
    fun payingForOthersAddsAPayerAndRemovesOneFromEachList() {
        login(10001, "13800138000")
        var a: Activity = Robolectric.buildActivity(OtherHelpPayActivity::class.java).setup().get()
        val mine = payList(a, R.id.ll_mine_pay)
        // An add_btn in the mine list marks it empty, and a remove_btn marks it filled; the waits
        // below switch on this.
        TestServer.await { mine.findViewById<View>(R.id.add_btn) != null }

        shadowOf(a).clickMenuItem(R.id.other_pay_add_item)
        confirm("13700000000")
        // An unregistered number brings up a new dialog carrying the server's message.
        TestServer.await { ShadowDialog.getLatestDialog().let { it is MaterialDialog && texts(it.window!!.decorView).contains("该手机号未注册") } }

        mine.findViewById<View>(R.id.add_btn).performClick()
        confirm("13900139000")
        // Accepts either name member 10002 may carry, since another test renames that member.
        TestServer.await { texts(mine).contains("李四") || texts(mine).contains("小李") }
        mine.findViewById<View>(R.id.remove_btn).performClick()
        confirm()
        TestServer.await { mine.findViewById<View>(R.id.add_btn) != null }

        shadowOf(a).clickMenuItem(R.id.other_pay_add_item)
        confirm("13900139000")
        TestServer.await { mine.findViewById<View>(R.id.remove_btn) != null }
        // Switching to member 10002 shows the link from the other side, with member 10001's name
        // in the others list.
        login(10002, "13900139000")
        a = Robolectric.buildActivity(OtherHelpPayActivity::class.java).setup().get()
        val others = payList(a, R.id.ll_other_pay)
        TestServer.await { texts(others).contains("张三") }
        others.findViewById<View>(R.id.remove_btn).performClick()
        confirm()
        // Removing it there empties that list.
        TestServer.await { others.childCount == 0 }
    }
}
