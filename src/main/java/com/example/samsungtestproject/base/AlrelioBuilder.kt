package com.example.samsungtestproject.base

import android.app.Application

/**
 * Holds the application until build() creates the Alrelio singleton from it.
 */
class AlrelioBuilder constructor(application: Application) {
    private val application: Application

    fun build(): Alrelio? {
        return Alrelio.create(this)
    }

    fun getApplication(): Application {
        return application
    }


    init {
        this.application = application
    }
}
