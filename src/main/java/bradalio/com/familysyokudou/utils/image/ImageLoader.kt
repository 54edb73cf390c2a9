package bradalio.com.familysyokudou.utils.image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {
    // 加载网络图片到 ImageView
    @JvmStatic
    fun load(context: Context?, url: String?, view: ImageView) {
        Glide.with(context ?: view.context).load(url).into(view)
    }
}
