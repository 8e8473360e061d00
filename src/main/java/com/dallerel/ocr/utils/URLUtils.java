/*
 * Holds the endpoint constants for the remote recognition and conversion services the app calls,
 * plus the market app code sent with those requests. Most services come as a HOST holding scheme
 * and host and a PATH starting with a slash, so concatenating a matching pair gives the full
 * request URL. The business license entry has only a HOST constant, which already includes its
 * path. A path is only meaningful with its own host, even where hosts or path prefixes repeat.
 */
package com.dallerel.ocr.utils;

public class URLUtils {

    // 阿里云市场的APPCODE
    public static final String ALI_OCR_APPCODE = "YOUR_ALI_OCR_APPCODE";

    /**
     * 1.营业执照识别的服务器地址和路径
     */
    public static final String ALI_OCR_BUSINESS_LICENSE_HOST = "https://businessid.market.alicloudapi.com/ai_business_license/v1";

    /**
     * 2.普通发票的识别服务器地址和路径
     */
    public static final String ALI_OCR_Invoice_HOST = "https://ocrapi-invoice.taobao.com";
    public static final String ALI_OCR_Invoice_PATH = "/ocrservice/invoice";

    /**
     * 3.户口本的识别服务器地址和路径
     */
    public static final String ALI_OCR_HOUSEHOLD_HOST = "https://cardpack.market.alicloudapi.com";
    /**
     * Household register, table parsing and general image recognition all use paths under
     * /api/predict/, each on its own host.
     */
    public static final String ALI_OCR_HOUSEHOLD_PATH = "/api/predict/ocr_household_register";

    /**
     * 4.身份证的识别服务器地址和路径
     */
    public static final String ALI_OCR_IDCARD_HOST = "https://dm-51.data.aliyun.com";
    public static final String ALI_OCR_IDCARD_PATH = "/rest/160601/ocr/ocr_idcard.json";

    /**
     * 5.银行卡的识别服务器地址和路径
     */
    public static final String ALI_OCR_YHK_HOST = "https://yhk.market.alicloudapi.com";
    /**
     * The ID card, bank card, business card and passport paths share the /rest/160601/ocr/ prefix
     * but sit on different hosts, so swapping a host between entries changes which service is hit.
     */
    public static final String ALI_OCR_YHK_PATH = "/rest/160601/ocr/ocr_bank_card.json";

    /**
     * 6.名片的识别服务器地址和路径
     */
    public static final String ALI_OCR_BUSINESS_CARD_HOST = "https://dm-57.data.aliyun.com";
    public static final String ALI_OCR_BUSINESS_CARD_PATH = "/rest/160601/ocr/ocr_business_card.json";


    /**
     * 7.普通通用文字的识别服务器地址和路径
     */
    public static final String ALI_OCR_ADVANCED_HOST = "https://ocrapi-advanced.taobao.com";
    public static final String ALI_OCR_ADVANCED_PATH = "/ocrservice/advanced";

    /**
     * 8.护照的识别服务器地址和路径
     */
    public static final String ALI_OCR_PASSPORT_HOST = "https://cardpack.market.alicloudapi.com";
    /**
     * The passport host is the same as the household register host, so only the path tells these
     * two requests apart.
     */
    public static final String ALI_OCR_PASSPORT_PATH = "/rest/160601/ocr/ocr_passport.json";

    /**
     * 9.行驶证的识别服务器地址和路径
     */
    public static final String ALI_OCR_DRIVING_HOST = "https://api07.aliyun.venuscn.com";
    public static final String ALI_OCR_DRIVING_PATH = "/ocr/driving-license";


    /**
     * 10.翻译服务器地址和路径
     */
    public static final String ALI_OCR_TRANS_HOST = "https://trans.xiaohuaerai.com";
    /**
     * Although it carries the ALI_OCR prefix, this pair is labelled as the translation endpoint.
     */
    public static final String ALI_OCR_TRANS_PATH = "/trans";


    /**
     * 11.表格识别服务器地址和路径
     */
    public static final String ALI_OCR_DOCUMENT_STRUCTURE_HOST = "https://ocrapi-document-structure.taobao.com";
    /**
     * Document structure recognition, as opposed to the table structured parsing entry that
     * follows.
     */
    public static final String ALI_OCR_DOCUMENT_STRUCTURE_PATH = "/ocrservice/documentStructure";

    /**
     * 12.表格结构化识别服务器地址和路径
     */
    public static final String ALI_OCR_TABLE_HOST = "https://form.market.alicloudapi.com";
    public static final String ALI_OCR_TABLE_PATH = "/api/predict/ocr_table_parse";


    /**
     * 13.图片转pdf识别服务器地址和路径
     */
    public static final String ALI_OCR_PICTOPDF_HOST = "http://pic2pdf.market.alicloudapi.com";
    /**
     * This is the only host here that uses http rather than https.
     */
    public static final String ALI_OCR_PICTOPDF_PATH = "/picToPDF";


    /**
     * 14.图片识别服务器地址和路径
     */
    public static final String ALI_OCR_TY_HOST = "https://tysbgpu.market.alicloudapi.com";
    /**
     * General image text recognition.
     */
    public static final String ALI_OCR_TY_PATH = "/api/predict/ocr_general";





}
