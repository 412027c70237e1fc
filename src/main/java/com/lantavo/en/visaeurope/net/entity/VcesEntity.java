/*
 * Response shape for the card-benefit check page: the base response wraps one DataBean, whose page
 * texts and list of ListBean steps are read and written through plain getters and setters. Each
 * ListBean reports a fixed item type to the quick-adapter library's MultiItemEntity contract, so a
 * multi-type adapter can tie every step to one row layout.
 */
package com.lantavo.en.visaeurope.net.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

/**
 * The card-benefit check page: its texts, photo, links and steps.
 */
public class VcesEntity extends BaseResponseEntity<VcesEntity.DataBean> {

    /**
     * The page.
     */
    public static class DataBean {
        /**
         * Every field defaults to null and stays null when the response omits it, so screens
         * reading these texts must allow for null.
         */
        private String title;
        private String desc;
        private String note;
        private String subTitle;
        private String photo;
        private String faq;
        private String agreement;
        /**
         * Null until set; an absent step list reaches the screen as null rather than as an empty
         * list.
         */
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getFaq() {
            return faq;
        }

        public void setFaq(String faq) {
            this.faq = faq;
        }

        public String getAgreement() {
            return agreement;
        }

        public void setAgreement(String agreement) {
            this.agreement = agreement;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One step (item type 456); step and subTitle are filled in by the screen.
         */
        public static class ListBean implements MultiItemEntity {
            /**
             * title and value are the step's own data; step and subTitle sit alongside them in the
             * same bean.
             */
            private String title;
            private String value;
            /**
             * Holds no value of its own from this class: it stays null until set.
             */
            private String step;
            private String subTitle;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getStep() {
                return step;
            }

            public void setStep(String step) {
                this.step = step;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            /**
             * Part of MultiItemEntity: the adapter reads this value to pick the row layout for
             * each item.
             */
            @Override
            public int getItemType() {
                // The same constant for every instance, so all steps share one view type; it must
                // match the type the adapter registers for this list.
                return 456;
            }
        }
    }
}
