/*
 * Extends the chart loader with labels. It first runs the full base pass, then walks the same root
 * children again and sets the graph's labels from each child whose name matches the label element.
 * The constructor passes the Graph to the base class as its GenericGraph and also keeps a
 * Graph-typed reference, because setLabels is called on Graph.
 */
package com.torrerio.jetchart;

import java.io.IOException;
import java.util.Enumeration;

class LabelConfigLoader extends ChartConfigLoader {
    Graph graph2;

    LabelConfigLoader(Graph graph) {
        super(graph);
        graph2 = graph;
    }

    //  Applies graph configuration attributes found at the specified ConfigNode.
    void applyConfig(ConfigNode n) throws IOException {
        super.applyConfig(n);
        Enumeration children = n.children();
        boolean a = !children.hasMoreElements();
        while (!a) {
            ConfigNode child = (ConfigNode) children.nextElement();
            // The flag is false only for a matching child. Each match overwrites the labels, so
            // the last matching child wins.
            a = !child.getName().equals((decode2("")));
            if (!a)
                graph2.setLabels(parseStrings(child.getText()));
            a = !children.hasMoreElements();
        }
    }

    //  Clean up before gc.
    protected void finalize() throws Throwable {
        // Releases the subclass reference; the base finalizer then drops its own.
        graph2 = null;
        super.finalize();
    }

    //  XORs each character with a repeating five-value key.
    private static String decode2(String s) {
        // Same XOR scheme as the base decode, with its own five-value key.
        char[] c = s.toCharArray();
        int len = c.length;
        int i = 0;
        do {
            c[i] = (char) (c[i] ^ ((char) switch (i % 5) {
                case 0 -> 91;
                case 1 -> 16;
                case 2 -> 27;
                case 3 -> 78;
                default -> 52;
            }));
            i++;
        } while (i < len);
        return new String(c);
    }
}
