/*
 * Response model for one page of notifications, with page number, page size and total count.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

public class NotificationListEntity extends BaseResponseEntity {

    private List<Notification> list;
    /**
     * The paging values are Strings that default to "", so code parsing them as numbers must
     * handle the empty string, and also null if a setter passes it.
     */
    private String pageNum = "";
    private String pageSize = "";
    private String total = "";

    public List<Notification> getList() {
        return list;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<Notification> list) {
        this.list = list;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
