package com.valsadex.framework.android.data;

import android.content.ContentValues;

/**
 * 테이블의 데이터컬럼 스키마를 저장소에 보관하고, 필요할 때 참조하기 위한 스키마 정보 리스트 입니다.
 *
 */
public class NeoTableSchema {
	
	/**
	 * Column order and per-column attributes of the stored table.
	 */
	NeoColumn header;
	
	ContentValues tableAttr;
	
}
