/*
 * Carries the filter options for a retail listing: gate names as strings and terminals as
 * TerminalsBean entries that pair a terminal name with an int num, inside a reply with its own
 * state and success flag.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.util.List;

public class RetailsFilterEntity {

    private DataBean data;
    private String state;
    private boolean success;

    public DataBean getData() {
        return data;
    }

    public String getState() {
        return state;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean {
        /**
         * gates holds bare strings, while each terminal carries an int num beside its name; the
         * two lists are independent and nothing here ties their lengths together.
         */
        private List<String> gates;
        private List<TerminalsBean> terminals;

        public List<String> getGates() {
            return gates;
        }

        public List<TerminalsBean> getTerminals() {
            return terminals;
        }

        public void setGates(List<String> gates) {
            this.gates = gates;
        }

        public void setTerminals(List<TerminalsBean> terminals) {
            this.terminals = terminals;
        }

        /**
         * num is an int and reads 0 when not set, while the terminal string reads null.
         */
        public static class TerminalsBean {

            private int num;
            private String terminal;

            public int getNum() {
                return num;
            }

            public String getTerminal() {
                return terminal;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setTerminal(String terminal) {
                this.terminal = terminal;
            }
        }
    }
}
