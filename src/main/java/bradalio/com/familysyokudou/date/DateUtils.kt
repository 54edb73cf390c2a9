package bradalio.com.familysyokudou.date

import java.util.Calendar
import java.util.Date

/** 今天是否是某天的后一天 */
fun Date.isDayAfter(otherDate: Date): Boolean {
    val cal = Calendar.getInstance()
    cal.time = this
    val otherCal = Calendar.getInstance()
    otherCal.time = otherDate
    // Only the day-of-month fields are compared, so month and year are ignored; the last day of a
    // month is never followed by the 1st here.
    return cal.get(Calendar.DAY_OF_MONTH) == otherCal.get(Calendar.DAY_OF_MONTH) + 1
}

/** 是否为月份中的同一天 */
fun Date.isSameDay(otherDate: Date): Boolean {
    val cal = Calendar.getInstance()
    cal.time = this
    val otherCal = Calendar.getInstance()
    otherCal.time = otherDate
    // Matches any two dates sharing a day-of-month number, even in different months or years.
    return cal.get(Calendar.DAY_OF_MONTH) == otherCal.get(Calendar.DAY_OF_MONTH)

}
