/*
 * Holds a required integer Id plus two nullable strings, with the field names kept capitalized.
 */
package org.prilazo.pilieciokamera.data

data class SeniunijaBrief(
    val Id: Int,
    val Pavadinimas: String?,
    val Savivaldybe: String?
)
