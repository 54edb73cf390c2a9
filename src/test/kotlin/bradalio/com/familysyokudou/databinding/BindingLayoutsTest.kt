/*
 * Inflates three data-binding row layouts without an activity and checks that each shows its
 * model's fields in its bound format. Every test then changes a model field and calls only
 * executePendingBindings, with no new set call. The view still updates, which shows the bound
 * models notify the binding of changes.
 */
package bradalio.com.familysyokudou.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import bradalio.com.familysyokudou.models.CanteenLocItemData
import bradalio.com.familysyokudou.models.OrderListData
import bradalio.com.familysyokudou.models.RechargeListPriceData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import xyz.bradalio.ququjiafan.R

@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    /**
     * The parent only supplies layout params; rows are inflated with attach set to false.
     */
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    @Test
    fun canteenRowShowsItsItemAndFollowsChanges() {
        val binding = DataBindingUtil.inflate<CanteenLocItemBinding>(inflater, R.layout.canteen_list_item, parent, false)
        // The binding is found again from its root view, which is how adapters reuse it.
        assertSame(binding, DataBindingUtil.getBinding<CanteenLocItemBinding>(binding.root))
        val canteen = CanteenLocItemData().apply { canteenName = "东门食堂"; detail_loc = "幸福路 8 号" }
        // setVariable returns true only when the layout declares a variable with that id, so this
        // checks the layout binds it.
        assertTrue(binding.setVariable(59, canteen))
        binding.executePendingBindings()
        assertEquals("东门食堂", binding.canteenName.text.toString())
        assertEquals("幸福路 8 号", binding.detailLoc.text.toString())

        // Changed after binding, without setting the variable again.
        canteen.canteenName = "西门食堂"
        binding.executePendingBindings()
        assertEquals("西门食堂", binding.canteenName.text.toString())
    }

    @Test
    fun orderRowShowsLabelledTextAndFollowsChanges() {
        val binding = DataBindingUtil.inflate<OrderListBaseBinding>(inflater, R.layout.orderlist_item, parent, false)
        val order = OrderListData().apply {
            canteenName = "东门食堂"; mealName = "红烧肉饭"; mealNums = "2"; price = 25.0; createTime = "2024-05-01 12:00"
        }
        binding.setOrderItem(order)
        binding.executePendingBindings()
        // Text is prefixed with a label, and the price is the Double's plain string, so 25.0 shows
        // as "合计：25.0元".
        assertEquals("就餐地点：东门食堂", binding.canteenName.text.toString())
        assertEquals("餐品：红烧肉饭*2", binding.mealSummary.text.toString())
        assertEquals("合计：25.0元", binding.totalPrice.text.toString())

        order.mealNums = "3"
        order.price = 37.5
        binding.executePendingBindings()
        assertEquals("餐品：红烧肉饭*3", binding.mealSummary.text.toString())
        assertEquals("合计：37.5元", binding.totalPrice.text.toString())
    }

    @Test
    fun rechargeOptionShowsAmountAndSelection() {
        // The model's selection flag drives isSelected on both selectableView and desc.
        val binding = DataBindingUtil.inflate<RechargePriceBaseBinding>(inflater, R.layout.recharge_balance_item, parent, false)
        val price = RechargeListPriceData().apply { rechargeAmount = 100; rechargeDesc = "送 10 元" }
        binding.setItem(price)
        binding.executePendingBindings()
        assertEquals("100", binding.root.findViewById<TextView>(R.id.recharge_price).text.toString())
        assertFalse(binding.selectableView.isSelected)

        price.isSelected = true
        binding.executePendingBindings()
        assertTrue(binding.selectableView.isSelected)
        assertTrue(binding.desc.isSelected)
    }
}
