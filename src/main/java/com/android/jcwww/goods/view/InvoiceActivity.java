/*
 * Lets the user choose no invoice, a common invoice with a person or company head, or a tax
 * invoice, and returns the choice to the calling screen. initView wires the option views and
 * starts with no invoice selected. initData fills the forms from values saved in SpUtils, then
 * applies any InvoiceIntent passed in under the "invoice" extra. Clicks only toggle selected
 * states and panel visibility. submit reads those selected states back, validates the visible
 * form, saves entered values for next time, and returns a new InvoiceIntent with RESULT_OK.
 */
package com.android.jcwww.goods.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.goods.bean.InvoiceIntent;
import com.android.jcwww.utils.SpUtils;

public class InvoiceActivity extends BaseActivity {

    /**
     * common and tax pick the invoice kind, person and company pick the head of a common invoice,
     * and not means no invoice; submit later reads their selected state to decide what to return.
     */
    private TextView common , tax;
    private TextView person,company,not;
    /**
     * Fields of the tax invoice form, which is shown through the ll panel.
     */
    private EditText name,no,adr,phone,account,bank;
    /**
     * Company head name and tax number for a common invoice, shown through the ll_company panel.
     */
    private EditText c_name,c_no;
    private LinearLayout ll,ll_head,ll_company;
    private InvoiceIntent invoice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("发票信息");

        common =findViewById(R.id.common);
        tax =findViewById(R.id.tax);
        person =findViewById(R.id.person);
        company =findViewById(R.id.company);
        not =findViewById(R.id.not);

        name =findViewById(R.id.name);
        no =findViewById(R.id.no);
        adr =findViewById(R.id.adr);
        phone =findViewById(R.id.phone);
        account =findViewById(R.id.account);
        bank =findViewById(R.id.bank);

        c_name =findViewById(R.id.c_name);
        c_no =findViewById(R.id.c_no);


        ll =findViewById(R.id.ll);
        ll_head =findViewById(R.id.ll_head);
        ll_company =findViewById(R.id.ll_company);

