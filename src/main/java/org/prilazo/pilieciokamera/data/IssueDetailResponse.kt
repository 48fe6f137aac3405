/*
 * Holds one issue result: ok flag, optional IssueDetail, optional error texts.
 */
package org.prilazo.pilieciokamera.data

data class IssueDetailResponse(
    val ok: Boolean,
    val item: IssueDetail? = null,
    val error: String? = null,
    val message: String? = null
)
