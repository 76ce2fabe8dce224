/*
 * Exercises the exam screen against BackendStandIn. The sit helper opens QuestionsActivity, waits
 * for the questions to load, ticks ques_check, presses start and answers three questions by
 * clicking RadioGroup children by index, pressing next after each answer. Each test then checks
 * the toast and the user's is_associate_partner flag in BackendStandIn's state. Further tests
 * cover a re-tapped end after failing, a missing question list, and an empty token.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.toast;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;
import com.zalmetor.app.common.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class QuestionsActivityTest {
    @Rule
    public final TestSupport standIn = new TestSupport("13800000001", "123456");

    /** Answers the stand-in's 3 questions (40 single "b", 30 multi "a,c", 30 single "a") with the options' indexes. */
    private static QuestionsActivity sit(int first, int[] second, int third) throws Exception {
        QuestionsActivity a = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
        // Both res_tv and title_tv are filled only once the questions request has returned.
        // Pressing start before that would find no question to answer.
        waitFor(() -> ((TextView) a.findViewById(R.id.res_tv)).length() > 0 && ((TextView) a.findViewById(R.id.title_tv)).length() > 0);
        ((CheckBox) a.findViewById(R.id.ques_check)).setChecked(true);
        click(a.findViewById(R.id.start_but));
        // The group is looked up once and reused for all three questions, so every index refers to
        // a child of this same RadioGroup.
        RadioGroup options = a.findViewById(R.id.radioGroupId);
        click(options.getChildAt(first));
        click(a.findViewById(R.id.next_but));
        // For the multi-choice question, each listed index is clicked in turn. For example, {0, 2}
        // selects the first and third options, matching "a,c".
        for (int i : second) {
            click(options.getChildAt(i));
        }
        click(a.findViewById(R.id.next_but));
        click(options.getChildAt(third));
        click(a.findViewById(R.id.next_but));
        return a;
    }

    @Test
    public void scoresTheAnswersAndAPassUpgradesTheUser() throws Exception {
        // Traced with the helper's scores: "b" is right (40), {b, c} is wrong (0) and "c" is wrong
        // (0), giving 40, which fails.
        QuestionsActivity failed = sit(1, new int[]{1, 2}, 2);
        assertEquals("考试得分未及格", toast());
        assertFalse(failed.isFinishing());
        assertEquals("N", BackendStandIn.state().userByPhone("13800000001").is_associate_partner);

        // "b" (40) plus {a, c} (30) plus "b" (0) gives 70, which passes. The pass mark therefore
        // lies above 40 and at most 70.
        QuestionsActivity passed = sit(1, new int[]{0, 2}, 1);
        assertEquals("考试得分及格", toast());
        // A pass both finishes the screen and sets the flag to "Y" in BackendStandIn's state.
        waitFor(passed::isFinishing);
        assertEquals("Y", BackendStandIn.state().userByPhone("13800000001").is_associate_partner);
    }

    @Test
    public void aFailedExamStaysFailedWhenEndIsTappedAgain() throws Exception {
        // 0 + 0 + 30 points: failed; the last answer tapped and ended once more
        QuestionsActivity a = sit(0, new int[]{1, 2}, 0);
        assertEquals("考试得分未及格", toast());
        // Tapping an option again and ending once more must not re-score the exam into a pass. The
        // same toast returns and the flag stays "N".
        click(((RadioGroup) a.findViewById(R.id.radioGroupId)).getChildAt(0));
        click(a.findViewById(R.id.next_but));
        assertEquals("考试得分未及格", toast());
        assertEquals("N", BackendStandIn.state().userByPhone("13800000001").is_associate_partner);
    }

    @Test
    public void withoutQuestionsNextDoesNothing() throws Exception {
        // With getQuestions down, title_tv is never filled, so only res_tv is waited for.
        BackendStandIn.down("UserExtend/getQuestions");
        QuestionsActivity a = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.res_tv)).length() > 0);
        ((CheckBox) a.findViewById(R.id.ques_check)).setChecked(true);
        click(a.findViewById(R.id.start_but));
        // With no questions, next must neither crash nor finish the screen.
        click(a.findViewById(R.id.next_but));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aSignedOutUserIsToldSo() throws Exception {
        // An empty saved token makes the request come back with the user-not-found toast, and
        // res_tv stays empty.
        SPUtils.saveStringData(RuntimeEnvironment.getApplication(), "token", "");
        QuestionsActivity a = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
        waitFor(() -> "用户不存在".equals(toast()));
        assertEquals("", ((TextView) a.findViewById(R.id.res_tv)).getText().toString());
    }
}
