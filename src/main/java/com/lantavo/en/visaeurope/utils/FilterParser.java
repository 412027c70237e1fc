/*
 * Reads filter results back from intents and parses a search response whose filterList array must
 * hold exactly three entries: entries 0 and 2 become ConditionEntity objects through fastjson, and
 * entry 1 becomes a list of tag groups. Every parse goes through getFilterObject, so an array of
 * any other length yields null conditions and an empty filter list.
 */
package com.lantavo.en.visaeurope.utils;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.net.entity.ConditionEntity;
import com.lantavo.en.visaeurope.net.entity.FilterEntity;
import com.lantavo.en.visaeurope.net.entity.MultipleFilterEntity;
import com.lantavo.en.visaeurope.net.entity.TagEntity;
import com.lantavo.dalvitra.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterParser {
    /**
     * Returns the filter_data extra, or null when the intent is null or lacks it.
     */
    public static ArrayList<FilterEntity> getFilterData(Intent data) {
        if (data != null) {
            return (ArrayList<FilterEntity>) data.getSerializableExtra("filter_data");
        }
        return null;
    }

    /**
     * Never returns null: each value group with a non-empty inner list becomes a FilterEntity
     * titled by its inner title, with every tag starting unselected, and a parse failure returns
     * the groups added so far.
     */
    public static ArrayList<FilterEntity> parseFilterList(String response) {
        ArrayList<FilterEntity> filterEntityList = new ArrayList<>();
        JSONObject secondFilterObject = getFilterObject(response, 1);
        if (secondFilterObject != null) {
            try {
                MultipleFilterEntity multipleFilterEntity = JSON.parseObject(secondFilterObject.toString(), MultipleFilterEntity.class);
                List<MultipleFilterEntity.ValueEntity> valueList = multipleFilterEntity.getValueList();
                if (!CollectionUtils2.isEmpty(valueList)) {
                    for (MultipleFilterEntity.ValueEntity valueEntity : valueList) {
                        ArrayList<TagEntity> tagEntityList = toTagList(valueEntity.getInnerList());
                        if (!CollectionUtils2.isEmpty(tagEntityList)) {
                            filterEntityList.add(new FilterEntity(valueEntity.getInnerTitle(), tagEntityList));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filterEntityList;
    }

    private static ArrayList<TagEntity> toTagList(List<String> innerList) {
        if (!CollectionUtils2.isEmpty(innerList)) {
            ArrayList<TagEntity> tagEntityList = new ArrayList<>();
            for (String tag : innerList) {
                tagEntityList.add(new TagEntity(tag, false));
            }
            return tagEntityList;
        }
        return null;
    }

    /**
     * Returns the entry at index only when filterList exists and has exactly three entries;
     * malformed JSON or any other length gives null.
     */
    private static JSONObject getFilterObject(String response, int index) {
        try {
            JSONArray filterArray = new JSONObject(response).optJSONArray("filterList");
            if (!CollectionUtils2.isEmpty(filterArray)) {
                if (filterArray.length() == 3) {
                    return filterArray.optJSONObject(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The second condition is the third array entry, at index 2.
     */
    public static ConditionEntity parseSecondCondition(String response) {
        return parseConditionAt(response, 2);
    }

    private static ConditionEntity parseConditionAt(String response, int index) {
        JSONObject secondFilterObject = getFilterObject(response, index);
        if (secondFilterObject != null) {
            try {
                return JSON.parseObject(secondFilterObject.toString(), ConditionEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getTextData(Intent data) {
        if (data != null) {
            return data.getStringExtra("text_data");
        }
        return null;
    }

    /**
     * The first condition is the array entry at index 0.
     */
    public static ConditionEntity parseFirstCondition(String response) {
        return parseConditionAt(response, 0);
    }
}
