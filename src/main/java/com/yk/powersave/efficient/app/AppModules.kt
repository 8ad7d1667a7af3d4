/*
 * Registers the app's Koin dependencies: each view model and repository gets its single
 * constructor argument from get(), which Koin resolves by type when the instance is built, so both
 * modules must be loaded together.
 */
@file:JvmName("AppModules")

package com.yk.powersave.efficient.app

import com.yk.powersave.efficient.repository.FeedbackRepository
import com.yk.powersave.efficient.repository.MainRepository
import com.yk.powersave.efficient.repository.SplashRepository
import com.yk.powersave.efficient.repository.datasource.RemoteDataSource
import com.yk.powersave.efficient.vm.SJFeedbackViewModel
import com.yk.powersave.efficient.vm.SJMainViewModel
import com.yk.powersave.efficient.vm.SJSplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

private val viewModelModule = module {
    viewModel { SJFeedbackViewModel(get()) }
    viewModel { SJSplashViewModel(get()) }
    viewModel { SJMainViewModel(get()) }
}

private val repositoryModule = module {
    // Declared with single, so every get() that needs this type shares one instance.
    single { RemoteDataSource() }
    single { FeedbackRepository(get()) }
    single { SplashRepository(get()) }
    single { MainRepository(get()) }
}

/**
 * Koin resolves definitions when they are requested, so the order of this list does not matter.
 */
val modules: List<Module> = listOf(viewModelModule, repositoryModule)
