/*
 * Carries a response that groups vouchers. The outer class adds a list of VoucherSummary groups to
 * BaseResponseEntity. Each group holds display data (logo, count, remark, product and voucher
 * type) plus its own list of Summary records, one per voucher. VoucherSummary implements
 * MultiItemEntity from BaseRecyclerViewAdapterHelper, so a multi-type adapter can show the groups
 * as items of one fixed type. None of the classes derives one field from another.
 */
package com.lantavo.en.visaeurope.net.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class VoucherSummaryEntity extends BaseResponseEntity {

    /**
     * Null until set; the groups keep the order they were given in.
     */
    private List<VoucherSummary> list;

    public List<VoucherSummary> getList() {
        return list;
    }

    public void setList(List<VoucherSummary> list) {
        this.list = list;
    }

    public static class VoucherSummary implements MultiItemEntity, Serializable {

        /**
         * The vouchers in this group; voucherNum is stored separately, and nothing here keeps it
         * equal to the size of this list.
         */
        private List<Summary> list;
        private String productType;
        private String voucherLogo;
        private int voucherNum;
        private String voucherRemark;
        private String voucherType;

        /**
         * Every VoucherSummary returns the same constant, so a multi-type adapter that maps item
         * types to layouts must register exactly this value. Changing it here without changing
         * that registration breaks the mapping.
         */
        @Override
        public int getItemType() {
            return 456;
        }

        public List<Summary> getList() {
            return list;
        }

        public String getProductType() {
            return productType;
        }

        public String getVoucherLogo() {
            return voucherLogo;
        }

        public int getVoucherNum() {
            return voucherNum;
        }

        public String getVoucherRemark() {
            return voucherRemark;
        }

        public String getVoucherType() {
            return voucherType;
        }

        public void setList(List<Summary> list) {
            this.list = list;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setVoucherLogo(String voucherLogo) {
            this.voucherLogo = voucherLogo;
        }

        public void setVoucherNum(int voucherNum) {
            this.voucherNum = voucherNum;
        }

        public void setVoucherRemark(String voucherRemark) {
            this.voucherRemark = voucherRemark;
        }

        public void setVoucherType(String voucherType) {
            this.voucherType = voucherType;
        }

        /**
         * Has the same shape as VoucherEntity.Voucher but lacks minAmount and voucherIcon. Its
         * accessors also keep the lowercase field casing, as in getExpirydate, getFacevalue and
         * getVouchername.
         */
        public static class Summary implements Serializable {

            private String currency;
            private String expirydate;
            private int facevalue;
            /**
             * An int, whereas VoucherEntity.Voucher uses a long for its id, so moving a long id
             * into this field needs a narrowing cast.
             */
            private int id;
            /**
             * Read through isIsAmountLimited and written through setIsAmountLimited; defaults to
             * false when never set.
             */
            private boolean isAmountLimited;
            private String issuer;
            private String status;
            private String vouchername;
            private String vouchertype;
            private String vouchertypeDesc;

            public String getCurrency() {
                return currency;
            }

            public String getExpirydate() {
                return expirydate;
            }

            public int getFacevalue() {
                return facevalue;
            }

            public int getId() {
                return id;
            }

            public String getIssuer() {
                return issuer;
            }

            public String getStatus() {
                return status;
            }

            public String getVouchername() {
                return vouchername;
            }

            public String getVouchertype() {
                return vouchertype;
            }

            public String getVouchertypeDesc() {
                return vouchertypeDesc;
            }

            public boolean isIsAmountLimited() {
                return isAmountLimited;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setExpirydate(String expirydate) {
                this.expirydate = expirydate;
            }

            public void setFacevalue(int facevalue) {
                this.facevalue = facevalue;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsAmountLimited(boolean isAmountLimited) {
                this.isAmountLimited = isAmountLimited;
            }

            public void setIssuer(String issuer) {
                this.issuer = issuer;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setVouchername(String vouchername) {
                this.vouchername = vouchername;
            }

            public void setVouchertype(String vouchertype) {
                this.vouchertype = vouchertype;
            }

            public void setVouchertypeDesc(String vouchertypeDesc) {
                this.vouchertypeDesc = vouchertypeDesc;
            }
        }
    }

}
