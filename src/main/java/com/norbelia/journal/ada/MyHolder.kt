/*
 * Fills one journal row from a NotepadBean and wires up its clicks. bind writes the title, time
 * and message into the text views. It loads the entry's image through Glide when there is one and
 * hides the image view when there is not. Tapping the image opens BigAct with the image string,
 * and taps and long presses on the row go to the NoteItemListener with the entry and its position.
 */
package com.norbelia.journal.ada

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.journal.BigAct
import com.norbelia.journal.R
import com.bumptech.glide.Glide
import notepad.NoteItemListener
import notepad.NotepadBean

class MyHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The views are looked up once per holder, and bind writes to the text views with safe calls,
     * so a missing text view is skipped.
     */
    private var titleView: TextView? = itemView.findViewById(R.id.title)
    private var subtitleView: TextView? = itemView.findViewById(R.id.subtitle)
    private var detailView: TextView? = itemView.findViewById(R.id.detail)
    /**
     * bind dereferences this view with !!, so the layout must contain R.id.image.
     */
    private var imageView: ImageView? = itemView.findViewById(R.id.image)

    fun bind(
        data: ArrayList<NotepadBean>,
        position: Int,
        onItemClickListener: NoteItemListener,
    ) {
        titleView?.text = data[position].title
        subtitleView?.text = data[position].time
        detailView?.text = data[position].message

        // The else branch matters because holders are recycled: without it, a row with no image
        // would keep the visibility left by the previous entry bound to this holder.
        if (data[position].image != null) {
            imageView!!.visibility = View.VISIBLE
            val uri = Uri.parse(data[position].image)
            Glide.with(itemView.context).load(uri).into(imageView!!)
        } else {
            imageView!!.visibility = View.GONE
        }

        // These listeners capture the list and position from this call, and each new bind replaces
        // them.
        imageView!!.setOnClickListener {
            itemView.context.startActivity(
                Intent(
                    itemView.context,
                    BigAct::class.java,
                ).putExtra("image", data[position].image),
            )
        }

        itemView.setOnClickListener {
            onItemClickListener.onNoteClick(
                data[position],
                position,
            )
        }
        itemView.setOnLongClickListener {
            onItemClickListener.onNoteLongClick(
                data[position],
                position,
            )

            // Returning true marks the long press as consumed, so no ordinary click follows it.
            true
        }
    }
}
