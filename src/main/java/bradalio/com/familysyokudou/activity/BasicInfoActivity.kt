/*
 * Shows and edits the signed-in member's profile (name, sex and avatar) and hides a switch for the
 * API host. Name and sex edits come from MaterialDialogs and both end in
 * requestCustomerInfoUpdate, which sends name and sex together and, on success, writes them back
 * into the member held by MemberManager. The avatar path is a chain of two activity results: an
 * image pick (request 848) launches a crop (request 849) that writes into tempAvatarFile, which is
 * then uploaded and followed by a fresh customer-info fetch. A touch listener on the phone number
 * counts two-finger taps and, once enough arrive, opens a dialog that stores a new host and
 * finishes every activity.
 */
package bradalio.com.familysyokudou.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.common.toast.Toaster
import java.io.File
import java.util.HashMap
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import pub.devrel.easypermissions.EasyPermissions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import bradalio.com.familysyokudou.AppDirectories
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.databinding.BasicInfoBinding
import bradalio.com.familysyokudou.date.showKeyboard
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.ActivityStack
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.Logger
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.familysyokudou.utils.api.ApiManager
import bradalio.com.familysyokudou.utils.api.AppConfig
import bradalio.com.familysyokudou.utils.request.Signature
import xyz.bradalio.ququjiafan.R

class BasicInfoActivity : BasePmActivity() {
    
    /**
     * Number of quick two-finger taps counted so far, reset to 0 after a gap longer than 6 seconds
     * or once the dialog opens.
     */
    private var tapCount = 0
    /**
     * Time of the previous two-finger tap in whole seconds, not milliseconds. It starts at 0, so
     * the first tap always looks like a long gap.
     */
    private var lastTapTime = 0L

