/*
 * Holds a splash repository and exposes nothing else to its screen.
 */
package com.yk.powersave.efficient.vm

import androidx.lifecycle.ViewModel
import com.yk.powersave.efficient.repository.SplashRepository

class SJSplashViewModel(private val splashRepository: SplashRepository) : ViewModel()
