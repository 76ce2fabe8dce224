package com.zalmetor.app.activity;

import static com.zalmetor.app.AccountTests.await;
import static com.zalmetor.app.AccountTests.click;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.zalmetor.app.AccountTests;
import com.zalmetor.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class CollectionPayActivityTest {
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
    public void savesTheBankInfoWithTheSmsCode() throws Exception {
        CollectionPayActivity a = Robolectric.buildActivity(CollectionPayActivity.class).setup().get();
        EditText card = a.findViewById(R.id.coll_card_code);
        await(() -> "王小明".equals(((TextView) a.findViewById(R.id.coll_name_tv)).getText().toString()));

        click(a.findViewById(R.id.coll_code_btn));
        await(() -> BackendStandIn.state().smsCode("13800000001") != null);
        ((EditText) a.findViewById(R.id.coll_code_edt)).setText(BackendStandIn.state().smsCode("13800000001"));
        card.setText("6217000011112222");
        click(a.findViewById(R.id.coll_setpsd));
        await(a::isFinishing);

        State.User user = BackendStandIn.state().userByPhone("13800000001");
        assertEquals("6217000011112222", user.bank_code);
        assertEquals("中国工商银行", user.bank_name);
    }
}
