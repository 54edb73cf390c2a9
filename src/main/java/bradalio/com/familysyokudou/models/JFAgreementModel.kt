/*
 * Plain holder of five agreement string fields, each defaulting to empty rather than null.
 */
package bradalio.com.familysyokudou.models

import androidx.annotation.Keep

@Keep
class JFAgreementModel {
    var agreementDesc: String = ""
    var agreementUrl: String = ""
    var agreementName: String = ""
    var agreementId: String = ""
    var agreementEn: String = ""
}
