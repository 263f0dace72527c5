/*
 * Collects a feedback message, a contact entry and up to five images or videos, then submits them
 * through AGFeedBackViewModel. A pick flows from the media-type chooser through the permission
 * request to the gallery activity, and each returned file is uploaded to Qiniu storage with a
 * token from the view model. Each successful upload appends its server key to feedbackFiles and
 * its entity to selectedEntities, which stay index-aligned, and shows a thumbnail in slot
 * currentSlot. Removing an item deletes it on the server first, then shifts both lists and the
 * previews left. Leaving with text or files asks for confirmation and deletes every uploaded file
 * before the leave action runs.
 */
package com.norbelia.total.activity

import adapter.GalleryAdapter
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.bean.FeedbackFilesType
import com.norbelia.total.databinding.ActivityFeedBackBinding
import com.norbelia.total.image.compat.extensions.callbacks.GalleryResultCallback
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.material.activity.MaterialGalleryActivity
import com.norbelia.total.utils.ActivityNavigator
import com.norbelia.total.utils.AppInfo
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.utils.DeviceInfoProvider
import com.norbelia.total.utils.ErrorReporter
import com.norbelia.total.utils.FormatValidator
import com.norbelia.total.utils.MediaTypeChooser
import com.norbelia.total.utils.SystemInfo
import com.norbelia.total.utils.TimeUtils
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.viewmodel.AGFeedBackViewModel
import com.bumptech.glide.Glide
import com.hjq.permissions.XXPermissions
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import dagger.hilt.android.AndroidEntryPoint
import dialog.ShareHelper
import gallery.GalleryNavigator
import launcher.GalleryLauncher
import permission.PermissionInterceptor
import popup.Popups.PopupBuilder
import toast.ToastUtils
import java.io.File

/**
 * Hilt injects this activity; it extends the generated base Hilt_AGFeedBackActivity, which derives
 * from AGBaseUIActivity as named in the annotation.
 */
@AndroidEntryPoint(AGBaseUIActivity::class)
class AGFeedBackActivity : Hilt_AGFeedBackActivity() {
    /**
     * Inflated in onCreate before any other setup, and every view access goes through it.
     */
    private lateinit var binding: ActivityFeedBackBinding

    /**
     * 是否需要图片：默认 false 表示非必要
     */
    private var requireImage: Boolean = false

    /**
     * Scoped to this activity by viewModels(); it supplies upload tokens, server deletes and the
     * final submit.
     */
    val viewModel: AGFeedBackViewModel by viewModels()

    /** 下拉框选中的类型，用于校验联系方式 */
    var category: String = ""
    /**
     * Caps the slots; handlePermissionResult lets the gallery pick only the free ones, e.g. 5 - 2
     * kept entities = 3.
     */
    private val maxImages: Int = 5 // 最多图片数量

    /**
     * Built in initUploadManager, which initListeners calls from onCreate; being lateinit, it must
     * be set before any upload starts.
     */
    lateinit var uploadManager: UploadManager
    /**
     * Slot that the next successful upload fills and that removals reset; in the normal flow it
     * equals feedbackFiles.size + 1.
     */
    private var currentSlot: Int = 1 // 1～5 当前操作的图片位

    private val TAG = "AGFeedBackActivity"

    /** ToolBar 显示的标题 */
    private var title: String = ""

    /** 输入框初始内容 */
    private var content: String = ""

    /** 描述信息 */
    private var description: String = ""

    /** 分类 */
    private var categoryName: String = ""

    /** 输入框提示语 */
    private var contentHint: String = ""

    /**
     * True when the title extra was absent, empty or equal to the default title; it is passed to
     * the leave confirmation.
     */
    private var isDefaultTitle: Boolean = true

    /**
     * Entities whose upload succeeded, index-aligned with feedbackFiles; removeFileAt shifts both
     * the same way and redraws previews from their uris.
     */
    val selectedEntities = ArrayList<ScanEntity>()

    /**
     * Media kind and server key of each uploaded file in slot order; its size decides whether a
     * slot is occupied, and it is sent with the submit.
     */
    private val feedbackFiles: ArrayList<FeedbackFilesType> = ArrayList()
    val maxContentLength: Int = 1000
    /**
     * Upload percent per object key, used to build the loading message; cleared at each new
     * gallery batch.
     */
    private val progressMap = HashMap<String, Int>()
    /**
     * Keys in upload start order; a key's position plus one is the number shown in the progress
     * message. It is not cleared per batch, so numbering carries on across batches until removals
     * drop keys.
     */
    private val progressKeys: MutableList<String> = ArrayList()

