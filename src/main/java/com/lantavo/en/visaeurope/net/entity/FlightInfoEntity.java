/*
 * Models a flight lookup in three levels. The outer entity's list field holds a single
 * FlightResultBean, which carries two time strings, an int State, an Info string and a Data list
 * of FlightInfo records. Every level is a plain holder: getters return fields and setters
 * overwrite them without checks, so nothing is filled until a caller or parser sets it. The two
 * nested types declare Serializable themselves, so a FlightResultBean or a FlightInfo can be
 * passed on apart from the outer entity.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class FlightInfoEntity extends BaseResponseEntity {

    /**
     * Despite its name this holds one FlightResultBean, not a collection. It stays null until
     * setList is called.
     */
    private FlightResultBean list;

    public FlightResultBean getList() {
        return list;
    }

    public void setList(FlightResultBean list) {
        this.list = list;
    }

    /**
     * The field names keep their capitalized spellings, so any mapper that binds by field name
     * binds to these exact names; renaming a field would change that match.
     */
    public static class FlightResultBean implements Serializable {

        private String Vtime;
        private String DPtime;
        /**
         * A primitive int, so it reads 0 when never set, while the string fields next to it read
         * null.
         */
        private int State;
        private String Info;
        /**
         * Has no empty-list default; a caller that iterates it must check for null first.
         */
        private List<FlightInfo> Data;

        public String getDPtime() {
            return DPtime;
        }

        public List<FlightInfo> getData() {
            return Data;
        }

        public String getInfo() {
            return Info;
        }

        public int getState() {
            return State;
        }

        public String getVtime() {
            return Vtime;
        }

        /**
         * The parameter has the same name as the field, so this. is what targets the field;
         * without it the parameter would just be assigned to itself.
         */
        public void setDPtime(String DPtime) {
            this.DPtime = DPtime;
        }

        public void setData(List<FlightInfo> Data) {
            this.Data = Data;
        }

        public void setInfo(String Info) {
            this.Info = Info;
        }

        public void setState(int State) {
            this.State = State;
        }

        public void setVtime(String Vtime) {
            this.Vtime = Vtime;
        }

        /**
         * Each of the 27 fields is a String, including the times, dates and flags, so no format is
         * checked. Values are kept exactly as received.
         */
        public static class FlightInfo implements Serializable{

            private String FD_ID;
            private String FlightNo;
            private String FillFlightNo;
            private String FlightCompany;
            private String FlightDep;
            private String FlightArr;
            private String FlightTerminal;
            private String FlightDate;
            /**
             * Departure time is kept in three separate strings (Ready, Plan and the plain Date
             * field), and arrival time follows the same pattern below. No method chooses among
             * them, so the caller decides which one to show and must cope with any of them being
             * null.
             */
            private String FlightDeptimeReadyDate;
            private String FlightDeptimePlanDate;
            private String FlightDeptimeDate;
            private String FlightArrtimeReadyDate;
            private String FlightArrtimePlanDate;
            private String FlightArrtimeDate;
            private String FlightState;
            private String FlightDepcode;
            private String FlightArrcode;
            private String FlightDepAirport;
            private String FlightArrAirport;
            /**
             * Kept separately from FlightTerminal; the two are set and read on their own and never
             * reconciled here.
             */
            private String FlightHTerminal;
            private String BoardGate;
            private String BoardGateTime;
            private String BoardState;
            private String Fcategory;
            /**
             * ShareFlag and StopFlag are text rather than booleans, so a test on them is a string
             * comparison done by the caller.
             */
            private String ShareFlag;
            private String ShareFlightNo;
            private String StopFlag;

            public String getBoardGate() {
                return BoardGate;
            }

            public String getBoardGateTime() {
                return BoardGateTime;
            }

            public String getBoardState() {
                return BoardState;
            }

            public String getFD_ID() {
                return FD_ID;
            }

            public String getFcategory() {
                return Fcategory;
            }

            public String getFillFlightNo() {
                return FillFlightNo;
            }

            public String getFlightArr() {
                return FlightArr;
            }

            public String getFlightArrAirport() {
                return FlightArrAirport;
            }

            public String getFlightArrcode() {
                return FlightArrcode;
            }

            public String getFlightArrtimeDate() {
                return FlightArrtimeDate;
            }

            public String getFlightArrtimePlanDate() {
                return FlightArrtimePlanDate;
            }

            public String getFlightArrtimeReadyDate() {
                return FlightArrtimeReadyDate;
            }

            public String getFlightCompany() {
                return FlightCompany;
            }

            public String getFlightDate() {
                return FlightDate;
            }

            public String getFlightDep() {
                return FlightDep;
            }

            public String getFlightDepAirport() {
                return FlightDepAirport;
            }

            public String getFlightDepcode() {
                return FlightDepcode;
            }

            public String getFlightDeptimeDate() {
                return FlightDeptimeDate;
            }

            public String getFlightDeptimePlanDate() {
                return FlightDeptimePlanDate;
            }

            public String getFlightDeptimeReadyDate() {
                return FlightDeptimeReadyDate;
            }

            public String getFlightHTerminal() {
                return FlightHTerminal;
            }

            public String getFlightNo() {
                return FlightNo;
            }

            public String getFlightState() {
                return FlightState;
            }

            public String getFlightTerminal() {
                return FlightTerminal;
            }

            public String getShareFlag() {
                return ShareFlag;
            }

            public String getShareFlightNo() {
                return ShareFlightNo;
            }

            public String getStopFlag() {
                return StopFlag;
            }

            public void setBoardGate(String BoardGate) {
                this.BoardGate = BoardGate;
            }

            public void setBoardGateTime(String BoardGateTime) {
                this.BoardGateTime = BoardGateTime;
            }

            public void setBoardState(String BoardState) {
                this.BoardState = BoardState;
            }

            public void setFD_ID(String FD_ID) {
                this.FD_ID = FD_ID;
            }

            /**
             * Here the parameter is spelled fcategory, which differs from the field Fcategory, so
             * the plain assignment reaches the field without needing this.
             */
            public void setFcategory(String fcategory) {
                Fcategory = fcategory;
            }

            public void setFillFlightNo(String FillFlightNo) {
                this.FillFlightNo = FillFlightNo;
            }

            public void setFlightArr(String FlightArr) {
                this.FlightArr = FlightArr;
            }

            public void setFlightArrAirport(String FlightArrAirport) {
                this.FlightArrAirport = FlightArrAirport;
            }

            public void setFlightArrcode(String FlightArrcode) {
                this.FlightArrcode = FlightArrcode;
            }

            public void setFlightArrtimeDate(String FlightArrtimeDate) {
                this.FlightArrtimeDate = FlightArrtimeDate;
            }

            public void setFlightArrtimePlanDate(String FlightArrtimePlanDate) {
                this.FlightArrtimePlanDate = FlightArrtimePlanDate;
            }

            public void setFlightArrtimeReadyDate(String FlightArrtimeReadyDate) {
                this.FlightArrtimeReadyDate = FlightArrtimeReadyDate;
            }

            public void setFlightCompany(String FlightCompany) {
                this.FlightCompany = FlightCompany;
            }

            public void setFlightDate(String FlightDate) {
                this.FlightDate = FlightDate;
            }

            public void setFlightDep(String FlightDep) {
                this.FlightDep = FlightDep;
            }

            public void setFlightDepAirport(String FlightDepAirport) {
                this.FlightDepAirport = FlightDepAirport;
            }

            public void setFlightDepcode(String FlightDepcode) {
                this.FlightDepcode = FlightDepcode;
            }

            public void setFlightDeptimeDate(String FlightDeptimeDate) {
                this.FlightDeptimeDate = FlightDeptimeDate;
            }

            public void setFlightDeptimePlanDate(String FlightDeptimePlanDate) {
                this.FlightDeptimePlanDate = FlightDeptimePlanDate;
            }

            public void setFlightDeptimeReadyDate(String FlightDeptimeReadyDate) {
                this.FlightDeptimeReadyDate = FlightDeptimeReadyDate;
            }

            public void setFlightHTerminal(String FlightHTerminal) {
                this.FlightHTerminal = FlightHTerminal;
            }

            public void setFlightNo(String FlightNo) {
                this.FlightNo = FlightNo;
            }

            public void setFlightState(String FlightState) {
                this.FlightState = FlightState;
            }

            public void setFlightTerminal(String FlightTerminal) {
                this.FlightTerminal = FlightTerminal;
            }

            public void setShareFlag(String ShareFlag) {
                this.ShareFlag = ShareFlag;
            }

            public void setShareFlightNo(String ShareFlightNo) {
                this.ShareFlightNo = ShareFlightNo;
            }

            public void setStopFlag(String StopFlag) {
                this.StopFlag = StopFlag;
            }
        }
    }
}
