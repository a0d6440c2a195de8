/*
 * Checks that news read marks written through DBManager, both as a list of beans and as a single
 * id with a flag, come back from query in the order they were added, with their flags. It also
 * checks that SQLiteHelper, built on the same application, finds a mark by its news id and gives
 * null for an id never stored.
 */
package com.rallevo.leintegration.dao;

import org.robolectric.RuntimeEnvironment;

import com.rallevo.leintegration.bean.IsReadBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The news read marks kept in SQLite (user.db, table news), as the news screens keep them. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    /**
     * Every check here reads rows that this method wrote itself, so it expects the table to start
     * empty.
     */
    @Test
    public void readMarksAreKeptAndFoundByNewsId() {
        DBManager manager = new DBManager(RuntimeEnvironment.getApplication());
        IsReadBean first = new IsReadBean();
        first.setNewsid("n1");
        first.setFlag(1);
        IsReadBean second = new IsReadBean();
        second.setNewsid("n2");
        second.setFlag(0);
        // The list call and the single-id call are both used, so rows stored each way are checked
        // side by side.
        manager.add(Arrays.asList(first, second));
        manager.add("n3", 1);

        List<IsReadBean> marks = manager.query();
        // Three rows means both writes landed and nothing else was stored. The index checks below
        // also require query to return rows in the order they were inserted.
        assertEquals(3, marks.size());
        assertEquals("n1", marks.get(0).getNewsid());
        assertEquals(1, marks.get(0).getFlag());
        assertEquals(0, marks.get(1).getFlag());
        assertEquals("n3", marks.get(2).getNewsid());

        SQLiteHelper helper = new SQLiteHelper(RuntimeEnvironment.getApplication());
        assertEquals("n2", helper.query("n2").getNewsid());
        assertNull(helper.query("unread"));
        manager.closeDB();
    }
}
