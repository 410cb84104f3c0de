/*
 * Gives each DAO subclass the caller's context and its own AppDatabaseHelper for the gkfb
 * database.
 */
package com.garlanor.database;

import android.content.Context;

public class BaseDao
{
    protected Context context;

    protected AppDatabaseHelper dbHelper;

    public BaseDao(Context context) 
    {
        this.context = context;
        this.dbHelper = new AppDatabaseHelper(context);
    }
}
