/*
 * A Spinner that keeps its entries as code and comment pairs in itemList, with the comment text
 * alone mirrored in sItem. Each add, insert and clear changes both lists together, so one index
 * names the same entry in each.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NeoComboBox extends Spinner{

	protected Context context;
	protected List<Item> itemList = new ArrayList<Item>();
	protected List<String> sItem = new ArrayList<String>();
	protected TextView ssi;
	protected CheckedTextView ssdi;
	public boolean isLocked = true;

	public NeoComboBox(Context context) {
	    super(context);
	    this.context = context;
	    // getIdentifier returns 0 when no drawable has that name, and then the default background
	    // is kept.
	    int i = context.getResources().getIdentifier("bg_combo", "drawable", context.getPackageName());
	    if(i != 0)
	        this.setBackgroundResource(i);
	    this.setPadding(0, 0, 0, 0);
	}

	public void addItem(String code, String comment){
	    itemList.add(new Item(code, comment));
	    sItem.add(comment);
	}

	/**
	 * The index must lie within itemList, or ArrayList throws.
	 */
	public String getItemCode(int i){
	    return itemList.get(i).code;
	}

	public String getItemComment(int i){
	    return itemList.get(i).comment;
	}

	public void clear(){
	    itemList.clear();
	    sItem.clear();
	}

	/**
	 * j must lie between 0 and the current size, inclusive.
	 */
	public void addIndexItem(int j, String code, String comment){
	    itemList.add(j, new Item(code, comment));
	    sItem.add(j, comment);
	}

	/**
	 * Needs ssi and ssdi to have been assigned before it is called.
	 */
	public void setTextSize(int i){
	    ssi.setTextSize(i);
	    ssdi.setTextSize(i);
	}

	public class Item{
	    public String code = null;
	    public String comment = null;

	    public Item(String s, String s1){
	        code = s;
	        comment = s1;
	    }
	}
}
