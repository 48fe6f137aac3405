/*
 * Shows the reports tied to this install's device id in a list and opens a detail screen for the
 * one tapped. Each time the view is created or the fragment resumes, load fetches the reports on
 * the IO dispatcher. Back on the main thread, it replaces the contents of items, the same list the
 * adapter reads, and tells the adapter to redraw. The binding exists only between onCreateView and
 * onDestroyView, so code that runs after a background call checks _binding first.
 */
package org.prilazo.pilieciokamera.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.prilazo.pilieciokamera.R
import org.prilazo.pilieciokamera.api.ApiClient
import org.prilazo.pilieciokamera.data.DeviceIdentity
import org.prilazo.pilieciokamera.data.MyIssueItem
import org.prilazo.pilieciokamera.databinding.FragmentMyReportsBinding

class MyReportsFragment : Fragment() {
    private var _binding: FragmentMyReportsBinding? = null
    private val binding get() = _binding!!

    private val api = ApiClient()
    /**
     * Shared with the adapter by reference, so every change must be followed by a notify call on
     * the main thread.
     */
    private val items = mutableListOf<MyIssueItem>()
    private lateinit var adapter: Adapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMyReportsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A tap opens the detail screen with the report's Id and a flag marking it as opened from
        // this list.
        adapter = Adapter(items) { item ->
            startActivity(
                Intent(requireContext(), IssueDetailActivity::class.java)
                    .putExtra(IssueDetailActivity.EXTRA_ISSUE_ID, item.Id)
                    .putExtra(IssueDetailActivity.EXTRA_FROM_MINE, true),
            )
        }
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        load()
    }

    override fun onResume() {
        super.onResume()
        // Reloads whenever the fragment resumes; the check skips the load when no view exists.
        if (_binding != null) load()
    }

    private fun load() {
        binding.progress.isVisible = true
        val deviceId = DeviceIdentity.installId(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            val resp = withContext(Dispatchers.IO) { api.myIssues(deviceId) }
            // The view may have been destroyed while the request ran, and touching binding then
            // would throw.
            if (_binding == null) return@launch
            binding.progress.isVisible = false
            // On failure the previous items and empty-text state stay as they were; the toast
            // prefers error, then message, then a fixed text.
            if (!resp.ok) {
                Toast.makeText(requireContext(), resp.error ?: resp.message ?: "Klaida", Toast.LENGTH_LONG).show()
                return@launch
            }
            items.clear()
            items.addAll(resp.items.orEmpty())
            adapter.notifyDataSetChanged()
            // Updated only after a successful load, so an empty reply shows the empty text.
            binding.txtEmpty.isVisible = items.isEmpty()
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private class Adapter(
        private val data: List<MyIssueItem>,
        private val onClick: (MyIssueItem) -> Unit,
    ) : RecyclerView.Adapter<Adapter.VH>() {

        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val status: TextView = v.findViewById(R.id.txt_status)
            val title: TextView = v.findViewById(R.id.txt_title)
            val meta: TextView = v.findViewById(R.id.txt_meta)
            val yt: TextView = v.findViewById(R.id.txt_yt)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_my_report, parent, false)
            return VH(v)
        }

        override fun getItemCount() = data.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = data[position]
            // A label sent by the server wins; otherwise the label is built from the raw status
            // and its name.
            holder.status.text = item.statusLabelLt
                ?: StatusLabels.lt(item.status, item.statusName)
            holder.title.text = item.title ?: item.Id
            val sen = item.seniunijaName ?: "Seniūnija —"
            // Keeps the first 10 characters of the timestamp, or an empty string when it is null;
            // a shorter value is kept whole.
            val day = item.CreatedAtUtc?.take(10).orEmpty()
            holder.meta.text = "$sen · $day"
            // Either a URL or a video id is enough to mark the report as having a video.
            val hasYt = !item.youtubeUrl.isNullOrBlank() || !item.YouTubeVideoId.isNullOrBlank()
            holder.yt.isVisible = hasYt
            if (hasYt) holder.yt.text = "YouTube ✓"
            holder.itemView.setOnClickListener { onClick(item) }
        }
    }
}
