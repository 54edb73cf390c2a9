package kotlinx.android.synthetic.main.activity_canteen_list

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import xyz.bradalio.ququjiafan.R

val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.canteen_recycler: RecyclerView get() = findViewById(R.id.canteen_recycler)
