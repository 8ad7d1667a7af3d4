package com.yk.powersave.efficient.bean

/**
 * 版本信息，由 configValue 解析而来
 */
class SJUpdateInfoBean {
    /**
     * All four fields start null; a null mustUpdate counts as optional in GXNewVersionDialog.
     */
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}
