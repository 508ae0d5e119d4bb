/*
 * Reads a parsed configuration tree and pushes its values into a graph and its series. load builds
 * a ConfigNode tree from a Reader and hands it to applyConfig, which walks the root's children and
 * routes each by name either to a graph setter or to applySerie. applySerie finds the serie by its
 * numeric id attribute, clears its values, multiple values and tooltips, then refills them from
 * its own child nodes. The parse helpers split node text into trimmed, non-blank lines and turn
 * them into doubles, a matrix, strings or colors, returning null when no line remains.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

class ChartConfigLoader {
    /**
     * Target of every setter call; findSerie also reads its series vector.
     */
    GenericGraph graph;

    ChartConfigLoader(GenericGraph graph) {
        this.graph = graph;
    }

    //  Load chart prefs from a Reader.
    void load(Reader reader) throws IOException {
        // The whole tree is parsed before anything is applied, so applyConfig only ever sees a
        // finished tree.
        ConfigNode tree = new ConfigNode();
        tree.parse(reader);
        applyConfig(tree);
    }

    //  Applies graph configuration attributes found at the specified ConfigNode.
    void applyConfig(ConfigNode rootNode) throws IOException {
        Enumeration children = rootNode.children();
        // The flag is recomputed after each child, so a root with no children applies nothing.
        for (boolean done = !children.hasMoreElements(); !done; done = !children
                .hasMoreElements()) {
            ConfigNode current = (ConfigNode) children.nextElement();
            String name = current.getName();
            if (name.equals((decode(""))))
                graph.setTitle(parseStrings(current.getText()));
            // The first check above is a separate if, not part of this else-if chain, so a node
            // matching it is still tested against the names below.
            if (name.equals((decode(""))))
                graph.setValueFormat(current.getText());
            else if (name.equals((decode(""))))
                applySerie(current);
        }
    }

    //  Applies serie configuration attributes found at the specified ConfigNode.
    void applySerie(ConfigNode serieNode) throws IOException {
        // Integer.parseInt throws NumberFormatException when the id attribute is absent or not a
        // number, and nothing here catches it, so it ends the whole applyConfig pass.
        String serieId = serieNode.getAttribute((decode("")));
        AbstractSerie serie = findSerie(Integer.parseInt(serieId));
        // An id with no matching serie leaves the node ignored and the serie untouched.
        if (serie == null)
            return;

        // Clearing all three first means a serie node that omits one of these children leaves that
        // property null rather than keeping earlier data.
        serie.setValues(null); // unset all previous values.
        serie.setMultipleValues(null);
        serie.setToolTipContent(null);
        Enumeration children = serieNode.children();
        boolean done = !children.hasMoreElements();
        while (!done) {
            ConfigNode current = (ConfigNode) children.nextElement();
            String name = current.getName();
            if (name.equals((decode("")))) {
                serie.setValues(parseDoubles(current.getText()));
            } else if (name.equals((decode("")))) {
                // The attribute read on the next line is required; without it a GraphException
                // escapes applySerie and applyConfig.
                if (current.getAttribute((decode("")))
                        == null)
                    throw new GraphException((decode("")));
                int dimension = Integer.parseInt(current
                        .getAttribute((decode("")))
                );
                String delimiter = current
                        .getAttribute((decode("")));
                if (delimiter == null)
                    delimiter = " "; // white-space.
                serie.setMultipleValues(parseDoubleMatrix(current
                        .getText(), dimension, delimiter));
            } else if (name.equals((decode("")))) {
                serie.setToolTipContent(parseStrings(current
                        .getText()));
            } else if (name.equals((decode("")))) {
                // Unlike the graph-level format, the serie format is trimmed before it is stored.
                serie.setValueFormat(current.getText().trim());
            }
            done = !children.hasMoreElements();
        }
    }

    //  Find & return a serie with a given ID #.
    //  Return null if not found.
    private AbstractSerie findSerie(int id) {
        // Linear scan in vector order, so with duplicate ids the first serie wins; every element
        // is cast to AbstractSerie.
        AbstractSerie result = null;
        Vector v = graph.series;
        for (int i = 0; i < v.size(); i++) {
            AbstractSerie current = (AbstractSerie) v.elementAt(i);
            if (current.id == id) {
                result = current;
                break;
            }
        }
        return result;
    }

    //  Replaces every occurrence of the two-character newline token with a line break.
    String unescapeNewlines(String what) {
        // Each pass finds the first token, removes the two characters at that index and inserts
        // one line break. Text with n tokens takes n passes, and text without the token comes back
        // unchanged.
        int charIndex;
        while (true) {
            charIndex = what.indexOf((decode("")));
            if (charIndex == (-1))
                return what;

            what = what.substring(0, charIndex)
                    + "\n"
                    + what.substring(charIndex + 2);
        }
    }

    //  Parses the specified string and returns one double per line.
    double[] parseDoubles(String text) throws IOException {
        Vector lines = new Vector();
        double[] result = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new StringReader(text));
            String line = null;
            boolean done = (line = reader.readLine()) == null;
            while (!done) {
                line = line.trim();
                boolean handled = line.equals("");
                // This inner loop runs at most once: a non-blank line is added and the loop
                // breaks, and a blank line skips it entirely.
                while (!handled) {
                    handled = !line.equals("");
                    if (handled) {
                        lines.addElement(line.trim());
                        break;
                    }
                }
                done = (line = reader.readLine()) == null;
            }
            done = lines.size() == 0;
            if (!done) {
                result = new double[lines.size()];
                NumberFormat
                        .getInstance
                                (new Locale
                                                        ((decode("")),
                                                                ((decode("")))
                                                )
                                );
                for (int i = 0; i < lines.size(); i++) {
                    String tok = (String) lines.elementAt(i);
                    // A token matching the marker, compared after trimming and lowercasing,
                    // becomes NaN. Any other token goes through Double.valueOf, which does not
                    // depend on the locale.
                    if (tok.trim().toLowerCase().equals((decode(""))))
                        result[i] = Double.NaN;
                    else result[i] = Double.valueOf(tok).doubleValue();
                }
            }
        } catch (NumberFormatException e) {
            // The array is already allocated, so the slots filled so far are kept and the rest
            // stay 0.0. For example, lines "1", "x", "3" return [1.0, 0.0, 0.0].
            System.out.println((decode("")) + e
                    .getMessage());
        } catch (Throwable e) {
            // any other failure returns what was parsed so far.
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace(); // should never happen.
            }
        }
        // Null when the text held no non-blank line.
        return result;
    }

    //  Parse a double[][] matrix from the specified string.
    //  One matrix row per line, columns separated by the delimiter.
    double[][] parseDoubleMatrix(String text, int dimension, String delimiter)
            throws IOException {
        double[][] matrix = null;
        Vector lines = new Vector();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new StringReader(text));
            String line = null;
            boolean done = (line = reader.readLine()) == null;
            while (!done) {
                line = line.trim();
                boolean handled = line.equals("");
                while (!handled) {
                    handled = !(line.equals(""));
                    if (handled) {
                        lines.addElement(line.trim());
                        break;
                    }
                }
                done = (line = reader.readLine()) == null;
            }
            done = lines.size() == 0;
            if (!done) {
                // One row per non-blank line, each with exactly dimension columns. A negative
                // dimension throws before matrix is assigned, so the Throwable handler leaves the
                // result null.
                matrix = new double[lines.size()][dimension];
                for (int i = 0; i < lines.size(); i++) {
                    String row = (String) lines.elementAt(i);
                    StringTokenizer st = new StringTokenizer(row, delimiter);
                    int numTokens = st.countTokens();
                    // A row with the wrong column count stops parsing. The handler below prints
                    // the message and returns the matrix with this row and all later rows left at
                    // zero. With dimension 2 and rows "1 2", "3", "4 5", the result is
                    // [[1,2],[0,0],[0,0]].
                    if (numTokens != dimension)
                        throw new GraphException((decode("")));

                    int j = 0;
                    // Reuses the line-loop flag, which is no longer needed once every line has
                    // been read.
                    done = !st.hasMoreElements();
                    while (!done) {
                        String token = (String) st.nextElement();
                        double value = 0.0;
                        if (token.trim().toLowerCase().equals((decode("")))) {
                            value = Double.NaN;
                        } else
                            value = Double.valueOf(token).doubleValue();
                        matrix[i][j] = value;
                        j++;
                        done = !st.hasMoreElements();
                    }
                }
            }
        } catch (GraphException e) {
            System.out.println(e.getMessage());
        } catch (Throwable e) {
            // any other failure returns what was parsed so far.
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
            }
        }
        return matrix;
    }

    //  Parse an array of strings from the specified string.
    //  One element per line.
    String[] parseStrings(String text) throws IOException {
        String[] array = null;
        Vector lines = new Vector();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new StringReader(text));
            String line = null;
            boolean done = (line = reader.readLine()) == null;
            while (!done) {
                line = line.trim();
                if (!line.equals("")) {
                    // The trims run before and after unescaping, so a line break produced at
                    // either end is stripped again: a line ending in the token yields just the
                    // text before it.
                    line = unescapeNewlines(line.trim());
                    lines.addElement(line.trim());
                }
                done = (line = reader.readLine()) == null;
            }
            done = lines.size() == 0;
            if (!done) {
                array = new String[lines.size()];
                for (int i = 0; i < lines.size(); i++)
                    array[i] = (String) lines.elementAt(i);
            }
        } catch (Throwable e) {
            // any failure returns what was parsed so far.
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
            }
        }
        return array;
    }

    //  Parse a Color[] array from the specified string.
    //  One color per line.
    Color[] parseColors(String text) {
        Color[] colors = null;
        Vector lines = new Vector();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new StringReader(text));

            String line = null;
            boolean done = (line = reader.readLine()) == null;
            while (!done) {
                line = line.trim();
                boolean handled = line.equals("");
                while (!handled) {
                    handled = !(line.equals(""));
                    if (handled) {
                        lines.addElement(line.trim());
                        break;
                    }
                }
                done = (line = reader.readLine()) == null;
            }
            done = lines.size() == 0;
            if (!done) {
                colors = new Color[lines.size()];
                for (int i = 0; i < lines.size(); i++) {
                    // Color.decode accepts decimal, octal and 0x or # hex forms. A line it rejects
                    // ends the loop through the Throwable handler, leaving later slots null, so
                    // "#FF0000" then "bad" gives [red, null].
                    colors[i] = Color
                            .decode("" +
                                    (
                                            (String) lines
                                                    .elementAt(i)
                                    )
                            );
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure returns what was parsed so far.
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
            }
        }
        return colors;
    }

    //  Clean up before gc.
    protected void finalize() throws Throwable {
        // Drops the graph reference so this loader no longer holds the graph.
        graph = null;
        super.finalize();
    }

    //  XORs each character with a repeating five-value key.
    private static String decode(String s) {
        // Each character is XORed with the key value picked by its index mod 5, so the output has
        // the same length as the input. Applying the function twice restores the input.
        char[] c = s.toCharArray();
        int len = c.length;
        int i = 0;
        do {
            c[i] = (char) (c[i] ^ ((char) switch (i % 5) {
                case 0 -> 79;
                case 1 -> 57;
                case 2 -> 77;
                case 3 -> 24;
                default -> 58;
            }));
            i++;
        } while (i < len);
        return new String(c);
    }
}
