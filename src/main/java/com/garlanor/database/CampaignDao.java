/*
 * Reads and writes the single campaign row kept in tb_campaign. saveCampaign empties the table and
 * inserts one row. loadLatestCampaign reads the row with the highest campaign_id and falls back to
 * an empty Campaign when there is no row or the read fails. Each method gets its own database
 * handle from the inherited AppDatabaseHelper and closes it at the end.
 */
package com.garlanor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garlanor.model.Campaign;

/**
 * 本地数据库操作类
 */
public final class CampaignDao extends BaseDao
{

    /**
     * These are the columns passed to the query. A name read with getColumnIndex below but missing
     * here gives -1, and reading with that index throws into the catch.
     */
    private String[] columns = new String[]
    { 
        "campaign_id", "campaign_name", "campaign_desc", "campaign_image",
        "campaign_url", "campaign_begin_date", "campaign_end_date",
        "campaign_begin_time", "campaign_end_time", "campaign_share0_title",
        "campaign_share0_content", "campaign_share0_url"
    };

    public CampaignDao(Context context)
    {
        super(context);
    }

    /**
     * 按 campaign_id 降序查询活动表，返回第一条，即 id 最大的一条
     * 
     * @return 活动，无记录时为空对象
     */
    public final Campaign loadLatestCampaign()
    {
        // Returned when the table is empty or the query fails; never null, and a failure while
        // reading the row leaves the fields already read.
        Campaign campaign = new Campaign();

        try
        {
            // On first open this creates or upgrades the file through AppDatabaseHelper, so errors
            // from onCreate or onUpgrade can surface here and are caught below.
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // Sorted by campaign_id descending, so the first row is the latest campaign.
            Cursor cursor = db.query("tb_campaign", columns, null,
                    null, null, null, "campaign_id DESC");

            if (cursor != null) 
            {
                // Looking up each column by name keeps the reads independent of the column order
                // in the array above.
                int id = cursor.getColumnIndex("campaign_id");
                int name = cursor.getColumnIndex("campaign_name");
                int desc = cursor.getColumnIndex("campaign_desc");
                int image = cursor.getColumnIndex("campaign_image");
                int url = cursor.getColumnIndex("campaign_url");
                int beginDate = cursor.getColumnIndex("campaign_begin_date");
                int endDate = cursor.getColumnIndex("campaign_end_date");
                int beginTime = cursor.getColumnIndex("campaign_begin_time");
                int endTime = cursor.getColumnIndex("campaign_end_time");
                int share0Title = cursor.getColumnIndex("campaign_share0_title");
                int share0Content = cursor.getColumnIndex("campaign_share0_content");
                int share0Url = cursor.getColumnIndex("campaign_share0_url");

                // Only the first row is read; ids 7, 4, 2 give 7.
                if (cursor.moveToFirst()) 
                {
                    campaign.setId(cursor.getInt(id));
                    campaign.setName(cursor.getString(name));
                    campaign.setDescription(cursor.getString(desc));
                    campaign.setImage(cursor.getString(image));
                    campaign.setUrl(cursor.getString(url));
                    campaign.setBeginDate(cursor.getString(beginDate));
                    campaign.setEndDate(cursor.getString(endDate));
                    campaign.setBeginTime(cursor.getString(beginTime));
                    campaign.setEndTime(cursor.getString(endTime));
                    campaign.setShare0Title(cursor.getString(share0Title));
                    campaign.setShare0Content(cursor.getString(share0Content));
                    campaign.setShare0Url(cursor.getString(share0Url));
                }

                cursor.close();
            }
            
            db.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return campaign;

    }

    /**
     * Replaces the stored campaign with the one campaign_get returned.
     */
    public final void saveCampaign(Campaign campaign)
    {
        // Unlike loadLatestCampaign, this method catches nothing, so database errors reach the
        // caller.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Emptying the table first means that afterward it holds at most the row inserted below,
        // which the descending read in loadLatestCampaign then returns.
        db.delete("tb_campaign", null, null);
        ContentValues values = new ContentValues();
        // campaign_id is the primary key, and since the table was just emptied, the insert cannot
        // clash with an earlier row.
        values.put("campaign_id", campaign.getId());
        values.put("campaign_desc", campaign.getDescription());
        values.put("campaign_url", campaign.getUrl());
        values.put("campaign_begin_date", campaign.getBeginDate());
        values.put("campaign_end_date", campaign.getEndDate());
        values.put("campaign_begin_time", campaign.getBeginTime());
        values.put("campaign_end_time", campaign.getEndTime());
        values.put("campaign_share0_title", campaign.getShare0Title());
        values.put("campaign_share0_content", campaign.getShare0Content());
        values.put("campaign_share0_url", campaign.getShare0Url());
        db.insert("tb_campaign", null, values);
        db.close();
    }
}
