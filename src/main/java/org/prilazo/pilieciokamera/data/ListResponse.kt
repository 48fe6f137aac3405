/*
 * Wraps an ok flag, optional count, IssuePin list and error texts.
 */
package org.prilazo.pilieciokamera.data

data class ListResponse(
    val ok: Boolean,
    val count: Int? = null,
    val items: List<IssuePin>? = null,
    val error: String? = null,
    val message: String? = null
)
