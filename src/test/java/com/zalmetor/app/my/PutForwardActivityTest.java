package com.zalmetor.app.my;

import static com.zalmetor.app.AccountTests.await;
import static com.zalmetor.app.AccountTests.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetor.app.AccountTests;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.CommissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PutForwardActivityTest {
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        AccountTests.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aWithdrawalToTheCardListsInTheWithdrawalRecords() throws Exception {
        PutForwardActivity a = Robolectric.buildActivity(PutForwardActivity.class).setup().get();
        await(() -> "可提现金额:¥88.50".equals(((TextView) a.findViewById(R.id.tv_money)).getText().toString()));
        ((EditText) a.findViewById(R.id.et_money)).setText("20");
        click(a.findViewById(R.id.tv_commit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_card));
        await(a::isFinishing);
        assertEquals("68.50", BackendStandIn.state().userByPhone("13800000001").balance.toPlainString());

        CommissionActivity records = Robolectric.buildActivity(CommissionActivity.class, new Intent().putExtra("type", 2)).setup().get();
        ListView list = records.findViewById(R.id.lv_record);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("提现到银行卡", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_one)).getText().toString());
    }
}
