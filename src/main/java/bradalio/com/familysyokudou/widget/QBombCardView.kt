/*
 * Card view that gives press feedback by animation: ACTION_DOWN plays view_to_small, and ACTION_UP
 * and ACTION_CANCEL play view_small_to_normal. Both constructors install the same touch listener.
 * It returns true for every event, so the card's own touch and click handling never sees them, and
 * a click is instead issued by hand after release. Other actions, such as moves, are consumed
 * without any animation.
 */
package bradalio.com.familysyokudou.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.cardview.widget.CardView
import xyz.bradalio.ququjiafan.R

class QBombCardView : CardView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Lets the card take focus while the device is in touch mode.
        isFocusableInTouchMode = true
        setOnTouchListener { view, motionEvent ->
            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> {
                    val animation = AnimationUtils.loadAnimation(context, R.anim.view_to_small)
                    startAnimation(animation)
                }

                MotionEvent.ACTION_UP -> {
                    val animation =
                        AnimationUtils.loadAnimation(context, R.anim.view_small_to_normal)
                    startAnimation(animation)

                    // The 130 ms delay lets the restore animation start before click listeners
                    // run.
                    postDelayed({
                        performClick()
                    }, 130)
                }

                // A cancelled gesture restores the size but never clicks.
                MotionEvent.ACTION_CANCEL -> {
                    val animation =
                        AnimationUtils.loadAnimation(context, R.anim.view_small_to_normal)
                    startAnimation(animation)
                }
            }
            // Consuming the event here is what makes the manual performClick the only click path.
            true
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        isFocusableInTouchMode = true
        setOnTouchListener { view, motionEvent ->
            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> {
                    val animation = AnimationUtils.loadAnimation(context, R.anim.view_to_small)
                    startAnimation(animation)
                }

                MotionEvent.ACTION_UP -> {
                    val animation =
                        AnimationUtils.loadAnimation(context, R.anim.view_small_to_normal)
                    startAnimation(animation)

                    postDelayed({
                        performClick()
                    }, 130)
                }

                MotionEvent.ACTION_CANCEL -> {
                    val animation =
                        AnimationUtils.loadAnimation(context, R.anim.view_small_to_normal)
                    startAnimation(animation)
                }
            }
            true
        }
    }
}
