/*
 * Wraps a list of HomeFileBean; toString embeds the list's own toString, or "null" when it is
 * unset.
 */
package com.dallerel.ocr.bean;

import java.util.List;

public class HomeFileList {

    private List<HomeFileBean> list;

    public List<HomeFileBean> getList() {
        return list;
    }

    public void setList(List<HomeFileBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "HomeFileList{" +
                "list=" + list +
                '}';
    }
}
