/*
 * Holds per-category notification switches, each defaulting to true, plus an optional registration
 * state and error text.
 */
package org.prilazo.pilieciokamera.data

data class NotificationPrefs(
    val ok: Boolean = true,
    val petitions: Boolean = true,
    val initiatives: Boolean = true,
    val legalActs: Boolean = true,
    val urgent: Boolean = true,
    val cityIssues: Boolean = true,
    val registered: Boolean? = null,
    val error: String? = null,
)
