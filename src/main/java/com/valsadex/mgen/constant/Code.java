/*
 * A static two-level lookup table maps a code group name to that group's names and their string
 * codes. The static block fills it once, with only the TRAN_KIND group, and callers read it
 * through get.
 */
package com.valsadex.mgen.constant;

import java.util.HashMap;

public class Code { 

    public static String           TRAN_KIND             = "TRAN_KIND";

    public static HashMap<String, HashMap<String, String>> mapCode = new HashMap<String, HashMap<String, String>>();
    static {
        HashMap<String, String> map = new HashMap<String, String>();
        
        map.put("NONE"                    , "0");
        map.put("UPDATE"                  , "1");
        map.put("DELETE"                  , "2");
        map.put("ALL"                     , "3");
        map.put("CHECK"                   , "4");
        mapCode.put(Code.TRAN_KIND, map);
        
    }

    /**
     * Uses the empty string as the fallback. For example, get(TRAN_KIND, "DELETE") returns "2".
     */
    public static String get(String codeName, String name) {
        return get(codeName, name, "");
    }

    /**
     * An unknown codeName makes the outer lookup return null, so the chained call throws inside
     * the try and null2str is returned. A known group with an unknown name returns the map's null
     * instead of null2str.
     */
    public static String get(String codeName, String name, String null2str) {
        String rtnVal = null2str;
        try {
        	rtnVal = mapCode.get(codeName).get(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtnVal;
    }
    
}
