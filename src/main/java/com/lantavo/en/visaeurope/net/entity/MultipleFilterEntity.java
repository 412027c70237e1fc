/*
 * Response model for a filter group: a title plus a list of ValueEntity sections, each with an
 * inner title and a list of option strings. The result is two levels deep, the title over the
 * sections and each section over plain strings, and no selection state is stored here.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class MultipleFilterEntity extends BaseResponseEntity {

    private String title;
    private List<ValueEntity> valueList;

    public String getTitle() {
        return title;
    }

    public List<ValueEntity> getValueList() {
        return valueList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValueList(List<ValueEntity> valueList) {
        this.valueList = valueList;
    }


    public static class ValueEntity implements Serializable {

        /**
         * Null until set; the entries are plain strings with no ids.
         */
        private List<String> innerList;
        private String innerTitle;

        public List<String> getInnerList() {
            return innerList;
        }

        public String getInnerTitle() {
            return innerTitle;
        }

        public void setInnerList(List<String> innerList) {
            this.innerList = innerList;
        }

        public void setInnerTitle(String innerTitle) {
            this.innerTitle = innerTitle;
        }
    }

}
