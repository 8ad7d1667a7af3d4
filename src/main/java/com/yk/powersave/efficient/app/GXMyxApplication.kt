package com.yk.powersave.efficient.app

import android.app.Application
import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class GXMyxApplication : Application() {
    companion object {
        lateinit var appContext: Context

        fun getContext(): Context = appContext
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this
        // A test run creates a new Application per test in one process, so a previous Koin goes first.
        stopKoin()
        startKoin {
            androidContext(this@GXMyxApplication)
            modules(modules)
        }
    }
}
