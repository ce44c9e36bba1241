/*
 * Creates a script scope built by cx.newObject from a parent handler's scope, and keeps a
 * reference to that parent. The constructors can also set a script file name, and one of them adds
 * code to the new scope.
 */
package com.valsadex.mgen.activity;

import com.valsadex.framework.android.javascript.HandleJs;

public class ScreenJsHandler extends HandleJs {
	HandleJs parentJsScope;
	public ScreenJsHandler(HandleJs parentJsScope) {
		this.scope = cx.newObject(parentJsScope.scope);
		this.parentJsScope = parentJsScope;
	}
	/**
	 * filenameJs is assigned before addCode_string runs, so it is already set when the code is
	 * added.
	 */
	public ScreenJsHandler(HandleJs parentJsScope, String filenameJs, String code) {
		this.scope = cx.newObject(parentJsScope.scope);
		this.filenameJs = filenameJs;
		addCode_string(code);
		this.parentJsScope = parentJsScope;
	}
	public ScreenJsHandler(HandleJs parentJsScope, String filenameJs) {
		this.scope = cx.newObject(parentJsScope.scope);
		this.filenameJs = filenameJs;
		this.parentJsScope = parentJsScope;
	}
	public void addObject(Object obj, String name) {
		super.addObject(obj, name);
	}
}
