/*
 * Casts the attached activity to UserActivity on initialize and asks it to show its user fragment.
 */
package bradalio.com.familysyokudou.buy

import androidx.appcompat.app.AppCompatActivity
import bradalio.com.familysyokudou.activity.UserActivity
import bradalio.com.familysyokudou.mvp.BasePresenter

class UserPresenter(activity :AppCompatActivity): BasePresenter(activity){

    private var userActivity :UserActivity? =null
    /**
     * A missing activity makes the !! throw.
     */
    override fun initialize(){
        userActivity = activity as UserActivity?
        userActivity!!.showUserFragment()
    }

}
