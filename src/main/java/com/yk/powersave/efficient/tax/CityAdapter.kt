/*
 * An array adapter that writes each city's title into tv_city_name of layoutRes; a null city list
 * gives an empty adapter.
 */
package com.yk.powersave.efficient.tax

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.yk.powersave.efficient.R

/**
 * 城市列表适配器，每行显示城市名
 */
class CityAdapter(context: Context, private val layoutRes: Int, cities: List<CityBean>?) :
    ArrayAdapter<CityBean>(context, layoutRes, cities ?: emptyList()) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused when the list passes one, so only its text is reset.
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutRes, parent, false)
        // Hot cities show their title with the stored ★ prefix.
        view.findViewById<TextView>(R.id.tv_city_name).text = getItem(position)?.title
        return view
    }
}
