/*
 * Asks the repository for update information inside viewModelScope and exposes the update bean
 * through LiveData for the screen to observe.
 */
package com.yk.powersave.efficient.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yk.powersave.efficient.bean.SJUpdateBean
import com.yk.powersave.efficient.bean.SJUpdateRequest
import com.yk.powersave.efficient.bean.base.SJResultData
import com.yk.powersave.efficient.repository.MainRepository
import kotlinx.coroutines.launch

class SJMainViewModel(private val mainRepository: MainRepository) : ViewModel() {
    /**
     * This only changes on a successful answer, so after a failed check observers keep whatever
     * value they last saw, or none.
     */
    val updateResult = MutableLiveData<SJUpdateBean>()

    /**
     * Posts the update config when the server answers with success; errors are dropped.
     */
    fun requestUpdate(request: SJUpdateRequest) {
        viewModelScope.launch {
            val result = mainRepository.checkUpdate(request)
            if (result is SJResultData.Success) updateResult.postValue(result.data)
        }
    }
}
