package bradalio.com.familysyokudou.utils

/**
 * Formats a number of seconds as clock text.
 */
object TimeFormatter {
    /**
     * 将给定时长转换为时分秒格式
     *
     * @param duration
     * @return String
     */
    fun format(duration: Int): String {
        // Example: 3725 gives hour 1, remain 125, min 2, sec 5, so "01:02:05". An input of 65 has
        // no hour part and gives "01:05".
        val hour = duration / 60 / 60
        var remain: Int = duration % 3600
        val min = remain / 60
        val sec = remain % 60
        val sb: StringBuilder = StringBuilder()
        if (hour > 0) {
            // Pads only single digits, so 100 or more hours print in full.
            sb.append(if (hour.toString().length == 1) "0" + hour else hour.toString())
                    .append(":")
        }
        sb.append(if (min.toString().length == 1) "0" + min else min.toString())
                .append(":")
                .append(if (sec.toString().length == 1) "0" + sec else sec.toString())

        return sb.toString()
    }
}
