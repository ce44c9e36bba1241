/*
 * Links a control to an MGenDataset by id and returns the dataset, its id and its column id; touch
 * takes a String-to-Object map.
 */
package com.valsadex.mgen.jsinterface;

import java.util.HashMap;

public interface BindableControl { 
	
	public int getControlId();
	public boolean setlinkxdataset(String id) throws Exception;
	public MGenDataset getlinkxdataset() throws Exception;
	public String getlinkxdatasetcolumnid() throws Exception;
	public String getlinkxdatasetid() throws Exception;
	public void touch(HashMap<String, Object> hashmap);
	
}
