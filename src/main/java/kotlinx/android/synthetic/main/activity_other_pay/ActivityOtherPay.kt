package kotlinx.android.synthetic.main.activity_other_pay

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import xyz.bradalio.ququjiafan.R

val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.swipeRefresh: SmartRefreshLayout get() = findViewById(R.id.swipeRefresh)
val Activity.scrollview: ScrollView get() = findViewById(R.id.scrollview)
val Activity.ll_mine_pay: LinearLayout get() = findViewById(R.id.ll_mine_pay)
val Activity.ll_other_pay: LinearLayout get() = findViewById(R.id.ll_other_pay)
val Activity.others_pay_title: TextView get() = findViewById(R.id.others_pay_title)
val Activity.one_line: View get() = findViewById(R.id.one_line)
