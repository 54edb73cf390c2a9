/*
 * Shows the current member's two payment-relation lists and lets the user add or remove entries.
 * onCreate and pull-to-refresh call loadPayList, which requests the lists by customerId. It
 * rebuilds "othersPayList" into ll_other_pay and "iPayList" into ll_mine_pay through
 * addPayItemViews. A row's remove button opens a confirmation dialog chosen by the container's
 * tag, and confirming sends one of two removal requests that drop that row. The toolbar menu or
 * the empty-list placeholder opens a phone-number dialog; a successful insert with msgCode 0
 * reloads both lists.
 */
package bradalio.com.familysyokudou.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.alibaba.fastjson.JSONArray
import com.common.toast.Toaster
import kotlinx.android.synthetic.main.activity_other_pay.*
import kotlinx.android.synthetic.main.other_help_pay_add.view.*
import kotlinx.android.synthetic.main.other_help_pay_item.view.*
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.date.showKeyboard
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.JsonArrayHelper
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.familysyokudou.utils.api.ApiManager
import bradalio.com.familysyokudou.utils.image.ImageLoader
import xyz.bradalio.ququjiafan.R

class OtherHelpPayActivity : BasePmActivity() {

	override val layoutId: Int get() = R.layout.activity_other_pay


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		toolbar_title.text = ""

		swipeRefresh.setPrimaryColorsId(
				R.color.color_light_black,
				R.color.color_title_bg
		)

		swipeRefresh.setOnRefreshListener(com.scwang.smart.refresh.layout.listener.OnRefreshListener {
			// While the content is hidden, a first load is already in progress, so the pull
			// gesture returns without starting another request.
			if (scrollview.visibility == View.GONE) {
				return@OnRefreshListener
			}
			loadPayList()
		})

