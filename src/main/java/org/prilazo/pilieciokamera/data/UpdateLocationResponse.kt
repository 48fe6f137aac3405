/*
 * Carries a required ok flag with an optional id, latitude, longitude, name, message and error,
 * each defaulting to null.
 */
package org.prilazo.pilieciokamera.data

data class UpdateLocationResponse(
    val ok: Boolean,
    val id: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val seniunijaName: String? = null,
    val message: String? = null,
    val error: String? = null
)
