/*
 * Carries media and map links for one issue; every field but ok defaults to null.
 */
package org.prilazo.pilieciokamera.data

data class MediaUrlsResponse(
    val ok: Boolean,
    val id: String? = null,
    val videoUrl: String? = null,
    val fixedPhotoUrl: String? = null,
    val rejectProofUrl: String? = null,
    val youtubeVideoId: String? = null,
    val youtubeUrl: String? = null,
    val youtubeThumbUrl: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val osmUrl: String? = null,
    val googleMapsUrl: String? = null,
    val error: String? = null
)
