/*
 * Lets a reporter confirm or reject an issue's fix. onCreate reads the issue id and an optional
 * token from the intent, and finishes at once if the id is blank. Otherwise it wires both buttons
 * to send and starts loadInfo. loadInfo fetches the status off the main thread and may fill in a
 * missing token, which send later passes along with the chosen action. A button pressed before
 * loadInfo finishes uses whatever token is held at that moment.
 */
package org.prilazo.pilieciokamera.ui

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.prilazo.pilieciokamera.R
import org.prilazo.pilieciokamera.api.ApiClient
import org.prilazo.pilieciokamera.databinding.ActivityVerifyBinding

class VerifyActivity : AppCompatActivity() {
    private lateinit var binding: ActivityVerifyBinding
    private val api = ApiClient()
    /**
     * Stays empty until onCreate fills it, and a blank value ends the screen before any request is
     * made.
     */
    private var issueId = ""
    /**
     * Can stay null when neither the intent nor the server supplies one, in which case send passes
     * null.
     */
    private var token: String? = null

    companion object {
        const val EXTRA_ISSUE_ID = "issue_id"
        const val EXTRA_TOKEN = "token"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBars.setup(this, binding.root, binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.verify_title)
        issueId = intent.getStringExtra(EXTRA_ISSUE_ID).orEmpty()
        token = intent.getStringExtra(EXTRA_TOKEN)
        // isBlank also rejects ids made only of whitespace. The return keeps a finishing activity
        // from wiring buttons or starting a load.
        if (issueId.isBlank()) {
            finish()
            return
        }
        binding.btnConfirm.setOnClickListener { send("confirm") }
        binding.btnReject.setOnClickListener { send("reject") }
        loadInfo()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun loadInfo() {
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            // verifyInfo runs on the IO dispatcher, and the coroutine resumes on the main thread,
            // so the view updates after it are allowed.
            val info = withContext(Dispatchers.IO) { api.verifyInfo(issueId) }
            binding.progress.visibility = View.GONE
            if (!info.ok) {
                binding.txtInfo.text = info.error ?: "Klaida"
                return@launch
            }
            // Fall back to the token supplied by the server when none came with the intent
            if (token.isNullOrBlank() && !info.verifyToken.isNullOrBlank()) {
                token = info.verifyToken
            }
            binding.txtInfo.text = buildString {
                append("Problema: ").append(issueId).append('\n')
                append("Statusas: ").append(info.statusName).append('\n')
                // awaiting is nullable, and comparing with true treats null like false, so null
                // shows the second message.
                if (info.awaiting == true) {
                    append("Senūnija pažymėjo sutvarkyta — patvirtinkite.\n")
                } else {
                    append("Šiuo metu ne AwaitingVerification (galite bandyti, jei turite token).\n")
                }
            }
        }
    }

    private fun send(action: String) {
        binding.progress.visibility = View.VISIBLE
        // Disabling both buttons while a request is in flight blocks a second action. They are
        // re-enabled after any result.
        binding.btnConfirm.isEnabled = false
        binding.btnReject.isEnabled = false
        lifecycleScope.launch {
            val r = withContext(Dispatchers.IO) {
                api.reporterVerify(
                    id = issueId,
                    action = action,
                    token = token,
                    notes = if (action == "reject") "APK reject" else null,
                )
            }
            binding.progress.visibility = View.GONE
            binding.btnConfirm.isEnabled = true
            binding.btnReject.isEnabled = true
            if (r.ok) {
                // On success the text prefers the server message, else "OK" plus the status name.
                // On failure, error is preferred over message.
                binding.txtResult.text = r.message ?: "OK (${r.statusName})"
                Toast.makeText(this@VerifyActivity, r.message ?: "OK", Toast.LENGTH_LONG).show()
            } else {
                binding.txtResult.text = r.error ?: r.message ?: "Klaida"
                Toast.makeText(this@VerifyActivity, r.error ?: "Klaida", Toast.LENGTH_LONG).show()
            }
        }
    }
}
