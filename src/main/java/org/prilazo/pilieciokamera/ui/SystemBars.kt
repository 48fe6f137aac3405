package org.prilazo.pilieciokamera.ui

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import org.prilazo.pilieciokamera.R

/**
 * Pagalbinė sistemos juostų (statuso ir navigacijos) suvienodinimo logika.
 *
 * Abiem juostoms nustatoma ta pati `primary_dark` spalva, o nurodytiems
 * elementams pridedamas apatinis (navigacijos) inset, kad jų turinys
 * neatsidurtų už navigacijos juostos.
 */
object SystemBars {

    /**
     * @param root       šakninis vaizdas, naudojamas sistemos juostų išvaizdai valdyti
     * @param bottomPads vaizdai, kuriems reikia pridėti apatinį (navigacijos) inset
     */
    fun setup(activity: Activity, root: View, vararg bottomPads: View) {
        // With decor fitting system windows, the window is already laid out inside the bars, so
        // only extra bottom padding is added below.
        WindowCompat.setDecorFitsSystemWindows(activity.window, true)

        val barColor = ContextCompat.getColor(activity, R.color.primary_dark)
        activity.window.statusBarColor = barColor
        activity.window.navigationBarColor = barColor

        // Sistemos juostų ikonos — šviesios, nes abiejų juostų fonas tamsus.
        val insetsController = WindowInsetsControllerCompat(activity.window, root)
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false

        // API 29+ — įjungiamas navigacijos juostos kontrasto užtikrinimas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and above the system may draw a scrim behind the navigation bar to keep
            // its icons readable.
            activity.window.isNavigationBarContrastEnforced = true
        }

        for (view in bottomPads) {
            // Įsimename pradinius atitraukimus, kad insets būtų pridedami prie jų
            val initialLeft = view.paddingLeft
            val initialTop = view.paddingTop
            val initialRight = view.paddingRight
            val initialBottom = view.paddingBottom

            // The listener replaces any listener already set on the view.
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
                padForSystemBars(
                    initialLeft, initialTop, initialRight, initialBottom,
                    v, windowInsets
                )
            }
            // Prašome sistemos iš naujo pritaikyti insets
            ViewCompat.requestApplyInsets(view)
        }
    }

    private fun padForSystemBars(
        initialLeft: Int,
        initialTop: Int,
        initialRight: Int,
        initialBottom: Int,
        v: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // systemBars() covers both status and navigation bars, but only the bottom value is used.
        val sysBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        
        // Papildomas 12dp tarpas virš navigacijos juostos
        val margin12dp = (12 * v.resources.displayMetrics.density).toInt()

        v.setPadding(
            initialLeft,
            initialTop,
            initialRight,
            initialBottom + sysBars.bottom + margin12dp
        )
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets
    }
}
