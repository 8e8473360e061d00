/*
 * Models the configuration response with its own envelope, shaped like ApiBean: an outer ret and
 * msg, then a data block with code, msg and a list of InfoBean records. Each record holds the
 * switches formal and screen_open, a set of text values named for agreements, service, about,
 * download and join pages, and a list of functions, each with an id and a name. Every field has a
 * getter but no setter; ret has neither.
 */
package com.dallerel.ocr.bean;

import java.util.List;

public class AppConfigBean {

    private int ret;
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int code;
        private String msg;
        private List<InfoBean> info;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            /** 0 表示未正式上线，所有功能免费 */
            private int formal;
            /** 1 显示开屏广告 */
            private int screen_open;
            /**
             * These strings are only carried here; their content is whatever the server sends.
             */
            private String user_agreement;
            private String privacy_agreement;
            private String service_url;
            private String about_us;
            private String download;
            private String join_qq;
            /**
             * Each entry pairs a numeric id with a display name.
             */
            private List<FunctionsBean> functions;

            public int getFormal() {
                return formal;
            }

            public int getScreen_open() {
                return screen_open;
            }

            public String getUser_agreement() {
                return user_agreement;
            }

            public String getPrivacy_agreement() {
                return privacy_agreement;
            }

            public String getService_url() {
                return service_url;
            }

            public String getAbout_us() {
                return about_us;
            }

            public String getDownload() {
                return download;
            }

            public String getJoin_qq() {
                return join_qq;
            }

            public List<FunctionsBean> getFunctions() {
                return functions;
            }

            public static class FunctionsBean {
                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
