/*
 * Collects invoice details for a set of orders, checks the required fields and submits an invoice
 * request through RequestManager. Saved company and personal drafts are read from PreferenceUtils
 * in onCreate. The selected tab decides which draft fills the fields, whether a taxpayer number is
 * required, and which draft slot the submitted form is written back to on success. The order ids,
 * the total and the invoice order type come from the launching intent and are sent as received.
 * Toolbar navigation and the back key both go through a confirmation dialog before the screen
 * closes.
 */
package bradalio.com.familysyokudou.activity.invoice

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.toast.util.ToastHelper

import kotlinx.android.synthetic.main.activity_invoice_page.*

import bradalio.com.familysyokudou.activity.JFWebViewActivity
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.models.InvoiceFormData
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.api.ApiManager
import bradalio.com.familysyokudou.utils.request.RequestManager

import xyz.bradalio.ququjiafan.R

class InvoicePageActivity : BasePmActivity() {
    override val layoutId: Int get() {
        return R.layout.activity_invoice_page
    }

    private var companyInvoice: InvoiceFormData? = null
    private var personalInvoice: InvoiceFormData? = null
    private var dialog: MaterialDialog? = null
    /**
     * 0 means the company tab and 1 the personal tab; it starts at 0 to match the tab_company
     * selection made in initViews.
     */
    private var selectedTab = 0
    private var orderIds = ""
    private var totalPrice = ""
    /**
     * The default 2 applies when the intent has no such extra; the value is sent as the
     * invoiceOrderType string.
     */
    private var invoiceKind: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        companyInvoice = PreferenceUtils.getInstance().getInvoiceCompanyInfo()
        personalInvoice = PreferenceUtils.getInstance().getInvoicePersonInfo()

        invoiceKind = intent.getIntExtra("开票类型", 2)
        orderIds = intent.getStringExtra("invoice_order_ids")
        totalPrice = intent.getStringExtra("invoice_total_price")

