/*
 * When the process starts, creates a DBManager with the application and opens its database; the
 * instance stays in a private field for the application's lifetime.
 */
package com.rallevo.leintegration.HistoryDate.pickerview;

import android.app.Application;

import com.rallevo.leintegration.dao.DBManager;

public class MyAPP extends Application {

    private DBManager dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = new DBManager(this);
        dbHelper.openDatabase();


    }
}
