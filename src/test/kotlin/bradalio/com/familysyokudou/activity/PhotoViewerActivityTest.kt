/*
 * Renders PhotoViewerActivity with native graphics so decoded bitmaps have real sizes. One test
 * passes photo_type 307 with qrcode_info and checks the width of the generated code. The other
 * passes 306 with a picture URL on TestServer, waits for the image to load, and saves it through
 * the long-press sheet.
 */
package bradalio.com.familysyokudou.activity

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import bradalio.com.familysyokudou.TestServer
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import xyz.bradalio.ququjiafan.R

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class PhotoViewerActivityTest {

    @Test
    fun qrTextIsShownAsItsCode() {
        val viewer = Robolectric.buildActivity(PhotoViewerActivity::class.java,
            Intent().putExtra("photo_type", 307).putExtra("qrcode_info", "83912047")).setup().get()
        val code = (viewer.findViewById<PhotoView>(R.id.photoview).drawable as BitmapDrawable).bitmap
        // The code bitmap is 180 dp wide: at density 2.0 that is 360 px, allowed to be off by 1.
        assertEquals(viewer.resources.displayMetrics.density * 180, code.width.toFloat(), 1f)
    }

    @Test
    fun pictureLongPressOffersSaveShareEditAndSaves() {
        val server = TestServer.use()
        // Storage permissions are granted up front so saving is not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val viewer = Robolectric.buildActivity(PhotoViewerActivity::class.java,
            Intent().putExtra("photo_type", 306).putExtra("network_pic_url", server.baseUrl() + "img/meal/11.png")).setup().get()
        val photo = viewer.findViewById<PhotoView>(R.id.photoview)
        // The picture loads asynchronously, so the test waits for it before long-pressing.
        TestServer.await { photo.drawable != null }

        photo.performLongClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertNotNull(sheet.findViewById<TextView>(R.id.share_pic))
        assertNotNull(sheet.findViewById<TextView>(R.id.edit_pic))
        sheet.findViewById<TextView>(R.id.save_pic)!!.performClick()
        // Saving reports through a toast, so the wait ends on the first toast shown.
        TestServer.await { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已成功保存至"))
    }
}
