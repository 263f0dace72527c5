/*
 * Picker page that lists MediaStore images or videos, newest first, in a four-column grid and lets
 * the user toggle items up to a limit. items is filled once in onCreate, and selectedItems holds
 * references to those same objects; the grid adapter, the done button and the saved state all read
 * these two lists. The done button returns selectedItems under GalleryNavigator.RESULT for
 * GalleryResultCallback.
 */
package com.norbelia.total.image.material.activity

import android.content.ContentUris
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.BaseColumns
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.utils.ToolbarUtils
import gallery.GalleryHost
import gallery.GalleryNavigator
import toast.ToastUtils

/**
 * 相册：列出设备上的图片（或视频），最多选 GalleryNavigator.MAX_COUNT 个，完成后把选中的交回。
 */
class MaterialGalleryActivity : AGBaseActivity(), GalleryHost {
    override val items = ArrayList<ScanEntity>()
    override val selectedItems = ArrayList<ScanEntity>()
    override var currentPosition = 0
        private set
    private lateinit var root: LinearLayout
    override val contentView: View get() = root
    private var maxCount = 1
    private lateinit var list: RecyclerView
    private lateinit var doneButton: Button

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isVideo = intent.getBooleanExtra(GalleryNavigator.VIDEO, false)
        // Without this extra, only one item can be picked.
        maxCount = intent.getIntExtra(GalleryNavigator.MAX_COUNT, 1)
        val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Only the _ID column is read; each item's Uri is that id appended to the collection, and
        // a null cursor leaves the list empty.
        contentResolver.query(collection, arrayOf(BaseColumns._ID), null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")
            ?.use { c -> while (c.moveToNext()) items.add(ScanEntity(isVideo, ContentUris.withAppendedId(collection, c.getLong(0)))) }
        // This runs after the query on purpose, because restoreState matches the saved Uris
        // against items.
        savedInstanceState?.let { restoreState(it) }

        val toolbar = Toolbar(this)
        list = RecyclerView(this).apply { layoutManager = GridLayoutManager(context, 4) }
        doneButton = Button(this)
        root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            // A width of -1 is MATCH_PARENT; zero height with weight 1 lets the grid take all the
            // space between the toolbar and the button.
            addView(list, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(doneButton)
        }
        setContentView(root)
        ToolbarUtils.setupToolbar(this, intent.getStringExtra(GalleryNavigator.TITLE).orEmpty(), toolbar)
        bindView(contentView)
    }

    override fun bindView(view: View) {
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = this@MaterialGalleryActivity.itemCount

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Cells are a quarter of the parent width, so 1080 px gives 270; before layout the
                // width is 0, so 240 px is used instead.
                val size = parent.width / 4
                val cell = FrameLayout(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(-1, if (size > 0) size else 240)
                    setPadding(2, 2, 2, 2)
                    addView(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }, -1, -1)
                    addView(TextView(context).apply {
                        text = "✓"
                        setTextColor(Color.WHITE)
                        setBackgroundColor(getColor(R.color.color_main))
                    }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
                }
                return object : RecyclerView.ViewHolder(cell) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val cell = holder.itemView as FrameLayout
                Glide.with(cell).load(items[position].uri).into(cell.getChildAt(0) as ImageView)
                cell.getChildAt(1).visibility = if (isItemSelected(position)) View.VISIBLE else View.GONE
                // The position is read from the holder when the tap happens, so the tap acts on
                // the item the holder shows now.
                cell.setOnClickListener { setItemSelected(holder.bindingAdapterPosition, !isItemSelected(holder.bindingAdapterPosition)) }
            }
        }
        doneButton.setOnClickListener {
            // selectedItems is handed over in the order the items were added.
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(GalleryNavigator.RESULT, selectedItems))
            finish()
        }
        updateDone()
    }

    /**
     * ScanEntity has no equals, so this is an identity check against the objects in items.
     */
    override fun isItemSelected(position: Int) = items[position] in selectedItems

    /** 选满 maxCount 个后不能再选 */
    override fun setItemSelected(position: Int, isSelected: Boolean) {
        // currentPosition moves even when the pick is refused at the limit.
        currentPosition = position
        if (isSelected && !isItemSelected(position)) {
            // For example, with maxCount 3 and three items chosen, a fourth tap shows gallery_max
            // and changes nothing; selecting an item that is already chosen adds nothing but still
            // refreshes its cell.
            if (selectedCount >= maxCount) {
                ToastUtils.show(getString(R.string.gallery_max, maxCount))
                return
            }
            selectedItems.add(items[position])
        } else if (!isSelected) {
            selectedItems.remove(items[position])
        }
        list.adapter?.notifyItemChanged(position)
        updateDone()
    }

    private fun updateDone() {
        doneButton.text = getString(R.string.gallery_done, selectedCount, maxCount)
        doneButton.isEnabled = !isSelectionEmpty()
    }

    override fun saveState(saveSelection: Boolean) = Bundle().apply {
        putInt("current", currentPosition)
        if (saveSelection) putParcelableArrayList("selected", selectedItems)
    }

    override fun restoreState(savedState: Bundle) {
        currentPosition = savedState.getInt("current")
        @Suppress("DEPRECATION")
        savedState.getParcelableArrayList<ScanEntity>("selected")?.let { saved ->
            selectedItems.clear()
            // Saved entities are replaced by the matching objects in items, which keeps the
            // identity check in isItemSelected working; saved Uris that are no longer in the list
            // are dropped.
            selectedItems.addAll(items.filter { item -> saved.any { it.uri == item.uri } })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The selection is saved too, so a recreated page keeps the user's picks and last
        // position.
        outState.putAll(saveState(true))
    }

    public override fun onDestroy() {
        super.onDestroy()
        selectedItems.clear()
    }
}
