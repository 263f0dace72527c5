/*
 * Feeds a list of NotepadBean entries into a RecyclerView. replaceData swaps the list and redraws
 * it, onCreateViewHolder inflates item_journal rows wrapped in MyHolder, and onBindViewHolder
 * gives each row the whole list, its position and the listener. Both the data and the listener
 * must be set before the first layout pass, because neither has a default.
 */
package com.norbelia.journal.ada

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.journal.R
import notepad.NoteItemListener
import notepad.NotepadBean

// 创建一个适配器类
class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays uninitialized until replaceData runs, and getItemCount reads it, so a layout pass
     * before then throws.
     */
    lateinit var data: ArrayList<NotepadBean>
    private var listener: NoteItemListener? = null

    fun setListener(listener: NoteItemListener) {
        this.listener = listener
    }

    fun replaceData(data: ArrayList<NotepadBean>) {
        this.data = data
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns MyHolder.
        val bindHolder = holder as MyHolder
        // setListener must be called before any row is bound, or this throws.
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
