package com.yk.powersave.efficient.bean

/**
 * 意见反馈
 */
data class SJFeedbackBean(val content: String, val phone: String)
