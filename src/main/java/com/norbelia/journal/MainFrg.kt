/*
 * Runs the main notes screen: it lists notes from the SQLite table "mytable", and opens
 * full-screen dialogs to add, view or edit a note. A refresh reloads every row through loadNotes,
 * and each insert, update or delete asks for another refresh. The add dialog and NoteEditDialog
 * share this fragment's dialog, pictureView and imagePath fields. The dialog bound last owns them,
 * so the picker result and the save methods act on that dialog. A note's picture is stored as a
 * Uri string in imagePath before it is saved.
 */
package com.norbelia.journal

import android.app.Activity
import android.app.Service
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import toast.ToastUtils
import com.norbelia.journal.ada.MyAdapter
import com.norbelia.total.utils.TimeUtils
import com.bumptech.glide.Glide
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import ads.AdBannerHelper
import notepad.DbHelper
import notepad.ImagePicker
import notepad.NoteItemListener
import notepad.NotepadBean

/**
 * 主页面
 */
open class MainFrg : Fragment(), View.OnClickListener, NoteItemListener {

    /** 根视图 */
    var rootView: View? = null

    /** 空图片 */
    private var emptyImage: ImageView? = null

    /** 添加按钮 */
    private var addButton: ImageView? = null

    /**
     * Set in initViews; deleteNote, saveNewNote, updateNote and loadNotes dereference it with !!,
     * so they must not run before onViewCreated.
     */
    private var refreshLayout: SmartRefreshLayout? = null

    /** 列表页面 */
    private var recyclerView: RecyclerView? = null

    /** 图片视图 */
    var pictureView: ImageView? = null

    /** 笔记列表列表 */
    private var notepadList: ArrayList<NotepadBean>? = null

    /** 当前笔记 */
    private var currentNote: NotepadBean = NotepadBean()

    /**
     * Uri string of the picture in the open dialog; it is reset to "" whenever a dialog opens, and
     * set by onActivityResult, cleared by the delete-picture menu and read when saving.
     */
    var imagePath: String = ""

    /**
     * Last dialog that was bound, written in each onBind; saveNewNote and updateNote dismiss it
     * through !!, so one of the dialogs must have been bound first.
     */
    var dialog: FullScreenDialog? = null

    /**
     * isLook true opens the note read-only, false opens it for editing; imagePath is cleared first
     * so a picture from an earlier dialog does not carry over, and NoteEditDialog then sets it
     * again if the note has an image.
     */
    fun showEditDialog(
        notepadBean: NotepadBean, isLook: Boolean,
    ) {
        imagePath = ""
        val dialog = NoteEditDialog(
            mainFrg = this,
            notepadBean = notepadBean,
            isLook = isLook,
            id = R.layout.dialog_note
        )

        FullScreenDialog
            .show(dialog)
    }

    /**
     * A single picker shared by both dialogs; onActivityResult compares request codes against its
     * camera and gallery codes.
     */
    val imagePicker = ImagePicker()

