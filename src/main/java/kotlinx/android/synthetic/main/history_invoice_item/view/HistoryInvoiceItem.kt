package kotlinx.android.synthetic.main.history_invoice_item.view

import android.view.View
import android.widget.TextView
import xyz.bradalio.ququjiafan.R

val View.time: TextView get() = findViewById(R.id.time)
val View.type: TextView get() = findViewById(R.id.type)
val View.price: TextView get() = findViewById(R.id.price)
val View.status: TextView get() = findViewById(R.id.status)
