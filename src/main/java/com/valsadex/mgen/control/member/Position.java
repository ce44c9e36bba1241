/*
 * Mutable geometry of a control: a top-left x and y, a width and height, and flags for being
 * inside a panel or a tab. The string setters parse decimal text with Integer.parseInt and throw
 * NumberFormatException on bad input.
 */
package com.valsadex.mgen.control.member;

public class Position {
	public int height, width, x, y;
	public boolean panelChild, tabChild;
	
	public void setHeight(String sHeight) {
		height = Integer.parseInt(sHeight);
	}

	public void setWidth(String sWidth) {
		width = Integer.parseInt(sWidth);
	}

	public void setX(String sX) {
		x = Integer.parseInt(sX);
	}
	
	public void setY(String sY) {
		y = Integer.parseInt(sY);
	}
	
	public void setPosition(int x, int y, int w, int h){
		this.x=x;
		this.y=y;
		this.width=w;
		this.height=h;
	}
	
	/**
	 * The fields are set in the order x, y, width, height, so a parse failure partway through
	 * leaves the earlier fields already changed.
	 */
	public void setPosition(String sX, String sY, String sWidth, String sHeight){
		setX(sX);
		setY(sY);
		setWidth(sWidth);
		setHeight(sHeight);
	}
}
