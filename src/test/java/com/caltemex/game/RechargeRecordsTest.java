/*
 * Exercises DB_RechargeInfo directly: inserting records, looking them up by token
 * (getRechargeGPInfo) or by serverId (getRechargeGPInfo2), changing status and log flags, and
 * listing by status and user, then reading the table raw to count its rows.
 */
package com.caltemex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarirel.dataPool.db.DB_RechargeInfo;
import com.drarirel.dataPool.db.DBBase;
import com.drarirel.tools.gpPay.PayTypeEnmu;
import com.drarirel.tools.gpPay.RechargeGPInfo;

import org.junit.Test;

import java.util.List;

/** Local order records in table dtable1_11 of database "public_". */
public class RechargeRecordsTest extends AppTestBase {

    /**
     * Builds a record with a fixed product and time; waitUpdateServer sets status 1, the value
     * read back below.
     */
    private static RechargeGPInfo order(String userId, String serverId, String token, int payType) {
        RechargeGPInfo info = new RechargeGPInfo();
        info.setUserId(userId);
        info.setServerId(serverId);
        info.setGPId("gem_100");
        info.setGPToken(token);
        info.setOrdGpTime(1700000000123L);
        info.setPayType(payType);
        info.waitUpdateServer();
        return info;
    }

    @Test
    public void ordersAreStoredReadAndUpdated() {
        assertTrue(DB_RechargeInfo.insertRechargeInfo(order("7", "101", "tokA", PayTypeEnmu.InAPP)));
        assertTrue(DB_RechargeInfo.insertRechargeInfo(order("7", "102", "tokB", PayTypeEnmu.SUBS)));

        RechargeGPInfo a = DB_RechargeInfo.getRechargeGPInfo("tokA");
        assertEquals("7", a.getUserId());
        assertEquals("101", a.getServerId());
        assertEquals("gem_100", a.getGPId());
        assertEquals(1700000000123L, a.getOrdGpTime());
        assertEquals(1, a.getRechargeStatus());
        assertEquals(PayTypeEnmu.InAPP, a.getPayType());
        assertEquals("tokB", DB_RechargeInfo.getRechargeGPInfo2("102").getGPToken());

        assertTrue(DB_RechargeInfo.upDateRechargeStatus("102", 2));
        // Once 102 is at 2, only 101 is left at status 1; 102 is found under user 7 with status 2,
        // and user 8 has nothing.
        assertEquals(1, DB_RechargeInfo.getRechargeGPInfoList(1).size());
        assertEquals("tokB", DB_RechargeInfo.getRechargeGPInfoList("7", 2).get(0).getGPToken());
        assertTrue(DB_RechargeInfo.getRechargeGPInfoList("8", 2).isEmpty());

        // Only one of the two rows is listed here; its m_isLog stays 0 until upDateLogStatus sets
        // it to 1.
        List<RechargeGPInfo> waiting = DB_RechargeInfo.getAllRechargeGPInfoList();
        assertEquals(1, waiting.size());
        assertEquals(0, waiting.get(0).m_isLog);
        assertTrue(DB_RechargeInfo.upDateLogStatus("101"));
        assertEquals(1, DB_RechargeInfo.getAllRechargeGPInfoList().get(0).m_isLog);

        assertTrue(DB_RechargeInfo.upDateRechargeStatus_GPToken("tokB", 3));
        // Closing the helper makes the next read reopen the database, so status 3 is read back
        // from the stored file.
        DBBase.closeDbHelper();
        assertEquals(3, DB_RechargeInfo.getRechargeGPInfo("tokB").getRechargeStatus());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("public_").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // A direct query outside DB_RechargeInfo shows that the updates left exactly two rows.
        Cursor rows = db.rawQuery("SELECT data2 FROM dtable1_11 ORDER BY id", null);
        assertEquals(2, rows.getCount());
        rows.close();
        db.close();
    }

    @Test
    public void nothingMatchesGivesNullOrFalse() {
        // With an empty table, lookups give null, updates match no row and return false, and the
        // list is empty.
        assertNull(DB_RechargeInfo.getRechargeGPInfo("none"));
        assertNull(DB_RechargeInfo.getRechargeGPInfo2("999"));
        assertFalse(DB_RechargeInfo.upDateRechargeStatus("999", 3));
        assertFalse(DB_RechargeInfo.upDateRechargeStatus_GPToken("none", 3));
        assertFalse(DB_RechargeInfo.upDateLogStatus("999"));
        assertTrue(DB_RechargeInfo.getAllRechargeGPInfoList().isEmpty());
    }

    @Test
    public void recordWithoutUserIdIsStillStored() {
        // As createDBOrd_ordSuccess stores it: only a token; the duplicate lookup binds a null.
        RechargeGPInfo info = new RechargeGPInfo();
        info.setGPToken("tokC");
        info.ordSuccess();
        assertTrue(DB_RechargeInfo.insertRechargeInfo(info));
        RechargeGPInfo read = DB_RechargeInfo.getRechargeGPInfo("tokC");
        assertNull(read.getUserId());
        // ordSuccess sets status 3, and a pay type that was never set reads back as -1.
        assertEquals(3, read.getRechargeStatus());
        assertEquals(-1, read.getPayType());
    }
}
