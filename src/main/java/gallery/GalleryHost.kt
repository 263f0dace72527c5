/*
 * Declares what a gallery host provides: lifecycle hooks, a bound content view, the scanned items,
 * the current position and the selected items. The default members derive counts, emptiness and
 * the current entity from those lists and the position.
 */
package gallery

import android.os.Bundle
import android.view.View
import com.norbelia.total.image.gallery.entity.ScanEntity

interface GalleryHost {

    fun onCreate(savedInstanceState: Bundle?)

    fun bindView(view: View)

    val contentView: View

    fun isSelectionEmpty(): Boolean = selectedItems.isEmpty()

    fun isItemSelected(position: Int): Boolean

    fun setItemSelected(position: Int, isSelected: Boolean)

    /**
     * Indexes items with currentPosition, so an empty list or an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    val currentEntity: ScanEntity
        get() = items[currentPosition]

    val currentPosition: Int

    val items: ArrayList<ScanEntity>

    val itemCount: Int
        get() = items.size

    val selectedCount: Int
        get() = selectedItems.size

    val selectedItems: ArrayList<ScanEntity>

    fun deselectItem(position: Int) {
        setItemSelected(position, false)
    }

    fun saveState(saveSelection: Boolean): Bundle

    fun restoreState(savedState: Bundle)

    fun onDestroy()
}
