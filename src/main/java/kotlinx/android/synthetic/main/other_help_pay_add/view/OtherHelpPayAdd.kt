/*
 * Extension property that looks up the add button inside a view.
 */
package kotlinx.android.synthetic.main.other_help_pay_add.view

import android.view.View
import xyz.bradalio.ququjiafan.R

val View.add_btn: View get() = findViewById(R.id.add_btn)
