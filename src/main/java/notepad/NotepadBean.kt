/*
 * Plain mutable holder for one note row; id defaults to 0 and text fields to null.
 */
package notepad

/** 一条笔记（mytable 的一行） */
class NotepadBean {
    var id: Int = 0
    var title: String? = null
    var time: String? = null
    var message: String? = null

    /** 图片 Uri 字符串；没有图片时为 null */
    var image: String? = null
}