        common.setOnClickListener(this);
        tax.setOnClickListener(this);
        person.setOnClickListener(this);
        company.setOnClickListener(this);
        not.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);

        // Until initData or a click changes it, the screen starts with no invoice chosen.
        not.setSelected(true);
    }

    @Override
    protected void initData() {
        // The invoiceHead and taxpayerCode keys are shared by the tax form and the company form,
        // so both forms start with the same saved head and tax number.
        name.setText(SpUtils.getString("invoiceHead",""));
        no.setText(SpUtils.getString("taxpayerCode",""));
        adr.setText(SpUtils.getString("comAddress",""));
        phone.setText(SpUtils.getString("comMobile",""));
        account.setText(SpUtils.getString("bankAccount",""));
        bank.setText(SpUtils.getString("openBank",""));

        c_name.setText(SpUtils.getString("invoiceHead",""));
        c_no.setText(SpUtils.getString("taxpayerCode",""));
        // An invoice passed in by the caller overrides the saved values. invoiceType 1 with
        // headType 1 restores a person head, invoiceType 1 with headType 2 restores a company
        // head, and invoiceType 4 restores the tax form; any other combination leaves the default
        // no-invoice state.
        invoice = (InvoiceIntent) getIntent().getSerializableExtra("invoice");
        if(invoice!=null){
            if (invoice.invoiceType == 1){
                if(invoice.headType==1){
                    common.setSelected(true);
                    person.setSelected(true);
                    not.setSelected(false);
                    ll_head.setVisibility(View.VISIBLE);
                }else
                if(invoice.headType==2){
                    common.setSelected(true);
                    company.setSelected(true);
                    not.setSelected(false);
                    ll_company.setVisibility(View.VISIBLE);

                    c_name.setText(""+invoice.invoiceHead);
                    c_no.setText(""+invoice.taxpayerCode);
                }
            }else
            if (invoice.invoiceType == 4){
                tax.setSelected(true);
                not.setSelected(false);
                ll.setVisibility(View.VISIBLE);
                ll_head.setVisibility(View.GONE);

                name.setText(""+invoice.invoiceHead);
                no.setText(""+invoice.taxpayerCode);
                adr.setText(""+invoice.comAddress);
                phone.setText(""+invoice.comMobile);
                account.setText(""+invoice.bankAccount);
                bank.setText(""+invoice.openBank);
            }
        }
    }

    @Override
    protected void viewClick(View v) {
        // Each option sets the selected state of the related option views and the visibility of
        // the ll, ll_head and ll_company panels.
        switch (v.getId()){
            case R.id.common:
                common.setSelected(true);
                tax.setSelected(false);
                person.setSelected(true);
                company.setSelected(false);
                not.setSelected(false);
                ll.setVisibility(View.GONE);
                ll_head.setVisibility(View.VISIBLE);
                ll_company.setVisibility(View.GONE);
                break;
            case R.id.tax:
                common.setSelected(false);
                tax.setSelected(true);
                person.setSelected(false);
                company.setSelected(false);
                not.setSelected(false);
                ll.setVisibility(View.VISIBLE);
                ll_head.setVisibility(View.GONE);
                break;
            // A person or company head only exists under a common invoice, so these branches also
            // mark common as selected.
            case R.id.person:
                common.setSelected(true);
                person.setSelected(true);
                company.setSelected(false);
                not.setSelected(false);
                ll_company.setVisibility(View.GONE);
                break;
            case R.id.company:
                common.setSelected(true);
                person.setSelected(false);
                company.setSelected(true);
                not.setSelected(false);
                ll_company.setVisibility(View.VISIBLE);
                break;
            // Choosing no invoice clears every other option and hides both forms.
            case R.id.not:
                common.setSelected(false);
                tax.setSelected(false);
                person.setSelected(false);
                company.setSelected(false);
                not.setSelected(true);
                ll.setVisibility(View.GONE);
                ll_head.setVisibility(View.VISIBLE);
                ll_company.setVisibility(View.GONE);
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Selection is tested in the order person, company, tax. If none is selected, as with no
        // invoice, no branch runs and the result carries the default field values of a fresh
        // InvoiceIntent.
        invoice = new InvoiceIntent();
        if(person.isSelected()){
            invoice.invoiceType = 1;
            invoice.headType = 1;
        }else
        if(company.isSelected()){
            // Validation trims the text, but the stored values keep the text as typed. The first
            // empty field shows a toast and aborts without returning a result.
            if(TextUtils.isEmpty(c_name.getText().toString().trim())){
                toast("请填写发票抬头");
                return;
            }
            if(TextUtils.isEmpty(c_no.getText().toString().trim())){
                toast("请填写税号");
                return;
            }

            invoice.invoiceType = 1;
            invoice.headType = 2;
            invoice.invoiceHead = c_name.getText().toString();
            invoice.taxpayerCode = c_no.getText().toString();

            // Saved so that initData can prefill these fields the next time the screen opens.
            SpUtils.put("invoiceHead",invoice.invoiceHead);
            SpUtils.put("taxpayerCode",invoice.taxpayerCode);
        }else
        if(tax.isSelected()){

            if(TextUtils.isEmpty(name.getText().toString().trim())){
                toast("请填写发票抬头");
                return;
            }
            if(TextUtils.isEmpty(no.getText().toString().trim())){
                toast("请填写税号");
                return;
            }
            if(TextUtils.isEmpty(adr.getText().toString().trim())){
                toast("请填写公司地址");
                return;
            }
            if(TextUtils.isEmpty(phone.getText().toString().trim())){
                toast("请填写公司电话");
                return;
            }
            if(TextUtils.isEmpty(account.getText().toString().trim())){
                toast("请填写银行账户");
                return;
            }
            if(TextUtils.isEmpty(bank.getText().toString().trim())){
                toast("请填写开户行");
                return;
            }

            // Type 4 with head type 3 marks the tax invoice in the returned result.
            invoice.invoiceType = 4;
            invoice.headType = 3;
            invoice.invoiceHead = name.getText().toString();
            invoice.taxpayerCode = no.getText().toString();
            invoice.comAddress = adr.getText().toString();
            invoice.comMobile = phone.getText().toString();
            invoice.bankAccount = account.getText().toString();
            invoice.openBank = bank.getText().toString();

            SpUtils.put("invoiceHead",invoice.invoiceHead);
            SpUtils.put("taxpayerCode",invoice.taxpayerCode);
            SpUtils.put("comAddress",invoice.comAddress);
            SpUtils.put("comMobile",invoice.comMobile);
            SpUtils.put("bankAccount",invoice.bankAccount);
            SpUtils.put("openBank",invoice.openBank);
        }

        // The result uses the same "invoice" key that initData reads, so a caller that passes it
        // back in restores this choice when the screen reopens.
        setResult(RESULT_OK,new Intent().putExtra("invoice",invoice));
        finish();
    }
}
