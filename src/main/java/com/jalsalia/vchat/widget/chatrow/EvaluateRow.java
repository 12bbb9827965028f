/*
 * Rating row for a conversation: depending on the message's evaluation code it shows a first set
 * of rating buttons, a second set of reason buttons, or a result panel. A button tap sends the
 * matching code with the row's position to the EvaluateCallback given at construction. Taps are
 * ignored while the bean is not clickable.
 */
package com.jalsalia.vchat.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.bean.MessageBean;
import com.jalsalia.vchat.callback.EvaluateCallback;

import java.util.List;

public class EvaluateRow extends BaseChatRow implements View.OnClickListener {

    private Button satisfyBtn;
    private Button commonBtn;
    private Button unsatify;
    private Button badAttitude;
    private Button unResolved;

    private LinearLayout evaluate1;
    private LinearLayout evaluate2;
    private LinearLayout result;

    private TextView title3;

    private EvaluateCallback callback;
    /**
     * Shadows the base class's position; set by initData and read by onClick.
     */
    private int position;

    public EvaluateRow(Context context, int resource, List<MessageBean> datas,
                       EvaluateCallback callback) {
        super(context, resource, datas);
        this.callback = callback;
        // Runs after super, which already called findView, so the buttons exist here; this private
        // initListener is separate from the base class's own.
        initListener();
    }

    @Override
    public void initData(int position) {
        this.position = position;

        MessageBean bean = datas.get(position);
        // Visibility depends only on the bean's evaluation code, so a reused row is reset on every
        // binding, except title3's text under "-1".
        setEvaluateStatus(bean.getEvaluatStatus());
    }

    @Override
    protected void findView() {
        satisfyBtn = (Button) findViewById(R.id.item_evaluate_satisfy);
        commonBtn = (Button) findViewById(R.id.item_evaluate_common);
        unsatify = (Button) findViewById(R.id.item_evaluate_unsatify);
        title3 = (TextView) findViewById(R.id.item_evaluate_title3);
        badAttitude = (Button) findViewById(R.id.item_evaluate_badattitude);
        unResolved = (Button) findViewById(R.id.item_evaluate_unresolved);

        evaluate1 = (LinearLayout) findViewById(R.id.item_evaluate1);
        evaluate2 = (LinearLayout) findViewById(R.id.item_evaluate2);
        result = (LinearLayout) findViewById(R.id.item_evaluate_result);
    }

    private void initListener() {
        satisfyBtn.setOnClickListener(this);
        commonBtn.setOnClickListener(this);
        unsatify.setOnClickListener(this);
        badAttitude.setOnClickListener(this);
        unResolved.setOnClickListener(this);
    }

    /**
     *  "0"：没评价显示满意度、一般和不满意的button
     *  "1"：满意
     *  "2"：一般
     *  "3"：不满意
     *  "100"：态度问题
     *  "101"：未解决问题
     * @param evaluateStatus
     */
    private void setEvaluateStatus(String evaluateStatus) {
        // Codes handled: "0" and "-2" pick a button set, "-1" shows the result panel but leaves
        // title3's text as it was, and anything else builds the result text.
        if ("0".equals(evaluateStatus)) {// 满意度、一般和不满意的button
            evaluate1.setVisibility(View.VISIBLE);
            evaluate2.setVisibility(View.GONE);
            result.setVisibility(View.GONE);
        } else if ("-2".equals(evaluateStatus)) {// 态度问题和未解决问题的button
            evaluate1.setVisibility(View.GONE);
            evaluate2.setVisibility(View.VISIBLE);
            result.setVisibility(View.GONE);
        } else {// 评价的结果
            evaluate1.setVisibility(View.GONE);
            evaluate2.setVisibility(View.GONE);
            result.setVisibility(View.VISIBLE);
            if (!"-1".equals(evaluateStatus)) {// 结束咨询未评价，不显示评价结果
                StringBuilder evaluateStr = new StringBuilder();
                // Three-character codes, "100" and "101", get the reason prefix and a line break
                // before their label; for example "101" yields the reason prefix, a newline, then
                // the unresolved label.
                if (evaluateStatus.length() == 3) {// 显示不满意原因
                    evaluateStr = evaluateStr.append(context.getString(R.string.chat_unsatify_reason));
                } else {// 显示评价结果
                    evaluateStr = evaluateStr.append(context.getString(R.string.chat_evaluate_result));
                }
                if ("2".equals(evaluateStatus)) {
                    evaluateStr.append(context.getString(R.string.chat_item_evaluate_common));
                } else if ("3".equals(evaluateStatus)) {
                    evaluateStr.append(context.getString(R.string.chat_item_evaluate_unsatify));
                } else if ("100".equals(evaluateStatus)) {
                    evaluateStr.append("\n").append(context.getString(R.string.chat_item_evaluate_badattitude));
                } else if ("101".equals(evaluateStatus)) {
                    evaluateStr.append("\n").append(context.getString(R.string.chat_item_evaluate_unresolved));
                } else {
                    // Every other code, including "1" and unlisted ones, falls back to the
                    // satisfied label.
                    evaluateStr.append(context.getString(R.string.chat_item_evaluate_satisfy));
                }

                title3.setText(evaluateStr.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        MessageBean bean = datas.get(position);
        // The bean's clickable flag gates all five buttons at once.
        if (!bean.isClickable()) {
            return;
        }
        // Each button sends the code that setEvaluateStatus later reads: satisfied "1", common
        // "2", unsatisfied "3", bad attitude "100", unresolved "101".
        if (v.getId() == R.id.item_evaluate_satisfy) {
            callback.onEvaluated(position, "1");
        } else if (v.getId() == R.id.item_evaluate_common) {
            callback.onEvaluated(position, "2");
        } else if (v.getId() == R.id.item_evaluate_unsatify) {
            callback.onEvaluated(position, "3");
        } else if (v.getId() == R.id.item_evaluate_badattitude) {
            callback.onEvaluated(position, "100");
        }  else if (v.getId() == R.id.item_evaluate_unresolved) {
            callback.onEvaluated(position, "101");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only delegates; nothing is released here.
        super.onDetachedFromWindow();
    }
}
