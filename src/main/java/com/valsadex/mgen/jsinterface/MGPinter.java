/*
 * Declares the contract for this control. It adds content sizing, row counts, a string data
 * setter, padding, alpha, hiding and bulk add or remove calls to MGenControl.
 */
package com.valsadex.mgen.jsinterface;

public interface MGPinter extends MGenControl{
	public abstract void setmultiimagecontentsize(float paramFloat1, float paramFloat2);
	public abstract void addcontrols();
	public abstract void removealldata();
	public abstract void setrowcnt(int paramInt);
	public abstract void sethidden(boolean paramBoolean);
	public abstract void setalpha(int alpha);
	public abstract int getrowcnt();
    public abstract void setmultiimagedata(String paramString);
    public abstract void setpadding( float px );
}
