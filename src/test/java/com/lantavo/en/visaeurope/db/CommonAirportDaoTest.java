/*
 * Tests the airport DAO's exact and fuzzy searches against three rows, each search limited to one
 * language and to an optional type. The rows are inserted before every test through the DAO from
 * DatabaseProvider, and results are compared as lists of ids.
 */
package com.lantavo.en.visaeurope.db;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.CommonAirportEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The airport table's exact and fuzzy searches, each within one language. */
@RunWith(RobolectricTestRunner.class)
public class CommonAirportDaoTest {
    @Rule
    public final StandIns app = new StandIns();

    private CommonAirportDao dao;

    @Before
    public void storeAirportsInTwoLanguages() {
        dao = DatabaseProvider.getCommonAirportDao();
        // Two rows share the MAD code in different languages, so only a search that filters by
        // language returns the right one. Only the Heathrow row has a keyWord.
        dao.insertAll(JSON.parseArray("["
                + "{id:101,name:'London Heathrow Airport',iataCode:'LHR',cityName:'London',countryName:'United Kingdom',keyWord:'Heathrow',type:1,language:'en_US'},"
                + "{id:102,name:'Madrid-Barajas Airport',iataCode:'MAD',cityName:'Madrid',countryName:'Spain',type:1,language:'en_US'},"
                + "{id:202,name:'Aeropuerto de Madrid-Barajas',iataCode:'MAD',cityName:'Madrid',countryName:'España',type:1,language:'es_ES'}]",
                CommonAirportEntity.class));
    }

    /**
     * Keeps the DAO's order, so the list assertions also check ordering.
     */
    private static List<Long> ids(List<? extends AirportEntity> airports) {
        List<Long> ids = new ArrayList<>();
        for (AirportEntity a : airports) {
            ids.add(a.getId());
        }
        return ids;
    }

    @Test
    public void exactSearchMatchesAWholeNameCodeCityOrCountryInTheLanguage() {
        assertEquals(Collections.singletonList(101L), ids(dao.searchByKeywordOrNullableType("en_US", null, "LHR")));
        // "Lon" is only part of London, so the exact search finds nothing.
        assertEquals(Collections.emptyList(), ids(dao.searchByKeywordOrNullableType("en_US", null, "Lon")));
        // Lower-case "madrid" still matches Madrid, and an empty type string behaves like null.
        assertEquals(Collections.singletonList(102L), ids(dao.searchByKeywordOrNullableType("en_US", "", "madrid")));
        assertEquals(Collections.singletonList(202L), ids(dao.searchByKeywordOrNullableType("es_ES", null, "España")));
        // "Spain" is the English row's country name, so it finds nothing in es_ES.
        assertEquals(Collections.emptyList(), ids(dao.searchByKeywordOrNullableType("es_ES", null, "Spain")));
        // Type "2" excludes LHR, which is stored with type 1.
        assertEquals(Collections.emptyList(), ids(dao.searchByKeywordOrNullableType("en_US", "2", "LHR")));
    }

    @Test
    public void fuzzySearchMatchesAPartInTheLanguageOrderedByName() {
        // "heath" is part of the Heathrow row's name and keyWord.
        assertEquals(Collections.singletonList(101L), ids(dao.searchByNullableKeywordAndType("en_US", null, "heath")));
        assertEquals(Collections.singletonList(102L), ids(dao.searchByNullableKeywordAndType("en_US", null, "bara")));
        // Upper-case "BARA" matches the Spanish row when the type is "1".
        assertEquals(Collections.singletonList(202L), ids(dao.searchByNullableKeywordAndType("es_ES", "1", "BARA")));
        // An empty keyword matches every row in the language, ordered by name: London before
        // Madrid.
        assertEquals(Arrays.asList(101L, 102L), ids(dao.searchByNullableKeywordAndType("en_US", null, "")));
        // No rows are stored in pl_PL, so even the empty keyword returns nothing.
        assertEquals(Collections.emptyList(), ids(dao.searchByNullableKeywordAndType("pl_PL", null, "")));
    }
}
