/*
 * Holds one recognised VAT invoice as plain string fields with pass-through getters and setters.
 * Most fields are named after their JSON keys, and four keys that cannot be Java identifiers are
 * mapped through Gson's SerializedName. No value is parsed or validated here, so amounts, dates
 * and tax numbers stay exactly as received text.
 */
package com.dallerel.ocr.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 增值税发票识别信息
 */

public class InvoiceBean extends BaseBean{

    /**
     * These fields carry no annotation, so under Gson's default naming each Chinese field name is
     * itself the JSON key it is read from; renaming a field would silently stop it from being
     * filled.
     */
    private String 发票代码 ;
    private String 发票号码 ;
    private String 开票日期 ;
    private String 校验码 ;
    private String 发票金额 ;
    private String 发票税额 ;
    private String 不含税金额 ;
    private String 受票方名称 ;
    private String 受票方税号 ;
    /**
     * The key contains "、", which is not legal in a Java identifier, so the field gets an English
     * name and the annotation keeps the original key.
     */
    @SerializedName(value ="受票方地址、电话" )
    private String recipientAddressPhone ;
    @SerializedName(value ="受票方开户行、账号" )
    private String recipientBankAccount ;

    private String 销售方名称 ;
    private String 销售方税号 ;
    @SerializedName(value ="销售方地址、电话" )
    private String sellerAddressPhone ;
    @SerializedName(value ="销售方开户行、账号" )
    private String sellerBankAccount ;


    /**
     * The amount fields are strings, so callers comparing or summing values must parse them and
     * handle null when a key was absent.
     */
    public String get发票代码() {
        return 发票代码;
    }

    public void set发票代码(String 发票代码) {
        this.发票代码 = 发票代码;
    }

    public String get发票号码() {
        return 发票号码;
    }

    public void set发票号码(String 发票号码) {
        this.发票号码 = 发票号码;
    }

    public String get开票日期() {
        return 开票日期;
    }

    public void set开票日期(String 开票日期) {
        this.开票日期 = 开票日期;
    }

    public String get校验码() {
        return 校验码;
    }

    public void set校验码(String 校验码) {
        this.校验码 = 校验码;
    }

    public String get发票金额() {
        return 发票金额;
    }

    public void set发票金额(String 发票金额) {
        this.发票金额 = 发票金额;
    }

    public String get发票税额() {
        return 发票税额;
    }

    public void set发票税额(String 发票税额) {
        this.发票税额 = 发票税额;
    }

    public String get不含税金额() {
        return 不含税金额;
    }

    public void set不含税金额(String 不含税金额) {
        this.不含税金额 = 不含税金额;
    }

    public String get受票方名称() {
        return 受票方名称;
    }

    public void set受票方名称(String 受票方名称) {
        this.受票方名称 = 受票方名称;
    }

    public String get受票方税号() {
        return 受票方税号;
    }

    public void set受票方税号(String 受票方税号) {
        this.受票方税号 = 受票方税号;
    }

    public String getRecipientAddressPhone() {
        return recipientAddressPhone;
    }

    public void setRecipientAddressPhone(String recipientAddressPhone) {
        this.recipientAddressPhone = recipientAddressPhone;
    }

    public String getRecipientBankAccount() {
        return recipientBankAccount;
    }

    public void setRecipientBankAccount(String recipientBankAccount) {
        this.recipientBankAccount = recipientBankAccount;
    }

    public String get销售方名称() {
        return 销售方名称;
    }

    public void set销售方名称(String 销售方名称) {
        this.销售方名称 = 销售方名称;
    }

    public String get销售方税号() {
        return 销售方税号;
    }

    public void set销售方税号(String 销售方税号) {
        this.销售方税号 = 销售方税号;
    }

    public String getSellerAddressPhone() {
        return sellerAddressPhone;
    }

    public void setSellerAddressPhone(String sellerAddressPhone) {
        this.sellerAddressPhone = sellerAddressPhone;
    }

    public String getSellerBankAccount() {
        return sellerBankAccount;
    }

    public void setSellerBankAccount(String sellerBankAccount) {
        this.sellerBankAccount = sellerBankAccount;
    }
}
