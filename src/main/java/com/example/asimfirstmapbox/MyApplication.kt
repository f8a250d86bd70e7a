/*
 * Installs multidex support when the base context attaches, then in onCreate stores itself for the
 * static context getter, which throws if read earlier, and starts AppOpenManager.
 */
package com.example.asimfirstmapbox

import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

class MyApplication: MultiDexApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    companion object {
        private var  sInstance: MyApplication? = null
        @JvmStatic
        val context: Context
            get() = sInstance!!.applicationContext
    }

    override fun onCreate() {
        super.onCreate()
        sInstance = this
       AppOpenManager(this)


    }
}
