/*
 * Wraps a list of MyIssueItem with an ok flag; every other field defaults to null.
 */
package org.prilazo.pilieciokamera.data

data class MyIssuesResponse(
    val ok: Boolean,
    val count: Int? = null,
    val items: List<MyIssueItem>? = null,
    val error: String? = null,
    val message: String? = null,
)
