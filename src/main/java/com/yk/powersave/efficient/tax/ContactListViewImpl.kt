package com.yk.powersave.efficient.tax

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * 城市选择页的列表
 */
class ContactListViewImpl(context: Context, attrs: AttributeSet?) : ListView(context, attrs)
