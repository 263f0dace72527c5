package com.norbelia.journal.ada

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.journal.R
import model.JournalItem
import model.OnItemClickListener

// 创建一个适配器类
class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be set through replaceData before the list is laid out, since getItemCount reads it.
     */
    lateinit var data: ArrayList<JournalItem>
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun replaceData(data: ArrayList<JournalItem>) {
        this.data = ArrayList()
        this.data = data
        // Redraws every row, because a whole new list has no per-item change information.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bindHolder = holder as MyHolder
        // setOnItemClickListener must be called before any row is bound, or this throws.
        bindHolder.bind(data, position, listener!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_journal,
            parent,
            false
        )
        return MyHolder(itemView)
    }
}
