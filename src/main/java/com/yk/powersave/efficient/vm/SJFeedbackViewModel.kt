/*
 * Sends a feedback bean through the repository on the view model's coroutine scope and publishes
 * the outcome as a Boolean. The work is cancelled if the view model is cleared before the call
 * returns.
 */
package com.yk.powersave.efficient.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yk.powersave.efficient.bean.SJFeedbackBean
import com.yk.powersave.efficient.bean.base.SJResultData
import com.yk.powersave.efficient.repository.FeedbackRepository
import kotlinx.coroutines.launch

class SJFeedbackViewModel(private val feedbackRepository: FeedbackRepository) : ViewModel() {
    /**
     * True when the last submission reached the server with success.
     */
    val feedbackResult = MutableLiveData<Boolean>()

    fun submitFeedback(bean: SJFeedbackBean) {
        viewModelScope.launch {
            // Any result other than Success posts false. postValue hands the value to the main
            // thread, so observers get it on the main thread.
            feedbackResult.postValue(feedbackRepository.submitFeedback(bean) is SJResultData.Success)
        }
    }
}