    /**
     * 显示添加对话框
     */
    open fun showAddDialog() {
        // Clears any picture path left from a previous dialog before the new note is built.
        this.imagePath = ""
        FullScreenDialog
            .show(
                object : OnBindView<FullScreenDialog>(R.layout.dialog_note) {
                    override fun onBind(dialog: FullScreenDialog, v: View) {
                        // Registered so saveNewNote can dismiss this dialog after inserting.
                        this@MainFrg.dialog = dialog
                        val backButton = v.findViewById<ImageView>(R.id.back_button)
                        val actionButton = v.findViewById<ImageView>(R.id.action_button)
                        val timeText = v.findViewById<TextView>(R.id.time_text)
                        val titleEdit = v.findViewById<EditText>(R.id.title_edit)
                        val messageEdit = v.findViewById<EditText>(R.id.message_edit)
                        // Stored on the fragment because onActivityResult loads the chosen picture
                        // into whichever view was bound last.
                        pictureView = v.findViewById(R.id.picture_image)
                        // The new note's time is taken from this text when saving, so it records
                        // the moment the dialog opened, not when it was saved.
                        timeText.setText(TimeUtils.now())

                        backButton.setOnClickListener {
                            dialog.dismiss()
                        }
                        pictureView?.setOnClickListener {
                            // The result comes back through onActivityResult, which fills
                            // imagePath and pictureView.
                            imagePicker.openPicker(activity!!, rootView)
                        }
                        pictureView?.setOnLongClickListener(
                            {
                                // Item 0 removes the picture; any other item only closes the menu;
                                // the outer lambda returns true to consume the long click.
                                BottomMenu.show(
                                    arrayOf(
                                        "删除图片",
                                        "取消"
                                    )
                                )
                                    .setOnMenuItemClickListener { dialog, text, which ->
                                        when (which) {
                                            0 -> {
                                                // An empty path is 5 characters or fewer, so a later
                                                // save leaves the note's image unset.
                                                imagePath = ""
                                                Glide
                                                    .with(context!!)
                                                    .load(R.drawable.ic_picture_placeholder)
                                                    .into(pictureView!!)
                                                dialog.dismiss()
                                            }

                                            else -> {
                                                dialog.dismiss()
                                            }
                                        }
                                        false
                                    }
                                true
                            }
                        )
                        actionButton.setOnClickListener {
                            // The title is checked before the message, so if both are empty only
                            // the title_empty toast shows.
                            if (titleEdit.text.toString().isNotEmpty()) {
                                if (messageEdit.text.toString().isNotEmpty()) {
                                    val notepadBean = NotepadBean()
                                    // Paths of 5 characters or fewer, including "", are not
                                    // stored; the bean keeps its default image.
                                    if (imagePath.length > 5) {
                                        notepadBean.image = imagePath
                                    }
                                    notepadBean.title = titleEdit.text.toString()
                                    notepadBean.message = messageEdit.text.toString()
                                    notepadBean.time = timeText.text.toString()
                                    // On success saveNewNote shows a toast, closes the dialog and
                                    // triggers a refresh; on empty input the dialog stays open.
                                    saveNewNote(notepadBean)
                                } else {
                                    ToastUtils.show(R.string.message_empty)
                                }
                            } else {
                                ToastUtils.show(R.string.title_empty)
                            }
                        }
                    }
                }
            )

    }

    //长按菜单
    override fun onNoteLongClick(notepadBean: NotepadBean, position: Int) {
        // Menu indices follow the array order: 0 edit, 1 delete, anything else closes the menu.
        BottomMenu
            .show(
                arrayOf(
                    getString(R.string.edit),
                    getString(R.string.delete),
                    getString(R.string.cancel)
                )
            )
            .setOnMenuItemClickListener { dialog, text, which ->
                when (which) {
                    // Opens the same note in editable mode (isLook false).
                    0 -> {
                        showEditDialog(notepadBean, false)
                    }

                    1 -> {
                        // Deletes by the row's _id, and then a refresh rebuilds the list.
                        deleteNote(notepadBean.id)
                    }

                    else -> {
                        dialog.dismiss()
                    }
                }
                false
            }
    }

    override fun onNoteClick(notepadBean: NotepadBean, position: Int) {
        showEditDialog(notepadBean, true)
    }

    /**
     * Removes one row whose _id matches; an id with no row deletes nothing and still triggers a
     * refresh.
     */
    open fun deleteNote(id: Int) {
        //删除笔记记录
        val db = DbHelper(context).writableDatabase
        db.delete("mytable", "_id=?", arrayOf("$id"))
        db.close()
        // Reloads the list so the deleted note disappears.
        refreshLayout!!.autoRefresh()
    }

