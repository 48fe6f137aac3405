/*
 * Describes one issue placed on a map by latitude and longitude, with status and flags.
 */
package org.prilazo.pilieciokamera.data

data class IssuePin(
    val Id: String,
    val Pavadinimas: String?,
    val Latitude: Double,
    val Longitude: Double,
    val Status: Int,
    val StatusName: String?,
    val YouTubeVideoId: String?,
    val CreatedAtUtc: String?,
    val SeniunijaId: Int?,
    val CommunityOpen: Boolean,
    val AwaitingVerification: Boolean
)
