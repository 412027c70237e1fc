/*
 * Stand-in for the app's backend server: the web pages the app opens in its WebView (served from
 * stubs/server/data/pages/ under pages/), and the flight look-up (by number or by route, from the
 * Store's "flights" timetable) with the check of a chosen flight's status.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.config.ApiUrls;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;

public class WebAndFlights {
    /** The flight look-up's path; the app's setting visaeurope.flight_info_url defaults to it. */
    static final String FLIGHT_INFO = "asia/flight/getFlightInfo";

    private final Store store;

    WebAndFlights(BackendServer server) {
        store = server.store;
        server.route(FLIGHT_INFO, this::flights);
        server.route(ApiUrls.CHECK_FLIGHT_STATUS, this::flightStatus);
        server.files("pages/", (name, r) -> name.matches("[a-z0-9-]+\\.html") ? page(name) : null);
    }

    /** The address of a served page (privacy-policy, lounge-access) for an endpoint to hand the app. */
    public static String pageUrl(Req r, String name) {
        return r.url("pages/" + name + ".html");
    }

    private byte[] page(String name) throws Exception {
        File f = new File(store.projectDir, "stubs/server/data/pages/" + name);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    /**
     * The day's flights with the number (flighNo) or from depCode to arrCode on depDate, touching
     * the airport iataCode when one is given.
     */
    private JSONObject flights(Req r) {
        String number = r.get("flighNo").replace(" ", "");
        String dep = r.get("depCode");
        String arr = r.get("arrCode");
        LocalDate date;
        try {
            date = LocalDate.parse(r.get("depDate"));
        } catch (DateTimeParseException e) {
            return Req.fail(Reviews.text(r, "flight_query"));
        }
        if (number.isEmpty() && (dep.isEmpty() || arr.isEmpty())) {
            return Req.fail(Reviews.text(r, "flight_query"));
        }
        String airport = r.get("iataCode");
        JSONArray data = new JSONArray();
        for (Object o : store.table("flights")) {
            JSONObject f = (JSONObject) o;
            boolean match = number.isEmpty() ? dep.equalsIgnoreCase(f.getString("depCode")) && arr.equalsIgnoreCase(f.getString("arrCode"))
                    : number.equalsIgnoreCase(f.getString("flightNo"));
            if (match && (airport.isEmpty() || airport.equalsIgnoreCase(f.getString("depCode")) || airport.equalsIgnoreCase(f.getString("arrCode")))) {
                data.add(flight(f, date));
            }
        }
        JSONObject list = new JSONObject(true);
        list.put("data", data);
        JSONObject o = new JSONObject(true);
        o.put("state", "11");
        o.put("note", data.isEmpty() ? Reviews.text(r, "flight_none") : "");
        o.put("list", list);
        return o;
    }

    /** A timetable row as the app's FlightInfo on a day; an arrival before the departure time is on the next day. */
    private JSONObject flight(JSONObject f, LocalDate date) {
        JSONObject from = store.find("airports", "iataCode", f.getString("depCode"));
        JSONObject to = store.find("airports", "iataCode", f.getString("arrCode"));
        LocalDate arrival = f.getString("arrTime").compareTo(f.getString("depTime")) < 0 ? date.plusDays(1) : date;
        JSONObject o = new JSONObject(true);
        o.put("flightNo", f.getString("flightNo"));
        o.put("fillFlightNo", f.getString("flightNo"));
        o.put("flightCompany", f.getString("company"));
        o.put("flightDepcode", f.getString("depCode"));
        o.put("flightArrcode", f.getString("arrCode"));
        o.put("flightDep", from == null ? f.getString("depCode") : from.getString("cityName"));
        o.put("flightArr", to == null ? f.getString("arrCode") : to.getString("cityName"));
        o.put("flightDepAirport", from == null ? "" : from.getString("name"));
        o.put("flightArrAirport", to == null ? "" : to.getString("name"));
        o.put("flightDate", date.toString());
        o.put("flightDeptimePlanDate", date + " " + f.getString("depTime") + ":00");
        o.put("flightArrtimePlanDate", arrival + " " + f.getString("arrTime") + ":00");
        o.put("flightState", f.getString("state"));
        return o;
    }

    /** Whether a flight in this state can be chosen: scheduled ones at once, delayed ones after a warning, others not. */
    private JSONObject flightStatus(Req r) {
        switch (r.get("status")) {
            case "Scheduled":
                return Reviews.ok("");
            case "Delayed":
                return Reviews.ok(Reviews.text(r, "flight_delayed"));
            case "Cancelled":
                return Req.fail(Reviews.text(r, "flight_cancelled"));
            default:
                return Req.fail(Reviews.text(r, "flight_unknown"));
        }
    }
}
