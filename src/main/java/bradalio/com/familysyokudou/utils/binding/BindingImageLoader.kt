package bradalio.com.familysyokudou.utils.binding

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * 数据绑定里的图片加载
 */
object BindingImageLoader {
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, placeholder: Drawable?, error: Drawable?) {
        Glide.with(view.context).load(url).placeholder(placeholder).error(error).into(view)
    }

    @JvmStatic
    fun loadImage(view: ImageView, url: String?) {
        Glide.with(view.context).load(url).into(view)
    }
}
