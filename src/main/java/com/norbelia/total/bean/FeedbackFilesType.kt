package com.norbelia.total.bean

/** 反馈的一个附件：是否视频，上传后的 key */
class FeedbackFilesType(val isVideo: Boolean, val qiniuKey: String)
