/*
 * Withdraws 20 from the 88.50 balance to the bank card through the confirmation dialog, then
 * checks the balance left and the withdrawal records screen. The TestSupport rule gets the same
 * phone and password that other tests pass to login.
 */
package com.zalmetor.app.my;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.text;
import static com.zalmetor.app.TestSupport.type;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.CommissionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PutForwardActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport("13800000001", "123456");

    @Test
    public void aWithdrawalToTheCardListsInTheWithdrawalRecords() throws Exception {
        PutForwardActivity a = Robolectric.buildActivity(PutForwardActivity.class).setup().get();
        waitFor(() -> "可提现金额:¥88.50".equals(text(a, R.id.tv_money)));
        type(a, R.id.et_money, "20");
        click(a.findViewById(R.id.tv_commit));
        // The commit opens a dialog of destinations, and the card option sends the withdrawal so
        // the screen finishes.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_card));
        waitFor(a::isFinishing);
        // 88.50 − 20 leaves 68.50 in BackendStandIn's state.
        assertEquals("68.50", BackendStandIn.state().userByPhone("13800000001").balance.toPlainString());

        CommissionActivity records = Robolectric.buildActivity(CommissionActivity.class, new Intent().putExtra("type", 2)).setup().get();
        ListView list = records.findViewById(R.id.lv_record);
        // Records of type 2 show 2 rows, and the top row is the card withdrawal just made.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("提现到银行卡", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_one)).getText().toString());
    }
}
