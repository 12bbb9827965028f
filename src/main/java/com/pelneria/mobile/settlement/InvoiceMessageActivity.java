/*
 * Lets the user choose an invoice for an order and returns the choice to the caller. handleCreate
 * reads the current head, content, comment and typeid from the launching intent. It then picks one
 * of three radio options (person, company or none) and fills a grid of content options split from
 * the "invoiceType" preference. getGridItemView builds the grid's cells through
 * InvoiceTypeItemView; tapping a cell changes the shared invoiceContent field and redraws the
 * grid. The Save button in the title validates the input and sends head, content and remark back
 * with result code 3.
 */
package com.pelneria.mobile.settlement;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.lfwidget.GridViewAdapter;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.view.ProductListView;
import com.britenix.lafaso.R;

import java.util.ArrayList;

/**
 * The activity is its own IGridViewCallback, so the adapter asks it for each cell view.
 */
public class InvoiceMessageActivity extends BasicActivity implements GridViewAdapter.IGridViewCallback {

    private ProductListView invoice_content_gridview;
    private RelativeLayout invoice_layout;
    private RelativeLayout rlCompayEdit;
    private EditText tou_edit;
    private RadioButton radioPerson;
    private RadioButton radioCompany;
    private RadioButton radioNull;
    private EditText editComment;
    /**
     * Icon edge length in pixels; -1 means it has not been computed yet.
     */
    private int radionButtonIconWidth = -1;// 单选按钮图标大小;
    /**
     * These hold the current selections. handleCreate fills them from the intent, and the grid and
     * the Save handler update them.
     */
    private String invoiceHead = "";
    private String invoiceContent = "";
    private String remark = "";
    private int typeid;
    private GridViewAdapter gridViewAdapter = null;

