package bradalio.com.familysyokudou.buy

import okhttp3.ResponseBody
import bradalio.com.familysyokudou.utils.api.ApiManager

// Request used by RawSeasonPresenter to load the food and seasoning lists
object SeasoningAndFoodRequestFunction: (HashMap<String,String>) -> io.reactivex.Observable<ResponseBody>{

    /**
     * Throws if ApiManager has no instance yet.
     */
    override fun invoke(params:HashMap<String,String>): io.reactivex.Observable<ResponseBody> =
        ApiManager.getInstance()!!.getSeasoningAndFood(params)

}
