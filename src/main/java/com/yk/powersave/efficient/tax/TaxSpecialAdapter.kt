/*
 * Binds each TaxItem to a row with a checkbox, a name and an editable amount, and writes edits
 * back into that item. Rows are recycled, so bindItem first removes the TextWatcher stored in the
 * EditText's tag. It then sets the checkbox, name, amount text and border from the item and
 * attaches a new watcher for the current item. The divider is hidden on adapter position 5, the
 * sixth row.
 */
package com.yk.powersave.efficient.tax

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.powersave.efficient.R

class TaxSpecialAdapter : BaseQuickAdapter<TaxItem, BaseViewHolder>(R.layout.item_tax_special) {

    override fun convert(baseViewHolder: BaseViewHolder, item: TaxItem) {
        bindItem(baseViewHolder, item)
    }

    protected fun bindItem(baseViewHolder: BaseViewHolder, item: TaxItem) {
        val editText = baseViewHolder.getView<EditText>(R.id.et_account)
        // drop the watcher left over from a recycled row
        val tag = editText.tag
        // The old watcher must be removed before setText on the amount field. Otherwise that call
        // would fire it and write this item's amount into whichever item the row showed before.
        if (tag is TextWatcher) {
            editText.removeTextChangedListener(tag)
        }
        baseViewHolder.getView<CheckBox>(R.id.cb_selected).isChecked = item.selected
        baseViewHolder.setText(R.id.tv_name, item.name)
        baseViewHolder.setText(R.id.et_account, item.amount.toString())
        if (item.selected) {
            // A selected item's amount gets a border drawable, while resource 0 removes the
            // background from unselected rows.
            baseViewHolder.setBackgroundResource(R.id.et_account, R.drawable.shape_c0c3d8_1)
        } else {
            baseViewHolder.setBackgroundResource(R.id.et_account, 0)
        }
        if (baseViewHolder.adapterPosition == 5) {
            baseViewHolder.setGone(R.id.view_line, true)
        } else {
            baseViewHolder.setVisible(R.id.view_line, true)
        }
        // The watcher closes over this item, so typing updates item.amount and the sum computed in
        // ATSelectItemActivity.
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val str = s.toString()
                // Clearing the field sets the amount to 0.
                if (TextUtils.isEmpty(str)) {
                    item.amount = 0
                } else {
                    for ((i, charAt) in str.withIndex()) {
                        if (charAt.equals("0")) {
                            if (i == str.length - 1 && charAt.equals("0")) {
                                item.amount = 0
                            }
                        } else {
                            if (i == 0) {
                                item.amount = str.toInt()
                            } else {
                                val substring = str.removeRange(0, i)
                                if (TextUtils.isEmpty(substring)) {
                                    item.amount = 0
                                } else {
                                    item.amount = substring.toInt()
                                }
                            }
                            break;
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
        editText.addTextChangedListener(watcher)
        // The watcher is kept in the tag so the next bind of this row can find it and remove it.
        editText.tag = watcher
    }
}
