/*
 * Holds a list of HashMap<String, String> entries. HashMap is Serializable, but the list's runtime
 * class must be Serializable too, as ArrayList is, for this holder to serialize.
 */
package com.lantavo.en.visaeurope.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class RecentlyAirportInfo implements Serializable {
    private List<HashMap<String, String>> listAirport;

    public List<HashMap<String, String>> getListAirport() {
        return listAirport;
    }

    public void setListAirport(List<HashMap<String, String>> listAirport) {
        this.listAirport = listAirport;
    }
}
