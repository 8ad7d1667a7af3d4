package com.yk.powersave.efficient.bean

/**
 * 配置查询结果，configValue 为 JSON 文本
 */
class SJUpdateBean {
    var configValue: String? = null
    var status: Int = 0
}
