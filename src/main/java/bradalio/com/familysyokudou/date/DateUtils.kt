/*
 * Extension checks on Date that compare calendar days in the default time zone. They match both
 * year and day-of-year, so the time of day is ignored.
 */
package bradalio.com.familysyokudou.date

import java.util.Calendar
import java.util.Date

/** 今天是否是某天的后一天 */
fun Date.isDayAfter(otherDate: Date): Boolean {
    val cal = Calendar.getInstance()
    cal.time = this
    val otherCal = Calendar.getInstance()
    otherCal.time = otherDate
    // Moving the other date forward one day lets Calendar roll over, so the last day of a year
    // becomes day 1 of the next year and still matches.
    otherCal.add(Calendar.DAY_OF_YEAR, 1)
    return cal.get(Calendar.YEAR) == otherCal.get(Calendar.YEAR) &&
            cal.get(Calendar.DAY_OF_YEAR) == otherCal.get(Calendar.DAY_OF_YEAR)
}

/** 是否为同一天 */
fun Date.isSameDay(otherDate: Date): Boolean {
    val cal = Calendar.getInstance()
    cal.time = this
    val otherCal = Calendar.getInstance()
    otherCal.time = otherDate
    return cal.get(Calendar.YEAR) == otherCal.get(Calendar.YEAR) &&
            cal.get(Calendar.DAY_OF_YEAR) == otherCal.get(Calendar.DAY_OF_YEAR)

}
