/*
 * Wraps the Rhino interpreter with entry points for loading script from a file, URL or string,
 * exposing Java objects under names, and calling script functions by name. Each constructor picks
 * a load path: read and evaluate a file through FileHandler, evaluate a given string, or run
 * precompiled shared scripts in the fresh scope. All string evaluation goes through eval(String),
 * which uses filenameJs as the source name and returns any thrown error as the result instead of
 * propagating it. exit runs the script's android_unload function before leaving the Context.
 */
package com.valsadex.framework.android.javascript;

import com.valsadex.framework.android.io.FileHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.Script;

/**
 * JavaScript interface to the DroidScript program.
 */
public class HandleJs extends JsInterpreter {
	/**
	 * Source name passed to Rhino, so script errors are reported against this name; constructors
	 * set it before evaluating anything.
	 */
	public String filenameJs;

	public void addCode_file(String aCodeFileName) {
		openFileOrUrl(aCodeFileName);
    }
	
	public void addCode_string(String aCodeString) {
		eval(aCodeString);
	}
	
	public void addObject(Object anObj, String theName) {
		// Null, empty or whitespace-only names are silently ignored; anything else is converted
		// with Context.javaToJS and stored as a scope property.
		if ((theName == null) || (theName.trim().length() == 0)) return;
		super.setObject(anObj, theName);
	}
	
	public void setParentHandleJs(HandleJs handleJs)
	{
		// Names not found in this scope are then resolved in the other interpreter's scope; the
		// argument must not be null.
		scope.setParentScope(handleJs.scope);
	}
	
    public Object executeJS(String aCodeString) throws NoSuchMethodException, Exception {
        Object rv = null;
        try {
        	// The whole string is treated as a function name and called with no arguments.
        	rv = callJsFunction(aCodeString);
            
        } catch (NoSuchMethodException nsme) {
        	throw nsme;
            
        } catch (Exception e) {
            throw e;
        }

        return rv;
    }
	

	public HandleJs() {
		super();
	}

	public HandleJs(String aCodeFileName, HashMap<String, Script> commonJsScript) {
		super();
		
		// Each shared script runs in this instance's own scope, so its top-level definitions exist
		// here before any file code is loaded.
		Iterator<String> itr = commonJsScript.keySet().iterator();
		while(itr.hasNext()) {
			Script scp = (Script)commonJsScript.get(itr.next());
			scp.exec(cx, scope);
		}
		
		filenameJs = aCodeFileName;
	}
    
    public HandleJs(String aCodeFileName, String aCodeString) {
    	super();
    	filenameJs = aCodeFileName;
        // filenameJs is assigned first so errors in this string carry that name.
        addCode_string(aCodeString);
    }
    
    public HandleJs(String aCodeFileName) {
    	super();
    	filenameJs = aCodeFileName;
    	addCode_file(filenameJs);
    }

    public Object openApplicationFile(String fileName) {
        Object returnVal = null;

        try {
            String fullPath = "";

            returnVal = eval(fullPath);

        } catch (Throwable e) {
            returnVal = e;
            e.printStackTrace();
        }

        return returnVal;
    }

    public Object openFileOrUrl(String urlOrPath) {
        Object returnVal = null;

        try {
        	FileHandler fileProc = FileHandler.create();
			String sourceCode = fileProc.readStringFromFileOrUrl(urlOrPath);
        	// Read or evaluation failures are caught below and returned as the Throwable, so
        	// callers must check the result type.
        	returnVal = eval(sourceCode);
        } catch (Throwable e) {
            returnVal = e;
            e.printStackTrace();
        }
        return returnVal;
    }

    @Override
    public Object eval(final String code) {
        // Callers distinguish failure from success by testing whether the result is a Throwable,
        // such as the unterminated multi-line string exception.
        final AtomicReference<Object> returnValue = new AtomicReference<Object>(null);

        try {
            //We use delimiters to allow the user to embed the JS code in an HTML file
            Object v = eval(code, filenameJs);
            returnValue.set(v);
        } catch (Throwable e) {
            returnValue.set(e);
        }

        return returnValue.get();
    }
    
    @Override
    public Object callJsFunction(String funName, Object... args)
    		throws NoSuchMethodException, Exception {
    	try {
    		// replaceAll removes every "javascript:" occurrence, and text from the first "(" on is
    		// dropped, so "javascript:android_unload()" looks up "android_unload"; a "(" at index
    		// 0 leaves the name unchanged.
    		String funname = funName.replaceAll("javascript:", "");
    		int idx = funname.indexOf("(");
    		return super.callJsFunction((idx > 0) ? funname.substring(0, funname.indexOf("(")) : funname, args);
    	} catch (EcmaError ecmaErr) {
    		ecmaErr.printStackTrace();
    		// EcmaError is rewrapped so the message carries the script line number.
    		throw new Exception("Error on line: " + ecmaErr.lineNumber() + ": " + ecmaErr.getMessage());
    	} catch (NoSuchMethodException nme) {
    		throw nme;
    		
    	} catch (Exception e) {
    		throw e;
    	}
    }

    public Object addClass(String funName, Object... args)
		throws NoSuchMethodException, Exception {
		try {
		// Unlike callJsFunction here, the name is passed through unchanged, with no prefix or
		// argument-list stripping.
		return super.callJsFunction(funName, args);
		} catch (EcmaError ecmaErr) {
			ecmaErr.printStackTrace();
			throw new Exception("Error on line: " + ecmaErr.lineNumber() + ": " + ecmaErr.getMessage());
		} catch (NoSuchMethodException nme) {
			throw nme;
		} catch (Exception e) {
			throw e;
		}
	}
    
    
    void reportEvalError(Throwable e) {
    }

    @Override
    public void exit() {
        try {
           
        	// Name becomes "android_unload" after stripping; if the script defines no such
        	// function the exception is only printed and the Context is still exited.
        	callJsFunction("android_unload()");
            
        } catch (NoSuchMethodException nme) {
        	nme.printStackTrace();
        	
        } catch (Exception e) {
        	e.printStackTrace();
		}
        
        super.exit();
    }
}
