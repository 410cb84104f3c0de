/*
 * Creates and migrates the SQLite database gkfb at schema version 9. On a new install, onCreate
 * builds the full schema at once: tb_download with its subject and createTime indexes, plus
 * tb_welcome, tb_campaign and tb_notice. On an older file, onUpgrade applies cumulative steps
 * instead. SQLiteOpenHelper calls only one of the two when it opens a given file, so a schema
 * change must appear in both, along with a higher version number.
 */
package com.garlanor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AppDatabaseHelper extends SQLiteOpenHelper
{
    public AppDatabaseHelper(Context context)
    {
        // Raising this version number is what makes SQLiteOpenHelper run onUpgrade on existing
        // files; the highest step in onUpgrade is for version 8, one below it.
        super(context, "gkfb", null, 9);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        // This table already has every column that onUpgrade adds (tid, albumName, albumPic,
        // content, recite, timeLen, urls), so new and upgraded files end with the same columns.
        // Their order can differ, for example recite and timeLen.
        db
                .execSQL("create table tb_download (_id INTEGER PRIMARY KEY AUTOINCREMENT, name varchar(300), size double, url varchar(300), createTime datetime, "
                        + " subject  varchar(300), status int default(1), totalSize long default(0), downloadSize long default(0), tid INTEGER, "
                        + "albumName varchar(300), albumPic varchar(300), content text, timeLen long default(0), recite text, urls text);");
        // Indexes on subject and createTime serve lookups and sorting by those columns.
        db
                .execSQL("CREATE INDEX download_subject_idx ON tb_download(subject);");
        db
                .execSQL("CREATE INDEX download_createTime_idx ON tb_download(createTime);");
        
        // The tb_welcome, tb_campaign and tb_notice definitions repeat those in onUpgrade; an edit
        // to one must be made to the other, or new and upgraded installs will differ.
        db.execSQL("create table tb_welcome ( "
                + "welcome_id INTEGER PRIMARY KEY, "
                + "welcome_image VARCHAR(100), "
                + "welcome_begin VARCHAR(32), " 
                + "welcome_end VARCHAR(32) " + " ) ;");
        
        db.execSQL("create table tb_campaign ( "
                + "campaign_id INTEGER PRIMARY KEY, "
                + "campaign_name VARCHAR(64), "
                + "campaign_desc VARCHAR(256), " 
                + "campaign_image VARCHAR(128), " 
                + "campaign_url VARCHAR(128), "
                + "campaign_begin_date VARCHAR(12), " 
                + "campaign_end_date VARCHAR(12), " 
                + "campaign_begin_time VARCHAR(12), " 
                + "campaign_end_time VARCHAR(12), " 
                + "campaign_share0_title VARCHAR(128), "
                + "campaign_share0_content VARCHAR(128), " 
                + "campaign_share0_url VARCHAR(128) " 
                + " ) ;");

        db.execSQL("create table tb_notice ( "
                + "notice_id INTEGER PRIMARY KEY, "
                + "notice_title VARCHAR(64), "
                + "notice_desc VARCHAR(64), " 
                + "notice_image VARCHAR(128), " 
                + "notice_style INTEGER, "
                + "notice_show_type INTEGER, " 
                + "notice_show_begin VARCHAR(32), " 
                + "notice_show_end VARCHAR(32), " 
                + "notice_action INTEGER, " 
                + "notice_jump_id INTEGER, " 
                + "notice_jump_url VARCHAR(128) " 
                + " ) ;");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The steps are separate ifs, not else-if, so they run in sequence. A file at version 3
        // gets the blocks for 3 through 8: the recite and timeLen columns, tb_welcome,
        // tb_campaign, the urls column and tb_notice.
        if (oldVersion <= 1)
        {
            db
                    .execSQL("alter table tb_download add column tid INTEGER;");
            db.execSQL("alter table tb_download add column albumName varchar(300);");
            db.execSQL("alter table tb_download add column albumPic varchar(300);");
        }
        if (oldVersion <= 2)
        {
            db
                    .execSQL("alter table tb_download add column content text;");
        }
        if (oldVersion <= 3)
        {
            db
                    .execSQL("alter table tb_download add column recite text;");
        }
        if (oldVersion <= 4)
        {
            db
                    .execSQL("alter table tb_download add column timeLen long default(0);");
        }
        // From here on, some steps create whole tables rather than adding columns, so they run
        // only for files older than the version that first had each table.
        if (oldVersion <= 5)
        {
            db.execSQL("create table tb_welcome ( "
                + "welcome_id INTEGER PRIMARY KEY, "
                + "welcome_image VARCHAR(100), "
                + "welcome_begin VARCHAR(32), " 
                + "welcome_end VARCHAR(32) " + " ) ;");
        }
        if (oldVersion <= 6)
        {
            db.execSQL("create table tb_campaign ( "
                + "campaign_id INTEGER PRIMARY KEY, "
                + "campaign_name VARCHAR(64), "
                + "campaign_desc VARCHAR(256), " 
                + "campaign_image VARCHAR(128), " 
                + "campaign_url VARCHAR(128), "
                + "campaign_begin_date VARCHAR(12), " 
                + "campaign_end_date VARCHAR(12), "
                + "campaign_begin_time VARCHAR(12), " 
                + "campaign_end_time VARCHAR(12), " 
                + "campaign_share0_title VARCHAR(128), "
                + "campaign_share0_content VARCHAR(128), " 
                + "campaign_share0_url VARCHAR(128) " 
                + " ) ;");
        }
        if (oldVersion <= 7)
        {
            db.execSQL("alter table tb_download add column urls text;");
        }
        // The last step covers version 8. Going to version 10 would need a new oldVersion <= 9
        // block here, the same change in onCreate, and a higher number in the constructor.
        if (oldVersion <= 8)
        {
            db.execSQL("create table tb_notice ( "
                + "notice_id INTEGER PRIMARY KEY, "
                + "notice_title VARCHAR(64), "
                + "notice_desc VARCHAR(64), " 
                + "notice_image VARCHAR(128), " 
                + "notice_style INTEGER, "
                + "notice_show_type INTEGER, " 
                + "notice_show_begin VARCHAR(32), " 
                + "notice_show_end VARCHAR(32), "
                + "notice_action INTEGER, " 
                + "notice_jump_id INTEGER, " 
                + "notice_jump_url VARCHAR(128) " 
                + " ) ;");
        }
    }
}
