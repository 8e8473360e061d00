/*
 * Models a multi-invoice recognition result as a tree of nested static classes. The top level
 * carries an id, two size pairs, a count and a list of SubMsgsBean. Each SubMsgsBean holds an
 * index, a type string, a SliceRectBean rectangle and a ResultBean. The ResultBean holds an angle,
 * its own size pairs, FigureBean boxes and a DataBean with invoice fields plus a list of
 * InvoiceItemBean line items. Every class is plain getters and setters with no checks, so callers
 * walk the tree themselves and must guard each object or list level against null.
 */
package com.dallerel.ocr.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 增值税发票识别信息
 */

public class MixedMultiInvoiceBean extends BaseBean{

    /**
     * The sid string is stored as received and nothing here reads it.
     */
    private String sid ;
    /**
     * The int fields default to 0 when the JSON omits them, so a 0 here cannot be told apart from
     * a missing value.
     */
    private int height ;
    private int width ;
    private int orgHeight ;
    private int orgWidth ;
    /**
     * Nothing ties count to subMsgs.size(). Code walking the results should iterate the list,
     * after a null check, rather than loop up to count.
     */
    private int count ;
    private List<SubMsgsBean> subMsgs ;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getOrgHeight() {
        return orgHeight;
    }

    public void setOrgHeight(int orgHeight) {
        this.orgHeight = orgHeight;
    }

    public int getOrgWidth() {
        return orgWidth;
    }

