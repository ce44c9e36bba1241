/*
 * Parses an XML message into a DOM held in the shared doc field and answers node queries on it
 * through the MGParser methods. loadxml must succeed before any query, because every query reads
 * doc and doc stays null until then. getInstance keeps a single parser per process, so a document
 * loaded by one caller is the one every other caller sees. Only the text between the first <Body>
 * and </Body> markers is parsed. Child counts and child lists skip text nodes whose value is
 * non-null.
 */
package com.valsadex.mgen.control;

import android.content.Context;

import com.valsadex.mgen.jsinterface.MGParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CDomparser implements MGParser{
	public Document doc;
	public static CDomparser _instance = null;
	public Context context = null;
	public CDomparser(Context context){
		this.context = context;
	}
	
    /**
     * Only the Context from the first call is kept; contexts passed later are ignored.
     */
    public static CDomparser getInstance(Context context) {
        if (_instance == null) {
            _instance = new CDomparser(context);
        }
        return _instance;
    }
    
    /**
     * Returns null until getInstance(Context) has been called once.
     */
    public static CDomparser getInstance() {
        return _instance;
    }

	/**
	 * Returns the segment after the last slash. For example, "root/list/row" gives "row", and a
	 * string with no slash comes back whole.
	 */
	public String getLastTag(String tags){
		String[] tag = (String[])tags.split("/");
		int last_idx = tag.length;
		return tag[last_idx - 1];
	}
	// keeps all non-text nodes and only those text nodes without a value
	public ArrayList<Object> getNodeParsingList(NodeList list){
		ArrayList<Object> tempList = new ArrayList<Object>();
		int size1 = list.getLength();
		for(int i=0;i<size1;i++){
			Node node = list.item(i);
			if(node.getNodeName().equals("#text")){
				if(node.getNodeValue() == null){
					tempList.add(node);
				}
			}else{
				tempList.add(node);
			}			
			
		}
		return tempList;
	}
    /**
     * Returns false on any failure. A null string throws at trim, and text without a <Body> marker
     * throws in getBodyValue; both are caught. doc is assigned only after a successful parse, so a
     * failed load leaves the earlier document in place.
     */
    public boolean loadxml(String xmlstring) {
    	boolean rstvalue = false;
    	try {	    	
	    	if(!(xmlstring.trim().equals(""))){
	    		if(xmlstring != null ){
	    			String value = getBodyValue(xmlstring);
	        		// getBytes uses the platform default charset, so the parser reads the Body
	        		// text in that encoding.
	        		byte[] buffer = value.getBytes();
	        		ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
	        		DocumentBuilderFactory  dbf = DocumentBuilderFactory.newInstance();
	        		// Entity references are kept as reference nodes in the tree rather than
	        		// replaced by their text.
	        		dbf.setExpandEntityReferences(false);
	        		DocumentBuilder db = dbf.newDocumentBuilder();
	        		doc = db.parse(new InputSource(bis));
	        		// normalize merges adjacent text nodes, so a value split across several text
	        		// nodes reads as one.
	        		doc.getDocumentElement().normalize();
	        		rstvalue = true;
	    		}		
	    	}
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    	return rstvalue;
    }    
    public void unloadxml(){    	
    	if(doc != null){
    		doc = null;
    	}
    }
    /**
     * Matches elements by the last path segment only, anywhere in the document. For example,
     * "a/b/row" returns every row element, whatever its ancestors. When nothing matches it returns
     * null, not an empty array.
     */
    public Object[] getxpath(String xpath){
    	NodeList list = doc.getElementsByTagName(getLastTag(xpath));
    	int size = list.getLength();
		Object[] items;
    	if(size == 0){
    		items = null;
    	}else{
	        items = new Object[size];
	        for(int i=0;i<size;i++){
	        	items[i] = list.item(i);
	        }
    	}
        return items;
    }
    
    /**
     * Takes what lies between the first <Body> and the following </Body>. For example,
     * "<E><Body><a/></Body></E>" gives "<a/>". Text without <Body> throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getBodyValue(String xmlstring){
    	return xmlstring.split("<Body>")[1].split("</Body>")[0];
    }
    
    public int getnodechildcount(Node node){
		NodeList baseList = node.getChildNodes();
		ArrayList<Object> tempList = getNodeParsingList(baseList);
		return tempList.size();
    }
    public Object[] getchildnodes(Node node){
    	NodeList baseList = node.getChildNodes();
    	ArrayList<Object> tempList = getNodeParsingList(baseList);
    	int size = tempList.size();
    	Object[] items = new Object[size];
    	for(int i=0;i<size;i++){
    		items[i] = tempList.get(i);
    	}
    	return items;
    }
    
    /**
     * Returns null when the attribute is absent. Non-element nodes have no attribute map, so the
     * lookup throws, the error is printed, and null is returned.
     */
    public Object getnodeattributeforname(Node node, String attributename){
    	Node retval = null;
    	try{
    		NamedNodeMap map = node.getAttributes();
    		retval = map.getNamedItem(attributename);
    		if(retval == null){
    			retval = null;
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return retval;
    }
    /**
     * Copies the attributes in map order. A non-element node throws here, because there is no try
     * block.
     */
    public Object[] getnodeattributes(Node node){
    	NamedNodeMap map = node.getAttributes();
    	int size1 = map.getLength();
    	ArrayList<Object> tempList = new ArrayList<Object>();
    	for(int i=0;i<size1;i++){
    		Node nd = map.item(i);
    		tempList.add(nd);
    	}
    	int size2 = tempList.size();
    	Object[] items = new Object[size2];
    	for(int i=0;i<size2;i++){
    		items[i] = tempList.get(i);
    	}
    	return items;
    }
    public int getnodeattributescount(Node node){
    	NamedNodeMap map = node.getAttributes();
        return map.getLength();
    }
    public String getnodename(Node node){
    	return node.getNodeName();
    }
    
    /**
     * Returns the child's text only when the node has exactly one child and that child is a
     * non-blank text node. For example, <n>abc</n> gives "abc", while <n> </n> falls through to
     * the node's own value, which the DOM gives as null for elements.
     */
    public String getnodevalue(Node node){
    	NodeList nl = node.getChildNodes();
    	int size = nl.getLength();
    	if(size < 1){
    		return node.getNodeValue();
    	}else{
    		if(size == 1){
    			Node n = nl.item(0);
    			if(n.getNodeType() == Node.TEXT_NODE){
    				if(n.getNodeValue() != null && ! n.getNodeValue().trim().equals("")){
    					return n.getNodeValue();
    				}
    			}
    		}
    	}
    	return node.getNodeValue();
    }
    /**
     * Returns the document's first child. That is the root element unless a comment or processing
     * instruction comes before it.
     */
    public Object getrootelement(){
    	return ((Node)doc.getChildNodes().item(0));
    }
    /**
     * Uses the filtered child count, so an element whose only children are text nodes with values
     * reports false.
     */
    public boolean isexistchildelementnode(Node node){
    	return  getnodechildcount(node) > 0; 
    }
}
