package kotlinx.android.synthetic.main.activity_employee_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import xyz.bradalio.ququjiafan.R

val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.em_img: ImageView get() = findViewById(R.id.em_img)
val Activity.em_name: TextView get() = findViewById(R.id.em_name)
val Activity.em_position: TextView get() = findViewById(R.id.em_position)
val Activity.em_number: TextView get() = findViewById(R.id.em_number)
