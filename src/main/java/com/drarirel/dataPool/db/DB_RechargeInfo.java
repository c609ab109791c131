/*
 * Stores purchase order records in one of the generic tables built by DataBaseForSQLite, mapping
 * RechargeGPInfo fields onto its numbered int and data columns. The one insert path writes isLog
 * as 0. Reads turn the stored text back into numbers through StringUtil, each with its own
 * fallback value. Updates match rows by server id or by token and report success when at least one
 * row changed. Every call reaches the database through DBBase.getPublicDbHelper, which opens it on
 * first use.
 */
package com.drarirel.dataPool.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarirel.tools.StringUtil;
import com.drarirel.tools.gpPay.RechargeGPInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值 数据表
 */
public class DB_RechargeInfo  extends DBBase{
    //各字段值代表的数据类型
    public static final String DBField_UserId="int1";
    /**
     * The column names come from the generic schema, where intN columns are INTEGER and dataN
     * columns are varchar(400). The GP id and token are therefore stored in text columns, and the
     * ids, time, status and flags in integer-affinity columns.
     */
    public static final String DBField_RechargeServerId="int2";
    public static final String DBField_GPRechargeTime="int3";
    public static final String DBField_RechargeStatus="int4";
    public static final String DBField_RechargeGPId="data1";
    public static final String DBField_RechargeToken="data2";
    public static final String DBField_isLog="int5";//日志是否上传 0没有上传 1 已经上传
    public static final String DBField_payType ="int6";//购买渠道
    /**
     * This table exists only because CreateExtTable builds dtable1_1 through dtable1_25 when the
     * database file is first created. Any table index above 25 would not exist.
     */
    public static final String TB_NAME="dtable1_11";

