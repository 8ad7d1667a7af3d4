package com.yk.powersave.efficient.bean.base

/**
 * 服务器应答：code 为 200 时成功
 */
class SJApiResult<T>(val code: Int, val message: String?, val data: T)
