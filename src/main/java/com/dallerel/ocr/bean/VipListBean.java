/*
 * One row for VipToolsAdapter: a name and two support flags. It has a full constructor, an empty
 * one, plain accessors and a toString.
 */
package com.dallerel.ocr.bean;

/**
 *
 *  VIP功能使用列表
 *      VIP功能名称：string
 *      VIP是否可用：Boolean
 *      是否可用：Boolean
 */

public class VipListBean {

    /**
     * VIP功能名称
     */
    private String name;
    /**
     * VIP是否可用
     */
    private boolean vipIsSupport;

    /**
     * 是否可用
     */
    private boolean isSupport;

    /**
     * The arguments are positional booleans, so swapping vipIsSupport and isSupport compiles
     * silently.
     */
    public VipListBean(String name, boolean vipIsSupport, boolean isSupport) {
        this.name = name;
        this.vipIsSupport = vipIsSupport;
        this.isSupport = isSupport;
    }

    /**
     * Leaves name null and both flags false until the setters run.
     */
    public VipListBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVipIsSupport() {
        return vipIsSupport;
    }

    public void setVipIsSupport(boolean vipIsSupport) {
        this.vipIsSupport = vipIsSupport;
    }

    /**
     * VipToolsAdapter reads this flag: true hides the icon and shows "1次", and false shows the
     * icon with empty text.
     */
    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    @Override
    public String toString() {
        return "VipListBean{" +
                "name='" + name + '\'' +
                ", vipIsSupport=" + vipIsSupport +
                ", isSupport=" + isSupport +
                '}';
    }
}
