/*
 * Runtime exception for XML parse errors. Its message joins decryptText pieces, the name wrapped
 * in two more pieces when it is not null, an optional line number and the caller's message.
 * getLineNr returns the stored line, or NO_LINE.
 */
package com.torrerio.jetchart;

public class XMLParseException extends RuntimeException {
	private int lineNr;

	public static final int NO_LINE = -1;

	public XMLParseException(String name, String message) {
		super((new StringBuffer()).append(decryptText("")).append(
				name == null ? decryptText("")
						: (new StringBuffer()).append(
								decryptText(""))
								.append(name).append(
										decryptText("")).toString())
						.append(decryptText("")).append(message).toString());
		// Without a line number, getLineNr reports NO_LINE (-1).
		lineNr = NO_LINE;
	}

	public XMLParseException(String name, int lineNr, String message) {
		super((new StringBuffer()).append(decryptText("")).append(
				name == null ? decryptText("")
						: (new StringBuffer()).append(
								decryptText(""))
								.append(name).append(
										decryptText("")).toString())
						.append(decryptText(""))
						.append(lineNr).append(decryptText(""))
						.append(message).toString());
		this.lineNr = lineNr;
	}

	public int getLineNr() {
		return lineNr;
	}

	/**
	 * XORs each character with a key chosen by its index modulo 5 from a fixed cycle of five
	 * values. Since XOR undoes itself, applying it twice returns the input.
	 */
	static private final String decryptText(String s) {
		char chars[] = s.toCharArray();
		for (int i = 0, length = chars.length; i < length; i++) {
			int key = 0;
			switch (i % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 60;
				break;
			case 2:
				key = 103;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 103;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars);
	}
}