    public void setOrgWidth(int orgWidth) {
        this.orgWidth = orgWidth;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this bean.
     */
    public List<SubMsgsBean> getSubMsgs() {
        return subMsgs;
    }

    public void setSubMsgs(List<SubMsgsBean> subMsgs) {
        this.subMsgs = subMsgs;
    }

    /**
     * One entry in subMsgs, joining a rectangle, a type string and the recognition result for that
     * entry.
     */
    public static class SubMsgsBean {

        /**
         * The index is stored as given; nothing here makes it match the entry's position in
         * subMsgs.
         */
        private int index ;
        private ResultBean result ;
        private SliceRectBean sliceRect ;
        /**
         * The type is free text; any branching on its value happens in callers.
         */
        private String type ;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public SliceRectBean getSliceRect() {
            return sliceRect;
        }

        public void setSliceRect(SliceRectBean sliceRect) {
            this.sliceRect = sliceRect;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * The recognised content of one entry: an angle, a data block, two width/height pairs and
         * a list of FigureBean.
         */
        public static class ResultBean {

            /**
             * The angle is a bare int with no unit or range enforced here.
             */
            private int angle ;
            private DataBean data ;
            /**
             * These width/height pairs are separate from the top-level ones and the SliceRectBean,
             * and nothing here converts between them. Each is used as received and is 0 when
             * absent.
             */
            private int width ;
            private int height ;
            private int orgWidth ;
            private int orgHeight ;
            /**
             * The figure list is null when absent and is returned by reference.
             */
            private List<FigureBean> figure ;

            public int getAngle() {
                return angle;
            }

            public void setAngle(int angle) {
                this.angle = angle;
            }

            public DataBean getData() {
                return data;
            }

            public void setData(DataBean data) {
                this.data = data;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getOrgWidth() {
                return orgWidth;
            }

            public void setOrgWidth(int orgWidth) {
                this.orgWidth = orgWidth;
            }

            public int getOrgHeight() {
                return orgHeight;
            }

            public void setOrgHeight(int orgHeight) {
                this.orgHeight = orgHeight;
            }

            public List<FigureBean> getFigure() {
                return figure;
            }

            public void setFigure(List<FigureBean> figure) {
                this.figure = figure;
            }

            /**
             * The invoice fields of one entry. They mirror InvoiceBean's set and add 发票类型, 大写金额,
             * 联次, 是否有公章 and the line-item list 发票详单.
             */
            public static class DataBean {

                /**
                 * These four keys contain "、", so they are mapped onto English field names; their
                 * declaration order here has no effect on which key fills which field.
                 */
                @SerializedName(value ="受票方地址、电话" )
                private String recipientAddressPhone ;
                @SerializedName(value ="销售方开户行、账号" )
                private String sellerBankAccount ;
                @SerializedName(value ="销售方地址、电话" )
                private String sellerAddressPhone ;
                @SerializedName(value ="受票方开户行、账号" )
                private String recipientBankAccount ;
                private String 发票类型 ;
                private String 发票代码 ;
                private String 发票号码 ;
                private String 开票日期 ;
                /**
                 * 发票金额, 大写金额, 发票税额 and 不含税金额 are all kept as text, so nothing here checks that
                 * they agree with one another.
                 */
                private String 发票金额 ;
                private String 大写金额 ;
                private String 发票税额 ;
                private String 校验码 ;
                private String 不含税金额 ;
                private String 受票方名称 ;
                private String 受票方税号 ;
                private String 销售方名称 ;
                private String 销售方税号 ;
                private String 联次 ;
                /**
                 * 是否有公章 is kept as the received string, not a boolean, so callers compare its
                 * text.
                 */
                private String 是否有公章 ;
                /**
                 * The line items arrive as a JSON array; the list is null when the key is missing
                 * and can be empty.
                 */
                private List<InvoiceItemBean> 发票详单 ;

                public String get发票类型() {
                    return 发票类型;
                }

                public void set发票类型(String 发票类型) {
                    this.发票类型 = 发票类型;
                }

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

                public String get发票金额() {
                    return 发票金额;
                }

                public void set发票金额(String 发票金额) {
                    this.发票金额 = 发票金额;
                }

                public String get大写金额() {
                    return 大写金额;
                }

                public void set大写金额(String 大写金额) {
                    this.大写金额 = 大写金额;
                }

                public String get发票税额() {
                    return 发票税额;
                }

                public void set发票税额(String 发票税额) {
                    this.发票税额 = 发票税额;
                }


                public String get校验码() {
                    return 校验码;
                }

                public void set校验码(String 校验码) {
                    this.校验码 = 校验码;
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

                public String getSellerAddressPhone() {
                    return sellerAddressPhone;
                }

                public void setSellerAddressPhone(String sellerAddressPhone) {
                    this.sellerAddressPhone = sellerAddressPhone;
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

                public String getRecipientBankAccount() {
                    return recipientBankAccount;
                }

                public void setRecipientBankAccount(String recipientBankAccount) {
                    this.recipientBankAccount = recipientBankAccount;
                }

                public String getSellerBankAccount() {
                    return sellerBankAccount;
                }

                public void setSellerBankAccount(String sellerBankAccount) {
                    this.sellerBankAccount = sellerBankAccount;
                }

                public String get联次() {
                    return 联次;
                }

                public void set联次(String 联次) {
                    this.联次 = 联次;
                }

                public String get是否有公章() {
                    return 是否有公章;
                }

                public void set是否有公章(String 是否有公章) {
                    this.是否有公章 = 是否有公章;
                }

                /**
                 * Returns the stored list itself, not a copy.
                 */
                public List<InvoiceItemBean> get发票详单() {
                    return 发票详单;
                }

                public void set发票详单(List<InvoiceItemBean> 发票详单) {
                    this.发票详单 = 发票详单;
                }

                /**
                 * One line of 发票详单, with every value held as a string.
                 */
                public static class InvoiceItemBean {

                    /**
                     * The annotation maps a key containing "、" onto itemName, while the other item
                     * fields match their keys by name.
                     */
                    @SerializedName(value ="货物或应税劳务、服务名称" )
                    private String itemName ;
                    private String 规格型号 ;
                    private String 单位 ;
                    /**
                     * Quantity, price, amount, rate and tax stay as text, so any arithmetic across
                     * items needs parsing and a null check for each field.
                     */
                    private String 数量 ;
                    private String 单价 ;
                    private String 金额 ;
                    private String 税率 ;
                    private String 税额 ;

                    public String getItemName() {
                        return itemName;
                    }

                    public void setItemName(String itemName) {
                        this.itemName = itemName;
                    }

                    public String get规格型号() {
                        return 规格型号;
                    }

                    public void set规格型号(String 规格型号) {
                        this.规格型号 = 规格型号;
                    }

                    public String get单位() {
                        return 单位;
                    }

                    public void set单位(String 单位) {
                        this.单位 = 单位;
                    }

                    public String get数量() {
                        return 数量;
                    }

                    public void set数量(String 数量) {
                        this.数量 = 数量;
                    }

                    public String get单价() {
                        return 单价;
                    }

                    public void set单价(String 单价) {
                        this.单价 = 单价;
                    }

                    public String get金额() {
                        return 金额;
                    }

                    public void set金额(String 金额) {
                        this.金额 = 金额;
                    }

                    public String get税率() {
                        return 税率;
                    }

                    public void set税率(String 税率) {
                        this.税率 = 税率;
                    }

                    public String get税额() {
                        return 税额;
                    }

                    public void set税额(String 税额) {
                        this.税额 = 税额;
                    }
                }
            }

            /**
             * A typed box inside one result, holding a type string and four ints that are stored
             * and returned unchanged.
             */
            public static class FigureBean {

                private String type ;
                private int x ;
                private int y ;
                private int w ;
                private int h ;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public int getX() {
                    return x;
                }

                public void setX(int x) {
                    this.x = x;
                }

                public int getY() {
                    return y;
                }

                public void setY(int y) {
                    this.y = y;
                }

                public int getW() {
                    return w;
                }

                public void setW(int w) {
                    this.w = w;
                }

                public int getH() {
                    return h;
                }

                public void setH(int h) {
                    this.h = h;
                }
            }
        }

        /**
         * The slice rectangle of one entry as x, y, width and height. These ints are 0 when absent
         * and are not checked against the top-level dimensions.
         */
        public static class SliceRectBean {

            private int x ;
            private int y ;
            private int width ;
            private int height ;

            public int getX() {
                return x;
            }

            public void setX(int x) {
                this.x = x;
            }

            public int getY() {
                return y;
            }

            public void setY(int y) {
                this.y = y;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }
    }
}
