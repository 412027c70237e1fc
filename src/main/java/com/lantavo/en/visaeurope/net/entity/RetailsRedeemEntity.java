/*
 * Models a redeem reply on top of BaseResponseEntity. It holds a DataBean with the redeemed item's
 * number, batch, status, scope, validity date and a numeric createDate, plus a success flag.
 * getData is overridden to return DataBean directly, so callers read the payload without a cast.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;

public class RetailsRedeemEntity extends BaseResponseEntity {

    private DataBean data;
    private String state;
    private boolean success;

    /**
     * BaseResponseEntity is used raw here, so this override narrows the return type to DataBean
     * and returns this class's own data field.
     */
    @Override
    public DataBean getData() {
        return data;
    }

    /**
     * success is a primitive and reads false until set.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean implements Serializable {

        private String authorizer;
        private String batch;
        /**
         * createDate is a long while validityDate is a String, so the two dates arrive in
         * different forms and have to be handled differently.
         */
        private long createDate;
        private String no;
        private String sort;
        private String status;
        private String useScope;
        private String validityDate;

        public String getAuthorizer() {
            return authorizer;
        }

        public String getBatch() {
            return batch;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getNo() {
            return no;
        }

        public String getSort() {
            return sort;
        }

        public String getStatus() {
            return status;
        }

        public String getUseScope() {
            return useScope;
        }

        public String getValidityDate() {
            return validityDate;
        }

        public void setAuthorizer(String authorizer) {
            this.authorizer = authorizer;
        }

        public void setBatch(String batch) {
            this.batch = batch;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUseScope(String useScope) {
            this.useScope = useScope;
        }

        public void setValidityDate(String validityDate) {
            this.validityDate = validityDate;
        }
    }
}
