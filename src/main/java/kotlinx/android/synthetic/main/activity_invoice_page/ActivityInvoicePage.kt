package kotlinx.android.synthetic.main.activity_invoice_page

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import xyz.bradalio.ququjiafan.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.tab_company: TextView get() = findViewById(R.id.tab_company)
val Activity.tab_person: TextView get() = findViewById(R.id.tab_person)
val Activity.tv_taxpayer: TextView get() = findViewById(R.id.tv_taxpayer)
val Activity.et_taxpayer: EditText get() = findViewById(R.id.et_taxpayer)
val Activity.et_header: EditText get() = findViewById(R.id.et_header)
val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.et_price: TextView get() = findViewById(R.id.et_price)
val Activity.et_contact: EditText get() = findViewById(R.id.et_contact)
val Activity.et_phone: EditText get() = findViewById(R.id.et_phone)
val Activity.et_email: EditText get() = findViewById(R.id.et_email)
val Activity.ensure_btn: Button get() = findViewById(R.id.ensure_btn)
val Activity.tv_notice: TextView get() = findViewById(R.id.tv_notice)
