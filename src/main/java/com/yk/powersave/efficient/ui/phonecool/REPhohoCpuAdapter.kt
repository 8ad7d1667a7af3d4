package com.yk.powersave.efficient.ui.phonecool

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.powersave.efficient.R

/**
 * Steps of the CPU cooling; a finished step shows its mark in the selected state.
 */
class REPhohoCpuAdapter(context: Context) : BaseQuickAdapter<REPhoneCpuScanBean, BaseViewHolder>(R.layout.item_cool_cpu) {

    override fun convert(holder: BaseViewHolder, item: REPhoneCpuScanBean) {
        holder.setText(R.id.tv_cpu_name, item.name)
        holder.getView<ImageView>(R.id.iv_cpu_state).isSelected = item.complete
    }
}
