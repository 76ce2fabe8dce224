/*
 * Runs a scored quiz screen. On setup it sends two token-authenticated POSTs, one for the question
 * list and one for a result text, and stores each raw body in a field. The main-thread handler
 * then parses the body picked by the message code. Ticking the agreement box lets the start button
 * swap the intro for the quiz. setDetail draws each question into radioGroupId, as radio buttons
 * for single choice or checkboxes for option type "2". The next button grades the selection
 * against the stored answer, adds its score to allSort and advances; after the last question a
 * total at or above the pass mark sends an upgrade request that closes the screen on success.
 */
package com.zalmetor.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.ExamTextBean;
import com.zalmetor.app.bean.QuesstionBean;
import com.zalmetor.app.bean.WhetherSetPwd;
import com.zalmetor.app.common.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class QuestionsActivity extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_icon)
    FrameLayout tvRightIcon;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.bg_head)
    RelativeLayout bgHead;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.radioGroupId)
    RadioGroup radioGroupId;
    @BindView(R.id.check_type_tv)
    TextView checkTypeTv;
    @BindView(R.id.next_but)
    Button nextBut;
    /**
     * Raw JSON body of the questions request, written on the network worker thread and parsed in
     * handler case 119123.
     */
    private String question;
    /**
     * Stays null until a questions response parses with code 0; setDetail and the next button
     * index into it by questionPosition.
     */
    private List<QuesstionBean.DataBean.QuestionsListBean> questionsListBeanList;
    private List<String> listBeanOptions;
    /**
     * Index of the question on screen; starts at 0 and goes up by one per graded answer, never
     * past the last index.
     */
    private int questionPosition = 0;
    /**
     * 99 marks "no single-choice option picked"; a radio click sets it to the option's index, and
     * every graded tap resets it to 99.
     */
    private int chooseIndexOf = 99;
    /**
     * Running total of the scores earned so far, compared with qualified_score after the last
     * question.
     */
    private int allSort = 0;
    /**
     * Correct answer of the current question as letters; multi-select grading compares it whole
     * with the built string, e.g. "a,c".
     */
    private String answer;
    /**
     * Option index of the answer letter, refreshed only for single-choice questions.
     */
    private int answerInt;
    /**
     * Points for the current question, added to allSort once if the answer is right.
     */
    private int score;
    private String optionType;
    private int qualified_score;
    @BindView(R.id.start_but)
    Button startBut;
    @BindView(R.id.exam_ll)
    LinearLayout examLl;
    @BindView(R.id.list_ll)
    LinearLayout listLl;
    /**
     * Raw body of the result-text request, parsed in handler case 119344.
     */
    private String examText;
    @BindView(R.id.res_tv)
    TextView resTv;
    @BindView(R.id.ques_check)
    CheckBox quesCheck;
    private String upgradeString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_questions);
        ButterKnife.bind(this);
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("答题");

        // Both requests run at once and may finish in either order; the handler parses each
        // response on its own, so neither depends on the other.
        getQuesstionNet();
        getExamTextNet();

    }

    /**
     * Posts the saved token, or an empty string if none is stored. This library calls
     * parseNetworkResponse off the main thread, so the body is only stored there and the view
     * update is sent to the handler.
     */
    private void getExamTextNet() {
        OkHttpUtils
                .post()
                .url("https://www.shop.example/app.php/UserExtend/examText")
                .addParams("token", SPUtils.getStringData(QuestionsActivity.this,"token",""))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        examText = response.body().string();
                        handler.sendEmptyMessage(119344);
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged, and resTv keeps its layout text.
                        Log.e("aaa:", e.toString());
                    }

                    @Override
                    public void onResponse(Object response, int id) {


                    }

                });
    }

    /**
     * Same pattern as getExamTextNet: the body is stored, and message 119123 makes the handler
     * parse it and draw the first question.
     */
    private void getQuesstionNet() {
        OkHttpUtils
                .post()
                .url("https://www.shop.example/app.php/UserExtend/getQuestions")
                .addParams("token", SPUtils.getStringData(QuestionsActivity.this,"token",""))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        question = response.body().string();
                        handler.sendEmptyMessage(119123);
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the list stays null, so the next button returns early.
                        Log.e("aaa:", e.toString());
                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }

                });


    }

    /**
     * Built on the main thread, so handleMessage runs there and may touch views; msg.what selects
     * which stored body to parse.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 119123:
                    QuesstionBean quesstionBean = JSONObject.parseObject(question, QuesstionBean.class);
                    // Code 0 means success; any other code toasts the server message and leaves
                    // the list and optionType unset.
                    if (quesstionBean.getCode() == 0) {
                        qualified_score = quesstionBean.getData().getQualified_score();
                        questionsListBeanList = quesstionBean.getData().getQuestions_list();
                        // Draws the question at position 0, since questionPosition has not moved
                        // yet.
                        setDetail();
                    } else {
                        ToastUtils.showShortToast(QuestionsActivity.this, quesstionBean.getMsg());

                    }
                    break;
                case 119344:
                    ExamTextBean examTextBean = JSONObject.parseObject(examText, ExamTextBean.class);
                    // Without a data object the result text is left as it was.
                    if (examTextBean.getData() != null) {
                        String res = examTextBean.getData().getRes();
                        resTv.setText(res);
                    }
                    break;
            }
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.next_but, R.id.tv_left,R.id.ques_system,R.id.start_but})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                this.finish();
                break;
            case R.id.next_but:
                // Without a question shown (its list did not load) there is nothing to answer.
                if (optionType == null) {
                    return;
                }
                // Cleared on every tap so letters from an earlier attempt never carry over.
                duoxuanCheck="";
                if (optionType.equals("2")) {

                    // Child position i maps to letters a to h; a ninth or later option adds no
                    // letter.
                    for (int i = 0; i < radioGroupId.getChildCount(); i++) {
                        CheckBox rb = (CheckBox) radioGroupId.getChildAt(i);
                        //判断该CheckBox是否被选中
                        if (rb.isChecked()) {
                            // Every letter after "a" gets a leading comma, so ticking the second
                            // and third boxes gives ",b,c".
                            if (i == 0) {
                                duoxuanCheck += "a";
                            } else if (i == 1) {
                                duoxuanCheck += ",b";
                            } else if (i == 2) {
                                duoxuanCheck += ",c";
                            } else if (i == 3) {
                                duoxuanCheck += ",d";
                            } else if (i == 4) {
                                duoxuanCheck += ",e";
                            } else if (i == 5) {
                                duoxuanCheck += ",f";
                            } else if (i == 6) {
                                duoxuanCheck += ",g";
                            } else if (i == 7) {
                                duoxuanCheck += ",h";

                            }
                        }
                    }

                    if (TextUtils.isEmpty(duoxuanCheck)) {
                        ToastUtils.showLongToast(this, "请选择");
                        return;
                    }else {
                        // Without "a" the string starts with a comma, which is dropped: ",b,c"
                        // becomes "b,c", while "a,c" is already in shape.
                        if (duoxuanCheck.indexOf("a")==-1){
                            duoxuanCheck = duoxuanCheck.substring(1, duoxuanCheck.length());
                        }
                    }

                     // A single letter means only one box was ticked; a multi-select question
                     // needs at least two, so nothing is graded.
                     if (duoxuanCheck.length()==1){
                        ToastUtils.showLongToast(this,"本题是多选");
                        return;
                    }
                    // Exact string match: the answer must list letters in a-to-h order,
                    // comma-separated with no spaces, e.g. "a,c".
                    if (duoxuanCheck.equals(answer)) {
                        allSort = allSort + score;

                    }
                } else {
                    if (chooseIndexOf == 99) {
                        ToastUtils.showLongToast(this, "请选择");
                        return;
                    } else {
                        // Example: answer "c" gives answerInt 2, and tapping the third option sets
                        // chooseIndexOf to 2, so the score is added.
                        if (chooseIndexOf == answerInt) {
                            allSort = allSort + score;

                        }
                    }
                }
                // Moves on while the current question is not the last; when the last one is
                // reached the button label changes to end the quiz.
                if (questionPosition < questionsListBeanList.size() - 1) {
                    questionPosition = questionPosition + 1;
                    setDetail();
                    if (questionPosition == questionsListBeanList.size() - 1) {
                        nextBut.setText("结束答题");
                    }
                } else {
                    // The pass check is inclusive: a total of 60 against a pass mark of 60 passes.
                    if (allSort >= qualified_score) {
                        ToastUtils.showLongToast(this, "考试得分及格");
                        upgradeToPartnerNet();

                    } else {
                        ToastUtils.showLongToast(this, "考试得分未及格");
                    }
                    // The last question counts once: a further tap on the end button adds nothing.
                    score = 0;
                }

                // The next single-choice question needs a fresh tap before it can be graded.
                chooseIndexOf = 99;
                break;
            case R.id.ques_system:
                // Opens the web-page screen, passing the page title and address in the bundle.
                Bundle bundle = new Bundle();
                bundle.putString("title","大道合一系统章程");
                bundle.putString("url","https://www.shop.example/h5/ddhy.html");
                openActivity(SystemWeBetActivity.class,bundle);
                break;
            case R.id.start_but:
                // The quiz list is only shown once the agreement box is ticked.
                if (quesCheck.isChecked()){
                    examLl.setVisibility(View.GONE);
                    listLl.setVisibility(View.VISIBLE);
                }else {
                    ToastUtils.showLongToast(this,"未勾选选框");
                }
                break;
        }
    }

    /**
     * Runs only after a passing score. The body is parsed on the UI thread, and code 0 closes the
     * activity; any other code leaves the screen open with no message.
     */
    private void upgradeToPartnerNet() {
        OkHttpUtils
                .post()
                .url("https://www.shop.example/app.php/UserExtend/upgradeToPartner")
                .addParams("token", SPUtils.getStringData(QuestionsActivity.this,"token",""))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        upgradeString = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WhetherSetPwd whetherSetPwd = JSONObject.parseObject(upgradeString, WhetherSetPwd.class);
                                if (whetherSetPwd.getCode() == 0) {
                                    QuestionsActivity.this.finish();
                                }
                            }
                        });
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa:", e.toString());
                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }

                });

    }

    /**
     * Clears the old option views and copies the answer, options, score and type of the question
     * at questionPosition into the fields that onClick grades against.
     */
    private void setDetail() {
        radioGroupId.removeAllViews();
        QuesstionBean.DataBean.QuestionsListBean questionsListBean = questionsListBeanList.get(questionPosition);
        String id = questionsListBean.getId();
        String question = questionsListBean.getQuestion();
        answer = questionsListBean.getAnswer();
        listBeanOptions = questionsListBean.getOptions();
        String scoreS = questionsListBean.getScore();
        optionType = questionsListBean.getOption_type();
        // An empty score string leaves score at its earlier value, which starts at 0.
        if (!TextUtils.isEmpty(scoreS)) {
            score = Integer.parseInt(scoreS);
        }

        titleTv.setText(id+":"+question);
        // Only type "2" gets checkboxes; every other type value is treated as single choice.
        if (optionType.equals("2")){
            checkTypeTv.setText("多选");
            // An empty options list leaves the group empty.
            if (listBeanOptions.size() > 0) {
                for (int i = 0; i < listBeanOptions.size(); i++) {
                    CheckBox checkBox = new CheckBox(this);
                    setCheckBoxAttribute(checkBox, listBeanOptions.get(i), i);
                    radioGroupId.addView(checkBox);
                }
            }
        }else {
            // answerInt is recomputed only here, so it is not refreshed while multi-select
            // questions are shown.
            answerInt = answerToInt(answer);
            checkTypeTv.setText("单选");
            if (listBeanOptions.size() > 0) {
                for (int i = 0; i < listBeanOptions.size(); i++) {
                    RadioButton radioButton = new RadioButton(this);
                    setRaidBtnAttribute(radioButton, listBeanOptions.get(i), i);
                    radioGroupId.addView(radioButton);
                }
            }
        }




    }

    /**
     * The id is the option's position; grading reads children by position, not by id.
     */
    private void setCheckBoxAttribute(CheckBox checkBox, String btnContent, int id) {


        if (checkBox != null) {
            checkBox.setTextColor(getResources().getColorStateList(R.color.colorPrimary));
            checkBox.setTextSize(15);
            checkBox.setId(id);
            checkBox.setText(btnContent);
            checkBox.setGravity(Gravity.CENTER);

        }
    }

    /**
     * Letters of the ticked checkboxes, built and reset on each tap of the next button.
     */
    private String duoxuanCheck="";

    /**
     * Radio buttons get no explicit id; their selection is captured by the click listener below.
     */
    private void setRaidBtnAttribute(RadioButton codeBtn, String btnContent, int id) {

        if (codeBtn != null) {
            codeBtn.setTextColor(getResources().getColorStateList(R.color.colorPrimary));
            codeBtn.setTextSize(15);
            codeBtn.setText(btnContent);
            codeBtn.setGravity(Gravity.CENTER);

            codeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the option by its text, so if two options share the same text the
                    // first one's index is used.
                    chooseIndexOf = listBeanOptions.indexOf(codeBtn.getText().toString());
                }
            });
        }
    }

    /**
     * Maps "a" to "h" to 0 to 7; any other string, such as "a,c", leaves the default 10.
     */
    private int answerToInt(String answer) {
        int choose = 10;
        switch (answer) {
            case "a":
                choose = 0;
                break;
            case "b":
                choose = 1;
                break;
            case "c":
                choose = 2;
                break;
            case "d":
                choose = 3;
                break;
            case "e":
                choose = 4;
                break;
            case "f":
                choose = 5;
                break;
            case "g":
                choose = 6;
                break;
            case "h":
                choose = 7;
                break;
        }

        return choose;

    }
}