    /** Uploads of the current batch still running; the loading dialog stays until none is left. */
    private var pendingUploads = 0

    /**
     * Runs action at once only when the trimmed text is empty and nothing was uploaded. Otherwise
     * the leave confirmation is shown, with the third argument true only for the files-but-no-text
     * case, and on confirm action goes through forEachFile so the server copies are deleted first.
     */
    private fun runWithConfirm(action: () -> Unit) {
        val text: String = binding.etContent.text?.trim().toString()

        if (TextUtils.isEmpty(text) && feedbackFiles.size == 0) {
            action()
            return
        } else if (TextUtils.isEmpty(text) && feedbackFiles.size > 0) {
            ShareHelper.confirmLeave(this, isDefaultTitle, true) { forEachFile(action) }
            return
        } else if (!TextUtils.isEmpty(text) && feedbackFiles.size == 0) {
            ShareHelper.confirmLeave(this, isDefaultTitle, false) { forEachFile(action) }
            return
        } else {
            ShareHelper.confirmLeave(this, isDefaultTitle, false) { forEachFile(action) }
            return
        }
    }


    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires; an empty pick is ignored, so no token request or loading
     * dialog starts.
     */
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        GalleryResultCallback(
            GalleryAdapter(this) { scanEntities ->
                AppLogger.debug(TAG, "onGalleryResources: ${scanEntities.size}")
                if (scanEntities.isNotEmpty()) {
                    onGalleryResult(scanEntities)
                }
            }
        )
    )

    /**
     * 显示缩略图 在当前位置显示缩略图
     */
    private fun showThumbnail(file: File) {
        // Fills the slot numbered currentSlot, which the caller advances afterwards; any other
        // value leaves the views unchanged, and slot 5 has no index label to show.
        when (currentSlot) {
            1 -> {
                binding.ivAfb1.visibility = VISIBLE
                binding.btnRemove1.visibility = VISIBLE
                binding.tvIndex1.visibility = VISIBLE
                Glide.with(this).load(file).into(binding.ivAfb1)
            }

            2 -> {
                binding.ivAfb2.visibility = VISIBLE
                binding.btnRemove2.visibility = VISIBLE
                binding.tvIndex2.visibility = VISIBLE
                Glide.with(this).load(file).into(binding.ivAfb2)
            }

            3 -> {
                binding.ivAfb3.visibility = VISIBLE
                binding.btnRemove3.visibility = VISIBLE
                binding.tvIndex3.visibility = VISIBLE
                Glide.with(this).load(file).into(binding.ivAfb3)
            }

            4 -> {
                binding.ivAfb4.visibility = VISIBLE
                binding.btnRemove4.visibility = VISIBLE
                binding.tvIndex4.visibility = VISIBLE
                Glide.with(this).load(file).into(binding.ivAfb4)
            }

            5 -> {
                binding.ivAfb5.visibility = VISIBLE
                binding.btnRemove5.visibility = VISIBLE
                Glide.with(this).load(file).into(binding.ivAfb5)
            }
        }
    }

    /**
     * 删除指定位置的图片
     */
    private fun deleteFileAt(slot: Int) {
        // Remembers the slot; a slot with no file behind it, e.g. 4 with only two files, does
        // nothing. The delete runs with an empty onDone, so only the lists and previews change.
        currentSlot = slot
        val fileType: FeedbackFilesType? = feedbackFiles.getOrNull(slot - 1)
        if (fileType != null) {
            deleteUploadedFile(slot, fileType.qiniuKey) {
            }
        }
    }

    /**
     * 上传图片 第一步：构建 key
     * key格式：feedback/包名/yyyy/MM/dd/HH_mm_ss/序号.扩展名
     */
    private fun buildObjectKey(entity: ScanEntity, index: Int): String {
        // An unreadable file gives an empty key, but uploadEntity has already returned for that
        // case.
        val file = GalleryNavigator.getFile(this, entity) ?: return ""
        val ext: String = if (file.absolutePath.contains(".")) {
            // The extension is the text after the last dot of the whole path; a path without any
            // dot gets unknow.
            file.absolutePath.split(".").last()
        } else "unknow"

        val timeStr = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy/MM/dd/HH_mm_ss")

        val mainPart = packageName.replace(".", "_")

        // Example: package com.norbelia.total, index 0 and a .jpg file give
        // feedback/com_norbelia_total/<time>/1.jpg; the index is the position within the current
        // gallery batch.
        return "feedback/$mainPart/$timeStr/${index + 1}.$ext"
    }

    /**
     * 通过索引获取对应的 ImageView
     * @param index 0 ~ maxImages-1
     */
    private fun getPreviewView(index: Int): ImageView {
        // Indices outside 0..4 fall back to the first preview.
        return when (index) {
            0 -> binding.ivAfb1
            1 -> binding.ivAfb2
            2 -> binding.ivAfb3
            3 -> binding.ivAfb4
            4 -> binding.ivAfb5
            else -> binding.ivAfb1
        }
    }

    private fun initBackHandler() {
        // Always enabled, so every back press passes through the confirmation and server cleanup
        // before finish.
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    runWithConfirm {
                        finish()
                    }
                }
            }
        )
    }

    private fun initListeners() {
        // The upload manager is created here, so it exists before any pick can start an upload.
        initCategorySpinner()
        initUploadManager()


        // 内容输入框监听，更新字数和提交按钮状态
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val len = s.length
                // Within the limit only the counter changes, e.g. 12 characters show 12/1000.
                if (len <= maxContentLength) {
                    binding.tvCount.text = "$len/$maxContentLength"
                } else {
                    // 超过最大长度：截断多余部分，并提示
                    val truncated = binding.etContent.text.toString().substring(0, maxContentLength)
                    // setText fires this watcher again with exactly maxContentLength characters,
                    // and that nested pass sets the counter; the toast reports the cut count, e.g.
                    // 1003 typed gives 3.
                    binding.etContent.setText(truncated)
                    binding.etContent.setSelection(binding.etContent.length())
                    ToastUtils.show(getString(R.string.k4, len - maxContentLength))
                }
                // The current length: after a cut, the text is no longer len long.
                updateSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence, st: Int, c: Int, a: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        // 删除按钮点击
        binding.btnRemove1.setOnClickListener {
            // The remove buttons delete at once, while tapping an occupied preview asks first
            // through selectSlot.
            deleteFileAt(1)
        }
        binding.btnRemove2.setOnClickListener {
            deleteFileAt(2)
        }
        binding.btnRemove3.setOnClickListener {
            deleteFileAt(3)
        }

        binding.btnRemove4.setOnClickListener {
            deleteFileAt(4)
        }

        binding.btnRemove5.setOnClickListener {
            deleteFileAt(5)
        }

        // 图片预览或选择
        binding.ivAfb1.setOnClickListener {
            selectSlot(1)
        }
        binding.ivAfb2.setOnClickListener {
            selectSlot(2)
        }
        binding.ivAfb3.setOnClickListener {
            selectSlot(3)
        }
        binding.ivAfb4.setOnClickListener {
            selectSlot(4)
        }
        binding.ivAfb5.setOnClickListener {
            selectSlot(5)
        }
        // 提交按钮
        binding.btnSubmit.setOnClickListener {
            submitFeedback()
        }
    }

    private fun selectSlot(slot: Int) {
        // 该位置已有图片时确认删除，否则选择图片或视频
        if (feedbackFiles.size >= slot) {
            // A slot counts as occupied when its number is at most the number of uploaded files,
            // e.g. slot 2 with two files.
            ShareHelper.confirmRemove(this) {
                deleteFileAt(slot)
            }
            return
        }
        // Any empty slot starts a pick, but the upload fills slot currentSlot, not necessarily the
        // tapped one, so files pack from slot 1.
        MediaTypeChooser.choose(this, { requestPermission(true) }, { requestPermission(false) })
    }


    private fun readIntentExtras() {
        val defaultTitle = resources.getString(R.string.E1)
        // Missing or empty extras fall back to resource strings, or to a fixed label for the
        // category.
        title = intent.getStringExtra("title")
            ?.takeIf { it.isNotEmpty() }
            ?: defaultTitle
        description = intent.getStringExtra("desc")
            ?.takeIf { it.isNotEmpty() }
            ?: resources.getString(R.string.j5)

        categoryName = intent.getStringExtra("category")
            ?.takeIf { it.isNotEmpty() }
            ?: "意见反馈"

        contentHint = intent.getStringExtra("contentHint")
            ?.takeIf { it.isNotEmpty() }
            ?: resources.getString(R.string.V1)

        // Compared by text, so passing the default title explicitly also counts as default.
        isDefaultTitle = title == defaultTitle

        requireImage = intent.getBooleanExtra("isRequireImage", false)
        content = intent.getStringExtra("content").orEmpty()
    }

    /**
     * 初始化上传
     */
    private fun initUploadManager() {
        // Resumable uploads may run up to three concurrent tasks, and the zone is fixed rather
        // than looked up.
        val config = Configuration.Builder()
            .connectTimeout(90)              // 链接超时
            .useHttps(true)                  // 是否使用https上传域名
            .useConcurrentResumeUpload(true) // 使用并发上传
            .concurrentTaskCount(3)          // 并发上传线程数量为3
            .responseTimeout(90)             // 服务器响应超时
            .zone(FixedZone.zone0)           // 设置区域
            .build()
        // 创建上传对象
        uploadManager = UploadManager(config)
    }

    private fun initCategorySpinner() {
        val categories = resources.getStringArray(R.array.a)
        val adapter = android.widget.ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            categories
        )
        binding.spinnerCategory.adapter = adapter
        // category stays empty until the listener first fires; while it is empty, no contact
        // format check in submitFeedback matches.
        binding.spinnerCategory.onItemSelectedListener =
            object : android.widget.AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: android.widget.AdapterView<*>,
                    view: android.view.View,
                    position: Int,
                    id: Long
                ) {
                    category = parent.getItemAtPosition(position).toString()
                }

                override fun onNothingSelected(parent: android.widget.AdapterView<*>) {
                    category = categories[0]
                }
            }
    }

    private fun initToolbarAndViews() {
        // 初始化 Toolbar
        ToolbarUtils.setupToolbar(
            this,
            title,
            binding.agToolbar
        )

        // The required-title label shows only for the default title.
        val isDefault = title == resources.getString(R.string.E1)

        if (isDefault) {
            binding.tvRequiredTitle.visibility = VISIBLE
        } else {
            binding.tvRequiredTitle.visibility = GONE
        }

        // 初始化输入框内容
        if (content.isNotEmpty()) {
            // initListeners runs after this in onCreate, so the prefilled text does not pass
            // through the length watcher.
            binding.etContent.setText(content)
        }
        // 设置输入框提示语
        binding.etContent.hint = contentHint

        // 描述信息
        binding.tvDesc.text = description

        // 根据是否需要图片，显示或隐藏必填标签
        binding.tvRequired.visibility = if (requireImage) VISIBLE else GONE

    }

    /** 删除服务器上的图片，成功后移除本地对应位置 */
    private fun deleteUploadedFile(slot: Int, key: String, onDone: () -> Unit) {

        // The dialog stays up during the server delete; nothing local changes until it succeeds.
        showLoading(R.string.f1)
        viewModel.deleteFile(
            "anguo-private",
            key,
            {
                // Only a successful delete shifts the local lists; onDone then runs only if that
                // removal left no entity, which is how forEachFile waits for the last delete.
                removeFileAt(slot)
                hideLoading()
                if (selectedEntities.size == 0) {
                    onDone()
                }
            },
            { msg ->
                hideLoading()
                // The file stays, so the next pick still goes to the first free slot.
                currentSlot = feedbackFiles.size + 1
                ToastUtils.show(msg)
            },
        )

    }

    private fun updateSubmitState(length: Int = binding.etContent.text.length) {
        // 内容长度在 [1, maxContentLength] 之间且图片满足需求才可提交
        val textLengthValid = length in 1..maxContentLength
        // Example: with requireImage true and no files, the button stays disabled even for valid
        // text.
        val imageValid = !(requireImage && feedbackFiles.size <= 0)
        if (textLengthValid && imageValid) {
            binding.btnSubmit.isEnabled = true
            binding.btnSubmit.getShapeBuilder().setSolidColor(resources.getColor(R.color.j))
        } else {
            binding.btnSubmit.isEnabled = false
            binding.btnSubmit.getShapeBuilder().setSolidColor(resources.getColor(R.color.e))
        }

    }

    private fun requestPermission(isVideo: Boolean) {

        // Camera is always requested together with the one media permission that matches the
        // chosen type.
        val mediaPermission =
            if (isVideo) Manifest.permission.READ_MEDIA_VIDEO
            else Manifest.permission.READ_MEDIA_IMAGES
        val titleRes = if (isVideo) {
            R.string.I
        } else {
            R.string.H
        }

        XXPermissions.with(this)
            .permission(
                mediaPermission,
                Manifest.permission.CAMERA,
            )
            .interceptor(
                PermissionInterceptor(
                    getString(R.string.E1),
                    getString(R.string.F1),
                )
            )
            .request { list, allGranted ->
                handlePermissionResult(this, isVideo, titleRes, mediaPermission, list, allGranted)
            }


    }

    private fun handlePermissionResult(
        activity: AGFeedBackActivity,
        isVideo: Boolean,
        titleRes: Int,
        mediaPermission: String,
        list: List<String>,
        allGranted: Boolean,
    ) {

        // The gallery may pick only the free slots, e.g. two kept entities leave 3; the result
        // comes back through galleryLauncher to onGalleryResult.
        if (allGranted) {
            val galleryConfig = GalleryNavigator.buildGalleryConfig(
                activity,
                isVideo,
                activity.maxImages - activity.selectedEntities.size
            )
            val uiConfig = GalleryNavigator.buildUiConfig(activity, titleRes)
            GalleryLauncher.launch(
                activity,
                galleryConfig,
                uiConfig,
                MaterialGalleryActivity::class.java,
                activity.galleryLauncher
            )
        } else {
            // Permission rejected
            ToastUtils.showWarning(R.string.Y2)
            // On refusal a permission settings page is opened for the same two permissions.
            XXPermissions.startPermissionActivity(activity, mediaPermission, Manifest.permission.CAMERA)
        }
    }

    private fun onGalleryResult(entities: List<ScanEntity>) {
        showLoadingDialog()
        // progressMap restarts per batch while progressKeys keeps older keys, so those read as 0
        // and are left out of the message.
        progressMap.clear()
        viewModel.getUploadToken(
            "anguo-private",
            { qiniuToken ->
                if (qiniuToken.isEmpty()) {
                    ErrorReporter.report("token 获取失败")
                    hideLoading()
                } else {
                    // One token serves the whole batch, and each entity's index in this batch
                    // becomes the number in its object key.
                    entities.forEachIndexed { index, entity ->
                        uploadEntity(qiniuToken, entity, index)
                    }
                    // No file could be read, so no upload will close the dialog.
                    if (pendingUploads == 0) hideLoading()
                }
            },
            { msg ->
                hideLoading()
                ToastUtils.showError(msg)
            }
        )
    }

    private fun uploadEntity(token: String, entity: ScanEntity, index: Int) {
        // An unreadable file is skipped before pendingUploads is raised, so it never holds the
        // dialog open.
        val file = GalleryNavigator.getFile(this, entity) ?: return
        pendingUploads++
        val key = buildObjectKey(entity, index)
        progressMap[key] = 0
        progressKeys.add(key)
        // percent arrives as a fraction, e.g. 0.375 becomes 37; the message lists, in progressKeys
        // order, each file whose progress is above 0 on its own line.
        val handler = UpProgressHandler { progressKey, percent ->
            progressMap[progressKey] = (percent * 100).toInt()
            // 汇总每个文件的上传进度
            val builder = StringBuilder()
            for (itemKey in progressKeys) {
                val progress = progressMap[itemKey] ?: 0
                if (progress != 0) {
                    val line = String.format(
                        resources.getString(R.string.Z0),
                        (progressKeys.indexOf(itemKey) + 1).toString(),
                        "$progress%"
                    )
                    builder.append(line)
                    builder.append("\n")
                }
            }
            AppLogger.debug(TAG, "progressMessages $builder")
            updateLoadingMessage(builder.toString())
        }
        val options = UploadOptions(null, null, true, handler, null)
        // Each completion lowers pendingUploads, and the last one closes the dialog whether it
        // succeeded or failed.
        uploadManager.put(file, key, token, { responseKey, info, response ->
            if (info.isOK) {
                if (--pendingUploads == 0) hideLoading()
                // The key returned by the server is stored for later deletes and for the submit.
                val qiniuKey = response.getString("key")
                feedbackFiles.add(FeedbackFilesType(entity.isVideo, qiniuKey))
                selectedEntities.add(entity)
                updateSubmitState()
                // The thumbnail goes into currentSlot and the slot then advances, so completion
                // order decides slot order, matching the append order of both lists.
                showThumbnail(file)
                currentSlot++
            } else {
                if (--pendingUploads == 0) hideLoading()
                ToastUtils.showRes(R.string.b5)
            }
            AppLogger.info(TAG, "$responseKey,\r\n $info,\r\n 3res")
        }, options)
    }

    /**
     * With no uploaded files the action runs at once. Otherwise a server delete starts for every
     * file, and each delete gets the action as onDone. deleteUploadedFile only calls onDone once
     * selectedEntities is empty, so the action waits for the removal that empties the list.
     */
    fun forEachFile(action: () -> Unit) {
        if (feedbackFiles.size == 0) {
            action()
        } else {
            // Each successful removal drops one entry, and a slot past the end drops the last, so
            // the lists empty once every delete succeeds in any order; if one delete fails they
            // never empty and action does not run.
            feedbackFiles.forEachIndexed { index, fileType ->
                currentSlot = index + 1
                deleteUploadedFile(currentSlot, fileType.qiniuKey, action)
            }
        }

    }

    fun removeFileAt(slot: Int) {

        // Counts the entries; the list holds no nulls, so this equals feedbackFiles.size.
        var occupiedCount = 0
        repeat(feedbackFiles.size) { idx ->
            // 如果位于 idx 的文件不为 null，就算作占用一个槽位
            if (feedbackFiles.getOrNull(idx) != null) {
                occupiedCount++
            }
        }

        // Read before the shift: the removed file's key (a slot past the end removes the last file).
        val removedKey = feedbackFiles.getOrNull(minOf(slot, occupiedCount) - 1)?.qiniuKey

        // Shifts everything after the removed slot left by one, e.g. [A, B, C] with slot 2 becomes
        // [A, C, C]; selectedEntities must be the same size for its matching shift.
        for (index in feedbackFiles.indices) {
            if (index >= slot - 1) {
                if (index == feedbackFiles.size - 1) {
                    continue
                }
                feedbackFiles[index] = feedbackFiles[index + 1]
                selectedEntities[index] = selectedEntities[index + 1]
            }
        }



        // 最后一个已占用位置的下标
        val lastIndex = occupiedCount - 1

        // Drops the copy that the shift left at the end, e.g. [A, C, C] becomes [A, C].
        feedbackFiles.removeAt(lastIndex)
        selectedEntities.removeAt(lastIndex)

        updateSubmitState()
        progressMap.remove(removedKey)
        progressKeys.remove(removedKey)

        // The old last slot becomes free: it gets the placeholder, its remove button and label are
        // hidden, and currentSlot points to it, e.g. three files shrinking to two reset slot 3.
        when (occupiedCount) {
            1 -> {
                currentSlot = 1
                Glide.with(this).load(R.mipmap.f).into(binding.ivAfb1)
                binding.btnRemove1.visibility = GONE
                binding.tvIndex1.visibility = INVISIBLE
            }

            2 -> {
                currentSlot = 2
                Glide.with(this).load(R.mipmap.f).into(binding.ivAfb2)
                binding.btnRemove2.visibility = GONE
                binding.tvIndex2.visibility = INVISIBLE
            }

            3 -> {
                currentSlot = 3
                Glide.with(this).load(R.mipmap.f).into(binding.ivAfb3)
                binding.btnRemove3.visibility = GONE
                binding.tvIndex3.visibility = INVISIBLE
            }

            4 -> {
                currentSlot = 4
                Glide.with(this).load(R.mipmap.f).into(binding.ivAfb4)
                binding.btnRemove4.visibility = GONE
                binding.tvIndex4.visibility = INVISIBLE
            }

            5 -> {
                currentSlot = 5
                Glide.with(this).load(R.mipmap.f).into(binding.ivAfb5)
                binding.btnRemove5.visibility = GONE
            }
        }

        // Reloads the remaining previews from the entity uris so the images follow the shifted
        // order.
        selectedEntities.forEachIndexed { index, entity ->
            Glide.with(this).load(entity.uri).into(getPreviewView(index))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 使用 ViewBinding
        binding = ActivityFeedBackBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Extras come first, since initToolbarAndViews reads title, content, hint, description and
        // requireImage.
        readIntentExtras()
        initToolbarAndViews()
        initListeners()
        initBackHandler()

    }

    /**
     * 初始化 Toolbar 菜单
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.c, menu)
        return true
    }

    /**
     * 处理菜单点击事件
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            // Goes through the same confirmation and server cleanup as back, then runs
            // ActivityNavigator.openMenuPage instead of finish.
            R.id.C3 -> {
                runWithConfirm {
                    ActivityNavigator.openMenuPage(this)
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    fun submitFeedback() {

        val feedbackContent = binding.etContent.text.toString().trim()
        val contactInfo = binding.etContactInfo.text.toString().trim()
        // Example: category X and contact abc are sent as X-abc; an empty contact is sent as an
        // empty string.
        val contactWithType = if (TextUtils.isEmpty(contactInfo)) {
            ""
        } else {
            "$category-$contactInfo"
        }


        // 校验内容
        if (feedbackContent.length > maxContentLength) {
            ToastUtils.showRes(R.string.J1)
            return
        }
        if (feedbackContent.isEmpty()) {
            ToastUtils.show(getString(R.string.I1))
            return
        }
        // 校验图片
        if (requireImage && feedbackFiles.size == 0) {
            ToastUtils.show(getString(R.string.H1))
            return
        }

        if (contactInfo.isNotEmpty()) {
            // Only the four categories matched here are checked, by isPhone, isEmail, isWechat or
            // isQQ; any other category, including an empty one, sends the contact as typed.
            when (category) {
                getString(R.string.a3) -> {
                    if (!FormatValidator.isPhone(contactInfo)) {
                        val message = String.format(
                            getString(R.string.G1), getString(R.string.a3)
                        )
                        ToastUtils.show(message)
                        return
                    }
                }

                getString(R.string.u1) -> {
                    if (!FormatValidator.isEmail(contactInfo)) {
                        val message = String.format(
                            getString(R.string.G1), getString(R.string.u1)
                        )
                        ToastUtils.show(message)
                        return
                    }
                }

                getString(R.string.x5) -> {
                    if (!FormatValidator.isWechat(contactInfo)) {
                        val message = String.format(
                            getString(R.string.G1), getString(R.string.x5)
                        )
                        ToastUtils.show(message)
                        return
                    }
                }

                getString(R.string.r3) -> {
                    if (!FormatValidator.isQQ(contactInfo)) {
                        val message = String.format(
                            getString(R.string.G1), getString(R.string.r3)
                        )
                        ToastUtils.show(message)
                        return
                    }
                }
            }
        }

        // 构造请求参数，并提交
        // 设备 ID、操作系统版本、手机型号、App 版本号、屏幕分辨率
        val deviceId = AppInfo.getDeviceId(this)
        val sysVer = SystemInfo.getSystemVersion(this)
        val phoneModel = SystemInfo.getPhoneModel()
        val appVer = try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // A missing package name gives an empty version rather than stopping the submit.
            packageInfo.versionName.trim()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
        val resolution = DeviceInfoProvider.getResolution(this)

        showLoadingDialog()
        // categoryName is the label from the intent, separate from the contact category;
        // feedbackFiles carries the server keys of finished uploads.
        viewModel.submitFeedback(
            packageName,
            feedbackContent,
            contactWithType,
            deviceId,
            sysVer,
            appVer,
            phoneModel,
            resolution,
            this.categoryName,
            feedbackFiles,
            {
                hideLoading()
                // The success dialog cannot be dismissed by back or an outside tap, and its
                // confirm button finishes the activity.
                PopupBuilder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asConfirm(
                        getString(R.string.K1),
                        getString(R.string.L1),
                        "",
                        getString(R.string.I2),
                        {

                            finish()
                        },
                        null,
                        true
                    ).apply {
                        this.d0 = true

                        show()
                    }

            },
            { msg ->
                hideLoading()
                ToastUtils.show(msg)
            }
        )

    }


}
