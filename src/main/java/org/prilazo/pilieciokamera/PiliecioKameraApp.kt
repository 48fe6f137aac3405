/*
 * Sets up the process on start: loads osmdroid map settings from a private preference file, sets
 * its user agent to the package name, then starts push setup.
 */
package org.prilazo.pilieciokamera

import android.app.Application
import org.prilazo.pilieciokamera.push.PushBootstrap
import org.osmdroid.config.Configuration

class PiliecioKameraApp : Application() {
    override fun onCreate() {
        super.onCreate()
        val prefs = getSharedPreferences("osmdroid", MODE_PRIVATE)
        Configuration.getInstance().load(this, prefs)
        Configuration.getInstance().userAgentValue = packageName
        PushBootstrap.start(this)
    }
}
