/*
 * Reports a tap or a long press on a note row, with its note and position.
 */
package notepad

/** 笔记列表的点击与长按 */
interface NoteItemListener {
    fun onNoteClick(notepadBean: NotepadBean, position: Int)
    fun onNoteLongClick(notepadBean: NotepadBean, position: Int)
}
