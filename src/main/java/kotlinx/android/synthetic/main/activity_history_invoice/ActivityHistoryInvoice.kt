package kotlinx.android.synthetic.main.activity_history_invoice

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import xyz.bradalio.ququjiafan.R

val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.refresh: SmartRefreshLayout get() = findViewById(R.id.refresh)
val Activity.recycler: RecyclerView get() = findViewById(R.id.recycler)
