package com.yk.powersave.efficient.ui.phonecool

/**
 * One step of the CPU cooling list; complete turns true when the step is done.
 */
data class REPhoneCpuScanBean(val name: String, var complete: Boolean)
