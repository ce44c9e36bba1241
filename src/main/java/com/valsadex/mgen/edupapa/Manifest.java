package com.valsadex.mgen.edupapa;

public final class Manifest {

    /**
     * Read as Manifest.permission.C2D_MESSAGE. The value is a full permission name, not a class
     * path.
     */
    public static final class permission {
    	// TODO 여기가 C2D 셋팅 부분입니다.
        public static final String C2D_MESSAGE="com.valsadex.edupapa.permission.C2D_MESSAGE";
    }
}