    //保存新便签
    open fun saveNewNote(
        notepadBean: NotepadBean,
    ) {
        //保存笔记记录
        val db = DbHelper(context).writableDatabase
        // _id is not put here, so the database assigns it on insert.
        val contentValues = ContentValues()
        contentValues.put("title", notepadBean.title)
        contentValues.put("time", notepadBean.time)
        contentValues.put("message", notepadBean.message)
        contentValues.put("image", notepadBean.image)
        db.insert("mytable", null, contentValues)
        db.close()
        ToastUtils.show(R.string.save_success)
        // Dismisses whichever dialog last set this field, which is the add dialog when called from
        // showAddDialog.
        dialog!!.dismiss()
        refreshLayout!!.autoRefresh()
    }

    open fun updateNote(
        notepadBean: NotepadBean
    ) {
        //保存笔记记录
        val db = DbHelper(context).writableDatabase
        val contentValues = ContentValues()
        contentValues.put("title", notepadBean.title)
        contentValues.put("message", notepadBean.message)
        contentValues.put("time", notepadBean.time)
        contentValues.put("image", notepadBean.image)
        // Matches on the bean's id, which saveNote copies from the note being edited; every other
        // column is overwritten with the bean's values.
        db.update("mytable", contentValues, "_id=?", arrayOf("${notepadBean.id}"))
        db.close()
        dialog!!.dismiss()
        refreshLayout!!.autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera result is read from imagePicker.cameraUri(), not from the intent; only the
        // gallery branch uses data.data. A cancelled camera leaves no picture.
        if (requestCode == imagePicker.cameraRequestCode() && resultCode == Activity.RESULT_OK) {
            // The camera writes to the picker's Uri, so that Uri becomes the stored path and is
            // shown at once.
            imagePath = imagePicker.cameraUri().toString()
            Glide.with(requireContext()).load(imagePicker.cameraUri()).into(pictureView!!)
        } else if (requestCode == imagePicker.galleryRequestCode()) {
            // A null intent leaves imagePath and the shown picture unchanged.
            if (data != null) {
                imagePath = data.data.toString()
                Glide.with(requireContext()).load(data.data).into(pictureView!!)
            }
        }
    }


    /**
     * Only add_button is handled; initRefresh registers this fragment as its listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            //添加按钮
            R.id.add_button -> {
                showAddDialog()
            }
        }
    }


    /**
     * rootView is kept because initViews looks up every child view through it and the picker
     * receives it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_main, container, false)
        return rootView
    }

    /**
     * Created once in initViews and reused; loadNotes attaches it to the list and replaces its
     * data on each reload.
     */
    private var adapter: MyAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Must run before any refresh, because loadNotes uses every view found here through !!.
     */
    open fun initViews() {
        recyclerView = rootView!!.findViewById(R.id.recycler_view)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        emptyImage = rootView!!.findViewById(R.id.empty_image)
        refreshLayout = rootView!!.findViewById(R.id.refresh_layout)
        addButton = rootView!!.findViewById(R.id.add_button)

        // The fragment receives the adapter's note click and long-click callbacks.
        adapter = MyAdapter().apply {
            setListener(this@MainFrg)
        }

        // Called last, after refreshLayout and addButton are assigned, because it uses both.
        initRefresh()
    }

    open fun initRefresh() {
        addButton?.setOnClickListener(this)
        // The object passed here runs loadNotes from its b method and does nothing in a.
        refreshLayout!!.A(object : se.c_2, se.b_2 {
            override fun a(refreshLayout: me.f_2) {
            }

            override fun b(refreshLayout: me.f_2) {
                loadNotes()
            }

        })
        // Starts the first load when the screen is created.
        refreshLayout!!.autoRefresh()

    }