		loadPayList()
	}

	private fun loadPayList() {
		// A pull-to-refresh keeps the current content on screen; any other call hides it behind
		// the loading indicator until a callback shows it again.
		if (swipeRefresh.state != com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing) {
			showLoading()
			scrollview.visibility = View.GONE
		}

		val requestManager = RequestManager.getInstance()
		requestManager.request(
				{ ApiManager.getInstance()!!.getOthersPayList(it) },
				ParamsBuilder()
						.addParam("customerId", MemberManager.getInstance().getMemberData()!!.customerId.toString())
						.sign(),
				requestHandle,
				retryFailedCallback@ { ret, retInfo, _ ->
					scrollview.visibility = View.VISIBLE
					swipeRefresh.finishRefresh()
					hideLoading()
					// The retry lambda reruns the whole load, so a retried request rebuilds both
					// containers from scratch.
					requestManager.handleError(ret, retInfo, { loadPayList() }, { })
				},
				succeedCallback@ { ret ->
					scrollview.visibility = View.VISIBLE
					swipeRefresh.finishRefresh()
					hideLoading()

					val data = ret.data as CSON

					// Either list may be missing or empty; the two checks below treat both cases
					// the same way.
					val otherPayList = data.get("othersPayList", JSONArray::class.java)
					val myPayList = data.get("iPayList", JSONArray::class.java)

					// Both containers are cleared first so that a reload, such as after adding a
					// payer, does not duplicate rows.
					ll_mine_pay.removeAllViews()
					ll_other_pay.removeAllViews()

					if (otherPayList != null && otherPayList.size > 0) {
						others_pay_title.visibility = View.VISIBLE
						addPayItemViews(otherPayList, ll_other_pay)
					} else {
						others_pay_title.visibility = View.GONE
					}

					if (myPayList != null && myPayList.size > 0) {
						addPayItemViews(myPayList, ll_mine_pay)
						one_line.visibility = View.VISIBLE
					} else {
						// An empty own list is replaced by a single placeholder row whose button
						// opens the add dialog, and the divider is hidden.
						val addView: View = LayoutInflater.from(this).inflate(R.layout.other_help_pay_add, ll_mine_pay, false)
						addView.add_btn.setOnClickListener { showAddPayDialog() }
						ll_mine_pay.addView(addView)

						one_line.visibility = View.GONE
					}
				}
		)
	}

	/**
	 * Each row is inflated against ll_mine_pay but attached to the container that was passed in.
	 * The avatar and name are filled from the item, and the remove button's tag carries the id
	 * that showPayItemActions later reads.
	 */
	private fun addPayItemViews(otherPayList: JSONArray, payListLayout: LinearLayout) {
		JsonArrayHelper.forEachObject(otherPayList) { item ->
			val view = LayoutInflater.from(this@OtherHelpPayActivity).inflate(R.layout.other_help_pay_item, ll_mine_pay, false)
			ImageLoader.load(this@OtherHelpPayActivity, item.getString("headImg"), view.avatar)
			view.name.text = item.getString("othersName")
			view.remove_btn.tag = item.getString("")
			payListLayout.addView(view) //显示添加项

			view.avatar.setOnClickListener { v ->
				val headImg = item.getString("headImg")
				openPhotoPreview(headImg, v)
			}

			view.remove_btn.setOnClickListener { v ->
				showPayItemActions(v)
			}
		}
	}

	private fun openPhotoPreview(headImg: String, view: View) {
		val intent = Intent(this, PhotoViewerActivity::class.java)
		intent.putExtra("photo_type", 306)
		intent.putExtra("network_pic_url", headImg)

		// Shared-element transitions need Lollipop or later, so older devices get a plain start.
		// Newer ones animate the tapped avatar under the shared transition name.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			startActivity(intent)
		} else {
			val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
					this, view, getString(R.string.transtion_photo_preview))
			ContextCompat.startActivity(this, intent, options.toBundle())
		}
	}

	private fun showPayItemActions(view: View) {
		// The button sits in a RelativeLayout row inside the list container, so two parents up
		// gives the container whose tag tells the lists apart.
		val parent = view.parent.parent as LinearLayout

		val payListTag = parent.tag

		// Only the tags "mine_pay" and "other_pay" open a dialog; any other tag does nothing. Both
		// dialogs are non-cancelable, so the user must pick a button.
		if (payListTag == "mine_pay") {
			MaterialDialog(this)
					.title(text = "")
					.message(text = "")
					.cancelable(false)
					.positiveButton {
						// Read at confirm time from the tag set in addPayItemViews; the row to
						// drop is the button's direct parent.
						val payerId = view.tag as String
						val payerItemView = view.parent as RelativeLayout

						removePayItem(payerId, parent, payerItemView)
					}

					.negativeButton { }
					.show()
		} else if (payListTag == "other_pay") {
			MaterialDialog(this)
					.title(text = "")
					.message(text = "")
					.cancelable(false)
					.positiveButton {
						val payerId = view.tag as String
						val payerItemView = view.parent as RelativeLayout

						removeOtherPayItem(payerId, parent, payerItemView)
					}

					.negativeButton { }
					.show()

		}
	}

	private fun removePayItem(payerId: String, parent: LinearLayout, payItemView: RelativeLayout) {
		RequestManager.getInstance().request(
				{ ApiManager.getInstance()!!.relieveTaPay(it) },
				ParamsBuilder().addParam("", payerId).sign(),
				requestHandle,
				{ _, _, errorMsg -> Toaster.show(errorMsg) },
				succeedCallback@ { ret ->
					parent.removeView(payItemView)

					// When the last row goes, the add placeholder is restored, matching what
					// loadPayList shows for an empty list.
					if (parent.childCount == 0) {
						val addView: View = LayoutInflater.from(this@OtherHelpPayActivity).inflate(R.layout.other_help_pay_add, ll_mine_pay, false)
						addView.add_btn.setOnClickListener { showAddPayDialog() }
						parent.addView(addView)
					}
				}
		)
	}

	/**
	 * Unlike removePayItem, no placeholder is added when this list becomes empty.
	 */
	private fun removeOtherPayItem(payerId: String, parent: LinearLayout, payItemView: RelativeLayout) {
		RequestManager.getInstance().request(
				{ ApiManager.getInstance()!!.getRelieveOthersPay(it) },
				ParamsBuilder().addParam("", payerId).sign(),
				requestHandle,
				{ _, _, errorMsg -> Toaster.show(errorMsg) },
				succeedCallback@ { ret ->
					parent.removeView(payItemView)
				}
		)
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.other_pay_add, menu)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {

		// Every menu item opens the add dialog and reports the event as handled.
		onAddMenuItem(item)
		return true
	}

	private fun onAddMenuItem(item: MenuItem?) {
		showAddPayDialog()
	}

	private fun showAddPayDialog(): Unit {
		val dialog = MaterialDialog(this)
				.customView(R.layout.dialog_add_help_other_pay)
				.positiveButton(text = "") {
					val editText = it.getCustomView()?.findViewById<EditText>(R.id.edittext)

					// The input is trimmed, so blank or whitespace-only text leads to no request.
					val payer = editText?.text.toString().trim()

					showKeyboard(editText!!)

					if (!TextUtils.isEmpty(payer)) {
						submitOtherPayer(payer)
					}
				}

				.negativeButton(text = "") { }
		dialog.show()

		// Delay so the dialog's input field exists before the keyboard call
		swipeRefresh?.postDelayed(Runnable {
			this@OtherHelpPayActivity.showKeyboard(
					dialog.getCustomView()?.findViewById<View>(R.id.edittext)!!)
		}, 200)
	}

	private fun submitOtherPayer(payer: String) {
		// The success callback never calls hideLoading itself. Only msgCode 0 starts loadPayList,
		// whose callbacks hide the indicator; any other code leaves the lists unchanged.
		showLoading()
		RequestManager.getInstance().request(
				{ ApiManager.getInstance()!!.getInsertOthersPay(it) },
				ParamsBuilder()
						.addParam("customerId", MemberManager.getInstance().getMemberData()!!.customerId.toString())
						.addParam("phone", payer)
						.sign(),
				requestHandle,
				retryFailedCallback@ { _, _, errorMsg ->
					hideLoading()
					// A failure hides the loader and shows the error text in a non-cancelable
					// dialog.
					showMessage(errorMsg)
				},
				succeedCallback@ { ret ->
					val data = ret.data as CSON
					val code = data.getInt("msgCode")
					if (code == 0) {
						loadPayList()
					}
				}
		)
	}

	private fun showMessage(msg: String) {
		MaterialDialog(this)
				.title(text = "")
				.message(text = msg)
				.positiveButton(text = "")
				.cancelable(false)
				.show()
	}
}
