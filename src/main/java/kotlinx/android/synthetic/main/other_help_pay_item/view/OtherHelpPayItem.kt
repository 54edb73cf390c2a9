/*
 * Extension properties that look up a pay item's avatar, name and remove button by id each time
 * they are read.
 */
package kotlinx.android.synthetic.main.other_help_pay_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import xyz.bradalio.ququjiafan.R

val View.avatar: ImageView get() = findViewById(R.id.avatar)
val View.name: TextView get() = findViewById(R.id.name)
val View.remove_btn: View get() = findViewById(R.id.remove_btn)
