/*
 * Carries upload details (object key, target URL, HTTP method, content type, expiry in seconds);
 * only ok is required, and every other field defaults to null.
 */
package org.prilazo.pilieciokamera.data

data class PresignResponse(
    val ok: Boolean,
    val stub: Boolean? = null,
    val objectKey: String? = null,
    val uploadUrl: String? = null,
    val method: String? = null,
    val contentType: String? = null,
    val expiresSeconds: Int? = null,
    val message: String? = null,
    val error: String? = null,
    val configured: Boolean? = null,
)
