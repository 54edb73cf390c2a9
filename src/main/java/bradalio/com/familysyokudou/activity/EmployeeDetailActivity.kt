/*
 * Shows one employee's photo, name, position name and number, all taken from the EmployeeModel
 * parcelable passed under the employee_data extra. onCreate reads it and sets the title before
 * bindViews fills the views.
 */
package bradalio.com.familysyokudou.activity

import android.os.Bundle
import kotlinx.android.synthetic.main.activity_employee_detail.*
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.models.EmployeeModel
import bradalio.com.familysyokudou.utils.image.ImageLoader
import xyz.bradalio.ququjiafan.R

class EmployeeDetailActivity :BasePmActivity() {

    override val layoutId: Int get() =  R.layout.activity_employee_detail

    private var employee:EmployeeModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, employee stays null and the views receive null values through
        // the safe calls.
        employee = intent.getParcelableExtra<EmployeeModel>("employee_data")
        toolbar_title.text = employee?.employeeName

        bindViews()
    }

    private fun bindViews(){
        ImageLoader.load(this, employee?.employeeImg, em_img)
        em_name.text = employee?.employeeName
        em_position.text = employee?.employeeTypeName
        em_number.text = employee?.employeeId.toString()

    }
}
