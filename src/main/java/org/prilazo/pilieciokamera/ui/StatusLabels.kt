/*
 * Turns a numeric report status into a fixed Lithuanian label for display.
 */
package org.prilazo.pilieciokamera.ui

/** Lokalizuoti pranešimų būsenų pavadinimai vartotojui. */
object StatusLabels {
    /**
     * Codes outside 0–5, including null, fall back to statusName, or "?" when that is null.
     */
    fun lt(status: Int?, statusName: String?): String = when (status) {
        0 -> "Laukia administratoriaus patvirtinimo"
        1 -> "Atmesta"
        2 -> "Patvirtinta (perduota senūnijai)"
        3 -> "Senūnija pažymėjo sutvarkyta — laukia jūsų patvirtinimo"
        4 -> "Išspręsta"
        5 -> "Senūnija nereagavo"
        else -> statusName ?: "?"
    }
}
