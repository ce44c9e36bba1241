/*
 * MGChartBaseImpl is the common base for chart controls drawn by JQueryChart. It keeps identity in
 * ID, geometry in Position, and script-visible settings in MGenProperty. Every geometry setter
 * updates Position and then calls setrect to apply it. Page load callbacks show and hide the
 * activity's progress indicator, so the context must be an MGenBaseActivity.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;

import com.valsadex.framework.android.control.JQueryChart;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.MGenProperty;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGChart;

public abstract class MGChartBaseImpl extends JQueryChart implements MGChart {
	@Override
	public int getobjectkind() {
		return 1;
	}

	@Override
	public int getcontrolkind() {
		return 20;
	}

	ID id;
	
	Position position;

	MGenProperty xproperty;
	
	public MGChartBaseImpl(Context context, ContentValues attributes) {
		super(context);
		id = new ID();

		position = new Position();

		// Settings are name/value pairs: hidden, charttype, showlegend and showitemdata all start
		// at "0".
		xproperty = new MGenProperty(
				"hidden",
				"0", 	
				"charttype",
				"0",
				"showlegend",
				"0",
				"showitemdata",
				"0"
				);
		this.setId(this.id.control_id);
	}

	@Override
	public String getname() {
		return this.id.name;
	}

	@Override
	public int getheight() {
		return this.position.height;
	}

	@Override
	public int getwidth() {
		return this.position.width;
	}

	@Override
	public int gettop() {
		return this.position.y;
	}

	@Override
	public int getbottom() {
		return this.position.y + this.position.height;
	}

	@Override
	public int getleft() {
		return this.position.x;
	}

	@Override
	public int getright() {
		return this.position.x + this.position.width;
	}

	@Override
	public int[] getrect() {
		// The result is ordered left, top, right, bottom. For example, x 5, y 10, width 100 and
		// height 40 give {5, 10, 105, 50}.
		int[] values = { this.getleft(), this.gettop(), this.getright(),
				this.getbottom() };
		return values;
	}

	@Override
	public boolean ispanelchild() {
		return this.position.panelChild;
	}

	@Override
	public boolean istabpanelchild() {
		return this.position.tabChild;
	}

	@Override
	public String getdescription() {
		return this.id.description;
	}

	@Override
	public boolean setx(int nX) {
		// Only the stored position changes here, and setrect applies it. Like the other setters,
		// this one always returns true.
		this.position.x = nX;
		this.setrect();
		return true;
	}

	@Override
	public boolean sety(int nY) {
		this.position.y = nY;
		this.setrect();
		return true;
	}

	@Override
	public boolean setrectex(int nX, int nY, int nWidth, int nHeight) {
		this.position.height = nHeight;
		this.position.width = nWidth;
		this.position.x = nX;
		this.position.y = nY;
		this.setrect();
		return true;
	}

	@Override
	public boolean setsize(int nWidth, int nHeight) {
		this.position.height = nHeight;
		this.position.width = nWidth;
		this.setrect();
		return true;
	}

	@Override
	public void removeall() {
	}

	@Override
	public void procPageStart() {
		((MGenBaseActivity)this.context).showProgress();
	}

	@Override
	public void procPageFinished() {
		((MGenBaseActivity)this.context).hideProgress();
	}

	@Override
	public void procErrorReceived(int errorCode, String description) {
		((MGenBaseActivity)this.context).hideProgress();
	}
	
	public void setcharttype(int nType) {
		// Only chart types 0, 1 and 2 are stored. Any other value, such as 3, leaves the previous
		// type in place.
		if(nType >= 0 && nType<=2) {
			xproperty.setInt("charttype", nType);
		}
	}
	


}
