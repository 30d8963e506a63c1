package com.android.jcwww.goods.bean;

import java.io.Serializable;

/**
 * Invoice details passed between screens; it is Serializable so it can go in an Intent.
 */
public  class InvoiceIntent implements Serializable{
    public int invoiceType;  //发票类型 及增值税发票  个人发票
    public int headType;  // 企业  个人

    /**
     * Text fields start as empty strings, so they are never null unless set to null.
     */
    public String invoiceHead="";      //抬头
    public String taxpayerCode="";     //纳税人识别码
    public String comAddress="";       //地址
    public String comMobile="";       //电话号码
    public String bankAccount="";      //银行账号
    public String openBank="";        //开户行
}