    /**
     * 插入一条订单信息
     * @param rechargeInfo 一条订单信息
     * @return 插入数据库是否成功
     */
    public static boolean insertRechargeInfo(RechargeGPInfo rechargeInfo) {
        Cursor cursor=getPublicDbHelper().query(TB_NAME, new String[]{ DBField_RechargeToken}, DBField_UserId + " =? and " + DBField_RechargeToken + " =? "
                ,new String[]{rechargeInfo.getUserId(), rechargeInfo.getGPToken()});
        if(null!=cursor){
            if(cursor.getCount()>0){
                cursor.moveToFirst();
            }
            DBBase.closeCursor(cursor);
        }
        // The new row takes every field from rechargeInfo, including its current status. Only
        // isLog is fixed, whatever the object holds.
        ContentValues values = new ContentValues();
        values.put(DB_RechargeInfo.DBField_UserId, rechargeInfo.getUserId());
        values.put(DB_RechargeInfo.DBField_RechargeGPId, rechargeInfo.getGPId());
        values.put(DB_RechargeInfo.DBField_RechargeServerId, rechargeInfo.getServerId());
        values.put(DB_RechargeInfo.DBField_RechargeToken, rechargeInfo.getGPToken());
        values.put(DB_RechargeInfo.DBField_GPRechargeTime, rechargeInfo.getOrdGpTime());//充值支付时间
        values.put(DB_RechargeInfo.DBField_RechargeStatus, rechargeInfo.getRechargeStatus());
        values.put(DB_RechargeInfo.DBField_payType, rechargeInfo.getPayType());
        values.put(DB_RechargeInfo.DBField_isLog, 0);//重置上传状态

        // Success means Insert_SQL returned a value greater than zero.
        return getPublicDbHelper().Insert_SQL(TB_NAME, values)>0;
    }
    /**
     * Looks up an order by token and maps only the first matching row. Returns null when the
     * cursor is null or when no row matches.
     */
    public static RechargeGPInfo getRechargeGPInfo(String gpToken){
        Cursor cursor=getPublicDbHelper().query(TB_NAME, null,  DB_RechargeInfo.DBField_RechargeToken + "=?"
                , new String[]{gpToken}, null);
        if(cursor!=null){
            if(cursor.getCount()>0&&cursor.moveToFirst()) {
                RechargeGPInfo rechargeGPInfo=new RechargeGPInfo();
                rechargeGPInfo.setUserId(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_UserId)));
                rechargeGPInfo.setServerId(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeServerId)));
                // StringUtil converts the stored text with a fallback value per field: 0L for
                // time, 0 for status and -1 for pay type.
                rechargeGPInfo.setOrdGpTime(StringUtil.StringToLong(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_GPRechargeTime)), 0L));
                rechargeGPInfo.setGPToken(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeToken)));
                rechargeGPInfo.setGPId(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeGPId)));
                rechargeGPInfo.setRechargeStatus(StringUtil.StringToInt(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeStatus)), 0));
                rechargeGPInfo.setPayType(StringUtil.StringToInt(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_payType)), -1));
                rechargeGPInfo.m_isLog=0;
                DBBase.closeCursor(cursor);
                return rechargeGPInfo;
            }
            DBBase.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Same mapping as getRechargeGPInfo, but the row is keyed by the server-side id instead of the
     * token.
     */
    public static RechargeGPInfo getRechargeGPInfo2(String rechargeServerId){
        Cursor cursor=getPublicDbHelper().query(TB_NAME, null, DB_RechargeInfo.DBField_RechargeServerId + "=?"
                , new String[]{rechargeServerId}, null);
        if(cursor!=null){
            if(cursor.getCount()>0&&cursor.moveToFirst()) {
                RechargeGPInfo rechargeGPInfo=new RechargeGPInfo();
                rechargeGPInfo.setUserId(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_UserId)));
                rechargeGPInfo.setServerId(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeServerId)));
                rechargeGPInfo.setOrdGpTime(StringUtil.StringToLong(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_GPRechargeTime)), 0L));
                rechargeGPInfo.setGPToken(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeToken)));
                rechargeGPInfo.setGPId(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeGPId)));
                rechargeGPInfo.setRechargeStatus(StringUtil.StringToInt(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeStatus)), 0));
                rechargeGPInfo.setPayType(StringUtil.StringToInt(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_payType)), -1));
                rechargeGPInfo.m_isLog=0;
                DBBase.closeCursor(cursor);
                return rechargeGPInfo;
            }
            DBBase.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Returns every row with status 1, across all users, and the list is empty rather than null
     * when nothing matches. Unlike the single-row lookups, isLog is read from the row here, with 1
     * as the fallback.
     */
    public static List<RechargeGPInfo> getAllRechargeGPInfoList() {
        List<RechargeGPInfo> rechargeList=new ArrayList<>();
        Cursor cursor=getPublicDbHelper().query(TB_NAME, null,  DB_RechargeInfo.DBField_RechargeStatus + " =?"
                ,new String[]{String.valueOf(1)},null);
        RechargeGPInfo rechargeGPInfo;
        if(cursor!=null){
            if(cursor.getCount()>0&&cursor.moveToFirst()) {
                // moveToFirst has already placed the cursor on the first row, so the body runs
                // before moveToNext. A plain while(moveToNext) loop would skip that first row.
                do {
                    rechargeGPInfo=new RechargeGPInfo();
                    rechargeGPInfo.setUserId(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_UserId)));
                    rechargeGPInfo.setServerId(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeServerId)));
                    rechargeGPInfo.setOrdGpTime(StringUtil.StringToLong(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_GPRechargeTime)), 0L));
                    rechargeGPInfo.setGPToken(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeToken)));
                    rechargeGPInfo.setGPId(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeGPId)));
                    rechargeGPInfo.setRechargeStatus(StringUtil.StringToInt(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeStatus)), 0));
                    rechargeGPInfo.setPayType(StringUtil.StringToInt(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_payType)), -1));
                    rechargeGPInfo.m_isLog=StringUtil.StringToInt(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_isLog)), 1);
                    rechargeList.add(rechargeGPInfo);
                }while(cursor.moveToNext());
            }
            DBBase.closeCursor(cursor);
        }
        return rechargeList;
    }
    /**
     * The status is bound as text; for example, status 2 binds as "2". Because the compared column
     * has INTEGER affinity, SQLite converts the bound text to a number before comparing, so the
     * row matches the integer 2.
     */
    public static List<RechargeGPInfo> getRechargeGPInfoList(String userId, int status) {
        List<RechargeGPInfo> rechargeList=new ArrayList<>();
        Cursor cursor=getPublicDbHelper().query(TB_NAME, null,  DB_RechargeInfo.DBField_UserId + " =? and " + DB_RechargeInfo.DBField_RechargeStatus + " =?"
                ,new String[]{userId, String.valueOf(status)},null);
        RechargeGPInfo rechargeGPInfo;
        if(cursor!=null){
            if(cursor.getCount()>0&&cursor.moveToFirst()) {
                do {
                    rechargeGPInfo=new RechargeGPInfo();
                    rechargeGPInfo.setUserId(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_UserId)));
                    rechargeGPInfo.setServerId(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeServerId)));
                    rechargeGPInfo.setOrdGpTime(StringUtil.StringToLong(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_GPRechargeTime)), 0L));
                    rechargeGPInfo.setGPToken(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeToken)));
                    rechargeGPInfo.setGPId(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeGPId)));
                    rechargeGPInfo.setRechargeStatus(StringUtil.StringToInt(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeStatus)), 0));
                    rechargeGPInfo.setPayType(StringUtil.StringToInt(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_payType)), -1));
                    rechargeGPInfo.m_isLog=StringUtil.StringToInt(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_isLog)), 1);
                    rechargeList.add(rechargeGPInfo);
                }while(cursor.moveToNext());
            }
            DBBase.closeCursor(cursor);
        }
        return rechargeList;
    }
    /**
     * Same as the user-scoped overload, but it filters on status alone and so can return rows for
     * any user.
     */
    public static List<RechargeGPInfo> getRechargeGPInfoList(int status) {
        List<RechargeGPInfo> rechargeList=new ArrayList<>();
        Cursor cursor=getPublicDbHelper().query(TB_NAME, null,  DB_RechargeInfo.DBField_RechargeStatus + " =?"
                ,new String[]{String.valueOf(status)},null);
        RechargeGPInfo rechargeGPInfo;
        if(cursor!=null){
            if(cursor.getCount()>0&&cursor.moveToFirst()) {
                do {
                    rechargeGPInfo=new RechargeGPInfo();
                    rechargeGPInfo.setUserId(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_UserId)));
                    rechargeGPInfo.setServerId(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeServerId)));
                    rechargeGPInfo.setOrdGpTime(StringUtil.StringToLong(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_GPRechargeTime)), 0L));
                    rechargeGPInfo.setGPToken(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeToken)));
                    rechargeGPInfo.setGPId(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeGPId)));
                    rechargeGPInfo.setRechargeStatus(StringUtil.StringToInt(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_RechargeStatus)), 0));
                    rechargeGPInfo.setPayType(StringUtil.StringToInt(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_payType)), -1));
                    rechargeGPInfo.m_isLog=StringUtil.StringToInt(cursor.getString(cursor.getColumnIndex(DB_RechargeInfo.DBField_isLog)), 1);
                    rechargeList.add(rechargeGPInfo);
                }while(cursor.moveToNext());
            }
            DBBase.closeCursor(cursor);
        }
        return rechargeList;
    }
    /**
     * Updates every row carrying this server id, not just the first. Returns true when Update_SQL
     * reports more than zero rows changed.
     */
    public static boolean upDateRechargeStatus(String serverId,int status){
        ContentValues values = new ContentValues();
        values.put(DB_RechargeInfo.DBField_RechargeStatus,status );
        return getPublicDbHelper().Update_SQL(TB_NAME, values, DB_RechargeInfo.DBField_RechargeServerId + "=?", new String[]{serverId})>0;
    }
    /**
     * Same as upDateRechargeStatus, but the rows are matched by token instead of server id.
     */
    public static boolean upDateRechargeStatus_GPToken(String gpToken,int status){
        ContentValues values = new ContentValues();
        values.put(DB_RechargeInfo.DBField_RechargeStatus,status );
        return getPublicDbHelper().Update_SQL(TB_NAME, values, DB_RechargeInfo.DBField_RechargeToken + "=?", new String[]{gpToken})>0;
    }
    /**
     * Sets isLog to 1 on every row with this server id. insertRechargeInfo is the only place shown
     * that writes it back to 0.
     */
    public static boolean upDateLogStatus(String serverId){
        ContentValues values = new ContentValues();
        values.put(DB_RechargeInfo.DBField_isLog,1);//是否上传
        return getPublicDbHelper().Update_SQL(TB_NAME, values, DB_RechargeInfo.DBField_RechargeServerId + "=?", new String[]{serverId})>0;
    }
}
