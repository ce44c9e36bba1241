/*
 * Holds one Rhino Context and one standard-objects scope, both created in the constructor; every
 * evaluation, property access and function call runs against that scope. Context.enter binds the
 * Context to the calling thread, so exit() must be called on the same thread to balance it. The
 * two-argument eval first cuts script out of DROIDSCRIPT_BEGIN/END markers, then rewrites
 * triple-quoted strings into ordinary JavaScript literals before evaluating. Function results come
 * back as strings.
 */
package com.valsadex.framework.android.javascript;

import android.util.Log;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * JavaScript interface to the DroidScript program.
 */
public class JsInterpreter {
	public ScriptableObject scopeobject;
	public Context cx;

	public Scriptable scope;

	public JsInterpreter() {
		super();
		cx = Context.enter();
		// Interpreted mode, so Rhino generates no JVM bytecode at runtime, which Android could not
		// load.
		cx.setOptimizationLevel(-1); 
		scope = cx.initStandardObjects();
	}

	public JsInterpreter setObject(Object anObj, String theName) {
		if ((scope == null) || (theName == null))
			return this;
		// The converted value here is discarded; the next line converts again and stores it.
		Context.javaToJS(anObj, scope);
		ScriptableObject.putProperty(scope, theName, Context.javaToJS(anObj, scope));

		return this;
	}

	public Object getObject(String theName) {
		if ((scope == null) || (theName == null))
			return null;
		if (ScriptableObject.hasProperty(scope, theName))
			return ScriptableObject.getProperty(scope, theName);
		else
			return null;
	}

	public void addParentScopeObject(Scriptable gScope, String theName) 
	{
		if (scope == null)
			return;
		ScriptableObject.putProperty(scope, theName, gScope);
	}

	public void exit() {
		Context.exit();
	}

	public Object eval(String code) throws Throwable {
		Object returnVal = null;
		// No marker extraction or multi-line preprocessing on this path, and errors report the
		// source name "eval:".
		returnVal = cx.evaluateString(scope, code, "eval:", 1, null);
		return returnVal;
	}

	public Object eval(String code, String filename) throws Throwable {
		Object returnVal = null;
		//We use delimiters to allow the user to embed the JS code in an HTML file.
		code = extractCodeFromDroidScriptTags(code);
		//Turn triple-quoted multi line strings into plain JS string literals.
		code = preprocessMultiLineStrings(code);
		returnVal = cx.evaluateString(scope, code, filename, 1, null);
		return returnVal;
	}

	public Object callJsFunction(String funName, Object... args)
			throws NoSuchMethodException, Exception {
		Object rv = null;

		try {
			// An absent name yields Scriptable.NOT_FOUND, which is not a Function and so ends in
			// NoSuchMethodException.
			Object fun = scope.get(funName, scope);

			if (!(fun instanceof Function)) {
				Log.e("DroidScript", "Could not find JsFun " + funName);
				throw new NoSuchMethodException();
			}

			Function f = (Function) fun;

			// The scope is used both as the call scope and as this.
			Object result = f.call(cx, scope, scope, args);

			// Context.toString turns every result into a string, so an undefined return becomes
			// "undefined".
			rv = Context.toString(result);
		} catch (Exception e) {
			throw e;
		}

		return rv;
	}

	public static String extractCodeFromDroidScriptTags(String inputCode) throws Exception {
		final String START_DELIM = "DROIDSCRIPT_BEGIN";
		final String STOP_DELIM = "DROIDSCRIPT_END";

		int startIndex = inputCode.indexOf(START_DELIM, 0);
		if (-1 == startIndex)
			return inputCode;
		// Only the first BEGIN/END pair is used; text outside it is dropped, and if either marker
		// is missing the input is returned untouched without entity decoding.
		int stopIndex = inputCode.indexOf(STOP_DELIM, startIndex);
		if (-1 == stopIndex)
			return inputCode;

		String interimCode = inputCode.substring(startIndex + START_DELIM.length(), stopIndex);

		//Restore to JS contents from HTML
		return interimCode.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"");
	}

	public static String preprocessMultiLineStrings(String inputCode) throws Exception {
		StringBuilder returnValue = new StringBuilder(inputCode.length() + 1000);

		final String MULTILINE_STRING_PREFIX = "\"\"\"";

		int lastStop = 0;

		while (true) {
			int startIndex = inputCode.indexOf(MULTILINE_STRING_PREFIX, lastStop);
			if (-1 == startIndex)
				break;
			// The closing delimiter is searched after the opening one, so x = """a"b""" pairs the
			// quotes at the start and end and gives x = "a\"b".
			int stopIndex = inputCode.indexOf(MULTILINE_STRING_PREFIX, startIndex + MULTILINE_STRING_PREFIX.length());
			if (-1 == stopIndex)
				throw new Exception("Multiline string not terminated");

			returnValue.append(inputCode.substring(lastStop, startIndex));

			// Scanning resumes after the closing delimiter so its quotes cannot open a new string.
			lastStop = stopIndex + MULTILINE_STRING_PREFIX.length();

			returnValue.append(convertMultiLineStringToJavaScript(inputCode.substring(
					startIndex + MULTILINE_STRING_PREFIX.length(), stopIndex)));
		}
		returnValue.append(inputCode.substring(lastStop, inputCode.length()));

		return returnValue.toString();
	}

	//Convert the contents inside the multi line string to a normal JS string literal
	public static String convertMultiLineStringToJavaScript(String inputString) {
		StringBuilder returnValue = new StringBuilder(inputString.length() + 1000);

		final char QUOTE = '"';
		final char NEW_LINE = '\n';
		final String ESCAPED_QUOTE = "\\\"";
		// Each newline becomes \n" + followed by a real newline and a new quote, so "a\nb" becomes
		// "a\n" + \n"b"; the line count of the script is kept, so later error line numbers still
		// match the source.
		final String REPLACED_NEW_LINE = "\\n\" + \n\"";

		returnValue.append(QUOTE);
		for (int i = 0; i < inputString.length(); i++) {
			char curChar = inputString.charAt(i);

			if (curChar == QUOTE)
				returnValue.append(ESCAPED_QUOTE);
			else if (curChar == '\\')
				returnValue.append("\\\\");
			else if (curChar == '\r')
				returnValue.append("\\r");
			else if (curChar == NEW_LINE)
				returnValue.append(REPLACED_NEW_LINE);
			else
				returnValue.append(curChar);
		}
		returnValue.append(QUOTE);

		return returnValue.toString();
	}
}
