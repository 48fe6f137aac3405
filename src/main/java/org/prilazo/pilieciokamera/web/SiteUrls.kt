/*
 * Builds absolute portal addresses that carry client=android-app and precomputes the app's fixed
 * pages from them; WebFragment uses appUrl for root-relative links and home as its default start.
 */
package org.prilazo.pilieciokamera.web

/**
 * Svetainės adresai su client parametru.
 */
object SiteUrls {
    private const val base = "https://civic-portal.example"
    const val CLIENT = "android-app"

    fun appUrl(path: String): String {
        // "Initiatives?x=1" becomes base + "/Initiatives?x=1&client=android-app"; "/" becomes base
        // + "/?client=android-app".
        val clean = if (path.startsWith("/")) path else "/$path"
        val sep = if (clean.contains("?")) "&" else "?"
        return "${base.trimEnd('/')}$clean${sep}client=$CLIENT"
    }

    val home = appUrl("/")
    val publicNotices = appUrl("/PublicNotices")
    val petitions = appUrl("/Initiatives/Petitions")
    val initiatives = appUrl("/Initiatives")
    val legalActs = appUrl("/LegalActs")
    val support = appUrl("/Support")
    val cityProblems = appUrl("/MiestoProblemos")
    val login = appUrl("/Account/Login")
    val register = appUrl("/Account/Register")
}
