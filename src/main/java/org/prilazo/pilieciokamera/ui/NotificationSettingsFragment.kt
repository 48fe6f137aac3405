/*
 * Shows whether push notifications can be posted and lets the user switch five notification kinds
 * on or off for this device id. When the view is created, the stored choices are fetched on a
 * single background thread. They are posted back to the main thread, where they set the switches
 * and then turn on saving. After that, any switch change sends all five current values in one save
 * request, and the result replaces the status text.
 */
package org.prilazo.pilieciokamera.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.switchmaterial.SwitchMaterial
import java.util.concurrent.Executors
import org.prilazo.pilieciokamera.R
import org.prilazo.pilieciokamera.api.ApiClient
import org.prilazo.pilieciokamera.data.DeviceIdentity
import org.prilazo.pilieciokamera.databinding.FragmentNotificationSettingsBinding
import org.prilazo.pilieciokamera.push.PushBootstrap

class NotificationSettingsFragment : Fragment() {
    private var _binding: FragmentNotificationSettingsBinding? = null
    private val binding get() = _binding!!

    /**
     * One thread runs loads and saves in the order they are queued; it is shut down in onDestroy.
     */
    private val io = Executors.newSingleThreadExecutor()

    // Stays false until the stored preferences are applied, so the initial switch updates don't trigger a save.
    private var ready = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentNotificationSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        PushBootstrap.start(requireContext())
        binding.txtStatus.text =
            if (PushBootstrap.hasPostPermission(requireContext())) {
                getString(R.string.notif_status_ok)
            } else {
                getString(R.string.notif_status_perm)
            }

        val deviceId = DeviceIdentity.installId(requireContext())
        io.execute {
            // Any exception becomes null, which is handled the same as a reply that is not ok.
            val prefs = runCatching { ApiClient().getNotificationPrefs(deviceId) }.getOrNull()
            view.post {
                if (_binding == null) return@post
                if (prefs != null && prefs.ok) {
                    binding.swPetitions.applySwitch(prefs.petitions)
                    binding.swInitiatives.applySwitch(prefs.initiatives)
                    binding.swLegal.applySwitch(prefs.legalActs)
                    binding.swUrgent.applySwitch(prefs.urgent)
                    binding.swCity.applySwitch(prefs.cityIssues)
                }
                // Saving is turned on even when loading failed, so later changes still save; if
                // the view was gone first, ready stays false.
                ready = true
            }
        }

        // One listener serves all switches and ignores which one changed, because save reads every
        // switch.
        val listener = android.widget.CompoundButton.OnCheckedChangeListener { _, _ ->
            if (ready) save()
        }
        listOf(
            binding.swPetitions,
            binding.swInitiatives,
            binding.swLegal,
            binding.swUrgent,
            binding.swCity,
        ).forEach { it.setOnCheckedChangeListener(listener) }
    }

    private fun SwitchMaterial.applySwitch(value: Boolean) {
        isChecked = value
    }

    private fun save() {
        // With no view there is nothing to read, so the change is dropped; b is kept so the
        // background task can still read the switches.
        val b = _binding ?: return
        val deviceId = DeviceIdentity.installId(requireContext())
        io.execute {
            val result = runCatching {
                ApiClient().saveNotificationPrefs(
                    deviceId,
                    b.swPetitions.isChecked,
                    b.swInitiatives.isChecked,
                    b.swLegal.isChecked,
                    b.swUrgent.isChecked,
                    b.swCity.isChecked,
                )
            }.getOrNull()
            // Posting to the captured view runs even after the fragment's view is destroyed, while
            // _binding is already null, so the strings come from the view's own context.
            b.txtStatus.post {
                // A null result from a failed call shows the failure text, the same as a reply
                // that is not ok.
                b.txtStatus.text =
                    if (result != null && result.ok) b.root.context.getString(R.string.notif_saved)
                    else b.root.context.getString(R.string.notif_save_fail)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        // Queued loads and saves still run; the thread ends after them.
        io.shutdown()
        super.onDestroy()
    }
}