    open fun loadNotes() {
        // A new list is built on each load, so rows are never duplicated across refreshes.
        notepadList = ArrayList()

        //获取数据库操作实例
        val db = DbHelper(context).writableDatabase
        //查询笔记
        val cursor = db.query(
            "mytable",
            arrayOf("_id", "title", "time", "message", "image"),
            null,
            null,
            null,
            null,
            null
        )
        // Rows come in the query's default order, because no selection, grouping or ordering is
        // given.
        while (cursor.moveToNext()) {
            val id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
            val title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
            val time = cursor.getString(cursor.getColumnIndexOrThrow("time"))
            val message = cursor.getString(cursor.getColumnIndexOrThrow("message"))
            val image = cursor.getString(cursor.getColumnIndexOrThrow("image"))
            // A fresh bean per row is required; reusing one object would fill the list with copies
            // of the last row.
            currentNote = NotepadBean()
            currentNote.id = id
            currentNote.image = image
            currentNote.message = message
            currentNote.time = time
            currentNote.title = title
            notepadList!!.add(currentNote)
        }
        // Example: 0 rows hides the list and shows emptyImage; 3 rows hides emptyImage and hands
        // all 3 beans to the adapter.
        if (notepadList!!.size != 0) {
            emptyImage!!.visibility = View.GONE
            // Attached on every non-empty load, so the list gets the adapter the first time notes
            // exist.
            recyclerView!!.adapter = adapter
            adapter?.replaceData(notepadList!!)
            recyclerView!!.visibility = View.VISIBLE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyImage!!.visibility = View.VISIBLE
        }
        // Ends the refresh animation before the cursor and database are closed.
        refreshLayout!!.finishRefresh()
        cursor.close()
        db.close() //关闭数据库
    }

