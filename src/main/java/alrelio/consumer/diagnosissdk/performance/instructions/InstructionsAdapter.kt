/*
 * Shows instruction rows, each with its text, a green check or red cross icon, and a switch that
 * appears only for items that are enabled and not yet checked. Toggling a switch calls the
 * callback with the row's bound position. The adapter never changes items itself, so a row changes
 * only after the caller updates the list and notifies the adapter.
 */
package alrelio.consumer.diagnosissdk.performance.instructions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import alrelio.consumer.diagnosissdk.R

internal class InstructionsAdapter(
    val items: ArrayList<Item>,
    val callback: (position: Int) -> Unit
) : RecyclerView.Adapter<InstructionsAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.instructionText.text = item.text
        holder.statusIcon.setImageResource(
            if (item.checked) R.drawable.ic_check_green_24dp else R.drawable.ic_cross_red_24dp
        )
        // A checked item hides the switch even when it is enabled.
        holder.doItSwitch.visibility = if (item.enabled && !item.checked) View.VISIBLE else View.GONE
        // Only the checked-change listener invokes the callback, once per toggle. The
        // bound position is captured, so it goes stale if items shift without a rebind.
        holder.doItSwitch.setOnClickListener(null)
        holder.doItSwitch.setOnCheckedChangeListener { _, _ ->
            callback(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.serv_item_battery_draining_instructions_check, parent, false)

        return ViewHolder(view, callback)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(view: View, private val callback: (position: Int) -> Unit) :
        RecyclerView.ViewHolder(view) {
        /**
         * Each !! throws NullPointerException when the row is created if the layout lacks that id.
         */
        val instructionText: TextView = view.findViewById(R.id.instruction_tv)!!
        val statusIcon: ImageView = view.findViewById(R.id.status_iv)!!
        val doItSwitch: Switch = view.findViewById(R.id.do_it_button)!!
    }

    /**
     * enabled defaults to false, so an item built without it never shows the switch.
     */
    class Item(val text: String?, val checked: Boolean, val enabled: Boolean = false)
}
