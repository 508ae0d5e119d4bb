/*
 * Checks loading chart settings from XML. readXMLData reports a malformed document with its line
 * number, and a root with no children leaves the example settings in place. ConfigNode parses
 * elements into a tree of names, attributes, texts and ordered children.
 */
package com.torrerio.jetchart;

import static com.torrerio.jetchart.ExampleChart.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.Enumeration;

import org.junit.jupiter.api.Test;

class XmlSettingsTest {

	@Test
	void aMalformedDocumentGivesItsLineAndARootWithoutChildrenChangesNothing() throws Exception {
		PieGraph graph = create();
		XMLParseException e = assertThrows(XMLParseException.class, () -> graph.readXMLData(
			new StringReader("<?xml version=\"1.0\"?>\n<chart>\n<title>Sales</chart>\n")));
		// The mismatched closing tag sits on the third line, after the XML declaration and the
		// chart element.
		assertEquals(3, e.getLineNr());

		paint(graph);
		// Because the chart was painted first, a true needsUpdate shows that the load itself asked
		// for a redraw.
		graph.readXMLData(new StringReader("<chart/>"));
		assertTrue(graph.needsUpdate, "drawn again after a load");
		assertArrayEquals(new String[] {"Sales by region", "2026"}, graph.title);
		assertEquals(4, serie(graph).slices.size());
	}

	@Test
	void parsedNodesGiveNamesAttributesTextsAndChildrenInOrder() throws Exception {
		ConfigNode root = new ConfigNode();
		root.parse(new StringReader(
			"<chart>\n <serie id=\"0\"><values>1\n2</values></serie>\n <title>Sales</title>\n</chart>"));
		assertEquals("chart", root.getName());
		Enumeration children = root.children();
		ConfigNode serie = (ConfigNode) children.nextElement();
		ConfigNode title = (ConfigNode) children.nextElement();
		assertFalse(children.hasMoreElements());

		assertEquals("serie", serie.getName());
		assertEquals("0", serie.getAttribute("id"));
		assertNull(serie.getAttribute("delimiter"));
		// The text inside values keeps its inner newline, while whitespace between elements adds
		// no extra children.
		assertEquals("1\n2", ((ConfigNode) serie.children().nextElement()).getText());
		assertEquals("title", title.getName());
		assertEquals("Sales", title.getText());
	}
}
