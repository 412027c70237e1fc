/*
 * Response model that adds a list of language setting items to the fields inherited from
 * BaseResponseEntity.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

public class LanguageSettingListEntity extends BaseResponseEntity {

    /**
     * Null after the no-argument constructor until a setter or deserializer fills it, so check
     * before iterating.
     */
    private List<LanguageSettingItemEntity> list;

    public LanguageSettingListEntity() {
    }

    public LanguageSettingListEntity(List<LanguageSettingItemEntity> list) {
        this.list = list;
    }

    public List<LanguageSettingItemEntity> getList() {
        return list;
    }

    public void setList(List<LanguageSettingItemEntity> list) {
        this.list = list;
    }
}
