/*
 * Collects free-text feedback and submits it. initContentView attaches a TextWatcher that caps the
 * text at MAX_COUNT units, as measured by count(), and shows how many units remain. Tapping the
 * title's right button sends a FeedBackRequest through DataServer.asyncGetData with basicHandler.
 * inflateContentViews handles the FeedBackResponse: on success it shows a toast and closes, and on
 * failure it shows the server message or a generic network error.
 */
package com.pelneria.mobile.setting.feedback;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.britenix.lafaso.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈
 */
public class FeedBackActivitiy extends BasicActivity {

    private EditText inputyourfeedback;
    private TextView titleRight = null;
    private TextView inputCount = null;

    @Override
    public void handleCreate() {
        MALLBI.getInstance(this).page_yijianfankui();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MALLBI.getInstance(this).page_yijianfankui();
    }

    @Override
    public View initContentView() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.feedback, null);

        inputyourfeedback = (EditText) contentView.findViewById(R.id.inputyourfeedback);
        inputyourfeedback.addTextChangedListener(mTextWatcher);
        // 设置标题
        View title = contentView.findViewById(R.id.layout_title);
        titleRight = (TextView) title.findViewById(R.id.title_right);
        titleRight.setEnabled(true);
        titleRight.setText(getString(R.string.submit));
        // The submit button is enabled explicitly, and this activity handles its clicks.
        titleRight.setOnClickListener(this);

        ((TextView)title.findViewById(R.id.title_content)).setText(getString(R.string.feedback));

        // Tapping the input area clears the text. That fires the watcher, which resets the counter
        // to MAX_COUNT.
        contentView.findViewById(R.id.inputarea).setOnClickListener(this);

        inputCount = (TextView) contentView.findViewById(R.id.inputcount);
        inputCount.setText(String.valueOf(MAX_COUNT));
        return contentView;

    }

    @Override
    protected void customOnClick(View v) {
        switch (v.getId()) {
            case R.id.inputarea:
                inputyourfeedback.setText("");
                break;
        }
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);

        switch (v.getId()) {
            case R.id.title_right:
            // When StringUtil.isBlank rejects the text, nothing is sent: the user sees a toast and
            // the field is emptied.
            if (!StringUtil.isBlank(inputyourfeedback.getText().toString())) {

                    FeedBackRequest request = new FeedBackRequest(LFProperty.PELNERIA_FEEDBACK);
                    Intent intent = getIntent();
                    if (intent != null) {
                        // The uid comes from the launching intent's "uid" extra. If there is no
                        // intent, it stays unset.
                        request.uid = intent.getStringExtra("uid");
                    }
                    request.cotent = inputyourfeedback.getText().toString();
                    DataServer.asyncGetData(request, com.pelneria.mobile.setting.feedback.FeedBackResponse.class, basicHandler);

            } else {

                Toast.makeText(FeedBackActivitiy.this, getString(R.string.saysth), Toast.LENGTH_SHORT).show();
                inputyourfeedback.setText("");

            }
            break;
        }
    }

    @Override
    protected void inflateContentViews(Object obj) {
        super.inflateContentViews(obj);
        if (obj instanceof FeedBackResponse) {
            FeedBackResponse response = (FeedBackResponse) obj;

            // Only code 0 means success. FeedBackResponse starts code at -1, so a reply without a
            // code counts as a failure.
            if (response.code == 0) {
                Toast.makeText(FeedBackActivitiy.this, getString(R.string.submitsuccess), Toast.LENGTH_SHORT).show();
                finish();
            } else {

                // The server's message is preferred; the generic network error is shown only when
                // that message is null or empty.
                if (!TextUtils.isEmpty(response.msg)) {
                    showErrorDialog(response.msg);
                    return;
                }
                showErrorDialog(getResources().getString(R.string.request_net_err));
            }
        }
    }

    /**
     * Measures length in half units. Each character outside the range 0x00 to 0xFF counts as one,
     * every other character counts as half, and an odd number of half units rounds up. For "ab中",
     * doubleC is 1 and singelC is 2, giving 2. For "abc", singelC is 3, giving (3+1)/2 = 2.
     */
    public int count(String str) {

      int singelC=0;
      int doubleC = 0;
      String regexChinese = "[^\\x00-\\xff]";

      Pattern pattern = Pattern.compile(regexChinese);
      Matcher ma = pattern.matcher(str);
      while (ma.find()) {
        doubleC = doubleC + 1;
      }
      singelC = str.length() - doubleC;
      int sum = 0;

      if (singelC % 2 != 0) {
        sum = doubleC + (singelC + 1) / 2;
      } else {
        sum = doubleC + singelC / 2;
      }
      return sum;

    }

    private void setLeftCount() {
        // Shows the remaining allowance; for example, 300 minus count("abc") gives 298.
        inputCount.setText(String.valueOf((MAX_COUNT - getInputCount())));
    }

    private long getInputCount() {
        return count(inputyourfeedback.getText().toString());
    }

    private static final long MAX_COUNT = 300;

    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor range is read before any edit, because the trimming loop deletes just
            // before it.
            editStart = inputyourfeedback.getSelectionStart();
            editEnd = inputyourfeedback.getSelectionEnd();
            // The watcher detaches itself while it edits s; otherwise each delete would re-enter
            // afterTextChanged.
            inputyourfeedback.removeTextChangedListener(mTextWatcher);
            // Each pass deletes the character just before the cursor and moves the cursor back,
            // until count() is within MAX_COUNT. Text typed or pasted past the limit is therefore
            // trimmed from its end backward.
            while (count(s.toString()) > MAX_COUNT) {
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            // Puts the cursor back where trimming stopped, reattaches the watcher, then refreshes
            // the counter.
            inputyourfeedback.setSelection(editStart);
            inputyourfeedback.addTextChangedListener(mTextWatcher);
            setLeftCount();
        }
    };


}
