/*
 * Holds a required ok flag plus optional fields that default to null.
 */
package org.prilazo.pilieciokamera.data

data class DeviceRegisterResponse(
    val ok: Boolean,
    val boundUser: Boolean? = null,
    val fcmConfigured: Boolean? = null,
    val message: String? = null,
    val error: String? = null,
)
