/*
 * Declares an XML parsing contract. loadxml takes the document as a string and returns a boolean.
 * Nodes are passed in as org.w3c.dom.Node, but roots, children, attributes and XPath results come
 * back as Object or Object[], so callers must cast them.
 */
package com.valsadex.mgen.jsinterface;

import org.w3c.dom.Node;

public abstract interface MGParser {

    public abstract boolean loadxml( String xmlString );
    
    public abstract Object getrootelement();

    public abstract Object[] getnodeattributes( Node node );
    
    public int getnodeattributescount(Node node);

    public abstract String getnodename( Node node );

    public abstract String getnodevalue( Node node );

    public abstract Object[] getchildnodes( Node node );

    public abstract int getnodechildcount( Node node );
    
    public Object getnodeattributeforname(Node node, String path);

    public abstract boolean isexistchildelementnode( Node node );
    
    public abstract void unloadxml();

	public abstract Object[] getxpath(String pathExpr);
    
}
