package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

/**
 * The spas of an airport (SPA_LIST).
 */
public class SpaEntity extends BaseResponseEntity {
    private List<Spa> list;

    public List<Spa> getList() {
        return list;
    }

    public void setList(List<Spa> list) {
        this.list = list;
    }

    /**
     * One spa: a product row like the home page's (id, name, imgUrl, terminal, businesshours,
     * inspection, reviews, star, discount, voucher).
     */
    public static class Spa extends HomeIndexEntity.InnerData {
    }
}
