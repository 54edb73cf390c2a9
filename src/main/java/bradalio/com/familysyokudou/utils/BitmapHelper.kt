/*
 * Blurs a bitmap in place with the RenderScript blur intrinsic, using one RenderScript context
 * made when the helper is built. blur overwrites the pixels of the bitmap passed in and returns
 * that same object. Its allocations and script are freed after each call.
 */
package bradalio.com.familysyokudou.utils

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

/**
 * 图片处理帮助类
 *
 */
class BitmapHelper(context: Context){
    private val renderScript: RenderScript = RenderScript.create(context)
    fun blur(radius: Int = 20, original: Bitmap): Bitmap {
        val input = Allocation.createFromBitmap(renderScript, original)
        val output = Allocation.createTyped(renderScript, input.type)
        // U8_4 means four bytes per pixel, which matches ARGB_8888 bitmaps. The intrinsic takes
        // radii above 0 up to 25.
        val script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        script.setRadius(radius.toFloat())
        script.setInput(input)
        script.forEach(output)
        // The result is copied back over the source, so the caller's bitmap is changed.
        output.copyTo(original)
        input.destroy()
        output.destroy()
        script.destroy()
        return original
    }
}
