/*
 * Every field starts null, and Gson leaves null fields out of the body by default.
 */
package com.yk.powersave.efficient.bean

/**
 * 配置查询请求
 */
class SJUpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
