/*
 * A list of ready-made drawables, one per row, each shown in iv_app_icon; the items carry no app
 * names or packages.
 */
package com.yk.powersave.efficient.ui.phonecool

import android.content.Context
import android.graphics.drawable.Drawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.powersave.efficient.R

/**
 * Icons of the installed apps that the cooling scan shows.
 */
class REAppListAdapter(context: Context) : BaseQuickAdapter<Drawable, BaseViewHolder>(R.layout.item_cool_app) {

    /**
     * The item is the drawable itself, so nothing needs loading per row.
     */
    override fun convert(holder: BaseViewHolder, item: Drawable) {
        holder.setImageDrawable(R.id.iv_app_icon, item)
    }
}