    /**
     * Crop output file chosen in the pick branch of onActivityResult and read in the crop branch.
     * It stays null if no pick result set it in this instance.
     */
    private var tempAvatarFile: File? = null
    /**
     * Kept only so delayed work can be posted on the view's handler.
     */
    private var rootView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<BasicInfoBinding>(this, R.layout.activity_basic_info)
        rootView = binding.root
        // Exposes this activity to the layout through the binding's activity variable. The public
        // methods that take a View are the entry points it can reach.
        binding.activity = this
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.basic_info)
        // Binds the member as it is at creation. Later updates go through MemberManager, not
        // through this reference.
        binding.member = MemberManager.getInstance().getMemberData()
        setupPhoneTouchListener()
    }

    fun updateCustomerName(view: View) {
        val updateNameDialog = MaterialDialog(this)
            .customView(R.layout.dialog_update_nickname)
            .positiveButton(R.string.ensure_text) { dialog ->
                val input = dialog.getCustomView()?.findViewById<EditText>(R.id.edittext)
                // Input is trimmed, so a name of only spaces counts as empty.
                val trimName = (input?.text).toString().trim()
                if (trimName.isEmpty()) {
                    // Returns without sending a request, so blank names are never submitted.
                    return@positiveButton
                }
                val currentMember = MemberManager.getInstance().getMemberData()
                val modifyMemberJson = JSONObject()
                // The server update takes both fields, so the current sex is sent unchanged next
                // to the new name.
                modifyMemberJson["sex"] = currentMember?.sex
                modifyMemberJson["customerName"] = trimName
                val requestStr = JSON.toJSONString(modifyMemberJson)
                requestCustomerInfoUpdate(currentMember?.customerId, requestStr, modifyMemberJson)
            }
            .negativeButton(R.string.cancel_text) { }
        updateNameDialog.show()
        // The lookup waits 200 ms after show() so the dialog's EditText exists and is on screen
        // before the keyboard is requested for it.
        rootView?.postDelayed({
            val editText = updateNameDialog.getCustomView()?.findViewById<View>(R.id.edittext)
            this@BasicInfoActivity.showKeyboard(editText!!)
        }, 200)
    }

    fun updateCustomerSex(view: View) {
        val currentMember = MemberManager.getInstance().getMemberData()
        MaterialDialog(this)
            .listItemsSingleChoice(R.array.gender_selection,
                    initialSelection = ("女" == currentMember?.sex).compareTo(false)) { _, _, text ->
                val updateCustomerInfoJson = JSONObject()
                updateCustomerInfoJson["sex"] = text
                // The current name is sent unchanged, mirroring updateCustomerName.
                updateCustomerInfoJson["customerName"] = currentMember?.customerName
                val json = JSON.toJSONString(updateCustomerInfoJson)
                requestCustomerInfoUpdate(currentMember?.customerId, json, updateCustomerInfoJson)
            }
            .positiveButton(R.string.ensure_text)
            .negativeButton(R.string.cancel_text)
            .title(R.string.select_your_gender)
            .show()
    }

    /**
     * Sends customerId and the JSON string as signed params. updateCustomerInfoJson is the same
     * data as a map, kept so the success handler can copy sex and name into the stored member.
     */
    private fun requestCustomerInfoUpdate(userId: Int?, json: String, updateCustomerInfoJson: JSONObject) {
        val requestManager = RequestManager.getInstance()
        requestManager.request({ ApiManager.getInstance()!!.updateNameAndSex(it) },
                ParamsBuilder().addParam("customerId", userId.toString()).addParam("data", json).sign(), requestHandle, onError = { tr, h, _ ->
            requestManager.handleError(tr, h,
                    retryCallback = { requestCustomerInfoUpdate(userId, json, updateCustomerInfoJson) }, finish = { })
        }) {
            Toaster.show(getString(R.string.change_success))
            // The member is fetched again at success time and saved back, so the change persists
            // beyond the screen.
            val currentMember = MemberManager.getInstance().getMemberData()
            currentMember?.sex = updateCustomerInfoJson.getString("sex")
            currentMember?.customerName = updateCustomerInfoJson.getString("customerName")
            MemberManager.getInstance().saveMemberData(currentMember)
        }
    }

    fun changeAvatar(view: View) {
        // Both storage permissions must already be granted. This method only reports a denial and
        // does not ask for them.
        if (EasyPermissions.hasPermissions(this@BasicInfoActivity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toaster.show(getString(R.string.choose_avatar))
            try {
                // Request code 848 marks the gallery pick, which onActivityResult matches.
                this@BasicInfoActivity.startActivityForResult(Intent(
                        Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 848)
            } catch (e: Exception) {
                Toaster.show(getString(R.string.open_album_error))
            }
        } else {
            Toaster.show(getString(R.string.permission_deny_change_avatar))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A pick result without data is ignored, as are cancelled results.
        if (requestCode == 848 && resultCode == Activity.RESULT_OK && data != null) {
            val originalUri = data.data
            val cacheDir = File(AppDirectories.path + File.separator + "头像")
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            // The file is named after the current time in seconds. For example, 1234567 ms gives
            // 1234.png in the cache directory.
            tempAvatarFile = File(cacheDir.absolutePath + File.separator + System.currentTimeMillis() / 1000 + ".png")
            val cropIntent = Intent("com.android.camera.action.CROP")
            cropIntent.setDataAndType(originalUri, "image/*")
            // Asks for a square crop scaled to 300 by 300.
            cropIntent.putExtra("aspectX", 1)
            cropIntent.putExtra("aspectY", 1)
            cropIntent.putExtra("outputX", 300)
            cropIntent.putExtra("outputY", 300)
            cropIntent.putExtra("scale", true)
            // The crop writes to tempAvatarFile, and return-data false means no bitmap comes back
            // in the result intent. That is why the 849 branch reads the file instead of data.
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempAvatarFile))
            cropIntent.putExtra("return-data", false)
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            cropIntent.putExtra("noFaceDetection", true)
            // Wrapped in a chooser, the crop uses request code 849, matched in the branch below.
            startActivityForResult(Intent.createChooser(cropIntent, "裁剪图片"), 849)
        } else if (requestCode == 849 && resultCode == Activity.RESULT_OK) {
            val file = tempAvatarFile
            if (file == null) {
                Toaster.show(getString(R.string.error_occur_retry))
                return
            }
            Logger.log(file.absolutePath)
            // The loading indicator shown here is hidden in both upload callbacks.
            showLoading()
            uploadAvatar(file)
        }
    }

    private fun uploadAvatar(file: File) {
        // The file is sent as a multipart part named file. The signed fields travel separately.
        val multipart = MediaType.parse("multipart/form-data")
        val fileBody = RequestBody.create(multipart, file)
        val fileRequestBody = MultipartBody.Part.createFormData("file", file.name, fileBody)
        val params = HashMap<String, String>()
        val member = MemberManager.getInstance().getMemberData()
        params["customerId"] = member?.customerId.toString()
        params["lang"] = AppConfig.appType
        params["deviceToken"] = PreferenceUtils.getInstance().getDeviceId()
        // The signature is computed over the three entries above before it is put in the map, so
        // it covers customerId, lang and deviceToken but not itself.
        params["Signature"] = Signature.signRequest("POST", params)
        val builder = FormBody.Builder()
        // The same parameters are sent both in the query string and in the form body
        val urlBuilder = StringBuilder()
        urlBuilder.append("/qqjfapi/uploadHeadImg?")
        for (entry in params) {
            builder.add(entry.key, entry.value)
            // Each pair is written as key=value&. For example, customerId=5&lang=x& leaves a
            // trailing ampersand that the substring below drops.
            urlBuilder.append(entry.key).append("=").append(entry.value).append("&")
        }
        val paramsUrlEncodedString = urlBuilder.toString()
        ApiManager.getInstance()!!.uploadHeadImg(paramsUrlEncodedString.substring(0, paramsUrlEncodedString.length - 1),
                builder.build(), fileRequestBody).enqueue(object: Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                this@BasicInfoActivity.hideLoading()
                Toaster.show("上传失败")
            }

            // A failed HTTP status hides the loading indicator and shows the same failure text.
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                this@BasicInfoActivity.hideLoading()
                if (response.isSuccessful()) {
                    // The body is parsed for msgCode. A missing msgCode is null, not 0, so it goes
                    // to the message branch.
                    val responseObj = JSONObject.parseObject(response.body()?.string())
                    val msgCode = responseObj.getInteger("msgCode")
                    if (msgCode == 0) {
                        // After a successful upload, the customer info is requested again so
                        // MemberManager picks up the new avatar data from the server response.
                        RequestManager.getInstance().request({ ApiManager.getInstance()!!.getCustomerInfo(it) },
                                ParamsBuilder().addParam("customerId", MemberManager.getInstance().getMemberData()?.customerId.toString()).sign(), requestHandle,
                                onError = { _, _, errMsg -> Toaster.show(errMsg) }) {
                            val cson = it.data as CSON
                            Toaster.show(getString(R.string.avatar_upload_success))
                            MemberManager.getInstance().updateFromJson(cson.toJson())
                        }
                    } else {
                        val msg = responseObj.getString("message")
                        // Falls back to the fixed failure text when the response has no message.
                        Toaster.show(msg ?: "上传失败")
                    }
                } else {
                    Toaster.show("上传失败")
                }
            }
        })
    }

    // Repeated two-finger taps on the phone number open the host switch dialog
    private fun setupPhoneTouchListener() {
        val phoneTextView = findViewById<TextView>(R.id.tv_phone)
        phoneTextView.setOnTouchListener { _, event ->
            if (event != null && event.actionMasked == MotionEvent.ACTION_POINTER_DOWN
                && event.pointerCount == 2) {
                // A gap of over 6 seconds since the last two-finger tap restarts the count. The
                // first tap always does, since lastTapTime starts at 0. The dialog therefore opens
                // on the fourth tap: counts go 0, 1, 2 and then 3, each tap within 6 seconds of
                // the one before.
                if (System.currentTimeMillis()/1000 - lastTapTime > 6) {
                    tapCount = 0
                } else {
                    tapCount++
                }
                if (tapCount == 3) {
                    showHostSwitchDialog()
                    tapCount = 0
                }
                // Stored in seconds to match the comparison above.
                lastTapTime = System.currentTimeMillis()/1000
                return@setOnTouchListener true
            }
            return@setOnTouchListener true
        }
    }
    
    private fun showHostSwitchDialog() {
        val hosts = listOf("正式环境", "小明本机")
        // Any host other than the release host, not only the local one, preselects the second
        // entry.
        val selectedIndex = if(AppConfig.baseUrl != AppConfig.Environment.RELEASE_URL.host) {
            1
        } else {
            0
        }
        // Loads the logo as a circle-cropped drawable first, and builds and shows the dialog only
        // once it is ready, so the drawable can be the dialog's icon.
        com.bumptech.glide.Glide.with(this).asDrawable().load(R.drawable.ic_app_logo)
                .apply(com.bumptech.glide.request.RequestOptions().circleCrop()).into(object : com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
                        val dialog = MaterialDialog(this@BasicInfoActivity)
                        dialog.listItemsSingleChoice(items = hosts, initialSelection = selectedIndex) { _, index, _ ->
                            if(selectedIndex != index) {
                                if (index == 0) {
                                    val prod = AppConfig.Environment.RELEASE_URL.host
                                    PreferenceUtils.getInstance().setApiRequestHost(prod)
                                    AppConfig.baseUrl = AppConfig.Environment.RELEASE_URL.host
                                } else {
                                    val local = AppConfig.Environment.LOCAL_URL.host
                                    PreferenceUtils.getInstance().setApiRequestHost(local)
                                    AppConfig.baseUrl = AppConfig.Environment.LOCAL_URL.host
                                }
                                exitApp()
                            }
                        }
                        dialog.title(text = "网络请求Host切换(非开发人员请直接点击取消)")
                        dialog.positiveButton(text = "切换")
                        dialog.negativeButton(text = "取消")
                        // The dialog cannot be dismissed by back or an outside tap, only by its
                        // buttons.
                        dialog.cancelable(false)
                        dialog.cancelOnTouchOutside(false)
                        dialog.icon(drawable = resource)
                        dialog.show()
                        dialog.show()
                    }
                })
    }
    
    private fun exitApp() {
        Toaster.show("程序即将退出...")
        // Finishes all activities on the stack one second after the toast.
        rootView?.postDelayed({
            ActivityStack.getInstance()?.finishAllActivities()
        }, 1000)
    }
}
