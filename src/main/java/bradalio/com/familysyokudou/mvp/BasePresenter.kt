package bradalio.com.familysyokudou.mvp

import androidx.appcompat.app.AppCompatActivity

abstract class BasePresenter {
    var activity: AppCompatActivity? = null
        private set

    constructor()
    constructor(activity: AppCompatActivity) {
        this.activity = activity
    }

    abstract fun initialize()

    // Returns the activity as T, or null when there is none or the cast fails
    fun <T : AppCompatActivity> getTypedActivity(): T? {
        var result: T? = null
        try {
            result = activity?.let {
                return@let it as T
            }
        } catch (e: Exception) {
        }
        return result
    }
}
