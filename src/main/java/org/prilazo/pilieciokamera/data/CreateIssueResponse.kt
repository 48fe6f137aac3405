/*
 * Carries a required ok flag; every other field is nullable and defaults to null, so a value can
 * be built with only ok set.
 */
package org.prilazo.pilieciokamera.data

data class CreateIssueResponse(
    val ok: Boolean,
    val id: String? = null,
    val status: Int? = null,
    val statusName: String? = null,
    val storage: String? = null,
    val objectKey: String? = null,
    val seniunijaId: Int? = null,
    val seniunijaName: String? = null,
    val message: String? = null,
    val error: String? = null,
)
