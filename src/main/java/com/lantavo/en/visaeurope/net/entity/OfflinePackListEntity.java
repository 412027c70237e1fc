/*
 * Response model carrying a list of OfflinePackEntity entries.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

public class OfflinePackListEntity extends BaseResponseEntity {

    /**
     * Null until set; there is no empty-list default.
     */
    private List<OfflinePackEntity> list;

    public List<OfflinePackEntity> getList() {
        return list;
    }

    public void setList(List<OfflinePackEntity> list) {
        this.list = list;
    }

}
