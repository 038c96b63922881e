/*
 * Reads the page type from the "value" extra and pre-fills the field from the current user. Saving
 * from the toolbar's right text returns the trimmed input to the caller through setResult and
 * finishes. Every change to the field passes through two filters, a character filter and a
 * 10-character cap. The clear icon empties the field.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.commondlibs.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Edits one text field chosen by the "value" extra. Page 1 edits the nickname, pre-filled from
 * currentUser.full_name (the nickname UserInfoActivity shows and saves) and returned under "email"
 * with result code 21. Page 2 edits the job, returned
 * under "job" with code 22.
 */
public class UpdataEmial_TabActivity extends BaseActivity {


    @BindView(R.id.edit_view)
    EditText editView;

    /**
     * Stays 0 when the extra is missing; then no title, hint or text is set, and saving finishes
     * without a result.
     */
    private int pageType = 0;
    public static final String Job = "job";
    public static final String Email = "email";

    public static final int resultCodeEmail = 21;
    public static final int resultCodeJob = 22;
    public static final int PAGE_EMAIL = 1;
    public static final int PAGE_JOB = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updata_emial__tab;
    }

    @Override
    protected void initView() {
        // inputFilter runs before the length cap; EditText applies both to text set in code as
        // well, so the pre-filled value passes through them too.
        editView.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(10)});
        initToolbar();
        pageType = getIntent().getIntExtra("value", 0);
        setTitleRightText("保存");

        User currentUser = App.getInstance().getCurrentUser();
        if (pageType == PAGE_EMAIL) {
            setTitleName("昵称");
            editView.setHint("请输入修改的昵称");

            if (currentUser.full_name != null){
                editView.setText(currentUser.full_name);
                // Puts the cursor after the pre-filled text, as the 10-character cap left it.
                editView.setSelection(editView.length());
            }
        } else if (pageType == PAGE_JOB) {
            setTitleName("职业");
            editView.setHint("请输入您的职业");

            if (currentUser.job != null){
                editView.setText(currentUser.job);
                editView.setSelection(currentUser.job.length());
            }
        }


        setTitleBack(true,0);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @OnClick({R.id.icon_delet, R.id.title_rightTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icon_delet:
                editView.setText("");
                break;
        }
    }

    private void save() {
        String value = editView.getText().toString().trim();
        Intent intent = null;

        if (pageType == PAGE_EMAIL) {
            // An empty nickname sets no result, but the screen still closes below, leaving the
            // caller with its default result.
            if (!TextUtils.isEmpty(value)) {
                intent = new Intent();
                intent.putExtra(Email, value);

                setResult(resultCodeEmail, intent);
            }
        } else if (pageType == PAGE_JOB) {
            // An empty job, by contrast, keeps the screen open with a toast.
            if (TextUtils.isEmpty(value)) {
                ToastUtils.showToast("请输入职位");
                return;
            }
            intent = new Intent();
            intent.putExtra(Job, value);
            setResult(resultCodeJob, intent);
        }
        finish();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_rightTv:
                save();
                break;
        }
    }
    InputFilter inputFilter = new InputFilter() {
        // Matches any character that is not an ASCII letter, digit, underscore, or a CJK ideograph
        // in U+4E00 to U+9FA5.
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // One bad character rejects the entire insertion: pasting "ab!" returns "" and nothing
            // is inserted, while typing "ab" returns null, which keeps the text as entered.
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                ToastUtils.showToast("只能输入汉字,英文，数字");
                return "";
            } else {
                return null;
            }
        }
    };
}
