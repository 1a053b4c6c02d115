/*
 * Holds the data for one help row. RecyclerAdapter reads the ID and parentRightTxt from the parent
 * bean, and the answer from the childLeftTxt of the child bean it points to through childBean.
 */
package com.rennedor.config;

/**
 * One row of the help list: its ID, view type, the parent row's texts and the child row's text.
 */
public class DataBean {
    private String ID;
    private int type;
    private String parentLeftTxt;
    private String parentRightTxt;
    private String childLeftTxt;
    /**
     * The child bean is null unless it is set, and the help list's binding needs it to be set.
     */
    private DataBean childBean;

    /**
     * The ID is the key under which the help list keeps a row open, so two beans with the same ID
     * open and close together.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setParentLeftTxt(String parentLeftTxt) {
        this.parentLeftTxt = parentLeftTxt;
    }

    public String getParentRightTxt() {
        return parentRightTxt;
    }

    public void setParentRightTxt(String parentRightTxt) {
        this.parentRightTxt = parentRightTxt;
    }

    public String getChildLeftTxt() {
        return childLeftTxt;
    }

    public void setChildLeftTxt(String childLeftTxt) {
        this.childLeftTxt = childLeftTxt;
    }

    public DataBean getChildBean() {
        return childBean;
    }

    public void setChildBean(DataBean childBean) {
        this.childBean = childBean;
    }
}
