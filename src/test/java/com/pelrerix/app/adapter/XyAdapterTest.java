/*
 * Checks XyAdapter against the agreement list fetched from the server. The list must show two rows
 * in the server's order, and the click listener must receive the position of the tapped row.
 */
package com.pelrerix.app.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.app.R;
import com.pelrerix.app.TestSupport;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XyAdapterTest {

    @Test
    public void listsTheServersAgreementsAndReportsTheTappedRow() {
        TestSupport.server();
        // The adapter takes the server's list straight from call(), which waits on the main looper
        // for the reply.
        XyAdapter adapter = new XyAdapter(TestSupport.call(AllRepository.getAgreementList()).getData().getList());
        // Starts at -1 so that a missing callback cannot pass as a tap on row 0 or row 1.
        AtomicInteger tapped = new AtomicInteger(-1);
        adapter.setOnItemClickListener(tapped::set);
        RecyclerView list = TestSupport.showList(adapter);

        assertEquals(2, list.getChildCount());
        assertEquals("服务协议", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("隐私政策", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(1, tapped.get());
    }
}