    /**
     * Content options from the "invoiceType" preference. Grid positions index into this array.
     */
    public String invoiceType[];

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // The edited head and remark are read first, and the branches below overwrite them as the
        // chosen option requires.
        invoiceHead = tou_edit.getText().toString();
        remark = editComment.getText().toString();
        if (radioCompany.isChecked()) {
            // A company invoice needs a head. If it is empty, a prompt is shown and the method
            // returns without setting a result or finishing.
            if (invoiceHead == null || "".equals(invoiceHead)) {
                LFAlertDialog mSimpleLFAlertDialog = new LFAlertDialog.Builder(this).setTitle(getString(R.string.prompt))
                        .setMessage(R.string.orderform_invoice_title)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing 点击按钮,对话框消失
                            }
                        }).create();
                mSimpleLFAlertDialog.show();
                return;
            } else if ("".equals(invoiceContent)) {
                // A company or person invoice with no content chosen falls back to the cosmetics
                // string.
                invoiceContent = getResources().getString(R.string.cosmetics);
            }
        } else if (radioPerson.isChecked()) {
            invoiceHead = getResources().getString(R.string.orderform_orderDetail_invoice_person);
            if ("".equals(invoiceContent)) {
                invoiceContent = getResources().getString(R.string.cosmetics);
            }
        } else {
            // For no invoice, the head becomes the "none" string and content and remark are
            // cleared, so the caller gets no leftover values.
            invoiceHead = getResources().getString(R.string.orderform_orderDetail_invoice_null);
            invoiceContent = "";
            remark = "";

        }

        Intent intent = new Intent();
        intent.putExtra("invoice_head", invoiceHead);
        intent.putExtra("invoice_content", invoiceContent);
        intent.putExtra("remark", remark);
        // Hands the three values back under result code 3 and closes the screen.
        setResult(3, intent);
        finish();

    }

    @Override
    public void handleCreate() {

        // Relies on the views found in initContentView; every view field used below is set there.
        setTitleRight(R.string.save);
        Intent intent = getIntent();
        setTitleContent(R.string.orderform_orderDetail_invoice_title);
        typeid = intent.getIntExtra("typeid", 0);
        invoiceHead = intent.getStringExtra("invoice");
        invoiceContent = intent.getStringExtra("invoicecontent");
        remark = intent.getStringExtra("comment");
        editComment.setText(remark);
        // Person is chosen when the head equals the person string, or when the head is empty and
        // typeid is 0. An empty head with typeid 1 selects no invoice instead. Any other head,
        // including a missing "invoice" extra, is treated as a company name.
        if ((getString(R.string.orderform_orderDetail_invoice_person).equals(invoiceHead) || ("".equals(invoiceHead) && typeid == 0))) {// 个人
            radioPerson.setChecked(true);
            radioCompany.setChecked(false);
            radioNull.setChecked(false);
            tou_edit.setText("");
        } else if (getString(R.string.orderform_orderDetail_invoice_null).equals(invoiceHead)
                || ("".equals(invoiceHead) && typeid == 1)) {// 不开发票
            tou_edit.setText("");
            radioPerson.setChecked(false);
            radioCompany.setChecked(false);
            radioNull.setChecked(true);
        } else {// 公司
            tou_edit.setText(invoiceHead);
            radioPerson.setChecked(false);
            radioCompany.setChecked(true);
            radioNull.setChecked(false);
        }

        // Options are separated by commas, so "A,B" becomes two grid cells.
        invoiceType = PreferUtils.getString("invoiceType").split(",");

        // The length check matters: a preference of just "," splits into an empty array.
        if (StringUtil.isEmpty(invoiceContent) && invoiceType != null && invoiceType.length > 0) {
            invoiceContent = invoiceType[0];// 默认选中第一个
        }

        // Passing this as the callback makes getGridItemView build each cell.
        gridViewAdapter = new GridViewAdapter(this, 2, 0, 0, this);
        gridViewAdapter.changeData(getInvoiceTypeList());
        invoice_content_gridview.setAdapter(gridViewAdapter);
        Tools.setListViewHeight(invoice_content_gridview);
    }

    /**
     * Copies invoiceType into a list for the adapter; a null array gives an empty list.
     */
    private ArrayList<String> getInvoiceTypeList() {
        ArrayList<String> dataList = new ArrayList<String>();
        if (invoiceType != null) {
            for (String item : invoiceType) {
                dataList.add(item);
            }
            return dataList;
        }
        return dataList;
    }

    @Override
    public View initContentView() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.invoice_message, null, false);
        hasBottomMenu = false;
        invoice_content_gridview = (ProductListView) contentView.findViewById(R.id.invoice_content_gridview);
        invoice_layout = (RelativeLayout) contentView.findViewById(R.id.relativelayout02);
        rlCompayEdit = (RelativeLayout) contentView.findViewById(R.id.relativelayout03);
        tou_edit = (EditText) contentView.findViewById(R.id.edit_invoice);
        radioPerson = (RadioButton) contentView.findViewById(R.id.radioPerson);
        radioCompany = (RadioButton) contentView.findViewById(R.id.radioCompany);
        radioNull = (RadioButton) contentView.findViewById(R.id.radioNull);
        editComment = (EditText) contentView.findViewById(R.id.edit_comment);
        // Each radio button's left icon is resized to a square and set back on the button.
        radioPerson.setCompoundDrawables(getRadioButnDrawable(radioPerson), null, null, null);
        radioCompany.setCompoundDrawables(getRadioButnDrawable(radioCompany), null, null, null);
        radioNull.setCompoundDrawables(getRadioButnDrawable(radioNull), null, null, null);
        // These listeners keep the three buttons exclusive by unchecking the other two, and they
        // choose which sections show. Person hides the company head editor and shows the content
        // grid; company shows both; none hides both. Only the checked transition acts: the
        // unchecks it causes run the other listeners with isChecked false, and those do nothing.
        radioPerson.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioCompany.setChecked(false);
                    radioNull.setChecked(false);
                    rlCompayEdit.setVisibility(View.GONE);
                    invoice_layout.setVisibility(View.VISIBLE);
                }

            }
        });
        radioCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioPerson.setChecked(false);
                    radioNull.setChecked(false);
                    rlCompayEdit.setVisibility(View.VISIBLE);
                    invoice_layout.setVisibility(View.VISIBLE);
                }

            }
        });
        radioNull.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    radioPerson.setChecked(false);
                    radioCompany.setChecked(false);
                    rlCompayEdit.setVisibility(View.GONE);
                    invoice_layout.setVisibility(View.GONE);
                }

            }
        });
        return contentView;
    }

    @Override
    protected void customOnClick(View v) {
    }

    /**
     * 处理单选按钮图标的大小.
     * 
     * @param radioBtn
     * @return
     */
    private Drawable getRadioButnDrawable(RadioButton radioBtn) {
        // Computed once as 22dp in pixels and reused for all three buttons.
        if (radionButtonIconWidth < 0) {
            radionButtonIconWidth = DPUtil.dip2px(this, 22);
        }
        // The button needs a left compound drawable from the layout. Its bounds must be set
        // because setCompoundDrawables uses them as the drawable's size.
        Drawable myImage = radioBtn.getCompoundDrawables()[0];
        myImage.setBounds(0, 0, radionButtonIconWidth, radionButtonIconWidth);
        return myImage;
    }

    @Override
    public View getGridItemView(int position, View convertView, ViewGroup parent, LinearLayout rowLayout, Object item) {
        // A fresh InvoiceTypeItemView tags its root with itself, which the tag check below relies
        // on.
        if (convertView == null) {// 如果没有缓存，则创建新的item
            convertView = new InvoiceTypeItemView().getItemView();
        }

        // The tag check gets the holder back from a recycled view, then refreshes it for this
        // position.
        if (convertView.getTag() instanceof InvoiceTypeItemView) {
            InvoiceTypeItemView itemView = (InvoiceTypeItemView) convertView.getTag();
            itemView.refresh(position);
        }

        return convertView;
    }

    class InvoiceTypeItemView implements View.OnClickListener {

        private View rootView = null;
        private ImageView invoice_item_img;
        private TextView invoice_item_tv;
        private int position;

        public InvoiceTypeItemView() {

            rootView = LayoutInflater.from(InvoiceMessageActivity.this).inflate(R.layout.invoice_message_item, null, false);
            invoice_item_img = (ImageView) rootView.findViewById(R.id.invoice_item_img);
            invoice_item_tv = (TextView) rootView.findViewById(R.id.invoice_item_tv);
            rootView.setTag(this);
            rootView.setOnClickListener(this);
        }

        public View getItemView() {
            return rootView;
        }

        public void refresh(int position) {
            this.position = position;
            // A cell shows as selected only when its option text equals invoiceContent.
            if (invoiceContent.equals(invoiceType[position])) {
                invoice_item_img.setImageResource(R.drawable.choose_selected);
            } else {
                invoice_item_img.setImageResource(R.drawable.choose_normal);
            }

            invoice_item_tv.setText(invoiceType[position]);
        }

        @Override
        public void onClick(View v) {

            // Selecting a cell stores its text as invoiceContent. notifyDataSetChanged then
            // redraws the grid so the previous choice is unmarked.
            invoiceContent = invoice_item_tv.getText().toString();
            gridViewAdapter.notifyDataSetChanged();
        }
    }

}
