/*
 * A generic RecyclerView adapter that inflates the same layout for every row and leaves all view
 * filling to the onBind callback, which gets the position, the item, the whole list and the row
 * view; setDataSet swaps the list and redraws every row.
 */
package common

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ItemListAdapter<T>(
    private val layoutId: Int,
    private var dataSet: List<T>,
    private val disableRecycling: Boolean,
    private val onBind: (position: Int, item: T, dataSet: List<T>, itemView: View) -> Unit
) : RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>() {
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    @SuppressLint("NotifyDataSetChanged")
    fun setDataSet(newList: List<T>) {
        this.dataSet = newList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (disableRecycling) {
            // A holder marked this way is not reused for another position, so onBind need not
            // reset view state left by another item.
            holder.setIsRecyclable(false)
        }
        onBind(position, dataSet[position], dataSet, holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ItemViewHolder(view)
    }
}