    /**
     * Binds the note layout for an existing note, either read-only or editable depending on
     * isLook.
     */
    private class NoteEditDialog(
        private val mainFrg: MainFrg,
        private val notepadBean: NotepadBean,
        private val isLook: Boolean,
        id: Int
    ) : OnBindView<FullScreenDialog>(id) {
        override fun onBind(fullScreenDialog: FullScreenDialog, v: View) {
            // Taking over the shared fields means updateNote and the picker now target this
            // dialog.
            mainFrg.dialog = fullScreenDialog

            val backButton = v.findViewById<ImageView>(R.id.back_button)
            val actionButton = v.findViewById<ImageView>(R.id.action_button)
            val timeText = v.findViewById<TextView>(R.id.time_text)
            val titleEdit = v.findViewById<EditText>(R.id.title_edit)
            val messageEdit = v.findViewById<EditText>(R.id.message_edit)
            val bannerContainer = v.findViewById<FrameLayout>(R.id.banner_container)
            // Picker results from onActivityResult go into this view while the dialog is open.
            mainFrg.pictureView = v.findViewById(R.id.picture_image)
            timeText.setText(notepadBean.time)
            titleEdit.setText(notepadBean.title)
            messageEdit.setText(notepadBean.message)
            // In read-only mode both fields are disabled, so the text cannot be changed until the
            // action button opens an editable copy.
            titleEdit.isEnabled = !isLook
            messageEdit.isEnabled = !isLook

            // The action icon shows edit in read-only mode and done in edit mode.
            if (isLook) {
                Glide.with(v).load(R.drawable.ic_edit).into(actionButton)
            } else {
                Glide.with(v).load(R.drawable.ic_done).into(actionButton)
                val imm = mainFrg.requireContext()
                    .getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager

                // Focus goes to the message if it has text, else to the title, with the cursor at
                // the end; for example, title "Shop" with an empty message focuses the title at
                // position 4. The 200 ms post runs after onBind has returned.
                if (messageEdit.text.length > 0) {
                    messageEdit.postDelayed({
                        messageEdit.requestFocus()
                        messageEdit.setSelection(messageEdit.text.length)
                        imm.showSoftInput(messageEdit, InputMethodManager.SHOW_IMPLICIT)
                    }, 200)
                } else if (titleEdit.text.length > 0) {
                    titleEdit.postDelayed({
                        titleEdit.requestFocus()
                        titleEdit.setSelection(titleEdit.text.length)
                        imm.showSoftInput(titleEdit, InputMethodManager.SHOW_IMPLICIT)
                    }, 200)
                } else {
                    titleEdit.postDelayed({
                        titleEdit.requestFocus()
                        titleEdit.setSelection(0)
                        imm.showSoftInput(titleEdit, InputMethodManager.SHOW_IMPLICIT)
                    }, 200)
                }
            }
            // The banner shows in both modes.
            AdBannerHelper.showBanner(mainFrg.requireActivity(), bannerContainer)

            // A null image leaves mainFrg.imagePath at the "" that showEditDialog set, so saving
            // keeps the image unset.
            val imagePath = notepadBean.image
            if (imagePath != null) {
                mainFrg.imagePath = imagePath
                Glide.with(mainFrg.requireContext()).load(Uri.parse(imagePath))
                    .into(mainFrg.pictureView!!)
            }

            // Back press saves and then closes; returning true consumes the press. The dialog
            // closes even when saveNote stops on an empty field.
            fullScreenDialog.setOnBackPressedListener {

                saveNote(titleEdit, messageEdit, timeText)
                fullScreenDialog.dismiss()
                true
            }
            // Same save-then-close path as the back press.
            backButton.setOnClickListener {
                saveNote(titleEdit, messageEdit, timeText)
                fullScreenDialog.dismiss()
            }
            // Opens the shared picker; the chosen picture replaces imagePath for this note.
            mainFrg.pictureView?.setOnClickListener {
                mainFrg.imagePicker.openPicker(mainFrg.activity!!, mainFrg.rootView)
            }
            mainFrg.pictureView?.setOnLongClickListener(
                {
                    BottomMenu.show(
                        arrayOf(
                            "删除图片",
                            "取消"
                        )
                    )
                        .setOnMenuItemClickListener { dialog, text, which ->
                            when (which) {
                                0 -> {
                                    mainFrg.imagePath = ""
                                    Glide
                                        .with(mainFrg.context!!)
                                        .load(R.drawable.ic_picture_placeholder)
                                        .into(mainFrg.pictureView!!)
                                    dialog.dismiss()
                                }

                                else -> {
                                    dialog.dismiss()
                                }
                            }
                            false
                        }
                    true
                }
            )
            // In read-only mode this opens an editable dialog for the same note and closes this
            // one; in edit mode it saves, and updateNote closes the dialog.
            actionButton.setOnClickListener {
                if (isLook) {
                    mainFrg.showEditDialog(notepadBean, false)
                    fullScreenDialog.dismiss()
                } else {
                    saveNote(titleEdit, messageEdit, timeText)
                }
            }
        }

        /**
         * Builds a new bean from the current fields and writes it with updateNote; on an empty
         * title or message it only shows a toast.
         */
        private fun saveNote(
            titleEdit: EditText,
            messageEdit: EditText,
            timeText: TextView
        ) {
            if (titleEdit.text.toString().isNotEmpty()) {
                if (messageEdit.text.toString().isNotEmpty()) {
                    val notepadBean = NotepadBean()
                    // The id copied from the original note picks the row that updateNote
                    // overwrites.
                    notepadBean.id = this.notepadBean.id
                    // Example: a picture cleared through the menu leaves imagePath "" (length 0),
                    // so image stays at the bean's default and updateNote writes that default over
                    // the stored path.
                    if (mainFrg.imagePath.length > 5) {
                        notepadBean.image = mainFrg.imagePath
                    }
                    notepadBean.title = titleEdit.text.toString()
                    notepadBean.message = messageEdit.text.toString()
                    notepadBean.time = timeText.text.toString()
                    mainFrg.updateNote(notepadBean)
                } else {
                    ToastUtils.show(R.string.message_empty)
                }
            } else {
                ToastUtils.show(R.string.title_empty)
            }
        }

    }
}
