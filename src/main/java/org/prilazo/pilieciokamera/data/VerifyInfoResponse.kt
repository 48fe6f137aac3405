/*
 * Carries a required ok flag plus optional status, awaiting, token, URL, deep link and error
 * fields; every field except ok defaults to null.
 */
package org.prilazo.pilieciokamera.data

data class VerifyInfoResponse(
    val ok: Boolean,
    val id: String? = null,
    val status: Int? = null,
    val statusName: String? = null,
    val awaiting: Boolean? = null,
    val verifyToken: String? = null,
    val verifyUrl: String? = null,
    val deepLink: String? = null,
    val error: String? = null
)
