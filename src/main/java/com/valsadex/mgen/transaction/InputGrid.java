/*
 * Holds an Xtds and an MGenDataset together in public fields set once by the constructor.
 */
package com.valsadex.mgen.transaction;

import com.valsadex.mgen.jsinterface.MGenDataset;

public class InputGrid {
	
	public Xtds xtds;
	public MGenDataset xdataset;
	
	public InputGrid(Xtds xtds, MGenDataset xdataset){
		this.xtds = xtds;
		this.xdataset = xdataset;
	}
}
