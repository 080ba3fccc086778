/*
 * Holds the search screen's bindable state and passes user actions to an AcCallBack, which does
 * the real work. Every action goes through the nullable callback. After detach() clears it, finish
 * and search do nothing, and clear only resets the local text.
 */
package com.lanronia.base2light.search

import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

class CommunitySearchViewModel(private var callBack: AcCallBack?) {
    val hint: ObservableField<String> = ObservableField<String>("")
    val searchText: ObservableField<String> = ObservableField<String>("")
    val loading: ObservableBoolean = ObservableBoolean(false)
    fun onFinishClick(view: View?) {
        callBack?.finish()
    }

    fun clear() {
        searchText.set("")
        callBack?.clearContent()
    }

    fun search() {
        val content: String? = searchText.get()
        // Null or empty text returns at once, so the keyboard is not touched and no search is
        // sent.
        if (TextUtils.isEmpty(content)) {
            return
        }
        callBack?.showKeyboard(false)
        callBack?.searchContent(content)
    }

    interface AcCallBack {
        fun finish()
        fun showKeyboard(show: Boolean)
        fun loading(show: Boolean)
        fun searchContent(content: String?)
        fun clearContent()
    }

    fun detach() {
        callBack = null
    }
}
