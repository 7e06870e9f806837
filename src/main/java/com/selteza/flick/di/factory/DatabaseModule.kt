/*
 * Builds the app's Room database, stored on the device under the fixed name app-database.
 */
package com.selteza.flick.di.factory

import android.app.Application
import androidx.room.Room
import com.selteza.flick.data.AppDatabase

class DatabaseModule constructor() {

    fun provideDatabase(app: Application): AppDatabase {
        val builder = Room.databaseBuilder(app, AppDatabase::class.java, "app-database")

        // When no migration path exists between schema versions, Room drops and recreates the
        // tables, so stored data is lost.
        builder.fallbackToDestructiveMigration()

        val db = builder.build()

        return db
    }


}
