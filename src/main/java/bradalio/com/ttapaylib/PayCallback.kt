package bradalio.com.ttapaylib

/**
 * Receives the outcome of a payment, with one method for success and one for failure.
 */
interface PayCallback {
    /**
     * 支付成功
     */
    fun onPaySuccess()

    /**
     * 支付失败
     */
    fun onPayFailure()
}
