/*
 * Wraps a DOM element so the chart's XML settings can be walked as named nodes with text and
 * attributes. A node made with the no-argument constructor is empty until parse fills it with the
 * document's root, and children then hands out new wrappers for the child elements.
 */
package com.torrerio.jetchart;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 	 An element of an XML document, read with the JDK's XML parser.
*/
class ConfigNode {

	private Element element;

	ConfigNode(){
	}

	private ConfigNode(Element element){
		this.element = element;
	}

	/*Reads the document; this node becomes its root element.*/
	void parse(Reader reader) throws IOException {
		try {
			element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(reader)).getDocumentElement();
		} catch (SAXParseException e) {
			// Parse errors keep their line number; other parser and setup failures are reported
			// without one, and an IOException from the reader passes through unchanged.
			throw new XMLParseException(null, e.getLineNumber(), e.getMessage());
		} catch (SAXException | ParserConfigurationException e) {
			throw new XMLParseException(null, e.getMessage());
		}
	}

	/*The child elements, in document order.*/
	Enumeration children(){
		Vector children = new Vector();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			// Text, comment and other non-element nodes are skipped, so whitespace between tags
			// never shows up as a child.
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
				children.addElement(new ConfigNode((Element) nodes.item(i)));
		}
		return children.elements();
	}

	String getName(){
		return element.getTagName();
	}

	String getText(){
		// getTextContent joins the text of all descendants, not only the element's direct text.
		return element.getTextContent();
	}

	/*The attribute's value, or null when the element has none of that name.*/
	String getAttribute(String name){
		// DOM's getAttribute returns an empty string for a missing attribute, so hasAttribute is
		// checked first to tell a missing attribute from an empty one.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}
}
