/*
 * Holds one filter's title, its option strings, an int type and the selected position. Nothing
 * links these fields: selectPostition is not checked against the size of selectTitle, and type
 * accepts any int.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.util.List;

public class FilterBean {

                private String title;
                private List<String> selectTitle;
                private int type;
                private int selectPostition;

    public int getSelectPostition() {
        return selectPostition;
    }

    public List<String> getSelectTitle() {
        return selectTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setSelectPostition(int selectPostition) {
        this.selectPostition = selectPostition;
    }

    public void setSelectTitle(List<String> selectTitle) {
        this.selectTitle = selectTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * These two are the only values for type that are defined here; setType does not restrict its
     * argument to them.
     */
    public interface Type{
        int TYPE_TERMINAL = 1;
        int TYPE_GATE = 2;
    }
}
