/*
 * A response carrying an id string and a list of car options. Each option has an id, description,
 * price, type, passenger count, and two icon strings for the selected and unselected states. Each
 * CarList element holds one car option.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class CarTypeEntity extends BaseResponseEntity {

    private String uuid;
    /**
     * Null until set, because no empty list is created by default.
     */
    private List<CarList> carList;

    public List<CarList> getCarList() {
        return carList;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCarList(List<CarList> carList) {
        this.carList = carList;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Serializable, so a single option can be serialised apart from the response.
     */
    public static class CarList implements Serializable {

        private String carId;
        private String description;
        /**
         * price and passengers are strings, unlike personLimit in the other car list entity, so
         * numeric use needs parsing.
         */
        private String price;
        /**
         * The field is underscored and has matching getCar_type/setCar_type accessors, so
         * field-based and JavaBeans naming both give the key car_type.
         */
        private String car_type;
        private String passengers;
        private String iconUnSelected;
        private String iconSelected;

        public String getCarId() {
            return carId;
        }

        public String getCar_type() {
            return car_type;
        }

        public String getDescription() {
            return description;
        }

        public String getIconSelected() {
            return iconSelected;
        }

        public String getIconUnSelected() {
            return iconUnSelected;
        }

        public String getPassengers() {
            return passengers;
        }

        public String getPrice() {
            return price;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public void setCar_type(String car_type) {
            this.car_type = car_type;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIconSelected(String iconSelected) {
            this.iconSelected = iconSelected;
        }

        public void setIconUnSelected(String iconUnSelected) {
            this.iconUnSelected = iconUnSelected;
        }

        public void setPassengers(String passengers) {
            this.passengers = passengers;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
