/*
 * Holds one issue's record: id, coordinates and numeric status are required non-null values, while
 * the other fields are nullable and only three default to null.
 */
package org.prilazo.pilieciokamera.data

data class IssueDetail(
    val Id: String,
    val title: String?,
    val description: String?,
    val Latitude: Double,
    val Longitude: Double,
    val status: Int,
    val statusName: String?,
    val statusLabelLt: String? = null,
    val YouTubeVideoId: String?,
    val youtubeUrl: String? = null,
    val CreatedAtUtc: String?,
    val storage: String?,
    val hasR2Key: Boolean?,
    val canEditLocation: Boolean? = null,
    val seniunija: SeniunijaBrief?
)
