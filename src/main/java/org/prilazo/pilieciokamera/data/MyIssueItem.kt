package org.prilazo.pilieciokamera.data

/**
 * Property names keep the backend's mixed casing, such as Id and Latitude, so each one matches its
 * response field; renaming one would leave that value unfilled.
 */
data class MyIssueItem(
    val Id: String,
    val title: String?,
    val description: String?,
    val Latitude: Double,
    val Longitude: Double,
    val status: Int,
    val statusName: String?,
    /** Human-readable status label in Lithuanian from the backend. */
    val statusLabelLt: String?,
    val YouTubeVideoId: String?,
    val youtubeUrl: String?,
    val CreatedAtUtc: String?,
    /** Municipality name (seniūnija / savivaldybė). */
    val seniunijaName: String?,
    /** Whether the client may adjust the pin location; nullable when absent. */
    val canEditLocation: Boolean?,
)
