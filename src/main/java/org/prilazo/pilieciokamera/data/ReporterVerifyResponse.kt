/*
 * Carries a required ok flag; every other field is optional and defaults to null.
 */
package org.prilazo.pilieciokamera.data

data class ReporterVerifyResponse(
    val ok: Boolean,
    val message: String? = null,
    val status: Int? = null,
    val statusName: String? = null,
    val verifyResult: String? = null,
    val error: String? = null
)