        initViews()
    }

    private fun initViews() {
        // OR-ing onto the current flags hides the navigation bar without clearing flags already
        // set.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        toolbar_title.text = getString(R.string.ensure_invoice_info)
        tab_company.isSelected = true
        tab_company.setOnClickListener {
            selectTab(0)
            // Visibility is set on every click, even when selectTab returns early because this tab
            // is already selected.
            tv_taxpayer.visibility = View.VISIBLE
            et_taxpayer.visibility = View.VISIBLE
        }
        tab_person.setOnClickListener {
            selectTab(1)
            tv_taxpayer.visibility = View.GONE
            et_taxpayer.visibility = View.GONE
        }
        ensure_btn.setOnClickListener {
            submitInvoice()
        }
        toolbar.setNavigationOnClickListener {
            showExitDialog()
        }
        // Consumes every editor action except "done"
        et_email.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            return@OnEditorActionListener actionId != EditorInfo.IME_ACTION_DONE
        })
        tv_notice.setOnClickListener {
            val intent = Intent(this, JFWebViewActivity::class.java)
            intent.putExtra("webview_display_pdf", true)
            intent.putExtra("WEBVIEW_DISPLAY_TITLE", "开票须知")
            // The notice URL is read from the "invoice" object inside the agreements JSON held in
            // preferences.
            intent.putExtra("WEBVIEW_DISPLAY_URL", PreferenceUtils.getInstance().getAgreements().getJSONObject("invoice").getString("agreementUrl"))
            startActivity(intent)
        }
        // The company draft is filled directly because selectedTab already starts at 0, so
        // selectTab(0) would return without filling anything.
        fillFields(0)
    }

    private fun fillFields(kind: Int) {
        et_header.setText("")
        et_taxpayer.setText("")
        et_contact.setText("")
        et_price.text = totalPrice + " 元"
        et_phone.setText("")
        et_email.setText("")
        if (kind == 0) {
            // With no saved company draft, every editable field stays blank.
            val company = companyInvoice ?: return
            et_header.setText(company.invoiceTitle)
            et_taxpayer.setText(company.invoiceNsrsbh)
            et_price.text = totalPrice
            et_contact.setText(company.invoiceContacts)
            et_phone.setText(company.invoicePhone)
            et_email.setText(company.invoiceEmail)
        } else {
            val person = personalInvoice ?: return
            et_header.setText(person.invoiceTitle)
            et_price.text = totalPrice
            et_contact.setText(person.invoiceContacts)
            et_phone.setText(person.invoicePhone)
            et_email.setText(person.invoiceEmail)
        }
    }

    private fun submitInvoice() {
        // Every validation failure below calls hideLoading before returning, so the loading state
        // is cleared on each exit path.
        showLoading()
        val header = et_header.text.toString().trim()
        val taxpayer = et_taxpayer.text.toString().trim()
        val content = et_content.text.toString().trim()
        val price = et_price.text.toString().trim()
        val contact = et_contact.text.toString().trim()
        val phone = et_phone.text.toString().trim()
        val email = et_email.text.toString().trim()
        val kind = if (selectedTab == 0) "公司" else "个人"
        if (header.isEmpty()) {
            ToastHelper.show("发票抬头不能为空")
            hideLoading()
            return
        }
        // The taxpayer number is only required on the company tab; on the personal tab the field
        // is hidden, but its text is still sent.
        if (selectedTab == 0 && taxpayer.isEmpty()) {
            ToastHelper.show("纳税人识别号不能为空")
            hideLoading()
            return
        }
        if (contact.isEmpty()) {
            ToastHelper.show("联系人姓名不能为空")
            hideLoading()
            return
        }
        if (phone.isEmpty()) {
            ToastHelper.show("电话号码不能为空")
            hideLoading()
            return
        }
        if (email.isEmpty()) {
            ToastHelper.show("电子邮箱不能为空")
            hideLoading()
            return
        }
        // invoiceAmount is taken from totalPrice, which came from the intent, not from the text
        // shown in et_price. The order ids are sent under both invoiceOrders and invoiceOrder.
        RequestManager.getInstance().request(
            { ApiManager.getInstance()!!.openInvoiceV2(it) },
            ParamsBuilder()
                .addParam("invoiceType", kind)
                .addParam("customerId", MemberManager.getInstance().getMemberData()?.customerId.toString())
                .addParam("invoiceTitle", header)
                .addParam("invoiceNsrsbh", taxpayer)
                .addParam("invoiceAmount", totalPrice)
                .addParam("invoiceContacts", contact)
                .addParam("invoicePhone", phone)
                .addParam("invoiceEmail", email)
                .addParam("invoiceOrders", orderIds)
                .addParam("invoiceOrder", orderIds)
                .addParam("invoiceOrderType", invoiceKind.toString())
                .sign(),
            requestHandle,
            { tr, h, _ ->
                hideLoading()
                // The retry action calls submitInvoice again, which shows loading again and
                // re-reads and re-validates the current field values.
                RequestManager.getInstance().handleError(tr, h, { submitInvoice() }, {})
            },
            {
                hideLoading()
                // The draft also keeps the content text, which is not part of the request.
                val invoice = InvoiceFormData()
                invoice.invoiceTitle = header
                invoice.invoiceNsrsbh = taxpayer
                invoice.invoiceAmount = totalPrice
                invoice.invoiceContent = content
                invoice.invoiceContacts = contact
                invoice.invoicePhone = phone
                invoice.invoiceEmail = email
                // selectedTab is read when the response arrives, so the draft goes to whichever
                // tab is selected at that moment.
                saveInvoice(selectedTab, JSON.toJSONString(invoice))
                showSuccessDialog()
            }
        )
    }

    private fun saveInvoice(kind: Int, data: String) {
        if (kind == 0) {
            PreferenceUtils.getInstance().setInvoiceCompanyInfo(data)
        } else {
            PreferenceUtils.getInstance().setInvoicePersonInfo(data)
        }
    }

    private fun showSuccessDialog() {
        // The preference is marked before the dialog opens, so the flag is set even if the dialog
        // is never confirmed.
        PreferenceUtils.getInstance().markNotInvoiceChanged()
        MaterialDialog(this)
            .title(text = "提示")
            .message(text = "已提交发票申请，请稍后在开票历史中查看开票结果")
            .cancelable(false)
            .cancelOnTouchOutside(false)
            .positiveButton(text = "确定") {
                // The dialog cannot be cancelled or dismissed by tapping outside, so this button
                // is the only way to close it, and pressing it closes the screen.
                finish()
            }.show()
    }

    private fun selectTab(tab: Int) {
        // Returning here stops a repeated tap on the current tab from wiping the fields.
        if (selectedTab == tab) return
        if (tab == 0) {
            tab_company.isSelected = true
            tab_person.isSelected = false
            // fillFields uses its argument rather than selectedTab, so it is fine to update
            // selectedTab afterwards.
            fillFields(0)
            selectedTab = 0
        } else {
            tab_company.isSelected = false
            tab_person.isSelected = true
            fillFields(1)
            selectedTab = 1
        }
    }

    private fun showExitDialog() {
        // Repeated back presses do not stack extra dialogs while one is already showing.
        if (dialog?.isShowing == true) return
        dialog = MaterialDialog(this)
            .title(text = "确认退出吗？")
            .message(text = "退出后，您编辑的内容将不会保存")
            .positiveButton(text = "确定") {
                finish()
            }
            .negativeButton(text = "取消") {}
        dialog?.show()
    }

    override fun onBackPressed() {
        // super is not called, so the back key never closes the screen directly; only the dialog's
        // positive button does.
        showExitDialog()
    }
}
